// Stand-in for the Baidu push SDK: login type and the broadcast that carries push results and messages.
package com.baidu.android.pushservice;

public class PushConstants {

    public static final int LOGIN_TYPE_API_KEY = 0;

    /** Sent to the app's own package; EXTRA_METHOD names the PushMessageReceiver callback. */
    public static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";

    public static final String EXTRA_METHOD = "method";

    public static final String METHOD_BIND = "onBind";
    public static final String METHOD_UNBIND = "onUnbind";
    public static final String METHOD_SET_TAGS = "onSetTags";
    public static final String METHOD_DEL_TAGS = "onDelTags";
    public static final String METHOD_LIST_TAGS = "onListTags";
    public static final String METHOD_MESSAGE = "onMessage";
    public static final String METHOD_NOTIFICATION_CLICKED = "onNotificationClicked";
    public static final String METHOD_NOTIFICATION_ARRIVED = "onNotificationArrived";

    /** int */
    public static final String EXTRA_ERROR_CODE = "error_code";
    public static final String EXTRA_APP_ID = "appid";
    public static final String EXTRA_USER_ID = "user_id";
    public static final String EXTRA_CHANNEL_ID = "channel_id";
    public static final String EXTRA_REQUEST_ID = "request_id";
    /** ArrayList<String> */
    public static final String EXTRA_SUCCESS_TAGS = "success_tags";
    /** ArrayList<String> */
    public static final String EXTRA_FAIL_TAGS = "fail_tags";
    /** ArrayList<String> */
    public static final String EXTRA_TAGS = "tags";
    public static final String EXTRA_MESSAGE = "message";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_DESCRIPTION = "description";
    public static final String EXTRA_CUSTOM_CONTENT = "custom_content";
}
