/*
 * Hosts two team lists, created teams and joined teams, in one container and swaps between them
 * with switchFragment, which returns the fragment now shown. The title bar's right text opens
 * TeamCreateActivity for a result and passes this class's simple name as "path". A RESULT_OK
 * return under request code 123 makes the created-teams fragment refresh itself.
 */
package com.brarenor.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brarenor.BaseActivity;
import com.brarenor.BaseFragment;
import com.brarenor.R;
import com.brarenor.activity.book.TeamCreateActivity;

/**我的球队
 */
public class MyTeamActivity extends BaseActivity {

	private TextView titleText, rightText;

	/**
	 * currentFragment starts as null and is passed to switchFragment as the outgoing fragment on
	 * the first swap.
	 */
	private BaseFragment currentFragment;
	private MyTeamCreateFragment createFragment;
	private MyTeamJoinFragment joinFragment;

	private Bundle extraBundle;

	private final int requestCode = 123;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_my_team;
	}

	@Override
	protected void initViews() {
		titleText = (TextView) findViewById(R.id.base_title_text);
		rightText = (TextView) findViewById(R.id.base_title_text2);
		titleText.setText(getResources().getString(R.string.my_team));
		rightText.setText(getResources().getString(R.string.team_create));
		rightText.setVisibility(View.VISIBLE);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		createFragment = new MyTeamCreateFragment();
		// The created-teams fragment is built at once as the default tab; the joined-teams
		// fragment is built only on first use.
		currentFragment = switchFragment(R.id.my_team_container, currentFragment, createFragment);
	}

	@Override
	public void btnClik(View v) {
		switch (v.getId()) {

			case R.id.my_team_create:
				currentFragment = switchFragment(R.id.my_team_container,
						currentFragment, createFragment);
				break;

			case R.id.my_team_join:
				if (joinFragment == null) {
					joinFragment = new MyTeamJoinFragment();
				}
				currentFragment = switchFragment(R.id.my_team_container,
						currentFragment, joinFragment);
				break;

			case R.id.base_title_back:
				removeActivity(this);
				break;

			case R.id.base_title_text2:
				// One bundle is reused across clicks, and its "path" entry is overwritten each
				// time.
				if (extraBundle == null) {
					extraBundle = new Bundle();
				}
				extraBundle.putString("path", getClass().getSimpleName());
				openActivityForResult(extraBundle, requestCode, TeamCreateActivity.class);
				break;

			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// this.requestCode refers to the field, since the parameter has the same name.
		if (requestCode == this.requestCode
				&& resultCode == RESULT_OK
				&& createFragment != null) {
			createFragment.startRefreshing();
		}
	}
}
