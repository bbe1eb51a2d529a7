package com.brarenor.event;

/**
 * 场馆发布事件(包含修改)
 * 
 */
public class VenueReleaseEvent extends BaseEvent {
}
