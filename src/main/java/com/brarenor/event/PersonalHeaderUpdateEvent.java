package com.brarenor.event;

/**
 * 个人头像更新事件
 * 
 */
public class PersonalHeaderUpdateEvent extends BaseEvent {
}
