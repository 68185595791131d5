package com.solrino.base.event;

/**
 * Posted after a noble was bought, with the room it was bought in.
 */
public class BuyNobleEvent {
    public long roomId;
    public boolean isFirstBuy;
    public String nobleName;
}
