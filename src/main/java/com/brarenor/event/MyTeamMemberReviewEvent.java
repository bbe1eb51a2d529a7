package com.brarenor.event;

/**
 * 我的球队成员审核事件
 * 
 */
public class MyTeamMemberReviewEvent extends BaseEvent {
}
