/*
 * Loads the question set for the extra "id" (sent as w_id) and student_id, shows one
 * YdjkzxQxQustionFragment page per question and grades the answers on the device before submitting
 * the total. If the response already carries a score in member_over, the score view is shown first
 * and isSubmitted is set. On submit, every question must be answered; matching questions add their
 * fen to totalScore, which is sent as count_fen. When the server confirms through QxAnswerEvent,
 * the score is shown, the pages are rebuilt and a YdjkzxQxSubmitSuccessEvent with the "position"
 * extra is posted for the list screen.
 */
package com.brarenor.activity.home;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarenor.BaseActivity;
import com.brarenor.R;
import com.brarenor.activity.personal.YdjkzxQxQustionFragment;
import com.brarenor.adapter.QuestionPagerAdapter;
import com.brarenor.bean.YdjkzxQxBean;
import com.brarenor.bean.YdjkzxQxChildBean;
import com.brarenor.configure.RequestData;
import com.brarenor.event.ErrorEvent;
import com.brarenor.event.QxAnswerEvent;
import com.brarenor.event.YdjkzxQxListEvent;
import com.brarenor.event.YdjkzxQxSubmitSuccessEvent;
import com.brarenor.utils.AppPreferences;
import com.brarenor.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TrainClassYdwhkQuestionActivity extends BaseActivity {

    /**
     * Static, so every instance shares one list, and each initData replaces it with a new empty
     * one.
     */
    public static List<YdjkzxQxBean> questionList;
    private TextView titleText;
    private ViewPager viewPager;
    private LinearLayout answeredLayout;
    private TextView scoreText;
    private TextView tipsText;
    private TextView preButton;
    private TextView nextButton;

    private LinearLayout viewpagerLayout;

    private List<YdjkzxQxQustionFragment> fragments;
    private QuestionPagerAdapter pagerAdapter;
    /**
     * Stays -1 until setupPager sets 0; after that onPageSelected keeps it equal to the shown
     * page. With an empty list, next goes straight to submitAnswers, which finds nothing
     * unanswered and submits 0.
     */
    private int currentPosition = -1;
    public boolean isSubmitted = false;
    /**
     * Kept in a field because result(QxAnswerEvent) shows it only after the server confirms.
     */
    private int totalScore = 0;

    @Override
    protected void initData(Bundle savedInstanceState) {
        questionList = new ArrayList<YdjkzxQxBean>();
        requestQuestionList();
    }

    @Override
    public void btnClik(View v) {
        switch (v.getId()) {
            case R.id.ydjkzx_qx_pre: // 上一题
                // Stops at the first page; with currentPosition still -1 it does nothing.
                if (currentPosition > 0) {
                    viewPager.setCurrentItem(currentPosition - 1);
                }
                break;
            case R.id.ydjkzx_qx_next: // 下一题
                // Example: 5 questions on page 4: 4 is not below 4, so the click submits instead
                // of moving.
                if (currentPosition < questionList.size() - 1) {
                    viewPager.setCurrentItem(currentPosition + 1);
                } else {
                    submitAnswers();
                }
                break;
            case R.id.ydjkzx_qx_screen_answer: // 返回解析
                // Switches from the score view back to the pages.
                answeredLayout.setVisibility(View.GONE);
                viewpagerLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.base_title_back:
                removeActivity(this);
                break;

            default:
                break;
        }
    }

    @Override
    public void errorResult(ErrorEvent event) {
        super.errorResult(event);
        // Only the dialog is closed; layouts and isSubmitted stay as they were, so the user can
        // submit again.
        dismissProgressDialog();
    }

    private void handleQuestionList(YdjkzxQxListEvent event) {
        // 是否有答案的解析数据
        if (event.getMember_over() != null
                && !TextUtils.isEmpty(event.getMember_over().getFen())) {
            answeredLayout.setVisibility(View.VISIBLE);
            viewpagerLayout.setVisibility(View.GONE);
            isSubmitted = true;
            scoreText.setText(event.getMember_over().getFen() + "");
            tipsText.setText(event.getMember_over().getNote());
        } else {
            answeredLayout.setVisibility(View.GONE);
            viewpagerLayout.setVisibility(View.VISIBLE);
        }
        // The shared static list is refilled in place, then the pages are rebuilt to match it.
        questionList.clear();
        if (event.getData() != null) {
            questionList.addAll(event.getData());
        }
        setupPager();
    }

    private void requestQuestionList() {
        // The dialog is closed in result(YdjkzxQxListEvent) or errorResult.
        showProgressDialog("");
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", AppPreferences.getInstance(this).getToken());
        params.put("w_id", getIntent().getExtras().getString("id", ""));
        params.put("student_id", getIntent().getExtras().getString("student_id", ""));

        requestManager.request(
                RequestData.DataEnum.TrainClassYdwhkQuestionList,
                0, params);
    }

    private void submitAnswers() {
        // The first pass only checks that every question is answered, so nothing is sent while any
        // is left open.
        boolean hasUnanswered = false;
        for (int i = 0; i < questionList.size(); i++) {
            if (!questionList.get(i).isAnswered()) {
                hasUnanswered = true;
                break;
            }
        }
        if (hasUnanswered) {
            ToastUtils.show(this, "您还有未回答的题目，请答题");
            return;
        }
        showProgressDialog("");
        totalScore = 0;
        // A question scores only if every child's checked state matches getCheck: checked with 0
        // or unchecked with 1 makes it wrong. Example: checks 1,0,1; picking the first and third
        // is right, picking only the first misses the third. A question with no children counts as
        // right.
        for (int i = 0; i < questionList.size(); i++) {
            //判断是否答对
            boolean isCheckedRight = true;
            for (int j = 0; questionList.get(i).getChild() != null
                    && j < questionList.get(i).getChild().size(); j++) {
                // 选了错误选项或漏选了正确选项，判为答错
                if ((((YdjkzxQxChildBean) questionList.get(i).getChild().get(j)).isChecked()
                        && ((YdjkzxQxChildBean) questionList.get(i).getChild().get(j)).getCheck() == 0)
                        || (!((YdjkzxQxChildBean) questionList.get(i).getChild().get(j)).isChecked()
                        && ((YdjkzxQxChildBean) questionList.get(i).getChild().get(j)).getCheck() == 1)) {
                    isCheckedRight = false;
                }
            }
            if (isCheckedRight) {
                // An empty fen adds 0; example: fen "5", "" and "10", all right, gives 15.
                totalScore += Integer.valueOf(TextUtils.isEmpty(questionList
                        .get(i).getFen()) ? "0" : questionList.get(i).getFen());
            }
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", AppPreferences.getInstance(this).getToken());
        params.put("student_id", getIntent().getExtras().getString("student_id", ""));
        params.put("w_id", getIntent().getExtras().getString("id", ""));
        // Only the total is sent, not the individual choices.
        params.put("count_fen", totalScore + "");
        requestManager.request(
                RequestData.DataEnum.TrainClassYdwhkQuestionAnswer,
                1, params);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ydjkzx_qx;
    }

    @Override
    protected void initViews() {
        titleText = (TextView) findViewById(R.id.base_title_text);
        viewPager = (ViewPager) findViewById(R.id.ydjkzx_qx_viewpager);
        answeredLayout = (LinearLayout) findViewById(R.id.ydjkzx_qx_answered_layout);
        scoreText = (TextView) findViewById(R.id.ydjkzx_qx_score);
        tipsText = (TextView) findViewById(R.id.ydjkzx_qx_tips);
        preButton = (TextView) findViewById(R.id.ydjkzx_qx_pre);
        nextButton = (TextView) findViewById(R.id.ydjkzx_qx_next);

        viewpagerLayout = (LinearLayout) findViewById(R.id.ydjkzx_qx_viewpager_layout);
        titleText.setText(getIntent().getExtras().getString("title", ""));
        // The listener keeps the next button in step with the page: on the last page it reads
        // submit, or is hidden once submitted.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                if (position == questionList.size() - 1) {
                    if (isSubmitted) {
                        nextButton.setVisibility(View.INVISIBLE);
                    } else {
                        nextButton.setVisibility(View.VISIBLE);
                        nextButton.setText(getResources().getString(
                                R.string.submit));
                    }
                } else {
                    nextButton.setVisibility(View.VISIBLE);
                    nextButton.setText(getResources().getString(R.string.next));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 生成每道题的页面
     */
    private void setupPager() {
        // Each page gets only its index under the key "postion" and this class's simple name, not
        // the question itself.
        fragments = new ArrayList<YdjkzxQxQustionFragment>();
        for (int i = 0; questionList != null && i < questionList.size(); i++) {
            YdjkzxQxQustionFragment fragment = new YdjkzxQxQustionFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("postion", i);
            bundle.putString("class_name", TrainClassYdwhkQuestionActivity.class.getSimpleName());
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        pagerAdapter = new QuestionPagerAdapter(getSupportFragmentManager(),
                fragments);
        viewPager.setAdapter(pagerAdapter);
        // Keeps every page alive instead of only the pages next to the shown one.
        viewPager.setOffscreenPageLimit(fragments.size());
        // No page-change callback runs here, so currentPosition is set directly.
        currentPosition = 0;
    }

    /**
     * 提交答题信息，成功
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(QxAnswerEvent event) {
        dismissProgressDialog();
        ToastUtils.show(this, event.getInfo());
        // Set before setupPager, so the rebuilt pages are created after the submit is recorded.
        isSubmitted = true;
        answeredLayout.setVisibility(View.VISIBLE);
        viewpagerLayout.setVisibility(View.GONE);
        // Puts back the label that the last page changed to submit.
        nextButton.setText(getResources().getString(R.string.next));
        scoreText.setText(totalScore + "");
        setupPager();
        // The list fragment uses this position to mark its row; -1 when the extra is missing,
        // which that handler ignores.
        EventBus.getDefault().post(
                new YdjkzxQxSubmitSuccessEvent(getIntent().getExtras().getInt("position", -1)));
    }

    /**
     * 生成题目列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(YdjkzxQxListEvent event) {
        dismissProgressDialog();
        // Both this path and errorResult close the dialog opened in requestQuestionList.
        if (event != null) {
            handleQuestionList(event);
        }
    }
}
