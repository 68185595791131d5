package com.solrino.gsylibrarysource.video.base;

public abstract class GSYVideoControlView extends com.solrino.gsylibrarysource.video.base.GSYVideoView {
}
