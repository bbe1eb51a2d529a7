/*
 * Lazily creates one Volley RequestQueue backed by an HttpClientStack with debug off, and returns
 * that same queue on every later call.
 */
package com.brarenor.network;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class RequestQueueHolder {

    protected static RequestQueue queue = null;

    public static RequestQueue getRequestQueue(Context context) {
        if (queue == null) {
            queue = Volley.newRequestQueue(context, new HttpClientStack(false));
        }
        return queue;
    }
}
