package com.solrino.gsylibrarysource.video;

/**
 * Progress and play events of a feed player (see VideoProgressListener).
 */
public interface ProgressChangeListener extends VideoProgressListener {
}
