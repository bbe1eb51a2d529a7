/*
 * Empty BaseEvent subclass carrying only the inherited act, check, info and status.
 */
package com.brarenor.event;

public class BindBDChannelIdEvent extends BaseEvent {
}
