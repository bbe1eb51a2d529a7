/*
 * Tests the coach and referee application form. applyFromCoachScreen opens CoachActivity, clicks
 * one of its apply buttons and opens the CoachApplyActivity that click started. pickSport chooses
 * a sport from the check dialog, and fill sets a text field. The tests cover an application with a
 * photo picked through the multi-image selector, and the referee rules: login required, the first
 * missing field reported, and a repeat application refused. The last test submits from a form
 * opened with no extras.
 */
package com.brarenor.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.brarenor.AppTestBase;
import com.brarenor.R;
import com.brarenor.activity.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class CoachApplyTest extends AppTestBase {

    private static CoachApplyActivity applyFromCoachScreen(int button) {
        CoachActivity coaches = open(CoachActivity.class);
        coaches.findViewById(button).performClick();
        return open(CoachApplyActivity.class, Shadows.shadowOf(coaches).getNextStartedActivity());
    }

    private static void pickSport(CoachApplyActivity apply, int option) {
        apply.findViewById(R.id.coach_apply_sport_type).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.checkdialog_list)).performItemClick(null, option, option);
        // Idling the main looper lets the dialog choice reach the form before the next step reads
        // it.
        ShadowLooper.idleMainLooper();
    }

    private static void fill(CoachApplyActivity apply, int id, String text) {
        ((EditText) apply.findViewById(id)).setText(text);
    }

    @Test
    public void appliesAsCoachWithAPhoto() throws Exception {
        signIn("buyer01", "123456");
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        // The logo is copied into the pictures directory as card.png, so the picker has a known
        // file to select; Files.copy throws if card.png already exists.
        Files.copy(new File("src/main/res/mipmap/logo.png").toPath(), new File(pictures, "card.png").toPath());

        CoachApplyActivity apply = applyFromCoachScreen(R.id.coach_coach_regist);
        ((ViewGroup) apply.findViewById(R.id.coach_apply_image_layout)).getChildAt(0).performClick();
        Intent toPicker = nextStarted();
        MultiImageSelectorActivity picker = open(MultiImageSelectorActivity.class, toPicker);
        ListView images = (ListView) picker.findViewById(android.R.id.list);
        // Items are matched by name, so other files in the directory do not shift which one is
        // picked.
        for (int i = 0; i < images.getCount(); i++) {
            if ("card.png".equals(images.getItemAtPosition(i))) {
                images.performItemClick(null, i, i);
            }
        }
        picker.findViewById(android.R.id.button1).performClick();
        ShadowActivity shadow = Shadows.shadowOf(picker);
        Shadows.shadowOf(apply).receiveResult(toPicker, shadow.getResultCode(), shadow.getResultIntent());
        // One picked photo gives two children in the image layout.
        assertEquals(2, ((ViewGroup) apply.findViewById(R.id.coach_apply_image_layout)).getChildCount());

        fill(apply, R.id.coach_apply_age, "4");
        fill(apply, R.id.coach_apply_venue, "南城篮球馆");
        fill(apply, R.id.coach_apply_price, "90");
        fill(apply, R.id.coach_apply_introduction, "篮球基础教学");
        apply.findViewById(R.id.coach_apply_submit).performClick();
        // Every text field is filled but no sport is picked, so submit is refused with the sport
        // message.
        idleUntil(() -> "请选择运动项目".equals(lastToast()));
        pickSport(apply, 0);
        apply.findViewById(R.id.coach_apply_submit).performClick();
        idleUntil(() -> "申请成功".equals(lastToast()));
        assertTrue(apply.isFinishing());
        List<Map<String, Object>> coaches = backend.BackendServer.table("jiaolian");
        Map<String, Object> mine = coaches.get(coaches.size() - 1);
        // The newest jiaolian row holds role and type "1" and the entered venue. Its imgs value
        // ends in .jpeg even though a PNG was picked, so the stored name does not keep the source
        // extension.
        assertEquals("1", mine.get("role"));
        assertEquals("1", mine.get("type"));
        assertEquals("南城篮球馆", mine.get("adress"));
        assertTrue("imgs " + mine.get("imgs"), ((String) mine.get("imgs")).endsWith(".jpeg"));
    }

    @Test
    public void refereeApplicationRules() {
        CoachApplyActivity apply = applyFromCoachScreen(R.id.coach_referee_regist);
        apply.findViewById(R.id.coach_apply_submit).performClick();
        // With nobody signed in, submit starts LoginActivity instead of validating the form.
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        signIn("referee01", "123456");
        apply.findViewById(R.id.coach_apply_submit).performClick();
        // With every field empty, the teaching-age message is reported first.
        assertEquals("请输入教龄", lastToast());
        pickSport(apply, 1);
        fill(apply, R.id.coach_apply_age, "6");
        fill(apply, R.id.coach_apply_venue, "松山湖足球场");
        fill(apply, R.id.coach_apply_price, "100");
        fill(apply, R.id.coach_apply_introduction, "国家一级裁判");
        apply.findViewById(R.id.coach_apply_submit).performClick();
        // The form now passes validation, but this referee account already has an application, so
        // the request is refused.
        idleUntil(() -> "您已经提交过申请".equals(lastToast()));
    }

    @Test
    public void appliesWhenOpenedWithoutExtras() {
        signIn("buyer01", "123456");
        // The form is opened without the extras the coach screen passes, and it must still submit
        // and store the entered venue.
        CoachApplyActivity apply = open(CoachApplyActivity.class);
        pickSport(apply, 0);
        fill(apply, R.id.coach_apply_age, "3");
        fill(apply, R.id.coach_apply_venue, "南城篮球馆");
        fill(apply, R.id.coach_apply_price, "80");
        fill(apply, R.id.coach_apply_introduction, "篮球基础教学");
        apply.findViewById(R.id.coach_apply_submit).performClick();
        idleUntil(() -> "申请成功".equals(lastToast()));
        List<Map<String, Object>> coaches = backend.BackendServer.table("jiaolian");
        assertEquals("南城篮球馆", coaches.get(coaches.size() - 1).get("adress"));
    }
}
