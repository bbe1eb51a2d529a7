package com.brarenor.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.s;
import android.support.v4.app.v;

import com.brarenor.activity.personal.YdjkzxWjQustionFragment;

import java.util.List;

/**
 * Pager over caller-supplied fragments; the list must not be null.
 */
public class QuestionFragmentPagerAdapter extends v {

	private List<YdjkzxWjQustionFragment> fragments;

	public QuestionFragmentPagerAdapter(s fm,
			List<YdjkzxWjQustionFragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public int b() {
		return fragments.size();
	}

	@Override
	public float d(int position) {
		// 0.9 for every page when there are at least two fragments, else 1.
		return fragments.size() > 1 ? 0.9f : 1f;
	}

	// -2: the position is unknown, so pages are always recreated
	@Override
	public int a(Object object) {
		return -2;
	}

	@Override
	public Fragment a(int position) {
		return fragments.get(position);
	}

}
