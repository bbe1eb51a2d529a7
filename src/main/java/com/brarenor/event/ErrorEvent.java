package com.brarenor.event;

/**
 * Title : ErrorEvent
 * Description : 错误的Event
 */
public class ErrorEvent extends BaseEvent {
}
