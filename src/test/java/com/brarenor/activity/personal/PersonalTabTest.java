/*
 * Exercises the personal tab of MainActivity and the screens it opens, with the in-process
 * BackendServer as the server. The tests cover the profile header, counters and daily sign-in; an
 * avatar change through PhotoSelectActivity's camera and crop steps; a profile edit fed by the
 * area and sport-tag pickers; and the redirect of an account with an incomplete profile. Each
 * picker or photo screen is built on its own. Its result code and intent are handed back to the
 * calling screen by hand with receiveResult, keyed by the intent that started it.
 */
package com.brarenor.activity.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brarenor.AppTestBase;
import com.brarenor.MainActivity;
import com.brarenor.R;
import com.brarenor.account.CityDao;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.util.HashMap;
import java.util.Map;

import backend.BackendServer;

public class PersonalTabTest extends AppTestBase {

    /**
     * Returns an empty string when the view is absent, so wait conditions can read views the tab
     * has not inflated yet without a null pointer.
     */
    private static String text(Activity screen, int id) {
        View v = screen.findViewById(id);
        return v == null ? "" : ((TextView) v).getText().toString();
    }

    /**
     * Callers still wait for the tab's views before using them, since the tab may fill in after
     * the click.
     */
    private MainActivity personalTab() {
        MainActivity main = open(MainActivity.class);
        main.findViewById(R.id.main_personal).performClick();
        return main;
    }

    @Test
    public void tabShowsProfileAndCountsAndSignsInDaily() {
        // The member id is read before sign-in so that another account can follow this one by id.
        String myId = String.valueOf(((Number) member("coach01").get("id")).longValue());
        signIn("coach01", "123456");
        Map<String, String> follow = new HashMap<>();
        follow.put("username", "referee01");
        follow.put("pass", "123456");
        // referee01 logs in directly against the backend, and its token authorizes the follow call
        // made for it.
        follow.put("token", new Gson().fromJson(BackendServer.call("public/login", follow), Map.class)
                .get("token").toString());
        follow.put("gz_uid", myId);
        BackendServer.call("pk/save_gaunzhu", follow);

        MainActivity main = personalTab();
        // After that follow, the message dot is expected to read 1.
        idleUntil(() -> "1".equals(text(main, R.id.personal_my_message_dot)));
        assertEquals("王教练", text(main, R.id.personal_account));
        assertEquals("运动币：200", text(main, R.id.personal_money));
        assertEquals(View.VISIBLE, main.findViewById(R.id.personal_my_message_dot).getVisibility());

        main.findViewById(R.id.personal_sign).performClick();
        // The first sign-in raises the coin label from 200 to 205 and the member's jifen to 110,
        // as checked next.
        idleUntil(() -> "运动币：205".equals(text(main, R.id.personal_money)));
        assertEquals(110L, ((Number) member("coach01").get("jifen")).longValue());
        // A second tap on the same day is refused with a toast instead of adding coins again.
        main.findViewById(R.id.personal_sign).performClick();
        idleUntil(() -> "今天已经签到过了".equals(lastToast()));
    }

    @Test
    public void newAvatarFromTheCameraIsUploaded() {
        signIn("coach01", "123456");
        // The write-storage permission is granted before the tab opens, so the avatar flow runs
        // without a permission prompt.
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = personalTab();
        idleUntil(() -> main.findViewById(R.id.personal_header) != null);
        main.findViewById(R.id.personal_header).performClick();
        Intent pick = Shadows.shadowOf(main).getNextStartedActivityForResult().intent;
        // The picker is started for a result with photo_type 3. The same intent is later the key
        // for receiveResult on main.
        assertEquals(3, pick.getIntExtra("photo_type", 0));

        PhotoSelectActivity photo = Robolectric.buildActivity(PhotoSelectActivity.class, pick).setup().get();
        photo.findViewById(R.id.head_change_view_photo).performClick();
        Intent camera = Shadows.shadowOf(photo).getNextStartedActivityForResult().intent;
        // The camera answer carries no data; RESULT_OK alone is enough for PhotoSelectActivity to
        // start the crop step read next.
        Shadows.shadowOf(photo).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = Shadows.shadowOf(photo).getNextStartedActivityForResult().intent;
        // A 120x120 bitmap in the data extra serves as the cropped image, after which the photo
        // screen must be finishing.
        Intent cropped = new Intent().putExtra("data", Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888));
        Shadows.shadowOf(photo).receiveResult(crop, Activity.RESULT_OK, cropped);
        assertTrue(photo.isFinishing());

        // The photo screen's result is passed back to main by hand. That triggers the upload,
        // checked by the toast and by a stored photo path ending in .jpg.
        Shadows.shadowOf(main).receiveResult(pick, Shadows.shadowOf(photo).getResultCode(),
                Shadows.shadowOf(photo).getResultIntent());
        idleUntil(() -> "头像修改成功".equals(lastToast()));
        assertTrue(member("coach01").get("photo").toString().endsWith(".jpg"));
    }

    @Test
    public void profileEditUsesTheAreaAndSportTagPickers() {
        signIn("coach01", "123456");
        // The wait lasts until the city table has rows, so the area picker has something to list.
        idleUntil(() -> CityDao.getInstance().count2() > 0);
        MainActivity main = personalTab();
        idleUntil(() -> main.findViewById(R.id.personal_my_info_layout) != null);
        main.findViewById(R.id.personal_my_info_layout).performClick();
        PersonalInfoActivity info = open(PersonalInfoActivity.class, nextStarted());
        assertEquals("王教练", text(info, R.id.personal_info_nickname));
        ((EditText) info.findViewById(R.id.personal_info_nickname)).setText("王教练 二号");

        info.findViewById(R.id.personal_info_area).performClick();
        Intent areaIntent = Shadows.shadowOf(info).getNextStartedActivityForResult().intent;
        AreaSelectNewActivity area = open(AreaSelectNewActivity.class, areaIntent);
        // City first, then district; the city_id and area_id asserted at the end come from these
        // two picks.
        pickRow(area, "东莞");
        pickRow(area, "南城街道");
        Shadows.shadowOf(info).receiveResult(areaIntent, Shadows.shadowOf(area).getResultCode(),
                Shadows.shadowOf(area).getResultIntent());
        assertEquals("南城街道", text(info, R.id.personal_info_area));

        info.findViewById(R.id.personal_info_sport_tag).performClick();
        Intent tagIntent = Shadows.shadowOf(info).getNextStartedActivityForResult().intent;
        SportTagSelectActivity tags = open(SportTagSelectActivity.class, tagIntent);
        ((CheckBox) ((android.view.ViewGroup) tags.findViewById(R.id.sport_tag_select_layout)).getChildAt(1))
                .setChecked(true);
        tags.findViewById(R.id.base_title_text2).performClick();
        Shadows.shadowOf(info).receiveResult(tagIntent, Shadows.shadowOf(tags).getResultCode(),
                Shadows.shadowOf(tags).getResultIntent());

        info.findViewById(R.id.personal_info_submit).performClick();
        idleUntil(() -> "保存成功".equals(lastToast()));
        Map<String, Object> stored = member("coach01");
        assertEquals("王教练 二号", stored.get("cname"));
        assertEquals("79", String.valueOf(stored.get("city_id")));
        assertEquals("1055", String.valueOf(stored.get("area_id")));
        assertEquals(Shadows.shadowOf(tags).getResultIntent().getStringExtra("tag_id"), stored.get("tags"));
        // The saved tags must also reach the locally cached account that AccountDao returns.
        assertEquals(stored.get("tags"), com.brarenor.account.AccountDao.getInstance().query().getTags());
    }

    private static void pickRow(Activity screen, String name) {
        // Returns false until the list has an adapter and a CityBean row with the given name, so
        // the wait continues while the rows load. It clicks that row once it is found.
        idleUntil(() -> {
            ListView list = (ListView) screen.findViewById(R.id.area_select_listview);
            if (list == null || list.getAdapter() == null) {
                return false;
            }
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if (name.equals(((com.brarenor.bean.CityBean) list.getAdapter().getItem(i)).getName())) {
                    list.performItemClick(null, i, i);
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void incompleteProfileForcesTheProfileScreen() {
        signIn("newbie01", "123456");
        open(MainActivity.class);
        // Opening the main screen as newbie01 must start PersonalInfoActivity. Each poll takes the
        // next started intent until that class appears.
        idleUntil(() -> {
            Intent next = nextStarted();
            return next != null && PersonalInfoActivity.class.getName().equals(next.getComponent().getClassName());
        });
    }
}
