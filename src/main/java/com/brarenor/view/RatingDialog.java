/*
 * Dialog with a star RatingBar for one target. Each rating change shows the rating doubled as a
 * whole score, and confirm reports the doubled rating with the target id to the listener.
 * setAppraiseTarget works before or after the views exist: the title is stored and is also put on
 * the view once onCreate has created it. Both buttons go through onClick, which dismisses in every
 * case.
 */
package com.brarenor.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.brarenor.R;

/**
 * 评星对话框
 * 
 */
public class RatingDialog extends Dialog implements View.OnClickListener {

	private Context context;

	private RatingBar ratingBar;
	private TextView titleView;
	private TextView gradeText;
	private TextView cancelButton;
	private TextView confirmButton;

	private String appraiseTitle;
	private OnRatingListener ratingListener;
	private int targetId;

	public RatingDialog(Context context) {
		super(context, R.style.myDialogTheme);
		this.context = context;
	}

	/**
	 * 设置评分监听器
	 * 
	 * @param listener
	 */
	public void setOnRatingListener(OnRatingListener listener) {
		this.ratingListener = listener;
	}

	/**
	 * 设置评分目标
	 */
	public void setAppraiseTarget(String appraiseTitle, int targetId) {
		this.appraiseTitle = appraiseTitle;
		this.targetId = targetId;
		// titleView is null until onCreate runs, and onCreate then applies the stored title.
		if (titleView != null) {
			titleView.setText(appraiseTitle);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_train_jl_appraise_confirm:
			if (ratingListener != null) {
				// The star rating is doubled, so 3.5 stars gives 7.0; this float is passed without
				// rounding, unlike the integer shown in gradeText.
				ratingListener.onRate(ratingBar.getRating() * 2, targetId);
			}
			break;
		}
		// This also runs for cancel, which has no case of its own and just closes the dialog.
		dismiss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_train_jl_appraise);
		titleView = (TextView) findViewById(R.id.dialog_train_jl_appraise_title);
		ratingBar = (RatingBar) findViewById(R.id.dialog_train_jl_appraise_ratingbar);
		gradeText = (TextView) findViewById(R.id.dialog_train_jl_appraise_grade);
		cancelButton = (TextView) findViewById(R.id.dialog_train_jl_appraise_cancel);
		confirmButton = (TextView) findViewById(R.id.dialog_train_jl_appraise_confirm);

		// An empty or null title falls back to the app name string.
		titleView.setText(TextUtils.isEmpty(appraiseTitle) ? context.getResources().getString(R.string.app_name) : appraiseTitle);

		cancelButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		ratingBar.setOnRatingBarChangeListener(ratingBarChangeListener);

	}

	/**
	 * 评分改变监听器
	 */
	private RatingBar.OnRatingBarChangeListener ratingBarChangeListener = new RatingBar.OnRatingBarChangeListener() {
		@Override
		public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
			// The int cast truncates any fraction, so 2.3 stars shows 4.
			gradeText.setText(((int) (rating * 2)) + "分");
		}
	};

	/**
	 * 评星对话框监听器
	 */
	public interface OnRatingListener {

		/**
		 * 评分回调
		 * 
		 * @param grade 最终评分
		 * @param targetId 目标id
		 */
		public void onRate(float grade, int targetId);

	}
}
