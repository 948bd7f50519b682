package com.selravan.kids.extra.push;

import static org.robolectric.Shadows.shadowOf;
import static standin.Screens.waitFor;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.baidu.android.pushservice.PushConstants;
import com.selravan.kids.EQCServer;
import com.selravan.kids.UserAgent;
import com.selravan.kids.extra.GlobalParams;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/**
 * What the device does for the tests of the push path: runs the app's one MainService (every
 * startService of the app reaches it, screens bind it), sends the push server's broadcast, and
 * says which screen is on top. Not a test.
 */
public final class AppService {
    public final MainService service = Robolectric.buildService(MainService.class).create().get();
    private final Application app = RuntimeEnvironment.getApplication();
    private int startId;

    public AppService() {
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MainService.class),
                service.onBind(new Intent(app, MainService.class)));
        onTop("com.android.launcher3.Launcher");
        clearMessages();
    }

    /** The push database's helper lives as long as the process: rows of an earlier test are still there. */
    public static void clearMessages() {
        for (Uri uri : new Uri[] {MyContentProvider.AUTHPHONE_URI, MyContentProvider.OWNERCHANGE_URI,
                MyContentProvider.KICKUSER_URI, MyContentProvider.ISCHAGER_URI, MyContentProvider.ISLOWBAT_URI,
                MyContentProvider.PUSHFENCING_URI, MyContentProvider.SOSMSG_URI}) {
            RuntimeEnvironment.getApplication().getContentResolver().delete(uri, null, null);
        }
    }

    /** Hands the service what the app started since the last call. */
    public void deliver() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (MainService.class.getName().equals(intent.getComponent().getClassName())) {
                service.onStartCommand(intent, 0, ++startId);
            }
        }
    }

    /** Logs in through EQCServer as the host screen does, until the watches are loaded. */
    public void login(String phone, int watches) {
        GlobalParams.dict.clear();
        EQCServer.getInstance().login(new UserAgent(phone));
        deliver();
        waitFor(() -> GlobalParams.dict.size() == watches && GlobalParams.terminalList.size() == watches);
    }

    /** The push server's message broadcast, then the service's fetch until the count is drained. */
    public void push() {
        app.sendBroadcast(new Intent(PushConstants.ACTION_RECEIVE).setPackage(app.getPackageName())
                .putExtra(PushConstants.EXTRA_METHOD, PushConstants.METHOD_MESSAGE)
                .putExtra(PushConstants.EXTRA_MESSAGE, "{}"));
        standin.Screens.run(0);
        deliver();
    }

    /** The activity on top of the running task. */
    public void onTop(String className) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(className.startsWith("com.selravan") ? app.getPackageName()
                : "com.android.launcher3", className);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
    }
}
