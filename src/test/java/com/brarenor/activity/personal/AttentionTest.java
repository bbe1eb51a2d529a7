/*
 * Sets up follow relations through backend replies before the screen opens: the signed-in coach
 * follows users 2 and 3, and coach02 follows user 1. MyAttentionActivity lists the coach's
 * follows. A row opens that user's circle page with the uid as an extra, and the row's cancel
 * button unfollows. The title's second button leads to the followers list.
 */
package com.brarenor.activity.personal;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.brarenor.R;
import com.brarenor.activity.found.CirclePersonalActivity;

import org.junit.Test;

import backend.BackendServer;

public class AttentionTest extends RecordsTestBase {

    @Test
    public void followsListUnfollowAndFollowers() {
        String me = signIn("coach01", "123456");
        reply("pk/save_gaunzhu", "token", me, "gz_uid", "2");
        reply("pk/save_gaunzhu", "token", me, "gz_uid", "3");
        // This follow gives the followers screen its single row, whose tap is expected to carry
        // uid "4".
        reply("pk/save_gaunzhu", "token", tokenOf("coach02"), "gz_uid", "1");

        MyAttentionActivity mine = open(MyAttentionActivity.class);
        ListView follows = list(mine);
        idleUntil(() -> count(follows) == 2);
        assertEquals("昵称：企业管理员", text(row(follows, 0), R.id.my_attention_item_name));
        tapRow(follows, 1);
        Intent circle = nextStarted();
        assertEquals(CirclePersonalActivity.class.getName(), circle.getComponent().getClassName());
        assertEquals("2", circle.getStringExtra("uid"));

        row(follows, 0).findViewById(R.id.my_attention_item_cancel).performClick();
        idleUntil(() -> count(follows) == 1);
        assertEquals("取消关注成功", lastToast());
        // After one of the three follows is cancelled, two records remain in guanzhu, so
        // unfollowing deletes the record.
        assertEquals(2, BackendServer.table("guanzhu").size());

        mine.findViewById(R.id.base_title_text2).performClick();
        AttentionMeActivity followers = open(AttentionMeActivity.class, nextStarted());
        ListView rows = list(followers);
        idleUntil(() -> count(rows) == 1);
        tapRow(rows, 0);
        assertEquals("4", nextStarted().getStringExtra("uid"));
    }
}
