package com.brarenor.event;

/**
 * 场地注册事件
 * 
 */
public class VenueRegistEvent extends BaseEvent {
}
