/*
 * Loads a scored quiz for the survey id in the intent into the public static questions list. Each
 * YdjkzxQxQustionFragment reads that list by index, together with the public answered flag. When
 * the list reply already carries a score, the screen opens on a result panel with that score and
 * note; otherwise it opens on the pager. On the last page the next button turns into submit, which
 * refuses to go on while any question is unanswered. It then totals the score on the device from
 * the options' checked states and sends only that total, and after the reply it shows the result
 * panel and rebuilds every page in read mode.
 */
package com.brarenor.activity.personal;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarenor.BaseActivity;
import com.brarenor.R;
import com.brarenor.adapter.QuestionPagerAdapter;
import com.brarenor.bean.YdjkzxQxBean;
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

/**
 * 我的在线答题
 */
public class YdjkzxQxActivity extends BaseActivity {
    /**
     * Shared with the fragments, which fetch their question by index. handleListEvent refills it
     * in place, so it must be populated before setupFragments runs.
     */
    public static List<YdjkzxQxBean> questions;
    private ViewPager viewPager;
    private TextView tipsView, titleText, nextButton, preButton;
    private int currentPosition = -1;
    private List<YdjkzxQxQustionFragment> fragments;
    private QuestionPagerAdapter adapter;

    private LinearLayout answeredLayout, viewPagerLayout;
    private TextView scoreView;
    /**
     * Read by each fragment when it initialises. Setting it before setupFragments makes the
     * rebuilt pages show the expected answers instead of accepting taps.
     */
    public boolean answered = false;

    /**
     * Computed in submitAnswers and kept so it can be displayed once the server replies.
     */
    private int score = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ydjkzx_qx;
    }

    @Override
    protected void initViews() {
        titleText = (TextView) findViewById(R.id.base_title_text);
        viewPager = (ViewPager) findViewById(R.id.ydjkzx_qx_viewpager);
        answeredLayout = (LinearLayout) findViewById(R.id.ydjkzx_qx_answered_layout);
        scoreView = (TextView) findViewById(R.id.ydjkzx_qx_score);
        tipsView = (TextView) findViewById(R.id.ydjkzx_qx_tips);
        preButton = (TextView) findViewById(R.id.ydjkzx_qx_pre);
        nextButton = (TextView) findViewById(R.id.ydjkzx_qx_next);
        viewPagerLayout = (LinearLayout) findViewById(R.id.ydjkzx_qx_viewpager_layout);

        titleText.setText(getIntent().getExtras().getString("title", ""));

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                // On the last page the next button becomes the submit button unless already answered
                if (currentPosition == questions.size() - 1) {
                    if (answered) {
                        nextButton.setVisibility(View.INVISIBLE);
                    } else {
                        nextButton.setVisibility(View.VISIBLE);
                        nextButton.setText(getResources().getString(R.string.submit));
                    }
                } else {
                    // On every page but the last, the button is visible and reads next.
                    nextButton.setVisibility(View.VISIBLE);
                    nextButton.setText(getResources().getString(R.string.next));
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Starts as an empty list each time the screen is created; handleListEvent fills it.
        questions = new ArrayList<>();
        requestList();
    }

    private void requestList() {
        // Closed by result(YdjkzxQxListEvent) or errorResult.
        showProgressDialog("");
        Map<String, String> parameters = new HashMap<>();
        parameters.put("token", AppPreferences.getInstance(this).getToken());
        parameters.put("w_id", getIntent().getExtras().getString("id", ""));
        requestManager.request(RequestData.DataEnum.YdjkzxQxList, 0, parameters);
    }

    /**
     * Replaces the fragments and adapter wholesale, so calling it again after submit gives fresh
     * pages that re-read the answered flag. Each page gets its index and this class's simple name,
     * which tells the fragment which static list to read.
     */
    private void setupFragments() {
        fragments = new ArrayList<>();
        for (int i = 0; questions != null && i < questions.size(); i++) {
            YdjkzxQxQustionFragment fragment = new YdjkzxQxQustionFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("postion", i);
            bundle.putString("class_name", YdjkzxQxActivity.class.getSimpleName());
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        adapter = new QuestionPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // Keeps all pages alive so their option states are not rebuilt while paging.
        viewPager.setOffscreenPageLimit(fragments.size());
        // Resets the position without calling onPageSelected, so the next button keeps whatever
        // text and visibility it had.
        currentPosition = 0;
    }

    @Override
    public void btnClik(View view) {
        switch (view.getId()) {
            case R.id.ydjkzx_qx_pre:
                if (currentPosition > 0) {
                    viewPager.setCurrentItem(currentPosition - 1);
                }
                break;
            case R.id.ydjkzx_qx_next:
                // With a single question this branch is skipped, and the first tap submits.
                if (currentPosition < questions.size() - 1) {
                    viewPager.setCurrentItem(currentPosition + 1);
                } else {
                    submitAnswers();
                }
                break;
            // Lets the user leave the result panel and page through the questions, which by then
            // show the expected answers.
            case R.id.ydjkzx_qx_screen_answer:
                answeredLayout.setVisibility(View.GONE);
                viewPagerLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.base_title_back:
                removeActivity(this);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(YdjkzxQxListEvent event) {
        dismissProgressDialog();
        if (event != null) {
            handleListEvent(event);
        }
    }

    private void handleListEvent(YdjkzxQxListEvent event) {
        // An empty fen in member_over means there was no earlier attempt, so the quiz is shown. A
        // non-empty fen switches to read mode with that score and note.
        if (TextUtils.isEmpty(event.getMember_over().getFen())) {
            answeredLayout.setVisibility(View.GONE);
            viewPagerLayout.setVisibility(View.VISIBLE);
        } else {
            answeredLayout.setVisibility(View.VISIBLE);
            viewPagerLayout.setVisibility(View.GONE);
            answered = true;
            scoreView.setText(event.getMember_over().getFen() + "");
            tipsView.setText(event.getMember_over().getNote());
        }
        // Cleared and refilled rather than replaced, so the list object the fragments read stays
        // the same.
        questions.clear();
        questions.addAll(event.getData());
        setupFragments();
    }

    private void submitAnswers() {
        boolean unanswered = false;
        // The first unanswered question stops the loop. The toast then blocks submission, and no
        // dialog is shown.
        for (int i = 0; i < questions.size(); i++) {
            if (!questions.get(i).isAnswered()) {
                unanswered = true;
                break;
            }
        }
        if (unanswered) {
            ToastUtils.showToast(this, "您还有未回答的题目，请答题");
            return;
        }

        showProgressDialog("");

        // A question scores only if every option's checked state matches the expected one
        score = 0;
        // Example: options with check flags 1, 0, 1 ticked as true, false, true keep right true
        // and add the question's fen. Also ticking the middle option, or leaving the last one
        // unticked, makes right false and adds nothing. A question with a null child list never
        // enters the inner loop, so it counts as right.
        for (int i = 0; i < questions.size(); i++) {
            boolean right = true;
            for (int j = 0; questions.get(i).getChild() != null && j < questions.get(i).getChild().size(); j++) {
                if ((questions.get(i).getChild().get(j).isChecked() && questions.get(i).getChild().get(j).getCheck() == 0)
                        || (!questions.get(i).getChild().get(j).isChecked() && questions.get(i).getChild().get(j).getCheck() == 1)) {
                    right = false;
                }
            }
            if (right) {
                // An empty fen counts as 0. A non-numeric one makes Integer.valueOf throw
                // NumberFormatException.
                score += Integer.valueOf(TextUtils.isEmpty(questions.get(i).getFen()) ? "0" : questions.get(i).getFen());
            }
        }

        Map<String, String> parameters = new HashMap<>();
        parameters.put("token", AppPreferences.getInstance(this).getToken());
        parameters.put("w_id", getIntent().getExtras().getString("id", ""));
        // Only the total is sent, not the individual choices.
        parameters.put("count_fen", score + "");
        requestManager.request(RequestData.DataEnum.YdjkzxQxAnswer, 1, parameters);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(QxAnswerEvent event) {
        dismissProgressDialog();
        ToastUtils.showToast(this, event.getInfo());
        // Set before setupFragments so the rebuilt pages open in read mode.
        answered = true;
        answeredLayout.setVisibility(View.VISIBLE);
        viewPagerLayout.setVisibility(View.GONE);
        // Restores the next label, since the rebuilt pager starts again at the first page.
        nextButton.setText(getResources().getString(R.string.next));
        scoreView.setText(score + "");
        setupFragments();
        // Posted without data, only as a notice that a submission completed.
        EventBus.getDefault().post(new YdjkzxQxSubmitSuccessEvent());
    }

    @Override
    public void errorResult(ErrorEvent event) {
        // Only closes the dialog after the base handling; the current panel and answers are left
        // unchanged.
        super.errorResult(event);
        dismissProgressDialog();
    }
}
