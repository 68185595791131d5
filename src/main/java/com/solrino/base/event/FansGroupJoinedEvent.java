package com.solrino.base.event;

/**
 * Posted after the user joined an anchor's fans group.
 */
public class FansGroupJoinedEvent {
}
