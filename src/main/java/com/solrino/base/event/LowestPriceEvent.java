package com.solrino.base.event;

/**
 * The lowest price of a question.
 */
public class LowestPriceEvent {
    public final long price;

    public LowestPriceEvent(long price) {
        this.price = price;
    }
}
