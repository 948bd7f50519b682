// Stand-in for the Baidu push SDK: the local record of binds and push states (there is no push server).
package com.baidu.android.pushservice.e;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class e {

    final Context b;

    /** App ids and user ids that are bound. */
    private final Set<String> a = new HashSet<String>();

    private final HashMap<String, d> c = new HashMap<String, d>();

    private final HashMap<String, Boolean> d = new HashMap<String, Boolean>();

    e(Context context) {
        this.b = context;
    }

    /**
     * Marks the given app id and user id (either may be null) as bound or not.
     */
    synchronized void a(String appId, String userId, boolean bound) {
        for (String id : new String[] {appId, userId}) {
            if (id == null) {
                continue;
            }
            if (bound) {
                a.add(id);
            } else {
                a.remove(id);
            }
        }
    }

    synchronized void e(String appId, String userId) {
        a.remove(appId);
        a.remove(userId);
        c.remove(appId);
        d.remove(appId);
    }

    synchronized void a(String key, d state) {
        c.put(key, state);
    }

    synchronized void a(boolean on, String key, d state) {
        c.put(key, state);
        d.put(key, on);
    }

    // For h, j and k: the private a(...) that builds the result text.
    static String resultText(e owner, int errorCode, String channelId, String userId,
            String appId, String username, String errorMsg, int status) {
        return owner.a(errorCode, channelId, userId, appId, username, errorMsg, status);
    }

    // For f: the private b(...) that answers a request about a bind.
    static void checkBound(e owner, String apiKey, String appId, String userId, o callback) {
        owner.b(apiKey, appId, userId, callback);
    }

    /**
     * The result as JSON; null values are left out, and status only when it is 0 or more.
     */
    private String a(int errorCode, String channelId, String userId, String appId,
            String username, String errorMsg, int status) {
        JSONObject json = new JSONObject();
        try {
            json.put("error", errorCode);
            json.putOpt("channel_id", channelId);
            json.putOpt("user_id", userId);
            json.putOpt("app_id", appId);
            json.putOpt("username", username);
            json.putOpt("error_msg", errorMsg);
            if (status >= 0) {
                json.put("status", status);
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Answered from the local record: 0 when any of the given ids is bound.
     */
    private synchronized void b(String apiKey, String appId, String userId, o callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        if (a.contains(apiKey) || a.contains(appId) || a.contains(userId)) {
            callback.a(0, params);
        } else {
            params.put("error_msg", "not bound");
            callback.a(1, params);
        }
    }
}
