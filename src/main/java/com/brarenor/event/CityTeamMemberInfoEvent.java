/*
 * Response event wrapping one AccountBean in data, with a getter only.
 */
package com.brarenor.event;

import com.brarenor.bean.AccountBean;

/**
 * 球队成员信息事件
 */
public class CityTeamMemberInfoEvent extends BaseEvent {

    private AccountBean data;

    public AccountBean getData() {
        return data;
    }
}
