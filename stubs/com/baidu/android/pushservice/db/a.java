// Stand-in for the Baidu push SDK: the apps and their users known on this device.
package com.baidu.android.pushservice.db;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class a {

    private static a a;

    private final Map<String, Set<String>> b = new HashMap<String, Set<String>>();

    public static synchronized a a() {
        if (a == null) {
            a = new a();
        }
        return a;
    }

    public synchronized void a(String appId) {
        b.remove(appId);
    }

    public synchronized void b(String appId, String userId) {
        Set<String> users = b.get(appId);
        if (users != null) {
            users.remove(userId);
            if (users.isEmpty()) {
                b.remove(appId);
            }
        }
    }
}
