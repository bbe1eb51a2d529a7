/*
 * Carries one TeamDataBean as data; it stays null until setData is called, and getData returns
 * that same reference.
 */
package com.brarenor.event;

import com.brarenor.bean.TeamDataBean;

public class CityTeamInfoEvent extends BaseEvent{
    private TeamDataBean data;

    public TeamDataBean getData() {
        return data;
    }

    public void setData(TeamDataBean data) {
        this.data = data;
    }
}
