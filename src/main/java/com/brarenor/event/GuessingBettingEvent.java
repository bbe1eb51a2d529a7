package com.brarenor.event;

/**
 * @description 参加竞猜 eventbus事件bean
 */
public class GuessingBettingEvent extends BaseEvent {
}
