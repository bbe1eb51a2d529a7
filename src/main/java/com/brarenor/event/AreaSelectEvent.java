/*
 * Wraps a single CityBean, set by the constructor or later by setBean, and does not extend
 * BaseEvent.
 */
package com.brarenor.event;

import com.brarenor.bean.CityBean;

public class AreaSelectEvent {

    private CityBean mBean;

    public AreaSelectEvent(CityBean mBean) {
        this.mBean = mBean;
    }

    public CityBean getBean() {
        return mBean;
    }

    public void setBean(CityBean mBean) {
        this.mBean = mBean;
    }
}
