package com.brarenor.event;

/**
 * @description 发送竞猜评论 eventbus事件bean
 */
public class GuessingSendCommentEvent extends BaseEvent {
}
