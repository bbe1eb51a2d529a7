/*
 * Checks the recharge screen's two payment routes against the in-process backend. WeChat creates
 * an order, and the result screen then reports failure and gold stays at 200. Alipay first refuses
 * when no amount is chosen, then reports failure and leaves the new order at status 0.
 */
package com.brarenor.activity.personal;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.brarenor.AppTestBase;
import com.brarenor.R;
import com.brarenor.utils.AppPreferences;
import com.brarenor.wxapi.WXPayEntryActivity;

import org.junit.Test;

import java.util.List;
import java.util.Map;

import backend.BackendServer;

public class RechargeTest extends AppTestBase {

    /**
     * Returns the most recently added order row, or null when the order table is empty.
     */
    private static Map<String, Object> lastOrder() {
        List<Map<String, Object>> orders = BackendServer.table("order");
        return orders.isEmpty() ? null : orders.get(orders.size() - 1);
    }

    private static int gold() {
        // Reads gold from the first member row; it must stay 200 while no payment is confirmed.
        return ((Number) BackendServer.table("member").get(0).get("gold")).intValue();
    }

    @Test
    public void rechargeByWeChatMakesTheOrderAndStaysUnpaid() {
        signIn("coach01", "123456");
        AppPreferences prefs = AppPreferences.getInstance(app);
        RechargeActivity recharge = open(RechargeActivity.class);
        recharge.findViewById(R.id.recharge_50).performClick();
        recharge.findViewById(R.id.recharge_weixin).performClick();
        // An order_id saved in preferences shows that the order call has returned.
        idleUntil(() -> !prefs.getString("order_id", "").isEmpty());
        assertEquals(6, ((Number) lastOrder().get("type")).intValue());
        // pay_price must match the 50 button chosen above.
        assertEquals(50, ((Number) lastOrder().get("pay_price")).intValue());
        WXPayEntryActivity unpaid = open(WXPayEntryActivity.class, nextStarted());
        assertEquals("支付失败！", ((TextView) unpaid.findViewById(R.id.pay_result_content)).getText().toString());
        assertEquals(200, gold());
    }

    @Test
    public void alipayAnswersUnpaidAndNoAmountIsRefused() {
        signIn("coach01", "123456");
        RechargeActivity recharge = open(RechargeActivity.class);
        recharge.findViewById(R.id.recharge_alipay).performClick();
        // Without a chosen amount, the tap is refused by a toast before any order is made.
        idleUntil(() -> "请选择充值金额".equals(lastToast()));

        recharge.findViewById(R.id.recharge_10).performClick();
        recharge.findViewById(R.id.recharge_alipay).performClick();
        idleUntil(() -> "支付失败".equals(lastToast()));
        assertEquals(0, ((Number) lastOrder().get("status")).intValue());
    }
}
