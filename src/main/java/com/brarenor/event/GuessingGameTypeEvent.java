/*
 * Response event whose data is a list of BaseBean entries, null until filled.
 */
package com.brarenor.event;

import com.brarenor.bean.BaseBean;

import java.util.List;

/**
 * 竞猜项目类型事件
 */
public class GuessingGameTypeEvent extends BaseEvent {

    private List<BaseBean> data;

    public List<BaseBean> getData() {
        return data;
    }
}
