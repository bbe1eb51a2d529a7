/*
 * Same shape as CityPersonalRankingEvent, a RankingBean list plus two int counters, but kept as
 * its own type so the two payloads arrive as different events.
 */
package com.brarenor.event;

import com.brarenor.bean.RankingBean;

import java.util.List;

public class CityTeamRankingEvent extends BaseEvent {
    /**
     * Both counters default to 0 and are not checked against the list size.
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
