// Stand-in for the Baidu push SDK: one status query, read by j when the answer comes.
package com.baidu.android.pushservice.e;

class i {
    final e i;
    final String a_4;
    final boolean b;
    final a c;
    final String d;
    final String e_3;

    i(e owner, String key, boolean on, a listener, String userId, String appId) {
        this.i = owner;
        this.a_4 = key;
        this.b = on;
        this.c = listener;
        this.d = userId;
        this.e_3 = appId;
    }
}
