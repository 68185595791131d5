package com.solrino.base.event;

/**
 * Asks the chat list to refresh.
 */
public class ChatRefreshEvent {
}
