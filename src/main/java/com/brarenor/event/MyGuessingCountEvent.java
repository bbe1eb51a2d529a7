/*
 * Holds one GuessingCountBean in data rather than a list, with no paging counters; data is null
 * until it is set.
 */
package com.brarenor.event;

import com.brarenor.bean.GuessingCountBean;

/**
 * @description 竞猜次数都得金币 eventbus事件bean
 */
public class MyGuessingCountEvent extends BaseEvent {
    private GuessingCountBean data;

    public GuessingCountBean getData() {
        return data;
    }

    public void setData(GuessingCountBean data) {
        this.data = data;
    }
}
