package com.solrino.gsylibrarysource.video.base;

import android.content.Context;
import android.util.AttributeSet;

import com.solrino.gsylibrarysource.VideoPlayerManager;
import com.solrino.gsylibrarysource.listener.VideoStateListener;
import com.solrino.gsylibrarysource.utils.PlayerLogger;

/**
 * Player view with the scale mode applied to its picture, and the release of all playback.
 */
public abstract class GSYVideoPlayer extends GSYBaseVideoPlayer {

    public GSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public GSYVideoPlayer(Context context) {
        super(context);
    }

    public GSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Lays the picture out again for the current ScaleHelper mode.
     */
    public void refreshShowType() {
        if (textureView != null) {
            textureView.requestLayout();
        }
    }

    /**
     * Stops playback: the playing view goes back to its normal state and the player is released.
     * The reason goes to the log.
     */
    public static void releaseAllVideos(String reason) {
        PlayerLogger.log("releaseAllVideos " + reason);
        VideoStateListener listener = VideoPlayerManager.getInstance().getListener();
        if (listener != null) {
            listener.onCompletion();
        }
        VideoPlayerManager.getInstance().setPlayerListener(null);
        VideoPlayerManager.getInstance().releaseMediaPlayer();
    }
}
