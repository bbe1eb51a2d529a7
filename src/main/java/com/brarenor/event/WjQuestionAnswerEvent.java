/*
 * Declares no members of its own and adds only a distinct type on top of BaseEvent.
 */
package com.brarenor.event;

public class WjQuestionAnswerEvent extends BaseEvent{
}
