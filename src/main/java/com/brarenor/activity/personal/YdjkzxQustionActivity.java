/*
 * Runs a paged questionnaire over the static YdjkzxWenjuanInfoActivity.questionList and gives each
 * entry its own YdjkzxWjQustionFragment, which knows only its index. Pre and next buttons move the
 * pager, and a counter shows the current page. The submit button appears only on the last page,
 * and only while YdjkzxWenjuanInfoActivity.memberOver is empty. Submitting reads each answer back
 * out of questionList and sends the non-empty ones as a JSON array. A reply with status 1 stores
 * them into memberOver, posts AnswerSuccessEvent and closes the screen.
 */
package com.brarenor.activity.personal;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.brarenor.BaseActivity;
import com.brarenor.R;
import com.brarenor.adapter.QuestionFragmentPagerAdapter;
import com.brarenor.configure.RequestData;
import com.brarenor.event.AnswerSuccessEvent;
import com.brarenor.event.ErrorEvent;
import com.brarenor.event.WjQuestionAnswerEvent;
import com.brarenor.utils.AppPreferences;
import com.brarenor.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *活动相关问卷调查
 */
public class YdjkzxQustionActivity extends BaseActivity {
	private ViewPager viewPager;
	private List<YdjkzxWjQustionFragment> fragments ;
	private QuestionFragmentPagerAdapter  adapter;
	/**
	 * Holds -1 until initData sets it to 0. After that it tracks the selected page and drives both
	 * the counter and the pre/next bounds.
	 */
	private int currentPosition = -1;
    private TextView questionNoView, submitButton;
    private TextView titleText;
    /**
     * Maps question id to answer for the last submission, so that a successful reply can publish
     * it as memberOver.
     */
    private HashMap<String, String> answers;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_ydjkzx_qustion;
	}

	@Override
	protected void initViews() {
        titleText = (TextView) findViewById(R.id.base_title_text);
		questionNoView = (TextView) findViewById(R.id.ydjkzx_question_no);
		viewPager = (ViewPager)findViewById(R.id.ydjkzx_question_viewpager);
        submitButton = (TextView) findViewById(R.id.ydjkzx_question_submit);
        // Falls back to the my_ydjkzx string when the intent carries no title. getExtras() itself
        // must not be null.
        titleText.setText(getIntent().getExtras().getString("title", getResources().getString(R.string.my_ydjkzx)));
        // Stays hidden until the pager reaches the last page, or until initData finds a single
        // question.
        submitButton.setVisibility(View.GONE);
	}
	@Override
	protected void initData(Bundle savedInstanceState) {
		 fragments = new ArrayList<>();
		 // The null check lets the screen open with zero pages when questionList was never filled.
		 for (int i = 0; YdjkzxWenjuanInfoActivity.questionList != null && i< YdjkzxWenjuanInfoActivity.questionList.size(); i++) {
			YdjkzxWjQustionFragment fragment = new YdjkzxWjQustionFragment();
			Bundle bundle = new Bundle();
			// Only the index is passed, under the key spelled "postion"; the question itself stays
			// in the shared list.
			bundle.putInt("postion", i);
			fragment.setArguments(bundle);
			fragments.add(fragment);
		}
		adapter= new QuestionFragmentPagerAdapter(getSupportFragmentManager(),fragments);
		viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                updateQuestionNo();
                // The submit button is only offered on the last page when nothing was answered before
                if (currentPosition == YdjkzxWenjuanInfoActivity.questionList.size() - 1) {
                    if (YdjkzxWenjuanInfoActivity.memberOver.size() != 0){
                        submitButton.setVisibility(View.GONE);
                    }else {
                        submitButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    submitButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
		// Keeps every page alive, so no fragment is destroyed and recreated while paging back and
		// forth.
		viewPager.setOffscreenPageLimit(fragments.size());
		currentPosition = 0;
        updateQuestionNo();
        // onPageSelected does not fire for the initial page, so a one-question survey has to show
        // its submit button here. With two or more pages, the listener shows it once the last page
        // is selected.
        if (fragments.size() == 1 && YdjkzxWenjuanInfoActivity.memberOver.size() == 0) {
            submitButton.setVisibility(View.VISIBLE);
        }
	}
	
	@Override
	public void btnClik(View view){
		switch (view.getId()) {
			case R.id.ydjkzx_question_pre:
				// With this bound, pre does nothing on the first page.
				if(currentPosition>0){
					viewPager.setCurrentItem(currentPosition-1);
				}
				break;
			case R.id.ydjkzx_question_next:
				// Next does nothing on the last page. With zero pages it also does nothing, since
				// 0 < -1 is false.
				if(currentPosition<fragments.size()-1){
					viewPager.setCurrentItem(currentPosition+1);
				}
				break;
			case R.id.ydjkzx_question_submit:
				submitAnswers();
				break;
		    case R.id.base_title_back:
                removeActivity(this);
                break;
		}
	}

    private void updateQuestionNo() {
        // Shows a 1-based counter. For example, position 2 of 5 pages gives "3/5", because the int
        // addition happens before the string concatenation.
        questionNoView.setText(currentPosition + 1 + "/" + fragments.size());
    }

    private void submitAnswers() {
        // Dismissed again in result or errorResult.
        showProgressDialog("");
        answers = new HashMap<>();
        JSONArray answerArray = new JSONArray();
        try {
            for (int i = 0; i < YdjkzxWenjuanInfoActivity.questionList.size(); i ++) {
                // Questions with an empty answer or the literal text "null" are left out of both
                // the JSON array and the answers map, so a partly answered survey still submits.
                if (!TextUtils.isEmpty(YdjkzxWenjuanInfoActivity.questionList.get(i).getAnswer())
                        && !"null".equals(YdjkzxWenjuanInfoActivity.questionList.get(i).getAnswer())) {
                    JSONObject answer = new JSONObject();
                    // Each entry has the form {"j_id": question id, "over": answer}.
                    answer.put("j_id", YdjkzxWenjuanInfoActivity.questionList.get(i).getId());
                    answer.put("over", YdjkzxWenjuanInfoActivity.questionList.get(i).getAnswer());
                    answerArray.put(answer);
                    answers.put(YdjkzxWenjuanInfoActivity.questionList.get(i).getId(), YdjkzxWenjuanInfoActivity.questionList.get(i).getAnswer());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Map<String, String> parameters = new HashMap<>();
        parameters.put("token", AppPreferences.getInstance(this).getToken());
        // w_id is the survey id from the launching intent, defaulting to an empty string.
        parameters.put("w_id", getIntent().getExtras().getString("id", ""));
        parameters.put("json_over", answerArray.toString());
        requestManager.request(RequestData.DataEnum.YdjkzxQuestionAnswer, 1, parameters);
    }

    /**
     * Runs on the main thread because it touches the dialog and shows a toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(WjQuestionAnswerEvent event) {
        dismissProgressDialog();
        ToastUtils.showToast(this, event.getInfo());
        // Any other status only shows the message and leaves the screen open for another try.
        if (event.getStatus() == 1) {
            // If nothing was filled in, answers is empty and memberOver becomes an empty map.
            YdjkzxWenjuanInfoActivity.memberOver = answers;
            // Carries the same survey id that was sent as w_id.
            EventBus.getDefault().post(new AnswerSuccessEvent(getIntent().getExtras().getString("id", "")));
            removeActivity(this);
        }
    }

    @Override
    public void errorResult(ErrorEvent event) {
        // Only clears the dialog after the base handling; the screen and the entered answers stay
        // as they were.
        super.errorResult(event);
        dismissProgressDialog();
    }
}
