package com.brarenor.event;

/**
 * 教练数据评论增加事件
 * 
 */
public class TrainClassJlCommentAddEvent extends BaseEvent {
}
