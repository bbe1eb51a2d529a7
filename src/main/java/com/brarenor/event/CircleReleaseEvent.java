/*
 * Empty BaseEvent subclass carrying only the inherited act, check, info and status.
 */
package com.brarenor.event;

public class CircleReleaseEvent extends BaseEvent {//发布动态
}
