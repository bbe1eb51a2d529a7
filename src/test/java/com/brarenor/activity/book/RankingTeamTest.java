/*
 * Checks the team ranking screen: finished team challenges between two teams are seeded, and the
 * screen lists teams by match type with their win rate and game count, reloading when the type
 * switch changes.
 */
package com.brarenor.activity.book;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.RadioButton;

import com.brarenor.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;

public class RankingTeamTest extends BookTestBase {

    @Test
    public void teamRankingPerMatchType() {
        String rival = otherUser("rival");
        String rockets = team(rival, "东城火箭", "1", "0");
        String me = signIn("me", "123456");
        String dragons = team(me, "南城猛龙", "1", "0");
        // 3v3: the dragons beat the rockets. 5v5: the rockets won twice.
        result(teamPk(me, "1", day(-3, "19:00"), "", "0"), "pk_corps_id", rockets, 1, "1");
        result(teamPk(rival, "1", day(-2, "19:00"), "", "0"), "pk_corps_id", dragons, 1, "2");
        result(teamPk(me, "1", day(-1, "19:00"), "", "0"), "pk_corps_id", rockets, 2, "2");

        RankingTeamActivity screen = open(RankingTeamActivity.class, TeamCreateTest.teamExtras("1", "0"));
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.listview_refresh_listview)).getRefreshableView();
        // Two teams play in the first match type, so two rows mark a finished load.
        idleUntil(() -> rowsOf(list).getCount() == 2);
        assertEquals("3v3高校赛", ((RadioButton) screen.findViewById(R.id.ranking_company_btn1)).getText().toString());
        // The dragons won the only game of this type, so they lead with 100%.
        assertEquals("南城猛龙", RankingPersonalTest.row(list, 0, R.id.ranking_company_item_name));
        assertEquals("100%", RankingPersonalTest.row(list, 0, R.id.ranking_company_item_win));

        // After switching, the rockets lead with their two games, and the dragons, who lost both,
        // show 0%.
        screen.findViewById(R.id.ranking_company_btn2).performClick();
        idleUntil(() -> RankingPersonalTest.row(list, 0, R.id.ranking_company_item_name).equals("东城火箭"));
        assertEquals("2", RankingPersonalTest.row(list, 0, R.id.ranking_company_item_count));
        assertEquals("0%", RankingPersonalTest.row(list, 1, R.id.ranking_company_item_win));
    }
}
