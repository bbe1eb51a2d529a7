package com.brarenor.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.TextView;

import com.brarenor.R;

import com.brarenor.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ConfirmDialogTest extends AppTestBase {

    @Test
    public void showsTitleAndAnswersThePositiveButton() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final int[] clicked = {0};
        ConfirmDialog dialog = new ConfirmDialog.AlertDialogBuilder(activity)
                .setTitle("发现新版本，是否更新？")
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        clicked[0] = which;
                    }
                })
                .create();
        dialog.show();
        assertEquals("发现新版本，是否更新？", ((TextView) dialog.findViewById(R.id.tv_alter_title)).getText().toString());
        Button cancel = (Button) dialog.findViewById(R.id.dialogcancel);
        assertEquals(android.view.View.GONE, cancel.getVisibility());
        assertTrue(dialog.findViewById(R.id.dialogquery).performClick());
        assertEquals(DialogInterface.BUTTON_POSITIVE, clicked[0]);
    }
}
