/*
 * Callbacks for playback start, stop and video dimension changes.
 */
package com.solrino.gsylibrarysource.video.videolist.player;

public interface PlayerStateListener {
    void onPlayStart();

    void onDimensionsChanged(int width, int height);

    void onPlayStop();
}
