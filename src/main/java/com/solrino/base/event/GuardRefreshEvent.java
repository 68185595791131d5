package com.solrino.base.event;

/**
 * Asks the guard views to refresh.
 */
public class GuardRefreshEvent {
}
