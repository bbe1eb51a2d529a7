/*
 * Drives the share dialog of GameDescActivity under Robolectric: the WeChat-friend option must
 * start WXEntryActivity, which shows a success toast and finishes once set up, and the QQ-friend
 * option must end with a cancel toast.
 */
package com.brarenor.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.brarenor.AppTestBase;
import com.brarenor.R;
import com.brarenor.activity.home.GameDescActivity;
import com.brarenor.bean.HotGameBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class ShareTest extends AppTestBase {

    /**
     * Clicks the share button and returns the newest dialog that ShadowDialog recorded, so each
     * call yields the dialog opened by that click.
     */
    private Dialog shareDialog(GameDescActivity screen) {
        screen.findViewById(R.id.game_desc_share).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void linkSharedToWeixinAndQq() {
        HotGameBean game = new HotGameBean();
        game.setId("1");
        game.setTitle("东莞城市马拉松");
        GameDescActivity screen = open(GameDescActivity.class, new Intent().putExtra("bean", game));

        shareDialog(screen).findViewById(R.id.dialog_share_wx_freind).performClick();
        Intent answer = nextStarted();
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
        assertEquals("分享成功！", lastToast());
        assertTrue(entry.isFinishing());

        shareDialog(screen).findViewById(R.id.dialog_share_qq_freind).performClick();
        assertEquals("分享取消", lastToast());
    }
}
