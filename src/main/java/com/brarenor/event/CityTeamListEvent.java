/*
 * Carries a list of TeamBean entries with two int counters, each kept in its own field and exposed
 * by a plain getter and setter.
 */
package com.brarenor.event;

import com.brarenor.bean.TeamBean;

import java.util.List;

public class CityTeamListEvent extends BaseEvent {
    /**
     * Both counters start at 0; nothing ties them to data, which stays null until a list is set.
     */
    private int count_num;
    private int count_page;
    private List<TeamBean> data;

    public int getCount_num() {
        return count_num;
    }

    public int getCount_page() {
        return count_page;
    }

    public List<TeamBean> getData() {
        return data;
    }

    public void setCount_num(int count_num) {
        this.count_num = count_num;
    }

    public void setCount_page(int count_page) {
        this.count_page = count_page;
    }

    public void setData(List<TeamBean> data) {
        this.data = data;
    }

}
