/*
 * Response event carrying a token String, readable only through getToken.
 */
package com.brarenor.event;

/**
 * 修改密码事件
 */
public class PasswordUpdateEvent extends BaseEvent {

    private String token;

    public String getToken() {
        return token;
    }
}
