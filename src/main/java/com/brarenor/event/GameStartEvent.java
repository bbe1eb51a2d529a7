/*
 * Adds no fields or methods to BaseEvent; only its class tells it apart.
 */
package com.brarenor.event;

public class GameStartEvent extends BaseEvent {
}
