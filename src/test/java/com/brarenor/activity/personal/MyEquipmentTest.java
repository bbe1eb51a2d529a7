/*
 * Checks the equipment orders screen with one coin-only order and one cash order. It verifies each
 * row's fields and the share text a row hands on, including after a row view is rebound to the
 * other order.
 */
package com.brarenor.activity.personal;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.brarenor.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class MyEquipmentTest extends RecordsTestBase {

    /**
     * Clicks the row's share button, then the dialog's share-to-circle option. It returns the
     * "content" extra of the activity that this starts.
     */
    private String shared(View row) {
        row.findViewById(R.id.my_equipment_item_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_share_my_circle).performClick();
        return nextStarted().getStringExtra("content");
    }

    @Test
    public void ordersAndShareOfEachRow() {
        String me = signIn("coach01", "123456");
        // the first paid with coins only
        String first = reply("order/set_wxpay_order", "token", me, "type", "4", "id", "1", "pay_type", "1", "num", "1",
                "price", "399", "gold", "150", "pay_price", "0").get("order_id").getAsString();
        // The coin-only order still goes through paid() before it is listed. The cash order is
        // made and paid in one paidOrder call.
        paid(first);
        paidOrder(me, "4", "2", "129");
        MyEquipmentActivity screen = open(MyEquipmentActivity.class);
        ListView orders = list(screen);
        idleUntil(() -> count(orders) == 2);
        // Row 1 holds the first, coin-only order, and the later order sorts above it.
        View row = row(orders, 1);
        assertEquals("专业篮球鞋", text(row, R.id.my_equipment_item_name));
        assertEquals("订单号：" + first, text(row, R.id.my_equipment_item_orderno));
        // With pay_price 0, the price hint is INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, row.findViewById(R.id.my_equipment_item_price_hint).getVisibility());
        // The price sent as "399" appears in the text as 399.0.
        assertEquals("专业篮球鞋只要399.0元,还等什么，赶紧订购吧", shared(row));
        // the same row view shows the other order now
        rowsOf(orders).getView(0, row, orders);
        // Rebinding through convertView must set the hint back to VISIBLE and move the share text
        // to order 0. This catches state left over from the earlier order.
        assertEquals(View.VISIBLE, row.findViewById(R.id.my_equipment_item_price_hint).getVisibility());
        assertEquals("训练足球只要129.0元,还等什么，赶紧订购吧", shared(row));
    }
}
