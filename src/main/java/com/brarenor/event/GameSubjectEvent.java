/*
 * Stores a HotGameBean list with count_page and count_num, the same field layout as the other
 * HotGameBean list events in this package. The list reference is kept as given, so later changes
 * made by its owner show through getData.
 */
package com.brarenor.event;

import com.brarenor.bean.HotGameBean;

import java.util.List;

/**
 * @description 比赛专题 eventbus事件bean
 */
public class GameSubjectEvent extends BaseEvent {
    private List<HotGameBean> data;
    private int count_page;
    private int count_num;

    public int getCount_num() {
        return count_num;
    }

    public int getCount_page() {
        return count_page;
    }

    public List<HotGameBean> getData() {
        return data;
    }

    public void setCount_num(int count_num) {
        this.count_num = count_num;
    }

    public void setCount_page(int count_page) {
        this.count_page = count_page;
    }

    public void setData(List<HotGameBean> data) {
        this.data = data;
    }
}
