/*
 * Makes a vertical scroll container stop intercepting touch events that land inside an attached
 * ScrollLayout, so that child receives them instead of the scroll view taking the gesture. Until
 * setScrollLayout is given a layout, it behaves as a plain ScrollView.
 */
package com.brarenor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * 文件描述：自定义ScrollView
 */
public class MyScollView extends ScrollView {

    private ScrollLayout scrollLayout;

    public MyScollView(Context context) {
        super(context);
    }

    public MyScollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 判断是否按在控件上面
     */
    private boolean isTouchInside(View v, MotionEvent event) {
        // 获得当前手指按下时的坐标
        float x = event.getRawX();
        float y = event.getRawY();

        // 获得控件在屏幕中的坐标
        int[] location = new int[2];
        // Raw coordinates and getLocationOnScreen are both in screen space; e.g. a view at (0,500)
        // sized 300x200 contains a touch at (150,600), but not one at y=500, since the bounds
        // compare strictly.
        v.getLocationOnScreen(location);
        int left = location[0];
        int right = left + v.getWidth();
        int top = location[1];
        int bottom = top + v.getHeight();

        // 判断时候处于控件内部
        if (left < x && x < right && top < y && y < bottom) {
            // 手指按在控件内部
            return true;
        } else {
            // 不再控件上
            return false;
        }

    }

    public ScrollLayout getScrollLayout() {
        return scrollLayout;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // Each event is judged by its own position: false passes it to the child, while events
        // outside the layout use normal ScrollView interception.
        if (scrollLayout != null && isTouchInside(scrollLayout, ev)) {
            return false;
        }

        return super.onInterceptTouchEvent(ev);
    }

    public void setScrollLayout(ScrollLayout scrollLayout) {
        this.scrollLayout = scrollLayout;
    }

}
