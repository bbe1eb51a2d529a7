/*
 * Makes a ListView measure to the combined height of all its rows instead of a fixed viewport, by
 * replacing the height limit with a very large upper bound.
 */
package com.brarenor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class ScrollListView extends ListView{

	public ScrollListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public ScrollListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public ScrollListView(Context context)
	{
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		  //重新定义当前ScrollListView的高度，由于View可以根据一个32位的int值计算出来
		  //因此，这里我们计算一个最大的可以支持到的高度值
		  //然后使用View.MeasureSpec.AT_MOST这个模式
		  //以便该listview根据子项自己重新计算宽度和高度
		  int newWidthSpec = widthMeasureSpec;
		  // Shifting right by two keeps the size within the 30 bits that a MeasureSpec leaves
		  // below its mode bits.
		  int newHeightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		  super.onMeasure(newWidthSpec, newHeightSpec);		
	}

}
