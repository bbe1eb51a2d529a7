package com.brarenor.event;

/**
 * 注册成功事件
 * 
 */
public class RegistSuccessEvent {
}
