package com.brarenor.event;

/**
 * 训练界面基础素质增加
 * 
 */
public class TrainClassJcsjAddEvent extends BaseEvent {
}
