/*
 * Tests VenueSearchActivity, opened from the booking page's search button. A name search for 南城,
 * with 11 extra football venues seeded, fills a first page of 10 rows and reaches 12 after a
 * pull-up. A second search after paging starts again from page 1 and shows one badminton venue.
 * The row's book button then opens the venue detail, carrying the row's bean.
 */
package com.brarenor.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.brarenor.AppTestBase;
import com.brarenor.R;
import com.brarenor.bean.VenueBean;
import com.brarenor.utils.AppPreferences;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;

public class VenueSearchTest extends AppTestBase {

    @Test
    public void searchByNameOverPagesThenSearchAgain() {
        VenueBookTest.addFootballVenues(11);
        AppPreferences.getInstance(app).setCityId("79");
        VenueBookActivity book = open(VenueBookActivity.class);
        book.findViewById(R.id.venue_book_search).performClick();
        VenueSearchActivity search = open(VenueSearchActivity.class, nextStarted());
        final PullToRefreshListView list = (PullToRefreshListView) search.findViewById(R.id.listview_refresh_listview);
        EditText keyword = (EditText) search.findViewById(R.id.venue_search_content);

        keyword.setText("南城");
        search.findViewById(R.id.venue_search_submit).performClick();
        // The first page holds 10 of the matches.
        idleUntil(() -> VenueBookTest.titles(list).size() == 10);
        list.performPullUp();
        // 12 in all: the 11 seeded football venues plus 南城篮球馆, which the backend already holds.
        idleUntil(() -> VenueBookTest.titles(list).size() == 12);
        assertTrue(VenueBookTest.titles(list).contains("南城篮球馆"));

        // a new search after loading more starts again at page 1
        keyword.setText("羽毛球");
        search.findViewById(R.id.venue_search_submit).performClick();
        idleUntil(() -> VenueBookTest.titles(list).size() == 1);
        assertEquals("东城羽毛球中心", VenueBookTest.titles(list).get(0));

        // the row's book button opens the detail
        ListView rows = list.getRefreshableView();
        // The row view is built directly from the wrapped adapter at position 0, so its book
        // button can be clicked without a laid-out list.
        View row = ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter().getView(0, null, rows);
        row.findViewById(R.id.venue_book_item_book).performClick();
        Intent desc = nextStarted();
        assertEquals(VenueDescActivity.class.getName(), desc.getComponent().getClassName());
        assertEquals("东城羽毛球中心", ((VenueBean) desc.getSerializableExtra("bean")).getTitle());
    }
}
