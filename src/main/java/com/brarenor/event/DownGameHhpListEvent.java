/*
 * Carries a list of HhpBean entries with no counters; data is null until setData stores a list.
 */
package com.brarenor.event;

import com.brarenor.bean.HhpBean;

import java.util.List;

public class DownGameHhpListEvent extends BaseEvent {
    private List<HhpBean> data;

    public List<HhpBean> getData() {
        return data;
    }

    public void setData(List<HhpBean> data) {
        this.data = data;
    }

}
