/*
 * Tests the home screen. It checks the recommended activity list for the default city, the hot
 * title's word page, and banner taps routed by type. It also switches city, shows a row without a
 * sign-up deadline, and uses the mode popup. That popup swaps the home fragment or, depending on
 * who is signed in, leads to login, a toast, the company screen or the training classes.
 */
package com.brarenor.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brarenor.AppTestBase;
import com.brarenor.BannerShowActivity;
import com.brarenor.MainActivity;
import com.brarenor.R;
import com.brarenor.activity.login.LoginActivity;
import com.brarenor.activity.personal.MyPointActivity;
import com.brarenor.configure.NormalData;
import com.brarenor.utils.AppPreferences;

import org.junit.Test;
import org.robolectric.Shadows;

import backend.BackendServer;

public class HomeTest extends AppTestBase {

    private PopupWindow latestPopup() {
        // The city list and the mode menu are both popup windows, so each step reads the latest
        // one the app showed.
        return Shadows.shadowOf(app).getLatestPopupWindow();
    }

    @Test
    public void homeShowsBannerTitlesAndActivitiesAndRoutesTaps() {
        MainActivity main = open(MainActivity.class);
        final ListView games = (ListView) main.findViewById(R.id.venue_personal_sytj);
        // Three recommended activities load for the first city, which is stored as the chosen city
        // by default.
        idleUntil(() -> games.getAdapter() != null && games.getAdapter().getCount() == 3);
        assertEquals(NormalData.getCities().get(0).getKey(), AppPreferences.getInstance(app).getCityId());

        // a hot title opens its word page
        View hotTitle = main.findViewById(R.id.venue_personal_tj);
        assertEquals(View.VISIBLE, hotTitle.getVisibility());
        hotTitle.performClick();
        Intent page = nextStarted();
        assertEquals(BannerShowActivity.class.getName(), page.getComponent().getClassName());
        // The hot title opens BannerShowActivity tagged "homepersonal", which loads word detail id
        // 1.
        assertEquals("homepersonal", page.getStringExtra("from"));
        BannerShowActivity show = open(BannerShowActivity.class, page);
        assertTrue(Shadows.shadowOf((android.webkit.WebView) show.findViewById(R.id.banner_show_webview))
                .getLastLoadedUrl().endsWith("public/banner_wrod_detail?id=1"));

        // banner taps route by type: 0 the banner page, 1 the points shop
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager_layout_viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        // Page 0 is type 0 and opens the banner page tagged "viewpage"; page 1 is type 1 and opens
        // MyPointActivity.
        pager.getChildAt(0).performClick();
        assertEquals("viewpage", nextStarted().getStringExtra("from"));
        pager.getChildAt(1).performClick();
        assertEquals(MyPointActivity.class.getName(), nextStarted().getComponent().getClassName());

        // picking another city stores it and reloads the banner for it (no activities there)
        main.findViewById(R.id.venue_addr).performClick();
        ListView cities = (ListView) latestPopup().getContentView().findViewById(R.id.city_select_popupwindow_list);
        // Position 1 picks the second city. The stored id and the label both switch to it, and the
        // list then empties.
        cities.performItemClick(null, 1, 1);
        idleUntil(() -> NormalData.getCities().get(1).getKey().equals(AppPreferences.getInstance(app).getCityId()));
        assertEquals(NormalData.getCities().get(1).getValue(), ((TextView) main.findViewById(R.id.venue_addr)).getText().toString());
        idleUntil(() -> games.getAdapter().getCount() == 0);
    }

    @Test
    public void homeListsActivityWithoutSignupDeadline() {
        // is_tui 1 and city 79 put the row into the default city's home list, raising the count
        // from three to four. Its bm_endtime is empty.
        BackendServer.put("huodong", "{\"title\":\"晨跑\",\"is_tui\":1,\"city_id\":\"79\",\"is_join\":\"1\",\"is_zhuanti\":\"0\","
                + "\"parent_id\":\"\",\"sdate\":\"2030-07-02 07:00:00\",\"edate\":\"2030-07-02 09:00:00\",\"bm_endtime\":\"\"}");
        MainActivity main = open(MainActivity.class);
        final ListView games = (ListView) main.findViewById(R.id.venue_personal_sytj);
        idleUntil(() -> games.getAdapter() != null && games.getAdapter().getCount() == 4);
        View row = games.getAdapter().getView(0, null, games);
        // The home list labels a row without a deadline the same way the hot list does.
        assertEquals("详    情", ((TextView) row.findViewById(R.id.hot_game_item_do)).getText().toString());
    }

    @Test
    public void modeSwitchShowsEachMode() {
        MainActivity main = open(MainActivity.class);
        TextView title = (TextView) main.findViewById(R.id.venue_title);

        main.findViewById(R.id.venue_model).performClick();
        latestPopup().getContentView().findViewById(R.id.model_select_company).performClick();
        settle();
        // Company mode titles the header 选择团体 and shows HomeUnJoinCompanyFragment.
        assertEquals("选择团体", title.getText().toString());
        assertTrue(visible(main, HomeUnJoinCompanyFragment.class));

        main.findViewById(R.id.venue_model).performClick();
        latestPopup().getContentView().findViewById(R.id.model_select_all_train).performClick();
        settle();
        assertEquals("选择培训班", title.getText().toString());
        assertTrue(visible(main, HomeUnJoinTrainFragment.class));

        main.findViewById(R.id.venue_model).performClick();
        latestPopup().getContentView().findViewById(R.id.model_select_personal).performClick();
        settle();
        // Personal mode hides the header title and shows HomePersonalFragment.
        assertEquals(View.GONE, title.getVisibility());
        assertTrue(visible(main, HomePersonalFragment.class));

        // the "my" entries need a login, then a company
        main.findViewById(R.id.venue_model).performClick();
        latestPopup().getContentView().findViewById(R.id.model_select_my_company).performClick();
        settle();
        // "My company" without a login starts LoginActivity.
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        signIn("home_user", "123456");
        main.findViewById(R.id.venue_model).performClick();
        latestPopup().getContentView().findViewById(R.id.model_select_my_company).performClick();
        settle();
        // home_user belongs to no company, so the same entry only shows a toast.
        assertEquals("您还未加入团体", lastToast());
        main.findViewById(R.id.venue_model).performClick();
        latestPopup().getContentView().findViewById(R.id.model_select_my_train).performClick();
        settle();
        // "My training" opens TrainClassMyActivity for any signed-in user.
        assertEquals(TrainClassMyActivity.class.getName(), nextStarted().getComponent().getClassName());
        signIn("company01", "123456");
        main.findViewById(R.id.venue_model).performClick();
        latestPopup().getContentView().findViewById(R.id.model_select_my_company).performClick();
        settle();
        // company01 belongs to a company, so "my company" now opens HomeCompanyActivity.
        assertEquals(HomeCompanyActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /**
     * Finds the first fragment of the given class and reports it shown only if it is added and not
     * hidden; returns false when none exists.
     */
    private static boolean visible(MainActivity main, Class<?> cls) {
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return f.isAdded() && !f.isHidden();
            }
        }
        return false;
    }
}
