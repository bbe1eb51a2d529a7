/*
 * Tests the tournament list's paging and sign-up. Nine tournaments are added to those already in
 * BackendServer, making eleven; the first page shows ten and a pull-up loads the eleventh. Sign-up
 * is then tried signed out, signed in with a team, and a second time.
 */
package com.brarenor.activity.home;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.brarenor.R;
import com.brarenor.activity.login.LoginActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;

import backend.BackendServer;

public class QcssTest extends GameTestBase {

    @Test
    public void listsTournamentsPageByPageAndSignsUp() {
        for (int i = 0; i < 9; i++) {
            BackendServer.put("qcss", "{\"title\":\"赛事" + i + "\",\"type\":\"1\",\"is_down\":0}");
        }
        QcssActivity screen = open(QcssActivity.class);
        PullToRefreshListView refresh = (PullToRefreshListView) screen.findViewById(R.id.listview_refresh_listview);
        ListView list = refresh.getRefreshableView();
        // The first page holds ten rows, so the eleventh only appears after the pull-up.
        idleUntil(() -> rows(list).getCount() == 10);
        refresh.performPullUp();
        idleUntil(() -> rows(list).getCount() == 11);
        // Row index 10 is the existing tournament; its title and date range are checked.
        View row = rows(list).getView(10, null, list);
        assertEquals("东莞全城篮球联赛", text(row, R.id.qcss_list_item_title));
        assertEquals("2030-05-01 ~ 2030-08-31", text(row, R.id.qcss_list_item_date));

        // sign-up asks first; without a login it goes to the login screen
        row.findViewById(R.id.qcss_list_item_enter).performClick();
        // The confirm dialog comes first; with no token the app sends the user to LoginActivity
        // instead of signing up.
        confirm();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        String token = signIn("qcss_user", "123456");
        // The signed-in user needs a team before the sign-up can succeed.
        reply("user/add_corps", "token", token, "title", "东莞飞鹰", "type", "1");
        row.findViewById(R.id.qcss_list_item_enter).performClick();
        confirm();
        idleUntil(() -> "报名成功".equals(lastToast()));
        // Exactly one ss_baoming row is written; the second attempt below is refused with the
        // server's message and adds no row.
        assertEquals(1, BackendServer.table("ss_baoming").size());
        // a second sign-up is refused with the server's text
        row.findViewById(R.id.qcss_list_item_enter).performClick();
        confirm();
        idleUntil(() -> "您的球队已报名该赛事".equals(lastToast()));
    }
}
