package com.solrino.gsylibrarysource;

import android.content.Context;
import android.view.ViewGroup;

import com.solrino.gsylibrarysource.listener.VideoStateListener;
import com.solrino.gsylibrarysource.video.base.GSYVideoView;

import java.lang.ref.WeakReference;

import tv.danmaku.uxijk.media.player.IMediaPlayer;

/**
 * The shared player manager (VideoPlayerManager) under the short names some players use:
 * a() the manager, g() the media player, b/c the current and last player views (b(view),
 * c(view) set them, c(), d() read them), a(mute), c(fullscreen), the danmaku calls
 * a(container, top), t() reset, w() toggle, z() shown, j() state of the current view, o() duration,
 * x() release, and e()/f() pause and resume the playing view.
 */
public class GSYVideoManager extends VideoPlayerManager {

    public WeakReference<com.solrino.gsylibrarysource.listener.VideoPlayerView> b;
    public WeakReference<com.solrino.gsylibrarysource.listener.VideoPlayerView> c;

    private Context context;

    GSYVideoManager() {
    }

    public static GSYVideoManager a() {
        return (GSYVideoManager) getInstance();
    }

    public static void e() {
        pauseAll();
    }

    public static void f() {
        VideoStateListener current = getInstance().getListener();
        if (current != null) {
            current.onVideoResume();
        }
    }

    @Override
    public void setPlayerListener(VideoStateListener stateListener) {
        super.setPlayerListener(stateListener);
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
        b = current instanceof com.solrino.gsylibrarysource.listener.VideoPlayerView
                ? new WeakReference<>((com.solrino.gsylibrarysource.listener.VideoPlayerView) current) : null;
        c = last instanceof com.solrino.gsylibrarysource.listener.VideoPlayerView
                ? new WeakReference<>((com.solrino.gsylibrarysource.listener.VideoPlayerView) last) : null;
    }

    public IMediaPlayer g() {
        return getMediaPlayer();
    }

    public void a(boolean mute) {
        setAudioEnabled(!mute);
    }

    public void a(ViewGroup danmakuContainer, int topMarginDp) {
        attachDanmakuView(danmakuContainer, topMarginDp);
    }

    public com.solrino.gsylibrarysource.listener.VideoPlayerView c() {
        return b == null ? null : b.get();
    }

    public com.solrino.gsylibrarysource.listener.VideoPlayerView d() {
        return c == null ? null : c.get();
    }

    public void b(com.solrino.gsylibrarysource.listener.VideoPlayerView listener) {
        setPlayerListener(listener);
    }

    public void c(com.solrino.gsylibrarysource.listener.VideoPlayerView listener) {
        setLastListener(listener);
    }

    public void c(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public void c(boolean fullscreen) {
        setFullscreen(fullscreen);
    }

    public void t() {
        resetDanmaku();
    }

    public boolean w() {
        return toggleDanmaku();
    }

    public boolean z() {
        return isDanmakuShown();
    }

    public int j() {
        VideoStateListener current = getListener();
        return current instanceof GSYVideoView ? ((GSYVideoView) current).getCurrentState() : GSYVideoView.CURRENT_STATE_NORMAL;
    }

    public long o() {
        IMediaPlayer player = getMediaPlayer();
        return player == null ? 0 : player.getDuration();
    }

    /**
     * Releases the player and forgets the player views.
     */
    public void x() {
        releaseMediaPlayer();
        setPlayerListener(null);
        setLastListener(null);
        resetDanmaku();
    }
}
