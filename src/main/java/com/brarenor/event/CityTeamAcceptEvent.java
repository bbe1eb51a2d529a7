/*
 * Declares no members; the class type alone identifies this BaseEvent.
 */
package com.brarenor.event;

public class CityTeamAcceptEvent extends BaseEvent {
}
