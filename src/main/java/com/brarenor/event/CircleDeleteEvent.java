/*
 * No members of its own; only BaseEvent's act, check, info and status fields.
 */
package com.brarenor.event;

public class CircleDeleteEvent extends BaseEvent {//动态删除
}
