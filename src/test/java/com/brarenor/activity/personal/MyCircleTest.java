/*
 * Runs the personal circle screen against the in-process backend: coach01 posts, coach02 comments
 * on post 1, then the test praises one post, deletes the other and follows the new-comment header.
 * Each step is checked both on screen and in the backend tables.
 */
package com.brarenor.activity.personal;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.brarenor.R;
import com.brarenor.activity.found.CircleActivity;
import com.brarenor.activity.found.NewCommentActivity;

import org.junit.Test;

import backend.BackendServer;

public class MyCircleTest extends RecordsTestBase {

    @Test
    public void likeDeleteAndNewCommentHeader() {
        String me = signIn("coach01", "123456");
        reply("pk/add_quanzi", "token", me, "msg", "今晚约球");
        reply("pk/add_quanzi_comment", "token", tokenOf("coach02"), "quanzi_id", "1", "msg", "报名！");
        CircleActivity feed = open(CircleActivity.class);
        ListView all = list(feed);
        // The feed screen is opened first and its list is kept, so the deletion made later on the
        // personal screen can be checked there as well.
        idleUntil(() -> count(all) == 2);

        MyCircleActivity mine = open(MyCircleActivity.class);
        ListView posts = list(mine);
        idleUntil(() -> count(posts) == 2);
        assertEquals("今晚约球", text(row(posts, 0), R.id.my_circle_item_content));
        // Row 1 is post 1, the one coach02 commented on, and the new post sorts above it.
        assertEquals("1", text(row(posts, 1), R.id.my_circle_item_comment));

        click(row(posts, 1).findViewById(R.id.my_circle_item_praise));
        idleUntil(() -> "1".equals(text(row(posts, 1), R.id.my_circle_item_praise)));
        assertEquals(1, BackendServer.table("quanzi_zan").size());

        click(row(posts, 0).findViewById(R.id.my_circle_item_delete));
        idleUntil(() -> count(posts) == 1);
        assertEquals("删除成功", lastToast());
        assertEquals(1, BackendServer.table("quanzi").size());
        // There is no idling here, so the feed's list must already hold one row once the delete
        // has shown on the personal screen.
        assertEquals(1, count(all));

        // the header of the new comment opens them
        assertEquals("您有1条新的消息", text(mine, R.id.my_circle_header_item_text));
        mine.findViewById(R.id.my_circle_header_item_text).performClick();
        Intent news = nextStarted();
        assertEquals(NewCommentActivity.class.getName(), news.getComponent().getClassName());
        // The started intent carries the one unread comment as a parcelable list under "list".
        assertEquals(1, news.getParcelableArrayListExtra("list").size());
    }
}
