/*
 * Immutable event carrying an int list position. It is a separate type from CommentAddEvent, so
 * subscribers to one do not receive the other.
 */
package com.brarenor.event;

/**
 * 我的圈子/相册评论成功事件
 */
public class MyCommentAddEvent {

    private int position;

    public MyCommentAddEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
