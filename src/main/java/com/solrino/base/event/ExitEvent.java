package com.solrino.base.event;

/**
 * Posted when youth mode was turned off, so the pages it locked can close.
 */
public class ExitEvent {
}
