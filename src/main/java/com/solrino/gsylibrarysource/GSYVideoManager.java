/*
 * Adds shortcut calls on top of VideoPlayerManager and keeps weak references to the current and
 * last player views in step with the base class's listeners. Each listener change goes through the
 * overridden setters, which call syncReferences, so currentView and lastView follow the listener
 * fields. instance() casts getInstance(), which builds a GSYVideoManager, so the cast holds.
 */
package com.solrino.gsylibrarysource;

import android.content.Context;
import android.view.ViewGroup;

import com.solrino.gsylibrarysource.listener.VideoStateListener;
import com.solrino.gsylibrarysource.video.base.GSYVideoView;

import java.lang.ref.WeakReference;

import tv.danmaku.uxijk.media.player.IMediaPlayer;

/**
 * The shared player manager (VideoPlayerManager) with the calls some players use: instance() the
 * manager, mediaPlayer() the media player, currentView/lastView the current and last player views
 * (setCurrentView, setLastView set them, getCurrentView, getLastView read them), setMuted,
 * setInFullscreen, the danmaku calls attachDanmaku(container, top), clearDanmaku, switchDanmaku,
 * isDanmakuOn, getCurrentViewState() state of the current view, getDuration(), releaseAll(), and
 * pausePlaying()/resumePlaying() pause and resume the playing view.
 */
public class GSYVideoManager extends VideoPlayerManager {

    /**
     * Each is null when the matching listener is null or is not a VideoPlayerView. Because they
     * are weak, get() can also return null once the view has been collected.
     */
    public WeakReference<com.solrino.gsylibrarysource.listener.VideoPlayerView> currentView;
    public WeakReference<com.solrino.gsylibrarysource.listener.VideoPlayerView> lastView;

    private Context context;

    /**
     * Package-private: getInstance() in the same package creates the one instance.
     */
    GSYVideoManager() {
    }

    public static GSYVideoManager instance() {
        return (GSYVideoManager) getInstance();
    }

    public static void pausePlaying() {
        pauseAll();
    }

    public static void resumePlaying() {
        // Resume is asked of the current view, not of the media player; with no live view nothing
        // happens.
        VideoStateListener current = getInstance().getListener();
        if (current != null) {
            current.onVideoResume();
        }
    }

    @Override
    public void setPlayerListener(VideoStateListener stateListener) {
        super.setPlayerListener(stateListener);
        // The base setter may have moved the old listener into the last slot, so both references
        // are rebuilt, not only the current one.
        syncReferences();
    }

    @Override
    public void setLastListener(VideoStateListener stateListener) {
        super.setLastListener(stateListener);
        syncReferences();
    }

    private void syncReferences() {
        VideoStateListener current = getListener();
        VideoStateListener last = getLastListener();
        currentView = current instanceof com.solrino.gsylibrarysource.listener.VideoPlayerView
                ? new WeakReference<>((com.solrino.gsylibrarysource.listener.VideoPlayerView) current) : null;
        lastView = last instanceof com.solrino.gsylibrarysource.listener.VideoPlayerView
                ? new WeakReference<>((com.solrino.gsylibrarysource.listener.VideoPlayerView) last) : null;
    }

    public IMediaPlayer mediaPlayer() {
        return getMediaPlayer();
    }

    public void setMuted(boolean mute) {
        // The flag is inverted: muting disables audio. That sets volume 0 on the current player
        // and on players that prepare creates later.
        setAudioEnabled(!mute);
    }

    public void attachDanmaku(ViewGroup danmakuContainer, int topMarginDp) {
        attachDanmakuView(danmakuContainer, topMarginDp);
    }

    public com.solrino.gsylibrarysource.listener.VideoPlayerView getCurrentView() {
        return currentView == null ? null : currentView.get();
    }

    public com.solrino.gsylibrarysource.listener.VideoPlayerView getLastView() {
        return lastView == null ? null : lastView.get();
    }

    public void setCurrentView(com.solrino.gsylibrarysource.listener.VideoPlayerView listener) {
        setPlayerListener(listener);
    }

    public void setLastView(com.solrino.gsylibrarysource.listener.VideoPlayerView listener) {
        setLastListener(listener);
    }

    public void setContext(Context context) {
        // Stores the application context, not the one given; null clears it.
        this.context = context == null ? null : context.getApplicationContext();
    }

    public void setInFullscreen(boolean fullscreen) {
        setFullscreen(fullscreen);
    }

    public void clearDanmaku() {
        resetDanmaku();
    }

    public boolean switchDanmaku() {
        return toggleDanmaku();
    }

    public boolean isDanmakuOn() {
        return isDanmakuShown();
    }

    public int getCurrentViewState() {
        VideoStateListener current = getListener();
        // Reports CURRENT_STATE_NORMAL when there is no current view or it is not a GSYVideoView.
        return current instanceof GSYVideoView ? ((GSYVideoView) current).getCurrentState() : GSYVideoView.CURRENT_STATE_NORMAL;
    }

    public long getDuration() {
        IMediaPlayer player = getMediaPlayer();
        // Returns 0 when no player exists, for example after releaseAll.
        return player == null ? 0 : player.getDuration();
    }

    /**
     * Releases the player and forgets the player views.
     */
    public void releaseAll() {
        releaseMediaPlayer();
        // Order matters. setPlayerListener(null) moves a live current listener into the last slot,
        // and the setLastListener(null) that follows clears it, leaving both references null.
        setPlayerListener(null);
        setLastListener(null);
        resetDanmaku();
    }
}
