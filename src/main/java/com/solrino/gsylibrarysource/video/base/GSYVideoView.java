package com.solrino.gsylibrarysource.video.base;

public abstract class GSYVideoView extends android.widget.FrameLayout {
}
