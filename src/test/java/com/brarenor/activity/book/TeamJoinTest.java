/*
 * Tests finding and joining a team. A search narrows the team list, the chosen row opens the team
 * home with its member count, game count and a button that calls the captain, a member's header
 * opens that member's profile, and the join button files an application. The second test checks
 * that a second join from a list row is refused. coachTeam has a seeded member create a basketball
 * team, which both tests use.
 */
package com.brarenor.activity.book;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.view.inputmethod.EditorInfo;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.brarenor.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Shadows;

import java.util.List;
import java.util.Map;

import backend.BackendServer;

public class TeamJoinTest extends BookTestBase {

    static ListView list(TeamJoinActivity screen) {
        return ((PullToRefreshListView) screen.findViewById(R.id.listview_refresh_listview)).getRefreshableView();
    }

    /** The seeded member 王教练 (phone 13800000001) as captain of a basketball team. */
    static String coachTeam() {
        // Logs in through the public/login endpoint only to get the coach's token, which becomes
        // the team's owner.
        String coach = reply("public/login", "username", "coach01", "pass", "123456").get("token").getAsString();
        return team(coach, "东城火箭", "1", "0");
    }

    @Test
    public void searchOpenTheTeamHomeCallTheCaptainSeeAMemberAndJoin() {
        String teamId = coachTeam();
        String rivalId = team(otherUser("rival"), "莞城飞鹰", "1", "0");
        // one challenge won and one drawn: two played by a team of one member
        String coach = reply("public/login", "username", "coach01", "pass", "123456").get("token").getAsString();
        result(teamPk(coach, "1", day(1, "10:00"), "1055", "0"), "pk_corps_id", rivalId, 1, "2");
        result(teamPk(coach, "1", day(2, "10:00"), "1055", "0"), "pk_corps_id", rivalId, 3, "2");
        signIn("me", "123456");
        // The call permission is granted so the call button can start an ACTION_CALL intent.
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);

        TeamJoinActivity join = open(TeamJoinActivity.class, TeamCreateTest.teamExtras("1", "0"));
        ListView rows = list(join);
        // Both teams of sport "1" are listed before the search.
        idleUntil(() -> rowsOf(rows).getCount() == 2);
        EditText search = (EditText) join.findViewById(R.id.search_content);
        search.requestFocus();
        Shadows.shadowOf(join).setCurrentFocus(search);
        search.setText("火箭");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idleUntil(() -> rowsOf(rows).getCount() == 1);
        // Position 1 is the first data row, after the list's header row.
        rows.performItemClick(null, 1, 1);
        Intent next = nextStarted();
        assertEquals(teamId, next.getStringExtra("id"));

        TeamInfoActivity home = open(TeamInfoActivity.class, next);
        idleUntil(() -> CityOrderTeamTest.text(home, R.id.team_info_name).equals("队名：东城火箭"));
        // The team has only its captain, and both seeded challenges count toward its game total.
        assertEquals("队员（1人）", CityOrderTeamTest.text(home, R.id.team_info_member_num));
        assertEquals("约战场次：2", CityOrderTeamTest.text(home, R.id.team_info_game_count));
        home.findViewById(R.id.team_info_phone_call).performClick();
        Intent call = nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(Uri.parse("tel:13800000001"), call.getData());

        ((ViewGroup) home.findViewById(R.id.team_info_member)).getChildAt(0)
                .findViewById(R.id.team_member_item_header).performClick();
        MemberInfoActivity member = open(MemberInfoActivity.class, nextStarted());
        idleUntil(() -> CityOrderTeamTest.text(member, R.id.member_info_nickname).equals("王教练"));
        assertEquals("王教练", CityOrderTeamTest.text(member, R.id.base_title_text));
        assertEquals("男", CityOrderTeamTest.text(member, R.id.member_info_sex));
        assertEquals("26岁~30岁", CityOrderTeamTest.text(member, R.id.member_info_age));
        assertEquals("篮球", CityOrderTeamTest.text(member, R.id.member_info_sport_tag));

        home.findViewById(R.id.team_info_join).performClick();
        idleUntil(home::isFinishing);
        assertEquals("申请已提交，等待队长审核", lastToast());
        // Index 2 is the new application: the two rows before it belong to the two teams, and the
        // application starts with status "0".
        List<Map<String, Object>> applied = BackendServer.table("corps_user");
        assertEquals("0", text(applied.get(2).get("status")));
        assertEquals(teamId, text(applied.get(2).get("corps_id")));
    }

    @Test
    public void joinFromTheRowThenAgainIsRefused() {
        coachTeam();
        signIn("me", "123456");
        TeamJoinActivity join = open(TeamJoinActivity.class, TeamCreateTest.teamExtras("1", "0"));
        ListView rows = list(join);
        idleUntil(() -> rowsOf(rows).getCount() == 1);
        rowsOf(rows).getView(0, null, rows).findViewById(R.id.team_list_item_join).performClick();
        idleUntil(() -> "申请已提交，等待队长审核".equals(lastToast()));
        rowsOf(rows).getView(0, null, rows).findViewById(R.id.team_list_item_join).performClick();
        idleUntil(() -> "您已申请加入，请等待审核".equals(lastToast()));
        // Only the coach's row and the first application exist; the refused second join stores
        // nothing.
        assertEquals(2, BackendServer.table("corps_user").size());
    }
}
