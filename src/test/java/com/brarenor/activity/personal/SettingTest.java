/*
 * Tests the settings screen and the screens it leads to, with the in-process BackendServer holding
 * the account data. follow opens SettingActivity, taps a button, asserts that the started intent
 * targets the expected class, and opens that screen from the same intent. The tests cover a
 * password change with a wrong and then a correct old password, and feedback sent empty, signed
 * out and signed in. They also cover the update download started from a version prompt, and
 * logout.
 */
package com.brarenor.activity.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.brarenor.AppTestBase;
import com.brarenor.R;
import com.brarenor.account.AccountDao;
import com.brarenor.activity.login.ChangePwdActivity;
import com.brarenor.configure.Config;
import com.brarenor.services.UpdateService;
import com.brarenor.utils.AppPreferences;
import com.brarenor.view.ConfirmDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import backend.BackendServer;

public class SettingTest extends AppTestBase {

    /**
     * Each call opens a fresh SettingActivity, so one test can reach the about screen after the
     * feedback screen.
     */
    private <T extends android.app.Activity> T follow(int button, Class<T> screen) {
        SettingActivity setting = open(SettingActivity.class);
        setting.findViewById(button).performClick();
        Intent next = nextStarted();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return open(screen, next);
    }

    private static void type(android.app.Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void changePasswordStoresTheNewToken() {
        String old = signIn("coach01", "123456");
        ChangePwdActivity change = follow(R.id.setting_changepwd, ChangePwdActivity.class);
        type(change, R.id.change_pwd_old_pwd, "000000");
        type(change, R.id.change_pwd_new_pwd, "abcdef");
        type(change, R.id.change_pwd_new_confirm_pwd, "abcdef");
        change.findViewById(R.id.change_pwd_submit).performClick();
        // A wrong old password must be refused first; the new-password fields stay filled for the
        // retry.
        idleUntil(() -> "原密码错误".equals(lastToast()));

        type(change, R.id.change_pwd_old_pwd, "123456");
        change.findViewById(R.id.change_pwd_submit).performClick();
        // The screen finishing marks a successful change.
        idleUntil(change::isFinishing);
        String token = AppPreferences.getInstance(app).getToken();
        // The new token differs from the sign-in token and matches the member row, so the server
        // issues a fresh token when the password changes.
        assertNotEquals(old, token);
        assertEquals(token, member("coach01").get("token"));
        assertEquals("abcdef", member("coach01").get("pass"));
    }

    @Test
    public void feedbackIsStoredAndAboutOpens() {
        // An invalid stored token lets the test see the signed-out refusal without any sign-out
        // step.
        AppPreferences.getInstance(app).setToken("expired-token");
        FeedBackActivity feedback = follow(R.id.setting_feedback, FeedBackActivity.class);
        feedback.findViewById(R.id.feedback_submit).performClick();
        // The empty-content check is local, so the toast is asserted at once, without waiting.
        assertEquals("请输入反馈内容", lastToast());
        type(feedback, R.id.feedback_content, "希望增加羽毛球场地");
        feedback.findViewById(R.id.feedback_submit).performClick();
        idleUntil(() -> "请先登录".equals(lastToast()));

        signIn("coach01", "123456");
        // After sign-in, the same screen resubmits the text still in the field. That text must
        // then be stored in fankui and the field cleared.
        feedback.findViewById(R.id.feedback_submit).performClick();
        idleUntil(() -> "感谢您的反馈".equals(lastToast()));
        assertEquals("希望增加羽毛球场地", BackendServer.table("fankui").get(0).get("msg"));
        assertEquals("", ((EditText) feedback.findViewById(R.id.feedback_content)).getText().toString());

        AboutUsActivity about = follow(R.id.setting_about_us, AboutUsActivity.class);
        assertEquals("Brarenor 版本 1.0", ((TextView) about.findViewById(R.id.about_us_text)).getText().toString());
    }

    @Test
    public void newerVersionIsDownloadedAndInstalled() {
        // num 99 must be newer than the app's version for the update prompt to appear.
        BackendServer.put("version", "{\"id\":2,\"num\":99,\"name\":\"9.9\",\"down_url\":\"/download/qcyd99.apk\"}");
        SettingActivity setting = open(SettingActivity.class);
        setting.findViewById(R.id.setting_version_check).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        Dialog prompt = ShadowDialog.getLatestDialog();
        prompt.findViewById(R.id.dialogquery).performClick();

        // Confirming the prompt starts UpdateService with url and fileName extras. The service is
        // then built and run by hand.
        Intent start = org.robolectric.Shadows.shadowOf(app).getNextStartedService();
        assertTrue(start.getStringExtra("url").endsWith("download/qcyd99.apk"));
        Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1);
        Intent[] install = new Intent[1];
        // Once the download completes, the service is expected to start an ACTION_VIEW intent on
        // the saved file.
        idleUntil(() -> (install[0] = nextStarted()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        File apk = new File(install[0].getData().getPath());
        // The file must sit in Config.apkDir under the fileName extra, and its length must equal
        // 64 * 1024 bytes.
        assertEquals(new File(Config.apkDir, start.getStringExtra("fileName")).getAbsolutePath(), apk.getAbsolutePath());
        assertEquals(64 * 1024, apk.length());
    }

    @Test
    public void logoutClearsTokenAndAccount() {
        signIn("coach01", "123456");
        SettingActivity setting = open(SettingActivity.class);
        setting.findViewById(R.id.setting_loginout).performClick();
        idleUntil(setting::isFinishing);
        assertEquals("", AppPreferences.getInstance(app).getToken());
        // The default "x" would come back if the key were removed, so an empty string shows that
        // the account key is kept with an empty value.
        assertEquals("", AppPreferences.getInstance(app).getString("account", "x"));
        assertNull(AccountDao.getInstance().query());
        // The token is also cleared on the server, so the old token no longer matches the member.
        assertEquals("", member("coach01").get("token"));
    }
}
