/*
 * Tests publishing an activity, starting from the hot list's start button. It fills the form,
 * picks the sport from a check dialog and sets three times with the wheel picker. It checks the
 * two time-order rules that submit enforces, attaches photos through an image picker result and
 * deletes one again. Finally it checks the stored backend row and the refreshed list. All times
 * fall in next year, so they stay in the future whatever day the test runs.
 */
package com.brarenor.activity.home;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.brarenor.R;
import com.brarenor.bean.HotGameBean;
import com.brarenor.view.wheel.WheelView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;

import backend.BackendServer;

public class GameStartTest extends GameTestBase {

    /**
     * Taken from the device clock when the class loads, matching the year the picker's item 1
     * stands for.
     */
    private static final int NEXT_YEAR = Calendar.getInstance().get(Calendar.YEAR) + 1;

    /** Opens a date-time picker and picks a day of next year at hour:30. */
    private static void pickTime(GameStartActivity screen, int id, int month, int day, int hour) {
        // Wheel items are zero-based, so month 6, day 10, hour 9 become items 5, 9 and 9. Minute
        // item 30 gives :30, so the field shows 06-10 09:30.
        screen.findViewById(id).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((WheelView) picker.findViewById(R.id.wv_birth_year)).setCurrentItem(1);
        ((WheelView) picker.findViewById(R.id.wv_birth_month)).setCurrentItem(month - 1);
        ((WheelView) picker.findViewById(R.id.wv_birth_day)).setCurrentItem(day - 1);
        ((WheelView) picker.findViewById(R.id.wv_birth_hour)).setCurrentItem(hour);
        ((WheelView) picker.findViewById(R.id.wv_birth_min)).setCurrentItem(30);
        picker.findViewById(R.id.btn_myinfo_sure).performClick();
    }

    /**
     * Writes a 40 by 30 PNG of one solid colour into the app cache and returns its path, which is
     * the form the picker result carries.
     */
    private static String photo(String name, int color) throws Exception {
        File file = new File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void createsAnActivityWithItsChecksAndImagesThenListsIt() throws Exception {
        signIn("start_user", "123456");
        GameHotActivity hot = open(GameHotActivity.class);
        hot.findViewById(R.id.hot_game_start).performClick();
        GameStartActivity screen = open(GameStartActivity.class, nextStarted());

        type(screen, R.id.game_start_title, "周末羽毛球约战");
        type(screen, R.id.game_start_people_num, "16");
        screen.findViewById(R.id.game_start_sport_type).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.checkdialog_list)).performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();
        pickTime(screen, R.id.game_start_time_start, 6, 10, 9);
        assertEquals(NEXT_YEAR + "-06-10 09:30", text(screen, R.id.game_start_time_start));
        // An end of 06-10 08:30 falls before the 09:30 start, and the deadline 06-01 is fine, so
        // submit fails on the end-date rule.
        pickTime(screen, R.id.game_start_time_end, 6, 10, 8);
        pickTime(screen, R.id.game_start_time_end_bm, 6, 1, 20);
        type(screen, R.id.game_start_addr, "东城羽毛球馆");
        type(screen, R.id.game_start_money, "30");
        type(screen, R.id.game_start_game_instroduce, "双打为主");
        screen.findViewById(R.id.game_start_submit).performClick();
        assertEquals("活动结束日期必须大于开始日期", lastToast());
        pickTime(screen, R.id.game_start_time_end, 6, 10, 18);
        // The end is now 18:30, but a deadline of 06-11 lies after the 06-10 start, so the second
        // rule fails instead.
        pickTime(screen, R.id.game_start_time_end_bm, 6, 11, 20);
        screen.findViewById(R.id.game_start_submit).performClick();
        assertEquals("活动截止时间必须小于开始日期", lastToast());
        // A deadline of 06-01 20:30 precedes the start, so both rules now hold.
        pickTime(screen, R.id.game_start_time_end_bm, 6, 1, 20);

        // three photos picked, the second deleted again
        LinearLayout images = (LinearLayout) screen.findViewById(R.id.game_start_image_layout);
        // Child 0 is the add-photo slot, which starts the image picker for a result.
        images.getChildAt(0).performClick();
        Intent picker = Shadows.shadowOf(screen).getNextStartedActivityForResult().intent;
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo("a.png", Color.RED));
        picked.add(photo("b.png", Color.GREEN));
        picked.add(photo("c.png", Color.BLUE));
        // The picker hands back three paths under "select_result": three thumbnails plus the add
        // slot make four children.
        Shadows.shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        assertEquals(4, images.getChildCount());
        // Deleting the thumbnail at child 1 leaves two photos and the add slot.
        images.getChildAt(1).findViewById(R.id.deletebtn_image_delete).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(3, images.getChildCount());

        screen.findViewById(R.id.game_start_submit).performClick();
        idleUntil(screen::isFinishing);
        assertEquals("活动发布成功", lastToast());
        // Index 6 is the row appended after the six the table already held.
        Map<String, Object> made = BackendServer.table("huodong").get(6);
        assertEquals("周末羽毛球约战", made.get("title"));
        // The 18:30 picked in the form is stored with seconds as 18:30:00.
        assertEquals(NEXT_YEAR + "-06-10 18:30:00", made.get("edate"));
        assertEquals("东城羽毛球馆", made.get("adress"));
        // Two photos remain: logo is filled and imgs holds a single comma-separated entry, so the
        // photos are split between the two fields.
        assertEquals(false, made.get("logo").toString().isEmpty());
        assertEquals(1, made.get("imgs").toString().split(",").length);

        GameHotActivity again = open(GameHotActivity.class);
        ListView list = ((PullToRefreshListView) again.findViewById(R.id.listview_refresh_listview)).getRefreshableView();
        idleUntil(() -> rows(list).getCount() == 6);
        // A freshly opened hot list shows the new activity first.
        assertEquals("周末羽毛球约战", ((HotGameBean) rows(list).getItem(0)).getTitle());
    }
}
