/*
 * Holds a GuessingBean list with count_page and count_num, plus member_gold as a separate int. All
 * four fields are independent: setting data does not update the counters or member_gold, and each
 * int reads 0 until it is set.
 */
package com.brarenor.event;

import com.brarenor.bean.GuessingBean;

import java.util.List;

/**
 * @description 获取竞猜列表 eventbus事件bean
 */
public class GuessingListEvent extends BaseEvent {
    private List<GuessingBean> data;
    private int count_page;
    private int count_num;
    private int member_gold;//会员金币


    public int getCount_num() {
        return count_num;
    }

    public int getCount_page() {
        return count_page;
    }

    public List<GuessingBean> getData() {
        return data;
    }

    public void setCount_num(int count_num) {
        this.count_num = count_num;
    }

    public void setCount_page(int count_page) {
        this.count_page = count_page;
    }

    public void setData(List<GuessingBean> data) {
        this.data = data;
    }

    /**
     * Returns 0 when the value was never set, because int fields default to zero.
     */
    public int getMember_gold() {
        return member_gold;
    }

    public void setMember_gold(int member_gold) {
        this.member_gold = member_gold;
    }
}
