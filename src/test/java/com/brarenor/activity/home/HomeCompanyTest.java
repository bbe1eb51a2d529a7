/*
 * Tests the company home screen for company id 1. It checks the recommended list, title and banner
 * count, then the game, team and guessing tabs. On those tabs it accepts a challenge, asks to join
 * a team and finally asks to join the company itself. Data owned by other members is set up by
 * calling the backend directly as them, while the signed-in buyer01 drives the screen.
 */
package com.brarenor.activity.home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.brarenor.AppTestBase;
import com.brarenor.R;
import com.brarenor.bean.HotGameBean;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import backend.BackendServer;

public class HomeCompanyTest extends AppTestBase {

    /** Calls the backend as another member would from their own phone. */
    static String as(String account, String path, String... form) {
        // Logs in with the shared password and takes the token from the login reply. The form must
        // hold key-value pairs of even length, or the loop reads past its end.
        Map<String, String> login = new HashMap<>();
        login.put("username", account);
        login.put("pass", "123456");
        Map<String, String> params = new HashMap<>();
        // The token goes in first, so a "token" pair in the form would replace it.
        params.put("token", new Gson().fromJson(BackendServer.call("public/login", login), JsonObject.class)
                .get("token").getAsString());
        for (int i = 0; i < form.length; i += 2) {
            params.put(form[i], form[i + 1]);
        }
        return BackendServer.call(path, params);
    }

    /**
     * Opens a tab and returns its list once it shows exactly the expected number of rows.
     */
    private static ListView tab(HomeCompanyActivity screen, int tab, int list, int rows) {
        screen.findViewById(tab).performClick();
        ListView view = ((PullToRefreshListView) screen.findViewById(list)).getRefreshableView();
        idleUntil(() -> rowsOf(view).getCount() == rows);
        return view;
    }

    @Test
    public void companyTabsAcceptJoinTeamAndJoinCompany() {
        // company01 sets up a company basketball team and a company challenge dated one day ahead,
        // now in seconds plus 86400.
        as("company01", "user/add_corps", "title", "智联篮球队", "type", "1", "is_company", "1");
        as("company01", "user/add_pks", "type", "1", "is_company", "1", "pk_type", "1", "adress", "科技园球场",
                "time", String.valueOf(System.currentTimeMillis() / 1000 + 86400));
        signIn("buyer01", "123456");
        // buyer01 owns a basketball team too before the screen opens.
        as("buyer01", "user/add_corps", "title", "野狼队", "type", "1");

        HomeCompanyActivity screen = open(HomeCompanyActivity.class, new Intent().putExtra("cid", "1"));
        ListView inner = ((PullToRefreshListView) screen.findViewById(R.id.home_company_inner_listview)).getRefreshableView();
        idleUntil(() -> rowsOf(inner).getCount() == 1);
        assertEquals("企业羽毛球友谊赛", ((HotGameBean) rowsOf(inner).getItem(0)).getTitle());
        assertEquals("东莞智联科技有限公司", ((TextView) screen.findViewById(R.id.base_title_text)).getText().toString());
        assertEquals(2, ((ViewPager) screen.findViewById(R.id.viewpager_layout_viewpager)).getAdapter().getCount());

        ListView games = tab(screen, R.id.home_company_game, R.id.home_company_game_listview, 1);
        // Accepting the challenge adds exactly one row to yingzhan.
        rowsOf(games).getView(0, null, games).findViewById(R.id.city_order_team_item_accept).performClick();
        idleUntil(() -> "应战成功，等待对方确认".equals(lastToast()));
        assertEquals(1, BackendServer.table("yingzhan").size());

        ListView teams = tab(screen, R.id.home_company_team, R.id.home_company_team_listview, 1);
        // Asking to join the company's team goes to its captain for review.
        rowsOf(teams).getView(0, null, teams).findViewById(R.id.team_list_item_join).performClick();
        idleUntil(() -> "申请已提交，等待队长审核".equals(lastToast()));

        tab(screen, R.id.home_company_guessing, R.id.home_company_guessing_listview, 1);

        // The title button asks to join the company after a confirm dialog; the new request is the
        // second row of company_user.
        screen.findViewById(R.id.base_title_text2).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogquery).performClick();
        idleUntil(() -> "申请已提交，请等待企业审核".equals(lastToast()));
        assertEquals("1", BackendServer.table("company_user").get(1).get("cid"));
    }
}
