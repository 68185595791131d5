package com.solrino.base.event;

/**
 * Asks the listening page to finish.
 */
public class FinishPageEvent {
}
