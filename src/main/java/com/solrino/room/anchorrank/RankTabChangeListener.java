/*
 * Receives the tab index and rank date of a loaded history list.
 */
package com.solrino.room.anchorrank;

public interface RankTabChangeListener {

    void onRankTabChanged(int tabIndex, String date);
}
