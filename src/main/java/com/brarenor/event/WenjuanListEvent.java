/*
 * Event carrying a list of YdjkzxWenJuanBean items. The list reference is stored and returned
 * unchanged, and it stays null until setData is called.
 */
package com.brarenor.event;

import com.brarenor.bean.YdjkzxWenJuanBean;

import java.util.List;

public class WenjuanListEvent extends BaseEvent {
    private List<YdjkzxWenJuanBean> data;

    public List<YdjkzxWenJuanBean> getData() {

        return data;
    }

    public void setData(List<YdjkzxWenJuanBean> data) {
        this.data = data;
    }
}
