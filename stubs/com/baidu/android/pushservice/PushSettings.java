// Stand-in for the Baidu push SDK's settings (com.baidu.android.pushservice.PushSettings): only
// the debug switch, which makes the push stand-in log what it delivers.
package com.baidu.android.pushservice;

import android.content.Context;

public class PushSettings {
    static boolean debugMode;

    private PushSettings() {
    }

    public static void enableDebugMode(Context context, boolean debugEnabled) {
        debugMode = debugEnabled;
    }
}
