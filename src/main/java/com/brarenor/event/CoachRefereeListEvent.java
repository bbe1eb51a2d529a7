/*
 * Holds the same CoachBean element type and counters as CoachListEvent; only the class differs, so
 * the two payloads reach different receivers by type.
 */
package com.brarenor.event;

import com.brarenor.bean.CoachBean;

import java.util.List;

public class CoachRefereeListEvent extends BaseEvent {
    /**
     * Both counters default to 0 and are never checked against data.
     */
    private int count_num;
    private int count_page;
    private List<CoachBean> data;

    public int getCount_num() {
        return count_num;
    }

    public int getCount_page() {
        return count_page;
    }

    public List<CoachBean> getData() {
        return data;
    }

    public void setCount_num(int count_num) {
        this.count_num = count_num;
    }

    public void setCount_page(int count_page) {
        this.count_page = count_page;
    }

    public void setData(List<CoachBean> data) {
        this.data = data;
    }

}
