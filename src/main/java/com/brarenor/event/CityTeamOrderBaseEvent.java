/*
 * Carries a single TeamBean in data, null until set; nothing beyond this field is added to
 * BaseEvent.
 */
package com.brarenor.event;

import com.brarenor.bean.TeamBean;

public class CityTeamOrderBaseEvent extends BaseEvent {

    private TeamBean data;

    public TeamBean getData() {
        return data;
    }

    public void setData(TeamBean data) {
        this.data = data;
    }

}
