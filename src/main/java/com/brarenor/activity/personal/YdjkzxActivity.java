/*
 * Switches between two fragments in ydjkzx_container: the questionnaire fragment, shown on open,
 * and the data fragment. btnClik passes the fragment now shown to switchFragment and stores the
 * fragment it returns in currentFragment for the next switch.
 */
package com.brarenor.activity.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brarenor.BaseActivity;
import com.brarenor.BaseFragment;
import com.brarenor.R;

public class YdjkzxActivity extends BaseActivity
{
	private TextView titleView;
	private BaseFragment currentFragment;
	private YdjkzxWenjuanFragment wenjuanFragment;
	private YdjkzxShujuFragment shujuFragment;

	@Override
	protected void initData(Bundle savedInstanceState)
	{
		wenjuanFragment = new YdjkzxWenjuanFragment();
		// currentFragment is still null here, since nothing has been shown yet.
		currentFragment = switchFragment(R.id.ydjkzx_container, currentFragment, wenjuanFragment);
	}

	@Override
	public void btnClik(View v)
	{
		switch (v.getId())
		{
			case R.id.ydjkzx_wenjuan:
				currentFragment = switchFragment(R.id.ydjkzx_container, currentFragment, wenjuanFragment);
				break;
			case R.id.ydjkzx_shuju:
				if (shujuFragment == null)
				{
					// The data fragment is created on the first tap and reused afterwards.
					shujuFragment = new YdjkzxShujuFragment();
				}
				currentFragment = switchFragment(R.id.ydjkzx_container, currentFragment, shujuFragment);
				break;
			case R.id.base_title_back:
				removeActivity(this);
				break;
			default:
				break;
		}
	}

	@Override
	protected int getLayoutId()
	{
		return R.layout.activity_ydjkzx;
	}

	@Override
	protected void initViews()
	{
		titleView = (TextView) findViewById(R.id.base_title_text);
		titleView.setText(getResources().getString(R.string.my_ydjkzx));
	}
}
