package com.brarenor.event;

/**
 * @description 接受订单 eventbus事件bean
 */
public class MyBookAcceptEvent extends BaseEvent {
}
