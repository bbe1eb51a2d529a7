/*
 * Robolectric tests of the venue list in VenueBookActivity. Venues are seeded into BackendServer's
 * "changdi" table, the city id is stored, and the activity is opened. The tests then wait for the
 * pull-to-refresh list to load its pages and drive the area, price and rating dialogs and the
 * sport check boxes, checking the count and order of titles after each step. A second test checks
 * that a "sport_id" extra pre-checks the matching sport box. The titles and addFootballVenues
 * helpers are shared with the other venue tests.
 */
package com.brarenor.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.brarenor.AppTestBase;
import com.brarenor.R;
import com.brarenor.bean.VenueBean;
import com.brarenor.utils.AppPreferences;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

public class VenueBookTest extends AppTestBase {

    /**
     * Puts count football venues in city 79, area 1055, titled 南城足球场1 up to count. For i = 9 the
     * price is 109 and fen is 3.9, so for these nine rows price and rating both rise with i, which
     * gives known orders for the sorts.
     */
    static void addFootballVenues(int count) {
        for (int i = 1; i <= count; i++) {
            BackendServer.put("changdi", "{\"title\":\"南城足球场" + i + "\",\"type\":2,\"city_id\":79,\"area_id\":1055,"
                    + "\"price\":" + (100 + i) + ",\"md_price\":\"120\",\"fen\":3." + i + ",\"is_ding\":1,\"adress\":\"南城\"}");
        }
    }

    /**
     * The list wraps its data adapter in a HeaderViewListAdapter, so the wrapped adapter is read
     * to count only data rows, each cast to VenueBean.
     */
    static List<String> titles(PullToRefreshListView list) {
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getRefreshableView().getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getWrappedAdapter().getCount(); i++) {
            titles.add(((VenueBean) adapter.getWrappedAdapter().getItem(i)).getTitle());
        }
        return titles;
    }

    /**
     * Clicks a row of the latest dialog's check list, using row as both the position and the id.
     */
    private static void pick(int row) {
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.checkdialog_list)).performItemClick(null, row, row);
    }

    @Test
    public void venuesFilterAndPage() {
        addFootballVenues(9);
        // the home tab has stored its city (东莞) before any venue screen opens
        AppPreferences.getInstance(app).setCityId("79");
        cityImportDone();
        VenueBookActivity book = open(VenueBookActivity.class);
        final PullToRefreshListView list = (PullToRefreshListView) book.findViewById(R.id.listview_refresh_listview);
        // Only nine venues are seeded but the first page shows 10, so the backend already holds
        // venues in city 79. After the pull-up there are 12 in all.
        idleUntil(() -> titles(list).size() == 10);
        list.performPullUp();
        idleUntil(() -> titles(list).size() == 12);
        // A further pull-up still returns true, but the count stays at 12 once it finishes.
        assertTrue(list.performPullUp());
        idleUntil(() -> !list.isRefreshing());
        assertEquals(12, titles(list).size());

        // area 南城街道 (row 2 after 不限 and 莞城街道), newest first; then price low to high
        book.findViewById(R.id.venue_book_area).performClick();
        pick(2);
        // Exactly the nine seeded rows are in this area. The last one inserted, 南城足球场9, comes
        // first.
        idleUntil(() -> titles(list).size() == 9);
        assertEquals("南城足球场9", titles(list).get(0));
        book.findViewById(R.id.venue_book_price).performClick();
        pick(0);
        // Price low to high puts 南城足球场1, at price 101, first.
        idleUntil(() -> titles(list).get(0).equals("南城足球场1"));
        // rating high to low
        book.findViewById(R.id.venue_book_pf).performClick();
        pick(1);
        // Rating high to low puts fen 3.9, 南城足球场9, first.
        idleUntil(() -> titles(list).get(0).equals("南城足球场9"));

        // the sport bar: badminton has no venue in that area; unchecked again, all sports
        CheckBox badminton = (CheckBox) book.findViewById(3);
        badminton.performClick();
        idleUntil(() -> titles(list).isEmpty());
        badminton.performClick();
        idleUntil(() -> titles(list).size() == 9);

        // a row opens its detail
        list.getRefreshableView().performItemClick(null, 1, 0);
        Intent desc = nextStarted();
        assertEquals(VenueDescActivity.class.getName(), desc.getComponent().getClassName());
        assertEquals("南城足球场9", ((VenueBean) desc.getSerializableExtra("bean")).getTitle());
    }

    @Test
    public void sportFromTheHubIsPreselected() {
        Intent intent = new Intent();
        intent.putExtra("sport_id", "3");
        VenueBookActivity book = open(VenueBookActivity.class, intent);
        final PullToRefreshListView list = (PullToRefreshListView) book.findViewById(R.id.listview_refresh_listview);
        assertTrue(((CheckBox) book.findViewById(3)).isChecked());
        // With badminton pre-selected, only one venue, 东城羽毛球中心, comes back.
        idleUntil(() -> titles(list).size() == 1);
        assertEquals("东城羽毛球中心", titles(list).get(0));
    }
}
