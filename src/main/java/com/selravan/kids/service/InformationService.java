/*
 * Polls a server once a minute while started and turns its reply into local alerts. onStartCommand
 * starts a Timer whose ticks post to TimerHandler, which builds a heartbeat request and hands it
 * to TcpAsyncTaskInformation together with Informationhandler. That handler either just broadcasts
 * HAVE_NEW_INFOMATION_ACTION or parses a reply string through parseData. Parsing turns each
 * device's push entries into custody log rows; each row also sets a flag in the static
 * DEVICE_HAVE_NEW_MESSAGE map and the database and posts its own notification, and then the batch
 * is saved and a broadcast sent. NOTIFYCATION_ID is static, so notification ids keep rising across
 * batches.
 */
package com.selravan.kids.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;

import com.selravan.kids.R;
import com.selravan.kids.activity.MyMainActivity;
import com.selravan.kids.database.DBManager;
import com.selravan.kids.entity.Authpass;
import com.selravan.kids.entity.Authphone;
import com.selravan.kids.entity.CustodyLog;
import com.selravan.kids.entity.GuardianShipLog;
import com.selravan.kids.entity.GuardianShipLog.GuardianShipLogResult.AuthPass;
import com.selravan.kids.entity.GuardianShipLog.GuardianShipLogResult.AuthPhone;
import com.selravan.kids.entity.GuardianShipLog.GuardianShipLogResult.PushMaps;
import com.selravan.kids.entity.GuardianShipLog.GuardianShipLogResult.PushMaps.PushFencing;
import com.selravan.kids.entity.PushMap;
import com.selravan.kids.entity.Pushfencing;
import com.selravan.kids.entity.SystemLog;
import com.selravan.kids.entity.Termina;
import com.selravan.kids.extra.GlobalParams;
import com.selravan.kids.util.TcpAsyncTaskInformation;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InformationService extends Service
{

    /**
     * Flag value written to the database with a terminal id each time a custody row for that
     * terminal is built.
     */
    public static final int HAVE_NEW_MSG_STATE = 1;
    public static final int NO_NEW_MSG_STATE = 0;

    /**
     * Action of the broadcast sent after each parsed reply and on a what 1 message from the task;
     * the intent carries no extras.
     */
    public static String HAVE_NEW_INFOMATION_ACTION = "com.dc.kidsys.service.have_new_infomationg.action";
    public static String ALL_HAVE = "all_have";

    /**
     * Shared by all instances and never reset in this class; AddNotification increments it before
     * use, so the first id is 1.
     */
    private static int NOTIFYCATION_ID = 0;

    /**
     * 保存设备是否有新消息
     */
    public static HashMap<String, Boolean> DEVICE_HAVE_NEW_MESSAGE = new HashMap<String, Boolean>();

    /**
     * Set to the service itself in onCreate; used for the notification intents and handed to the
     * network task.
     */
    Context context;

    Timer timer = null;

    private NotificationManager notificationManager;
    /**
     * Replaced by each newly built notification in AddNotification; the empty instance made in
     * onCreate is never posted.
     */
    private Notification notification;

    /**
     * Private and assigned only here, so every notification gets the default sound added.
     */
    private boolean mNeedSound = true;

    @Override
    public void onCreate()
    {
        super.onCreate();
        this.context = this;
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notification = new Notification();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // A repeated start would otherwise leave the old timer running beside the new one and
        // double the polling rate.
        if (timer != null)
        {
            timer.cancel();
        }
        timer = new Timer();
        // First tick at once, then every 60000 ms. The timer thread does no work itself; it only
        // posts a message, so the request is built and the task executed on the thread that owns
        // TimerHandler.
        timer.schedule(new TimerTask()
        {
            @Override
            public void run()
            {
                TimerHandler.sendEmptyMessage(1);
            }
        }, 0, 60 * 1000);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    /**
     * Created with no Looper argument, so it is bound to the thread that constructs the service,
     * which is the main thread.
     */
    Handler TimerHandler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {

                case 1:
                    // Null if building the JSON failed; it is passed on unchanged.
                    String json = getInformationJsonData();
                    TcpAsyncTaskInformation asyncTaskInformation = new TcpAsyncTaskInformation(
                            Informationhandler, context);
                    asyncTaskInformation.execute(json);
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Receives results from TcpAsyncTaskInformation: what 1 only announces new information, what 2
     * carries the reply text in obj, which must be a String or the cast fails.
     */
    Handler Informationhandler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 1:
                    updateBroadCast();
                    break;
                case 2:
                    parseData((String) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    private void updateBroadCast()
    {
        Intent intent = new Intent(HAVE_NEW_INFOMATION_ACTION);
        sendBroadcast(intent);
    }

    /**
     * Hold the rows from the latest parsed reply; each reply replaces them rather than appending.
     */
    ArrayList<CustodyLog> mCustodyLog;
    ArrayList<SystemLog> mSystemLog;

    /**
     * 解析返回数据
     * 
     * @param resultJson
     */
    private void parseData(String resultJson)
    {
        // The three lists come from the same result object; custody rows are built first, and that
        // step already posts notifications and writes the database before the broadcast at the
        // end.
        GuardianShipLog guardianShipLog = new GsonBuilder().create().fromJson(resultJson,
                GuardianShipLog.class);
        ArrayList<AuthPass> aPass = guardianShipLog.getResult().getAuthpass();
        ArrayList<AuthPhone> aPhone = guardianShipLog.getResult().getAuthphone();
        ArrayList<PushMaps> aPushMaps = guardianShipLog.getResult().getPushmaps();
        mCustodyLog = rebuildResultCustodyLogData(aPushMaps);
        mSystemLog = rebuildResultSystemLogData(aPass, aPhone);
        updateBroadCast();
    }

    private ArrayList<SystemLog> rebuildResultSystemLogData(ArrayList<AuthPass> aPass,
            ArrayList<AuthPhone> aPhone)
    {
        ArrayList<SystemLog> systemLogList = new ArrayList<SystemLog>();

        return systemLogList;
    }

    /**
     * Walks each device entry and may add several rows for it, in a fixed order: charging, low
     * battery, one per fence event, then SOS. For example, an entry with chager and lowbat both
     * true and fence notices 1 and 3 yields three rows (charging, low battery, entering that
     * fence); notice 3 matches neither branch. Every row copies the entry's name, id and time, so
     * rows from one entry share a timestamp.
     */
    private ArrayList<CustodyLog> rebuildResultCustodyLogData(ArrayList<PushMaps> data)
    {
        ArrayList<CustodyLog> custodyLogList = new ArrayList<CustodyLog>();
        for (PushMaps pm : data)
        {
            if (pm.isChager())
            {
                CustodyLog custodyLog = new CustodyLog();
                custodyLog.setTerminalname(pm.getUserterminalname());
                String content = pm.getUserterminalname() + "的设备正在充电";
                custodyLog.setContent(content);
                custodyLog.setTerminalid(pm.getTerminalid());
                custodyLog.setTime(pm.getTime());
                custodyLogList.add(custodyLog);

                // Every row marks the terminal as having new messages, in memory and in the
                // database.
                DEVICE_HAVE_NEW_MESSAGE.put(pm.getTerminalid(), true);
                // Runs once per row, so a terminal with three rows gets three inserts of the same
                // state.
                DBManager.getInstance(this)
                        .insertNewMessageInfo(pm.getTerminalid(), HAVE_NEW_MSG_STATE);

                // The Termina under key "termina" carries only the terminal id; the notification's
                // intent delivers it to MyMainActivity as an extra.
                Bundle bundle = new Bundle();
                Termina termina = new Termina();
                termina.setTerminalid(pm.getTerminalid());
                bundle.putSerializable("termina", termina);
                AddNotification(content, bundle);
            }
            if (pm.isLowbat())
            {
                CustodyLog custodyLog = new CustodyLog();
                custodyLog.setTerminalname(pm.getUserterminalname());
                String content = pm.getUserterminalname() + "的设备电量不足请充电";
                custodyLog.setContent(content);
                custodyLog.setTerminalid(pm.getTerminalid());
                custodyLog.setTime(pm.getTime());
                custodyLogList.add(custodyLog);

                DEVICE_HAVE_NEW_MESSAGE.put(pm.getTerminalid(), true);
                DBManager.getInstance(this)
                        .insertNewMessageInfo(pm.getTerminalid(), HAVE_NEW_MSG_STATE);

                Bundle bundle = new Bundle();
                Termina termina = new Termina();
                termina.setTerminalid(pm.getTerminalid());
                bundle.putSerializable("termina", termina);
                AddNotification(content, bundle);
            }

            // Notice 1 writes an entering text and notice 2 a leaving text with the fence name;
            // any other value adds nothing.
            for (PushFencing pf : pm.getPushfencing())
            {
                if (pf.getNotice() == 1)
                {
                    CustodyLog custodyLog = new CustodyLog();
                    custodyLog.setTerminalname(pm.getUserterminalname());
                    String content = pm.getUserterminalname() + "的设备进入" + pf.getFencingname();
                    custodyLog.setContent(content);
                    custodyLog.setTerminalid(pm.getTerminalid());
                    custodyLog.setTime(pm.getTime());
                    custodyLogList.add(custodyLog);
                    DEVICE_HAVE_NEW_MESSAGE.put(pm.getTerminalid(), true);
                    DBManager.getInstance(this)
                            .insertNewMessageInfo(pm.getTerminalid(), HAVE_NEW_MSG_STATE);

                    Bundle bundle = new Bundle();
                    Termina termina = new Termina();
                    termina.setTerminalid(pm.getTerminalid());
                    bundle.putSerializable("termina", termina);
                    AddNotification(content, bundle);
                }
                if (pf.getNotice() == 2)
                {
                    CustodyLog custodyLog = new CustodyLog();
                    custodyLog.setTerminalname(pm.getUserterminalname());
                    String content = pm.getUserterminalname() + "的设备离开" + pf.getFencingname();
                    custodyLog.setContent(content);
                    custodyLog.setTerminalid(pm.getTerminalid());
                    custodyLog.setTime(pm.getTime());
                    custodyLogList.add(custodyLog);
                    DEVICE_HAVE_NEW_MESSAGE.put(pm.getTerminalid(), true);
                    DBManager.getInstance(this)
                            .insertNewMessageInfo(pm.getTerminalid(), HAVE_NEW_MSG_STATE);

                    Bundle bundle = new Bundle();
                    Termina termina = new Termina();
                    termina.setTerminalid(pm.getTerminalid());
                    bundle.putSerializable("termina", termina);
                    AddNotification(content, bundle);
                }
            }
            // An SOS row is added only when sosmsg is present; its integer coordinates are divided
            // by 1e6 for the text, so 31230000 becomes 31.23.
            if (null != pm.getSosmsg())
            {
                CustodyLog custodyLog = new CustodyLog();
                custodyLog.setTerminalname(pm.getUserterminalname());
                String content = pm.getUserterminalname() + "在(" + pm.getSosmsg().getOrigilat() / 1e6 + ","
                        + pm.getSosmsg().getOrigilng() / 1e6 + ")紧急呼叫你";
                custodyLog.setContent(content);
                custodyLog.setTerminalid(pm.getTerminalid());
                custodyLog.setTime(pm.getTime());
                custodyLogList.add(custodyLog);
                DEVICE_HAVE_NEW_MESSAGE.put(pm.getTerminalid(), true);
                DBManager.getInstance(this)
                        .insertNewMessageInfo(pm.getTerminalid(), HAVE_NEW_MSG_STATE);

                Bundle bundle = new Bundle();
                Termina termina = new Termina();
                termina.setTerminalid(pm.getTerminalid());
                bundle.putSerializable("termina", termina);
                AddNotification(content, bundle);
            }
        }
        // All rows of this reply are saved in one call after the loop, an empty list included when
        // nothing matched.
        DBManager.getInstance(this).saveCustodyLogToDB(custodyLogList);
        return custodyLogList;
    }

    /**
     * One notification per row, with the row's text; its tap opens the main screen with the
     * bundle's extras. Each row takes the next id, so no row's notification replaces another's.
     */
    private void AddNotification(String text, Bundle bundle)
    {
        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a service
        // context rather than from an activity.
        Intent intent = new Intent(context, MyMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(bundle);
        NOTIFYCATION_ID++;
        // The rising id doubles as the request code; extras do not count when Android matches
        // PendingIntents, so a shared code with FLAG_UPDATE_CURRENT would overwrite the terminal
        // extras of earlier notifications.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, NOTIFYCATION_ID, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        notification = new NotificationCompat.Builder(context).setSmallIcon(R.drawable.icon)
                .setContentTitle(getString(R.string.app_name)).setContentText(text)
                .setTicker(text).setAutoCancel(true).setContentIntent(pendingIntent)
                .getNotification();
        if (mNeedSound)
        {
            notification.defaults |= Notification.DEFAULT_SOUND;
        }
        notificationManager.notify(NOTIFYCATION_ID, notification);
    }

    @Override
    public void onDestroy()
    {
        // Cancelling stops further ticks, but a message already posted to TimerHandler can still
        // run after this.
        super.onDestroy();
        if (timer != null)
        {
            timer.cancel();
        }
    }

    @SuppressLint("NewApi")
    Intent[] makeIntentStack(Context context)
    {
        Intent[] intents = new Intent[2];
        return intents;
    }

    /**
     * Reads the arrays authpass, authphone and pushmaps from the top level of resultjson. A
     * missing array or field, or a value of the wrong type, throws JSONException, which is caught
     * so the method returns false; otherwise it returns true.
     */
    public boolean Information(String resultjson)
    {
        try
        {
            JSONObject jsonObject = new JSONObject(resultjson);
            JSONArray jsonArray_authpass = jsonObject.getJSONArray("authpass");
            JSONArray jsonArray_authphone = jsonObject.getJSONArray("authphone");
            JSONArray jsonArray_pushmaps = jsonObject.getJSONArray("pushmaps");
            // 判断是否有对应的值
            // 有数据
            if (jsonArray_authpass.length() != 0)
            {
                // 遍历表
                for (int i = 0; i < jsonArray_authpass.length(); i++)
                {
                    // 判断是否讲是否授权设备
                    Calendar c = Calendar.getInstance();
                    int year = c.get(Calendar.YEAR);
                    int month = c.get(Calendar.MONTH) + 1;// 因为月份从0开始所以要+1
                    int day = c.get(Calendar.DAY_OF_MONTH);
                    int hour = c.get(Calendar.HOUR_OF_DAY);
                    int minute = c.get(Calendar.MINUTE);
                    // Built field by field without zero padding, so 9:05 appears as 9:5.
                    String date = year + "-" + month + "-" + day + " " + hour + ":" + minute;

                    JSONObject jsonObject2 = (JSONObject) jsonArray_authpass.opt(i);
                    Authpass authpass = new Authpass();
                    authpass.setImei(jsonObject2.getString("imei"));// 获取imei码
                    boolean ispass = jsonObject2.getBoolean("ispass");
                    int ispauth ;
                    // ispass true maps to 1 and false to 0 for setIspauth.
                    if (ispass == true)
                    {
                        ispauth = 1;
                    }
                    else
                    {
                        ispauth = 0;
                    }
                    authpass.setDate(date);
                    authpass.setIspauth(ispauth);
                    authpass.setUserterminalid("Userterminalid1234");
                    authpass.setTerminalid("Terminalid1234");
                }
            }
            // 判断是否有设备被请求授权
            if (jsonArray_authphone.length() != 0)
            {
                for (int i = 0; i < jsonArray_authphone.length(); i++)
                {
                    JSONObject jsonObject2 = (JSONObject) jsonArray_authphone.opt(i);
                    Authphone authphone = new Authphone();
                    authphone.setImei(jsonObject2.getString("imei"));
                    authphone.setIspass(jsonObject2.getBoolean("isauth"));
                    authphone.setPhone(jsonObject2.getString("phone"));
                }
            }
            // 判断是否有日志返回
            if (jsonArray_pushmaps.length() != 0)
            {
                for (int i = 0; i < jsonArray_pushmaps.length(); i++)
                {
                    JSONObject jsonObject2 = (JSONObject) jsonArray_pushmaps.opt(i);
                    PushMap pushMap = new PushMap();
                    pushMap.setChager(jsonObject2.getBoolean("chager"));
                    pushMap.setLowbat(jsonObject2.getBoolean("lowbat"));
                    String sosmsg = jsonObject2.getString("sosmsg");
                    if (null != sosmsg)
                    {
                        // The sosmsg value is itself JSON in string form, parsed again to read
                        // origilat and origilng as integers.
                        JSONObject jsonObject3 = new JSONObject(sosmsg);
                        pushMap.setOrigilat(jsonObject3.getInt("origilat"));
                        pushMap.setOrigilng(jsonObject3.getInt("origilng"));
                    }

                    pushMap.setTerminalid(jsonObject2.getString("terminalid"));
                    String terminalid = jsonObject2.getString("terminalid");
                    JSONArray jsonArray_pushfencing = jsonObject2.getJSONArray("pushfencing");
                    for (int j = 0; j < jsonArray_pushfencing.length(); j++)
                    {
                        JSONObject jsonObject3 = (JSONObject) jsonArray_pushfencing.opt(j);
                        Pushfencing pushfencing = new Pushfencing();
                        // Each fence entry is tagged with the terminal id of the push map entry
                        // that contains it.
                        pushfencing.setTerminalid(terminalid);
                        pushfencing.setNotice(jsonObject3.getInt("notice"));
                        pushfencing.setFencingid(jsonObject3.getString("fencingid"));
                    }
                }
            }
            return true;
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Builds a fence list request carrying only the user key and cmd "getfencinglist"; returns
     * null if a put throws.
     */
    private String getsafezoomlist()
    {
        JSONObject jsonObject;
        String jsonData = null;
        try
        {
            jsonObject = new JSONObject();
            jsonObject.put("userkey", GlobalParams.userkey);
            jsonObject.put("cmd", "getfencinglist");
            jsonData = jsonObject.toString();
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return jsonData;
    }

    /**
     * Heartbeat request sent on each tick, made of the user key and id from GlobalParams plus cmd
     * "heart"; returns null if a put throws.
     */
    private String getInformationJsonData()
    {
        JSONObject jsonObject;
        String jsonData = null;
        try
        {
            jsonObject = new JSONObject();
            jsonObject.put("userkey", GlobalParams.userkey);
            jsonObject.put("userid", GlobalParams.userid);
            jsonObject.put("cmd", "heart");

            jsonData = jsonObject.toString();
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return jsonData;
    }

}
