/*
 * Lays out its children side by side, each as wide as the view, and pages between them
 * horizontally with a Scroller. onInterceptTouchEvent takes over a gesture once it moves sideways
 * past the touch slop or starts during an animation. onTouchEvent then drags the content and, on
 * release, picks the next, previous or nearest page from the fling speed. snapToScreen animates
 * the scroll and records curScreen, which onMeasure uses to keep the same page in place after a
 * resize. Listeners hear the target index before the animation starts.
 */
package com.brarenor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

public class ScrollLayout extends ViewGroup
{

	private Scroller scroller;
	private int curScreen;
	private OnScreenChangeListener onScreenChangeListener;

	private OnScreenLoadListener dataLoadListener;
	public static interface OnScreenLoadListener{
		public void onScreenLoad(int current);
	}
	
	private int initialScreen = 0;
	/**
	 * 0 means idle; 1 means a horizontal scroll is in progress and touches belong to this view.
	 */
	private int touchState = 0;

	
	private float downX;
	private float downY;
	private int touchSlop;
	/**
	 * Held only for callers; no paging code here reads or changes it.
	 */
	private  int currentScreenIndex = 0;
	
	public ScrollLayout(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public ScrollLayout(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		scroller = new Scroller(context);
		curScreen = initialScreen;
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		
	}

	public void snapToNearestScreen()
	{
		int screenWidth = getWidth();
		// Adding half a width rounds to the closest page: with width 1000, scrollX 1400 gives
		// 1900/1000 = 1 and scrollX 1600 gives 2. It divides by the width, so call it only after
		// layout.
		snapToScreen((getScrollX() + (screenWidth / 2)) / screenWidth);
	}

	public void snapToScreen(int whichScreen)
	{
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		if (getScrollX() != (whichScreen * getWidth()))
		{
			int delta = whichScreen * getWidth() - getScrollX();
			// Duration grows with distance at 2 ms per pixel, so a full 1000-pixel page takes 2
			// seconds.
			scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
			curScreen = whichScreen; //保存当前屏幕
			invalidate();
		}
	}

	@Override  
	public void computeScroll()
	{
		// Called on each redraw; while the Scroller runs, this moves to the interpolated position
		// and asks for another frame.
		if (scroller.computeScrollOffset())
		{
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}
	public int getCurScreen()
	{
		return curScreen;
	}
	
	public int getCurrentScreenIndex()
	{
		return currentScreenIndex;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		Log.e("ScrollLayout", "onInterceptTouchEvent-slop:" + touchSlop);
		final int action = ev.getAction();
		if ((action == MotionEvent.ACTION_MOVE) && (touchState != 0))
			return true;

		final float x = ev.getX();
		final float y = ev.getY();
		switch (action)
		{
		case MotionEvent.ACTION_DOWN:
			downX = x;
			downY = y;
			//是否当前在滑动屏幕，如果是就停下来，return true  
			touchState = scroller.isFinished() ? 0 : 1;
			break;

		case MotionEvent.ACTION_MOVE:
			final int xDiff = (int) Math.abs(downX - x);
			if (xDiff > touchSlop)
			{
				touchState = 1;
			}
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			touchState = 0;
			break;
		}

		// Returning true takes the rest of the gesture away from the children.
		return touchState != 0;
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		int childLeft = 0;
		
		final int childCount = getChildCount();
		System.out.println("childCount=" + childCount);
		for (int i = 0; i < childCount; i++)
		{
			final View childView = getChildAt(i);
			if (childView.getVisibility() != View.GONE)
			{
				final int childWidth = childView.getMeasuredWidth();
				childView.layout(childLeft, 0, childLeft + childWidth, childView.getMeasuredHeight());
				childLeft += childWidth;
			}
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		final int width = MeasureSpec.getSize(widthMeasureSpec);
		final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		// Each child is measured with the parent's width spec, so each page is as wide as the
		// view, which requires that width to be exact.
		if (widthMode != MeasureSpec.EXACTLY)
		{
			throw new IllegalStateException("ScrollLayout only canmCurScreen run at EXACTLY mode!");
		}
		
		final int count = getChildCount();
		for (int i = 0; i < count; i++)
		{
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
		System.out.println("moving to screen " + curScreen);
		// Re-applies the current page offset so that a size change keeps the same page in view.
		scrollTo(curScreen * width, 0);
	}
	
	private VelocityTracker velocityTracker;
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (velocityTracker == null)
		{
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		final int action = event.getAction();
		final float x = event.getX();
		final float y = event.getY();
		switch (action)
		{
		case MotionEvent.ACTION_DOWN:
			Log.e("ScrollLayout", "event down!");
			if (!scroller.isFinished())
			{
				scroller.abortAnimation();
			}
			downX = x;

			break;
		case MotionEvent.ACTION_MOVE:
			int deltaX = (int) (downX - x);
			downX = x;
			// downX is reset on each move, so the scroll follows the finger by the change since
			// the last event.
			scrollBy(deltaX, 0);
			break;
		case MotionEvent.ACTION_UP:
			Log.e("ScrollLayout", "event : up");
			//判断滑动的距离，加速越快，滑的越远
			final VelocityTracker velocityTracker = this.velocityTracker;
			velocityTracker.computeCurrentVelocity(1000);
			int velocityX = (int) velocityTracker.getXVelocity();
			Log.e("ScrollLayout", "velocityX:" + velocityX);
			// A rightward fling faster than 600 pixels per second goes back one page, and an
			// equally fast leftward one goes forward; the data-load listener is told only when
			// moving forward.
			if (velocityX > 600 && curScreen > 0)
			{
				Log.e("ScrollLayout", "snap left");
	            if (onScreenChangeListener != null) onScreenChangeListener.onScreenChanged(curScreen-1); 
				System.out.println("mCurScreen=" + (curScreen-1));	
				snapToScreen(curScreen - 1);
			} else if (velocityX < -600 && curScreen < getChildCount() - 1)
			{
				Log.e("ScrollLayout", "snap right");
				if (onScreenChangeListener != null) onScreenChangeListener.onScreenChanged(curScreen+1);
				if (dataLoadListener != null) dataLoadListener.onScreenLoad(curScreen+1);
				
				snapToScreen(curScreen + 1);
			} 
			else
			{
				snapToNearestScreen();
			}
			// The tracker is recycled at the end of each gesture and obtained again on the next
			// event.
			if (this.velocityTracker != null)
			{
				this.velocityTracker.recycle();
				this.velocityTracker = null;
			}

			touchState = 0;

			break;
		case MotionEvent.ACTION_CANCEL:
			touchState = 0;

			break;
		}
		
		return true;
	}
	
	public void setCurrentScreenIndex(int index)
	{
		this.currentScreenIndex = index;
	}
	
	public void setOnScreenChangeListener(OnScreenChangeListener listener)
	{
		this.onScreenChangeListener = listener;
	}
	
	public void setOnScreenChangeListenerDataLoad(OnScreenLoadListener listener)
	{
		this.dataLoadListener = listener;
	}

	public void setToScreen(int whichScreen)
	{
		// Jumps to the page without animation, clamping the index to the existing children.
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		curScreen = whichScreen;
		scrollTo(whichScreen * getWidth(), 0);
	}
	

	public interface OnScreenChangeListener
	{
		public void onScreenChanged(int currentIndex);
	}
}
