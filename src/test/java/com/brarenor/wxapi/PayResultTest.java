/*
 * Checks how WXPayEntryActivity reports the referee fee started from QcssPayActivity. feeScreen
 * builds the backend state by direct calls (team, league entry, challenge), registers a subscriber
 * on EventBus, and opens the fee screen once it shows 100元. payByWeixin taps confirm and returns
 * the intent that starts WXPayEntryActivity, optionally rewriting its PayResp to ERR_OK. The test
 * runs that screen three times: unpaid, paid but not confirmed by the server, and paid after the
 * order row is set to status 1.
 */
package com.brarenor.wxapi;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.brarenor.AppTestBase;
import com.brarenor.R;
import com.brarenor.activity.personal.QcssPayActivity;
import com.brarenor.event.QcssPayResultEvent;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayResp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

/** The referee fee of a city-league challenge (QcssPayActivity) paid by WeChat: WXPayEntryActivity's answers. */
public class PayResultTest extends AppTestBase {

    /**
     * Collects the outcome of each QcssPayResultEvent in arrival order.
     */
    public static class Results {
        public final List<Boolean> paid = new ArrayList<>();

        @Subscribe
        public void on(QcssPayResultEvent event) {
            paid.add(event.isResult());
        }
    }

    /**
     * Registered on EventBus only in feeScreen; JUnit builds a new test object for each test
     * method, so each test gets its own list.
     */
    private final Results results = new Results();

    /** A signed-in user with a team entered in league 1 and a challenge there; opens its fee screen. */
    private QcssPayActivity feeScreen() {
        Map<String, String> form = new HashMap<>();
        // One form is reused throughout: each later call adds fields and still sends the token and
        // earlier values.
        form.put("token", signIn("payer01", "123456"));
        form.put("title", "测试篮球队");
        form.put("type", "1");
        BackendServer.call("user/add_corps", form);
        form.put("ss_id", "1");
        BackendServer.call("qcpk/post_ss_baoming", form);
        form.put("cptype", "1");
        form.put("time", "2030-05-10 10:00");
        form.put("adress", "东莞市体育中心");
        BackendServer.call("qcpk/add_pks", form);
        // The first pk row is the challenge just created; its id is passed to the fee screen as a
        // string extra.
        String pkId = String.valueOf(((Number) BackendServer.table("pk").get(0).get("id")).longValue());
        EventBus.getDefault().register(results);
        QcssPayActivity screen = open(QcssPayActivity.class, new Intent().putExtra("id", pkId));
        idleUntil(() -> "100元".equals(((TextView) screen.findViewById(R.id.qcss_pay_money)).getText().toString()));
        return screen;
    }

    /** WeChat's answer to the fee's pay request: the stand-in's (unpaid), or paid as this test sets it. */
    private Intent payByWeixin(QcssPayActivity screen, boolean paid) {
        screen.findViewById(R.id.qcss_pay_confirm).performClick();
        Intent[] answer = new Intent[1];
        // Polls until the confirm tap has started an activity, which must be WXPayEntryActivity.
        idleUntil(() -> (answer[0] = nextStarted()) != null);
        assertEquals(WXPayEntryActivity.class.getName(), answer[0].getComponent().getClassName());
        if (paid) {
            Bundle extras = answer[0].getExtras();
            PayResp resp = new PayResp();
            // The extras are read into a PayResp, its errCode set to ERR_OK and written back, so
            // the other fields keep the values the pay request set.
            resp.fromBundle(extras);
            resp.errCode = BaseResp.ErrCode.ERR_OK;
            resp.toBundle(extras);
            answer[0].putExtras(extras);
        }
        return answer[0];
    }

    private static String shown(WXPayEntryActivity result) {
        return ((TextView) result.findViewById(R.id.pay_result_content)).getText().toString();
    }

    @Test
    public void weixinPayUnpaidByDefaultThenCheckedWithTheServer() {
        QcssPayActivity screen = feeScreen();
        screen.findViewById(R.id.qcss_pay_type).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.checkdialog_list)).performItemClick(null, 1, 1);
        ShadowLooper.idleMainLooper();
        assertEquals("微信", ((TextView) screen.findViewById(R.id.qcss_pay_type)).getText().toString());

        ActivityController<WXPayEntryActivity> unpaid =
                Robolectric.buildActivity(WXPayEntryActivity.class, payByWeixin(screen, false)).setup();
        assertEquals("支付失败！", shown(unpaid.get()));
        // Each result screen is torn down before the next one is built, from a new intent or a
        // reused one.
        unpaid.pause().stop().destroy();

        // WeChat answers paid, but no payment notice has reached the server: the check says unpaid
        Intent paid = payByWeixin(screen, true);
        ActivityController<WXPayEntryActivity> unconfirmed = Robolectric.buildActivity(WXPayEntryActivity.class, paid).setup();
        idleUntil(() -> "查询充值结果失败！".equals(shown(unconfirmed.get())));
        // The server check also reports the unpaid order in a toast.
        assertEquals("订单未支付", lastToast());
        unconfirmed.pause().stop().destroy();

        // the payment provider's notice, as this test writes it: the order is paid
        List<Map<String, Object>> orders = BackendServer.table("order");
        // Marks the newest order paid. The same paid intent is then reused, so the server check
        // now succeeds.
        BackendServer.put("order", "{\"id\":" + orders.get(orders.size() - 1).get("id") + ",\"status\":1}");
        WXPayEntryActivity result = Robolectric.buildActivity(WXPayEntryActivity.class, paid).setup().get();
        idleUntil(() -> "支付成功！".equals(shown(result)));
        // Only two events arrive across the three runs, false and then true.
        assertEquals(List.of(false, true), results.paid);
    }
}
