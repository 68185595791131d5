/*
 * Collects per-row player options through chained setters, each of which returns the same builder.
 * bindTo copies them onto a StandardGSYVideoPlayer, and startPlayer binds and then calls
 * startPlayback only when autoPlay is true. Fields keep their last values between uses, so when
 * one builder serves several rows, a value not set again for a row carries over from the previous
 * row. setFileName writes videoUrl, while setIntroduce and setPlaySource both write title, so
 * whichever of those two is called later wins. getCacheKey derives a string key from a content
 * object, and buildPlaySource returns that same key.
 */
package com.solrino.gsylibrarysource.builder;

import com.solrino.base.bean.data.DataHomeVideoContent;
import com.solrino.gsylibrarysource.listener.VideoListener;
import com.solrino.gsylibrarysource.video.StandardGSYVideoPlayer;

/**
 * Player options of a feed: set them, then apply them to a player view with bindTo (startPlayer
 * also starts playback when auto play is on). One builder is reused for the rows of a list.
 */
public class VideoOptionBuilder {

    protected boolean autoPlay;
    protected long videoId;
    protected DataHomeVideoContent videoContent;
    protected String fromTag;
    protected String videoUrl;
    protected String title;
    protected int networkType;
    protected boolean wifi;
    protected boolean loop;
    /**
     * Starts as an empty string rather than null, so bindTo hands setPlayTag an empty tag when
     * setTag was never called.
     */
    protected String tag = "";
    protected boolean lockLand;
    protected boolean autoFullscreen;
    /**
     * -1 is the value passed to setPlayPosition when no row position was set.
     */
    protected int position = -1;
    protected VideoListener videoListener;

    public VideoOptionBuilder setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    public VideoOptionBuilder setVideoId(long videoId) {
        this.videoId = videoId;
        return this;
    }

    public VideoOptionBuilder setVideoContent(DataHomeVideoContent videoContent) {
        this.videoContent = videoContent;
        return this;
    }

    public VideoOptionBuilder setFromTag(String fromTag) {
        this.fromTag = fromTag;
        return this;
    }

    public VideoOptionBuilder setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
        return this;
    }

    public VideoOptionBuilder setFileName(String fileName) {
        return setVideoUrl(fileName);
    }

    public VideoOptionBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public VideoOptionBuilder setIntroduce(String introduce) {
        return setTitle(introduce);
    }

    public VideoOptionBuilder setPlaySource(String playSource) {
        return setTitle(playSource);
    }

    public VideoOptionBuilder setNetworkType(int networkType) {
        this.networkType = networkType;
        return this;
    }

    public VideoOptionBuilder setLoop(boolean loop) {
        this.loop = loop;
        return this;
    }

    public VideoOptionBuilder setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public VideoOptionBuilder setLockLand(boolean lockLand) {
        this.lockLand = lockLand;
        return this;
    }

    public VideoOptionBuilder setAutoFullscreen(boolean autoFullscreen) {
        this.autoFullscreen = autoFullscreen;
        return this;
    }

    public VideoOptionBuilder setPosition(int position) {
        this.position = position;
        return this;
    }

    public VideoOptionBuilder setVideoListener(VideoListener videoListener) {
        this.videoListener = videoListener;
        return this;
    }

    /**
     * The key a video is known by in the play source / cache: its id, or its url without one.
     */
    public String getCacheKey(DataHomeVideoContent content) {
        // A null content object yields an empty key instead of throwing.
        if (content == null) {
            return "";
        }
        // An id above zero wins; otherwise the file name is used, and String.valueOf turns a null
        // name into the text "null". Example: id 42 gives "42", and id 0 with name "a.mp4" gives
        // "a.mp4".
        return content.getId() > 0 ? String.valueOf(content.getId()) : String.valueOf(content.getFileName());
    }

    public String buildPlaySource(DataHomeVideoContent content) {
        return getCacheKey(content);
    }

    /**
     * Applies the options to the player view.
     */
    public void bindTo(StandardGSYVideoPlayer player) {
        if (player == null) {
            return;
        }
        // Every other value is copied onto the player before setUp(videoUrl, loop), which is the
        // last call.
        player.setVideoRespId(videoId);
        player.setDataHomeVideoContent(videoContent);
        player.setPlayTag(tag);
        player.setPlayPosition(position);
        player.setVideoTitle(title);
        player.setVideoListener(videoListener);
        player.setUp(videoUrl, loop);
    }

    /**
     * Applies the options and starts playback when auto play is on.
     */
    public void startPlayer(StandardGSYVideoPlayer player) {
        bindTo(player);
        // The null check is repeated because bindTo returns silently on a null player; with
        // autoPlay false the player is only bound and does not start.
        if (player != null && autoPlay) {
            player.startPlayback();
        }
    }
}
