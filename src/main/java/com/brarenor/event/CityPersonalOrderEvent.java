/*
 * Adds no members; only its type sets it apart among BaseEvent subclasses.
 */
package com.brarenor.event;

public class CityPersonalOrderEvent extends BaseEvent {
}
