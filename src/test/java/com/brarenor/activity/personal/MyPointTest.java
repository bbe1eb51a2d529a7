/*
 * Exercises the coin exchange screens. It covers a twelve-item list paged ten at a time, a failed
 * refresh followed by a page load, the exchange form's checks in order, the balance afterwards,
 * and the exchange history detail.
 */
package com.brarenor.activity.personal;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.brarenor.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;

import java.util.Map;

import backend.BackendServer;

public class MyPointTest extends RecordsTestBase {

    private static void type(MyPointExchangedActivity form, int id, String value) {
        ((EditText) form.findViewById(id)).setText(value);
    }

    /**
     * Asserts the toast straight after the click, so it only suits checks the form makes before
     * any request.
     */
    private static void submit(MyPointExchangedActivity form, String toast) {
        form.findViewById(R.id.my_point_exchanged_submit).performClick();
        assertEquals(toast, lastToast());
    }

    /** Signs in, adds 9 items to the seeded 3 and opens the list on its first page of 10. */
    private MyPointActivity openFirstPageOfTwelve() {
        signIn("coach01", "123456");
        for (int i = 1; i <= 9; i++) {
            // Each put adds a duihuan row with c_num 10, y_num 0 and gold 20, and the names differ
            // only by the counter.
            BackendServer.put("duihuan", "{\"name\":\"运动毛巾" + i + "\",\"img\":\"/img/dh1.png\",\"adress\":\"南城\","
                    + "\"c_num\":10,\"y_num\":0,\"gold\":20}");
        }
        MyPointActivity points = open(MyPointActivity.class);
        // Ten rows means the first page is in. The other two wait for a pull-up.
        idleUntil(() -> count(list(points)) == 10);
        return points;
    }

    @Test
    public void failedRefreshThenNextPageKeepsTheRows() {
        MyPointActivity points = openFirstPageOfTwelve();
        ListView items = list(points);
        PullToRefreshListView refresh = (PullToRefreshListView) points.findViewById(R.id.listview_refresh_listview);
        // After a failed refresh, the next page must still add to the ten rows rather than drop
        // them, so 10 + 2 gives 12.
        failRefresh(refresh);
        refresh.performPullUp();
        idleUntil(() -> count(items) == 12);
    }

    @Test
    public void pagedItemsExchangeChecksThenHistory() {
        MyPointActivity points = openFirstPageOfTwelve();
        ListView items = list(points);
        assertEquals("我的运动币：200", text(points, R.id.my_point_point));
        ((PullToRefreshListView) points.findViewById(R.id.listview_refresh_listview)).performPullUp();
        idleUntil(() -> count(items) == 12);

        // Row 11, the last row, is the first seeded item, which is duihuan table row 0 checked
        // below.
        tapRow(items, 11);
        Intent detail = nextStarted();
        // The balance of 200 is passed on as myGold.
        assertEquals(200, detail.getIntExtra("myGold", 0));
        MyPointDescActivity desc = open(MyPointDescActivity.class, detail);
        desc.findViewById(R.id.base_title_text2).performClick();
        MyPointExchangedActivity form = open(MyPointExchangedActivity.class, nextStarted());
        assertEquals("商品名称：运动水杯", text(form, R.id.my_point_exchanged_good_name));
        submit(form, "请输入兑换数量");
        type(form, R.id.my_point_exchanged_num, "101");
        // 101 is over the item's stock.
        submit(form, "兑换数量已超过最大库存，无法兑换!");
        type(form, R.id.my_point_exchanged_num, "5");
        // The cost of 2 units takes the balance from 200 to 100, so each unit costs 50. Five units
        // would cost 250, which is more than 200.
        submit(form, "亲，您兜里的余额不足以兑换哟，请继续努力或及时充值哦!");
        type(form, R.id.my_point_exchanged_num, "2");
        type(form, R.id.my_point_exchanged_name, "王教练");
        type(form, R.id.my_point_exchanged_phone, "12345");
        // 12345 fails the phone check, and 13800000001 passes it.
        submit(form, "输入的电话号码格式不对");
        type(form, R.id.my_point_exchanged_phone, "13800000001");
        submit(form, "请选择收货地址");
        // Choosing self pickup clears the address check.
        form.findViewById(R.id.my_point_exchanged_gettype_self).performClick();
        // submit() is not used here because the success toast only comes once the request returns
        // and the form finishes.
        form.findViewById(R.id.my_point_exchanged_submit).performClick();
        idleUntil(form::isFinishing);
        assertEquals("兑换成功", lastToast());
        // The list screen shows the lowered balance without being reopened.
        assertEquals("我的运动币：100", text(points, R.id.my_point_point));
        Map<String, Object> item = BackendServer.table("duihuan").get(0);
        // y_num counts exchanged units, which is now 2.
        assertEquals(2, ((Number) item.get("y_num")).intValue());

        points.findViewById(R.id.my_point_list).performClick();
        MyPointExchangeHistoryActivity history = open(MyPointExchangeHistoryActivity.class, nextStarted());
        ListView done = list(history);
        idleUntil(() -> count(done) == 1);
        tapRow(done, 0);
        MyPointExchangeInfoActivity info = open(MyPointExchangeInfoActivity.class, nextStarted());
        assertEquals("运动水杯", text(info, R.id.my_point_exchange_info_wpmc));
        assertEquals("自提", text(info, R.id.my_point_exchange_info_gettype));
        assertEquals("未处理", text(info, R.id.my_point_exchange_info_status));
        // The record's gold is the total paid: 2 × 50 = 100.
        assertEquals("100", text(info, R.id.my_point_exchange_info_gold));
    }
}
