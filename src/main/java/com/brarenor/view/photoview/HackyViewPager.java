/*
 * A ViewPager that catches IllegalArgumentException from the superclass's touch interception and
 * handling and answers false instead of letting the exception propagate.
 */
package com.brarenor.view.photoview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 放图片浏览页的 ViewPager：双指缩放时 ViewPager 拦截触摸可能因手指下标失效抛出
 * IllegalArgumentException，这里吞掉该异常并不拦截，手势交给图片处理
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // False here means the pager does not take over the gesture, so the child keeps
            // receiving it.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
