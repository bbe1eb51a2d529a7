package com.brarenor.event;

/**
 * 申请加入司令部 */
public class CompanyJoinEvent extends BaseEvent {
}
