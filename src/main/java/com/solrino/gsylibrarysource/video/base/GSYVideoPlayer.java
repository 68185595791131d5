package com.solrino.gsylibrarysource.video.base;

public abstract class GSYVideoPlayer extends com.solrino.gsylibrarysource.video.base.GSYBaseVideoPlayer {
}
