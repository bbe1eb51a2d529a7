/*
 * Seeds eleven basketball items and opens the equipment list for sport 1 to check paging: the
 * order of rows, a pull-up for the next page, then the end toast.
 */
package com.brarenor.activity.home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.brarenor.AppTestBase;
import com.brarenor.R;
import com.brarenor.bean.EquipmentBean;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;

import backend.BackendServer;

public class EquipmentListTest extends AppTestBase {

    @Test
    public void listsEquipmentOfTheSportPageByPage() {
        // These eleven items plus the existing 专业篮球鞋 make twelve rows, which is ten on the first
        // page and two on the second.
        for (int i = 0; i < 11; i++) {
            BackendServer.put("shangpin", "{\"title\":\"篮球" + i + "\",\"type\":\"1\",\"price\":10,\"num\":5}");
        }
        EquipmentActivity screen = open(EquipmentActivity.class, new Intent().putExtra("sport_id", "1"));
        PullToRefreshListView refresh = (PullToRefreshListView) screen.findViewById(R.id.listview_refresh_listview);
        ListView list = refresh.getRefreshableView();
        idleUntil(() -> rowsOf(list).getCount() >= 10);
        // The last seeded item, 篮球10, heads the list.
        assertEquals("篮球10", ((EquipmentBean) rowsOf(list).getItem(0)).getTitle());
        refresh.performPullUp();
        idleUntil(() -> rowsOf(list).getCount() == 12);
        // The existing 专业篮球鞋 ends up last, at index 11.
        assertEquals("专业篮球鞋", ((EquipmentBean) rowsOf(list).getItem(11)).getTitle());
        refresh.performPullUp();
        // A further pull-up finds nothing more and shows the end toast.
        assertEquals("已加载所有运动装备！", lastToast());
    }
}
