/*
 * Payment tests for VenuePayActivity, each reached through openPay: sign in, open the football
 * venue's detail, tap book. By default the Alipay answer leads to a 支付失败 toast, the page stays
 * open, and an order row with pay_type 2 and status 0 is stored. With PaidAlipay installed through
 * @Config, the answer carries resultStatus 9000, the toast is 支付成功 and the page finishes. WeChat
 * payment stores an order whose order_id is also saved in preferences, and WXPayEntryActivity then
 * shows 支付失败！.
 */
package com.brarenor.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.brarenor.AppTestBase;
import com.brarenor.R;
import com.brarenor.utils.AppPreferences;
import com.brarenor.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

public class VenuePayTest extends AppTestBase {

    /** Alipay as it answers a payment the user completed (the stand-in answers unpaid). */
    @Implements(PayTask.class)
    public static class PaidAlipay {
        @Implementation
        protected Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
            Map<String, String> result = new HashMap<>();
            result.put("resultStatus", "9000");
            result.put("memo", "");
            result.put("result", "");
            return result;
        }
    }

    private VenuePayActivity openPay() {
        // Signing in first makes the book button go straight to the payment page instead of login.
        signIn("pay_user", "123456");
        VenueDescActivity desc = VenueDescTest.openFootballVenue();
        desc.findViewById(R.id.venue_info_book).performClick();
        VenuePayActivity pay = open(VenuePayActivity.class, nextStarted());
        // Only the end of the price text is checked, because the label has leading text before
        // "300元".
        assertTrue(((TextView) pay.findViewById(R.id.venue_pay_price)).getText().toString().endsWith("300元"));
        return pay;
    }

    private static List<Map<String, Object>> orders() {
        return BackendServer.table("order");
    }

    @Test
    public void alipayUnpaidKeepsThePage() {
        VenuePayActivity pay = openPay();
        pay.findViewById(R.id.venue_pay_alipay).performClick();
        idleUntil(() -> "支付失败".equals(lastToast()));
        assertFalse(pay.isFinishing());
        // The first stored order should point at venue 3 with type 3, pay_type "2" for the Alipay
        // button, and status "0" since nothing was paid.
        Map<String, Object> order = orders().get(0);
        assertEquals("3", String.valueOf(order.get("target_id")));
        assertEquals("3", String.valueOf(order.get("type")));
        assertEquals("2", String.valueOf(order.get("pay_type")));
        assertEquals("0", String.valueOf(order.get("status")));
    }

    @Test
    @Config(shadows = PaidAlipay.class)
    public void alipayPaidClosesThePage() {
        VenuePayActivity pay = openPay();
        pay.findViewById(R.id.venue_pay_alipay).performClick();
        idleUntil(() -> "支付成功".equals(lastToast()));
        assertTrue(pay.isFinishing());
    }

    @Test
    public void wechatUnpaid() {
        VenuePayActivity pay = openPay();
        pay.findViewById(R.id.venue_pay_weixin).performClick();
        // Waits for both the backend order row and a non-empty "order_id" preference, since both
        // are written after the click returns. An empty string means it is not stored yet.
        idleUntil(() -> orders().size() == 1 && !AppPreferences.getInstance(app).getString("order_id", "").isEmpty());
        String orderId = AppPreferences.getInstance(app).getString("order_id", "");
        assertEquals(orderId, orders().get(0).get("order_id"));
        assertEquals("支付失败！", text(open(WXPayEntryActivity.class, nextStartedWithin())));
    }

    /**
     * Polls until some activity start is recorded, then checks that it targets WXPayEntryActivity.
     * The one-element array lets the lambda, which may only capture effectively final locals, hand
     * the intent out.
     */
    private Intent nextStartedWithin() {
        final Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = nextStarted()) != null);
        assertEquals(WXPayEntryActivity.class.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    private static String text(WXPayEntryActivity result) {
        return ((TextView) result.findViewById(R.id.pay_result_content)).getText().toString();
    }
}
