package com.brarenor.event;

/**
 * Title : FeedBackEvent
 * Description : 参见ErrorEvent
 */
public class FeedBackEvent extends BaseEvent {
}
