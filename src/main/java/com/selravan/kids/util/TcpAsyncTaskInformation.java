/*
 * Sends one request over TcpPointClient, or when offline replays the cached reply for the same
 * request string. It classifies the reply by the length of its "result" field and reports it to
 * the Handler as what 1, 2 or 400. doInBackground keeps the raw reply in TcpResult, which
 * onPostExecute attaches only for what 2. Each live reply is cached under the label "information"
 * before it is classified.
 */
package com.selravan.kids.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.selravan.kids.database.CancelDBManager;
import com.selravan.kids.entity.Authpass;
import com.selravan.kids.entity.Authphone;
import com.selravan.kids.entity.PushMap;
import com.selravan.kids.entity.Pushfencing;

import java.util.ArrayList;

import org.json.JSONObject;

public class TcpAsyncTaskInformation extends AsyncTask<String, Integer, Integer> {


    String TcpResult;
    /**
     * 手表配置解析
     **/
    JsonUtil jsonUtil = new JsonUtil();
    ArrayList<PushMap> pushMaps = new ArrayList<>();
    ArrayList<Authphone> authphones = new ArrayList<>();
    ArrayList<Authpass> authpasses = new ArrayList<>();
    ArrayList<Pushfencing> pushfencings = new ArrayList<>();
    Handler handler;
    Context context;

    public TcpAsyncTaskInformation(Handler handler, Context context) {
        this.handler = handler;
        this.context = context;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(Integer resultCode) {
        Message m = new Message();
        // The switch covers every value doResult can return, so each run sends exactly one
        // message.
        switch (resultCode) {
            case 1:
                m.what = 1;
                handler.sendMessage(m);
                break;
            case 2:
                m.what = 2;
                m.obj = TcpResult;
                handler.sendMessage(m);
                break;
            case 400:
                m.what = 400;
                handler.sendMessage(m);
                break;
        }
        super.onPostExecute(resultCode);
    }

    protected void saveToDB(String json, String type, String result) {
        if (result != null) {
            CancelDBManager.getInstance(context).addRecord(json, type, result.trim());
        }
    }

    @Override
    protected Integer doInBackground(String... params) {
        if (isNetworkConnected()) {
            String result = TcpPointClient.SocketClient(params[0]);
            // The reply is cached before parsing; a null reply is not written.
            saveToDB(params[0], "information", result);
            return doResult(result);
        } else {
            // The lookup uses the exact request string as key; a null result here leads doResult
            // to 400.
            String result = CancelDBManager.getInstance(context).getResultRecord(params[0],
                    "information");
            return doResult(result);
        }
    }

    /**
     * A "result" string shorter than 5 characters gives 1 and anything longer gives 2: "abcd" → 1,
     * "abcde" → 2. A missing "result" key or JSON that fails to parse throws and gives 400, as
     * does a null reply.
     */
    public int doResult(String result) {
        if (result != null) {
            try {
                // Set before parsing, so even a reply that later yields 400 stays in TcpResult.
                TcpResult = result;
                JSONObject object = new JSONObject(result);
                String resultField = object.getString("result");
                if (resultField.length() < 5) {
                    return 1;
                } else {
                    return 2;
                }
            } catch (Exception e) {
                return 400;
            }
        } else {
            return 400;
        }

    }

    public boolean isNetworkConnected() {

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo ni = cm.getActiveNetworkInfo();

        return ni != null && ni.isConnectedOrConnecting();

    }
}
