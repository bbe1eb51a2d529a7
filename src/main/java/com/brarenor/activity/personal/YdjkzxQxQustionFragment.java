/*
 * Shows one quiz question and records the user's answer on the shared question bean. The
 * class_name argument picks the static list, either YdjkzxQxActivity.questions or
 * TrainClassYdwhkQuestionActivity.questionList, and the postion argument picks the index. The
 * owning activity's answered or isSubmitted flag puts the page in read mode. Types 1 and 2 show an
 * options grid, whose taps arrive as grid clicks or as handler messages and both end in
 * selectOption; other types use a text field. The option beans are the same objects the activity
 * scores.
 */
package com.brarenor.activity.personal;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.brarenor.BaseFragment;
import com.brarenor.R;
import com.brarenor.activity.home.TrainClassYdwhkQuestionActivity;
import com.brarenor.adapter.QxAnswerAdapter;
import com.brarenor.bean.YdjkzxQxBean;
import com.brarenor.bean.YdjkzxQxChildBean;
import com.brarenor.configure.Config;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;
import java.util.List;

/**
 *  行业答题
 */
public class YdjkzxQxQustionFragment extends BaseFragment implements AdapterView.OnItemClickListener{
    /**
     * Bean taken from the owning activity's static list, so edits made here are seen by the
     * activity.
     */
    private YdjkzxQxBean qustion = null;
	private GridView answerGrid;
    private QxAnswerAdapter optionAdapter;
	private TextView knowledgeView, tipsView, questionView;
    private ImageView imageView;
    private EditText editText;
    /**
     * A new list holding the same option objects as the bean's child list, so toggling them here
     * changes the bean too.
     */
    private List<YdjkzxQxChildBean> options;
    /**
     * Scales an image to the screen width while keeping its aspect ratio. For example, a 400x300
     * source on a 1080-pixel-wide screen becomes 1080x810.
     */
    Transformation transformation = new Transformation() {

        @Override
        public Bitmap transform(Bitmap source) {
            DisplayMetrics dm = new DisplayMetrics();
            Activity activity = getActivity();
            if (activity != null) {
                activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            } else {
                // Used when the fragment is no longer attached to an activity.
                dm = Resources.getSystem().getDisplayMetrics();
            }
            int desiredWidth = dm.widthPixels;

            Bitmap result = source;
            // Avoids dividing by zero on a source of zero width.
            if (source.getWidth() != 0 ) {
                int desiredHeight = (int) ( ((double) source.getHeight() / source.getWidth()) * desiredWidth);
                // A very flat image can round its height down to 0; in that case the source is
                // returned unscaled.
                if (desiredHeight != 0 && desiredWidth != 0) {
                    result = Bitmap.createScaledBitmap(source, desiredWidth, desiredHeight, false);
                    if (result != source) {
                        // Same bitmap is returned if sizes are the same
                        source.recycle();
                    }
                }
            }
            return result;
        }

        @Override
        public String key() { return "transformation desiredWidth"; }
    };

    /**
     * Handed to QxAnswerAdapter in initData. A what of 2 selects the option at arg1, and a what of
     * 7 sets the image view to arg1 by arg2 pixels.
     */
    private Handler messageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 2) {
                selectOption(msg.arg1);
            } else
                if (msg.what == 7) {
                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                layoutParams.width = msg.arg1;
                layoutParams.height = msg.arg2;
                imageView.setLayoutParams(layoutParams);
            }
            // Returning false lets Handler fall through to its own handleMessage, which is not
            // overridden here.
            return false;
        }
    });

	@Override
	protected int getLayoutId() {
		return R.layout.ydjkzx_qx_question;
	}

	@Override
	public void initViews(View contextView) {

	}

	@Override
	protected void initWidgets(View baseView, Bundle savedInstanceState) {
        tipsView = (TextView) baseView.findViewById(R.id.ydjkzx_qx_question_tips);
        questionView = (TextView) baseView.findViewById(R.id.ydjkzx_qx_question_question);
		knowledgeView = (TextView) baseView.findViewById(R.id.ydjkzx_qx_question_knowage);
		imageView = (ImageView) baseView.findViewById(R.id.ydjkzx_qx_question_img);
        answerGrid = (GridView) baseView.findViewById(R.id.ydjkzx_qx_question_answer);
        editText = (EditText) baseView.findViewById(R.id.ydjkzx_qx_question_edit);

        // Both stay hidden until initData knows the question type and the mode.
        knowledgeView.setVisibility(View.GONE);
        editText.setVisibility(View.GONE);
        
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only non-empty text is stored, so clearing the field keeps the last input and
                // the answered flag.
                if (s.length() > 0) {
                    qustion.setInput(s.toString());
                    qustion.setAnswered(true);
                }
            }
        });
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
        int position = 0;
        // Without arguments, the first question is shown.
        if (getArguments() != null) {
            position = getArguments().getInt("postion");
        }

        boolean read = false;
        // The owning activity's simple name picks the list. With an unknown name, qustion stays
        // null and the page stays blank.
        if (YdjkzxQxActivity.class.getSimpleName().equals(getArguments().getString("class_name", ""))) {
            qustion = YdjkzxQxActivity.questions.get(position);
            // The cast assumes the fragment is hosted by the activity named in class_name.
            read = ((YdjkzxQxActivity) getActivity()).answered;

        } else if (TrainClassYdwhkQuestionActivity.class.getSimpleName().equals(getArguments().getString("class_name", ""))) {
            qustion = TrainClassYdwhkQuestionActivity.questionList.get(position);
            read = ((TrainClassYdwhkQuestionActivity) getActivity()).isSubmitted;
        }

        if (qustion != null) {
            // Builds a header such as "第3题" for index 2.
            tipsView.setText("第" + (position + 1) + "题");
            questionView.setText(qustion.getMsg());

            if (!TextUtils.isEmpty(qustion.getImg())) {
                // The image path is appended to Config.serverHost, and the default image covers
                // both loading and failure.
                Picasso.with(getContext())
                        .load(Config.serverHost + qustion.getImg())
                        .placeholder(R.mipmap.default_img)
                        .error(R.mipmap.default_img)
                        .transform(transformation)
                        .into(imageView);
            }

            // Types 1 and 2 are choice questions, anything else is answered in the text field
            if (qustion.getType() == 1 || qustion.getType() == 2) {
                answerGrid.setVisibility(View.VISIBLE);
                editText.setVisibility(View.GONE);
            } else {
                answerGrid.setVisibility(View.GONE);
                editText.setVisibility(View.VISIBLE);
            }
            options = new ArrayList<>();
            // Without options the method ends here. No adapter is set, and read mode does not show
            // the knowledge note.
            if (qustion.getChild() == null) {
                return;
            }
            options.addAll(qustion.getChild());
            // In read mode each option's checked state is overwritten with its check flag, so the
            // grid shows the expected answers in place of the user's. No click listener is
            // attached in this mode.
            if (read) {
                for (int i = 0; i < options.size(); i++) {
                    if (options.get(i).getCheck() == 1) {
                        options.get(i).setChecked(true);
                    } else {
                        options.get(i).setChecked(false);
                    }
                }
                knowledgeView.setVisibility(View.VISIBLE);
                knowledgeView.setText("[知识点：" + qustion.getNote() + "]");
            } else {
                answerGrid.setOnItemClickListener(this);
            }
            // The handler lets option views inside the adapter report taps back to this fragment.
            optionAdapter = new QxAnswerAdapter(getContext(), options, messageHandler);
            answerGrid.setAdapter(optionAdapter);
            // Called after the adapter is set, because the height is computed from its items.
            setGridHeight(answerGrid);
        }
	}

    /**
     * Marks the question answered on any tap. For type 1 it checks only the tapped option, for
     * type 2 it toggles that option, and other types change no option.
     */
    private void selectOption(int position) {
        qustion.setAnswered(true);
        if (qustion.getType() == 1) {
            for (int i = 0; i < options.size(); i++) {
                if (i == position) {
                    options.get(i).setChecked(true);
                } else {
                    options.get(i).setChecked(false);
                }
            }
        } else if (qustion.getType() == 2) {
            if (options.get(position).isChecked()) {
                options.get(position).setChecked(false);
            } else {
                options.get(position).setChecked(true);
            }
        }
        optionAdapter.notifyDataSetChanged();
    }

    /**
     * 动态设置GridView的高度
     * @param gridView
     */
    public void setGridHeight(GridView gridView) {
        // Sums every item's measured height as if each sat on its own row, then adds one spacing
        // per gap. For example, 4 items of 100 px with 10 px spacing give 430 px.
        ListAdapter adapter = gridView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = adapter.getCount(); i < len; i++) { //adapter.getCount()返回数据项的数目
            View listItem = adapter.getView(i, null, gridView);
            listItem.measure(0, 0); //计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); //统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = gridView.getLayoutParams();

        // getHorizontalSpacing is only available from API 16, so older systems use the
        // drawablePadding_10 dimension as the gap.
        if (Build.VERSION.SDK_INT >= 16) {//系统API大于等于16
            params.height = totalHeight + gridView.getHorizontalSpacing() * (adapter.getCount() - 1); //getHorizontalSpacing()获取子项间距
        } else {
            params.height = totalHeight + getResources().getDimensionPixelOffset(R.dimen
                    .drawablePadding_10) * (adapter.getCount() - 1);
        }
        gridView.setLayoutParams(params);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops pending option and resize messages so none of them reach the views of a detached
        // fragment.
        messageHandler.removeCallbacksAndMessages(null);
        messageHandler = null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Grid clicks take the same path as the adapter's handler messages.
        selectOption(position);
    }
}
