package com.solrino.base.event;

/**
 * Posted after the guard group changed, so its views reload.
 */
public class GuardGroupUpdateEvent {
}
