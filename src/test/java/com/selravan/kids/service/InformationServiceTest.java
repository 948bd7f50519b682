package com.selravan.kids.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.Screens.waitFor;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.selravan.kids.activity.MyMainActivity;
import com.selravan.kids.database.DBManager;
import com.selravan.kids.entity.CustodyLog;
import com.selravan.kids.entity.Termina;
import com.selravan.kids.extra.GlobalParams;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.HeartCommands;
import standin.Screens;
import standin.WatchServer;

@RunWith(RobolectricTestRunner.class)
public class InformationServiceTest {
    private WatchServer server;

    @Before
    public void startServer() throws Exception {
        server = new WatchServer();
    }

    @After
    public void stopServer() throws Exception {
        Screens.stop(server::stop);
    }

    /** A child with a fence alert and an SOS queued for the next poll. */
    private WatchServer.Binding childWithAlerts() throws Exception {
        WatchServer.Binding child = server.bind("13800138010", "860000000000010", "小明");
        GlobalParams.userkey = child.user.userkey;
        GlobalParams.userid = child.user.userid;
        GlobalParams.ip = WatchServer.HOST;
        server.area(HeartCommands.class).addFenceAlert(child.terminal.terminalid, "1", "学校", 2);
        server.area(HeartCommands.class).addSos(child.terminal.terminalid, 22.54, 113.95);
        return child;
    }

    @Test
    public void pollStoresFenceAndSosAsCustodyLogsAndAnswersOfflineFromTheCache() throws Exception {
        WatchServer.Binding child = childWithAlerts();
        String terminalid = child.terminal.terminalid;
        Application app = RuntimeEnvironment.getApplication();

        ServiceController<InformationService> service = Robolectric.buildService(InformationService.class, new Intent()).create();
        service.startCommand(0, 1);
        waitFor(() -> broadcasts(app) == 1);
        List<String> logs = contents(DBManager.getInstance(app).getCustodyLogFromDB(true, terminalid));
        assertTrue(logs.toString(), logs.contains("小明的设备离开学校"));
        assertTrue(logs.toString(), logs.contains("小明在(22.54,113.95)紧急呼叫你"));
        assertEquals(2, logs.size());
        assertEquals(InformationService.HAVE_NEW_MSG_STATE, DBManager.getInstance(app).getTargetNewMessageState(terminalid));
        assertTrue(server.area(HeartCommands.class).queued(child.userterminalid).isEmpty());

        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        service.startCommand(0, 2);
        waitFor(() -> broadcasts(app) == 2);
        assertEquals(1, heartPolls());
        assertEquals(4, DBManager.getInstance(app).getCustodyLogFromDB(true, terminalid).size());
        service.destroy();
    }

    /** Job 30: each row of a poll gets its own notification, whose tap opens the main screen for that child. */
    @Test
    public void eachAlertRowIsNotifiedAndOpensTheMainScreen() throws Exception {
        String terminalid = childWithAlerts().terminal.terminalid;
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<InformationService> service = Robolectric.buildService(InformationService.class, new Intent()).create();
        service.startCommand(0, 1);
        waitFor(() -> broadcasts(app) == 1);

        List<String> texts = new ArrayList<>();
        for (Notification notification : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            texts.add(shadowOf(notification).getContentText().toString());
            assertTrue((notification.defaults & Notification.DEFAULT_SOUND) != 0);
            Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
            assertEquals(MyMainActivity.class.getName(), tap.getComponent().getClassName());
            assertEquals(terminalid, ((Termina) tap.getSerializableExtra("termina")).getTerminalid());
        }
        assertEquals(Arrays.asList("小明的设备离开学校", "小明在(22.54,113.95)紧急呼叫你"), texts);
        service.destroy();
    }

    private static int broadcasts(Application app) {
        int n = 0;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            n += InformationService.HAVE_NEW_INFOMATION_ACTION.equals(intent.getAction()) ? 1 : 0;
        }
        return n;
    }

    private int heartPolls() {
        synchronized (server) {
            return (int) server.requests.stream().filter(r -> "heart".equals(r.optString("cmd"))).count();
        }
    }

    private static List<String> contents(List<CustodyLog> logs) {
        List<String> list = new ArrayList<>();
        for (CustodyLog log : logs) {
            list.add(log.getContent());
        }
        return list;
    }
}
