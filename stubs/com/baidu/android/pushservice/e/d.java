// Stand-in for the Baidu push SDK: the push state of one app.
package com.baidu.android.pushservice.e;

class d {
    private final boolean a;

    d(boolean on) {
        this.a = on;
    }

    boolean g() {
        return a;
    }
}
