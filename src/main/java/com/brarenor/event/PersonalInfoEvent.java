package com.brarenor.event;

/**
 * 个人信息基本事件
 * 
 */
public class PersonalInfoEvent extends BaseEvent {
}
