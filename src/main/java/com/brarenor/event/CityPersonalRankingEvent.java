/*
 * Carries a page of RankingBean entries with two int counters beside it, all set and read by plain
 * accessors.
 */
package com.brarenor.event;

import com.brarenor.bean.RankingBean;

import java.util.List;

public class CityPersonalRankingEvent extends BaseEvent {
    /**
     * count_num and count_page default to 0 when never set and are never checked against the size
     * of data.
     */
    private int count_num;
    private int count_page;
    private List<RankingBean> data;

    public int getCount_num() {
        return count_num;
    }

    public int getCount_page() {
        return count_page;
    }

    public List<RankingBean> getData() {
        return data;
    }

    public void setCount_num(int count_num) {
        this.count_num = count_num;
    }

    public void setCount_page(int count_page) {
        this.count_page = count_page;
    }

    public void setData(List<RankingBean> data) {
        this.data = data;
    }

}
