/*
 * Covers the activities screen. coach01 creates two activities, shares a started row, opens its
 * detail, signs up twice and then finds it on the joined tab. The helpers find a tab's list, read
 * the share content, and press sign-up and answer its confirm dialog.
 */
package com.brarenor.activity.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.brarenor.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import backend.BackendServer;

public class MyGameTest extends RecordsTestBase {

    /**
     * Returns the list inside the first attached fragment of the given class. It throws if that
     * tab has not been shown.
     */
    private static ListView tab(MyGameActivity screen, Class<? extends Fragment> cls) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return list(f.getView());
            }
        }
        throw new AssertionError(cls + " not shown");
    }

    /**
     * Reads the next started activity from the application's shadow, not from the screen's.
     */
    private static String shared(View row) {
        row.findViewById(R.id.my_game_item_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_share_my_circle).performClick();
        return org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getStringExtra("content");
    }

    /**
     * Sign-up is the title bar's second text. Its confirm dialog is answered with dialogquery.
     */
    private static void signUp(MyGameDescActivity desc) {
        desc.findViewById(R.id.base_title_text2).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogquery).performClick();
    }

    @Test
    public void startedSharedSignedUpThenJoined() {
        String me = signIn("coach01", "123456");
        // Both activities share dates and place, and the one created later shows as row 0.
        for (String title : new String[]{"周末夜跑", "瑜伽体验"}) {
            reply("user/add_huodong", "token", me, "title", title, "type", "5", "adress", "东莞植物园",
                    "sdate", "2030-07-02 19:00", "edate", "2030-07-02 21:00", "bm_endtime", "2030-07-01 12:00",
                    "content", title + "，欢迎参加");
        }
        MyGameActivity screen = open(MyGameActivity.class);
        ListView started = tab(screen, MyGameStartFragment.class);
        idleUntil(() -> count(started) == 2);
        View row = row(started, 0);
        assertEquals("瑜伽体验", text(row, R.id.my_game_item_title));
        assertEquals("瑜伽体验，欢迎参加", shared(row));
        // Rebinding the row view to index 1 must move both the share text and the click target to
        // 周末夜跑. The detail screen opened next checks the click target.
        rowsOf(started).getView(1, row, started);
        assertEquals("周末夜跑，欢迎参加", shared(row));

        row.findViewById(R.id.my_game_item_layout).performClick();
        Intent opened = nextStarted();
        assertEquals(MyGameDescActivity.class.getName(), opened.getComponent().getClassName());
        MyGameDescActivity desc = open(MyGameDescActivity.class, opened);
        idleUntil(() -> "周末夜跑".equals(text(desc, R.id.my_game_desc_title)));
        // bm_endtime "2030-07-01 12:00" is shown reformatted with year, month and day characters.
        assertEquals("2030年07月01日 12:00", text(desc, R.id.my_game_desc_etime_bm));
        assertEquals(View.VISIBLE, desc.findViewById(R.id.base_title_text2).getVisibility());
        signUp(desc);
        idleUntil(() -> "报名成功".equals(lastToast()));
        // The confirm dialog is closed once sign-up succeeds.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, BackendServer.table("huodong_user").size());
        signUp(desc);
        // A second sign-up by the same user is refused with a toast.
        idleUntil(() -> "您已经报名过了".equals(lastToast()));

        screen.findViewById(R.id.my_game_join).performClick();
        // The tab switch is idled so the join fragment is attached before tab() searches for it.
        ShadowLooper.idleMainLooper();
        ListView joined = tab(screen, MyGameJoinFragment.class);
        idleUntil(() -> count(joined) == 1);
        // Signing up is what puts the activity on the joined tab.
        assertEquals("周末夜跑", text(row(joined, 0), R.id.my_game_item_title));
    }
}
