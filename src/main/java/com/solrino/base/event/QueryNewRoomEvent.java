package com.solrino.base.event;

/**
 * Asks for the next live room to be queried.
 */
public class QueryNewRoomEvent {
}
