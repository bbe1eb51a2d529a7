// Stand-in for the Baidu map SDK's start-up (com.baidu.mapapi.SDKInitializer). The map and search
// stand-ins need no engine or key check, so there is nothing to set up.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    private SDKInitializer() {
    }

    public static void initialize(Context context) {
    }
}
