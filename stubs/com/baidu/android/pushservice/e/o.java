// Stand-in for the Baidu push SDK: the answer to one push-service request.
package com.baidu.android.pushservice.e;

import java.util.HashMap;

interface o {
    void a(int errorCode, HashMap<String, String> params);
}
