/*
 * Tests two personal screens: the coin ledger and the circle picture viewer. The ledger test signs
 * in, triggers a daily check-in through the backend, inserts a paid recharge record directly, and
 * expects the recharge on the first row and the check-in on the second. The viewer test taps the
 * second picture of the user's only circle post, then follows the started intent into
 * ImageViewPagerActivity and closes it with a tap.
 */
package com.brarenor.activity.personal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.brarenor.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import backend.BackendServer;

public class GoldAndImagesTest extends RecordsTestBase {

    @Test
    public void coinLedgerShowsEachChangeAndTheBalanceAfter() {
        String me = signIn("coach01", "123456");
        // The check-in creates the ledger's second row. The recharge inserted after it is listed
        // first.
        reply("user/save_member_qiandao", "token", me);
        // a recharge of 50, paid: the coins it grants, as the test writes them
        BackendServer.put("gold_log", "{\"uid\":\"1\",\"msg\":\"充值\",\"type\":1,\"gold\":50,\"cgold\":255}");
        GoldTranslateActivity screen = open(GoldTranslateActivity.class);
        ListView ledger = list(screen);
        idleUntil(() -> count(ledger) == 2);
        View recharge = row(ledger, 0);
        // The type column shows the change with a sign, "+50" for gold 50, and the allgold column
        // shows cgold, the balance after that change.
        assertEquals("+50", text(recharge, R.id.gold_translate_item_type));
        assertEquals("255", text(recharge, R.id.gold_translate_item_allgold));
        assertEquals("充值", text(recharge, R.id.gold_translate_item_content));
        assertEquals("每日签到", text(row(ledger, 1), R.id.gold_translate_item_content));
    }

    @Test
    public void circlePictureOpensTheViewerAtItsPageAndATapCloses() {
        signIn("coach01", "123456");
        MyCircleActivity circle = open(MyCircleActivity.class);
        ListView posts = list(circle);
        idleUntil(() -> count(posts) == 1);
        ViewGroup pictures = (ViewGroup) row(posts, 0).findViewById(R.id.my_circle_item_picture);
        // Tapping child 1 must open the viewer with every image of the post and start it on page
        // 1.
        pictures.getChildAt(1).performClick();
        Intent viewer = nextStarted();
        assertArrayEquals(new String[]{"/img/quanzi1_a.png", "/img/quanzi1_b.png"}, viewer.getStringArrayExtra("images"));

        ImageViewPagerActivity pager = open(ImageViewPagerActivity.class, viewer);
        ViewPager pages = (ViewPager) pager.findViewById(R.id.view_pager);
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals(1, pages.getCurrentItem());
        View page = pages.getChildAt(0);
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, form one tap. The looper is then
        // advanced 500 ms so that delayed tap handling runs before isFinishing is checked.
        page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(pager.isFinishing());
    }
}
