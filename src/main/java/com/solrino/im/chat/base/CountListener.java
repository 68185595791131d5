/*
 * Single-method callback that receives an updated integer count.
 */
package com.solrino.im.chat.base;

public interface CountListener {
    void onCountChanged(int count);
}
