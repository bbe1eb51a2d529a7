/*
 * Robolectric tests for the training-class screens. They cover browsing, searching and joining
 * classes, the my-classes grid, and the class page's tabs and title join. They also cover coach
 * paging, album creation and its photo limit, likes and emoji comments, questionnaires, honours,
 * and coach ratings. Each test seeds or changes BackendServer tables, drives the screens, and
 * asserts both the views and the rows written. The private helpers wrap repeated steps: building
 * row views, finding tab fragments by tag, answering the photo picker and finding question pages.
 */
package com.brarenor.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.brarenor.AppTestBase;
import com.brarenor.MainActivity;
import com.brarenor.R;
import com.brarenor.activity.personal.YdjkzxQxQustionFragment;
import com.brarenor.bean.CoachBean;
import com.brarenor.bean.TrainRyqBean;
import com.brarenor.bean.TrainYdwhkBean;
import com.brarenor.configure.RequestData;
import com.brarenor.view.FlowLayout;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;

/** The training-class jobs, from the class grid to each tab of a class. */
public class TrainClassTest extends AppTestBase {

    /** The view the adapter shows for a row, as the list would lay it out. */
    private static View row(AbsListView list, int position) {
        // ListViews are read through rowsOf, like the other list helpers here, while grids use
        // their adapter directly; passing a null convertView builds a fresh view from the current
        // data.
        ListAdapter rows = list instanceof ListView ? rowsOf((ListView) list) : list.getAdapter();
        return rows.getView(position, null, list);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        // Searches the whole window, so ids in the title bar and in attached fragments are both
        // found.
        return text(screen.getWindow().getDecorView(), id);
    }

    /** Runs the main looper until the app starts an activity, and returns its intent. */
    private Intent started() {
        // A one-element array lets the lambda keep the intent; the condition stores the intent
        // that made it true, so the caller gets that same intent back.
        final Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = nextStarted()) != null);
        return next[0];
    }

    private static void confirmDialog() {
        // Settling first lets the dialog appear before its dialogquery button is clicked.
        settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogquery).performClick();
    }

    /** A signed-in member of the class, joined through the stand-in; returns the token. */
    private String member(String account, String classId) {
        // Joins the class by calling qxy/post_join_student directly, so a test starts as a member
        // without going through the join screens.
        String token = signIn(account, "123456");
        Map<String, String> form = new HashMap<>();
        form.put("token", token);
        form.put("student_id", classId);
        BackendServer.call("qxy/post_join_student", form);
        return token;
    }

    /** The class page as "my classes" opens it. */
    private static TrainClassActivity openClass(String id, String title) {
        // Opens the page with the student_id and title extras that the grids in
        // browseSearchOpenAndJoinClasses and myClassesOpenOne put on their intents.
        return open(TrainClassActivity.class, new Intent().putExtra("student_id", id).putExtra("title", title));
    }

    private static View tab(TrainClassActivity page, String fragmentClass) {
        // Each tab fragment is tagged with its class name; the tab must already be added, so
        // callers settle after tapping it.
        return page.getSupportFragmentManager().findFragmentByTag(fragmentClass).getView();
    }

    private static ListView list(View tab) {
        return ((PullToRefreshListView) tab.findViewById(R.id.listview_refresh_listview)).getRefreshableView();
    }

    private static String photo(String name) throws Exception {
        // Writes a 40x30 green PNG to the cache directory and returns its path, the form in which
        // the picker hands results back.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /** Taps the add tile of the album form and answers the picker with these photos. */
    private static void pick(TrainJcsjAddActivity form, FlowLayout tiles, String... names) throws Exception {
        // The last tile is always the add tile here; its tap starts the picker for a result, which
        // is answered with the paths under select_result.
        tiles.getChildAt(tiles.getChildCount() - 1).findViewById(R.id.add_photo_item_img).performClick();
        Intent picker = Shadows.shadowOf(form).getNextStartedActivityForResult().intent;
        ArrayList<String> picked = new ArrayList<>();
        for (String name : names) {
            picked.add(photo(name));
        }
        Shadows.shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
    }

    /** The view of question page i of a questionnaire screen. */
    private static View question(FragmentActivity screen, int i) {
        // Idling 100 ms lets the pager attach its question fragments; pages are matched by the
        // "postion" argument.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof YdjkzxQxQustionFragment && f.getArguments().getInt("postion") == i) {
                return f.getView();
            }
        }
        throw new AssertionError("no question page " + i);
    }

    private static void pickFromLatestDialog(int position) {
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.checkdialog_list)).performItemClick(null, position, position);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void browseSearchOpenAndJoinClasses() {
        signIn("referee01", "123456");
        MainActivity main = open(MainActivity.class);
        main.findViewById(R.id.venue_model).performClick();
        PopupWindow popup = Shadows.shadowOf(app).getLatestPopupWindow();
        // The model popup switches the home tab to the all-classes fragment, which lists two
        // classes.
        popup.getContentView().findViewById(R.id.model_select_all_train).performClick();
        settle();
        Fragment fragment = main.getSupportFragmentManager().findFragmentByTag("HomeUnJoinTrainFragment");
        final GridView grid = ((PullToRefreshGridView) fragment.getView().findViewById(R.id.listview_refresh_gridview)).getRefreshableView();
        idleUntil(() -> grid.getAdapter().getCount() == 2);

        EditText search = (EditText) fragment.getView().findViewById(R.id.search_content);
        Shadows.shadowOf(main).setCurrentFocus(search);
        search.setText("羽毛球");
        // The search action runs the query, and only the badminton class matches it.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idleUntil(() -> grid.getAdapter().getCount() == 1);
        row(grid, 0).findViewById(R.id.company_item_root).performClick();
        Intent next = started();
        assertEquals(TrainClassActivity.class.getName(), next.getComponent().getClassName());
        // Tapping a class opens its page with its id and title.
        assertEquals("2", next.getStringExtra("student_id"));
        assertEquals("羽毛球精英班", next.getStringExtra("title"));

        // An empty search restores both classes.
        search.setText("");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idleUntil(() -> grid.getAdapter().getCount() == 2);
        // The grid lists class 2 at index 0 and class 1 at index 1, so joining index 1 first
        // writes s_id "1" and then index 0 writes s_id "2", the order asserted below.
        row(grid, 1).findViewById(R.id.company_item_add).performClick();
        confirmDialog();
        // Waiting for the first toast keeps the two joins in order in the table.
        idleUntil(() -> "加入培训班成功".equals(lastToast()));
        row(grid, 0).findViewById(R.id.company_item_add).performClick();
        confirmDialog();
        idleUntil(() -> BackendServer.table("student_user").size() == 2);
        assertEquals("1", BackendServer.table("student_user").get(0).get("s_id"));
        assertEquals("2", BackendServer.table("student_user").get(1).get("s_id"));
    }

    @Test
    public void myClassesOpenOne() {
        member("referee01", "1");
        TrainClassMyActivity my = open(TrainClassMyActivity.class);
        final GridView grid = ((PullToRefreshGridView) my.findViewById(R.id.listview_refresh_gridview)).getRefreshableView();
        // Only class 1 was joined, so one tile shows, and its join button is gone because the user
        // is a member.
        idleUntil(() -> grid.getAdapter().getCount() == 1);
        View row = row(grid, 0);
        assertEquals("少儿篮球青训一班", text(row, R.id.company_item_name));
        assertEquals(View.GONE, row.findViewById(R.id.company_item_add).getVisibility());
        row.findViewById(R.id.company_item_root).performClick();
        Intent next = started();
        assertEquals(TrainClassActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("student_id"));
        assertEquals("少儿篮球青训一班", next.getStringExtra("title"));
    }

    @Test
    public void classPageTabsAndTitleJoin() {
        signIn("referee01", "123456");
        TrainClassActivity page = openClass("2", "羽毛球精英班");
        assertEquals("羽毛球精英班", text(page, R.id.base_title_text));
        final ViewPager banner = (ViewPager) page.findViewById(R.id.home_train_advert).findViewById(R.id.viewpager_layout_viewpager);
        // The class page's banner pager holds one page.
        idleUntil(() -> banner.getAdapter().getCount() == 1);
        page.findViewById(R.id.home_train_jlhd).performClick();
        settle();
        final ListView coaches = list(tab(page, "TrainClassJlhdFragment"));
        idleUntil(() -> rowsOf(coaches).getCount() == 1);
        assertEquals("陈教练", text(row(coaches, 0), R.id.train_jl_name));
        page.findViewById(R.id.home_train_ydwhk).performClick();
        page.findViewById(R.id.home_train_ryq).performClick();
        settle();
        // After the second tap only the honour tab is shown; the previous tab stays attached but
        // is hidden.
        assertEquals(false, tab(page, "TrainClassYdwhkFragment").isShown());
        assertTrue(tab(page, "TrainClassRyqBcFragment").isShown());

        // The title's second button joins the class; the second tap is refused with the
        // already-joined toast.
        page.findViewById(R.id.base_title_text2).performClick();
        confirmDialog();
        idleUntil(() -> "加入培训班成功".equals(lastToast()));
        assertEquals("2", BackendServer.table("student_user").get(0).get("s_id"));
        page.findViewById(R.id.base_title_text2).performClick();
        confirmDialog();
        idleUntil(() -> "您已加入该培训班".equals(lastToast()));
    }

    @Test
    public void coachListLoadsItsNextPage() {
        // Ten coaches are added to class 2, which already has one, so the list has eleven.
        for (int i = 0; i < 10; i++) {
            BackendServer.put("student_jiaolian", "{\"s_id\":\"2\",\"uid\":\"4\",\"jage\":1}");
        }
        TrainClassActivity page = openClass("2", "羽毛球精英班");
        page.findViewById(R.id.home_train_jlhd).performClick();
        settle();
        View tab = tab(page, "TrainClassJlhdFragment");
        final ListView coaches = list(tab);
        idleUntil(() -> rowsOf(coaches).getCount() == 10);
        ((PullToRefreshListView) tab.findViewById(R.id.listview_refresh_listview)).performPullUp();
        // Waiting for more than ten and then asserting exactly eleven makes a second page of the
        // wrong size fail on the assert, not on a timeout.
        idleUntil(() -> rowsOf(coaches).getCount() > 10);
        assertEquals(11, rowsOf(coaches).getCount());
    }

    @Test
    public void coachAddsAnAlbum() throws Exception {
        signIn("coach01", "123456");
        TrainClassActivity page = openClass("1", "少儿篮球青训一班");
        final View add = page.findViewById(R.id.trainclass_jcsj_add);
        // The add button only appears for the coach once the page has loaded.
        idleUntil(() -> add.getVisibility() == View.VISIBLE);
        add.performClick();
        Intent addIntent = Shadows.shadowOf(page).getNextStartedActivityForResult().intent;
        TrainJcsjAddActivity form = open(TrainJcsjAddActivity.class, addIntent);
        form.findViewById(R.id.train_jcsj_add_submit).performClick();
        // An empty form is refused with the name hint, and a named form without photos with the
        // photo toast.
        assertEquals(form.getString(R.string.hint_photo_name), lastToast());
        ((EditText) form.findViewById(R.id.train_jcsj_add_name)).setText("周末训练");
        ((EditText) form.findViewById(R.id.train_jcsj_add_desc)).setText("运球和投篮练习");
        form.findViewById(R.id.train_jcsj_add_submit).performClick();
        assertEquals("请选择照片", lastToast());

        FlowLayout tiles = (FlowLayout) form.findViewById(R.id.train_jcsj_add_upload);
        // Two photos plus the add tile make three tiles.
        pick(form, tiles, "p1.png", "p2.png");
        assertEquals(3, tiles.getChildCount());
        // The second answer repeats p1 and p2 and adds p3; the form ends with three photo tiles
        // plus the add tile, and the album stores three paths.
        pick(form, tiles, "p1.png", "p2.png", "p3.png");
        assertEquals(4, tiles.getChildCount());
        form.findViewById(R.id.train_jcsj_add_submit).performClick();
        idleUntil(form::isFinishing);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(form).getResultCode());
        Map<String, Object> album = BackendServer.table("student_photo").get(0);
        assertEquals("周末训练", album.get("title"));
        // The image paths are stored comma-joined in imgs.
        assertEquals(3, album.get("imgs").toString().split(",").length);

        // Handing the result back reloads the album tab with the new album.
        Shadows.shadowOf(page).receiveResult(addIntent, Activity.RESULT_OK, null);
        final ListView albums = list(tab(page, "TrainClassJcsjFragment"));
        idleUntil(() -> rowsOf(albums).getCount() == 1);
        assertEquals("周末训练", text(row(albums, 0), R.id.train_jcsj_item_title));
    }

    @Test
    public void albumFormAtThePhotoLimitGetsItsAddTileBackAfterADelete() throws Exception {
        TrainJcsjAddActivity form = open(TrainJcsjAddActivity.class, new Intent().putExtra("student_id", "1"));
        FlowLayout tiles = (FlowLayout) form.findViewById(R.id.train_jcsj_add_upload);
        String[] names = new String[27];
        Arrays.fill(names, "p.png");
        // At the limit of 27 photos the form shows 27 tiles and no add tile, so pick's last-tile
        // tap hits a photo tile.
        pick(form, tiles, names);
        assertEquals(27, tiles.getChildCount());
        tiles.getChildAt(0).findViewById(R.id.add_photo_item_delete).performClick();
        // Deleting one photo leaves 26 photos, and the add tile comes back, so there are still 27
        // tiles.
        assertEquals(27, tiles.getChildCount());
        pick(form, tiles, "p1.png");
        // The new answer replaces the whole selection: one photo plus the add tile.
        assertEquals(2, tiles.getChildCount());
    }

    @Test
    public void albumPageOpenedWithoutAnAlbumIgnoresAPraiseTap() {
        // Opened with no album extras, a tap on praise writes no student_zan row.
        TrainJcsjInfoActivity info = open(TrainJcsjInfoActivity.class, new Intent());
        info.findViewById(R.id.train_jcsj_info_praise_num).performClick();
        settle();
        assertEquals(0, BackendServer.table("student_zan").size());
    }

    @Test
    public void albumLikeAndCommentWithEmoji() throws Exception {
        // An album in class 1 with two images, for the like and comment flow.
        BackendServer.put("student_photo", "{\"s_id\":\"1\",\"uid\":\"1\",\"title\":\"周末训练\",\"msg\":\"运球练习\","
                + "\"img\":\"/img/train1.png\",\"imgs\":\"/img/train1.png,/img/train1_a.png\"}");
        member("referee01", "1");
        TrainClassActivity page = openClass("1", "少儿篮球青训一班");
        final ListView albums = list(tab(page, "TrainClassJcsjFragment"));
        idleUntil(() -> rowsOf(albums).getCount() == 1);
        row(albums, 0).findViewById(R.id.train_jcsj_item_praise_num).performClick();
        // The like count on the row turns to 1 once the server has recorded it.
        idleUntil(() -> "1".equals(text(row(albums, 0), R.id.train_jcsj_item_praise_num)));
        assertEquals(1, BackendServer.table("student_zan").size());

        row(albums, 0).findViewById(R.id.train_jcsj_item_layout).performClick();
        // get() blocks the test thread until this empty task has run on RequestData's executor.
        RequestData.getExecutor().submit(() -> { }).get(); // the emoji pages load on it
        TrainJcsjInfoActivity info = open(TrainJcsjInfoActivity.class, started());
        assertEquals("运球练习", text(info, R.id.train_jcsj_info_content));
        info.findViewById(R.id.train_jcsj_info_praise_num).performClick();
        // The like already given from the list is refused here with a toast.
        idleUntil(() -> "您已经赞过了".equals(lastToast()));

        info.findViewById(R.id.comment_face).performClick();
        // The face panel needs a moment to lay out its pages before their grids are found.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        ViewPager faces = (ViewPager) info.findViewById(R.id.comment_face_container);
        for (int i = 0; i < faces.getChildCount(); i++) {
            if (faces.getChildAt(i) instanceof GridView) {
                ((GridView) faces.getChildAt(i)).performItemClick(null, 0, 0);
            }
        }
        EditText input = (EditText) info.findViewById(R.id.comment_input);
        input.append("加油");
        // The send button reads the focused input, so focus is set before sending.
        Shadows.shadowOf(info).setCurrentFocus(input);
        info.findViewById(R.id.comment_send).performClick();
        final TextView count = (TextView) info.findViewById(R.id.train_jcsj_info_comment_num);
        idleUntil(() -> "1".equals(count.getText().toString()));
        assertEquals("[金牌]加油", BackendServer.table("student_pl").get(0).get("msg"));
        // The album row in the list also shows the new comment count.
        assertEquals("1", text(row(albums, 0), R.id.train_jcsj_item_comment_num));
    }

    @Test
    public void coachPublishesAQuestionnaire() {
        signIn("coach01", "123456");
        TrainClassActivity page = openClass("1", "少儿篮球青训一班");
        page.findViewById(R.id.home_train_ydwhk).performClick();
        settle();
        final View tab = tab(page, "TrainClassYdwhkFragment");
        // The add button appears only for the coach and only after loading.
        idleUntil(() -> tab.findViewById(R.id.trainclass_jcsj_add).getVisibility() == View.VISIBLE);
        tab.findViewById(R.id.trainclass_jcsj_add).performClick();
        Intent addIntent = Shadows.shadowOf(page).getNextStartedActivityForResult().intent;
        TrainYdwhkAddActivity bank = open(TrainYdwhkAddActivity.class, addIntent);
        final ListView items = ((PullToRefreshListView) bank.findViewById(R.id.listview_refresh_listview)).getRefreshableView();
        idleUntil(() -> rowsOf(items).getCount() == 1);
        // Releasing questionnaire 3 hides the row's release button and writes a student_wj row
        // with w_id "3".
        row(items, 0).findViewById(R.id.train_ydwhk_add_item_release).performClick();
        idleUntil(() -> "发布成功".equals(lastToast()));
        assertEquals(View.GONE, row(items, 0).findViewById(R.id.train_ydwhk_add_item_release).getVisibility());
        assertEquals("3", BackendServer.table("student_wj").get(0).get("w_id"));
        bank.findViewById(R.id.base_title_back).performClick();
        // Leaving the bank through the back button still returns RESULT_OK, so the page reloads
        // its questionnaire list.
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(bank).getResultCode());

        Shadows.shadowOf(page).receiveResult(addIntent, Activity.RESULT_OK, null);
        final ListView list = list(tab);
        idleUntil(() -> rowsOf(list).getCount() == 1);
        assertEquals("篮球规则题库", text(row(list, 0), R.id.train_ydwhk_item_title));
    }

    @Test
    public void studentAnswersAQuestionnaire() {
        Map<String, String> form = new HashMap<>();
        form.put("token", signIn("coach01", "123456"));
        form.put("student_id", "1");
        form.put("w_id", "3");
        // The coach publishes questionnaire 3 directly, so the student finds it already in the
        // list.
        BackendServer.call("qxy/post_student_tiku", form);
        member("referee01", "1");
        TrainClassActivity page = openClass("1", "少儿篮球青训一班");
        page.findViewById(R.id.home_train_ydwhk).performClick();
        settle();
        final ListView list = list(tab(page, "TrainClassYdwhkFragment"));
        idleUntil(() -> rowsOf(list).getCount() == 1);
        row(list, 0).findViewById(R.id.train_ydwhk_item_root).performClick();
        Intent opened = started();
        assertEquals("3", opened.getStringExtra("id"));
        TrainClassYdwhkQuestionActivity quiz = open(TrainClassYdwhkQuestionActivity.class, opened);
        // questionList is a static field, so its size shows when this screen's two questions have
        // loaded.
        idleUntil(() -> TrainClassYdwhkQuestionActivity.questionList.size() == 2);
        TextView next = (TextView) quiz.findViewById(R.id.ydjkzx_qx_next);
        ((GridView) question(quiz, 0).findViewById(R.id.ydjkzx_qx_question_answer)).performItemClick(null, 0, 0);
        next.performClick();
        // The second "next" on the last page submits, and is refused because question 2 has no
        // answer yet.
        next.performClick();
        assertEquals("您还有未回答的题目，请答题", lastToast());
        ((GridView) question(quiz, 1).findViewById(R.id.ydjkzx_qx_question_answer)).performItemClick(null, 1, 1);
        // With both questions answered the submit goes through; the score of 10 shows on screen
        // and is stored in student_wj_log.
        next.performClick();
        idleUntil(() -> quiz.findViewById(R.id.ydjkzx_qx_answered_layout).getVisibility() == View.VISIBLE);
        assertEquals("10", text(quiz, R.id.ydjkzx_qx_score));
        assertEquals("10", BackendServer.table("student_wj_log").get(0).get("fen"));
        // The list row's bean is marked answered (status 1).
        assertEquals(1, ((TrainYdwhkBean) rowsOf(list).getItem(0)).getStatus());

        // Reopening the same questionnaire shows the stored score instead of the questions.
        TrainClassYdwhkQuestionActivity again = open(TrainClassYdwhkQuestionActivity.class, opened);
        idleUntil(() -> again.findViewById(R.id.ydjkzx_qx_answered_layout).getVisibility() == View.VISIBLE);
        assertEquals("10", text(again, R.id.ydjkzx_qx_score));
    }

    @Test
    public void coachAddsHonours() {
        member("referee01", "1");
        // referee01 joins as a member first; then the coach signs in and awards an honour to that
        // member.
        signIn("coach01", "123456");
        TrainClassActivity page = openClass("1", "少儿篮球青训一班");
        page.findViewById(R.id.home_train_ryq).performClick();
        settle();
        final View past = tab(page, "TrainClassRyqBcFragment");
        idleUntil(() -> past.findViewById(R.id.trainclass_jcsj_add).getVisibility() == View.VISIBLE);
        past.findViewById(R.id.trainclass_jcsj_add).performClick();
        Intent addIntent = Shadows.shadowOf(page).getNextStartedActivityForResult().intent;
        TrainClassRyqAddActivity form = open(TrainClassRyqAddActivity.class, addIntent);
        settle();
        form.findViewById(R.id.train_ryq_add_btn).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        add.findViewById(R.id.dialog_ryq_add_submit).performClick();
        // Submitting without a member is refused.
        assertEquals("请选择人员", lastToast());
        add.findViewById(R.id.dialog_ryq_add_member).performClick();
        // Member row 0 is referee01, stored as uid "2"; honour row 1 is stored as type "2".
        pickFromLatestDialog(0);
        add.findViewById(R.id.dialog_ryq_add_ry).performClick();
        pickFromLatestDialog(1);
        add.findViewById(R.id.dialog_ryq_add_submit).performClick();
        ListView added = (ListView) form.findViewById(R.id.train_ryq_add_listview);
        // The added honour shows in the form's list before anything is submitted.
        assertEquals("获得\"最佳射手\"奖励一枚", text(row(added, 0), R.id.train_ryq_bc_item_content));
        form.findViewById(R.id.train_ryq_add_submit).performClick();
        idleUntil(form::isFinishing);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(form).getResultCode());
        Map<String, Object> honour = BackendServer.table("student_rongyu").get(0);
        assertEquals("2", honour.get("uid"));
        assertEquals("2", honour.get("type"));

        Shadows.shadowOf(page).receiveResult(addIntent, Activity.RESULT_OK, null);
        final ListView pastList = list(past);
        idleUntil(() -> rowsOf(pastList).getCount() == 1);
        // The current-honours tab shows the same award, counted in J2.
        page.findViewById(R.id.train_ryq_bq).performClick();
        settle();
        final ListView current = list(tab(page, "TrainClassRyqBqFragment"));
        idleUntil(() -> rowsOf(current).getCount() == 1);
        assertEquals(1, ((TrainRyqBean) rowsOf(current).getItem(0)).getJ2());
    }

    @Test
    public void studentRatesAndCommentsACoach() {
        member("referee01", "1");
        TrainClassActivity page = openClass("1", "少儿篮球青训一班");
        page.findViewById(R.id.home_train_jlhd).performClick();
        settle();
        final ListView coaches = list(tab(page, "TrainClassJlhdFragment"));
        idleUntil(() -> rowsOf(coaches).getCount() == 1);
        View row = row(coaches, 0);
        row.findViewById(R.id.train_jl_grade).performClick();
        settle();
        Dialog rating = ShadowDialog.getLatestDialog();
        rating.findViewById(R.id.dialog_train_jl_appraise_confirm).performClick();
        // Confirming without a rating is refused.
        idleUntil(() -> "请选择评分".equals(lastToast()));
        row.findViewById(R.id.train_jl_grade).performClick();
        settle();
        ((RatingBar) rating.findViewById(R.id.dialog_train_jl_appraise_ratingbar)).setRating(4);
        rating.findViewById(R.id.dialog_train_jl_appraise_confirm).performClick();
        idleUntil(() -> "成功评分".equals(lastToast()));
        assertEquals(8.0, ((Number) BackendServer.table("student_jl_fen").get(0).get("fen")).doubleValue(), 0);
        idleUntil(() -> text(row(coaches, 0), R.id.train_jl_score).equals("综合评分：8.0分"));

        row(coaches, 0).findViewById(R.id.train_jl_head).performClick();
        // The coach's head opens the profile for the coach.
        TrainJlDescActivity desc = open(TrainJlDescActivity.class, started());
        assertEquals("王教练", text(desc, R.id.train_jl_name));
        assertEquals("5年", text(desc, R.id.train_jl_desc_age));

        row(coaches, 0).findViewById(R.id.train_jl_message).performClick();
        TrainJlhdCommentActivity comments = open(TrainJlhdCommentActivity.class, started());
        assertEquals("王教练", text(comments, R.id.base_title_text));
        ((EditText) comments.findViewById(R.id.comment_input)).setText("教得很好");
        comments.findViewById(R.id.comment_send).performClick();
        idleUntil(() -> "评论成功".equals(lastToast()));
        // The comment is stored for the coach's uid "1", and the list's coach bean picks it up on
        // reload.
        assertEquals("1", BackendServer.table("student_pl").get(0).get("j_uid"));
        idleUntil(() -> ((CoachBean) rowsOf(coaches).getItem(0)).getComment_list().size() == 1);
    }
}
