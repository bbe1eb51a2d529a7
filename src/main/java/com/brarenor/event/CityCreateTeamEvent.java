/*
 * Empty BaseEvent subclass carrying only the inherited act, check, info and status.
 */
package com.brarenor.event;

public class CityCreateTeamEvent extends BaseEvent{//约战团创建
}
