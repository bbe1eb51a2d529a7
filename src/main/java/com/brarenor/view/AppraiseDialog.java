/*
 * Shows a rating dialog with a star bar, a live score label and a comment box, and on confirm
 * hands the rating, the trimmed comment and the stored subject to a listener. Call
 * setTitleAndSubject before the first show, because onCreate reads the title only once; an empty
 * title falls back to the app name. Both buttons go through one click handler, which dismisses the
 * dialog.
 */
package com.brarenor.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.brarenor.R;

public class AppraiseDialog extends Dialog implements android.view.View.OnClickListener
{
	private Context context;
	
	private TextView titleView;
	private RatingBar ratingBar;
	private TextView gradeView;
	private EditText contentEdit;
	private TextView cancelView;
	private TextView confirmView;
	
	private String title;
	private String subject;
	
	private OnAppraiseListener appraiseListener;
	
	public AppraiseDialog(Context context)
	{
		super(context, R.style.myDialogTheme);
		this.context = context;
	}
	
	public void setOnAppraiseListener(OnAppraiseListener appraiseListener)
	{
		this.appraiseListener = appraiseListener;
	}
	
	public void setTitleAndSubject(String title, String subject)
	{
		this.title = title;
		this.subject = subject;
	}
	
	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
		case R.id.dialog_appraise_confirm:
			// An empty or whitespace-only comment blocks submission with a hint toast and keeps
			// the dialog open.
			if(TextUtils.isEmpty(contentEdit.getText().toString().trim()))
			{
				Toast.makeText(context, context.getString(R.string.hint_appraise), Toast.LENGTH_SHORT).show();
				return;
			}
			if(appraiseListener != null)
			{
				appraiseListener.onAppraise(ratingBar.getRating(), contentEdit.getText().toString().trim(), subject);
			}
		// The confirm case has no break, so after a valid submit it falls through to here and the
		// dialog is dismissed, just as on cancel.
		default:
			dismiss();
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_appraise);
		
		titleView = (TextView) findViewById(R.id.dialog_appraise_title);
		ratingBar = (RatingBar) findViewById(R.id.dialog_appraise_ratingbar);
		gradeView = (TextView) findViewById(R.id.dialog_appraise_grade);
		contentEdit = (EditText) findViewById(R.id.dialog_appraise_content);
		cancelView = (TextView) findViewById(R.id.dialog_appraise_cancel);
		confirmView = (TextView) findViewById(R.id.dialog_appraise_confirm);
		
		titleView.setText(TextUtils.isEmpty(title)?context.getResources().getString(R.string.app_name):title);
		
		cancelView.setOnClickListener(this);
		confirmView.setOnClickListener(this);
		
		ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener()
		{
			
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser)
			{
				// Shows the raw float, so a rating of 3.5 reads as "3.5分".
				gradeView.setText( rating + "分");
			}
		});
	}
	
	public interface OnAppraiseListener
	{
		public void onAppraise(float score, String content, String subject);
	}

}
