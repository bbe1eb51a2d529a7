/*
 * Robolectric tests for posting a challenge in a tournament. The first test signs a team into
 * tournament 1 and drives the tournament page into the booking form. It fills in date, time,
 * referee, pay type and address, then posts, and checks the form's result and the row written to
 * the BackendServer "pk" table. It then hands that result back to the tournament page so its open
 * list reloads. The second test opens the form for a team that never entered and expects posting
 * to be blocked.
 */
package com.brarenor.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.brarenor.R;
import com.brarenor.utils.AppPreferences;
import com.brarenor.view.CalendarFragment;
import com.brarenor.view.wheel.WheelView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.Map;

import backend.BackendServer;

public class QcssGameBookTest extends GameTestBase {

    /** Taps a row of the CheckDialog on screen. */
    private static void pick(int position) {
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.checkdialog_list);
        list.performItemClick(null, position, position);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void postsAChallengeThatTheListThenShows() {
        // The returned token is stored in preferences so every screen opened afterwards sends it
        // as the signed-in user.
        String token = userWithTeam("qcss_book", "东莞飞鹰");
        AppPreferences.getInstance(app).setToken(token);
        // Enters the team into tournament 1 before any screen opens; without this the form takes
        // the not-entered path tested in aTeamNotEnteredCannotPost.
        reply("qcpk/post_ss_baoming", "token", token, "ss_id", "1");

        QcssGameActivity game = open(QcssGameActivity.class, new Intent().putExtra("id", "1"));
        TextView title = (TextView) game.findViewById(R.id.base_title_text);
        // The title arrives from the server, so the book button is tapped only after the page has
        // loaded its tournament.
        idleUntil(() -> "东莞全城篮球联赛".equals(title.getText().toString()));
        game.findViewById(R.id.qcss_game_book).performClick();
        // The book button starts the form for a result; the test opens that same intent itself and
        // keeps it, so it can later be handed back to the tournament page.
        Intent opened = Shadows.shadowOf(game).getNextStartedActivityForResult().intent;
        QcssGameBookActivity book = open(QcssGameBookActivity.class, opened);
        TextView team = (TextView) book.findViewById(R.id.qcss_game_book_team_name);
        // The header loads asynchronously; once the team name shows, the other header fields are
        // already filled and can be asserted directly.
        idleUntil(() -> "东莞飞鹰".equals(team.getText().toString()));
        assertEquals("东莞全城篮球联赛", text(book, R.id.qcss_game_book_game_type));
        // A team with no matches yet shows rank 1, a 0% win rate and 0 challenges.
        assertEquals("排名：第1位", text(book, R.id.qcss_game_book_team_ranking));
        assertEquals("胜率：0%", text(book, R.id.qcss_game_book_team_win));
        assertEquals("约战场次：0", text(book, R.id.qcss_game_book_team_count));

        // the 15th of next month, 19:30
        book.findViewById(R.id.qcss_game_book_day).performClick();
        // The day tap only queues the fragment transaction; running it now lets findFragmentByTag
        // find the calendar.
        book.getFragmentManager().executePendingTransactions();
        CalendarFragment calendar = (CalendarFragment) book.getFragmentManager().findFragmentByTag("datefragment");
        // Moves the calendar one month ahead, as the 15th-of-next-month step expects.
        calendar.getView().findViewById(R.id.right_img).performClick();
        GridView days = (GridView) calendar.getView().findViewById(R.id.gridview);
        // first is taken as the grid cell of the 1st, so first + 14 is the 15th; for example, a
        // start position of 10 gives first 3 and taps cell 17, and the DAY_OF_MONTH check further
        // down confirms the choice.
        int first = ((com.brarenor.adapter.CalendarAdapter) days.getAdapter()).getStartPosition() - 7;
        days.performItemClick(null, first + 14, first + 14);
        book.findViewById(R.id.qcss_game_book_time).performClick();
        // The time picker's wheels and its confirm button live under the latest dialog's content
        // view.
        View clock = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ((WheelView) clock.findViewById(R.id.wv_birth_hour)).setCurrentItem(19);
        ((WheelView) clock.findViewById(R.id.wv_birth_min)).setCurrentItem(30);
        clock.findViewById(R.id.btn_myinfo_sure).performClick();
        assertEquals("19:30", text(book, R.id.qcss_game_book_time));

        // the organiser's referee costs money, so it needs a pay type
        book.findViewById(R.id.qcss_game_book_referee_type).performClick();
        // Row 1 of the referee list is the organiser's paid referee; choosing it makes the
        // pay-type row visible, which the next two asserts check.
        pick(1);
        assertEquals("组委会指定(100元)", text(book, R.id.qcss_game_book_referee_type));
        assertEquals(View.VISIBLE, book.findViewById(R.id.qcss_game_book_pay_type_layout).getVisibility());
        ((EditText) book.findViewById(R.id.qcss_game_book_addr)).setText("东城体育馆");
        // Posting before a pay type is chosen must stop at the toast that asks for one; nothing is
        // sent yet.
        book.findViewById(R.id.qcss_game_book_start_game).performClick();
        assertEquals("请选择费用方式", lastToast());
        book.findViewById(R.id.qcss_game_book_pay_type).performClick();
        pick(0);
        // These choices, together with the referee, end up in the cptype, mtype and is_game
        // columns asserted further down.
        book.findViewById(R.id.order_team_sync_yes).performClick();
        book.findViewById(R.id.qcss_game_book_start_game).performClick();
        // Posting is asynchronous, so the test waits for the form to finish before reading the
        // toast and result code.
        idleUntil(book::isFinishing);
        assertEquals("约赛发布成功", lastToast());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(book).getResultCode());
        // The address is kept in preferences under qcss_game_book_addr, so it can be filled in
        // again the next time the form opens.
        assertEquals("东城体育馆", AppPreferences.getInstance(app).getString("qcss_game_book_addr", ""));
        Map<String, Object> pk = BackendServer.table("pk").get(0);
        Calendar when = Calendar.getInstance();
        // The time column holds Unix seconds, so it is multiplied by 1000 for Calendar; the day
        // and hour are read in the default time zone.
        when.setTimeInMillis(Long.parseLong(pk.get("time").toString()) * 1000);
        assertEquals(15, when.get(Calendar.DAY_OF_MONTH));
        assertEquals(19, when.get(Calendar.HOUR_OF_DAY));
        assertEquals("2", pk.get("cptype").toString());
        assertEquals("1", pk.get("mtype").toString());
        assertEquals("1", pk.get("is_game").toString());

        // back on the tournament page the open list reloads with it
        Shadows.shadowOf(game).receiveResult(opened, Activity.RESULT_OK, null);
        ListView list = ((PullToRefreshListView) game.findViewById(R.id.listview_refresh_listview)).getRefreshableView();
        // Exactly one row: the challenge posted above.
        idleUntil(() -> rows(list).getCount() == 1);
    }

    @Test
    public void aTeamNotEnteredCannotPost() {
        // No sign-up reply is sent here, so this team is not entered in tournament 1.
        AppPreferences.getInstance(app).setToken(userWithTeam("qcss_out", "南城猛龙"));
        Bundle args = new Bundle();
        args.putString("id", "1");
        // The id travels in a Bundle this time, and the form still reads it as the "id" string
        // extra.
        QcssGameBookActivity book = open(QcssGameBookActivity.class, new Intent().putExtras(args));
        // The form announces that the team is not entered, and its post button stays disabled.
        idleUntil(() -> "您的球队还没有报名该赛事".equals(lastToast()));
        assertFalse(book.findViewById(R.id.qcss_game_book_start_game).isEnabled());
    }
}
