package com.solrino.base.event;

/**
 * Asks the question page to refresh with the new price.
 */
public class RefreshEvent {
    public long price;
    public long convertedPrice;
}
