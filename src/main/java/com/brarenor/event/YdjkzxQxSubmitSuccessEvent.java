/*
 * Immutable event. The no-arg constructor leaves pos at its -1 initializer, and the int
 * constructor overwrites it.
 */
package com.brarenor.event;

/**
 * 答题提交成功事件：pos 为列表中的位置，-1 表示不指定
 */
public class YdjkzxQxSubmitSuccessEvent {

    private int pos = -1;

    public YdjkzxQxSubmitSuccessEvent() {
    }

    public YdjkzxQxSubmitSuccessEvent(int pos) {
        this.pos = pos;
    }

    public int getPos() {
        return pos;
    }
}
