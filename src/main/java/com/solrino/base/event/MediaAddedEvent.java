package com.solrino.base.event;

/**
 * Posted after a picture or video was added to the room.
 */
public class MediaAddedEvent {
}
