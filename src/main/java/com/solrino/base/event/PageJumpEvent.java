package com.solrino.base.event;

/**
 * Asks the main page to jump to the page with this index.
 */
public class PageJumpEvent {
    public final int page;

    public PageJumpEvent(int page) {
        this.page = page;
    }
}
