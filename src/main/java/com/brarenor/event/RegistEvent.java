/*
 * Response event carrying a token String, with a getter and no setter.
 */
package com.brarenor.event;

/**
 * 注册事件
 */
public class RegistEvent extends BaseEvent {

    private String token;

    public String getToken() {
        return token;
    }
}
