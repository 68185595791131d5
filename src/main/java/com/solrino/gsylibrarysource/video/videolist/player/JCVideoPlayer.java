package com.solrino.gsylibrarysource.video.videolist.player;

import android.content.Context;
import android.util.AttributeSet;

import com.solrino.gsylibrarysource.VideoPlayerManager;
import com.solrino.gsylibrarysource.video.StandardGSYVideoPlayer;
import com.solrino.gsylibrarysource.video.base.GSYVideoPlayer;

/**
 * Player view of a video list item; VideoPlayerManager keeps the current and the previous one.
 */
public class JCVideoPlayer extends StandardGSYVideoPlayer {

    public JCVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public JCVideoPlayer(Context context) {
        super(context);
    }

    public JCVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Stops this item's playback when it holds the shared player.
     */
    public void release() {
        if (VideoPlayerManager.getInstance().getListener() == this) {
            GSYVideoPlayer.releaseAllVideos("JCVideoPlayer.release");
        }
    }
}
