/*
 * Two follows of coach01 produce two messages. The test checks their order and the unread tag,
 * then checks that tapping one hides its tag, opens its detail and marks only that message read.
 */
package com.brarenor.activity.personal;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.brarenor.R;

import org.junit.Test;

import backend.BackendServer;

public class MyMessageTest extends RecordsTestBase {

    @Test
    public void messageOpensAndIsMarkedRead() {
        signIn("coach01", "123456");
        reply("pk/save_gaunzhu", "token", tokenOf("coach02"), "gz_uid", "1");
        reply("pk/save_gaunzhu", "token", tokenOf("referee01"), "gz_uid", "1");
        MyMessageActivity screen = open(MyMessageActivity.class);
        ListView messages = list(screen);
        idleUntil(() -> count(messages) == 2);
        // The later follow, by referee01, is row 0.
        assertEquals("李裁判 关注了您", text(row(messages, 0), R.id.my_message_item_content));
        assertEquals(View.VISIBLE, row(messages, 1).findViewById(R.id.my_message_item_tag).getVisibility());

        tapRow(messages, 1);
        // The tag hides at once on tap, before the backend's read flag changes.
        assertEquals(View.GONE, row(messages, 1).findViewById(R.id.my_message_item_tag).getVisibility());
        Intent opened = nextStarted();
        MyMessageDescActivity desc = open(MyMessageDescActivity.class, opened);
        assertEquals("陈教练 关注了您", text(desc, R.id.my_message_desc_content));
        // List row 1 is table row 0. Its is_read changes after a request, so the test waits for
        // it, while the other message stays 0.
        idleUntil(() -> "1".equals(String.valueOf(BackendServer.table("message").get(0).get("is_read"))));
        assertEquals("0", String.valueOf(BackendServer.table("message").get(1).get("is_read")));
    }
}
