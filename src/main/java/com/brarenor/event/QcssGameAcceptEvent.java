package com.brarenor.event;

/**
 * qcss接受邀请事件
 * 
 */
public class QcssGameAcceptEvent extends BaseEvent {
}
