/*
 * Walks through the offline tournament screen for id 2: the schedule by round, the scorers and
 * cards, the group table and a team page. Before opening it, the test signs in as referee01 and
 * posts a result for match 1, so the score, scorers, cards and standings all come from that one
 * record. fragmentView finds a tab's fragment by class among those attached, since tabs are
 * switched by clicks rather than looked up by tag. reply, rows and text come from GameTestBase.
 */
package com.brarenor.activity.home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.brarenor.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

public class DownGameTest extends GameTestBase {

    /**
     * Returns the view of the first attached fragment of the given class. If that tab was never
     * added, it throws an AssertionError naming the class.
     */
    private static View fragmentView(DownGameActivity screen, Class<? extends Fragment> cls) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError(cls + " not shown");
    }

    @Test
    public void scheduleByDayShootersCardsTableAndTeam() {
        // the referee enters the first match: 智联雄鹰 2:1 华南猛虎, a yellow and a red card
        String referee = reply("public/login", "username", "referee01", "pass", "123456").get("token").getAsString();
        // vs1_jin "1,1" lists player 1 twice, giving the top scorer's 2 goals, and vs2_jin "4"
        // adds one more. A yellow card for player 3 and a red card for player 5 make two card
        // rows.
        reply("qcpk/post_down_pklog", "token", referee, "pk_id", "1", "vs1_fen", "2", "vs2_fen", "1",
                "vs1_jin", "1,1", "vs2_jin", "4", "vs1_huang", "3", "vs2_hong", "5");

        DownGameActivity screen = open(DownGameActivity.class, new Intent().putExtra("id", "2"));
        View schedule = fragmentView(screen, DownGameScheduleFragment.class);
        ListView matches = ((PullToRefreshListView) schedule.findViewById(R.id.listview_refresh_listview)).getRefreshableView();
        // Round one has two matches.
        idleUntil(() -> rows(matches).getCount() == 2);
        assertEquals("东莞企业足球线下赛", text(screen, R.id.base_title_text));
        assertEquals("第一轮", text(schedule, R.id.down_game_schedule_list_schedule_title));
        View first = rows(matches).getView(0, null, matches);
        assertEquals("2 : 1", text(first, R.id.down_game_schedule_list_item_score));
        assertEquals("A组", text(first, R.id.down_game_schedule_list_item_team));
        assertEquals("2030-06-01 15:00", text(first, R.id.down_game_schedule_list_item_time));
        // A team's logo opens its team page with s_id "2" and corps_id "1".
        first.findViewById(R.id.down_game_schedule_list_item_team1_logo).performClick();
        ShadowLooper.idleMainLooper();
        Intent tapped = nextStarted();
        assertEquals(DownGameTeamInfoActivity.class.getName(), tapped.getComponent().getClassName());
        assertEquals("2", tapped.getStringExtra("s_id"));
        assertEquals("1", tapped.getStringExtra("corps_id"));
        schedule.findViewById(R.id.down_game_schedule_list_right).performClick();
        assertEquals("第二轮", text(schedule, R.id.down_game_schedule_list_schedule_title));
        // The second round's match has no result yet, so it shows VS instead of a score.
        assertEquals("VS", text(rows(matches).getView(0, null, matches), R.id.down_game_schedule_list_item_score));
        schedule.findViewById(R.id.down_game_schedule_list_right).performClick();
        // A second right press stays on 第二轮, so the second round is the last one.
        assertEquals("第二轮", text(schedule, R.id.down_game_schedule_list_schedule_title));
        schedule.findViewById(R.id.down_game_schedule_list_left).performClick();
        // Pressing left returns to round one, which shows its date.
        assertEquals("2030-06-01", text(schedule, R.id.down_game_schedule_list_schedule_date));

        // shooters, then the yellow and red cards
        screen.findViewById(R.id.down_game_shoter_list).performClick();
        ShadowLooper.idleMainLooper();
        View shooters = fragmentView(screen, DownGameShoterListFragment.class);
        ListView shot = ((PullToRefreshListView) shooters.findViewById(R.id.listview_refresh_listview)).getRefreshableView();
        // Two scorers are listed: player 1 with 2 goals and player 4 with 1.
        idleUntil(() -> rows(shot).getCount() == 2);
        View top = rows(shot).getView(0, null, shot);
        assertEquals("张伟", text(top, R.id.down_game_shoter_list_item_name));
        assertEquals("2", text(top, R.id.down_game_shoter_list_item_num));
        shooters.findViewById(R.id.down_game_shoter_list_hhp).performClick();
        ListView cards = (ListView) shooters.findViewById(R.id.down_game_shoter_hhp_list);
        idleUntil(() -> cards.getAdapter() != null && cards.getAdapter().getCount() == 2);
        // Switching to cards hides the scorer layout and fills a separate list with the two cards.
        assertEquals(View.GONE, shooters.findViewById(R.id.down_game_shoter_list_layout).getVisibility());

        // group table; a team row opens the team's page
        screen.findViewById(R.id.down_game_score_list).performClick();
        ShadowLooper.idleMainLooper();
        ListView table = (ListView) fragmentView(screen, DownGameScoreListFragment.class)
                .findViewById(R.id.down_game_score_list_pinnedheaderlistview);
        // The table has six adapter entries, and the leader is read at position 1.
        idleUntil(() -> table.getAdapter().getCount() == 6);
        View leader = table.getAdapter().getView(1, null, table);
        assertEquals("智联雄鹰", text(leader, R.id.down_game_score_list_item_team_name));
        // The 2:1 win gives 智联雄鹰 3 points.
        assertEquals("3", text(leader, R.id.down_game_score_list_item_score));
        // A table row click opens the same team page as the logo, with the same extras.
        table.performItemClick(leader, 1, 0);
        Intent team = nextStarted();
        assertEquals("2", team.getStringExtra("s_id"));
        assertEquals("1", team.getStringExtra("corps_id"));
        DownGameTeamInfoActivity info = open(DownGameTeamInfoActivity.class, team);
        ListView members = (ListView) info.findViewById(R.id.down_game_team_info_listview);
        idleUntil(() -> members.getAdapter().getCount() == 3);
        assertEquals("智联雄鹰", text(info, R.id.down_game_team_info_name));
        // The team page lists three members, and the first one shows the 2 goals from the posted
        // result.
        assertEquals("2", text(members.getAdapter().getView(0, null, members), R.id.down_game_team_memeber_list_item_goal));
    }
}
