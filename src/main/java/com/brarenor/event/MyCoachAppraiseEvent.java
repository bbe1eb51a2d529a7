package com.brarenor.event;

/**
 * @description 获取订单评论 eventbus事件bean
 */
public class MyCoachAppraiseEvent extends BaseEvent {

}
