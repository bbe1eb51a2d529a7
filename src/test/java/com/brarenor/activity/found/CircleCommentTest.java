/*
 * Tests the circle post detail screen as one flow: an empty comment is rejected, an emoji is added
 * from the face panel, the comment is sent, the post is liked, and it is reported from the title
 * bar dialog. Each step is checked on screen and, for the comment and the report, in the backend
 * table it writes.
 */
package com.brarenor.activity.found;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.brarenor.AppTestBase;
import com.brarenor.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import backend.BackendServer;

public class CircleCommentTest extends AppTestBase {

    /**
     * Reads a TextView by id on the post screen.
     */
    private static String text(CircleCommentActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void commentWithEmojiLikeAndReport() {
        signIn("coach02", "123456");
        CircleCommentActivity post = open(CircleCommentActivity.class,
                new Intent().putExtra("quanzi_id", "1").putExtra("position", 0));
        // The header author's name shows once the post with id "1" has loaded.
        idleUntil(() -> "王教练".equals(text(post, R.id.circle_comment_header_name)));

        post.findViewById(R.id.circle_comment_send).performClick();
        assertEquals("请输入评论内容", lastToast());
        EditText input = (EditText) post.findViewById(R.id.circle_comment_input);
        input.setText("加油");
        post.findViewById(R.id.circle_comment_face).performClick();
        assertTrue(post.findViewById(R.id.circle_comment_face_layout).isShown());
        ViewPager faces = (ViewPager) post.findViewById(R.id.circle_comment_face_container);
        idleUntil(() -> faces.getChildCount() > 0);
        // Of the ViewPager's children, the loop keeps the last GridView it finds as the emoji
        // page.
        GridView page = null;
        for (int i = 0; i < faces.getChildCount(); i++) {
            if (faces.getChildAt(i) instanceof GridView) {
                page = (GridView) faces.getChildAt(i);
            }
        }
        // The first emoji is inserted as a bracketed tag at the end of the typed text.
        page.performItemClick(null, 0, 0);
        assertEquals("加油[金牌]", input.getText().toString());
        post.findViewById(R.id.circle_comment_send).performClick();
        idleUntil(() -> "评论成功".equals(lastToast()));
        // The header comment count goes to 1 and the list holds one comment.
        assertEquals("1", text(post, R.id.circle_comment_header_comment));
        ListView comments = (ListView) post.findViewById(R.id.circle_comment_listview);
        assertEquals(1, comments.getAdapter().getCount());
        assertEquals("加油[金牌]", BackendServer.table("quanzi_comment").get(0).get("msg"));

        post.findViewById(R.id.circle_comment_header_praise).performClick();
        // After the like, the signed-in user, shown as 陈教练, appears first among the likers.
        idleUntil(() -> "1".equals(text(post, R.id.circle_comment_header_praise)));
        ViewGroup zans = (ViewGroup) post.findViewById(R.id.circle_comment_header_zan_layout);
        assertEquals("陈教练", ((TextView) zans.getChildAt(0)).getText().toString());

        // The right-hand title text opens the report dialog, which is then taken as the latest
        // dialog.
        post.findViewById(R.id.base_title_text2).performClick();
        Dialog report = ShadowDialog.getLatestDialog();
        ((ListView) report.findViewById(R.id.dialog_report_list)).performItemClick(null, 0, 0);
        report.findViewById(R.id.dialog_report_submit).performClick();
        idleUntil(() -> "举报成功，我们会尽快处理".equals(lastToast()));
        Map<String, Object> row = BackendServer.table("jubao").get(0);
        // The first report reason is stored as the report message.
        assertEquals("垃圾广告", row.get("msg"));
    }
}
