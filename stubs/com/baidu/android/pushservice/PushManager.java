// Stand-in for the Baidu push SDK: starts push work; the bind is answered here as the push service would.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;

import java.math.BigInteger;
import java.security.MessageDigest;

public class PushManager {

    /**
     * Sends the bind result to the app's own PushMessageReceiver: error code 0 and ids derived from
     * the api key and the package, so the same app and key always get the same ids. Only api-key login
     * exists in this stand-in, so loginType is not looked at.
     */
    public static void startWork(Context context, int loginType, String apiKey) {
        String pkg = context.getPackageName();
        Intent intent = new Intent(PushConstants.ACTION_RECEIVE);
        intent.setPackage(pkg);
        intent.putExtra(PushConstants.EXTRA_METHOD, PushConstants.METHOD_BIND);
        intent.putExtra(PushConstants.EXTRA_ERROR_CODE, 0);
        intent.putExtra(PushConstants.EXTRA_APP_ID, digits("appid|" + apiKey, 7));
        intent.putExtra(PushConstants.EXTRA_USER_ID, digits("user|" + pkg + "|" + apiKey, 18));
        intent.putExtra(PushConstants.EXTRA_CHANNEL_ID, digits("channel|" + pkg + "|" + apiKey, 19));
        intent.putExtra(PushConstants.EXTRA_REQUEST_ID, String.valueOf(System.currentTimeMillis()));
        context.sendBroadcast(intent);
    }

    /**
     * The first count decimal digits of the MD5 of text.
     */
    private static String digits(String text, int count) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            return new BigInteger(1, md5).toString().substring(0, count);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
