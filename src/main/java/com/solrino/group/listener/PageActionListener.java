/*
 * Receives page actions and scroll offsets, each as three plain ints.
 */
package com.solrino.group.listener;

public interface PageActionListener {
    void onPageAction(int from, int target, int any);

    void onPageScroll(int dx, int dy, int manual);
}
