/*
 * Carries a list of DownGameScheduleListBean entries in data and one QcssBean in sinfo, set and
 * read separately with no link between them.
 */
package com.brarenor.event;

import com.brarenor.bean.DownGameScheduleListBean;
import com.brarenor.bean.QcssBean;

import java.util.List;

public class DownGameScheduleListEvent extends BaseEvent {
    private List<DownGameScheduleListBean> data;
    /**
     * sinfo is a single object, not part of the list, and stays null until setSinfo is called.
     */
    private QcssBean sinfo;

    public List<DownGameScheduleListBean> getData() {
        return data;
    }

    public QcssBean getSinfo() {
        return sinfo;
    }

    public void setData(List<DownGameScheduleListBean> data) {
        this.data = data;
    }

    public void setSinfo(QcssBean sinfo) {
        this.sinfo = sinfo;
    }
}
