/*
 * Exercises the found tab, the circle screen and a member's personal circle against the in-process
 * backend. Static helpers, also used by the other found tests, seed extra posts, reach the
 * ListView inside the pull-to-refresh widget and read a TextView in a row. The tab test checks
 * paging, liking the oldest post and the intents that row and button clicks start. The other tests
 * check liking on the circle screen, and that following works for another member but is refused
 * for oneself.
 */
package com.brarenor.activity.found;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brarenor.AppTestBase;
import com.brarenor.MainActivity;
import com.brarenor.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;

import backend.BackendServer;

public class FoundTest extends AppTestBase {

    /** Posts 2..last by member 2, after the seed's post 1 by member 1 (the feed shows the newest first). */
    static void addPosts(int last) {
        // Ids start at 2 because the seed holds post 1; for example addPosts(11) adds ten posts,
        // making eleven in all, one more than the 10-row first page.
        for (int id = 2; id <= last; id++) {
            BackendServer.put("quanzi", "{\"id\":" + id + ",\"uid\":\"2\",\"msg\":\"动态" + id + "\",\"adress\":\"东莞\",\"imgs\":\"\"}");
        }
    }

    static ListView list(View root) {
        // The pull-to-refresh widget wraps the real ListView, and callers count and bind rows on
        // the wrapped view.
        return ((PullToRefreshListView) root.findViewById(R.id.listview_refresh_listview)).getRefreshableView();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void foundTabPagesLikesAndOpensTheNextScreens() {
        addPosts(11);
        signIn("coach02", "123456");
        MainActivity main = open(MainActivity.class);
        main.findViewById(R.id.main_found).performClick();
        idleUntil(() -> {
            Fragment f = main.getSupportFragmentManager().findFragmentByTag("FoundFragment");
            // The fragment and its view exist only after the tab switch settles, hence the null
            // checks before counting; 10 rows means the first page is in, leaving the eleventh
            // post for the pull-up.
            return f != null && f.getView() != null && rowsOf(list(f.getView())).getCount() == 10;
        });
        ListView list = list(main.getSupportFragmentManager().findFragmentByTag("FoundFragment").getView());
        ((PullToRefreshListView) list.getParent()).performPullUp();
        idleUntil(() -> rowsOf(list).getCount() == 11);

        // Position 10 is the last row, the seed post by member 1, which is why the header click
        // below carries uid 1.
        View row = rowsOf(list).getView(10, null, list);
        assertEquals("周末篮球训练营开课啦，欢迎小朋友们来南城篮球馆体验！", text(row, R.id.circle_item_content));
        row.findViewById(R.id.circle_item_praise).performClick();
        idleUntil(() -> "点赞成功".equals(lastToast()));
        // A freshly bound row 10 shows a like count of 1, and the first stored like points at post
        // 1.
        assertEquals("1", text(rowsOf(list).getView(10, null, list), R.id.circle_item_praise));
        assertEquals("1", String.valueOf(BackendServer.table("quanzi_zan").get(0).get("quanzi_id")));

        row.findViewById(R.id.circle_item_header).performClick();
        assertEquals("1", nextStarted().getStringExtra("uid"));
        row.findViewById(R.id.circle_item_comment).performClick();
        Intent comment = nextStarted();
        assertEquals(CircleCommentActivity.class.getName(), comment.getComponent().getClassName());
        // The comment screen receives the row's list position, 10, rather than a post id.
        assertEquals(10, comment.getIntExtra("position", -1));
        main.findViewById(R.id.fragment_circle_release).performClick();
        assertEquals(CircleReleaseActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void circleScreenListsAndLikes() {
        signIn("coach02", "123456");
        CircleActivity circle = open(CircleActivity.class);
        ListView list = list(circle.getWindow().getDecorView());
        idleUntil(() -> rowsOf(list).getCount() == 1);
        rowsOf(list).getView(0, null, list).findViewById(R.id.circle_item_praise).performClick();
        idleUntil(() -> "1".equals(text(rowsOf(list).getView(0, null, list), R.id.circle_item_praise)));
        assertEquals(1, BackendServer.table("quanzi_zan").size());
        circle.findViewById(R.id.base_title_text2).performClick();
        assertEquals(CircleReleaseActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void followAnotherMemberButNotOneself() {
        addPosts(3);
        signIn("coach02", "123456");
        // Member 1 owns only the seed post, since addPosts gives its posts to member 2, so one row
        // is expected.
        CirclePersonalActivity other = open(CirclePersonalActivity.class, new Intent().putExtra("uid", "1"));
        ListView list = list(other.getWindow().getDecorView());
        idleUntil(() -> rowsOf(list).getCount() == 1);
        other.findViewById(R.id.base_title_text2).performClick();
        idleUntil(() -> "关注成功".equals(lastToast()));
        assertEquals("1", String.valueOf(BackendServer.table("guanzhu").get(0).get("gz_uid")));

        // The test treats uid 4 as the signed-in account itself, so the follow is refused with a
        // toast and no second follow row is stored.
        CirclePersonalActivity self = open(CirclePersonalActivity.class, new Intent().putExtra("uid", "4"));
        self.findViewById(R.id.base_title_text2).performClick();
        assertEquals("亲，不能关注自己", lastToast());
        assertEquals(1, BackendServer.table("guanzhu").size());
    }
}
