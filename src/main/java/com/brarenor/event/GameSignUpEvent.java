package com.brarenor.event;

/**
 * @description 比赛报名 eventbus事件bean
 */
public class GameSignUpEvent extends BaseEvent {
}
