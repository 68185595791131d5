package com.solrino.gsylibrarysource.builder;

import com.solrino.base.bean.data.DataHomeVideoContent;
import com.solrino.gsylibrarysource.listener.VideoListener;
import com.solrino.gsylibrarysource.video.StandardGSYVideoPlayer;

/**
 * PlayerCallback under the short setter names some feeds use: g auto play, b(long) video id,
 * a(content) video content, c(String) source page, b(String) url, d(String) title, l wifi,
 * c(boolean) loop, b(content) cache key, a(String) tag, a(boolean) lock landscape,
 * n auto fullscreen, d(int) list position, a(listener) listener, a(player) start the player.
 * The remaining flags (e, f, o, a(int)) are kept with the options.
 */
public class PlayerOptionBuilder extends PlayerCallback {

    private int pageSource;
    private int scene;
    private int dismissControlTime;
    private boolean showControls;
    private boolean rotateWithSystem;

    public PlayerOptionBuilder g(boolean autoPlay) {
        setAutoPlay(autoPlay);
        return this;
    }

    public PlayerOptionBuilder b(long videoId) {
        setVideoId(videoId);
        return this;
    }

    public PlayerOptionBuilder a(DataHomeVideoContent content) {
        setVideoContent(content);
        return this;
    }

    public PlayerOptionBuilder c(String fromTag) {
        setFromTag(fromTag);
        return this;
    }

    public PlayerOptionBuilder b(String url) {
        setVideoUrl(url);
        return this;
    }

    public PlayerOptionBuilder d(String title) {
        setTitle(title);
        return this;
    }

    public PlayerOptionBuilder l(boolean wifi) {
        this.wifi = wifi;
        return this;
    }

    public PlayerOptionBuilder c(boolean loop) {
        setLoop(loop);
        return this;
    }

    public String b(DataHomeVideoContent content) {
        return getCacheKey(content);
    }

    public PlayerOptionBuilder a(String tag) {
        setTag(tag);
        return this;
    }

    public PlayerOptionBuilder a(boolean lockLand) {
        setLockLand(lockLand);
        return this;
    }

    public PlayerOptionBuilder n(boolean autoFullscreen) {
        setAutoFullscreen(autoFullscreen);
        return this;
    }

    public PlayerOptionBuilder o(boolean rotateWithSystem) {
        this.rotateWithSystem = rotateWithSystem;
        return this;
    }

    public PlayerOptionBuilder d(int position) {
        setPosition(position);
        return this;
    }

    public PlayerOptionBuilder f(boolean showControls) {
        this.showControls = showControls;
        return this;
    }

    public PlayerOptionBuilder e(int pageSource) {
        this.pageSource = pageSource;
        return this;
    }

    public PlayerOptionBuilder f(int dismissControlTime) {
        this.dismissControlTime = dismissControlTime;
        return this;
    }

    public PlayerOptionBuilder a(int scene) {
        this.scene = scene;
        return this;
    }

    public PlayerOptionBuilder a(VideoListener listener) {
        setVideoListener(listener);
        return this;
    }

    public void a(StandardGSYVideoPlayer player) {
        startPlayer(player);
    }
}
