/*
 * Exposes paging values and two integer lookups keyed by flag or operation plus status.
 */
package com.solrino.room.audio;

public interface LiveAudioController {

    int getCount();

    int getOffset();

    int getLimit();

    int getFlag(String flag, int status);

    int getScore(int operation, int status);

}
