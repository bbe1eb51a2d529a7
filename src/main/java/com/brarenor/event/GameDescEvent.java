/*
 * Holds one HotGameBean in data rather than a list; data is null until setData runs.
 */
package com.brarenor.event;

import com.brarenor.bean.HotGameBean;

/**
 * @description 比赛详情 eventbus事件bean
 */
public class GameDescEvent extends BaseEvent {
    private HotGameBean data;

    public HotGameBean getData() {
        return data;
    }

    public void setData(HotGameBean data) {
        this.data = data;
    }
}
