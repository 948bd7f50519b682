/*
 * Sends one request string over TcpPointClient in the background and parses the reply according to
 * type, a key fixed at construction. The same key picks which parsed field onPostExecute hands to
 * the Handler. For "Terminallist", each parsed device is enriched by three more requests (config,
 * location, user info). Each of those replies is cached in CancelDBManager under its request JSON
 * and a label, and read back from that cache when the network is down. Parsed results sit in
 * instance fields that doInBackground writes and onPostExecute reads, so an instance serves a
 * single execution.
 */
package com.selravan.kids.util;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.selravan.kids.database.CancelDBManager;
import com.selravan.kids.entity.Alarm;
import com.selravan.kids.entity.SafeZoom;
import com.selravan.kids.entity.Termina;
import com.selravan.kids.entity.TraceTermina;
import com.selravan.kids.entity.Version;
import com.selravan.kids.entity.WhiteNumber;
import com.selravan.kids.extra.GlobalParams;
import com.selravan.kids.extra.SPUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TcpAsyncTaskAll extends AsyncTask<String, Integer, String> {

    private Dialog dialog;
    private Handler handler;
    private String type;
    Context context;
    /**
     * Device list for "Terminallist". The do*Result helpers update its entries in place by index,
     * so the index passed to them must match the position of the device whose ids built the
     * request.
     */
    ArrayList<Termina> terminas = new ArrayList<>();
    /**
     * terminainfo and terminalocation are scratch lists, replaced on every device; only their
     * first entry is copied onto the device.
     */
    ArrayList<Termina> terminainfo = new ArrayList<>();
    ArrayList<Termina> terminalocation = new ArrayList<>();
    ArrayList<TraceTermina> tracelocation = new ArrayList<>();
    ArrayList<String> familynumbers = new ArrayList<>();
    ArrayList<String> sosnumber = new ArrayList<>();
    ArrayList<String> monitors = new ArrayList<>();
    ArrayList<WhiteNumber> whitenumbers = new ArrayList<>();
    ArrayList<SafeZoom> safeZooms = new ArrayList<>();
    ArrayList<Alarm> alarms = new ArrayList<>();
    Termina termina;
    Version version;
    /**
     * 添加设备返回结果
     **/
    private int AddResult_code;
    /**
     * 手表配置解析
     **/
    JsonUtil jsonUtil = new JsonUtil();
    /**
     * 返回结果
     **/
    int resultCode = -1;

    public TcpAsyncTaskAll(Dialog dialog, Handler handler, String type, Context context) {
        this.dialog = dialog;
        this.handler = handler;
        this.type = type;
        this.context = context;
    }

    /**
     * With this constructor dialog stays null, and onPreExecute and onPostExecute skip showing and
     * dismissing it.
     */
    public TcpAsyncTaskAll(Handler handler, String type, Context context) {
        this.handler = handler;
        this.type = type;
        this.context = context;
    }



    // 执行后台任务
    @Override
    protected String doInBackground(String... params) {
        // "no" only when offline or when the reply is null; any non-null reply makes doResult
        // return "", which lets onPostExecute tell a failed fetch from a parsed one.
        String mark = "no";
        if (isNetworkConnected()) {
            String result = TcpPointClient.SocketClient(params[0]);// 执行连接
            if (result != null) {
                mark = doResult(result);
            }
        }
        return mark;

    }

    /**
     * Dispatches on type by exact, case-sensitive match, e.g. "Sosnumber" or "Terminallist". A
     * type with no branch still returns "" with nothing parsed. Returns "no" only for null input.
     */
    public String doResult(String resultJson) {

        if (resultJson != null) {
            if (type.equals("familynumber")) { //亲情号码
                familynumbers = jsonUtil.FamilyNumber(resultJson);
            } else if (type.equals("Sosnumber")) { //Sos号码
                sosnumber = jsonUtil.SosNumber(resultJson);
            } else if (type.equals("monitornumber")) { //监听号码
                monitors = jsonUtil.MonitorNumber(resultJson);
            } else if (type.equals("whitenumber")) { //白名单号码
                whitenumbers = jsonUtil.WhilteNumber(resultJson);
            } else if (type.equals("Terminallist")) { //登陆返回的结果,包括手表的列表
                terminas = jsonUtil.Terminallist(resultJson);
                // For each device, three request strings are built from its ids. All three replies
                // are then either fetched live and cached, or read from cache. The network check
                // is repeated per device, so a connection lost midway switches the remaining
                // devices to cached replies.
                if (terminas.size() != 0) {
                    for (int i = 0; i < terminas.size(); i++) {
                        String userInfojson = getUserTerminalidInfoJsonData(terminas.get(i).getUserterminalid());
                        String infojson = getTerminalConfigJsonData(terminas.get(i).getTerminalid());
                        String locationjson = getTerminalLocationJsonData(terminas.get(i).getTerminalid());

                        if (isNetworkConnected()) {
                            // Each reply is saved before it is parsed so the offline branch can
                            // replay it later; saveToDB writes nothing for a null reply.
                            String terminainfoResult = TcpPointClient.SocketClient(infojson);
                            saveToDB(infojson, "terminainfoResult", terminainfoResult);
                            doTerminainfoResult(i, terminainfoResult);

                            String terminalocationResult = TcpPointClient.SocketClient(locationjson);
                            saveToDB(locationjson, "terminalocationResult", terminalocationResult);
                            doTerminaLocationResult(i, terminalocationResult);

                            String userTerminalidInfoResult = TcpPointClient.SocketClient(userInfojson);
                            saveToDB(userInfojson, "getUserTerminalidInfo",
                                    userTerminalidInfoResult);
                            doUserTerminalidInfoResult(i, userTerminalidInfoResult);
                        } else {
                            // The cache key is the same request JSON used when saving, so a lookup
                            // matches only if userkey and the device ids are unchanged.
                            String terminainfoResult = getFromDB(infojson,
                                    "terminainfoResult");
                            doTerminainfoResult(i, terminainfoResult);

                            String terminalocationResult = getFromDB(locationjson,
                                    "terminalocationResult");
                            doTerminaLocationResult(i, terminalocationResult);

                            String userTerminalidInfoResult = getFromDB(userInfojson,
                                    "getUserTerminalidInfo");
                            doUserTerminalidInfoResult(i, userTerminalidInfoResult);
                        }
                    }
                }
            } else if (type.equals("Terminalocation")) { //手表实时轨迹
                tracelocation = jsonUtil.TraceTerminaLocation(resultJson);
            } else if (type.equals("addDevice")) { //添加设备反馈
                AddResult_code = jsonUtil.AddDevice(resultJson);
            } else if (type.equals("safezoomlist")) { //安全区域
                safeZooms = jsonUtil.Safezoomlist(resultJson);
            } else if (type.equals("AlarmList")) { //闹钟集合
                alarms = jsonUtil.AlarmList(resultJson);
                // The alarm list also carries the common result code; onPostExecute sends it as
                // arg1 next to the list.
                resultCode = jsonUtil.Result(resultJson);
            } else if (type.equals("getSilenceList")) {
                // 不解析
            } else if (type.equals("getUserTerminalidInfo")) { //获取个人信息
                termina = jsonUtil.getUserTerminalid(resultJson);
            } else if (type.equals("updateUserTerminalidInfo")) { //更新个人信息返回结果
                resultCode = jsonUtil.Result(resultJson);
            } else if (type.equals("getnewapp")) {
                version = jsonUtil.getNewApp(resultJson);
            } else {
                // "resultcode" parses only the common result code into resultCode.
                if (type.equals("resultcode")) { //公共返回结果
                    resultCode = jsonUtil.Result(resultJson);
                }
            }
            return "";
        } else {
            return "no";
        }
    }


    /**
     * Copies name, mobile, icon path, IMEI and QR code from the first parsed entry onto device i;
     * a null reply leaves the device unchanged. get(0) needs the parsed list to hold at least one
     * entry.
     */
    public void doTerminainfoResult(int i, String resultJson) {
        if (resultJson != null) {
            terminainfo = jsonUtil.TerminaInfo(resultJson);
            terminas.get(i).setTerminalname(terminainfo.get(0).getTerminalname());
            terminas.get(i).setMobile(terminainfo.get(0).getMobile());
            terminas.get(i).setIconpath(terminainfo.get(0).getIconpath());
            terminas.get(i).setImei(terminainfo.get(0).getImei());
            terminas.get(i).setQrcode(terminainfo.get(0).getQrcode());
        }
    }

    /**
     * Copies the Baidu coordinates, satellite count, battery, time and position type from the
     * first parsed location onto device i.
     */
    public void doTerminaLocationResult(int i, String resultJson) {
        if (resultJson != null) {
            terminalocation = jsonUtil.TerminaLocation(resultJson);

            terminas.get(i).setBaidulat(terminalocation.get(0).getBaidulat());
            terminas.get(i).setBaidulng(terminalocation.get(0).getBaidulng());
            terminas.get(i).setSatelliteCount(terminalocation.get(0).getSatelliteCount());
            terminas.get(i).setBattery(terminalocation.get(0).getBattery());
            terminas.get(i).setDatetime(terminalocation.get(0).getDatetime());
            terminas.get(i).setPostiontype(terminalocation.get(0).getPostiontype());
        }
    }

    /**
     * The loop calls this after doTerminainfoResult, so the mobile set here replaces the one
     * copied from the config reply.
     */
    public void doUserTerminalidInfoResult(int i, String resultJson) {
        if (resultJson != null) {
            Termina t = jsonUtil.getUserTerminalidInfo(resultJson);
            terminas.get(i).setBirthday(t.getBirthday());
            terminas.get(i).setGrade(t.getGrade());
            terminas.get(i).setMobile(t.getMobile());
            terminas.get(i).setName(t.getName());
            terminas.get(i).setRelation(t.getRelation());
            terminas.get(i).setExpire(t.getExpire());
        }
    }


    /**
     * Stores the trimmed reply under the request JSON and a label. The labels used in the loop
     * must match the ones getFromDB is given.
     */
    protected void saveToDB(String json, String type, String result) {
        if (result != null) {
            CancelDBManager.getInstance(context).addRecord(json, type, result.trim());
        }
    }

    protected String getFromDB(String json, String type) {
        return CancelDBManager.getInstance(context).getResultRecord(json, type);
    }

    // 执行之前
    @Override
    protected void onPreExecute() {
        // The dialog is shown only if it is not already showing; any exception from showing it is
        // swallowed, so the task still runs.
        super.onPreExecute();
        try {
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception e) {
        }

    }

    // 执行之后
    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        // One message is filled per type. List-style types set arg1 0 and put the result in obj.
        // "getUserTerminalidInfo" uses arg1 1. "updateUserTerminalidInfo" sends an empty message
        // whose what is resultCode. "resultcode" sends resultCode as arg1 with no obj.
        Message message = new Message();
        if (!result.equals("no")) {
            if (type.equals("familynumber")) {
                message.arg1 = 0;
                message.obj = familynumbers;
                handler.sendMessage(message);
            } else if (type.equals("Sosnumber")) {
                message.arg1 = 0;
                message.obj = sosnumber;
                handler.sendMessage(message);
            } else if (type.equals("monitornumber")) {
                message.arg1 = 0;
                message.obj = monitors;
                handler.sendMessage(message);
            } else if (type.equals("whitenumber")) {
                message.arg1 = 0;
                message.obj = whitenumbers;
                handler.sendMessage(message);
            } else if (type.equals("Terminallist")) {
                message.arg1 = 0;
                message.obj = terminas;
                handler.sendMessage(message);
            } else if (type.equals("Terminalocation")) {
                message.arg1 = 0;
                message.obj = tracelocation;
                handler.sendMessage(message);
            } else if (type.equals("addDevice")) {
                message.arg1 = 0;
                // The int is boxed into an Integer to fit in obj.
                message.obj = AddResult_code;
                handler.sendMessage(message);
            } else if (type.equals("safezoomlist")) {
                message.arg1 = 0;
                message.obj = safeZooms;
                handler.sendMessage(message);
            } else if (type.equals("AlarmList")) {
                message.arg1 = resultCode;
                message.obj = alarms;
                handler.sendMessage(message);
            } else if (type.equals("getUserTerminalidInfo")) {
                message.arg1 = 1;
                message.obj = termina;
                handler.sendMessage(message);
            } else if (type.equals("updateUserTerminalidInfo")) {
                handler.sendEmptyMessage(resultCode);
            } else if (type.equals("getnewapp")) {
                message.arg1 = 0;
                message.obj = version;
                handler.sendMessage(message);
            } else {
                if (type.equals("resultcode")) {
                    message.arg1 = resultCode;
                    handler.sendMessage(message);
                }
            }
        } else {
            // Offline or null reply: for every type the handler gets arg1 497 with what 0.
            message.arg1 = 497;
            handler.sendMessage(message);
        }
        try {
            // Dismissed only after the message is queued; any exception from dismiss is ignored.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Builds {"userkey":…,"userterminalid":…,"cmd":"queryuserterminainfo"}. It returns null only
     * if a put throws.
     */
    private String getUserTerminalidInfoJsonData(String userterminalid) {
        String json = null;

        try {
            JSONObject mapobj = new JSONObject();
            mapobj.put("userkey", GlobalParams.userkey);
            mapobj.put("userterminalid", userterminalid);
            mapobj.put("cmd", "queryuserterminainfo");
            json = mapobj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * 得到手表配置信息
     * <p/>
     * userkey,terminalid,cmd
     **/
    private String getTerminalConfigJsonData(String terminalid) {
        String json = null;

        try {
            JSONObject mapobj = new JSONObject();
            mapobj.put("userkey", GlobalParams.userkey);
            mapobj.put("terminalid", terminalid);
            mapobj.put("cmd", "terminalconfig");
            json = mapobj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    /**
     * 得到手表的地址
     * userkey,terminalid,cmd
     */
    private String getTerminalLocationJsonData(String terminalid) {
        String json = null;

        try {
            JSONObject mapobj = new JSONObject();
            mapobj.put("userkey", GlobalParams.userkey);
            mapobj.put("terminalid", terminalid);
            mapobj.put("cmd", "location");
            json = mapobj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    /**
     * Builds an authphone request for the saved username, with an empty imei and ispass 1. If no
     * username is stored, put with a null value leaves "phone" out of the object.
     */
    private String getAuthphoneJsonData() {
        String json = null;
        String username = SPUtils.getString(context, "username", null);

        try {
            JSONObject mapobj = new JSONObject();
            mapobj.put("userkey", GlobalParams.userkey);
            mapobj.put("userid", GlobalParams.userid);
            mapobj.put("phone", username);
            mapobj.put("imei", "");
            mapobj.put("ispass", 1);
            mapobj.put("cmd", "authphone");
            json = mapobj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;

    }


    public boolean isNetworkConnected() {

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo ni = cm.getActiveNetworkInfo();

        return ni != null && ni.isConnectedOrConnecting();

    }


}
