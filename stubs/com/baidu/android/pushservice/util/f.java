// Stand-in for the Baidu push SDK: the push token of a channel and user.
package com.baidu.android.pushservice.util;

import android.content.Context;
import android.text.TextUtils;

import java.security.MessageDigest;

public class f {

    /**
     * MD5 hex of the package, channel id and user id; null when either id is missing.
     */
    public static String d(Context context, String channelId, String userId) {
        if (TextUtils.isEmpty(channelId) || TextUtils.isEmpty(userId)) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(
                    (context.getPackageName() + "|" + channelId + "|" + userId).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte x : digest) {
                sb.append(String.format("%02x", x & 0xff));
            }
            return sb.toString();
        } catch (Exception ex) {
            return null;
        }
    }
}
