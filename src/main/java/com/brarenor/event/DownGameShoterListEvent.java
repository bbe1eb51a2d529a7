/*
 * Holds a ShoterBean list in data and a QcssBean in sinfo; both stay null until their setters run,
 * and the getters return the stored references unchanged.
 */
package com.brarenor.event;

import com.brarenor.bean.QcssBean;
import com.brarenor.bean.ShoterBean;

import java.util.List;

public class DownGameShoterListEvent extends BaseEvent {
    private List<ShoterBean> data;
    private QcssBean sinfo;

    public List<ShoterBean> getData() {
        return data;
    }

    public QcssBean getSinfo() {
        return sinfo;
    }

    public void setData(List<ShoterBean> data) {
        this.data = data;
    }

    public void setSinfo(QcssBean sinfo) {
        this.sinfo = sinfo;
    }
}
