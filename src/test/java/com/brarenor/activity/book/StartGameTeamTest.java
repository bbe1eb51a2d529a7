/*
 * Tests publishing a team challenge from StartGameTeamActivity. The start button is enabled only
 * after the user's team for the sport has loaded. Choosing the ranked type fetches the event name,
 * and the stored "pk" row must carry that event, the team and the area. The second test covers a
 * sport with no team, and then a sport whose team exists but has no ranked event.
 */
package com.brarenor.activity.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;

import com.brarenor.R;

import org.junit.Test;

import java.util.Map;

import backend.BackendServer;

public class StartGameTeamTest extends BookTestBase {

    @Test
    public void startARankedTeamChallengeThenItShowsInTheList() {
        // The team is created for sport "2", which is the sport the list and the start screen are
        // opened with.
        String teamId = team(signIn("me", "123456"), "南城猛龙", "2", "0");
        CityOrderTeamActivity list = open(CityOrderTeamActivity.class, TeamCreateTest.teamExtras("2", "0"));
        ListView rows = CityOrderTeamTest.list(list);
        list.findViewById(R.id.city_team_order_book).performClick();
        StartGameTeamActivity start = open(StartGameTeamActivity.class, nextStarted());
        // Enabling the start button is the signal that the user's team loaded; its name then shows
        // on the form.
        idleUntil(() -> start.findViewById(R.id.order_team_start_game).isEnabled());
        assertEquals("南城猛龙", CityOrderTeamTest.text(start, R.id.order_team_nickname));

        start.findViewById(R.id.order_team_game_type).performClick();
        pick(1);
        // Choosing the ranked type loads the sport's event from the server; its name shows once
        // the load is done.
        idleUntil(() -> CityOrderTeamTest.text(start, R.id.order_team_jifen_game).equals("足球积分挑战赛"));
        start.findViewById(R.id.order_team_day).performClick();
        pickFifteenthOfNextMonth(start);
        ((EditText) start.findViewById(R.id.order_team_venue)).setText("东城足球场");
        start.findViewById(R.id.order_team_area).performClick();
        // Area index 2 is stored as "1056".
        pick(2);
        start.findViewById(R.id.order_team_start_game).performClick();
        idleUntil(start::isFinishing);
        assertEquals("约战发布成功", lastToast());

        Map<String, Object> pk = BackendServer.table("pk").get(0);
        assertEquals("2", pk.get("pk_num"));
        assertEquals("2", pk.get("pk_type"));
        // The event id of the loaded ranked event is stored with the challenge.
        assertEquals("6", pk.get("huodong_id"));
        assertEquals(teamId, text(pk.get("corps_id")));
        assertEquals("1056", pk.get("area_id"));
        idleUntil(() -> rowsOf(rows).getCount() == 1);
        assertTrue(CityOrderTeamTest.text(rowsOf(rows).getView(0, null, rows), R.id.city_order_team_item_game_type)
                .contains("足球积分挑战赛"));
    }

    @Test
    public void noTeamOfTheSportAndNoRankedEvent() {
        String me = signIn("me", "123456");
        // Sport "3" has no team for this user, so the screen shows a toast and keeps the start
        // button disabled.
        StartGameTeamActivity start = open(StartGameTeamActivity.class, TeamCreateTest.teamExtras("3", "0"));
        idleUntil(() -> "您还没有该项目的球队".equals(lastToast()));
        assertFalse(start.findViewById(R.id.order_team_start_game).isEnabled());

        team(me, "羽毛球队", "3", "0");
        // A fresh screen is needed after creating the team, since the first one already finished
        // its check.
        StartGameTeamActivity again = open(StartGameTeamActivity.class, TeamCreateTest.teamExtras("3", "0"));
        idleUntil(() -> again.findViewById(R.id.order_team_start_game).isEnabled());
        again.findViewById(R.id.order_team_game_type).performClick();
        pick(1);
        settle();
        again.findViewById(R.id.order_team_jifen_game).performClick();
        // With no event loaded, both the event picker and the start button refuse, each with its
        // own toast.
        assertEquals("未获取到赛事信息，无法发起积分赛事", lastToast());
        again.findViewById(R.id.order_team_start_game).performClick();
        assertEquals("请选择积分赛事活动！", lastToast());
    }
}
