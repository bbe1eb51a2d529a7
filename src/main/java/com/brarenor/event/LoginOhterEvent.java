/*
 * Stores a token and an AccountBean in member_info, with plain getters and setters. Only its class
 * separates it from the events that have the same two fields.
 */
package com.brarenor.event;

import com.brarenor.bean.AccountBean;

/**
 * Title : LoginOhterEvent
 * Description : 第三方登录Event
 */
public class LoginOhterEvent extends BaseEvent {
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
