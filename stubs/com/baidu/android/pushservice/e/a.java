// Stand-in for the Baidu push SDK: listener for the results of bind, unbind, query and delete.
package com.baidu.android.pushservice.e;

public interface a {
    void a(int errorCode, String result);

    void b(int errorCode, String result);

    void c(int errorCode, String result);

    void d(int errorCode, String result);
}
