package com.solrino.base.event;

/**
 * Asks the listening activities to finish.
 */
public class ActivityFinishEvent {
}
