/*
 * Carries one DownGamePkInfoBean in data; it is null until set, and getData returns that same
 * reference.
 */
package com.brarenor.event;

import com.brarenor.bean.DownGamePkInfoBean;

public class DownGamePkInfoEvent extends BaseEvent {

    private DownGamePkInfoBean data;

    public DownGamePkInfoBean getData() {
        return data;
    }

    public void setData(DownGamePkInfoBean data) {
        this.data = data;
    }

}
