// Stand-in for the Baidu push SDK: one status query, read by j when the answer comes.
package com.baidu.android.pushservice.e;

class i {
    final e i;
    final String key;
    final boolean b;
    final a c;
    final String d;
    final String appId;

    i(e owner, String key, boolean on, a listener, String userId, String appId) {
        this.i = owner;
        this.key = key;
        this.b = on;
        this.c = listener;
        this.d = userId;
        this.appId = appId;
    }
}
