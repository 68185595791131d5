package com.solrino.gsylibrarysource.video;

public class StandardGSYVideoPlayer extends com.solrino.gsylibrarysource.video.base.GSYVideoPlayer {
}
