package com.brarenor.event;

/**
 * 更新竞猜事件
 * 
 */
public class UpdateGuessingEvent {
}
