package com.brarenor.activity.found;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.brarenor.AppTestBase;
import com.brarenor.R;
import com.brarenor.activity.personal.MyCircleActivity;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

import backend.BackendServer;

public class NewCommentTest extends AppTestBase {

    @Test
    public void newCommentOnMyPostOpensThePost() {
        Map<String, String> form = new HashMap<>();
        form.put("token", signIn("coach02", "123456"));
        form.put("quanzi_id", "1");
        form.put("msg", "好帖");
        BackendServer.call("pk/add_quanzi_comment", form);
        signIn("coach01", "123456");

        MyCircleActivity mine = open(MyCircleActivity.class);
        ListView list = FoundTest.list(mine.getWindow().getDecorView());
        idleUntil(() -> list.getAdapter() instanceof HeaderViewListAdapter
                && ((HeaderViewListAdapter) list.getAdapter()).getHeadersCount() == 2);
        list.getAdapter().getView(1, null, list).findViewById(R.id.my_circle_header_item_text).performClick();
        Intent next = nextStarted();
        assertEquals(NewCommentActivity.class.getName(), next.getComponent().getClassName());

        NewCommentActivity messages = open(NewCommentActivity.class, next);
        ListView rows = FoundTest.list(messages.getWindow().getDecorView());
        assertEquals("好帖", FoundTest.text(rowsOf(rows).getView(0, null, rows), R.id.new_comment_item_content));
        rows.performItemClick(null, 1, 0);
        Intent post = nextStarted();
        assertEquals(CircleCommentActivity.class.getName(), post.getComponent().getClassName());
        assertEquals("1", post.getStringExtra("quanzi_id"));
    }
}
