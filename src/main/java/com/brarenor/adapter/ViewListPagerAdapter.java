package com.brarenor.adapter;

import android.os.Parcelable;
import android.support.v4.view.ac;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages are the given views; each is added and removed by its list position.
 */
public class ViewListPagerAdapter extends ac {

	private List<View> views;

	public ViewListPagerAdapter(List<View> views) {
		this.views = views;
	}

	@Override
	public int b() {
		return views == null ? 0 : views.size();
	}

	@Override
	public boolean a(View view, Object object) {
		// Matches because the add step returns the view itself as the page key.
		return view == object;
	}

	@Override
	public Object a(ViewGroup container, int position) {
		container.addView(views.get(position));
		return views.get(position);
	}

	@Override
	public void a(ViewGroup container, int position, Object object) {
		container.removeView(views.get(position));
	}
	
	@Override
	public void a(ViewGroup container) {
	}

	@Override
	public void b(ViewGroup container) {
	}

	@Override
	public void a(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable a() {
		return null;
	}

}
