/*
 * Follows a signed-in user from the coach list into a coach's detail page, then through calling,
 * liking and booking, checking both the screens and the rows BackendServer records. A second test
 * checks that booking while signed out leads to the login screen. Each step opens the activity
 * named by the Intent the previous click started, so the order of the clicks follows the order of
 * the screens.
 */
package com.brarenor.activity.home;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brarenor.AppTestBase;
import com.brarenor.R;
import com.brarenor.activity.login.LoginActivity;
import com.brarenor.bean.CoachBean;
import com.brarenor.utils.AppPreferences;
import com.brarenor.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.Shadows;

import java.util.List;
import java.util.Map;

import backend.BackendServer;

public class CoachDescTest extends AppTestBase {

    @Test
    public void coachDetailCallLikeAndBook() {
        signIn("buyer01", "123456");
        // Granting CALL_PHONE lets the call button start an ACTION_CALL intent.
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        CoachActivity coaches = open(CoachActivity.class);
        ListView rows = CoachBrowseTest.loaded(coaches, "CoachFragment").getRefreshableView();
        // The book button of row 1 opens the detail page for 王教练, whose phone number and sex icon
        // are checked next.
        rowsOf(rows).getView(1, null, rows).findViewById(R.id.coach_item_book).performClick();
        CoachDescActivity desc = open(CoachDescActivity.class, nextStarted());
        assertEquals("王教练", ((TextView) desc.findViewById(R.id.coach_desc_name)).getText().toString());
        // getCreatedFromResId tells which drawable resource the sex icon was set from.
        assertEquals(R.mipmap.icon_sex_boy, Shadows.shadowOf(
                ((ImageView) desc.findViewById(R.id.coach_desc_sex)).getDrawable()).getCreatedFromResId());

        desc.findViewById(R.id.coach_desc_call).performClick();
        Intent call = nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000001", call.getDataString());

        TextView likes = (TextView) desc.findViewById(R.id.coach_desc_praise);
        likes.performClick();
        // The like is sent asynchronously. Waiting until the counter reads 1 makes sure the reply
        // has arrived before the backend table is read.
        idleUntil(() -> "1".equals(likes.getText().toString()));
        assertEquals(1, ((Number) BackendServer.table("jiaolian").get(0).get("zan")).intValue());
        // The list row's bean also shows one like, so the change reaches the list's data as well
        // as the detail page.
        assertEquals(1, ((CoachBean) rowsOf(rows).getItem(1)).getZan());
        likes.performClick();
        // The toast is read straight after the second click, with no wait.
        assertEquals("不能重复点赞!", lastToast());

        desc.findViewById(R.id.coach_desc_book).performClick();
        VenuePayActivity pay = open(VenuePayActivity.class, nextStarted());
        pay.findViewById(R.id.venue_pay_weixin).performClick();
        // The order_id preference is filled once the order exists, so waiting on it makes the
        // order table safe to read.
        idleUntil(() -> !AppPreferences.getInstance(app).getString("order_id", "").isEmpty());
        List<Map<String, Object>> orders = BackendServer.table("order");
        // A coach order is recorded with type 1, target 1 and a pay price of 150.
        assertEquals("1", orders.get(0).get("target_id"));
        assertEquals(1, ((Number) orders.get(0).get("type")).intValue());
        assertEquals(150, ((Number) orders.get(0).get("pay_price")).intValue());
        WXPayEntryActivity unpaid = open(WXPayEntryActivity.class, nextStarted());
        // The WeChat result page, opened without a real payment, reports failure.
        assertEquals("支付失败！", ((TextView) unpaid.findViewById(R.id.pay_result_content)).getText().toString());
    }

    @Test
    public void bookingAsksForLoginFirst() {
        CoachActivity coaches = open(CoachActivity.class);
        ListView rows = CoachBrowseTest.loaded(coaches, "CoachFragment").getRefreshableView();
        // A tap on the whole item layout, not only the book button, also opens the detail page.
        rowsOf(rows).getView(0, null, rows).findViewById(R.id.coach_item_layout).performClick();
        CoachDescActivity desc = open(CoachDescActivity.class, nextStarted());
        desc.findViewById(R.id.coach_desc_book).performClick();
        // When signed out, the book button starts LoginActivity instead of the pay screen.
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
