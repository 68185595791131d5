package com.solrino.base.event;

/**
 * Posted after the noble balance was unfrozen.
 */
public class UnfreezeSuccessEvent {
}
