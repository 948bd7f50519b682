/*
 * Fetches a list of track points over TcpPointClient and builds both a Point and a Baidu LatLng
 * from each JSON entry. It posts the two lists to the Handler as two separate messages.
 * doInBackground fills the points and latLngs fields, and onPostExecute reads them afterwards. The
 * dialog is used without a null check: it is shown before the fetch and dismissed after the
 * messages are sent.
 */
package com.selravan.kids.util;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.baidu.mapapi.model.LatLng;
import com.selravan.kids.entity.Point;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TcpPointAsyncTask extends AsyncTask<String, Integer, String> {

    private Dialog dialog;
    private Handler handler;
    Context context;
    ArrayList<Point> points = new ArrayList<>();
    LatLng latLng;
    List<LatLng> latLngs = new ArrayList<>();


    public TcpPointAsyncTask(Dialog dialog, Handler handler, Context context) {
        this.dialog = dialog;
        this.handler = handler;
        this.context = context;

    }

    // 执行后台任务
    @Override
    protected String doInBackground(String... params) {
        // "" means success. "no" covers being offline, a null reply, and any exception during
        // parsing, such as a missing "result" array or field.
        String mark = "";
        if (isNetworkConnected()) {
            String result = TcpPointClient.SocketClient(params[0]);// 执行连接
            try {
                if (result != null) {
                    JSONObject jsonObject = new JSONObject(result);
                    jsonObject.optInt("code");

                    JSONArray jsonArray = jsonObject.getJSONArray("result");
                    if (jsonArray.length() != 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // The cast expects each array entry to be a JSON object. Anything else
                            // throws ClassCastException, which the catch below turns into "no".
                            JSONObject jsonObject2 = (JSONObject) jsonArray.opt(i);
                            Point point = new Point();
                            point.setAddress(jsonObject2.getString("address"));
                            point.setBaidulat(jsonObject2.getInt("baidulat"));
                            // Coordinates arrive as integers scaled by 1,000,000: baidulat
                            // 39915000 becomes 39.915 degrees. Point keeps the raw integers, while
                            // LatLng gets degrees.
                            double lat = jsonObject2.getLong("baidulat") / 1000000.0;
                            double lng = jsonObject2.getLong("baidulng") / 1000000.0;
                            latLng = new LatLng(lat, lng);
                            latLngs.add(latLng);
                            point.setBaidulng(jsonObject2.getInt("baidulng"));
                            point.setBattery(jsonObject2.getInt("battery"));
                            point.setDateTime(jsonObject2.getString("dateTime"));
                            point.setDirection(jsonObject2.getInt("direction"));
                            point.setPositiontype(jsonObject2.getInt("positiontype"));
                            point.setPositionmethod(jsonObject2.getInt("positionmethod"));
                            points.add(point);

                        }

                    }
                } else {
                    return "no";
                }
            } catch (Exception e) {
                e.printStackTrace();
                return "no";
            }
        } else {
            return "no";
        }
        return mark;
    }


    // 执行之前
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        dialog.show();

    }


    // 执行之后
    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if (!result.equals("no")) {
            Message message = new Message();
            // Both messages have what 0, so the handler tells them apart by arg1: 0 carries the
            // Point list and 1 the LatLng list. An empty "result" array still sends both, with
            // empty lists.
            message.arg1 = 0;
            message.obj = points;
            handler.sendMessage(message);

            Message message1 = new Message();
            message1.arg1 = 1;
            message1.obj = latLngs;

            handler.sendMessage(message1);
        } else {
            Message messageno = new Message();
            // 497 is the same arg1 code TcpAsyncTaskAll uses for an offline or null reply.
            messageno.arg1 = 497;

            handler.sendMessage(messageno);
        }
        dialog.dismiss(); //关闭ProgressDialog
    }


    public boolean isNetworkConnected() {

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo ni = cm.getActiveNetworkInfo();

        return ni != null && ni.isConnectedOrConnecting();

    }
}
