/*
 * Covers the guessing tab of the main screen: the coin header, filtering games by type and
 * searching. It also covers betting from a list row's dialog, and paging of the draw-results and
 * ranking lists. Each test opens MainActivity through openGuessingTab, which keeps it in the main
 * field. The helpers then find a child fragment by tag, reach the ListView inside its
 * pull-to-refresh view and count rows. A fragment's view exists only after the tab attaches it, so
 * every wait checks fragmentView before counting rows.
 */
package com.brarenor.activity.guessing;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.brarenor.AppTestBase;
import com.brarenor.MainActivity;
import com.brarenor.R;
import com.brarenor.activity.personal.RechargeActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import backend.BackendServer;

public class GuessingTest extends AppTestBase {

    /**
     * Set by openGuessingTab; fragmentView and the list helpers read it, so they work only after
     * that call.
     */
    private MainActivity main;

    private MainActivity openGuessingTab() {
        main = open(MainActivity.class);
        main.findViewById(R.id.main_guessing).performClick();
        return main;
    }

    private View fragmentView(String tag) {
        Fragment f = main.getSupportFragmentManager().findFragmentByTag(tag);
        // Returns null while the fragment is absent or has no view yet, so wait conditions can
        // poll it without throwing.
        return f == null ? null : f.getView();
    }

    private ListView list(String tag) {
        return ((PullToRefreshListView) fragmentView(tag).findViewById(R.id.listview_refresh_listview)).getRefreshableView();
    }

    private int rows(String tag) {
        return rowsOf(list(tag)).getCount();
    }

    @Test
    public void hubShowsGoldAndFiltersByType() {
        signIn("coach01", "123456");
        openGuessingTab();
        // Four games fill the first list, and the header shows the member's 200 coins; clicking
        // the header opens recharge.
        idleUntil(() -> fragmentView("GuessingProjectFragment") != null && rows("GuessingProjectFragment") == 4);
        TextView gold = (TextView) main.findViewById(R.id.guessing_gold);
        assertEquals("200运动币+", gold.getText().toString());

        main.findViewById(R.id.guessing_project).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView types = (ListView) dialog.findViewById(R.id.checkdialog_list);
        // The type dialog offers 5 choices; choosing position 2 leaves one game and relabels the
        // project button.
        assertEquals(5, types.getCount());
        types.performItemClick(null, 2, 2);
        idleUntil(() -> rows("GuessingProjectFragment") == 1);
        assertEquals("篮球", ((RadioButton) main.findViewById(R.id.guessing_project)).getText().toString());

        gold.performClick();
        assertEquals(RechargeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void searchAndOpenOne() {
        // No sign-in here: searching and opening a game need no account.
        openGuessingTab();
        idleUntil(() -> fragmentView("GuessingProjectFragment") != null && rows("GuessingProjectFragment") == 4);
        EditText search = (EditText) fragmentView("GuessingProjectFragment").findViewById(R.id.search_content);
        // The field gets focus both as a view and as the activity's current focus before the
        // search action is sent through onEditorAction.
        search.requestFocus();
        Shadows.shadowOf(main).setCurrentFocus(search);
        search.setText("德比");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idleUntil(() -> rows("GuessingProjectFragment") == 1);

        ListView list = list("GuessingProjectFragment");
        // Clicking list position 1 opens the only matching game, and the betting screen shows its
        // two team names.
        list.performItemClick(null, 1, 0);
        Intent next = nextStarted();
        assertEquals(BettingActivity.class.getName(), next.getComponent().getClassName());
        BettingActivity betting = open(BettingActivity.class, next);
        assertEquals("东莞新世纪（客）VS 东莞南城（主）",
                ((TextView) betting.findViewById(R.id.betting_game_team)).getText().toString());
    }

    @Test
    public void betFromTheListDialogTakesTheStake() {
        signIn("coach01", "123456");
        openGuessingTab();
        idleUntil(() -> fragmentView("GuessingProjectFragment") != null && rows("GuessingProjectFragment") == 4);
        ListView list = list("GuessingProjectFragment");
        View row = rowsOf(list).getView(0, null, list);
        // Row 0 is game 4, and its second betting button stakes on side 2; the dialog's 50-coin
        // option drops the header from 200 to 150.
        row.findViewById(R.id.guessing_project_item_betting2).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_betting_betting_50).performClick();
        dialog.findViewById(R.id.dialog_betting_submit).performClick();

        TextView gold = (TextView) main.findViewById(R.id.guessing_gold);
        idleUntil(() -> "150运动币+".equals(gold.getText().toString()));
        assertEquals("押注成功", lastToast());
        // The stored bet records game 4, side 2 and 50 coins, and rebinding row 0 shows the guess
        // with the chosen team and stake.
        Map<String, Object> bet = BackendServer.table("game_gold").get(0);
        assertEquals("4", String.valueOf(bet.get("game_id")));
        assertEquals("2", String.valueOf(bet.get("win")));
        assertEquals(50, (int) Double.parseDouble(String.valueOf(bet.get("gold"))));
        row = rowsOf(list).getView(0, null, list);
        assertEquals("我猜：华南置业(50运动币)",
                ((TextView) row.findViewById(R.id.guessing_project_item_add_content)).getText().toString());
    }

    @Test
    public void drawResultsAndRankingLoadTheNextPageOnPullUp() {
        // Ids 6 to 15 add ten finished games with result 2, and ten members whose game_gold is 100
        // + id (106 to 115). Each list therefore fills a 10-row first page, and an eleventh row
        // arrives only after a pull-up.
        for (int id = 6; id <= 15; id++) {
            BackendServer.put("game", "{\"id\":" + id + ",\"title\":\"决赛" + id + "\",\"type_id\":\"1\",\"vs1_name\":\"甲\","
                    + "\"vs2_name\":\"乙\",\"is_over\":\"1\",\"jieguo\":\"2\",\"pk_time\":\"1704070800\"}");
            BackendServer.put("member", "{\"id\":" + id + ",\"username\":\"fan" + id + "\",\"cname\":\"球迷" + id
                    + "\",\"game_gold\":" + (100 + id) + "}");
        }
        // Member 1 is rewritten with 50 game_gold and one win, and given one bet on game 5. It
        // ranks below the 106 to 115 members, at index 10, and its success rate reads 100%.
        BackendServer.put("member", "{\"id\":1,\"game_gold\":50,\"game_win\":1}");
        BackendServer.put("game_gold", "{\"game_id\":\"5\",\"uid\":\"1\",\"win\":\"1\",\"gold\":\"10\"}");
        signIn("coach01", "123456");
        openGuessingTab();
        idleUntil(() -> fragmentView("GuessingProjectFragment") != null);

        main.findViewById(R.id.guessing_draw_winner).performClick();
        idleUntil(() -> fragmentView("GuessingDrawWinnerFragment") != null && rows("GuessingDrawWinnerFragment") == 10);
        ListView draws = list("GuessingDrawWinnerFragment");
        View first = rowsOf(draws).getView(0, null, draws);
        // Result 2 is shown as a win for the side named in vs2_name.
        assertEquals("开奖：乙胜", ((TextView) first.findViewById(R.id.guessing_drawwinner_item_winner)).getText().toString());
        ((PullToRefreshListView) draws.getParent()).performPullUp();
        idleUntil(() -> rows("GuessingDrawWinnerFragment") == 11);

        main.findViewById(R.id.guessing_sort).performClick();
        idleUntil(() -> fragmentView("GuessingSortFragment") != null && rows("GuessingSortFragment") == 10);
        ListView ranking = list("GuessingSortFragment");
        ((PullToRefreshListView) ranking.getParent()).performPullUp();
        idleUntil(() -> rows("GuessingSortFragment") == 11);
        // Index 10, the eleventh row, is the signed-in member, drawn in the titlebg color.
        TextView mine = (TextView) rowsOf(ranking).getView(10, null, ranking).findViewById(R.id.guessing_sort_item_name);
        assertEquals("王教练", mine.getText().toString());
        assertEquals(ContextCompat.getColor(main, R.color.titlebg), mine.getCurrentTextColor());
        assertEquals("100%", ((TextView) ((View) mine.getParent()).findViewById(R.id.guessing_sort_item_success_rate)).getText().toString());
    }
}
