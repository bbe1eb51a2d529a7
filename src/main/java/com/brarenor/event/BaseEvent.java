/*
 * Common base for most event types here: four fields act, check, info and status, each with a
 * getter and setter. status is an int and reads 0 when never set, while the three strings read
 * null.
 */
package com.brarenor.event;

public class BaseEvent {

    private String act;
    private String check;
    private String info;
    private int status;

    public String getAct() {
        return act;
    }

    public String getCheck() {
        return check;
    }

    public String getInfo() {
        return info;
    }

    public int getStatus() {
        return status;
    }

    public void setAct(String act) {
        this.act = act;
    }

    public void setCheck(String check) {
        this.check = check;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
