/*
 * Tests the hot-activity list. It covers the seeded and existing activities, the sport filter and
 * the join and look tabs, and taps that route by row. A row owned by a user opens the owner's
 * view, an ordinary one opens the detail screen, and a subject opens its own list. A second test
 * shows that an activity without a sign-up deadline offers details only.
 */
package com.brarenor.activity.home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.brarenor.R;
import com.brarenor.activity.personal.MyGameDescActivity;
import com.brarenor.bean.HotGameBean;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;

import backend.BackendServer;

public class GameHotTest extends GameTestBase {

    /**
     * Reads the bean behind a row through the unwrapped adapter, so positions count from the first
     * real row.
     */
    private static String title(ListView list, int position) {
        return ((HotGameBean) rows(list).getItem(position)).getTitle();
    }

    @Test
    public void browsesBySportAndTabThenOpensSubjectAndDetail() {
        // The seeded activity has uid 3, accepts sign-ups, is no subject, and carries its sign-up
        // end as epoch seconds; it is listed first.
        BackendServer.put("huodong", "{\"title\":\"周末夜跑\",\"type\":\"5\",\"uid\":\"3\",\"is_join\":\"1\",\"is_zhuanti\":\"0\","
                + "\"parent_id\":\"\",\"sdate\":\"2030-07-02 19:00:00\",\"edate\":\"2030-07-02 21:00:00\",\"bm_endtime\":\"1908666000\"}");
        GameHotActivity screen = open(GameHotActivity.class);
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.listview_refresh_listview)).getRefreshableView();
        idleUntil(() -> rows(list).getCount() == 6);
        assertEquals("周末夜跑", title(list, 0));
        // Row 1 is an existing activity still open for sign-up. Its date line puts the start time
        // and the venue together in brackets.
        View row = rows(list).getView(1, null, list);
        assertEquals("去报名", text(row, R.id.hot_game_item_do));
        assertEquals("【07月01日 09:00 | 东莞市体育中心】", text(row, R.id.hot_game_item_date));

        // basketball only, then all sports again
        screen.findViewById(1).performClick();
        idleUntil(() -> rows(list).getCount() == 1);
        assertEquals("夏季篮球积分赛", title(list, 0));
        screen.findViewById(1).performClick();
        idleUntil(() -> rows(list).getCount() == 6);
        // the join tab leaves out what takes no sign-up (the subject)
        screen.findViewById(R.id.hot_game_join).performClick();
        idleUntil(() -> rows(list).getCount() == 5);
        // The look tab brings back all six rows, subject included.
        screen.findViewById(R.id.hot_game_look).performClick();
        idleUntil(() -> rows(list).getCount() == 6);

        // a user's own activity, an operator's one, a subject
        rows(list).getView(0, null, list).findViewById(R.id.hot_game_item_root).performClick();
        // Row 0 is the seeded uid-3 activity, and tapping its root opens MyGameDescActivity.
        assertEquals(MyGameDescActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Row 1's action button opens GameDescActivity with the row's bean under "bean".
        rows(list).getView(1, null, list).findViewById(R.id.hot_game_item_do).performClick();
        Intent desc = nextStarted();
        assertEquals(GameDescActivity.class.getName(), desc.getComponent().getClassName());
        assertEquals("足球积分挑战赛", ((HotGameBean) desc.getSerializableExtra("bean")).getTitle());
        // Row 3 is the subject. Its screen titles itself with the prefix 专题· and lists the single
        // activity filed under it.
        rows(list).getView(3, null, list).findViewById(R.id.hot_game_item_root).performClick();
        Intent subject = nextStarted();
        assertEquals(GameSubjectActivity.class.getName(), subject.getComponent().getClassName());
        GameSubjectActivity topic = open(GameSubjectActivity.class, subject);
        assertEquals("专题·全民健身专题", text(topic, R.id.base_title_text));
        ListView inner = ((PullToRefreshListView) topic.findViewById(R.id.listview_refresh_listview)).getRefreshableView();
        idleUntil(() -> rows(inner).getCount() == 1);
        assertEquals("瑜伽体验课", title(inner, 0));
    }

    @Test
    public void activityWithoutSignupDeadlineIsListedForDetailsOnly() {
        // Same as the seeded row above except that bm_endtime is empty.
        BackendServer.put("huodong", "{\"title\":\"晨跑\",\"type\":\"5\",\"is_join\":\"1\",\"is_zhuanti\":\"0\",\"parent_id\":\"\","
                + "\"sdate\":\"2030-07-02 07:00:00\",\"edate\":\"2030-07-02 09:00:00\",\"bm_endtime\":\"\"}");
        GameHotActivity screen = open(GameHotActivity.class);
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.listview_refresh_listview)).getRefreshableView();
        idleUntil(() -> rows(list).getCount() == 6);
        View row = rows(list).getView(0, null, list);
        // With no deadline, the action reads 详    情 with its padding spaces, and the sign-up line
        // is hidden.
        assertEquals("详    情", text(row, R.id.hot_game_item_do));
        assertEquals(View.GONE, row.findViewById(R.id.hot_game_item_bm).getVisibility());
    }
}
