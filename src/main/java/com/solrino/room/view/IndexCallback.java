/*
 * Callback that reports a new integer index to its listener.
 */
package com.solrino.room.view;

public interface IndexCallback {
    void onIndexChanged(int index);
}
