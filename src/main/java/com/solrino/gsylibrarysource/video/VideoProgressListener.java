package com.solrino.gsylibrarysource.video;

import com.solrino.base.bean.data.DataHomeVideoContent;

/**
 * Progress and play events of a feed player (set with setOnVideoProgressChangedListener).
 */
public interface VideoProgressListener {

    default void onProgressChanged(int progress, int max) {
    }

    default void onPlayStarted(int position, DataHomeVideoContent videoContent) {
    }

    default void onPlayStopped(int position, DataHomeVideoContent videoContent) {
    }

    default void onPlayCompleted(int position, DataHomeVideoContent videoContent) {
    }
}
