/*
 * Pairs a BookAcceptBean list and two int counters with one QcssAcceptBean kept in pk_info. The
 * single object and the list are set separately, so pk_info can be present while data is null or
 * empty, and the reverse can also happen.
 */
package com.brarenor.event;

import com.brarenor.bean.BookAcceptBean;
import com.brarenor.bean.QcssAcceptBean;

import java.util.List;

/**
 * @description 获取陪我踢球中的教练订单信息 eventbus事件bean
 */
public class MyBookAcceptListEvent extends BaseEvent {
    private List<BookAcceptBean> data;
    private int count_page;
    private int count_num;
    private QcssAcceptBean pk_info;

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

    public List<BookAcceptBean> getData() {
        return data;
    }

    public void setData(List<BookAcceptBean> data) {
        this.data = data;
    }

    /**
     * Returns null unless setPk_info has stored an object.
     */
    public QcssAcceptBean getPk_info() {
        return pk_info;
    }

    public void setPk_info(QcssAcceptBean pk_info) {
        this.pk_info = pk_info;
    }
}
