/*
 * Drives the start screen in both modes set by the stored "firstStart" flag. With no flag, the
 * guide pager is paged to its end and its start button clears the flag and opens MainActivity.
 * With the flag false, the screen goes on to MainActivity by itself.
 */
package com.brarenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v4.view.ViewPager;
import android.widget.RadioButton;

import com.brarenor.utils.AppPreferences;

import org.junit.Test;

public class StartTest extends AppTestBase {

    @Test
    public void firstRunGuideEndsInTheTabs() {
        StartQcydActivity start = open(StartQcydActivity.class);
        ViewPager guide = (ViewPager) start.findViewById(R.id.qcyd_advert);
        assertEquals(5, guide.getAdapter().getCount());
        // Index 4 is the last of the five pages.
        guide.setCurrentItem(4);
        start.findViewById(R.id.qcyd_start).performClick();
        assertFalse(AppPreferences.getInstance(app).getBoolean("firstStart", true));
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        MainActivity main = open(MainActivity.class);
        assertEquals("我的", ((RadioButton) main.findViewById(R.id.main_personal)).getText().toString());
    }

    @Test
    public void laterRunShowsTheSplashThenTheTabs() {
        AppPreferences.getInstance(app).putBoolean2("firstStart", false);
        open(StartQcydActivity.class);
        // The MainActivity start comes only after looper work, so the test polls for it instead of
        // checking at once.
        idleUntil(() -> {
            android.content.Intent next = nextStarted();
            return next != null && next.getComponent().getClassName().equals(MainActivity.class.getName());
        });
    }
}
