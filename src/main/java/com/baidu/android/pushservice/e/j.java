/*
 * Reply handler for a state object d stored under owner i's key. On success it stores the state
 * before telling the listener and afterwards calls i.a with the computed on flag. Null params end
 * the call without notifying anyone.
 */
package com.baidu.android.pushservice.e;

import java.util.HashMap;

class j implements o {
    final i b;
    final d a;

    j(i owner, d state) {
        this.b = owner;
        this.a = state;
    }

    @Override
    public void a(int errorCode, HashMap<String, String> params) {
        if (params == null) {
            return;
        }
        String channelId = params.get("channel_id");
        String username = params.get("user_id");
        String errorMsg = null;
        if (errorCode == 0) {
            // The state is saved under the key before the listener sees the result.
            this.b.i.a(this.b.key, this.a);
        } else {
            errorMsg = params.get("error_msg");
        }

        // Status 0 requires both the state's g() and the owner's b; otherwise status is 1.
        boolean isOn = this.a.g() && this.b.b;
        
        if (this.b.c != null) {
            int status = isOn ? 0 : 1;
            this.b.c.c(errorCode, 
                    e.resultText(
                            b.i, 
                            errorCode, 
                            channelId, 
                            this.b.d, 
                            this.b.appId, 
                            username, 
                            errorMsg, 
                            status));
        }
        // This second update runs only after the listener was notified, and only on success.
        if (errorCode == 0) {
            this.b.i.a(isOn, this.b.key, this.a);
        }
    }
}
