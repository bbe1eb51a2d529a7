/*
 * Response event wrapping one AccountBean in data, readable but not settable.
 */
package com.brarenor.event;

import com.brarenor.bean.AccountBean;

/**
 * 获取个人信息事件（data 含 tongji）
 */
public class GetPersonalInfoEvent extends BaseEvent {

    private AccountBean data;

    public AccountBean getData() {
        return data;
    }
}
