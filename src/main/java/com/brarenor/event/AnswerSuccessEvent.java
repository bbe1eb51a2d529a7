/*
 * Immutable event carrying only a String id, set once in the constructor.
 */
package com.brarenor.event;

/**
 * 问卷作答成功事件（也用来传培训班 banner）
 */
public class AnswerSuccessEvent {

    private String id;

    public AnswerSuccessEvent(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
