/*
 * Tests the betting screen for one game: stake validation, the balance check, a successful bet,
 * and the comment flow from preview to full list and back. openBetting fetches the game list
 * through a backend call and parses it into the event type the app uses. It then opens
 * BettingActivity with the matching bean under "bean", the way the guessing list opens it.
 * Balances and totals are read back from backend tables through num.
 */
package com.brarenor.activity.guessing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brarenor.AppTestBase;
import com.brarenor.R;
import com.brarenor.bean.GuessingBean;
import com.brarenor.event.GuessingListEvent;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

import backend.BackendServer;

public class BettingTest extends AppTestBase {

    /** BettingActivity as the guessing list opens it: the row's bean under "bean". */
    private BettingActivity openBetting(String gameId) {
        GuessingListEvent list = new Gson().fromJson(BackendServer.call("public/get_game_list", new HashMap<>()),
                GuessingListEvent.class);
        Intent intent = new Intent();
        // Each bean whose id matches is put under the same key; if none matches, the activity
        // opens without a bean.
        for (GuessingBean bean : list.getData()) {
            if (bean.getId().equals(gameId)) {
                intent.putExtra("bean", bean);
            }
        }
        return open(BettingActivity.class, intent);
    }

    private static int num(Map<String, Object> row, String key) {
        // Going through String.valueOf and parseDouble accepts a boxed number of any type or a
        // numeric string, then truncates toward zero: 170.0 and "170" both give 170.
        return (int) Double.parseDouble(String.valueOf(row.get(key)));
    }

    @Test
    public void betOnOneSideOnlyAndWithinTheBalance() {
        signIn("coach01", "123456");
        BettingActivity betting = openBetting("1");
        EditText team1 = (EditText) betting.findViewById(R.id.betting_team1_betting_num);
        EditText team2 = (EditText) betting.findViewById(R.id.betting_team2_betting_num);
        View confirm = betting.findViewById(R.id.betting_confirm);

        // Validation runs in order: no stake at all first, then stakes on both sides; each toast
        // is read right after the click with no wait.
        confirm.performClick();
        assertEquals("请输入投注币数！", lastToast());
        team1.setText("30");
        team2.setText("30");
        confirm.performClick();
        assertEquals("每次只能对一方进行投注！", lastToast());

        team1.setText("");
        team2.setText("500");
        confirm.performClick();
        // 500 exceeds the seeded balance of 200, so the bet is refused, the screen stays open and
        // the balance is unchanged.
        idleUntil(() -> "运动币不足，请先充值".equals(lastToast()));
        assertFalse(betting.isFinishing());
        assertEquals(200, num(member("coach01"), "gold"));

        team2.setText("30");
        confirm.performClick();
        idleUntil(betting::isFinishing);
        assertEquals("押注成功", lastToast());
        // The 30-coin bet on team 2 takes the balance from 200 to 170, and the first game row's
        // vs2_gold reads 30.
        assertEquals(170, num(member("coach01"), "gold"));
        assertEquals(30, num(BackendServer.table("game").get(0), "vs2_gold"));
    }

    @Test
    public void commentPreviewFullListSendAndLike() {
        signIn("coach01", "123456");
        BettingActivity betting = openBetting("1");
        EditText input = (EditText) betting.findViewById(R.id.betting_comment_input);
        input.requestFocus();
        input.setText("主队必胜");
        betting.findViewById(R.id.betting_comment_send).performClick();
        idleUntil(() -> "评论成功".equals(lastToast()));
        // A successful send clears the input.
        assertEquals("", input.getText().toString());
        assertEquals("主队必胜", BackendServer.table("game_comment").get(0).get("content"));

        betting.findViewById(R.id.betting_comment_num).performClick();
        Intent next = nextStarted();
        assertEquals(CommentActivity.class.getName(), next.getComponent().getClassName());
        CommentActivity comments = open(CommentActivity.class, next);
        ListView list = ((PullToRefreshListView) comments.findViewById(R.id.listview_refresh_listview)).getRefreshableView();
        idleUntil(() -> rowsOf(list).getCount() == 1);
        // Each send waits for the row count to grow by one before the next, so sends never
        // overlap; after three more, the first comment sits at index 3.
        for (String text : new String[]{"二", "三", "四"}) {
            ((EditText) comments.findViewById(R.id.comment_input)).setText(text);
            comments.findViewById(R.id.comment_send).performClick();
            int rows = rowsOf(list).getCount();
            idleUntil(() -> rowsOf(list).getCount() == rows + 1);
        }
        View row = rowsOf(list).getView(3, null, list);
        assertEquals("主队必胜", ((TextView) row.findViewById(R.id.betting_comment_item_content)).getText().toString());
        // The like count shows 1 in the row at once, while the stored zan is awaited separately
        // because it is written asynchronously.
        row.findViewById(R.id.betting_comment_item_zan).performClick();
        assertEquals("1", ((TextView) row.findViewById(R.id.betting_comment_item_zan)).getText().toString());
        idleUntil(() -> num(BackendServer.table("game_comment").get(0), "zan") == 1);

        BettingActivity again = openBetting("1");
        ListView preview = (ListView) again.findViewById(R.id.betting_comment_list);
        // Reopened, the screen counts 4 comments but its preview list holds only 3.
        idleUntil(() -> "4".equals(((TextView) again.findViewById(R.id.betting_comment_num)).getText().toString()));
        assertEquals(3, preview.getAdapter().getCount());
    }
}
