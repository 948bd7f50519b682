/*
 * Sets up one parent phone bound to two watches, takes the server's fence commands and logs the
 * phone in, so each safe zone test starts from the same server state. The static helpers read what
 * Robolectric recorded: started screens, toasts and clicks.
 */
package com.selravan.kids.activity;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;


import org.json.JSONObject;
import org.robolectric.shadows.ShadowToast;


import standin.FenceCommands;
import standin.Screens;
import standin.WatchServer;

/** What the safe zone tests share: a parent with two watches, logged in as MainService would. */
class SafeZoneSession {
    static final String PHONE = "13900139000";
    final WatchServer server;
    final WatchServer.Binding boy, girl;
    final FenceCommands fences;

    SafeZoneSession() throws Exception {
        server = new WatchServer();
        boy = server.bind(PHONE, "860000000000011", "小明");
        girl = server.bind(PHONE, "860000000000012", "小红");
        fences = server.area(FenceCommands.class);
        Screens.logIn(server, PHONE);
    }

    void stop() throws Exception {
        Screens.stop(server::stop);
    }

    /** How many requests with this cmd the server has had. */
    int count(String cmd) {
        // Scans server.requests while holding the server's monitor, so code that locks the same
        // object cannot change the list mid-count; an unknown cmd gives 0.
        synchronized (server) {
            int n = 0;
            for (JSONObject r : server.requests) {
                if (cmd.equals(r.optString("cmd"))) {
                    n++;
                }
            }
            return n;
        }
    }

    /** The screen the activity started last, checked for its class. */
    static Intent started(Activity from, Class<?> screen) {
        // getNextStartedActivity takes the intent off Robolectric's queue, so a second call sees
        // the next start, not the same one again.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        if (!screen.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent.getComponent().getClassName());
        }
        return intent;
    }

    static String lastToast() {
        // Null when no toast has been shown.
        return ShadowToast.getLatestToast() == null ? null : Screens.textOf(ShadowToast.getLatestToast().getView());
    }

    static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        // performClick runs only an OnClickListener; buttons that act on touch need touch events
        // instead.
        view.performClick();
    }
}
