package com.brarenor.event;

/**
 * @description 删除订单 eventbus事件bean
 */
public class MyBookDeleteEvent extends BaseEvent {
}
