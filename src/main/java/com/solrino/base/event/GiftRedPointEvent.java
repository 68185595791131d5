package com.solrino.base.event;

/**
 * Shows or hides the red point of the gift entry.
 */
public class GiftRedPointEvent {
    private final boolean show;

    public GiftRedPointEvent(boolean show) {
        this.show = show;
    }

    public boolean isShow() {
        return show;
    }

    public boolean hasNewGift() {
        return show;
    }
}
