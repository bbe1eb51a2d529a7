package com.brarenor.event;

/**
 * @description 评论点赞 eventbus事件bean
 */
public class GuessingCommentZanEvent extends BaseEvent {
}
