/*
 * Walks challenge orders through their life on MyBookActivity, with every precondition set up as
 * backend replies under the coach's or coach02's token. The first test follows a one-to-one
 * challenge through choosing the challenger, entering the score, the other side confirming it, and
 * the finished order's share and detail screens. The second follows two team city matches through
 * a cancellation and a referee fee payment. After each step the list reloads, so its row status is
 * awaited before the next step. pk() reads the first remaining row of the pk table.
 */
package com.brarenor.activity.personal;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.brarenor.R;
import com.brarenor.activity.found.CircleReleaseActivity;
import com.brarenor.configure.Config;
import com.brarenor.utils.AppPreferences;
import com.brarenor.bean.OrderBean;
import com.brarenor.event.MyBookListEvent;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import backend.BackendServer;

public class MyBookTest extends RecordsTestBase {

    private static Map<String, Object> pk() {
        // Once the unanswered order has been deleted, only one pk row remains, so index 0 is the
        // order under test.
        return BackendServer.table("pk").get(0);
    }

    private static <T extends android.app.Activity> T openFromRow(ListView orders, int id, Class<T> cls) {
        click(row(orders, 0).findViewById(id));
        // The next started activity is read straight from the application shadow with no wait. The
        // test then checks its class and opens it with the same intent.
        Intent next = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return open(cls, next);
    }

    @Test
    public void chooseChallengerEnterAndConfirmResultShareAndDelete() {
        String me = signIn("coach01", "123456");
        // Storing the coach's photo makes the share image the server host plus the photo path
        // without its leading slash.
        BackendServer.put("member", "{\"id\":1,\"photo\":\"/img/coach1.png\"}");
        reply("user/add_pk", "token", me, "type", "1", "time", "2030-06-01 10:00:00", "adress", "南城篮球馆");
        reply("user/add_pk", "token", me, "type", "2", "time", "2030-06-02 10:00:00", "adress", "松山湖球场");
        String other = tokenOf("coach02");
        // coach02 answers order 1 only, so order 2 has no challenger.
        reply("user/look_pk", "token", other, "pk_id", "1");

        MyBookActivity book = open(MyBookActivity.class);
        ListView orders = list(book);
        idleUntil(() -> count(orders) == 2);
        // Row 0 is the newer order that no one answered. Deleting it leaves order 1.
        click(row(orders, 0).findViewById(R.id.my_book_item_delete));
        idleUntil(() -> count(orders) == 1);
        assertEquals("删除成功", lastToast());
        assertEquals(1, BackendServer.table("pk").size());

        // choose the challenger
        assertEquals("有人应战", text(row(orders, 0), R.id.my_book_item_status));
        MyBookAcceptActivity accept = openFromRow(orders, R.id.my_book_item_do, MyBookAcceptActivity.class);
        ListView challengers = (ListView) accept.findViewById(R.id.my_book_accept_list);
        idleUntil(() -> challengers.getAdapter().getCount() == 1);
        assertEquals("篮球·应战", text(accept, R.id.base_title_text));
        accept.findViewById(R.id.my_book_accept_do).performClick();
        assertEquals("请选择应战方", lastToast());
        // The item click receives a built row view and selects the only challenger. The confirm
        // press just before it, made with nothing selected, was refused with a toast.
        challengers.performItemClick(challengers.getAdapter().getView(0, null, challengers), 0, 0);
        accept.findViewById(R.id.my_book_accept_do).performClick();
        idleUntil(accept::isFinishing);
        // The chosen challenger's uid is stored as pk_uid.
        assertEquals("4", String.valueOf(pk().get("pk_uid")));

        // the list reloads; enter the score
        idleUntil(() -> "待录入结果".equals(text(row(orders, 0), R.id.my_book_item_status)));
        MyBookConfirmActivity enter = openFromRow(orders, R.id.my_book_item_do, MyBookConfirmActivity.class);
        ((EditText) enter.findViewById(R.id.my_book_confirm_grade_vs1)).setText("3");
        ((EditText) enter.findViewById(R.id.my_book_confirm_grade_vs2)).setText("1");
        enter.findViewById(R.id.my_book_confirm_do).performClick();
        idleUntil(enter::isFinishing);
        // The two score fields are stored together as one "3:1" string in pk_over.
        assertEquals("3:1", pk().get("pk_over"));
        idleUntil(() -> "等待对方确认结果".equals(text(row(orders, 0), R.id.my_book_item_status)));

        // the challenger agrees: his list hands him the order to confirm
        Map<String, String> his = new HashMap<>();
        his.put("token", other);
        // The order is fetched by calling the backend directly with coach02's token and parsing
        // the answer as the list's event, so the confirm screen gets the bean his list would hand
        // it.
        OrderBean order = new Gson().fromJson(BackendServer.call("user/get_my_pks", his), MyBookListEvent.class)
                .getData().get(0);
        AppPreferences prefs = AppPreferences.getInstance(app);
        // The stored token is switched to coach02 for this screen's confirmation and set back to
        // the coach right after the press, so the coach's list reloads under his own account.
        prefs.setToken(other);
        MyBookConfirmActivity agree = open(MyBookConfirmActivity.class, new Intent().putExtra("bean", order));
        assertEquals("3", text(agree, R.id.my_book_confirm_grade_vs1));
        agree.findViewById(R.id.my_book_confirm_grade_yes).performClick();
        agree.findViewById(R.id.my_book_confirm_do).performClick();
        prefs.setToken(me);
        idleUntil(agree::isFinishing);
        assertEquals("比赛结果已确认", lastToast());
        // is_over becomes 1 only after the other side agrees.
        assertEquals(1, ((Number) pk().get("is_over")).intValue());

        // over (the list reloads): share to my circle, and the details
        idleUntil(() -> "已结束".equals(text(row(orders, 0), R.id.my_book_item_status)));
        // On a finished order, the action button opens a share dialog instead of another screen.
        click(row(orders, 0).findViewById(R.id.my_book_item_do));
        View share = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_share_my_circle);
        share.performClick();
        Intent release = nextStarted();
        assertEquals(CircleReleaseActivity.class.getName(), release.getComponent().getClassName());
        // The share text combines both names, the reformatted time, the venue and the 3:1 score.
        assertEquals("篮球大战，王教练 VS 陈教练，2030年06月01日 10:00 南城篮球馆激情上演。最终 王教练 3:1 战胜 陈教练",
                release.getStringExtra("content"));
        assertEquals(Config.serverHost + "img/coach1.png", release.getStringExtra("image"));
        MyBookDescActivity desc = openFromRow(orders, R.id.my_book_item_layout, MyBookDescActivity.class);
        assertEquals("南城篮球馆", text(desc, R.id.my_book_desc_venue));
    }

    @Test
    public void cityMatchCancelAndRefereeFee() {
        String me = signIn("coach01", "123456");
        String other = tokenOf("coach02");
        for (String token : new String[]{me, other}) {
            // Comparing with == is enough here, because me is itself one of the two array
            // elements.
            reply("user/add_corps", "token", token, "title", token == me ? "南城猛龙" : "东城飞虎", "type", "1");
            // Each coach creates a team and enrols it in match 1, so both sides can take part in
            // the city matches.
            reply("qcpk/post_ss_baoming", "token", token, "ss_id", "1");
        }
        for (String day : new String[]{"2030-06-01", "2030-06-02"}) {
            // Two city matches are posted on consecutive days, and coach02 answers both.
            // set_pk_user then picks a challenger for order 2 only.
            reply("qcpk/add_pks", "token", me, "ss_id", "1", "cptype", "2", "time", day + " 10:00:00", "adress", "南城篮球馆");
        }
        reply("qcpk/look_pks", "token", other, "pk_id", "1");
        reply("qcpk/look_pks", "token", other, "pk_id", "2");
        reply("user/set_pk_user", "token", me, "yingzhan_id", "2");

        // the first match (newest last) is called off while choosing
        MyBookActivity book = open(MyBookActivity.class);
        ListView orders = list(book);
        idleUntil(() -> count(orders) == 2);
        // Row 1 is order 1, which still has no chosen challenger, so its button opens the accept
        // screen where the match can be cancelled.
        click(row(orders, 1).findViewById(R.id.my_book_item_do));
        MyBookAcceptActivity accept = open(MyBookAcceptActivity.class, nextStarted());
        View cancel = accept.findViewById(R.id.my_book_accept_cancel);
        // The cancel button appears only after the accept screen has loaded.
        idleUntil(() -> cancel.getVisibility() == View.VISIBLE);
        cancel.performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.qcss_cancel_book_content)).setText("场地维修");
        dialog.findViewById(R.id.btn_qcss_cancel_book_sure).performClick();
        idleUntil(accept::isFinishing);
        assertEquals("约战已取消", lastToast());
        // The cancelled order, row 0 of pk, is expected to hold is_win 4.
        assertEquals(4, ((Number) BackendServer.table("pk").get(0).get("is_win")).intValue());

        // the referee fee of the second: Alipay answers unpaid
        View pay = row(orders, 0).findViewById(R.id.my_book_item_pay);
        // Order 2 has a chosen challenger and shows the pay button for the referee fee.
        assertEquals(View.VISIBLE, pay.getVisibility());
        click(pay);
        QcssPayActivity fee = open(QcssPayActivity.class, nextStarted());
        // The test waits until confirm is enabled, at which point the fee details are checked.
        idleUntil(() -> fee.findViewById(R.id.qcss_pay_confirm).isEnabled());
        assertEquals("南城猛龙", text(fee, R.id.qcss_pay_name));
        assertEquals("100元", text(fee, R.id.qcss_pay_money));
        fee.findViewById(R.id.qcss_pay_confirm).performClick();
        idleUntil(() -> "支付失败".equals(lastToast()));
        // Although the payment answers unpaid, an order row is already stored with type 7 and
        // target_id 2, the match it pays for.
        Map<String, Object> order = BackendServer.table("order").get(0);
        assertEquals(7, ((Number) order.get("type")).intValue());
        assertEquals("2", String.valueOf(order.get("target_id")));
    }
}
