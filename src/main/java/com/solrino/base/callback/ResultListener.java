package com.solrino.base.callback;

/**
 * Result of a media pick, handed back by the media module.
 */
public interface ResultListener {
}
