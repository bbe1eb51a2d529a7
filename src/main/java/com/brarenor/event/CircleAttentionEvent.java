/*
 * Adds no members and carries only the inherited act, check, info and status.
 */
package com.brarenor.event;

public class CircleAttentionEvent extends BaseEvent {//动态关注与取消关注
}
