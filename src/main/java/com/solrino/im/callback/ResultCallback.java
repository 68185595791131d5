/*
 * Delivers a result as a description string and a payload string.
 */
package com.solrino.im.callback;

public interface ResultCallback {
    void onResult(String desc, String payload);
}
