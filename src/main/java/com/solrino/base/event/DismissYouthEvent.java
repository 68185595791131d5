package com.solrino.base.event;

/**
 * Asks the youth mode dialog to close.
 */
public class DismissYouthEvent {
}
