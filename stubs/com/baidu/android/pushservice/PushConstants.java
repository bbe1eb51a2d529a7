// Stand-in for the Baidu push SDK's constants (com.baidu.android.pushservice.PushConstants): the
// broadcast actions the push stand-in delivers to the app's PushMessageReceiver and the extras
// they carry. A test delivers a message or a notification click by sending such a broadcast:
//   ACTION_MESSAGE            extras EXTRA_MESSAGE, EXTRA_CUSTOM_CONTENT        -> onMessage
//   ACTION_NOTIFICATION_CLICK extras EXTRA_TITLE, EXTRA_DESCRIPTION,
//                             EXTRA_CUSTOM_CONTENT                             -> onNotificationClicked
//   ACTION_RECEIVE            extra EXTRA_METHOD = METHOD_BIND (EXTRA_ERROR_CODE, EXTRA_APP_ID,
//                             EXTRA_USER_ID, EXTRA_CHANNEL_ID, EXTRA_REQUEST_ID) -> onBind
package com.baidu.android.pushservice;

public final class PushConstants {
    public static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";
    public static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";
    public static final String ACTION_NOTIFICATION_CLICK = "com.baidu.android.pushservice.action.notification.CLICK";

    public static final String EXTRA_METHOD = "method";
    public static final String METHOD_BIND = "method_bind";

    public static final String EXTRA_ERROR_CODE = "error_code";
    public static final String EXTRA_APP_ID = "app_id";
    public static final String EXTRA_USER_ID = "user_id";
    public static final String EXTRA_CHANNEL_ID = "channel_id";
    public static final String EXTRA_REQUEST_ID = "request_id";

    public static final String EXTRA_MESSAGE = "message";
    public static final String EXTRA_CUSTOM_CONTENT = "custom_content";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_DESCRIPTION = "description";

    /** Bind error code when no api key is given. */
    public static final int ERROR_NO_API_KEY = 10001;

    private PushConstants() {
    }
}
