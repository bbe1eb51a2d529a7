/*
 * A ScrollView that passes its new vertical scroll offset to one listener on each scroll change.
 * setMyScrollListener replaces that listener, and null stops the calls.
 */
package com.brarenor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 自定义滑动的ScrollView，使其可以监测上下滑动的距离
 *
 */
public class SDKScrollView extends ScrollView {
    private OnScrollListener scrollListener;

    public SDKScrollView(Context context) {
        super(context);
    }

    public SDKScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SDKScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            // Runs after the ScrollView has handled the change; the horizontal offset and the old
            // values are not passed on.
            scrollListener.onScrolled(t);
        }
    }

    public void setMyScrollListener(OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public interface OnScrollListener {
        void onScrolled(int scrollY);
    }
}
