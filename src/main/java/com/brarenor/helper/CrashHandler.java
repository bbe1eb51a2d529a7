/*
 * Catches any exception no thread handles, logs it, reports it to Umeng analytics, and shows a
 * dialog telling the user the app has stopped. The single instance is created when the class is
 * initialised, and its constructor installs it as the JVM-wide default handler. setContext must
 * supply a context before a crash, because both the report and the dialog use it. The dialog runs
 * on a new thread that gets its own Looper; confirming it exits the app and starts
 * StartQcydActivity.
 */
package com.brarenor.helper;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.brarenor.MyApplication;
import com.brarenor.R;
import com.brarenor.StartQcydActivity;
import com.brarenor.utils.LogUtil;
import com.brarenor.view.MessageDialog;
import com.umeng.analytics.MobclickAgent;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private Context context;

    /**
     * Created eagerly, so the handler is installed as soon as the class is first used.
     */
    private static CrashHandler instance = new CrashHandler();

    private CrashHandler() {
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    public static CrashHandler getInstance() {
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void uncaughtException(Thread thread, final Throwable throwable) {
        LogUtil.error(throwable.getMessage());
        throwable.printStackTrace();
        new Thread() {
            @Override
            public void run() {
                MobclickAgent.reportError(context, throwable);
                // The crashing thread cannot be relied on to show UI, so this thread gets its own
                // message queue for the dialog and its click, and Looper.loop then keeps it
                // running until the loop ends.
                Looper.prepare();
                try {
                    new MessageDialog(context).setTitleText("提示")
                            .setMessageText("很抱歉，“" + context.getResources().getString(R.string.app_name) + "”已停止运行")
                            .setConfirmButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    ((MyApplication) context.getApplicationContext()).exitApp();
                                    context.startActivity(new Intent(context, StartQcydActivity.class));
                                }
                            }).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    // If the dialog cannot be built or shown, the process exits at once instead of
                    // waiting on a dialog that never appeared.
                    System.exit(0);
                }
                Looper.loop();
            }
        }.start();
    }
}
