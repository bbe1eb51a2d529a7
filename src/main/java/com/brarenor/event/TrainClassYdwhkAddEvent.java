package com.brarenor.event;

/**
 * 我的班级运动文化课课程增加事件
 * 
 */
public class TrainClassYdwhkAddEvent extends BaseEvent {
}
