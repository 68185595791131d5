package com.solrino.base.callback.live;

/**
 * Told about state changes of a live widget.
 */
public interface LiveStateCallback {
}
