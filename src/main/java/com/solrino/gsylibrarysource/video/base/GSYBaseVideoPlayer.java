package com.solrino.gsylibrarysource.video.base;

public abstract class GSYBaseVideoPlayer extends com.solrino.gsylibrarysource.video.base.GSYVideoControlView {
}
