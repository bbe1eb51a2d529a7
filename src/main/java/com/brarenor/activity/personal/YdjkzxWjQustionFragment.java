/*
 * Shows one survey question and writes the user's answer straight back into the shared question
 * bean. initWidgets looks up the views, and initData then reads the question index from the
 * arguments, takes that question from the static YdjkzxWenjuanInfoActivity.questionList and fills
 * in the header and text. A question with a non-empty xuanxiang string becomes a radio group with
 * one button per comma-separated option; any other question becomes a text box. When the static
 * memberOver map is non-empty, the survey counts as answered: the answer stored there for this
 * question id is shown and input is disabled.
 */
package com.brarenor.activity.personal;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brarenor.BaseFragment;
import com.brarenor.R;
import com.brarenor.bean.YdjkzxQuestionBean;

/**
 * 问卷的一道题（YdjkzxQustionActivity 的一页）：参数 "postion" 是题目在
 * YdjkzxWenjuanInfoActivity.questionList 中的下标；选择题（xuanxiang 有选项）点选一项，问答题填写文字，
 * 答案直接写回该题的 answer，提交时由界面读取。
 * 已作答过的问卷（memberOver 不为空）只显示之前的答案，不能修改。
 */
public class YdjkzxWjQustionFragment extends BaseFragment {

    private TextView tipsView, questionView;
    private EditText answerEdit;
    private RadioGroup optionGroup;
    /**
     * Element of questionList shown by this page; setAnswer on it is the only place the answer is
     * written.
     */
    private YdjkzxQuestionBean question;

    @Override
    protected int getLayoutId() {
        return R.layout.ydjkzx_wj_question;
    }

    @Override
    public void initViews(View parent) {
    }

    /**
     * Fills in the view fields that initData uses.
     */
    @Override
    protected void initWidgets(View view, Bundle savedInstanceState) {
        tipsView = (TextView) view.findViewById(R.id.ydjkzx_wj_question_tips);
        questionView = (TextView) view.findViewById(R.id.ydjkzx_wj_question_question);
        answerEdit = (EditText) view.findViewById(R.id.ydjkzx_wj_question_answer);
        optionGroup = (RadioGroup) view.findViewById(R.id.ydjkzx_wj_question_options);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Without arguments the page shows the first question. The key is spelled "postion", so
        // whoever builds the arguments must use the same spelling.
        int position = getArguments() == null ? 0 : getArguments().getInt("postion");
        // Returns with the views left empty when the list is missing or the index is past its end.
        if (YdjkzxWenjuanInfoActivity.questionList == null || position >= YdjkzxWenjuanInfoActivity.questionList.size()) {
            return;
        }
        question = YdjkzxWenjuanInfoActivity.questionList.get(position);
        // Numbering starts at 1, so position 0 shows 第1题.
        tipsView.setText("第" + (position + 1) + "题");
        questionView.setText(question.getMsg());

        // A non-empty memberOver map marks the whole survey as already answered, whether or not it
        // holds this question's id.
        boolean answered = YdjkzxWenjuanInfoActivity.memberOver != null && !YdjkzxWenjuanInfoActivity.memberOver.isEmpty();
        String answer = question.getAnswer();
        // The answer stored for this question id in memberOver takes precedence over the one in
        // the bean.
        if (answered && YdjkzxWenjuanInfoActivity.memberOver.containsKey(question.getId())) {
            answer = YdjkzxWenjuanInfoActivity.memberOver.get(question.getId());
        }
        // An empty string and the literal text "null" both count as no answer, so neither is
        // preselected or shown.
        final boolean hasAnswer = !TextUtils.isEmpty(answer) && !"null".equals(answer);
        if (!TextUtils.isEmpty(question.getXuanxiang())) {
            // 选择题：每个选项一个单选按钮，选中的文字即答案
            answerEdit.setVisibility(View.GONE);
            // Each option's text is both the button label and the value stored as the answer, so
            // only an exact string match preselects a button.
            for (String option : question.getXuanxiang().split(",")) {
                RadioButton button = new RadioButton(getContext());
                button.setText(option);
                button.setEnabled(!answered);
                optionGroup.addView(button);
                if (hasAnswer && option.equals(answer)) {
                    // check runs after addView because RadioGroup gives a generated id to a child
                    // added without one, so button.getId() only has a usable value at this point.
                    optionGroup.check(button.getId());
                }
            }
            // The listener is attached after the initial check, so preselecting a stored answer
            // does not write it back into the bean.
            optionGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    question.setAnswer(((RadioButton) group.findViewById(checkedId)).getText().toString());
                }
            });
            // The text box is hidden for a choice question, so the text-answer setup below is
            // skipped.
            return;
        }
        optionGroup.setVisibility(View.GONE);
        if (hasAnswer) {
            answerEdit.setText(answer);
        }
        // When the survey is answered, the text is shown read-only and no watcher is attached, so
        // the bean is not changed.
        if (answered) {
            answerEdit.setEnabled(false);
            return;
        }
        answerEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit replaces the answer with the trimmed text, so input of only spaces is
                // stored as an empty string.
                question.setAnswer(s.toString().trim());
            }
        });
    }
}
