/*
 * Carries one DownGameTeamInfoBean in corps_info beside a list of DownGameTeamMemberBean entries
 * in data. The two fields are set independently, so either may be null when read, and nothing
 * links the list to the info object.
 */
package com.brarenor.event;

import com.brarenor.bean.DownGameTeamInfoBean;
import com.brarenor.bean.DownGameTeamMemberBean;

import java.util.List;

public class DownGameTeamInfoEvent extends BaseEvent {
    private DownGameTeamInfoBean corps_info;
    private List<DownGameTeamMemberBean> data;

    public DownGameTeamInfoBean getCorps_info() {
        return corps_info;
    }

    public List<DownGameTeamMemberBean> getData() {
        return data;
    }

    public void setCorps_info(DownGameTeamInfoBean corps_info) {
        this.corps_info = corps_info;
    }

    public void setData(List<DownGameTeamMemberBean> data) {
        this.data = data;
    }
}
