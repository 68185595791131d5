package com.solrino.base.event;

/**
 * Posted when the anchor's pictures or videos changed.
 */
public class PicVideoChangedEvent {
}
