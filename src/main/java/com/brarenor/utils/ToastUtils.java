/*
 * Keeps the last Toast in a static field, so each new message cancels the previous one first. The
 * toast is built from the application context, so the field never refers to the caller's own
 * context.
 */
package com.brarenor.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * One toast at a time: a new message replaces the one on screen.
 */
public class ToastUtils {

    private static Toast toast;

    public static void show(Context context, String message) {
        // A null context shows nothing and leaves any current toast on screen.
        if (context == null) {
            return;
        }
        cancel();
        toast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void showToast(Context context, String message) {
        show(context, message);
    }

    public static void cancel() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}
