package com.brarenor.event;

/**
 * 趣艾答事件
 * 
 */
public class QxAnswerEvent extends BaseEvent {
}
