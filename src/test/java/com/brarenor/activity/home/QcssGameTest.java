/*
 * Tests the tournament page against data put into BackendServer before the page opens. It covers
 * the open-challenge list, accepting a challenge, the team-logo and banner links, the
 * finished-match tab and the ranking tab. listOf finds the list in whichever tab fragment is
 * attached, so each tab switch is idled before it is read.
 */
package com.brarenor.activity.home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.brarenor.BannerShowActivity;
import com.brarenor.R;
import com.brarenor.activity.book.TeamInfoActivity;
import com.brarenor.view.ConfirmDialog;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import backend.BackendServer;

public class QcssGameTest extends GameTestBase {

    /**
     * Returns the list of the first attached fragment of the given class; when none is attached it
     * throws an AssertionError, which is why callers idle the looper after switching tabs.
     */
    private static ListView listOf(QcssGameActivity screen, Class<? extends Fragment> cls) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return ((PullToRefreshListView) f.getView().findViewById(R.id.listview_refresh_listview)).getRefreshableView();
            }
        }
        throw new AssertionError(cls + " not shown");
    }

    @Test
    public void tournamentPageListsAcceptsFinishedAndRanking() {
        // team A entered and posted a challenge; A and C played one match already
        String a = userWithTeam("qcss_a", "东莞飞鹰");
        // Team A enters tournament 1 and posts one open challenge.
        reply("qcpk/post_ss_baoming", "token", a, "ss_id", "1");
        reply("qcpk/add_pks", "token", a, "ss_id", "1", "time", "2030-06-01 19:30", "adress", "东城体育馆", "cptype", "1", "mtype", "", "is_game", "0");
        String c = userWithTeam("qcss_c", "南城猛龙");
        reply("qcpk/post_ss_baoming", "token", c, "ss_id", "1");
        // A finished match goes straight into the table: team 1 (A) against team 2 (C), over at
        // 3:1; it feeds the finished tab and the ranking.
        BackendServer.put("pk", "{\"pk_num\":\"3\",\"ss_id\":\"1\",\"corps_id\":\"1\",\"pk_corps_id\":\"2\",\"type\":\"1\",\"uid\":\"5\","
                + "\"is_over\":1,\"step\":3,\"pk_over\":\"3:1\",\"time\":\"1906851600\",\"adress\":\"莞城体育馆\"}");
        // Team B is created but never entered, which is the case the accept flow below has to
        // handle.
        reply("user/add_corps", "token", signIn("qcss_b", "123456"), "title", "虎门蛟龙", "type", "1");

        QcssGameActivity screen = open(QcssGameActivity.class, new Intent().putExtra("id", "1"));
        ListView open = listOf(screen, QcssGameBookListFragment.class);
        // Only A's posted challenge is open, so the list settles at one row.
        idleUntil(() -> rows(open).getCount() == 1);
        assertEquals("东莞全城篮球联赛", text(screen, R.id.base_title_text));
        View row = rows(open).getView(0, null, open);
        assertEquals("发起方：东莞飞鹰", text(row, R.id.qcss_game_book_list_item_name));
        assertEquals("约战场次：2", text(row, R.id.qcss_game_book_list_item_count));
        assertEquals("比赛地点：东城体育馆", text(row, R.id.qcss_game_book_list_item_addr));

        // B's team has not entered: the app asks, then accepts with the sign-up
        row.findViewById(R.id.qcss_game_book_list_item_accept).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        confirm();
        idleUntil(() -> "应战成功，等待对方确认".equals(lastToast()));
        // Three sign-ups: A, C and now B; one yingzhan row for B's acceptance.
        assertEquals(3, BackendServer.table("ss_baoming").size());
        assertEquals(1, BackendServer.table("yingzhan").size());
        // The row's logo opens TeamInfoActivity with A's team id "1".
        row.findViewById(R.id.qcss_game_book_list_item_logo).performClick();
        ShadowLooper.idleMainLooper();
        Intent team = nextStarted();
        assertEquals(TeamInfoActivity.class.getName(), team.getComponent().getClassName());
        assertEquals("1", team.getStringExtra("id"));

        // the banner opens the tournament's page
        screen.findViewById(R.id.qcss_game_advent).performClick();
        Intent page = nextStarted();
        assertEquals(BannerShowActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("qcss", page.getStringExtra("from"));

        // finished matches
        screen.findViewById(R.id.qcss_game_over).performClick();
        ShadowLooper.idleMainLooper();
        ListView over = listOf(screen, QcssGameOverFragment.class);
        idleUntil(() -> rows(over).getCount() == 1);
        View done = rows(over).getView(0, null, over);
        assertEquals("3:1", text(done, R.id.qcss_game_over_list_item_score));

        // ranking: A won 3:1
        screen.findViewById(R.id.qcss_game_score_sort).performClick();
        ShadowLooper.idleMainLooper();
        ListView table = listOf(screen, QcssGameScoreSortFragment.class);
        // All three entered teams are ranked, with A first after its 3:1 win.
        idleUntil(() -> rows(table).getCount() == 3);
        View first = rows(table).getView(0, null, table);
        assertEquals("东莞飞鹰", text(first, R.id.qcss_game_score_sort_list_item_name));
        first.findViewById(R.id.qcss_game_score_sort_list_item_logo).performClick();
        ShadowLooper.idleMainLooper();
        // The ranking row's logo also opens A's team, id "1".
        assertEquals("1", nextStarted().getStringExtra("id"));
    }
}
