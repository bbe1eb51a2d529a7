package com.brarenor.event;

/**
 * 我的球队信息更新事件
 * 
 */
public class MyTeamInfoUpdateEvent extends BaseEvent {
}
