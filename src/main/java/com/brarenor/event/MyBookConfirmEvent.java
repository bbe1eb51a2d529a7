package com.brarenor.event;

/**
 * @description 确认订单 eventbus事件bean
 */
public class MyBookConfirmEvent extends BaseEvent {
}
