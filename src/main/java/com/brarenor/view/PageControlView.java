/*
 * Draws page dots for a ScrollLayout in windows of six pages. One marker is added before the
 * window when earlier pages exist, and one after it when later pages exist. bindScrollLayout reads
 * the page count once and rebuilds the dots on every screen change.
 */
package com.brarenor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brarenor.R;

public class PageControlView extends LinearLayout {
	private Context context;
	
	private int pageCount;
	
	public PageControlView(Context context) {
		super(context);
		setContext(context);
	}

	public PageControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setContext(context);
	}
	
	private void updateIndicators(int index) {
		this.removeAllViews();
		index++;
		if (pageCount > 1) {
			// index is now 1-based, and start is the 0-based first page of its six-page window.
			// Index 0 becomes 1, giving start 0; index 5 becomes 6, giving (1 - 1) * 6 = 0; index
			// 6 becomes 7, giving 6.
			int start = (index%6 == 0) ? (index/6-1)*6 : (index/6)*6;
			if (start < 0) {
				start = 0;
			}
			if (index > 6) {
				ImageView image = new ImageView(context);
				image.setImageResource(R.mipmap.a_pross2);
				addView(image);
			}
			for (int j = 0; j < 6; j++) {
				if (start+j+1 > pageCount || pageCount < 2) {
					break;
				}
				ImageView image = new ImageView(context);
				if (start+j+1 == index) {
					image.setImageResource(R.mipmap.a_pross2);
				} else {
					image.setImageResource(R.mipmap.a_pross1);
				}
				addView(image);
			}
			if (pageCount > start+6) {
				ImageView image = new ImageView(context);
				image.setImageResource(R.mipmap.a_pross1);
				addView(image);
			}
		}
	}

	private void setContext(Context context) {		
		this.context = context;
	}
	
	public void bindScrollLayout(ScrollLayout scrollLayout) {
		// The count is read only here, so pages added later are not counted until this is called
		// again.
		pageCount = scrollLayout.getChildCount();
		System.out.println("count=" + pageCount);
		
		updateIndicators(scrollLayout.getCurrentScreenIndex());
		scrollLayout.setOnScreenChangeListener(new ScrollLayout.OnScreenChangeListener() {
			
			@Override
			public void onScreenChanged(int currentIndex) {
				updateIndicators(currentIndex);
			}
		});
	}
}
