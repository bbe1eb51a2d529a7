package com.brarenor.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.brarenor.activity.personal.YdjkzxQxQustionFragment;

import java.util.List;

public class QuestionPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

	/**
	 * Kept by reference; getCount() returns its size and getItem(int) indexes it, so the caller must keep both
	 * in step.
	 */
	private List<YdjkzxQxQustionFragment> fragments;

	public QuestionPagerAdapter(FragmentManager fm,
			List<YdjkzxQxQustionFragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	// -2 is POSITION_NONE: pages are always rebuilt on a data change
	@Override
	public int getItemPosition(Object object) {
		return -2;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public float getPageWidth(int position) {
		return 1f;
	}

}
