/*
 * Checks the personal ranking screen: finished personal challenges are seeded, then the screen
 * lists players with their win rate for each match type and reloads when the type switch changes.
 * The row helper is also used by RankingTeamTest.
 */
package com.brarenor.activity.book;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.brarenor.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;

public class RankingPersonalTest extends BookTestBase {

    /**
     * Builds the row view fresh from the adapter at the given index and reads one TextView from
     * it, so it reflects the current data even if the row is not laid out.
     */
    static String row(ListView list, int index, int viewId) {
        return ((TextView) rowsOf(list).getView(index, null, list).findViewById(viewId)).getText().toString();
    }

    @Test
    public void rankingPerMatchTypeWithItsSwitch() {
        String rival = otherUser("rival");
        String other = otherUser("other");
        String me = signIn("me", "123456");
        // Men's singles: rival beat me twice. Women's singles: other beat rival once.
        result(personalPk(rival, "3", day(-3, "10:00"), ""), "pk_uid", uid(me), 1, "1");
        result(personalPk(me, "3", day(-2, "10:00"), ""), "pk_uid", uid(rival), 2, "1");
        result(personalPk(rival, "3", day(-1, "10:00"), ""), "pk_uid", uid(other), 2, "2");

        RankingPersonalActivity screen = open(RankingPersonalActivity.class, CityOrderPersonalTest.extras("3", ""));
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.listview_refresh_listview)).getRefreshableView();
        // Each match type seeded here has two players, so two rows mark a finished load.
        idleUntil(() -> rowsOf(list).getCount() == 2);
        assertEquals("男子单打", ((RadioButton) screen.findViewById(R.id.ranking_personal_btn1)).getText().toString());
        assertEquals("昵称：rival", row(list, 0, R.id.ranking_personal_item_name));
        assertEquals("100%", row(list, 0, R.id.ranking_personal_item_win));
        assertEquals("0%", row(list, 1, R.id.ranking_personal_item_win));

        // The second switch reloads for the other match type; the wait checks the new top name
        // because the row count stays at two.
        screen.findViewById(R.id.ranking_personal_btn2).performClick();
        idleUntil(() -> row(list, 0, R.id.ranking_personal_item_name).equals("昵称：other"));
        assertEquals(2, rowsOf(list).getCount());
        assertEquals("昵称：rival", row(list, 1, R.id.ranking_personal_item_name));
    }
}
