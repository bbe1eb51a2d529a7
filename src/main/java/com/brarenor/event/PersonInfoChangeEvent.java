package com.brarenor.event;

/**
 * 个人信息变化
 * 
 */
public class PersonInfoChangeEvent {
}
