package com.brarenor.event;

/**
 * 加盟商审核
 * */
public class CompanyApplyReviewEvent extends BaseEvent {
}
