/*
 * Checks the new-comment screen reached from the head of the signed-in member's own circle. The
 * helper posts a comment as one coach straight through the backend and switches to the other
 * coach. It then opens MyCircleActivity, clicks its second header item and opens
 * NewCommentActivity from the intent that click started. The tests check the comment row, that
 * clicking it opens the commented post, and which picture a post with only pictures shows.
 */
package com.brarenor.activity.found;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.brarenor.AppTestBase;
import com.brarenor.R;
import com.brarenor.activity.personal.MyCircleActivity;
import com.brarenor.configure.Config;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

public class NewCommentTest extends AppTestBase {

    /** coach02 comments on the post; coach01 opens the new comments from the head of his circle. */
    private ListView newCommentsOn(String postId) {
        Map<String, String> form = new HashMap<>();
        form.put("token", signIn("coach02", "123456"));
        form.put("quanzi_id", postId);
        form.put("msg", "好帖");
        // The comment is added by a backend call, with the token signIn returned, so only the
        // receiving side goes through the UI.
        BackendServer.call("pk/add_quanzi_comment", form);
        signIn("coach01", "123456");

        MyCircleActivity mine = open(MyCircleActivity.class);
        ListView list = FoundTest.list(mine.getWindow().getDecorView());
        // The adapter becomes a HeaderViewListAdapter once headers are added; both headers must be
        // present before header position 1 is bound and clicked.
        idleUntil(() -> list.getAdapter() instanceof HeaderViewListAdapter
                && ((HeaderViewListAdapter) list.getAdapter()).getHeadersCount() == 2);
        list.getAdapter().getView(1, null, list).findViewById(R.id.my_circle_header_item_text).performClick();
        Intent next = nextStarted();
        assertEquals(NewCommentActivity.class.getName(), next.getComponent().getClassName());
        return FoundTest.list(open(NewCommentActivity.class, next).getWindow().getDecorView());
    }

    @Test
    public void newCommentOnMyPostOpensThePost() {
        ListView rows = newCommentsOn("1");
        assertEquals("好帖", FoundTest.text(rowsOf(rows).getView(0, null, rows), R.id.new_comment_item_content));
        // List position 1 is clicked to open the comment that rowsOf shows at index 0.
        rows.performItemClick(null, 1, 0);
        Intent post = nextStarted();
        assertEquals(CircleCommentActivity.class.getName(), post.getComponent().getClassName());
        assertEquals("1", post.getStringExtra("quanzi_id"));
    }

    @Test
    public void aCommentOnAPostWithOnlyPicturesShowsThePostsFirstPicture() {
        List<Uri> loads = new ArrayList<>();
        // A Picasso singleton whose request transformer records each requested uri lets the test
        // see which picture a row asks for; each request is returned unchanged.
        Picasso.setSingletonInstance(new Picasso.Builder(app).requestTransformer(request -> {
            loads.add(request.uri);
            return request;
        }).build());
        String post = BackendServer.put("quanzi", "{\"uid\":\"1\",\"msg\":\"\",\"imgs\":\"/img/only_a.png,/img/only_b.png\"}");
        ListView rows = newCommentsOn(new Gson().fromJson(post, JsonObject.class).get("id").getAsString());
        // Loads made while the screen was built are cleared, so only binding row 0 is measured. It
        // must ask for the first listed image, resolved against Config.serverHost with the leading
        // slash dropped: "/img/only_a.png" becomes serverHost + "img/only_a.png".
        loads.clear();
        rowsOf(rows).getView(0, null, rows);
        assertTrue(loads.toString(), loads.contains(Uri.parse(Config.serverHost + "img/only_a.png")));
    }
}
