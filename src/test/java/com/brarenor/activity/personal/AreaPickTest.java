/*
 * Picks a region step by step in AreaSelectActivity, opened the way AddressAddActivity opens it:
 * with a title and a level of 3. pick waits until the list holds an entry with the given name and
 * then clicks it. A back press returns to the previous level, so the picks made after it replace
 * the earlier city. The result code and intent are read from the activity's shadow.
 */
package com.brarenor.activity.personal;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.brarenor.R;
import com.brarenor.bean.CityBean;

import org.junit.Test;
import org.robolectric.Shadows;

public class AreaPickTest extends RecordsTestBase {

    private static void pick(Activity screen, String name) {
        idleUntil(() -> {
            ListView list = (ListView) screen.findViewById(R.id.area_select_listview);
            // While data loads, the list or its adapter may still be missing. Each poll tolerates
            // that and returns false so the wait continues.
            for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                if (name.equals(((CityBean) list.getAdapter().getItem(i)).getName())) {
                    list.performItemClick(null, i, i);
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void backGoesUpAStepAndTheLastPicksAreReturned() {
        // as AddressAddActivity opens it
        AreaSelectActivity area = open(AreaSelectActivity.class,
                new Intent().putExtra("title", "所在地区").putExtra("level", 3));
        assertEquals("所在地区", text(area, R.id.base_title_text));
        pick(area, "广东");
        pick(area, "东莞");
        // Back returns from the district step to the city step of the same province.
        area.findViewById(R.id.base_title_back).performClick();
        pick(area, "深圳");
        pick(area, "南山区");
        assertEquals(101, Shadows.shadowOf(area).getResultCode());
        Intent result = Shadows.shadowOf(area).getResultIntent();
        assertEquals("广东", result.getStringExtra("provinceName"));
        // The result holds the city picked after the back press, not the one that was undone.
        assertEquals("深圳", result.getStringExtra("cityName"));
        assertEquals("南山区", result.getStringExtra("districtName"));
    }
}
