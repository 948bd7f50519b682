/*
 * Reply handler for an app id and user id whose isDelete flag picks both the local update and the
 * listener method. Deletion removes the pair through owner.e and the db singleton's b, and reports
 * via d.d. The other path calls owner.a(null, userId, false) and reports via d.b.
 */
package com.baidu.android.pushservice.e;

import java.util.HashMap;

class k implements o {
    final e owner;
    final boolean isDelete;
    final String b;
    final String c;
    final a d;

    k(e owner, boolean isDelete,
            String appId, String userId, a listener) {
        this.owner = owner;
        this.isDelete = isDelete;
        this.b = appId;
        this.c = userId;
        this.d = listener;
    }

    @Override
    public void a(int errorCode, HashMap<String, String> params) {
        String errorMsg = null;
        if (errorCode == 0) {
            if (isDelete) {
                this.owner.e(this.b, this.c);
                com.baidu.android.pushservice.db.a.a().b(this.b, this.c);
            } else {
                this.owner.a(null, this.c, false);
            }
        } else if (params != null) {
            errorMsg = params.get("error_msg");
        }
        if (d != null) {
            // The channel and username are null and the status is -1 in both cases.
            String result = e.resultText(
                    owner, errorCode, null, this.c, this.b, 
                    null, errorMsg, -1);
            if (isDelete) {
                d.d(errorCode, result);
            } else {
                d.b(errorCode, result);
            }
        }
    }
}
