/*
 * Runs an Alipay payment for an order string and hands the SDK's result back through a
 * caller-supplied Handler. create binds an Activity and Handler; pay starts a new thread that
 * calls PayTask.payV2 and then sends the result map to the handler as a Message with what set to
 * 111.
 */
package com.brarenor.helper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

@SuppressLint("HandlerLeak")
public class PayHelper {
    private Activity activity;
    private Handler handler;

    private PayHelper(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    public static PayHelper create(Activity activity, Handler handler) {
        return new PayHelper(activity, handler);
    }

    /**
     * payV2 is run on a fresh thread each call; the caller learns the outcome only from the
     * handler message, whose obj is the result map.
     */
    public void pay(final String orderInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                // The handler must check what == 111 to recognise this message.
                msg.what = 111;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
