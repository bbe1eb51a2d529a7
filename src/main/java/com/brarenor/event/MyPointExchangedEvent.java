package com.brarenor.event;

/**
 * 积分兑换事件
 * 
 */
public class MyPointExchangedEvent extends BaseEvent {
}
