package com.brarenor.event;

/**
 * qcss比赛预订事件
 * 
 */
public class QcssGameBookEvent extends BaseEvent {
}
