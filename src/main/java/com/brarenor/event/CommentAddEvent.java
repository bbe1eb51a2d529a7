/*
 * Immutable event carrying an int list position, fixed when the event is created.
 */
package com.brarenor.event;

/**
 * 圈子评论成功事件
 */
public class CommentAddEvent {

    private int position;

    public CommentAddEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
