package com.solrino.base.event;

/**
 * Posted after the room background was changed.
 */
public class UpdateRoomBgEvent {
}
