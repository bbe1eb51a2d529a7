package com.brarenor.event;

/**
 * 支付结果事件
 * 
 */
public class PayResultEvent extends BaseEvent {
}
