package com.brarenor.event;

/**
 * 私管录入事件
 * 
 */
public class SglrEvent extends BaseEvent {
}
