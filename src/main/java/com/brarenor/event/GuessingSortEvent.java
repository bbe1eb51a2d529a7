/*
 * Carries a PlayerSortBean list in data, a member_uid string, and the count_page and count_num
 * counters. member_uid is kept apart from the list, and nothing here checks that it matches any
 * entry, so readers must do any lookup themselves.
 */
package com.brarenor.event;

import com.brarenor.bean.PlayerSortBean;

import java.util.List;

/**
 * @description 获取竞猜玩家排行
 */
public class GuessingSortEvent extends BaseEvent {
    private List<PlayerSortBean> data;
    private String member_uid;
    private int count_page;
    private int count_num;

    public int getCount_num() {
        return count_num;
    }

    public int getCount_page() {
        return count_page;
    }

    public List<PlayerSortBean> getData() {
        return data;
    }

    /**
     * Returns null until setMember_uid is called.
     */
    public String getMember_uid() {
        return member_uid;
    }

    public void setCount_num(int count_num) {
        this.count_num = count_num;
    }

    public void setCount_page(int count_page) {
        this.count_page = count_page;
    }

    public void setData(List<PlayerSortBean> data) {
        this.data = data;
    }

    public void setMember_uid(String member_uid) {
        this.member_uid = member_uid;
    }
}
