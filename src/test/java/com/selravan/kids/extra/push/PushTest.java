package com.selravan.kids.extra.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static standin.Screens.run;
import static standin.Screens.waitFor;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.selravan.kids.EQCServer;
import com.selravan.kids.activity.MyMainActivity;
import com.selravan.kids.activity.SecurityActivity;
import com.selravan.kids.extra.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import standin.PushCommands;
import standin.Screens;
import standin.WatchServer;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private static final String PHONE = "13800138000";
    private WatchServer server;
    private PushCommands push;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        server = new WatchServer();
        push = server.area(PushCommands.class);
    }

    @After
    public void stopServer() throws Exception {
        Screens.stop(server::stop);
    }

    @Test
    public void loginRegistersTheBoundPushIdsAndAnotherAccountUnregistersTheFirst() {
        EQCServer.setChannelId(null);
        EQCServer.setUserId(null);
        run(0);
        assertNotNull(EQCServer.channelId);
        assertNotNull(EQCServer.userId);
        WatchServer.Binding first = server.bind(PHONE, "860000000000001", "小明");
        WatchServer.Binding second = server.bind("13900139000", "860000000000002", "小红");
        AppService device = new AppService();
        device.login(PHONE, 1);
        waitFor(() -> first.user.pushFlag == 1);
        assertEquals(EQCServer.channelId, first.user.channelId);
        assertEquals(EQCServer.userId, first.user.baiduUserId);
        device.login("13900139000", 1);
        waitFor(() -> first.user.pushFlag == 2 && second.user.pushFlag == 1);
        assertEquals(EQCServer.channelId, first.user.channelId);
        assertEquals(EQCServer.channelId, second.user.channelId);
        assertEquals(EQCServer.userId, second.user.baiduUserId);
    }

    @Test
    public void aPushNotifiesOncePerChildWithUnreadRowsAndTheTapOpensTheMainScreen() throws Exception {
        WatchServer.Binding boy = server.bind(PHONE, "860000000000001", "小明");
        WatchServer.Binding girl = server.bind(PHONE, "860000000000002", "小红");
        server.bind(PHONE, "860000000000003", "小刚");
        AppService device = new AppService();
        device.login(PHONE, 3);
        push.addSos(boy.terminal.terminalid, 22.5462, 114.0530, "2024-05-01 08:30:00");
        push.addFenceAlert(boy.terminal.terminalid, "7", "学校", 2, 22.5402, 114.0500, "2024-05-01 09:00:00");
        push.addLowBattery(girl.terminal.terminalid, "2024-05-01 10:00:00");
        SPUtils.saveInt(app, "notify_setting", 3);
        device.push();
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        waitFor(() -> notifications.size() == 2);
        Notification first = notifications.getNotification(0);
        assertEquals("\"小明\"收到2条新信息", shadowOf(first).getContentText());
        assertEquals("\"小红\"收到1条新信息", shadowOf(notifications.getNotification(1)).getContentText());
        assertNotNull(first.sound);
        assertNotNull(first.vibrate);
        first.contentIntent.send();
        assertEquals(MyMainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void notifySettingGivesSoundVibrationOrBothAndAWatchScreenOnTopGivesNone() throws Exception {
        WatchServer.Binding boy = server.bind(PHONE, "860000000000001", "小明");
        AppService device = new AppService();
        device.login(PHONE, 1);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (int mode = 1; mode <= 3; mode++) {
            SPUtils.saveInt(app, "notify_setting", mode);
            push.addLowBattery(boy.terminal.terminalid, "2024-05-01 10:0" + mode + ":00");
            manager.cancelAll();
            device.push();
            waitFor(() -> shadowOf(manager).size() == 1);
            Notification n = shadowOf(manager).getNotification(0);
            assertEquals("mode " + mode, mode != 2, n.sound != null);
            assertEquals("mode " + mode, mode != 1, n.vibrate != null);
        }
        device.onTop(SecurityActivity.class.getName());
        manager.cancelAll();
        push.addCharging(boy.terminal.terminalid, "2024-05-01 11:00:00");
        device.push();
        waitFor(() -> DBUtils.getIsChagerDataCount(app.getContentResolver(), boy.user.userid, boy.terminal.terminalid) == 1);
        assertEquals(0, shadowOf(manager).size());
    }

    /** #19: the app's next start on a version 2 push database that already has kickuser upgrades it and keeps its rows. */
    @Test
    public void anOlderPushDatabaseWithKickuserOpensAndKeepsItsRows() {
        ContentValues row = new ContentValues();
        row.put("userid", "upgrade");
        app.getContentResolver().insert(MyContentProvider.KICKUSER_URI, row);
        MySqlitOpenHelper helper = MySqlitOpenHelper.getInstance(app);
        helper.getWritableDatabase().setVersion(2);
        helper.close();
        Robolectric.setupContentProvider(MyContentProvider.class);
        try (Cursor kept = app.getContentResolver().query(MyContentProvider.KICKUSER_URI, null, "userid = ?", new String[] {"upgrade"}, null)) {
            assertEquals(1, kept.getCount());
        }
        app.getContentResolver().delete(MyContentProvider.KICKUSER_URI, "userid = ?", new String[] {"upgrade"});
    }
}
