/*
 * Tests publishing a personal challenge from StartGamePersonalActivity. The first test goes
 * through the list screen's book button, fills every picker, checks the stored "pk" row field by
 * field, and then sees the new challenge in the still-open list. The second test covers the
 * empty-venue check and a sport that has no ranked event. Both wait for the player's level to load
 * before touching the form.
 */
package com.brarenor.activity.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brarenor.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;

import java.util.Map;

import backend.BackendServer;

public class StartGamePersonalTest extends BookTestBase {

    @Test
    public void startAWarmUpThenItShowsInTheList() {
        signIn("me", "123456");
        // The list is opened first and kept, so after publishing the test can check that it shows
        // the new row.
        CityOrderPersonalActivity list = open(CityOrderPersonalActivity.class, CityOrderPersonalTest.extras("3", ""));
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.listview_refresh_listview)).getRefreshableView();
        list.findViewById(R.id.city_personal_order_book).performClick();
        Intent next = nextStarted();
        assertEquals(StartGamePersonalActivity.class.getName(), next.getComponent().getClassName());

        StartGamePersonalActivity start = open(StartGamePersonalActivity.class, next);
        TextView level = (TextView) start.findViewById(R.id.info_personal_level);
        // A level ending in "1" marks that the profile has loaded; the form is used only after
        // that.
        idleUntil(() -> level.getText().toString().endsWith("1"));
        start.findViewById(R.id.order_personal_game_model).performClick();
        pick(1);
        start.findViewById(R.id.order_personal_day).performClick();
        // The helper returns the chosen date as text; it is used below to check the row's time.
        String date = pickFifteenthOfNextMonth(start);
        ((EditText) start.findViewById(R.id.order_personal_venue)).setText("南城体育馆");
        start.findViewById(R.id.order_personal_pay_type).performClick();
        pick(2);
        start.findViewById(R.id.order_personal_area).performClick();
        pick(1);
        start.findViewById(R.id.order_personal_sync_yes).performClick();
        start.findViewById(R.id.order_personal_start_game).performClick();
        idleUntil(start::isFinishing);
        assertEquals("约战发布成功", lastToast());

        Map<String, Object> pk = BackendServer.table("pk").get(0);
        assertEquals("3", pk.get("type"));
        assertEquals("1", pk.get("pk_type"));
        assertEquals("2", pk.get("yd_type"));
        assertEquals("3", pk.get("mtype"));
        // Area index 1 is stored as "1055"; the same index gives the same id in TeamCreateTest.
        assertEquals("1055", pk.get("area_id"));
        assertEquals("1", pk.get("is_game"));
        assertEquals("南城体育馆", pk.get("adress"));
        // The new challenge appears in the list opened before publishing, once its reload
        // finishes.
        idleUntil(() -> rowsOf(rows).getCount() == 1);
        TextView when = (TextView) rowsOf(rows).getView(0, null, rows).findViewById(R.id.city_order_personal_item_game_time);
        // Characters 0–3 of the date give the year and 5–6 the month, so a yyyy-MM-… string
        // becomes year年month月15日 as the row displays it.
        assertTrue(when.getText().toString(), when.getText().toString().contains(date.substring(0, 4) + "年" + date.substring(5, 7) + "月15日"));
    }

    @Test
    public void venueIsRequiredAndARankedChallengeGoesOutWithoutAnEvent() {
        signIn("me", "123456");
        StartGamePersonalActivity start = open(StartGamePersonalActivity.class, CityOrderPersonalTest.extras("3", ""));
        TextView level = (TextView) start.findViewById(R.id.info_personal_level);
        idleUntil(() -> level.getText().toString().endsWith("1"));
        ((EditText) start.findViewById(R.id.order_personal_venue)).setText(" ");
        start.findViewById(R.id.order_personal_start_game).performClick();
        assertEquals("请输入场馆！", lastToast());

        // Badminton has no ranked event on the server.
        start.findViewById(R.id.order_personal_game_type).performClick();
        pick(1);
        // The ranked section appears only after the sport changes; settle lets pending work finish
        // before clicking.
        idleUntil(() -> start.findViewById(R.id.order_personal_jifen_layout).isShown());
        settle();
        start.findViewById(R.id.order_personal_jifen_game).performClick();
        assertEquals("目前没有积分赛事，无法发起积分赛", lastToast());
        start.findViewById(R.id.order_personal_day).performClick();
        pickFifteenthOfNextMonth(start);
        ((EditText) start.findViewById(R.id.order_personal_venue)).setText("体育馆");
        start.findViewById(R.id.order_personal_area).performClick();
        pick(0);
        start.findViewById(R.id.order_personal_start_game).performClick();
        idleUntil(start::isFinishing);
        // The challenge is still published and stored with pk_type "2", even though no ranked
        // event could be chosen.
        assertEquals("2", BackendServer.table("pk").get(0).get("pk_type"));
    }
}
