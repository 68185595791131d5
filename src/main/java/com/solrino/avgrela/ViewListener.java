/*
 * Notified by the view when its surface becomes ready or is destroyed.
 */
package com.solrino.avgrela;

public interface ViewListener {
    void onSurfaceReady();

    void onSurfaceDestroyed();
}
