/*
 * Carries a list of CoachTrainBean entries with two int counters, all kept in separate fields
 * behind plain accessors.
 */
package com.brarenor.event;

import com.brarenor.bean.CoachTrainBean;

import java.util.List;

public class CoachTrainListEvent extends BaseEvent {
    /**
     * Counters start at 0; data is null until a list is set, and getData returns that same list.
     */
    private int count_num;
    private int count_page;
    private List<CoachTrainBean> data;

    public int getCount_num() {
        return count_num;
    }

    public int getCount_page() {
        return count_page;
    }

    public List<CoachTrainBean> getData() {
        return data;
    }

    public void setCount_num(int count_num) {
        this.count_num = count_num;
    }

    public void setCount_page(int count_page) {
        this.count_page = count_page;
    }

    public void setData(List<CoachTrainBean> data) {
        this.data = data;
    }
}
