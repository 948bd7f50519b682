package com.selravan.kids.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.Screens.waitFor;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.selravan.kids.R;
import com.selravan.kids.extra.SPUtils;
import com.selravan.kids.extra.push.MainService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.Collections;

import standin.PushCommands;
import standin.Screens;
import standin.WatchServer;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private WatchServer server;

    @Before
    public void startServer() throws Exception {
        server = new WatchServer();
    }

    @After
    public void stopServer() throws Exception {
        Screens.stop(server::stop);
    }

    @Test
    public void chosenNotifyModeIsWhatTheNextPushNotificationUsesAndOfflineMapsOpens() throws Exception {
        WatchServer.Binding child = server.bind("13800138000", "860000000000001", "小明");
        ServiceController<MainService> service = ProfileLogin.login(server, "13800138000");
        // The push is queued before the settings change and the service start, so the notification
        // checked below is the one for this push.
        server.area(PushCommands.class).addLowBattery(child.terminal.terminalid, "2024-05-01 10:00:00");

        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.show_notify_detail_rl).performClick();
        // Tapping the detail row must leave the radio group visible before a radio in it is
        // clicked.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.notify_detail_group).getVisibility());
        settings.findViewById(R.id.notify_radioBtn2).performClick();
        // The choice is stored at once under notify_setting; 1 is only the fallback of the read,
        // so reading 2 proves the click was saved.
        assertEquals(2, SPUtils.getInt(settings, "notify_setting", 1));

        ActivityManager.RunningTaskInfo launcher = new ActivityManager.RunningTaskInfo();
        launcher.topActivity = new ComponentName("com.android.launcher", "com.android.launcher.Launcher");
        // A single running task whose top activity is the launcher makes ActivityManager report
        // the app as not in the foreground when the push is handled.
        shadowOf((ActivityManager) settings.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(launcher));
        // The type extra selects how MainService handles this start command.
        service.withIntent(new Intent().putExtra("type", 1044)).startCommand(0, 2);
        NotificationManager notifications = (NotificationManager) settings.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is not posted synchronously with the start command, so the test polls
        // until exactly one exists.
        waitFor(() -> shadowOf(notifications).size() == 1);
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        // With mode 2 the notification carries a vibration pattern but no sound.
        assertNotNull(notification.vibrate);
        assertNull(notification.sound);

        settings.findViewById(R.id.Offline_maps_layout).performClick();
        // Robolectric records started activities instead of launching them, so the next started
        // intent names the map screen.
        assertEquals(MapOfflineActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }
}
