/*
 * Reply handler for a request made with an api key and bind type. When params are present it reads
 * channel_id and user_id and reports a JSON string to the listener a. On success it also updates
 * owner and runs e.checkBound with a g callback that carries the push token. Null params end the
 * call, so the listener is never told.
 */
package com.baidu.android.pushservice.e;

import android.text.TextUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class f implements o {
    final e owner;

    final a a;

    final String b;

    final int c;

    final String d;

    final boolean needNotify;

    f(e owner, a listener,
            String apiKey, int bindType, String channelId, boolean needNotify) {
        this.owner = owner;
        this.a = listener;
        this.b = apiKey;
        this.c = bindType;
        this.d = channelId;
        this.needNotify = needNotify;
    }

    @Override
    public void a(int errorCode, HashMap<String, String> params) {
        if (params == null) {
            return;
        }
        String channelId = params.get("channel_id");
        String username = params.get("user_id");
        String pushToken = null;
        if (a != null) {
            // The token is computed only when a listener exists; without one it stays null, and g
            // receives null.
            pushToken = com.baidu.android.pushservice.util.f.d(owner.b, channelId, username);
            JSONObject json = new JSONObject();
            String pushTokenJsonStr;
            // The success JSON needs both error 0 and a non-empty token. Error 0 with an empty
            // token takes the else branch, which reports error 0 along with params' error_msg.
            if (errorCode == 0 && !TextUtils.isEmpty(pushToken)) {
                try {
                    json.put("type", "bind_light");
                    json.put("error", errorCode);
                    json.put("pushToken", pushToken);
                    json.put("api_key", this.b);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                pushTokenJsonStr = json.toString();
                a.a(errorCode, pushTokenJsonStr);
            } else {
                try {
                    json.put("error", errorCode);
                    json.put("api_key", this.b);
                    json.put("error_msg", params.get("error_msg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                pushTokenJsonStr = json.toString();
                a.a(errorCode, pushTokenJsonStr);
            }
        }
        if (errorCode == 0) {
            // Bind type 5 skips owner.a(apiKey, null, true), but checkBound still runs for every
            // successful reply.
            if (c != 5) {
                this.owner.a(this.b, null, true);
            }
            e.checkBound(owner, this.b, null, null, 
                    new g(this, pushToken));
        }
    }
}
