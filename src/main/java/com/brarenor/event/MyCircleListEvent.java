/*
 * Carries two lists side by side, CircleBean entries in data and CircleNewMessageBean entries in
 * my_quanzi_new_message, plus count_page and count_num. The two lists are set independently and
 * may differ in length, and the counters are not computed from either list.
 */
package com.brarenor.event;

import com.brarenor.bean.CircleBean;
import com.brarenor.bean.CircleNewMessageBean;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 获取用户加入的球圈信息 eventbus事件bean
 */
public class MyCircleListEvent extends BaseEvent {
    /**
     * This field is typed as ArrayList rather than List, so its setter accepts only ArrayList
     * instances.
     */
    private ArrayList<CircleNewMessageBean> my_quanzi_new_message;
    private List<CircleBean> data;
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

    public ArrayList<CircleNewMessageBean> getMy_quanzi_new_message() {
        return my_quanzi_new_message;
    }

    public void setMy_quanzi_new_message(ArrayList<CircleNewMessageBean> my_quanzi_new_message) {
        this.my_quanzi_new_message = my_quanzi_new_message;
    }

    public List<CircleBean> getData() {
        return data;
    }

    public void setData(List<CircleBean> data) {
        this.data = data;
    }
}
