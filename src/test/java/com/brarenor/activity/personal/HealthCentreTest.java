/*
 * Tests the health centre: the questionnaire list, answering a survey and a scored quiz, the paged
 * report list, and each kind of report screen. Each test signs in as health01, opens
 * YdjkzxActivity and reaches its lists through the fragments it tags by name. report() inserts
 * report records for the signed-in member straight into the backend, and the is_tizhi value
 * decides which screen a report row opens. Each asynchronous load is waited out with idleUntil,
 * and started() hands the next started intent to the following open.
 */
package com.brarenor.activity.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brarenor.AppTestBase;
import com.brarenor.R;
import com.brarenor.account.AccountDao;
import com.brarenor.bean.YdjkzxShujuBean;
import com.brarenor.configure.Config;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.brarenor.bean.YdjkzxWenJuanBean;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;

/** The health centre (运动健康中心), from the questionnaire list to each kind of report. */
public class HealthCentreTest extends AppTestBase {

    private Intent started() {
        // Polls nextStarted until an intent appears. The one-element array carries it out of the
        // lambda, which can only capture effectively final locals.
        final Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = nextStarted()) != null);
        return next[0];
    }

    private static View row(ListView list, int position) {
        // Asks the adapter for a new view each call, with no view to recycle, so each call
        // reflects the adapter's data at that moment.
        return rowsOf(list).getView(position, null, list);
    }

    private static ListView list(View parent) {
        // Each list sits inside a PullToRefreshListView. This returns the inner ListView, whose
        // parent the report test casts back to the wrapper to call performPullUp.
        return ((PullToRefreshListView) parent.findViewById(R.id.listview_refresh_listview)).getRefreshableView();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        // Searches from the decor view, so the whole window is covered.
        return text(screen.getWindow().getDecorView(), id);
    }

    /** The view of page i of a question pager, among the screen's fragments of that class. */
    private static View page(FragmentActivity screen, Class<?> type, int i) {
        // Advances the main looper 100 ms so that pending pager fragments exist before they are
        // searched.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            // Pages are matched by their "postion" argument, not by their order in the fragment
            // manager.
            if (type.isInstance(f) && f.getArguments().getInt("postion") == i) {
                return f.getView();
            }
        }
        // A missing page fails the test and names the index it wanted.
        throw new AssertionError("no page " + i);
    }

    /** The questionnaire list as the personal tab opens it, loaded. */
    private static ListView questionnaires(YdjkzxActivity centre) {
        final ListView list = list(centre.getSupportFragmentManager().findFragmentByTag("YdjkzxWenjuanFragment").getView());
        // This member is expected to have two questionnaires: the quiz on row 0 and the survey on
        // row 1.
        idleUntil(() -> rowsOf(list).getCount() == 2);
        return list;
    }

    /** A report of the signed-in member, as the stand-in keeps them; returns its id. */
    private static String report(String title, String isTizhi, String content) {
        JsonObject record = new JsonObject();
        record.addProperty("uid", AccountDao.getInstance().query().getUid());
        // Every report is tied to questionnaire 2 through w_id, which is also what the full
        // health-check screen is opened with.
        record.addProperty("w_id", "2");
        record.addProperty("title", title);
        record.addProperty("date", "2030-03-01");
        record.addProperty("img", "/img/wj1.png");
        record.addProperty("is_tizhi", isTizhi);
        record.addProperty("content", content);
        // put returns the stored record as JSON text, including the id the backend assigned. That
        // id is what the data card screen is opened with.
        String stored = BackendServer.put("member_baogao", record.toString());
        return new Gson().fromJson(stored, JsonObject.class).get("id").getAsString();
    }

    /** The report tab of the health centre, loaded with its first page. */
    private static ListView reports(YdjkzxActivity centre, int rows) {
        // The report tab's fragment appears only after this click, so the looper is settled before
        // the fragment is looked up by tag.
        centre.findViewById(R.id.ydjkzx_shuju).performClick();
        settle();
        final ListView list = list(centre.getSupportFragmentManager().findFragmentByTag("YdjkzxShujuFragment").getView());
        // rows is the expected size of the first page.
        idleUntil(() -> rowsOf(list).getCount() == rows);
        return list;
    }

    @Test
    public void questionnaireRowsOpenByType() {
        signIn("health01", "123456");
        YdjkzxActivity centre = open(YdjkzxActivity.class);
        ListView list = questionnaires(centre);
        assertEquals("运动知识小测验", text(row(list, 0), R.id.ydjkzx_wenjuan_item_title));
        row(list, 0).findViewById(R.id.ydjkzx_wenjuan_item_layout).performClick();
        Intent quiz = started();
        // The quiz row passes only the id as a string extra. The survey row below passes the whole
        // bean as a parcelable.
        assertEquals(YdjkzxQxActivity.class.getName(), quiz.getComponent().getClassName());
        assertEquals("2", quiz.getStringExtra("id"));
        row(list, 1).findViewById(R.id.ydjkzx_wenjuan_item_layout).performClick();
        Intent survey = started();
        assertEquals(YdjkzxWenjuanInfoActivity.class.getName(), survey.getComponent().getClassName());
        assertEquals("1", ((YdjkzxWenJuanBean) survey.getParcelableExtra("bean")).getId());
    }

    @Test
    public void answerASurvey() {
        signIn("health01", "123456");
        YdjkzxActivity centre = open(YdjkzxActivity.class);
        ListView list = questionnaires(centre);
        row(list, 1).findViewById(R.id.ydjkzx_wenjuan_item_layout).performClick();
        final YdjkzxWenjuanInfoActivity info = open(YdjkzxWenjuanInfoActivity.class, started());
        // The info screen loads the question count asynchronously. The count of 3 matches the
        // three pages answered below.
        idleUntil(() -> "3".equals(text(info, R.id.ydjkzx_wenjuan_info_num)));
        assertEquals("进行中", text(info, R.id.ydjkzx_wenjuan_info_status));
        info.findViewById(R.id.ydjkzx_wenjuan_info_start).performClick();
        YdjkzxQustionActivity answer = open(YdjkzxQustionActivity.class, started());
        // The first question is single choice with three options. Option 1 is picked, and the next
        // question takes option 0.
        RadioGroup options = (RadioGroup) page(answer, YdjkzxWjQustionFragment.class, 0).findViewById(R.id.ydjkzx_wj_question_options);
        assertEquals(3, options.getChildCount());
        ((RadioButton) options.getChildAt(1)).performClick();
        answer.findViewById(R.id.ydjkzx_question_next).performClick();
        options = (RadioGroup) page(answer, YdjkzxWjQustionFragment.class, 1).findViewById(R.id.ydjkzx_wj_question_options);
        ((RadioButton) options.getChildAt(0)).performClick();
        answer.findViewById(R.id.ydjkzx_question_next).performClick();
        ((EditText) page(answer, YdjkzxWjQustionFragment.class, 2).findViewById(R.id.ydjkzx_wj_question_answer)).setText("篮球");
        // Submit is visible on the last page, which is a free-text question.
        assertEquals(View.VISIBLE, answer.findViewById(R.id.ydjkzx_question_submit).getVisibility());
        answer.findViewById(R.id.ydjkzx_question_submit).performClick();
        idleUntil(answer::isFinishing);
        assertEquals("提交成功", lastToast());
        // wenjuan_log keeps one row per question in order, so row 0 holds the text of the chosen
        // option and row 2 holds the typed answer.
        assertEquals("1-2次", BackendServer.table("wenjuan_log").get(0).get("over"));
        assertEquals("篮球", BackendServer.table("wenjuan_log").get(2).get("over"));
        // The info screen still open behind the answer screen updates its status, and the list
        // bean's status becomes 3.
        assertEquals("已作答", text(info, R.id.ydjkzx_wenjuan_info_status));
        assertEquals(3, ((YdjkzxWenJuanBean) rowsOf(list).getItem(1)).getStatus());
    }

    @Test
    public void answerAScoredQuizThenSeeItReadOnly() {
        signIn("health01", "123456");
        YdjkzxActivity centre = open(YdjkzxActivity.class);
        final ListView list = questionnaires(centre);
        // The quiz is opened directly with the extras a list row would pass, so the same intent
        // can reopen it later.
        Intent opened = new Intent().putExtra("id", "2").putExtra("title", "运动知识小测验");
        YdjkzxQxActivity quiz = open(YdjkzxQxActivity.class, opened);
        // questions is a static field of the activity, and the test waits until it holds the four
        // questions.
        idleUntil(() -> YdjkzxQxActivity.questions.size() == 4);
        TextView next = (TextView) quiz.findViewById(R.id.ydjkzx_qx_next);
        ((GridView) page(quiz, YdjkzxQxQustionFragment.class, 0).findViewById(R.id.ydjkzx_qx_question_answer)).performItemClick(null, 0, 0);
        next.performClick();
        ((GridView) page(quiz, YdjkzxQxQustionFragment.class, 1).findViewById(R.id.ydjkzx_qx_question_answer)).performItemClick(null, 1, 1);
        next.performClick();
        GridView multi = (GridView) page(quiz, YdjkzxQxQustionFragment.class, 2).findViewById(R.id.ydjkzx_qx_question_answer);
        multi.performItemClick(null, 0, 0);
        multi.performItemClick(null, 1, 1);
        next.performClick();
        // The extra press on the last page, with its text still empty, is refused with a toast.
        // After the text is filled, the same press submits the quiz.
        next.performClick();
        assertEquals("您还有未回答的题目，请答题", lastToast());
        ((EditText) page(quiz, YdjkzxQxQustionFragment.class, 3).findViewById(R.id.ydjkzx_qx_question_edit)).setText("游泳");
        next.performClick();
        idleUntil(() -> quiz.findViewById(R.id.ydjkzx_qx_answered_layout).getVisibility() == View.VISIBLE);
        // The score is checked in two places: the screen and the fen column of wj_qx_log.
        assertEquals("30", text(quiz, R.id.ydjkzx_qx_score));
        assertEquals("30", BackendServer.table("wj_qx_log").get(0).get("fen"));
        // The quiz row in the list also has to reach status 3 after the submission.
        idleUntil(() -> ((YdjkzxWenJuanBean) rowsOf(list).getItem(0)).getStatus() == 3);

        // Reopening with the same intent shows the answered layout with the stored score and a
        // tip, and the question pages show knowledge text.
        YdjkzxQxActivity again = open(YdjkzxQxActivity.class, opened);
        idleUntil(() -> again.findViewById(R.id.ydjkzx_qx_answered_layout).getVisibility() == View.VISIBLE);
        assertEquals("30", text(again, R.id.ydjkzx_qx_score));
        assertEquals("成绩合格，继续保持", text(again, R.id.ydjkzx_qx_tips));
        assertTrue(text(page(again, YdjkzxQxQustionFragment.class, 0), R.id.ydjkzx_qx_question_knowage).contains("热身"));
    }

    @Test
    public void reportListPagesAndOpensByType() {
        signIn("health01", "123456");
        // Nine plain reports plus one with is_tizhi 1 and one with is_tizhi 2 make eleven. The
        // first page shows ten, one pull-up loads the eleventh, and a second pull-up adds nothing.
        for (int i = 1; i <= 9; i++) {
            report("第" + i + "周报告", "", "<p>第" + i + "周</p>");
        }
        report("体检报告", "1", "");
        String card = report("运动数据卡", "2", "");
        ListView list = reports(open(YdjkzxActivity.class), 10);
        ((PullToRefreshListView) list.getParent()).performPullUp();
        idleUntil(() -> rowsOf(list).getCount() == 11);
        ((PullToRefreshListView) list.getParent()).performPullUp();
        settle();
        assertEquals(11, rowsOf(list).getCount());

        // The list shows the newest first. Row 0 is the data card, opened by its id. Row 1 is the
        // health check, opened by w_id. Row 2 is the last plain report, opened with its bean.
        row(list, 0).findViewById(R.id.ydjkzx_shuju_item_layout).performClick();
        Intent next = started();
        assertEquals(TrainTijianActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(card, next.getStringExtra("id"));
        row(list, 1).findViewById(R.id.ydjkzx_shuju_item_layout).performClick();
        next = started();
        assertEquals(YdjkzxBaogaoTijianActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("w_id"));
        row(list, 2).findViewById(R.id.ydjkzx_shuju_item_layout).performClick();
        next = started();
        assertEquals(YdjkzxBaogaoInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("第9周报告", ((YdjkzxShujuBean) next.getParcelableExtra("bean")).getTitle());
    }

    @Test
    public void htmlReportLoadsEachOfItsImages() {
        signIn("health01", "123456");
        // The HTML holds two img tags with relative paths. The wait passes only when both
        // ImageSpans carry loaded bitmaps.
        report("营养报告", "", "<p>饮食均衡</p><img src=\"/img/food1.png\"><img src=\"/img/food2.png\">");
        ListView list = reports(open(YdjkzxActivity.class), 1);
        row(list, 0).findViewById(R.id.ydjkzx_shuju_item_layout).performClick();
        YdjkzxBaogaoInfoActivity info = open(YdjkzxBaogaoInfoActivity.class, started());
        assertEquals("营养报告", text(info, R.id.ydjkzx_baogao_info_title));
        final TextView content = (TextView) info.findViewById(R.id.ydjkzx_baogao_info_content);
        idleUntil(() -> {
            ImageSpan[] images = ((Spanned) content.getText()).getSpans(0, content.length(), ImageSpan.class);
            return images.length == 2 && images[0].getDrawable() instanceof BitmapDrawable
                    && images[1].getDrawable() instanceof BitmapDrawable;
        });
        assertTrue(content.getText().toString().contains("饮食均衡"));
    }

    @Test
    public void fullHealthCheckReportWithDetailAndShare() {
        signIn("health01", "123456");
        final YdjkzxBaogaoTijianActivity report = open(YdjkzxBaogaoTijianActivity.class, new Intent().putExtra("w_id", "2"));
        // The date line is filled when the report has loaded, so the test waits on it.
        idleUntil(() -> text(report, R.id.tj_time).equals("本次体检日期为：2030-03-01"));
        assertEquals("63", text(report, R.id.tj_jkzhzs));
        assertEquals("71", text(report, R.id.tj_ydtzpg_score));
        // Pressing this description shows the map and hides the radar.
        report.findViewById(R.id.tj_ydtzpg_desc).performClick();
        assertEquals(View.VISIBLE, report.findViewById(R.id.tj_ydtzpg_map).getVisibility());
        assertEquals(View.GONE, report.findViewById(R.id.tj_ydtzpg_radar).getVisibility());

        report.findViewById(R.id.tj_yypg_desc).performClick();
        YdjkzxRtcfxqActivity detail = open(YdjkzxRtcfxqActivity.class, started());
        assertEquals("40.00", text(detail, R.id.rtcfxq_sf));
        ListView table = (ListView) detail.findViewById(R.id.rtcfxq_jbpg_list);
        // Row 6 of the detail table is the body-fat index with its unit. Row 7 has no unit, so its
        // unit field is empty.
        View bmi = table.getAdapter().getView(6, null, table);
        assertEquals("体脂指数 kg/m2", text(bmi, R.id.rtcfxq_item_name) + " " + text(bmi, R.id.rtcfxq_item_unit));
        assertEquals("", text(table.getAdapter().getView(7, null, table), R.id.rtcfxq_item_unit));

        // Config.cacheDir is shared by every test of the run: look only for the file this share adds.
        String[] before = new File(Config.cacheDir).list();
        report.findViewById(R.id.base_title_text2).performClick();
        // Sharing to a QQ friend ends in a cancel toast and is expected to add exactly one file to
        // the cache directory.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_share_qq_freind).performClick();
        assertEquals("分享取消", lastToast());
        Set<String> added = new HashSet<>(Arrays.asList(new File(Config.cacheDir).list()));
        // File.list returns null when the directory does not exist yet, and before is then treated
        // as empty.
        added.removeAll(Arrays.asList(before == null ? new String[0] : before));
        assertEquals(1, added.size());
    }

    @Test
    public void sportDataCardShowsEnterAndEndOfCamp() {
        signIn("health01", "123456");
        String card = report("运动数据卡", "2", "");
        TrainTijianActivity screen = open(TrainTijianActivity.class, new Intent().putExtra("id", card));
        final BarChart chart = (BarChart) screen.findViewById(R.id.train_tj_zqydszpg_chartView);
        idleUntil(() -> chart.getData() != null);
        // Data set 0 holds the entry values and data set 1 the end-of-camp values. Their first
        // items are 2800 and 3100, the same pair that row 0 of the list below reads out.
        IBarDataSet enter = chart.getData().getDataSets().get(0);
        IBarDataSet end = chart.getData().getDataSets().get(1);
        assertEquals(8, ((BarDataSet) enter).getEntryCount());
        assertEquals(2800f, ((BarDataSet) enter).getEntryForIndex(0).getVal(), 0);
        assertEquals(3100f, ((BarDataSet) end).getEntryForIndex(0).getVal(), 0);
        assertEquals("80", text(screen, R.id.train_tj_txfx_score));
        assertEquals("71", text(screen, R.id.train_tj_zqydszpg_score));
        assertEquals("1500", text(screen, R.id.train_tj_jcdx));

        screen.findViewById(R.id.train_tj_zqydszpg_desc).performClick();
        ListView rows = (ListView) screen.findViewById(R.id.train_tj_zqydszpg_listView);
        // Pressing the description shows the item list, and each of its rows names both values.
        assertEquals(View.VISIBLE, rows.getVisibility());
        assertEquals("肺活量：入营 2800，结营 3100", ((TextView) rows.getAdapter().getView(0, null, rows)).getText().toString());
        screen.findViewById(R.id.train_tj_yypg_desc).performClick();
        YdjkzxRtcfxqActivity detail = open(YdjkzxRtcfxqActivity.class, started());
        // The detail screen opened from the data card shows the same value as when it is opened
        // from the health-check report.
        assertEquals("40.00", text(detail, R.id.rtcfxq_sf));
        screen.findViewById(R.id.base_title_back).performClick();
        assertTrue(screen.isFinishing());
    }
}
