package com.solrino.base.callback.live;

/**
 * Receives events from a live widget.
 */
public interface LiveEventListener {
}
