/*
 * Listener that IMRefreshHeader notifies about pulls, releases, state changes and finished
 * refreshes.
 */
package com.solrino.im.view.refresh;

public interface RefreshCallback {

    void onPull(float pullHeight);
    void onRelease(int state);
    void onStateChanged(int state);
    void onRefreshComplete();
}
