/*
 * Empty BaseEvent subclass carrying only the inherited act, check, info and status.
 */
package com.brarenor.event;

public class CircleCommentReleaseEvent extends BaseEvent {//动态评论发布
}
