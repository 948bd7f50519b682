package com.baidu.android.pushservice.e;

import java.util.HashMap;

class k implements o {
    final e e_3;
    final boolean a_4;
    final String b;
    final String c;
    final a d;

    k(e owner, boolean isDelete,
            String appId, String userId, a listener) {
        this.e_3 = owner;
        this.a_4 = isDelete;
        this.b = appId;
        this.c = userId;
        this.d = listener;
    }

    @Override
    public void a(int errorCode, HashMap<String, String> params) {
        String errorMsg = null;
        if (errorCode == 0) {
            if (a_4) {
                this.e_3.e(this.b, this.c);
                com.baidu.android.pushservice.db.a.a().b(this.b, this.c);
            } else {
                this.e_3.a(null, this.c, false);
            }
        } else if (params != null) {
            errorMsg = params.get("error_msg");
        }
        if (d != null) {
            String tvalue = e.access$5200(
                    e_3, errorCode, null, this.c, this.b, 
                    null, errorMsg, -1);
            if (a_4) {
                d.d(errorCode, tvalue);
            } else {
                d.b(errorCode, tvalue);
            }
        }
    }
}
