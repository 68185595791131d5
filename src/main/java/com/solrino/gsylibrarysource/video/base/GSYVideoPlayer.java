package com.solrino.gsylibrarysource.video.base;

import android.content.Context;
import android.util.AttributeSet;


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
}
