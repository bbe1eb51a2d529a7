package com.brarenor.event;

/**
 * qcss接受报名事件
 * 
 */
public class QcssEnterEvent extends BaseEvent {
}
