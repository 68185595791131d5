/*
 * Gives the option builder chainable setters. Most pass the value to the matching set method and
 * return this, so calls can be chained and ended with start(player). rotateWithSystem,
 * showControls, pageSource, dismissControlTime and scene are stored only in this class's own
 * fields, and wifi writes the superclass field directly.
 */
package com.solrino.gsylibrarysource.builder;

import com.solrino.base.bean.data.DataHomeVideoContent;
import com.solrino.gsylibrarysource.listener.VideoListener;
import com.solrino.gsylibrarysource.video.StandardGSYVideoPlayer;

/**
 * VideoOptionBuilder with the chained setters some feeds use (fromTag is the source page, cacheKey
 * gives a video's cache key, start starts the player). The remaining flags (showControls,
 * pageSource, dismissControlTime, rotateWithSystem, scene) are kept with the options.
 */
public class PlayerOptionBuilder extends VideoOptionBuilder {

    /**
     * Filled by the chained setters below; until then they hold 0 or false.
     */
    private int pageSource;
    private int scene;
    private int dismissControlTime;
    private boolean showControls;
    private boolean rotateWithSystem;

    public PlayerOptionBuilder autoPlay(boolean autoPlay) {
        setAutoPlay(autoPlay);
        return this;
    }

    public PlayerOptionBuilder videoId(long videoId) {
        setVideoId(videoId);
        return this;
    }

    public PlayerOptionBuilder videoContent(DataHomeVideoContent content) {
        setVideoContent(content);
        return this;
    }

    public PlayerOptionBuilder fromTag(String fromTag) {
        setFromTag(fromTag);
        return this;
    }

    public PlayerOptionBuilder videoUrl(String url) {
        setVideoUrl(url);
        return this;
    }

    public PlayerOptionBuilder title(String title) {
        setTitle(title);
        return this;
    }

    public PlayerOptionBuilder wifi(boolean wifi) {
        // No setter is called here; the superclass field is assigned directly.
        this.wifi = wifi;
        return this;
    }

    public PlayerOptionBuilder loop(boolean loop) {
        setLoop(loop);
        return this;
    }

    /**
     * Returns the key instead of the builder, so it cannot sit in the middle of a chain.
     */
    public String cacheKey(DataHomeVideoContent content) {
        return getCacheKey(content);
    }

    public PlayerOptionBuilder tag(String tag) {
        setTag(tag);
        return this;
    }

    public PlayerOptionBuilder lockLand(boolean lockLand) {
        setLockLand(lockLand);
        return this;
    }

    public PlayerOptionBuilder autoFullscreen(boolean autoFullscreen) {
        setAutoFullscreen(autoFullscreen);
        return this;
    }

    public PlayerOptionBuilder rotateWithSystem(boolean rotateWithSystem) {
        // Stored only in this builder; nothing is passed to the superclass.
        this.rotateWithSystem = rotateWithSystem;
        return this;
    }

    public PlayerOptionBuilder position(int position) {
        setPosition(position);
        return this;
    }

    public PlayerOptionBuilder showControls(boolean showControls) {
        // Like the other flags of this class, kept only in its own field.
        this.showControls = showControls;
        return this;
    }

    public PlayerOptionBuilder pageSource(int pageSource) {
        this.pageSource = pageSource;
        return this;
    }

    public PlayerOptionBuilder dismissControlTime(int dismissControlTime) {
        this.dismissControlTime = dismissControlTime;
        return this;
    }

    public PlayerOptionBuilder scene(int scene) {
        this.scene = scene;
        return this;
    }

    public PlayerOptionBuilder videoListener(VideoListener listener) {
        setVideoListener(listener);
        return this;
    }

    /**
     * Delegates to the inherited startPlayer with the given player. It returns void, so it must be
     * the last call of a chain.
     */
    public void start(StandardGSYVideoPlayer player) {
        startPlayer(player);
    }
}
