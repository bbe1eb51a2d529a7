/*
 * Shows one competition: a banner, a title and three tabs for the schedule, the shooter list and
 * the score list. Each tab is a fragment created on its first show and swapped into one container
 * through switchFragment. All three share the args bundle that carries the intent's "id". Opening
 * the screen shows the schedule tab, whose load posts a QcssBean that result() uses to set the
 * title and banner. btnClik handles tab and back clicks, then forwards every click to the current
 * fragment.
 */
package com.brarenor.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarenor.BannerShowActivity;
import com.brarenor.BaseActivity;
import com.brarenor.BaseFragment;
import com.brarenor.R;
import com.brarenor.bean.QcssBean;
import com.brarenor.configure.Config;
import com.brarenor.utils.ScreenUtils;
import com.squareup.picasso.Picasso;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DownGameActivity extends BaseActivity {
	private TextView titleText, scheduleTab, shooterTab, scoreTab;
	private ImageView advertImage, scheduleTag, shooterTag, scoreTag;
	/**
	 * The fragment now in the container. It is null until the first show call.
	 */
	private BaseFragment currentFragment;
	private DownGameScheduleFragment scheduleFragment; // 赛程表
	private DownGameShoterListFragment shooterFragment; // 射手榜
	private DownGameScoreListFragment scoreFragment; // 积分榜
	private LinearLayout.LayoutParams layoutParams;
	/**
	 * Carries the intent's "id" to each tab fragment, and gains "title" once the competition info
	 * arrives. It is created only when the intent has an id.
	 */
	private Bundle args;
	private int screenWidth = 0;

	/**
	 * Each caller passes exactly one true flag. The selected tab gets a grey background and a
	 * visible marker, and the other two get white and a hidden marker.
	 */
	private void updateTabs(boolean schedule, boolean shooter, boolean score) {
		scheduleTab
				.setBackgroundResource(schedule ? R.color.grey : R.color.white);
		shooterTab
				.setBackgroundResource(shooter ? R.color.grey : R.color.white);
		scoreTab.setBackgroundResource(score ? R.color.grey : R.color.white);
		scheduleTag.setVisibility(schedule ? View.VISIBLE : View.INVISIBLE);
		shooterTag.setVisibility(shooter ? View.VISIBLE : View.INVISIBLE);
		scoreTag.setVisibility(score ? View.VISIBLE : View.INVISIBLE);
	}

	private void showSchedule() {
		// On the very first call currentFragment and scheduleFragment are both null and so equal,
		// and the null check lets the call through. After that, tapping the tab already shown does
		// nothing.
		if (currentFragment != scheduleFragment || scheduleFragment == null) {
			updateTabs(true, false, false);
			if (scheduleFragment == null) {
				scheduleFragment = new DownGameScheduleFragment();
				// Fragments are created once and reused. switchFragment returns the fragment that
				// becomes current.
				scheduleFragment.setArguments(args);
			}
			currentFragment = switchFragment(R.id.down_game_container,
					currentFragment, scheduleFragment);
		}
	}

	private void showShooterList() {
		if (currentFragment != shooterFragment || shooterFragment == null) {
			updateTabs(false, true, false);
			if (shooterFragment == null) {
				shooterFragment = new DownGameShoterListFragment();
				shooterFragment.setArguments(args);
			}
			currentFragment = switchFragment(R.id.down_game_container,
					currentFragment, shooterFragment);
		}
	}

	private void showScoreList() {
		if (currentFragment != scoreFragment || scoreFragment == null) {
			updateTabs(false, false, true);
			if (scoreFragment == null) {
				scoreFragment = new DownGameScoreListFragment();
				scoreFragment.setArguments(args);
			}
			currentFragment = switchFragment(R.id.down_game_container,
					currentFragment, scoreFragment);
		}
	}
	
	/**
	 * 初始数据
	 */
	@Override
	protected void initData(Bundle savedInstanceState) {
		// Without an "id" extra nothing is set up: no tab is shown and the banner has no click
		// action.
		if (getIntent().getExtras() != null
				&& getIntent().getExtras().containsKey("id")) {
			advertImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(DownGameActivity.this,
							BannerShowActivity.class);
					intent.putExtra("id", getIntent().getExtras().getString(
							"id"));
					intent.putExtra("from", "qcss");
					startIntent(intent);
				}
			});
			args = new Bundle();
			args.putString("id", getIntent().getExtras().getString("id"));
			// The schedule is the default tab. Its request also returns the competition info that
			// result() receives.
			showSchedule();
		}
	}

	/**
	 * 事件
	 */
	@Override
	public void btnClik(View view) {
		switch (view.getId()) {
		case R.id.down_game_schedule: // 赛程表
			showSchedule();
			break;
		case R.id.down_game_shoter_list: // 射手榜
			showShooterList();
			break;
		case R.id.down_game_score_list: // 积分榜
			showScoreList();
			break;
		case R.id.base_title_back:
			removeActivity(this);
			break;
		default:
			break;
		}
		// Every click, tab and back taps included, is passed to the current fragment's initViews.
		// That is how the schedule fragment gets its day-switch buttons, and it ignores ids it
		// does not handle.
		if (currentFragment != null) {
			currentFragment.initViews(view);
		}
	}

	/**
	 * 内容布局id
	 */
	@Override
	protected int getLayoutId() {
		return R.layout.activity_down_game;
	}

	/**
	 * 初试视图
	 */
	@Override
	protected void initViews() {
		advertImage = (ImageView) findViewById(R.id.down_game_advent);
		titleText = (TextView) findViewById(R.id.base_title_text);
		scheduleTab = (TextView) findViewById(R.id.down_game_schedule);
		shooterTab = (TextView) findViewById(R.id.down_game_shoter_list);
		scoreTab = (TextView) findViewById(R.id.down_game_score_list);
		scheduleTag = (ImageView) findViewById(R.id.down_game_schedule_tag);
		shooterTag = (ImageView) findViewById(R.id.down_game_top_list_tag);
		scoreTag = (ImageView) findViewById(R.id.down_game_score_list_tag);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				getResources().getDimensionPixelSize(R.dimen.sp_14));
		screenWidth = ScreenUtils.getScreenWidth(this);
		if (screenWidth > 0) {
			// The banner height is 3/11 of the screen width in integer pixels. For example, a 1080
			// px wide screen gives 3240 / 11 = 294 px.
			layoutParams = new LinearLayout.LayoutParams(screenWidth, (screenWidth * 3 / 11));
			advertImage.setLayoutParams(layoutParams);
		}
		advertImage.setMaxWidth(screenWidth);
		advertImage.setMaxHeight((screenWidth * 3 / 11));
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void result(QcssBean event) {
		if (null != event) {
			args.putString("title", event.getTitle());
			titleText.setText(event.getTitle());
			Picasso
					.with(
							DownGameActivity.this)
					.load(Config.serverHost + event.getBanner()).placeholder(
							R.mipmap.default_img).error(R.mipmap.default_img)
					.into(advertImage);
		}
	}

}
