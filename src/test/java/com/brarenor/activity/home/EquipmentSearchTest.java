/*
 * Drives the equipment search screen end to end. It seeds twelve goods whose titles share one
 * keyword and opens the search from the equipment screen. It then submits the keyword and checks
 * that the result list fills over two pages. Finally it checks that a new keyword sent through the
 * keyboard's search action replaces the rows instead of adding to them.
 */
package com.brarenor.activity.home;

import static org.junit.Assert.assertEquals;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.brarenor.AppTestBase;
import com.brarenor.R;
import com.brarenor.bean.EquipmentBean;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Shadows;

import backend.BackendServer;

public class EquipmentSearchTest extends AppTestBase {

    @Test
    public void searchesByNameOverTwoPages() {
        // Seeds titles 护膝0 to 护膝11, which is more than one page can hold, so reaching all twelve
        // needs a pull-up for page two.
        for (int i = 0; i < 12; i++) {
            BackendServer.put("shangpin", "{\"title\":\"护膝" + i + "\",\"type\":\"2\",\"price\":30,\"num\":5}");
        }
        EquipmentActivity equipment = open(EquipmentActivity.class);
        equipment.findViewById(R.id.equipment_search).performClick();
        EquipmentSearchActivity search = open(EquipmentSearchActivity.class, nextStarted());
        ((EditText) search.findViewById(R.id.equipment_search_content)).setText("护膝");
        search.findViewById(R.id.equipment_search_submit).performClick();
        PullToRefreshListView refresh = (PullToRefreshListView) search.findViewById(R.id.listview_refresh_listview);
        ListView list = refresh.getRefreshableView();
        // The first page stops at ten rows, and the pull-up then brings the count to 12.
        idleUntil(() -> rowsOf(list).getCount() == 10);
        refresh.performPullUp();
        idleUntil(() -> rowsOf(list).getCount() == 12);
        // The first row seeded ends up last, at index 11, so the results come back in reverse of
        // the order they were put.
        assertEquals("护膝0", ((EquipmentBean) rowsOf(list).getItem(11)).getTitle());
        // a new keyword by the search key starts again at page 1
        EditText keyword = (EditText) search.findViewById(R.id.equipment_search_content);
        keyword.setText("护膝1");
        // The keyword field is made the screen's current focus before the IME search action is
        // fired on it.
        Shadows.shadowOf(search).setCurrentFocus(keyword);
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // 护膝1 matches 护膝1, 护膝10 and 护膝11, hence three rows. A count of 3 rather than something
        // above 12 shows that the list restarted from page 1 instead of appending.
        idleUntil(() -> rowsOf(list).getCount() == 3);
    }
}
