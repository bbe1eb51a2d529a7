package com.brarenor.event;

/**
 * 签到事件
 * 
 */
public class SignEvent extends BaseEvent {
}
