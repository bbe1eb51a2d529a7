/*
 * Stores a CoachBean list and two int counters, count_page and count_num. No field is final, so
 * any holder of the event can replace its contents after creation, and readers see the latest
 * value.
 */
package com.brarenor.event;

import com.brarenor.bean.CoachBean;

import java.util.List;

/**
 * @description 获取用户购买的课程 eventbus事件bean
 */
public class MyCoachListEvent extends BaseEvent {
    private List<CoachBean> data;
    private int count_page;
    private int count_num;

    public int getCount_page() {
        return count_page;
    }

    public int getCount_num() {
        return count_num;
    }

    public void setCount_page(int count_page) {
        this.count_page = count_page;
    }

    public void setCount_num(int count_num) {
        this.count_num = count_num;
    }

    public List<CoachBean> getData() {
        return data;
    }

    public void setData(List<CoachBean> data) {
        this.data = data;
    }
}
