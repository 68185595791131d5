/*
 * Listener for player start and stop, an IMediaPlayer being attached or detached, and state
 * changes.
 */
package com.solrino.base.user;

import tv.danmaku.uxijk.media.player.IMediaPlayer;

public interface PlayerCallback {

    void onStart();

    void onStop();

    void onPlayerAttached(IMediaPlayer player);

    void onPlayerDetached(IMediaPlayer player);

    void onStateChanged(int state);
}
