/*
 * Lets the user drag an Activity's content to the right. Releasing past half the width finishes
 * the Activity; otherwise the content animates back. The drag is tracked as a negative scrollX,
 * computeScroll drives both animations and calls finish once the closing one ends, and a shadow is
 * drawn just left of the content.
 */
package com.brarenor.view;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.Scroller;

//右滑结束Activity的布局
public class SlideLayout extends FrameLayout
{

	private Activity activity;
	private Scroller scroller;
	private int screenWidth;
	private int downX;
	private int edgeThreshold;
	private boolean shouldFinish; //当前是否应该去关闭

	private Drawable shadowDrawable;
	private int shadowWidth;
	
	private void scrollToOpen()
	{
		int delta = 0; //相对的偏移值
		int startX = getScrollX(); //起始x位置
		delta = 0 - getScrollX();
		int duration = 300;
		scroller.startScroll(startX, 0, delta, 0, duration);
		invalidate();
	}
	
	private void drawShadow(Canvas canvas)
	{
		if (shadowDrawable == null)
		{
			return;
		}
		canvas.save();
		shadowDrawable.setBounds(0, 0, shadowWidth, getHeight());
		// Translating by the negative shadow width puts the shadow in the strip that opens on the
		// left as the content slides right.
		canvas.translate(-shadowWidth, 0);
		shadowDrawable.draw(canvas);
		canvas.restore();
	}
	
	private void scrollToClose()
	{
		int delta = 0;
		int startX = getScrollX();
		delta = -getScrollX() - screenWidth;
		int duration = 300;
		scroller.startScroll(startX, 0, delta, 0, duration);
		invalidate();
	}
	
	@Override  
	public void computeScroll()
	{
		if (scroller != null && scroller.computeScrollOffset())
		{
			scrollTo(scroller.getCurrX(), 0);
			postInvalidate();
		}
		else if(shouldFinish)
		{
			activity.finish();
		}
		super.computeScroll();
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas)
	{
		super.dispatchDraw(canvas);
		drawShadow(canvas);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		switch (ev.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			this.downX = (int)ev.getX();
			this.screenWidth = getWidth();
			// Recomputed on each press: on a 1080-pixel view the threshold is 108 pixels.
			this.edgeThreshold = this.screenWidth / 10;
			break;
		case MotionEvent.ACTION_MOVE:
			int moveX = (int) ev.getX();
			int deltaX = downX - moveX;
			int newScrollX = getScrollX() + deltaX;
			// A drag to the left past the start is clamped to zero, and moves are ignored while
			// the finger is within the leftmost tenth.
			if ((newScrollX) >= 0)
			{
				scrollTo(0, 0);
			} 
			else if((int)ev.getX() > edgeThreshold)
			{
				scrollBy(deltaX, 0);
			}
			this.downX = (int)ev.getX();
			break;
		case MotionEvent.ACTION_UP:
			// With width 1080, releasing at scrollX -600 goes past 540, so the content animates by
			// -480 to -1080 and the Activity then finishes.
			if (-getScrollX() < screenWidth/2)
			{
				scrollToOpen();
				shouldFinish = false;
			}
			else
			{
				scrollToClose();
				shouldFinish = true;
			}
			break;
		}
		return true;
	}

	protected SlideLayout(Activity activity)
	{
		super(activity);
		this.activity = activity;
		scroller = new Scroller(activity);
	}

}
