package com.solrino.base.event;

/**
 * Posted when the room's pictures or videos changed.
 */
public class MediaChangeEvent {
}
