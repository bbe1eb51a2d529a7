/*
 * Shows two lists of the user's games, started and joined, as fragments swapped in one container
 * by switchFragment, with currentFragment tracking the one on screen. The started list is built in
 * initData; the joined list is built on its first tab tap and then reused.
 */
package com.brarenor.activity.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brarenor.BaseActivity;
import com.brarenor.BaseFragment;
import com.brarenor.R;

/**
 * 我的比赛
 */
public class MyGameActivity extends BaseActivity{
	
	private TextView titleView;
	
	private MyGameStartFragment startFragment;
	private MyGameJoinFragment joinFragment;
	
	private BaseFragment currentFragment;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_my_game;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		
		startFragment = new MyGameStartFragment();
		// currentFragment is still null here; the value switchFragment returns becomes the
		// fragment on screen.
		currentFragment = switchFragment(R.id.my_game_container, currentFragment, startFragment);
	}

	@Override
	protected void initViews() {
		titleView = (TextView) findViewById(R.id.base_title_text);
		
		titleView.setText(this.getResources().getString(R.string.my_game));
	}

	@Override
	public void btnClik(View v) {
		switch (v.getId()) {
		case R.id.my_game_start:
			currentFragment = switchFragment(R.id.my_game_container, currentFragment, startFragment);
			break;
		case R.id.my_game_join:
			// Kept after first creation so later taps switch back to the same instance.
			if (joinFragment == null) {
				joinFragment = new MyGameJoinFragment();
			}
			currentFragment = switchFragment(R.id.my_game_container, currentFragment, joinFragment);
			break;
		case R.id.base_title_back:
			this.removeActivity(this);
			break;
		}
	}
}
