// Stand-in for the Baidu push SDK: receives the push broadcast and calls the callback it names.
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

/**
 * Listens for {@link PushConstants#ACTION_RECEIVE}; the extra {@link PushConstants#EXTRA_METHOD}
 * names the callback and the other extras carry its arguments.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!PushConstants.ACTION_RECEIVE.equals(intent.getAction())) {
            return;
        }
        String method = intent.getStringExtra(PushConstants.EXTRA_METHOD);
        int errorCode = intent.getIntExtra(PushConstants.EXTRA_ERROR_CODE, 0);
        String requestId = intent.getStringExtra(PushConstants.EXTRA_REQUEST_ID);
        String title = intent.getStringExtra(PushConstants.EXTRA_TITLE);
        String description = intent.getStringExtra(PushConstants.EXTRA_DESCRIPTION);
        String customContent = intent.getStringExtra(PushConstants.EXTRA_CUSTOM_CONTENT);
        if (PushConstants.METHOD_BIND.equals(method)) {
            onBind(context, errorCode, intent.getStringExtra(PushConstants.EXTRA_APP_ID),
                    intent.getStringExtra(PushConstants.EXTRA_USER_ID),
                    intent.getStringExtra(PushConstants.EXTRA_CHANNEL_ID), requestId);
        } else if (PushConstants.METHOD_UNBIND.equals(method)) {
            onUnbind(context, errorCode, requestId);
        } else if (PushConstants.METHOD_SET_TAGS.equals(method)) {
            onSetTags(context, errorCode, intent.getStringArrayListExtra(PushConstants.EXTRA_SUCCESS_TAGS),
                    intent.getStringArrayListExtra(PushConstants.EXTRA_FAIL_TAGS), requestId);
        } else if (PushConstants.METHOD_DEL_TAGS.equals(method)) {
            onDelTags(context, errorCode, intent.getStringArrayListExtra(PushConstants.EXTRA_SUCCESS_TAGS),
                    intent.getStringArrayListExtra(PushConstants.EXTRA_FAIL_TAGS), requestId);
        } else if (PushConstants.METHOD_LIST_TAGS.equals(method)) {
            onListTags(context, errorCode, intent.getStringArrayListExtra(PushConstants.EXTRA_TAGS), requestId);
        } else if (PushConstants.METHOD_MESSAGE.equals(method)) {
            onMessage(context, intent.getStringExtra(PushConstants.EXTRA_MESSAGE), customContent);
        } else if (PushConstants.METHOD_NOTIFICATION_CLICKED.equals(method)) {
            onNotificationClicked(context, title, description, customContent);
        } else if (PushConstants.METHOD_NOTIFICATION_ARRIVED.equals(method)) {
            onNotificationArrived(context, title, description, customContent);
        }
    }

    public abstract void onBind(Context context, int errorCode, String appid, String userId, String channelId,
            String requestId);

    public abstract void onUnbind(Context context, int errorCode, String requestId);

    public abstract void onSetTags(Context context, int errorCode, List<String> successTags, List<String> failTags,
            String requestId);

    public abstract void onDelTags(Context context, int errorCode, List<String> successTags, List<String> failTags,
            String requestId);

    public abstract void onListTags(Context context, int errorCode, List<String> tags, String requestId);

    public abstract void onMessage(Context context, String message, String customContentString);

    public abstract void onNotificationClicked(Context context, String title, String description,
            String customContentString);

    public abstract void onNotificationArrived(Context context, String title, String description,
            String customContentString);
}
