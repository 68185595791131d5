package com.solrino.base.event;

/**
 * Posted when the talker virtual model changed.
 */
public class TalkerModelEvent {
}
