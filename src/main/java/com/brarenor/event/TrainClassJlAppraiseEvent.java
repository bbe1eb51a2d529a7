package com.brarenor.event;

/**
 * 教练端评论事件
 * 
 */
public class TrainClassJlAppraiseEvent extends BaseEvent {
}
