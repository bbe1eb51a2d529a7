package com.brarenor.event;

/**
 * 训练添加班级事件
 * 
 */
public class TrainAddClassEvent extends BaseEvent {
}
