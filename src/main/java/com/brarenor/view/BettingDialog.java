/*
 * Lets the user stake an amount on a chosen guess. Six preset checkboxes act as one single-choice
 * group, a free-text field overrides them, and submit passes the guessing item, the guess text,
 * the amount string and the caller's index to a listener. selectedBet is the shared state: preset
 * clicks, the text watcher and submit all read or write it. setGuessing may be called before or
 * after show, because onCreate fills the views from the stored values and setGuessing updates the
 * guess label once it exists. Submitting requires a logged-in user.
 */
package com.brarenor.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brarenor.R;
import com.brarenor.activity.guessing.GuessingFragment;
import com.brarenor.activity.login.LoginActivity;
import com.brarenor.bean.GuessingBean;
import com.brarenor.bean.KeyValueBean;
import com.brarenor.utils.CommonUtils;

@SuppressLint("InflateParams")
public class BettingDialog extends Dialog implements android.view.View.OnClickListener
{
	private TextView titleView;
	private TextView contentView;
	private TextView guessView;
	
	private CheckBox bet5Box;
	private CheckBox bet10Box;
	private CheckBox bet50Box;
	private CheckBox bet100Box;
	private CheckBox bet200Box;
	private CheckBox bet500Box;
	
	private EditText otherBetEdit;
	
	private TextView cancelView;
	private TextView submitView;
	
	private Context context;
	
	private GuessingBean guessing;
	private String guess;
	private int index;
	
	private String selectedBet;
	
	/**
	 * Sets every preset box at once so that exactly one, or none, appears checked, turning the
	 * separate checkboxes into a radio-like group.
	 */
	private void setBetChecked(boolean bet5, boolean bet10, boolean bet50, boolean bet100, boolean bet200, boolean bet500)
	{
		bet5Box.setChecked(bet5);
		bet10Box.setChecked(bet10);
		bet50Box.setChecked(bet50);
		bet100Box.setChecked(bet100);
		bet200Box.setChecked(bet200);
		bet500Box.setChecked(bet500);
	}
	
	public void setGuessing(GuessingBean guessing, String guess, int index)
	{
		this.guessing = guessing;
		this.guess = guess;
		this.index = index;
		// guessView is null until onCreate runs; in that case onCreate shows the guess itself.
		if(guessView != null)
		{
			guessView.setText("我猜：" + this.guess);
		}
	}
	
	public void setOnBettingListener(OnBettingListener bettingListener)
	{
		this.bettingListener = bettingListener;
	}
	
	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
		case R.id.dialog_betting_betting_5:
			selectedBet = "5";
			setBetChecked(true, false, false, false, false, false);
			break;
		case R.id.dialog_betting_betting_10:
			selectedBet = "10";
			setBetChecked(false, true, false, false, false, false);
			break;
		case R.id.dialog_betting_betting_50:
			selectedBet = "50";
			setBetChecked(false, false, true, false, false, false);
			break;
		case R.id.dialog_betting_betting_100:
			selectedBet = "100";
			setBetChecked(false, false, false, true, false, false);
			break;
		case R.id.dialog_betting_betting_200:
			selectedBet = "200";
			setBetChecked(false, false, false, false, true, false);
			break;
		case R.id.dialog_betting_betting_500:
			selectedBet = "500";
			setBetChecked(false, false, false, false, false, true);
			break;
		case R.id.dialog_betting_cancel:
			dismiss();
			break;
		case R.id.dialog_betting_submit:
			// A logged-out user is sent to the login screen, and the dialog stays open without
			// placing the bet.
			if (!CommonUtils.isLoggedIn(context))
			{
				context.startActivity(new Intent(context, LoginActivity.class));
				return;
			}
			// Typed text wins over any preset, so typing 30 after tapping 50 submits "30".
			if(!TextUtils.isEmpty(otherBetEdit.getText().toString().trim()))
			{
				selectedBet = otherBetEdit.getText().toString().trim();
			}
			// "0" is the marker the text watcher leaves after the field is edited; if the field is
			// then cleared, submit keeps asking for an amount until a preset is tapped again.
			if(selectedBet == null || "0".equals(selectedBet))
			{
				Toast toast1 = Toast.makeText(context, "请选择投注金额", Toast.LENGTH_SHORT);
				toast1.setGravity(Gravity.CENTER, 0, 0);
				toast1.show();
				return;
			}
			// Dismissal happens only inside this branch, so without a listener the dialog stays
			// open after submit.
			if(bettingListener != null)
			{
				bettingListener.onBetting(guessing, guess, selectedBet, index);
				dismiss();
			}
			break;
		default:
			break;
		}
	}
	
	private OnBettingListener bettingListener;
	
	public BettingDialog(Context context)
	{
		super(context, R.style.myDialogTheme);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_betting);
		
		titleView = (TextView) findViewById(R.id.dialog_betting_title);
		contentView = (TextView) findViewById(R.id.dialog_betting_content);
		guessView = (TextView) findViewById(R.id.dialog_betting_guessing);
		
		bet5Box = (CheckBox) findViewById(R.id.dialog_betting_betting_5);
		bet10Box = (CheckBox) findViewById(R.id.dialog_betting_betting_10);
		bet50Box = (CheckBox) findViewById(R.id.dialog_betting_betting_50);
		bet100Box = (CheckBox) findViewById(R.id.dialog_betting_betting_100);
		bet200Box = (CheckBox) findViewById(R.id.dialog_betting_betting_200);
		bet500Box = (CheckBox) findViewById(R.id.dialog_betting_betting_500);
		
		otherBetEdit = (EditText) findViewById(R.id.dialog_betting_betting_other);
		
		cancelView = (TextView) findViewById(R.id.dialog_betting_cancel);
		submitView = (TextView) findViewById(R.id.dialog_betting_submit);
		
		bet5Box.setOnClickListener(this);
		bet10Box.setOnClickListener(this);
		bet50Box.setOnClickListener(this);
		bet100Box.setOnClickListener(this);
		bet200Box.setOnClickListener(this);
		bet500Box.setOnClickListener(this);
		cancelView.setOnClickListener(this);
		submitView.setOnClickListener(this);
		
		otherBetEdit.addTextChangedListener(new TextWatcher()
		{
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// Any typed character clears the preset choice, so the presets and the typed
				// amount never both look active.
				if(s.length() > 0)
				{
					selectedBet = "0";
					setBetChecked(false, false, false, false, false, false);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
				
			}
			
			@Override
			public void afterTextChanged(Editable s)
			{
				
			}
		});
		
		if(guessing != null)
		{
			// When game types are loaded, the matching type name is put in front of the title; if
			// none matches, the layout's own title text stays.
			if(GuessingFragment.gameTypeItems != null && GuessingFragment.gameTypeItems.size() > 0)
			{
				for(KeyValueBean kv : GuessingFragment.gameTypeItems)
				{
					if(kv.getKey().equals(guessing.getType_id()))
					{
						titleView.setText(kv.getValue() + "—" + guessing.getTitle());
					}
				}
			}
			else
			{
				titleView.setText(guessing.getTitle());
			}
			contentView.setText(guessing.getMsg());
			guessView.setText("我猜：" + guess);
		}
		
		// Starts with the 5 preset as the amount, so a submit without touching anything bets "5".
		selectedBet = "5";
	}
	
	public interface OnBettingListener
	{
		/**
		 * betting is the amount as entered text, not parsed to a number.
		 */
		public void onBetting(GuessingBean guessing, String guess, String betting, int index);
	}

}
