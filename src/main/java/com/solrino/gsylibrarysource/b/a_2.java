package com.solrino.gsylibrarysource.b;

import com.solrino.base.bean.data.DataHomeVideoContent;
import com.solrino.gsylibrarysource.builder.PlayerCallback;
import com.solrino.gsylibrarysource.listener.VideoListener;
import com.solrino.gsylibrarysource.video.StandardGSYVideoPlayer;

/**
 * PlayerCallback under the short setter names some feeds use: g auto play, b(long) video id,
 * a(content) video content, c(String) source page, b(String) url, d(String) title, l wifi,
 * c(boolean) loop, b(content) cache key, a(String) tag, a(boolean) lock landscape,
 * n auto fullscreen, d(int) list position, a(listener) listener, a(player) start the player.
 * The remaining flags (e, f, o, a(int)) are kept with the options.
 */
public class a_2 extends PlayerCallback {

    private int pageSource;
    private int scene;
    private int dismissControlTime;
    private boolean showControls;
    private boolean rotateWithSystem;

    public a_2 g(boolean autoPlay) {
        setAutoPlay(autoPlay);
        return this;
    }

    public a_2 b(long videoId) {
        setVideoId(videoId);
        return this;
    }

    public a_2 a(DataHomeVideoContent content) {
        setVideoContent(content);
        return this;
    }

    public a_2 c(String fromTag) {
        setFromTag(fromTag);
        return this;
    }

    public a_2 b(String url) {
        setVideoUrl(url);
        return this;
    }

    public a_2 d(String title) {
        setTitle(title);
        return this;
    }

    public a_2 l(boolean wifi) {
        this.wifi = wifi;
        return this;
    }

    public a_2 c(boolean loop) {
        setLoop(loop);
        return this;
    }

    public String b(DataHomeVideoContent content) {
        return getCacheKey(content);
    }

    public a_2 a(String tag) {
        setTag(tag);
        return this;
    }

    public a_2 a(boolean lockLand) {
        setLockLand(lockLand);
        return this;
    }

    public a_2 n(boolean autoFullscreen) {
        setAutoFullscreen(autoFullscreen);
        return this;
    }

    public a_2 o(boolean rotateWithSystem) {
        this.rotateWithSystem = rotateWithSystem;
        return this;
    }

    public a_2 d(int position) {
        setPosition(position);
        return this;
    }

    public a_2 f(boolean showControls) {
        this.showControls = showControls;
        return this;
    }

    public a_2 e(int pageSource) {
        this.pageSource = pageSource;
        return this;
    }

    public a_2 f(int dismissControlTime) {
        this.dismissControlTime = dismissControlTime;
        return this;
    }

    public a_2 a(int scene) {
        this.scene = scene;
        return this;
    }

    public a_2 a(VideoListener listener) {
        setVideoListener(listener);
        return this;
    }

    public void a(StandardGSYVideoPlayer player) {
        startPlayer(player);
    }
}
