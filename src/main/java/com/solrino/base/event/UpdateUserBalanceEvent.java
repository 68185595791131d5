package com.solrino.base.event;

/**
 * Asks the views that show the user's balance to reload it.
 */
public class UpdateUserBalanceEvent {
}
