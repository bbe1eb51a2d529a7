/*
 * Adds no members; it keeps only BaseEvent's act, check, info and status.
 */
package com.brarenor.event;

public class CircleReportEvent extends BaseEvent {//动态举报
}
