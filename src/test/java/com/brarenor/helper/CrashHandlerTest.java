package com.brarenor.helper;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.TextView;

import com.brarenor.AppTestBase;
import com.brarenor.R;
import com.brarenor.activity.personal.AboutUsActivity;
import com.brarenor.view.MessageDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class CrashHandlerTest extends AppTestBase {

    @Test
    public void anUncaughtErrorShowsTheStoppedDialog() {
        open(AboutUsActivity.class);
        Thread.getDefaultUncaughtExceptionHandler()
                .uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("很抱歉，“" + app.getString(R.string.app_name) + "”已停止运行",
                ((TextView) dialog.findViewById(R.id.showmsg_dialog_msg)).getText().toString());
        assertEquals("确定", ((TextView) dialog.findViewById(R.id.showmsg_dialog_confirm)).getText().toString());
    }
}
