/*
 * Serves a fixed list of question fragments to a ViewPager, one page per fragment, in list order.
 */
package com.brarenor.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.brarenor.activity.personal.YdjkzxWjQustionFragment;

import java.util.List;

public class QuestionFragmentPagerAdapter extends FragmentPagerAdapter {

	private List<YdjkzxWjQustionFragment> fragments;

	public QuestionFragmentPagerAdapter(FragmentManager fm,
			List<YdjkzxWjQustionFragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	/**
	 * With two or more pages, each page takes 0.9 of the pager width, so part of the next page
	 * shows beside it. A single page fills the whole width.
	 */
	@Override
	public float getPageWidth(int position) {
		return fragments.size() > 1 ? 0.9f : 1f;
	}

	// -2: the position is unknown, so pages are always recreated
	@Override
	public int getItemPosition(Object object) {
		return -2;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

}
