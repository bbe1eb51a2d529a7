/*
 * No members of its own; only the inherited act, check, info and status.
 */
package com.brarenor.event;

public class CircleZanEvent extends BaseEvent {//圈子点赞
}
