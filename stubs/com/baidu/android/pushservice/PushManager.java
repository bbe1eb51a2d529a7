// Stand-in for the Baidu push service (com.baidu.android.pushservice.PushManager); the push server
// can't be had here. startWork binds at once: it broadcasts ACTION_RECEIVE / METHOD_BIND to the
// app's own receivers of that action (the manifest's PushMessageReceiver), which gets onBind with
// errorCode 0, an appid made from the api key, a userId made from the device and a channel id made
// from both (ERROR_NO_API_KEY and no ids when the api key is empty). Messages and notification
// clicks arrive as broadcasts of the other PushConstants actions (see there).
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import java.nio.charset.Charset;
import java.util.UUID;

public class PushManager {
    private static final String TAG = "PushStandIn";

    private static boolean enabled;
    private static String boundApiKey;
    private static int requestCount;

    private PushManager() {
    }

    public static void startWork(Context context, int loginValue, String apiKey) {
        boundApiKey = apiKey;
        enabled = true;
        bind(context);
    }

    public static void resumeWork(Context context) {
        enabled = true;
        bind(context);
    }

    public static boolean isPushEnabled(Context context) {
        return enabled;
    }

    private static void bind(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Intent intent = new Intent(PushConstants.ACTION_RECEIVE);
        intent.setPackage(app.getPackageName());
        intent.putExtra(PushConstants.EXTRA_METHOD, PushConstants.METHOD_BIND);
        intent.putExtra(PushConstants.EXTRA_REQUEST_ID, String.valueOf(++requestCount));
        if (TextUtils.isEmpty(boundApiKey)) {
            intent.putExtra(PushConstants.EXTRA_ERROR_CODE, PushConstants.ERROR_NO_API_KEY);
        } else {
            String device = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (device == null) {
                device = app.getPackageName();
            }
            intent.putExtra(PushConstants.EXTRA_ERROR_CODE, 0);
            intent.putExtra(PushConstants.EXTRA_APP_ID, digits(boundApiKey, 7));
            intent.putExtra(PushConstants.EXTRA_USER_ID, digits(device, 18));
            intent.putExtra(PushConstants.EXTRA_CHANNEL_ID, digits(boundApiKey + "/" + device, 19));
        }
        if (PushSettings.debugMode) {
            Log.d(TAG, "bind " + intent.getExtras());
        }
        app.sendBroadcast(intent);
    }

    /** A decimal id of the given length, always the same for the same source. */
    private static String digits(String source, int length) {
        UUID uuid = UUID.nameUUIDFromBytes(source.getBytes(Charset.forName("UTF-8")));
        StringBuilder number = new StringBuilder()
                .append(uuid.getMostSignificantBits() & Long.MAX_VALUE)
                .append(uuid.getLeastSignificantBits() & Long.MAX_VALUE);
        while (number.length() < length) {
            number.append('0');
        }
        return number.substring(0, length);
    }
}
