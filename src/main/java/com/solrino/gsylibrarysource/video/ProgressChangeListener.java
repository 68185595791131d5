package com.solrino.gsylibrarysource.video;

/**
 * Progress and play events of a feed player (see a_2).
 */
public interface ProgressChangeListener extends a_2 {
}
