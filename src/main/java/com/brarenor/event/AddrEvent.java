/*
 * Adds nothing to BaseEvent; only the inherited act, check, info and status fields.
 */
package com.brarenor.event;

public class AddrEvent extends BaseEvent {
}
