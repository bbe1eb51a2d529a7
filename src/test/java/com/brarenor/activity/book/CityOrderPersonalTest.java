package com.brarenor.activity.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.brarenor.R;
import com.brarenor.activity.login.LoginActivity;
import com.brarenor.utils.AppPreferences;
import com.brarenor.view.wheel.WheelView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

public class CityOrderPersonalTest extends BookTestBase {

    /**
     * Only type and small_type vary between tests; the title and is_compamy extras stay fixed.
     */
    static Intent extras(String type, String smallType) {
        return new Intent().putExtra("title", "羽毛球·个人约赛").putExtra("type", type)
                .putExtra("is_compamy", "0").putExtra("small_type", smallType);
    }

    static ListView list(CityOrderPersonalActivity screen) {
        return ((PullToRefreshListView) screen.findViewById(R.id.listview_refresh_listview)).getRefreshableView();
    }

    @Test
    public void browseFilterByAreaAndDateAndPage() {
        String rival = otherUser("rival");
        // Ten type-3 orders in area 1054, three days out, fill the first page exactly; the two
        // orders after them let later steps tell the filters apart.
        for (int i = 0; i < 10; i++) {
            personalPk(rival, "3", day(3, "10:00"), "1054");
        }
        personalPk(rival, "3", day(0, "00:01"), "1055");
        personalPk(rival, "4", day(2, "10:00"), "1055");
        signIn("me", "123456");

        CityOrderPersonalActivity screen = open(CityOrderPersonalActivity.class, extras("3", ""));
        ListView list = list(screen);
        // The first page holds 10 rows although 11 type-3 orders exist, and the type-4 order is
        // not listed.
        idleUntil(() -> rowsOf(list).getCount() == 10);
        assertEquals("羽毛球·个人约赛", ((TextView) screen.findViewById(R.id.base_title_text)).getText().toString());
        ((PullToRefreshListView) screen.findViewById(R.id.listview_refresh_listview)).performPullUp();
        // Pulling up loads the next page, holding the one remaining type-3 order, so 10 + 1 = 11.
        idleUntil(() -> rowsOf(list).getCount() == 11);

        screen.findViewById(R.id.city_personal_order_area).performClick();
        pick(2);
        // The count of one matches the single type-3 order placed in area 1055.
        idleUntil(() -> rowsOf(list).getCount() == 1);
        assertEquals("南城街道", ((TextView) screen.findViewById(R.id.city_personal_order_area_text)).getText().toString());

        screen.findViewById(R.id.city_personal_order_area).performClick();
        pick(0);
        // Picking row 0 returns the list to its 10-row first page.
        idleUntil(() -> rowsOf(list).getCount() == 10);
        screen.findViewById(R.id.city_personal_order_time).performClick();
        // Confirming the day dialog without moving its wheels leaves only the order set for 00:01
        // today.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_day_select_sure).performClick();
        idleUntil(() -> rowsOf(list).getCount() == 1);
        TextView state = (TextView) rowsOf(list).getView(0, null, list).findViewById(R.id.city_order_personal_item_guessing);
        // At 00:01 today the order is already past at almost any run time, so its row shows the
        // expired state.
        assertEquals("已过期", state.getText().toString());
    }

    @Test
    public void loadMoreAfterAFailedRefreshKeepsTheFirstPage() {
        String rival = otherUser("rival");
        for (int i = 0; i < 11; i++) {
            personalPk(rival, "3", day(3, "10:00"), "1054");
        }
        signIn("me", "123456");
        CityOrderPersonalActivity screen = open(CityOrderPersonalActivity.class, extras("3", ""));
        PullToRefreshListView refresh = (PullToRefreshListView) screen.findViewById(R.id.listview_refresh_listview);
        ListView list = list(screen);
        idleUntil(() -> rowsOf(list).getCount() == 10);

        // The failed pull-down must keep the first page, so the pull-up after it appends the
        // eleventh order instead of starting over.
        failRefresh(refresh);
        refresh.performPullUp();
        idleUntil(() -> !refresh.isRefreshing());
        assertEquals(11, rowsOf(list).getCount());
    }

    @Test
    public void acceptFromTheRowAndFromTheDetail() {
        String rival = otherUser("rival");
        personalPk(rival, "3", day(2, "09:00"), "1054");
        personalPk(rival, "3", day(3, "09:00"), "1054");
        signIn("me", "123456");
        CityOrderPersonalActivity screen = open(CityOrderPersonalActivity.class, extras("3", ""));
        ListView list = list(screen);
        idleUntil(() -> rowsOf(list).getCount() == 2);

        // Accepting from a row stays on the list; the test waits for the success toast.
        rowsOf(list).getView(0, null, list).findViewById(R.id.city_order_personal_item_accept).performClick();
        idleUntil(() -> "应战成功，等待对方确认".equals(lastToast()));

        // The list numbers its rows after the pull-to-refresh header, so the second order is row 2.
        list.performItemClick(null, 2, 2);
        Intent next = nextStarted();
        assertEquals(AcceptPersonalActivity.class.getName(), next.getComponent().getClassName());
        AcceptPersonalActivity detail = open(AcceptPersonalActivity.class, next);
        TextView venue = (TextView) detail.findViewById(R.id.accept_personal_venue);
        // The detail screen loads its order after opening; the venue text given by personalPk
        // shows it has arrived.
        idleUntil(() -> venue.getText().toString().contains("体育馆"));
        assertEquals("羽毛球·应战", ((TextView) detail.findViewById(R.id.base_title_text)).getText().toString());
        detail.findViewById(R.id.accept_personal_do).performClick();
        // A successful accept closes the detail screen, so the test waits for it to finish.
        idleUntil(detail::isFinishing);

        List<Map<String, Object>> accepted = BackendServer.table("yingzhan");
        // One acceptance row comes from the list tap and one from the detail screen. The second
        // names the order the detail was opened for.
        assertEquals(2, accepted.size());
        assertEquals(next.getStringExtra("id"), text(accepted.get(1).get("pk_id")));
    }

    @Test
    public void ownChallengeIsRefusedAndLoggedOutTapsGoToLogin() {
        String pk = personalPk(signIn("me", "123456"), "3", day(2, "09:00"), "1054");
        AcceptPersonalActivity detail = open(AcceptPersonalActivity.class, new Intent().putExtra("id", pk));
        TextView venue = (TextView) detail.findViewById(R.id.accept_personal_venue);
        idleUntil(() -> venue.getText().toString().contains("体育馆"));
        detail.findViewById(R.id.accept_personal_do).performClick();
        idleUntil(() -> "不能应战自己发起的约战".equals(lastToast()));
        // Unlike the accept above, the refusal leaves the detail screen open.
        assertFalse(detail.isFinishing());

        // With an empty token, both taps go to LoginActivity, while the list still loads the one
        // order.
        AppPreferences.getInstance(app).setToken("");
        CityOrderPersonalActivity screen = open(CityOrderPersonalActivity.class, extras("3", ""));
        ListView list = list(screen);
        idleUntil(() -> rowsOf(list).getCount() == 1);
        list.performItemClick(null, 1, 1);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        screen.findViewById(R.id.city_personal_order_book).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aYearPickedOnTheWheelFiltersByTheDayShown() {
        String rival = otherUser("rival");
        // Both orders fall in January of next year, so they lie in the future whenever the test
        // runs.
        int next = Calendar.getInstance().get(Calendar.YEAR) + 1;
        personalPk(rival, "3", next + "-01-01 10:00", "1054");
        personalPk(rival, "3", next + "-01-02 10:00", "1054");
        signIn("me", "123456");
        CityOrderPersonalActivity screen = open(CityOrderPersonalActivity.class, extras("3", ""));
        ListView list = list(screen);
        idleUntil(() -> rowsOf(list).getCount() == 2);

        // the wheels show January 1 of the next year
        screen.findViewById(R.id.city_personal_order_time).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((WheelView) picker.findViewById(R.id.wv_birth_year)).setCurrentItem(1);
        // Only the order on that day remains, so the count drops from 2 to 1.
        picker.findViewById(R.id.dialog_day_select_sure).performClick();
        idleUntil(() -> rowsOf(list).getCount() == 1);
    }
}
