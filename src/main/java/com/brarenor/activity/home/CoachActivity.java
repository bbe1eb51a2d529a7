/*
 * Shows coach, referee and training listings as three tabs sharing one fragment container,
 * filtered by a row of sport chips. The chips are built in `initViews` from the venue sport list.
 * They act as a single choice whose value is kept in `sportId` and pushed to every fragment
 * created so far through `setType`. `initData` must run after `initViews`, because it reads
 * `coachRadio` and the `sportId` taken from the intent. The referee and training fragments are
 * created on their first tab tap, and they start with the `sportId` chosen at that moment.
 */
package com.brarenor.activity.home;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RadioButton;
import android.widget.TextView;

import com.brarenor.BaseActivity;
import com.brarenor.BaseFragment;
import com.brarenor.R;
import com.brarenor.bean.VenueSportBean;
import com.brarenor.configure.NormalData;

import java.util.ArrayList;
import java.util.List;

/**
 * 教练员/裁判
 */
public class CoachActivity extends BaseActivity {

	private TextView titleText;

	private CoachFragment coachFragment;
	
	private CoachRefereeFragment refereeFragment;
	
	private CoachTrainFragment trainFragment;
	
	/**
	 * One bundle is reused: "type" is rewritten before each fragment gets it, and "role" is set
	 * before each registration screen opens.
	 */
	private Bundle args;

	private BaseFragment currentFragment;

	private RadioButton coachRadio, refereeRadio, trainRadio;

	private LinearLayout sportLayout;
	
	private List<CheckBox> sportBoxes;
	
	/**
	 * An empty string means no chip is selected; otherwise it holds the selected sport's id, which
	 * is also that chip's view id.
	 */
	private String sportId = "";
	
	@Override
	protected void initData(Bundle savedInstanceState) {
		args = new Bundle();
		args.putString("type", sportId);
		coachFragment = new CoachFragment();
		coachFragment.setArguments(args);
		
		coachRadio.setChecked(true);
		// The coach tab is shown first and is the only fragment created up front.
		currentFragment = switchFragment(R.id.coach_container, currentFragment, coachFragment);
	}

	@Override
	public void btnClik(View v) {
		switch (v.getId()) {

		case R.id.base_title_back:
			removeActivity(this);
			break;

		case R.id.coach_coach:
			currentFragment = switchFragment(R.id.coach_container, currentFragment, coachFragment);
			titleText.setText(getResources().getString(R.string.coach));
			// The tabs are cleared by hand so that only the tapped one stays checked.
			refereeRadio.setChecked(false);
			trainRadio.setChecked(false);
			break;
        
        case R.id.coach_referee:
        	// Created lazily, so it picks up the `sportId` current at the first tap; later changes
        	// reach it through `setType`.
        	if(null == refereeFragment){
        		refereeFragment = new CoachRefereeFragment();
        		args.putString("type", sportId);
        		refereeFragment.setArguments(args);
        	}
        	currentFragment = switchFragment(R.id.coach_container, currentFragment, refereeFragment);
			titleText.setText(getResources().getString(R.string.coach_referee_title));
			coachRadio.setChecked(false);
			trainRadio.setChecked(false);
			break;
        
        case R.id.coach_train:
        	if(null == trainFragment){
        		trainFragment = new CoachTrainFragment();
        		args.putString("type", sportId);
        		trainFragment.setArguments(args);
        	}
        	currentFragment = switchFragment(R.id.coach_container, currentFragment, trainFragment);
			titleText.setText(getResources().getString(R.string.coach_train_title));
			coachRadio.setChecked(false);
			refereeRadio.setChecked(false);
			break;
			
		case R.id.coach_coach_regist://注册教练员
			// Role "1" opens the application as a coach and role "2" as a referee, on the same
			// activity.
			args.putString("role", "1");
			openActivity(args, CoachApplyActivity.class);
			break;
			
		case R.id.coach_referee_regist://注册裁判
			args.putString("role", "2");
			openActivity(args, CoachApplyActivity.class);
			break;
		}

		// Runs after every click handled here, including back and the register buttons, and hands
		// the clicked view to the visible fragment.
		if(null != currentFragment){
			currentFragment.initViews(v);
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_coach;
	}

	@Override
	protected void initViews() {
		titleText = (TextView) findViewById(R.id.base_title_text);
		sportLayout = (LinearLayout) findViewById(R.id.coach_sport_layout);
		coachRadio = (RadioButton) findViewById(R.id.coach_coach);
		refereeRadio = (RadioButton) findViewById(R.id.coach_referee);
		trainRadio = (RadioButton) findViewById(R.id.coach_train);

		titleText.setText(getResources().getString(R.string.coach));
		
		// A "sport_id" extra preselects the matching chip below.
		if(null != getIntent().getExtras() && getIntent().getExtras().containsKey("sport_id")){
			sportId = getIntent().getExtras().getString("sport_id");
		}
		
		sportBoxes = new ArrayList<CheckBox>();
		List<VenueSportBean> sportList = NormalData.getVenueSports();
		CheckBox sportBox;
		for(int i = 0; i < sportList.size(); i++){
			final VenueSportBean sport = sportList.get(i);
			
			// These three sports get no chip in this bar.
			if(sport.getId().equals(NormalData.Status.SPORT_PBHW.getKey()) || sport.getId().equals(NormalData.Status.SPORT_ZXC.getKey())
					|| sport.getId().equals(NormalData.Status.SPORT_DZJJ.getKey())){
				continue;
			}
			
			sportBox = new CheckBox(this);
			// The sport id doubles as the view id, so it must parse as an integer. For example, id
			// "7" gives view id 7, which the click handler turns back into "7".
			sportBox.setId(Integer.parseInt(sport.getId()));
			// A transparent drawable hides the check mark, leaving the selector background to show
			// the checked state.
			sportBox.setButtonDrawable(new ColorDrawable(0));
			sportBox.setBackgroundResource(R.drawable.venue_sport_item_selector);
			if(!TextUtils.isEmpty(sportId) && sport.getId().equals(sportId)){
				sportBox.setChecked(true);
			}else{
				sportBox.setChecked(false);
			}
			LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			layoutParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.drawablePadding_5);
			layoutParams.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.drawablePadding_5);
			sportBox.setLayoutParams(layoutParams);
			
			Drawable sportDra = ContextCompat.getDrawable(this, sport.getLocalUrl());
			// Bounds must be set by hand because `setCompoundDrawables` uses the drawable's own
			// bounds, unlike the intrinsic-bounds variant.
			sportDra.setBounds(0, 0, sportDra.getMinimumWidth(), sportDra.getMinimumHeight());
			sportBox.setCompoundDrawables(null, sportDra, null, null);
			sportBox.setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.drawablePadding_2));
			sportBox.setGravity(Gravity.CENTER_HORIZONTAL);
			sportBox.setText(sport.getName());
			sportBox.setTextColor(ContextCompat.getColor(this, R.color.context_text_color));
			// The dimension is already in pixels, so the size is applied in pixel units to avoid
			// scaling it twice.
			sportBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.sp_12));
			sportBox.setPadding(getResources().getDimensionPixelOffset(R.dimen.drawablePadding_8), 
					getResources().getDimensionPixelOffset(R.dimen.drawablePadding_5), getResources().getDimensionPixelOffset(R.dimen.drawablePadding_8),
					getResources().getDimensionPixelOffset(R.dimen.drawablePadding_5));
			
			sportBox.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					// `CheckBox` toggles itself before this listener runs, so `isChecked` here is
					// the new state. Tapping a checked chip clears it and resets `sportId` to "".
					for(CheckBox sportBox : sportBoxes){
						if(sportBox == v){
							if(sportBox.isChecked()){
								sportId = sportBox.getId()+"";
							}else{
								sportId = "";
							}
						}else{
							// Unchecking every other chip keeps the bar to a single selection.
							sportBox.setChecked(false);
						}
					}

					// Every fragment created so far is updated, so each tab follows the bar's
					// selection.
					if(null != coachFragment){
						coachFragment.setType(sportId);
					}
					if(null != refereeFragment){
						refereeFragment.setType(sportId);
					}
					if(null != trainFragment){
						trainFragment.setType(sportId);
					}
				}

			});
			sportBoxes.add(sportBox);
			sportLayout.addView(sportBox);
		}
	}

}
