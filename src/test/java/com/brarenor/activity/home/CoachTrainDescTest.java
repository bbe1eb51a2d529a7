/*
 * Books a training course the same way CoachDescTest books a coach. A signed-in user opens the
 * course tab, enters the second course's detail page, likes it and pays by Alipay, and the test
 * then reads the peixun and order tables.
 */
package com.brarenor.activity.home;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.brarenor.AppTestBase;
import com.brarenor.R;

import org.junit.Test;

import java.util.Map;

import backend.BackendServer;

public class CoachTrainDescTest extends AppTestBase {

    @Test
    public void courseDetailLikeAndBook() {
        signIn("buyer01", "123456");
        CoachActivity coaches = open(CoachActivity.class);
        // The course tab must be selected before loaded can find CoachTrainFragment by its tag.
        coaches.findViewById(R.id.coach_train).performClick();
        ListView rows = CoachBrowseTest.loaded(coaches, "CoachTrainFragment").getRefreshableView();
        rowsOf(rows).getView(1, null, rows).findViewById(R.id.coach_train_item_book).performClick();
        CoachTrainDescActivity desc = open(CoachTrainDescActivity.class, nextStarted());
        assertEquals("少儿篮球暑期班", ((TextView) desc.findViewById(R.id.coach_train_desc_name)).getText().toString());

        TextView likes = (TextView) desc.findViewById(R.id.coach_train_desc_praise);
        likes.performClick();
        idleUntil(() -> "1".equals(likes.getText().toString()));
        assertEquals(1, ((Number) BackendServer.table("peixun").get(0).get("zan")).intValue());

        desc.findViewById(R.id.coach_train_desc_book).performClick();
        VenuePayActivity pay = open(VenuePayActivity.class, nextStarted());
        pay.findViewById(R.id.venue_pay_alipay).performClick();
        // The Alipay path reports failure as a toast, which serves as the signal that the order
        // row exists.
        idleUntil(() -> "支付失败".equals(lastToast()));
        Map<String, Object> order = BackendServer.table("order").get(0);
        assertEquals("1", order.get("target_id"));
        // Type 5 and a price of 800 mark a course order, while a coach order uses type 1.
        assertEquals(5, ((Number) order.get("type")).intValue());
        assertEquals(800, ((Number) order.get("pay_price")).intValue());
    }
}
