/*
 * Covers the company mode of the main screen. The mode popup switches the home tab to
 * HomeUnJoinCompanyFragment, whose grid lists the companies of city 79. The first test declines
 * and then confirms a join application, searches by name and opens a company page. The second
 * seeds ten matching companies to show that search results page like the plain list. Both tests
 * wait for the fragment by its simple class name, since it arrives through a fragment transaction.
 */
package com.brarenor.activity.home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.brarenor.AppTestBase;
import com.brarenor.MainActivity;
import com.brarenor.R;
import com.brarenor.bean.CompanyBean;
import com.brarenor.utils.AppPreferences;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.Map;

import backend.BackendServer;

public class CompanyJoinTest extends AppTestBase {

    /**
     * Builds a fresh row view from the adapter and clicks one of its children. Idling afterwards
     * runs what the click posted, such as showing the join dialog.
     */
    private static void tap(GridView grid, int position, int id) {
        grid.getAdapter().getView(position, null, grid).findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void browseSearchJoinAndOpenACompany() {
        signIn("buyer01", "123456");
        AppPreferences.getInstance(app).setCityId("79");
        MainActivity main = open(MainActivity.class);
        main.findViewById(R.id.venue_model).performClick();
        // The mode choices appear in a popup window, found as the latest one the app showed.
        PopupWindow modes = Shadows.shadowOf(app).getLatestPopupWindow();
        modes.getContentView().findViewById(R.id.model_select_company).performClick();
        Fragment[] tab = new Fragment[1];
        // The assignment inside the condition keeps the fragment for later use. Its view must also
        // exist before findViewById can be called on it.
        idleUntil(() -> (tab[0] = main.getSupportFragmentManager()
                .findFragmentByTag(HomeUnJoinCompanyFragment.class.getSimpleName())) != null && tab[0].getView() != null);
        GridView grid = ((PullToRefreshGridView) tab[0].getView().findViewById(R.id.listview_refresh_gridview))
                .getRefreshableView();
        // Before any search, two companies are listed for city 79.
        idleUntil(() -> grid.getAdapter().getCount() == 2);

        tap(grid, 0, R.id.company_item_add);
        // Cancelling the first dialog sends nothing, so only the confirmed application for row 1
        // is expected as the newest company_user row.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogcancel).performClick();
        tap(grid, 1, R.id.company_item_add);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogquery).performClick();
        idleUntil(() -> "申请已提交，请等待企业审核".equals(lastToast()));
        List<Map<String, Object>> applications = BackendServer.table("company_user");
        // The cid is taken from the grid's own bean rather than a fixed value.
        assertEquals(((CompanyBean) grid.getAdapter().getItem(1)).getCid(),
                applications.get(applications.size() - 1).get("cid"));

        EditText search = (EditText) tab[0].getView().findViewById(R.id.search_content);
        Shadows.shadowOf(main).setCurrentFocus(search); // the user taps the search box
        search.setText("华南");
        // The search runs from the editor action, the way the keyboard's search key would trigger
        // it.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idleUntil(() -> grid.getAdapter().getCount() == 1);
        tap(grid, 0, R.id.company_item_root);
        Intent company = nextStarted();
        assertEquals(HomeCompanyActivity.class.getName(), company.getComponent().getClassName());
        // The only 华南 match opens HomeCompanyActivity with cid "2" as a string extra.
        assertEquals("2", company.getStringExtra("cid"));
    }

    @Test
    public void searchLoadsItsNextPage() {
        // Ten seeded 华南分部 rows plus the one 华南 company already in city 79 give eleven matches. The
        // first search page fills at ten, and loadMore adds the eleventh.
        for (int i = 0; i < 10; i++) {
            BackendServer.put("company", "{\"cname\":\"华南分部" + i + "\",\"city_id\":\"79\"}");
        }
        AppPreferences.getInstance(app).setCityId("79");
        MainActivity main = open(MainActivity.class);
        main.findViewById(R.id.venue_model).performClick();
        Shadows.shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.model_select_company).performClick();
        Fragment[] tab = new Fragment[1];
        idleUntil(() -> (tab[0] = main.getSupportFragmentManager()
                .findFragmentByTag(HomeUnJoinCompanyFragment.class.getSimpleName())) != null && tab[0].getView() != null);
        GridView grid = ((PullToRefreshGridView) tab[0].getView().findViewById(R.id.listview_refresh_gridview))
                .getRefreshableView();
        EditText search = (EditText) tab[0].getView().findViewById(R.id.search_content);
        Shadows.shadowOf(main).setCurrentFocus(search);
        search.setText("华南");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idleUntil(() -> grid.getAdapter().getCount() == 10);
        ((HomeUnJoinCompanyFragment) tab[0]).loadMore();
        // Waiting only for the count to grow, then asserting 11, makes a wrong count fail with its
        // number.
        idleUntil(() -> grid.getAdapter().getCount() > 10);
        assertEquals(11, grid.getAdapter().getCount());
    }
}
