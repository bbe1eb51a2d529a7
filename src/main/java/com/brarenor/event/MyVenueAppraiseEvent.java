package com.brarenor.event;

/**
 * 场馆管理评论事件
 * 
 */
public class MyVenueAppraiseEvent extends BaseEvent {
}
