/*
 * Reply handler tied to an app id. On success it calls d.a(appId, null, false), and when the
 * clearLocal flag is set it also passes appId to the db singleton's a. On failure it takes
 * error_msg from params. The listener, if present, gets e.resultText's string through b.
 */
package com.baidu.android.pushservice.e;

import java.util.HashMap;

class h implements o {
    final e d;
    final String appId;
    final boolean b;
    final a c;

    h(e owner, String appId,
            boolean clearLocal, a listener) {
        this.d = owner;
        this.appId = appId;
        this.b = clearLocal;
        this.c = listener;
    }

    @Override
    public void a(int errorCode, HashMap<String, String> params) {
        String errorMsg = null;
        if (errorCode == 0) {
            d.a(appId, null, false);
            if (this.b) {
                com.baidu.android.pushservice.db.a.a().a(appId);
            }
        } else if (params != null) {
            errorMsg = params.get("error_msg");
        }
        // The channel and user are passed as null and the status as -1.
        if (c != null) {
            c.b(errorCode, 
                    e.resultText(d, errorCode, null, null, appId, 
                            null, errorMsg, -1));
        }
    }
}
