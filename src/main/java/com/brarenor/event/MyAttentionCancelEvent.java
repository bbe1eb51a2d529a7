package com.brarenor.event;

/**
 * @description 取关 eventbus事件bean
 */
public class MyAttentionCancelEvent extends BaseEvent {

}
