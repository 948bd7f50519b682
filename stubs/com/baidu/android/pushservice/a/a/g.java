// Stand-in for the Baidu push SDK: image Uri check and cache key.
package com.baidu.android.pushservice.a.a;

import android.net.Uri;

import java.security.MessageDigest;

class g {

    /**
     * Only http and https images can be fetched.
     */
    static boolean a(Uri uri) {
        if (uri == null) {
            return false;
        }
        String scheme = uri.getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    /**
     * The MD5 of the url in hex, usable as a file name.
     */
    static String a(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte x : digest) {
                sb.append(String.format("%02x", x & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return String.valueOf(url.hashCode());
        }
    }
}
