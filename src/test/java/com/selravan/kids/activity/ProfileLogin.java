package com.selravan.kids.activity;

import static standin.Screens.waitFor;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.selravan.kids.extra.GlobalParams;
import com.selravan.kids.extra.SPUtils;
import com.selravan.kids.extra.push.MainService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import standin.WatchServer;

/** What the profile screens' tests share: a login through MainService as the main screen has it, and a finger lifted. */
final class ProfileLogin {
    private ProfileLogin() {
    }

    /**
     * Logs this phone in through MainService's chain (token, terminal list, terminal info) and sets what the main
     * screen would: SP phonenumber and the window sizes. Returns the service, still running.
     */
    static ServiceController<MainService> login(WatchServer server, String phone) {
        GlobalParams.userkey = null;
        GlobalParams.dict.clear();
        GlobalParams.configs.clear();
        GlobalParams.isInfoModified = false;
        GlobalParams.isListModified = false;
        GlobalParams.widowWidth = 480;
        GlobalParams.widowHeight = 800;
        GlobalParams.dialogWidth = 450;
        SPUtils.saveString(RuntimeEnvironment.getApplication(), "phonenumber", phone);
        ServiceController<MainService> service = Robolectric.buildService(MainService.class, new Intent().putExtra("type", 9)
                .putExtra("phonenumber", phone).putExtra("channel", "橘子")).create().startCommand(0, 1);
        WatchServer.User user = server.user(phone);
        int count = server.bindingsOf(user).size();
        waitFor(() -> user.userkey.equals(GlobalParams.userkey) && GlobalParams.dict.size() == count);
        return service;
    }

    /** The buttons of these screens act when the finger is lifted (their OnTouchListeners). */
    static void lift(View view) {
        MotionEvent up = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0);
        view.dispatchTouchEvent(up);
        up.recycle();
    }
}
