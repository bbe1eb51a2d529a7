/*
 * Immutable event carrying the String id of the deleted circle.
 */
package com.brarenor.event;

/**
 * 删除圈子成功事件
 */
public class CircleDeleteSuccessEvent {

    private String id;

    public CircleDeleteSuccessEvent(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
