/*
 * Tests the team side of the booking screens: the city team-challenge list with its area and
 * project filters, and accepting a challenge from a list row or from the detail screen. Each test
 * first seeds teams and challenges for a second user, then signs in as "me", opens the screen and
 * waits for server-backed lists or toasts. Backend tables are read afterwards to confirm what was
 * stored. The three static helpers are also used by StartGameTeamTest and TeamJoinTest.
 */
package com.brarenor.activity.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brarenor.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;

import java.util.List;
import java.util.Map;

import backend.BackendServer;

public class CityOrderTeamTest extends BookTestBase {

    /**
     * Returns the inner ListView that the pull-to-refresh wrapper holds, because rows and item
     * clicks belong to that view and not to the wrapper.
     */
    static ListView list(CityOrderTeamActivity screen) {
        return ((PullToRefreshListView) screen.findViewById(R.id.listview_refresh_listview)).getRefreshableView();
    }

    /**
     * Reads a TextView's text under any root, such as a row view built from the adapter.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Searches the activity's whole decor view, so ids anywhere on the window can be found.
     */
    static String text(android.app.Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    @Test
    public void browseAndFilterTeamChallenges() {
        String rival = otherUser("rival");
        team(rival, "东城火箭", "1", "0");
        team(rival, "企业篮球队", "1", "1");
        // The three challenges differ in area (1054, 1055) and in the last argument; the one whose
        // last argument is "1" stays out of the first list of two.
        teamPk(rival, "1", day(2, "19:00"), "1054", "0");
        teamPk(rival, "1", day(3, "19:00"), "1055", "0");
        teamPk(rival, "1", day(4, "19:00"), "1055", "1");
        signIn("me", "123456");

        CityOrderTeamActivity screen = open(CityOrderTeamActivity.class, TeamCreateTest.teamExtras("1", "0"));
        ListView list = list(screen);
        // The list fills asynchronously, so the test waits for exactly the two matching rows
        // instead of asserting at once.
        idleUntil(() -> rowsOf(list).getCount() == 2);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.city_team_order_create).getVisibility());
        View row = rowsOf(list).getView(0, null, list);
        // Drops everything up to the last full-width colon, so only the seeded venue is compared
        // and the label prefix is ignored.
        assertEquals("篮球场", text(row, R.id.city_order_team_item_game_addr).replaceAll(".*：", ""));

        screen.findViewById(R.id.city_team_order_area).performClick();
        // Picking the second area leaves one of the two challenges; picking index 0 afterwards
        // restores both.
        pick(1);
        idleUntil(() -> rowsOf(list).getCount() == 1);
        screen.findViewById(R.id.city_team_order_area).performClick();
        pick(0);
        idleUntil(() -> rowsOf(list).getCount() == 2);
        screen.findViewById(R.id.city_team_order_project).performClick();
        pick(1);
        // The project filter both changes the label and reloads, so the wait checks both; the
        // single row left is the challenge seeded with last argument "1".
        idleUntil(() -> rowsOf(list).getCount() == 1 && text(screen, R.id.city_team_order_project_text).equals("企业约赛"));
        // The create button depends on the company flag passed in: visible for "0", gone for "1".
        assertEquals(View.GONE, open(CityOrderTeamActivity.class, TeamCreateTest.teamExtras("1", "1"))
                .findViewById(R.id.city_team_order_create).getVisibility());
    }

    @Test
    public void acceptFromTheRowAndFromTheDetailWithTheOwnTeamShown() {
        String rival = otherUser("rival");
        team(rival, "东城火箭", "1", "0");
        teamPk(rival, "1", day(2, "19:00"), "1054", "0");
        teamPk(rival, "1", day(3, "19:00"), "1054", "0");
        // Unlike the first test, "me" owns a team of sport "1", which accepting requires.
        team(signIn("me", "123456"), "南城猛龙", "1", "0");

        CityOrderTeamActivity screen = open(CityOrderTeamActivity.class, TeamCreateTest.teamExtras("1", "0"));
        ListView list = list(screen);
        idleUntil(() -> rowsOf(list).getCount() == 2);
        rowsOf(list).getView(0, null, list).findViewById(R.id.city_order_team_item_accept).performClick();
        idleUntil(() -> "应战成功，等待对方确认".equals(lastToast()));

        // Position 2 is the second data row, because the refreshable list puts one header row
        // ahead of the data.
        list.performItemClick(null, 2, 2);
        Intent next = nextStarted();
        assertEquals(AcceptTeamActivity.class.getName(), next.getComponent().getClassName());
        AcceptTeamActivity detail = open(AcceptTeamActivity.class, next);
        idleUntil(() -> text(detail, R.id.info_personal_nickname).equals("南城猛龙"));
        assertEquals("东城火箭", text(detail, R.id.info_team_name));
        assertEquals("篮球·应战", text(detail, R.id.base_title_text));
        detail.findViewById(R.id.accept_team_do).performClick();
        idleUntil(detail::isFinishing);

        // Two rows are expected, one from the row button and one from the detail; index 1 is the
        // detail's, so it must carry the opened challenge id and my team's id.
        List<Map<String, Object>> accepted = BackendServer.table("yingzhan");
        assertEquals(2, accepted.size());
        assertEquals(next.getStringExtra("id"), text(accepted.get(1).get("pk_id")));
        assertEquals(lastId("corps"), text(accepted.get(1).get("corps_id")));
    }

    @Test
    public void withoutATeamOfTheSportTheDetailRefusesToAccept() {
        String rival = otherUser("rival");
        team(rival, "东城火箭", "1", "0");
        String pk = teamPk(rival, "1", day(2, "19:00"), "1054", "0");
        signIn("me", "123456");
        // Opens the detail directly with only a challenge id, since "me" has no team to reach it
        // from the list.
        AcceptTeamActivity detail = open(AcceptTeamActivity.class, new Intent().putExtra("id", pk));
        idleUntil(() -> "您还没有该项目的球队，无法应战".equals(lastToast()));
        // The accept button stays disabled once the no-team toast is shown.
        assertFalse(detail.findViewById(R.id.accept_team_do).isEnabled());
    }
}
