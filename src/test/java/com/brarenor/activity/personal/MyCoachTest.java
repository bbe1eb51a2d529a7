/*
 * Checks the coach-orders screen for a signed-in referee. It covers a paid order's row, a phone
 * call from the row's contact button once CALL_PHONE is granted, and the appraise dialog's three
 * outcomes: empty text, a first appraisal and a repeat.
 */
package com.brarenor.activity.personal;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import com.brarenor.R;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

public class MyCoachTest extends RecordsTestBase {

    /**
     * Opens the appraise dialog of the first order row, sets the star rating and text, and
     * confirms. The caller reads the outcome from the toast.
     */
    private static void appraise(ListView orders, float stars, String words) {
        row(orders, 0).findViewById(R.id.my_coach_item_appraise).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.dialog_appraise_ratingbar)).setRating(stars);
        ((EditText) dialog.findViewById(R.id.dialog_appraise_content)).setText(words);
        dialog.findViewById(R.id.dialog_appraise_confirm).performClick();
    }

    @Test
    public void coachOrdersCallAndAppraiseOnce() {
        String me = signIn("referee01", "123456");
        String orderId = paidOrder(me, "1", "4", "120");
        MyCoachActivity coach = open(MyCoachActivity.class);
        ListView orders = list(coach);
        idleUntil(() -> count(orders) == 1);
        assertEquals("订单号：" + orderId, text(row(orders, 0), R.id.my_coach_item_order_no));
        assertEquals("陈教练", text(row(orders, 0), R.id.my_coach_item_name));

        // The permission is granted on the application shadow before the click, so the contact
        // button can start ACTION_CALL.
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        row(orders, 0).findViewById(R.id.my_coach_item_contact).performClick();
        Intent call = nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000004", call.getDataString());

        appraise(orders, 4, "");
        // This is checked without idling, because empty text is refused on the screen itself.
        assertEquals("请输入评价内容", lastToast());
        appraise(orders, 4, "教得认真");
        idleUntil(() -> "评价成功".equals(lastToast()));
        // The four stars are stored in the fen column, compared as a double with zero tolerance.
        assertEquals(4.0, ((Number) BackendServer.table("order_comment").get(0).get("fen")).doubleValue(), 0);
        appraise(orders, 5, "再评一次");
        // A second appraisal of the same order is refused with a toast.
        idleUntil(() -> "您已经评价过了".equals(lastToast()));
    }
}
