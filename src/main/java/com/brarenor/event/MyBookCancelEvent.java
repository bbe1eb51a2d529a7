package com.brarenor.event;

/**
 * @description 取消订单 eventbus事件bean
 */
public class MyBookCancelEvent extends BaseEvent {
}
