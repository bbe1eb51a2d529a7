package com.brarenor.event;

/**
 * 更新个人信息事件
 * 
 */
public class UpdateUserInfoEvent extends BaseEvent {
}
