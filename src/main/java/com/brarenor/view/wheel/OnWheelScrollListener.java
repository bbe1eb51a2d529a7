/*
 * WheelView calls the first when a drag or fling begins and the second once the wheel settles.
 */
package com.brarenor.view.wheel;

/**
 * 滚轮滚动开始与结束（停稳在某一项）的监听
 */
public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
