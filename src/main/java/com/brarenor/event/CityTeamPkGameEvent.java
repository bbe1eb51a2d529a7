/*
 * Carries a list of JifenGameBean entries with no counters beside it; data is null until setData
 * stores a list.
 */
package com.brarenor.event;

import com.brarenor.bean.JifenGameBean;

import java.util.List;

public class CityTeamPkGameEvent extends BaseEvent {
    private List<JifenGameBean> data;

    public List<JifenGameBean> getData() {
        return data;
    }

    public void setData(List<JifenGameBean> data) {
        this.data = data;
    }

}
