package com.brarenor.event;

/**
 * @description 为主播点赞 eventbus事件bean
 */
public class GuessingClickEvent extends BaseEvent {
}
