package com.brarenor.event;

/**
 * 更新聊天消息界面事件
 * 
 */
public class UpdateMessageEvent extends BaseEvent {
}
