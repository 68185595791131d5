/*
 * Callback contract with a plain receive hook and a state-change hook keyed by an int type.
 */
package com.solrino.base.receiver;

public interface ReceiverCallback {
    void onReceive();

    void onStateChanged(int type);
}
