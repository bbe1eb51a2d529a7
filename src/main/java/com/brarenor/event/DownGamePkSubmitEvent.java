package com.brarenor.event;

/**
 * pk信息提交
 * */
public class DownGamePkSubmitEvent extends BaseEvent {
}
