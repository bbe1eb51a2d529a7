/*
 * Covers the referee's customer screen and its match tabs. One test seeds a paid order, two teams
 * and a challenge in league 1, then enters a 2:1 score and sees the row's confirm button hide. The
 * other fills an offline match result through the pick dialogs and hits the missing-time and
 * missing-assistant-referee checks on the way. The helpers find a tab's fragment view and tick
 * rows in the checkbox dialogs.
 */
package com.brarenor.activity.personal;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.brarenor.R;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;

import backend.BackendServer;

public class MyCustomerTest extends RecordsTestBase {

    /**
     * Returns the root view of the first attached support fragment of the given class. It fails
     * the test when no such fragment is attached, for example before a tab click has been idled.
     */
    private static View fragment(MyCustomerActivity screen, Class<? extends Fragment> cls) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError(cls + " not shown");
    }

    /** Ticks members (row, times; null times for a pick without time) in the dialog a button opens. */
    private static void members(Activity screen, int button, Object... rowsAndTimes) {
        screen.findViewById(button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = (ListView) dialog.findViewById(R.id.checkboxdialog_goal_list);
        // Arguments come in pairs. An odd count ends in an ArrayIndexOutOfBoundsException, and a
        // row that is not an Integer ends in a ClassCastException.
        for (int i = 0; i < rowsAndTimes.length; i += 2) {
            // The tick and time go on a fresh view built by the adapter, not on a row laid out in
            // the list.
            View row = list.getAdapter().getView((Integer) rowsAndTimes[i], null, list);
            ((CheckBox) row.findViewById(R.id.checkboxdialog_goal_item_select)).setChecked(true);
            // A null time leaves the row's time field as the adapter filled it.
            if (rowsAndTimes[i + 1] != null) {
                ((EditText) row.findViewById(R.id.checkboxdialog_goal_item_time)).setText((String) rowsAndTimes[i + 1]);
            }
        }
        dialog.findViewById(R.id.checkboxdialog_goal_confirm).performClick();
    }

    @Test
    public void customersAndCityLeagueScore() {
        String me = signIn("referee01", "123456");
        String coach = tokenOf("coach01"), other = tokenOf("coach02");
        // coach01's paid order is what gives the one customer row asserted below, shown as 王教练.
        paidOrder(coach, "2", "2", "80");
        // These replies build the one match the league tab lists: both teams, coach01's entry in
        // ss_id 1, a pk there that coach02 answers, and set_pk_user with yingzhan_id 1.
        reply("user/add_corps", "token", coach, "title", "南城猛龙", "type", "1");
        reply("user/add_corps", "token", other, "title", "东城飞虎", "type", "1");
        reply("qcpk/post_ss_baoming", "token", coach, "ss_id", "1");
        reply("qcpk/add_pks", "token", coach, "ss_id", "1", "cptype", "2", "time", "2030-06-01 10:00:00", "adress", "南城篮球馆");
        reply("qcpk/look_pks", "token", other, "pk_id", "1", "is_bm", "1");
        reply("user/set_pk_user", "token", coach, "yingzhan_id", "1");

        MyCustomerActivity screen = open(MyCustomerActivity.class);
        ListView customers = list(fragment(screen, MyCustomerNormalFragment.class));
        idleUntil(() -> count(customers) == 1);
        assertEquals("王教练", text(row(customers, 0), R.id.my_student_item_name));

        screen.findViewById(R.id.my_customer_qcss).performClick();
        // The looper is idled so the tab's fragment is attached before fragment() searches for it.
        ShadowLooper.idleMainLooper();
        // The pull-to-refresh wrapper holds the inner ListView that the row helpers need.
        ListView matches = (ListView) ((com.handmark.pulltorefresh.library.PullToRefreshListView)
                fragment(screen, MyCustomerQcssFragment.class).findViewById(R.id.my_customer_qcss_up_listview))
                .getRefreshableView();
        idleUntil(() -> count(matches) == 1);
        assertEquals("未结束", text(row(matches, 0), R.id.my_customer_qcss_item_status));
        click(row(matches, 0).findViewById(R.id.my_customer_qcss_item_qrsg));
        // The score screen is started for a result. It is taken from the started-for-result queue
        // and then opened with that same intent.
        Intent enter = Shadows.shadowOf(screen).getNextStartedActivityForResult().intent;
        SglrActivity score = open(SglrActivity.class, enter);
        assertEquals("东城飞虎", text(score, R.id.sglr_team2_name));
        ((EditText) score.findViewById(R.id.sglr_team1_score)).setText("2");
        // With only team1's score filled, confirm is refused with a toast.
        score.findViewById(R.id.sglr_confirm).performClick();
        assertEquals("请输入应战方数据", lastToast());
        ((EditText) score.findViewById(R.id.sglr_team2_score)).setText("1");
        score.findViewById(R.id.sglr_confirm).performClick();
        idleUntil(score::isFinishing);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(score).getResultCode());
        // The stored result joins the two entered scores as "2:1".
        assertEquals("2:1", BackendServer.table("pk").get(0).get("pk_over"));
        // Delivering RESULT_OK back to the list screen hides the row's confirm button, with no
        // further idling.
        Shadows.shadowOf(screen).receiveResult(enter, Activity.RESULT_OK, null);
        assertEquals(View.GONE, row(matches, 0).findViewById(R.id.my_customer_qcss_item_qrsg).getVisibility());
    }

    @Test
    public void offlineMatchResultWithCardsOwnGoalsAndPenalties() {
        signIn("referee01", "123456");
        MyCustomerActivity screen = open(MyCustomerActivity.class);
        screen.findViewById(R.id.my_customer_qcss).performClick();
        ShadowLooper.idleMainLooper();
        View qcss = fragment(screen, MyCustomerQcssFragment.class);
        // With no replies made, the four rows in the down tab come from the backend's starting
        // data. Row 3 carries pk_id 1.
        screen.findViewById(R.id.my_customer_qcss_down).performClick();
        ListView over = ((com.handmark.pulltorefresh.library.PullToRefreshListView)
                qcss.findViewById(R.id.my_customer_qcss_down_listview)).getRefreshableView();
        idleUntil(() -> count(over) == 4);
        click(row(over, 3).findViewById(R.id.down_game_over_list_item_root_layout));
        Intent enter = Shadows.shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals("1", enter.getStringExtra("pk_id"));

        DownGameEnterResultActivity result = open(DownGameEnterResultActivity.class, enter);
        // The team names arrive after a request, so the test waits for them before reading the
        // referee.
        idleUntil(() -> "智联雄鹰".equals(text(result, R.id.down_game_enter_team1_name)));
        assertEquals("李裁判", text(result, R.id.down_game_enter_main_referee));
        result.findViewById(R.id.down_game_enter_team1_shoufa).performClick();
        Dialog starters = ShadowDialog.getLatestDialog();
        ListView players = (ListView) starters.findViewById(R.id.checkboxdialog_list);
        // Item clicks on rows 0 and 1 select two players. Confirm writes their names, joined by a
        // comma, into the button.
        players.performItemClick(null, 0, 0);
        players.performItemClick(null, 1, 1);
        starters.findViewById(R.id.checkboxdialog_confirm).performClick();
        assertEquals("张伟,王磊", text(result, R.id.down_game_enter_team1_shoufa));
        // Row 0 of the team1 goal dialog takes two times, 12 and 40, in one comma-separated field.
        // The dianqiu pick passes null and so types no time.
        members(result, R.id.down_game_enter_team1_goal_member, 0, "12,40");
        members(result, R.id.down_game_enter_team1_huangpai, 1, "30");
        members(result, R.id.down_game_enter_team1_dianqiu, 2, null);
        members(result, R.id.down_game_enter_team2_wulong, 0, "55");
        // An empty time is refused with a toast. The dialog is then dismissed by hand before the
        // same pick is made again with 70.
        members(result, R.id.down_game_enter_team2_goal_member, 1, "");
        assertEquals("请输入时间", lastToast());
        ShadowDialog.getLatestDialog().dismiss();
        members(result, R.id.down_game_enter_team2_goal_member, 1, "70");
        members(result, R.id.down_game_enter_team2_hongpai, 2, "80");
        // The score line is read straight after the picks, with no idling, so it is built from the
        // picks on screen.
        assertEquals("4  VS  1", text(result, R.id.down_game_enter_score));

        // Submitting without the first assistant referee is refused. pick(0) then chooses entry 0
        // from the picker the referee button opens.
        result.findViewById(R.id.down_game_enter_submit).performClick();
        assertEquals("请选择第一助理裁判", lastToast());
        result.findViewById(R.id.down_game_enter_one_referee).performClick();
        pick(0);
        result.findViewById(R.id.down_game_enter_submit).performClick();
        idleUntil(result::isFinishing);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(result).getResultCode());
        Map<String, Object> pk = BackendServer.table("down_pk").get(0);
        // Entry 0 of the picker is stored in caipan1 as 2.
        assertEquals("2", String.valueOf(pk.get("caipan1")));
        // The picks above leave eight down_log rows.
        assertEquals(8, BackendServer.table("down_log").size());

        Shadows.shadowOf(screen).receiveResult(enter, Activity.RESULT_OK, null);
        // After the result reaches the list screen, row 3 reloads and shows the stored score as
        // "(1)3 : 1".
        idleUntil(() -> "(1)3 : 1".equals(text(row(over, 3), R.id.down_game_over_list_item_score)));
    }
}
