package com.solrino.base.event;

/**
 * Asks the unread counts to refresh.
 */
public class UnreadRefreshEvent {
}
