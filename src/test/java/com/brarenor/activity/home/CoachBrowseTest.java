/*
 * Drives the coach screen through its coach, referee and course tabs against BackendServer,
 * checking paging, sport switching and the filter dialogs. The loaded helper keeps the main looper
 * running until a tab's fragment has a list that is not refreshing, so each assertion after a
 * click or pull reads a finished load. The filter helper clicks a filter button beside a list and
 * picks a row in the latest dialog. The test seeds nine female coaches in city 79 first, and each
 * later step builds on the tab, sport and filters that the step before it left.
 */
package com.brarenor.activity.home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.brarenor.AppTestBase;
import com.brarenor.R;
import com.brarenor.bean.CoachBean;
import com.brarenor.bean.CoachTrainBean;
import com.brarenor.utils.AppPreferences;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import backend.BackendServer;

public class CoachBrowseTest extends AppTestBase {

    /** The list of a tab, once the tab is shown and its load has ended. */
    static PullToRefreshListView loaded(CoachActivity screen, String tag) {
        // Idling once lets queued fragment transactions run before the poll looks the fragment up
        // by its tag.
        ShadowLooper.idleMainLooper();
        // A one-element array lets the lambda hand the found list out, since a lambda can only
        // capture effectively final locals.
        PullToRefreshListView[] list = new PullToRefreshListView[1];
        idleUntil(() -> {
            Fragment tab = screen.getSupportFragmentManager().findFragmentByTag(tag);
            // A missing fragment, or one whose view is not created yet, yields null, which keeps
            // the poll waiting instead of throwing.
            list[0] = tab == null || tab.getView() == null ? null
                    : (PullToRefreshListView) tab.getView().findViewById(R.id.listview_refresh_listview);
            // A list caught in the middle of a load would give stale counts, so the wait ends only
            // once the list exists and has stopped refreshing.
            return list[0] != null && !list[0].isRefreshing();
        });
        return list[0];
    }

    /** Opens a filter of a tab and picks one of its options. */
    static void filter(PullToRefreshListView tab, int button, int option) {
        ((View) tab.getParent()).findViewById(button).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.checkdialog_list)).performItemClick(null, option, option);
    }

    @Test
    public void browsesCoachesRefereesAndCoursesWithFilters() {
        AppPreferences.getInstance(app).setCityId("79");
        // Nine rows with sex 2 and prices 110 to 118 (110 + 8 for the last), so the high-to-low
        // sort below expects 118 first.
        for (int i = 0; i < 9; i++) {
            BackendServer.put("jiaolian", "{\"uid\":\"4\",\"role\":\"1\",\"type\":\"1\",\"cname\":\"女教练" + i
                    + "\",\"sex\":\"2\",\"jage\":2,\"price\":" + (110 + i) + ",\"status\":\"1\",\"city_id\":79}");
        }
        CoachActivity screen = open(CoachActivity.class);
        PullToRefreshListView coaches = loaded(screen, "CoachFragment");
        ListView rows = coaches.getRefreshableView();
        // The first page holds ten rows. One pull-up adds an eleventh, and a second pull-up finds
        // nothing more, which shows as the end toast.
        assertEquals(10, rowsOf(rows).getCount());
        // The ListView reference stays the same across loads, so loaded is called again to wait
        // for the new page before counting.
        coaches.performPullUp();
        loaded(screen, "CoachFragment");
        assertEquals(11, rowsOf(rows).getCount());
        coaches.performPullUp();
        loaded(screen, "CoachFragment");
        assertEquals("已加载完所有教练", lastToast());

        screen.findViewById(3).performClick(); // 羽毛球 in the sport bar
        loaded(screen, "CoachFragment");
        // Switching sport reloads from the first page, and the badminton set starts with 陈教练.
        assertEquals("陈教练", ((CoachBean) rowsOf(rows).getItem(0)).getCname());
        screen.findViewById(1).performClick(); // 篮球
        loaded(screen, "CoachFragment");
        assertEquals(10, rowsOf(rows).getCount());
        filter(coaches, R.id.coach_list_sex, 1); // 女
        loaded(screen, "CoachFragment");
        // The female filter leaves nine rows, which is exactly the nine seeded coaches with sex 2.
        assertEquals(9, rowsOf(rows).getCount());
        filter(coaches, R.id.coach_list_price, 1); // 从高到低
        loaded(screen, "CoachFragment");
        // A delta of 0 makes the double comparison exact.
        assertEquals(118, ((CoachBean) rowsOf(rows).getItem(0)).getPrice(), 0);
        filter(coaches, R.id.coach_list_experience, 1); // 三年
        loaded(screen, "CoachFragment");
        // Filters stack. A three-year experience filter on top of the female one matches none of
        // the seeded coaches, whose jage is 2.
        assertEquals(0, rowsOf(rows).getCount());

        screen.findViewById(R.id.coach_referee).performClick();
        loaded(screen, "CoachRefereeFragment");
        // Clicking the selected sport again clears it, and that leaves a single referee.
        screen.findViewById(1).performClick(); // 篮球 off
        ListView referees = loaded(screen, "CoachRefereeFragment").getRefreshableView();
        assertEquals(1, rowsOf(referees).getCount());
        // Tapping a referee row starts CoachDescActivity with a type extra and the row's bean.
        rowsOf(referees).getView(0, null, referees).findViewById(R.id.coach_item_layout).performClick();
        Intent detail = nextStarted();
        assertEquals(CoachDescActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("裁判", detail.getStringExtra("type"));
        assertEquals("李裁判", ((CoachBean) detail.getSerializableExtra("bean")).getCname());

        screen.findViewById(R.id.coach_train).performClick();
        PullToRefreshListView courses = loaded(screen, "CoachTrainFragment");
        // The course tab starts with two courses, and the low-to-high price sort puts 成人瑜伽塑形课
        // first.
        assertEquals(2, rowsOf(courses.getRefreshableView()).getCount());
        filter(courses, R.id.coach_train_list_price, 0); // 从低到高
        loaded(screen, "CoachTrainFragment");
        assertEquals("成人瑜伽塑形课", ((CoachTrainBean) rowsOf(courses.getRefreshableView()).getItem(0)).getTitle());
    }
}
