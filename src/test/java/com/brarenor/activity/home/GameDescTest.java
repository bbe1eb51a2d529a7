/*
 * Tests the activity detail screen, which receives a HotGameBean under the extra "bean". It checks
 * the detail page loaded into the web view, the login gate in front of sign-up, and the sign-up
 * dialog's field checks in their order. It also covers a sign-up confirmed without a form, the
 * refusal of a repeat sign-up, sharing to a friend, a destroyed screen's share dialog ignoring
 * later errors, and a recreate. Each bean is parsed from the backend's own list reply, so the
 * screen gets what the list would pass it.
 */
package com.brarenor.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.brarenor.R;
import com.brarenor.activity.login.LoginActivity;
import com.brarenor.bean.HotGameBean;
import com.brarenor.view.GameJoinDialog;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import backend.BackendServer;

public class GameDescTest extends GameTestBase {

    /** The activity as the list hands it on (extra "bean"). */
    private static Intent detailOf(String id) {
        // Asks the list for page 1, sending id "3" when looking for activity 4 and an empty id
        // otherwise. The reply must contain the wanted id, or the loop falls through to the
        // AssertionError.
        for (JsonElement e : reply("pk/get_huodong_list", "p", "1", "id", id.equals("4") ? "3" : "").getAsJsonArray("data")) {
            HotGameBean bean = new Gson().fromJson(e, HotGameBean.class);
            if (bean.getId().equals(id)) {
                return new Intent().putExtra("bean", bean);
            }
        }
        // Reached only when no row of the reply carries the id, so a test never starts with a
        // missing bean.
        throw new AssertionError("no activity " + id);
    }

    private static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    @Test
    public void signsUpWithTheFormItsFieldsChecked() {
        GameDescActivity screen = open(GameDescActivity.class, detailOf("1"));
        assertTrue(Shadows.shadowOf((WebView) screen.findViewById(R.id.game_desc_webview)).getLastLoadedUrl()
                .endsWith("public/huodong_detail/id/1"));
        View signUp = screen.findViewById(R.id.base_title_text2);
        assertEquals(View.VISIBLE, signUp.getVisibility());
        // Nobody is signed in yet, so the sign-up button starts LoginActivity instead of opening
        // the form.
        signUp.performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        signIn("desc_user", "123456");
        signUp.performClick();
        Dialog form = ShadowDialog.getLatestDialog();
        assertTrue(form instanceof GameJoinDialog);
        View ok = form.findViewById(R.id.dialog_gamejoin_confirm);
        // The confirm button reports only the first failing field, in the order name, phone, id
        // card, age. The fields are therefore filled one at a time to step through each message.
        ok.performClick();
        assertEquals("请输入真实姓名", lastToast());
        type(form, R.id.dialog_gamejoin_name, "李雷");
        // "12345" is rejected as a phone number; the eleven-digit number typed next passes this
        // check.
        type(form, R.id.dialog_gamejoin_phone, "12345");
        ok.performClick();
        assertEquals("输入的电话号码有误！", lastToast());
        type(form, R.id.dialog_gamejoin_phone, "13912345678");
        // The two id card numbers differ only in the last digit. This one fails the check-digit
        // test, and the one ending in 1 passes.
        type(form, R.id.dialog_gamejoin_idcard, "441900199001011234");
        ok.performClick();
        assertEquals("身份证号码校验码错误，请核对", lastToast());
        type(form, R.id.dialog_gamejoin_idcard, "441900199001011231");
        ok.performClick();
        assertEquals("请输入年龄", lastToast());
        type(form, R.id.dialog_gamejoin_age, "30");
        ok.performClick();
        // With name, phone, id card and age all accepted, the answer arrives asynchronously and
        // still asks for the sign-up details, since no sex has been chosen yet.
        idleUntil(() -> "请填写报名信息".equals(lastToast()));
        signUp.performClick();
        // Choosing the boy option on the same dialog completes the form; the row below records it
        // as sex "1".
        form.findViewById(R.id.dialog_gamejoin_sex_boy).performClick();
        ok.performClick();
        // A successful sign-up finishes the detail screen, so waiting on isFinishing waits for the
        // reply.
        idleUntil(screen::isFinishing);
        assertEquals("报名成功", lastToast());
        // The first row of huodong_user holds what the form sent, with the id card stored under
        // "code".
        Map<String, Object> row = BackendServer.table("huodong_user").get(0);
        assertEquals("李雷", row.get("name"));
        assertEquals("441900199001011231", row.get("code"));
        assertEquals("1", row.get("sex"));
    }

    @Test
    public void confirmsASignUpWithoutFormRefusesASecondAndShares() {
        signIn("desc_user", "123456");
        GameDescActivity screen = open(GameDescActivity.class, detailOf("4"));
        // For activity 4, sign-up asks only for confirmation through the confirm dialog, with no
        // form to fill.
        screen.findViewById(R.id.base_title_text2).performClick();
        confirm();
        idleUntil(screen::isFinishing);
        assertEquals("报名成功", lastToast());

        // A second screen for the same activity and user: the backend refuses the repeat, and this
        // screen stays open.
        GameDescActivity again = open(GameDescActivity.class, detailOf("4"));
        again.findViewById(R.id.base_title_text2).performClick();
        confirm();
        idleUntil(() -> "您已经报名过了".equals(lastToast()));
        assertEquals(false, again.isFinishing());

        again.findViewById(R.id.game_desc_share).performClick();
        // The share dialog's WeChat friend entry hands off to WXEntryActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_share_wx_freind).performClick();
        assertEquals("com.brarenor.wxapi.WXEntryActivity", nextStarted().getComponent().getClassName());
    }

    @Test
    public void aClosedScreensShareDialogLeavesLaterErrorsAlone() {
        GameHotActivity hot = open(GameHotActivity.class);
        PullToRefreshListView refresh = (PullToRefreshListView) hot.findViewById(R.id.listview_refresh_listview);
        // The hot list is left to finish its first refresh so that a refresh failure can be forced
        // on it afterwards.
        idleUntil(() -> !refresh.isRefreshing());
        Intent intent = detailOf("1").setComponent(new ComponentName(app, GameDescActivity.class));
        // Built through a controller instead of open so the test can pause, stop and destroy it
        // itself.
        ActivityController<GameDescActivity> desc = Robolectric.buildActivity(GameDescActivity.class, intent).setup();
        desc.get().findViewById(R.id.game_desc_share).performClick();
        ShadowDialog.getLatestDialog().dismiss();
        desc.pause().stop().destroy();
        // Makes the hot list's refresh fail after the detail screen is gone. The toast must not be
        // a share-failure message, which would mean the destroyed screen still reacted to errors.
        failRefresh(refresh);
        // String.valueOf keeps the check working when no toast was shown; the toast text doubles
        // as the failure message.
        assertFalse(lastToast(), String.valueOf(lastToast()).startsWith("分享失败"));
    }

    @Test
    public void survivesARecreate() {
        Intent intent = detailOf("1").setComponent(new ComponentName(app, GameDescActivity.class));
        // recreate destroys and rebuilds the screen from the same intent, and the sign-up button
        // must come back visible.
        GameDescActivity again = Robolectric.buildActivity(GameDescActivity.class, intent).setup().recreate().get();
        assertEquals(View.VISIBLE, again.findViewById(R.id.base_title_text2).getVisibility());
    }
}
