/*
 * Holds a token string and an AccountBean in member_info. Both start null and are filled only
 * through their setters, which accept any value, null included.
 */
package com.brarenor.event;

import com.brarenor.bean.AccountBean;

/**
 * Title : LoginEvent
 * Description : 登录Event
 */
public class LoginEvent extends BaseEvent {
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
