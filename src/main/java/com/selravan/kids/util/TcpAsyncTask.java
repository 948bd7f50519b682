/*
 * Sends one request string through TcpPointClient on a background thread when the device reports a
 * network. It reads the integer "code" field of the JSON reply and turns that code into a Handler
 * message on the UI thread. doInBackground keeps the raw reply in resultJson so that onPostExecute
 * can attach it to the code-0 message.
 */
package com.selravan.kids.util;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

//AsyncTask<Params,Progress,Result>:异步任务处理类，三个泛型参数：Params表示源传参，Progress表示进度，Result表示返回结果
public class TcpAsyncTask extends AsyncTask<String, Integer, String> {

    private Dialog dialog;
    private Handler handler;
    Context context;
    String resultJson;
    Constant constant;

    public TcpAsyncTask(Dialog dialog, Handler handler, Context context) {
        this.dialog = dialog;
        this.handler = handler;
        this.context = context;
    }

    // 执行后台任务
    @Override
    protected String doInBackground(String... params) {
        // "no" marks two cases: there is no network, or the reply is null. onPostExecute turns it
        // into message 497, sent after a 2-second delay.
        String mark = "no";
        if (isNetworkConnected() == true) {
            String result = TcpPointClient.SocketClient(params[0]);// 执行连接
            if (result != null) {
                resultJson = result;
                mark = doResult(result);
            }
        }
        return mark;

    }

    /**
     * Returns the "code" value as a string, so {"code":3} gives "3". optInt yields 0 when the key
     * is missing or not numeric, so a reply without "code" reads as "0". JSON that fails to parse
     * leaves code at -1, which onPostExecute sends as 501.
     */
    public String doResult(String resultJson) {
        int code = -1;

        if (resultJson != null) {
            try {
                JSONObject jsonObject = new JSONObject(resultJson);
                code = jsonObject.optInt("code");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return "" + code;//合成返回结果
        } else {
            return "no";
        }
    }

    // 执行之前
    @Override
    protected void onPreExecute() {

    }

    // 执行之后
    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        // Codes 0–6, 8, 200 and 498–500 each become a message whose what equals the code. Code 0
        // is the only one that carries the raw reply in obj; it sets arg1 instead of what, and
        // what stays 0. Any other string, such as "-1" or "7", goes out as 501.
        if (result.equals("0")) {
            Message message = new Message();
            message.arg1 = 0;
            message.obj = resultJson;
            handler.sendMessage(message);
        } else if (result.equals("1")) {
            handler.sendEmptyMessage(1);
        } else if (result.equals("2")) {
            handler.sendEmptyMessage(2);
        } else if (result.equals("3")) {
            handler.sendEmptyMessage(3);
        } else if (result.equals("4")) {
            handler.sendEmptyMessage(4);
        } else if (result.equals("5")) {
            handler.sendEmptyMessage(5);
        } else if (result.equals("6")) {
            handler.sendEmptyMessage(6);
        } else if (result.equals("200")) {
            handler.sendEmptyMessage(200);
        } else if (result.equals("no")) {

            handler.sendEmptyMessageDelayed(497, 2000);
        } else if (result.equals("498")) {
            handler.sendEmptyMessage(498);
        } else if (result.equals("499")) {
            handler.sendEmptyMessage(499);
        } else if (result.equals("500")) {
            handler.sendEmptyMessage(500);
        } else if (result.equals("8")) {
            handler.sendEmptyMessage(8);
        } else {
            handler.sendEmptyMessage(501);
        }

    }


    public boolean isNetworkConnected() {


        // True only when there is an active network that is connected or connecting; whether the
        // server answers is not checked here.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);


        NetworkInfo ni = cm.getActiveNetworkInfo();


        return ni != null && ni.isConnectedOrConnecting();


    }


}
