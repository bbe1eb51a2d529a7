/*
 * Places two bets for coach01 and checks the totals and each bet row's text, with the newest
 * first. It also checks that a row's comment button opens the comment screen for that row's game.
 */
package com.brarenor.activity.personal;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.brarenor.R;
import com.brarenor.activity.guessing.CommentActivity;

import org.junit.Test;

public class MyGuessingTest extends RecordsTestBase {

    @Test
    public void totalsAndBetsWithTheirComments() {
        String me = signIn("coach01", "123456");
        reply("game/add_game_gold", "token", me, "game_id", "1", "win", "1", "gold", "20");
        reply("game/add_game_gold", "token", me, "game_id", "2", "win", "2", "gold", "30");
        MyGuessingActivity screen = open(MyGuessingActivity.class);
        ListView bets = list(screen);
        idleUntil(() -> count(bets) == 2);
        // Bets of 20 and 30 coins give a total of 50 over 2 bets.
        assertEquals("50", text(screen, R.id.my_guessing_total_betting_money));
        assertEquals("2", text(screen, R.id.my_guessing_total_betting_count));
        // Row 0 is the later bet: game 2, win 2, 30 coins.
        assertEquals("我猜：广州飞虎(30运动币)", text(row(bets, 0), R.id.my_guessing_item_my));
        assertEquals("我猜：东莞新世纪(20运动币)", text(row(bets, 1), R.id.my_guessing_item_my));
        row(bets, 1).findViewById(R.id.my_guessing_item_comment).performClick();
        Intent comment = nextStarted();
        assertEquals(CommentActivity.class.getName(), comment.getComponent().getClassName());
        // The "id" extra is the bet's game_id, which is 1 for row 1.
        assertEquals("1", comment.getStringExtra("id"));
    }
}
