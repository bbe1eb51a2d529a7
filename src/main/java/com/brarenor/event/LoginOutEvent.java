/*
 * Keeps a token and an AccountBean in member_info, both null until set. The fields match the other
 * login events exactly, so only the class tells them apart.
 */
package com.brarenor.event;

import com.brarenor.bean.AccountBean;

/**
 * Title : LoginOutEvent
 * Description : 退出Event
 */
public class LoginOutEvent extends BaseEvent {
    private String token;
    private AccountBean member_info;

    public AccountBean getMember_info() {
        return member_info;
    }

    public String getToken() {
        return token;
    }

    public void setMember_info(AccountBean member_info) {
        this.member_info = member_info;
    }

    public void setToken(String token) {

        this.token = token;
    }
}
