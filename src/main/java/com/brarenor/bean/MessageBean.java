/*
 * Holds one of the user's messages. It is Serializable and read-only except for is_read, which a
 * string setter updates; addtime is a long.
 */
package com.brarenor.bean;

import java.io.Serializable;

/**
 * 我的消息
 */
public class MessageBean implements Serializable {

    private String id;
    private String msg;
    private long addtime;
    private String is_read;

    public String getId() {
        return id;
    }

    public String getMsg() {
        return msg;
    }

    public long getAddtime() {
        return addtime;
    }

    public String getIs_read() {
        return is_read;
    }

    public void setIs_read(String is_read) {
        this.is_read = is_read;
    }
}
