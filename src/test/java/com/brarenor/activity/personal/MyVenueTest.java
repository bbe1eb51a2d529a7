/*
 * Drives the personal venue screens against the in-process BackendServer. One test pays a venue
 * order, rates it through the appraise dialog, and checks the comment row and venue score the
 * backend stores. The other seeds eleven venues for one owner, checks that a pull-up loads the
 * second page, and checks that the title button starts venue registration.
 */
package com.brarenor.activity.personal;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import com.brarenor.R;
import com.brarenor.activity.home.VenueRegistActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

public class MyVenueTest extends RecordsTestBase {

    @Test
    public void venueOrderIsRated() {
        String me = signIn("coach01", "123456");
        // Order type "3" for target "1" at price "60"; the row must later show that price as
        // "60元".
        String orderId = paidOrder(me, "3", "1", "60");
        MyVenueActivity screen = open(MyVenueActivity.class);
        ListView orders = list(screen);
        // The list fills asynchronously, so the assertions wait until exactly one row is loaded.
        idleUntil(() -> count(orders) == 1);
        assertEquals("60元", text(row(orders, 0), R.id.my_venue_item_price));
        row(orders, 0).findViewById(R.id.my_venue_item_appraise).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.dialog_appraise_ratingbar)).setRating(4);
        ((EditText) dialog.findViewById(R.id.dialog_appraise_content)).setText("场地干净");
        dialog.findViewById(R.id.dialog_appraise_confirm).performClick();
        idleUntil(() -> "评价成功".equals(lastToast()));
        assertEquals(orderId, BackendServer.table("order_comment").get(0).get("order_id"));
        // The rating of 4 set on the bar must reach fen of the first changdi row; delta 0 demands
        // exactly 4.0.
        assertEquals(4.0, ((Number) BackendServer.table("changdi").get(0).get("fen")).doubleValue(), 0);
    }

    @Test
    public void ownVenuesLoadTheirLastPageAndRegistrationOpens() {
        signIn("coach01", "123456");
        // Eleven venues is one more than a first page of ten, so the pull-up must add exactly one
        // row.
        for (int i = 1; i <= 11; i++) {
            BackendServer.put("changdi", "{\"title\":\"南城球场" + i + "\",\"uid\":\"1\",\"price\":50,\"type\":1}");
        }
        VenueManagerActivity screen = open(VenueManagerActivity.class);
        ListView venues = list(screen);
        idleUntil(() -> count(venues) == 10);
        ((PullToRefreshListView) screen.findViewById(R.id.listview_refresh_listview)).performPullUp();
        idleUntil(() -> count(venues) == 11);
        // Row 10, the eleventh, must hold 南城球场1, the first inserted, so the first venue inserted
        // comes last in the list.
        assertEquals("南城球场1", text(row(venues, 10), R.id.venue_manager_item_name));
        screen.findViewById(R.id.base_title_text2).performClick();
        assertEquals(VenueRegistActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
