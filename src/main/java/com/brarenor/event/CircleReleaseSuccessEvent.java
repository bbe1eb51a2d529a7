/*
 * Empty class, not a BaseEvent subclass, so it carries no fields.
 */
package com.brarenor.event;

public class CircleReleaseSuccessEvent {
}
