// Stand-in for the Baidu push SDK: after a bind, keeps the push token in the app's preferences.
package com.baidu.android.pushservice.e;

import android.text.TextUtils;

import java.util.HashMap;

class g implements o {
    final f a;
    final String b;

    g(f owner, String pushToken) {
        this.a = owner;
        this.b = pushToken;
    }

    @Override
    public void a(int errorCode, HashMap<String, String> params) {
        if (errorCode == 0 && !TextUtils.isEmpty(b)) {
            a.owner.b.getSharedPreferences("pushservice", 0).edit()
                    .putString("push_token_" + a.b, b).apply();
        }
    }
}
