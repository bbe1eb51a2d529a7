/*
 * A GridView that measures to the height of all its rows, so it can sit inside a scrolling parent.
 */
package com.brarenor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class ScrollGridView extends GridView {
	public ScrollGridView(Context context) {
		super(context);
	}

	public ScrollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScrollGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 以最大高度测量，使其在滚动容器中展开全部内容
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
			MeasureSpec.AT_MOST);
		// Shifting right by 2 keeps the size within MeasureSpec's 30 size bits, leaving the top
		// two for the mode. Width is passed on unchanged.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
