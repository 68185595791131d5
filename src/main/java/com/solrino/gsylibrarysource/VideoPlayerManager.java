package com.solrino.gsylibrarysource;

import android.content.Context;
import android.view.Surface;
import android.view.ViewGroup;

import com.a.a.h;
import com.solrino.base.network.dns.DnsListener;
import com.solrino.gsylibrarysource.listener.VideoStateListener;
import com.solrino.gsylibrarysource.utils.PlayerLogger;
import com.solrino.player.PlayerFactory;

import java.io.File;
import java.lang.ref.WeakReference;

import tv.danmaku.uxijk.media.player.IMediaPlayer;

/**
 * The one media player shared by all video player views. The view that plays registers itself as
 * the listener and gets the media events; the previous one is kept as the last listener.
 */
public class VideoPlayerManager implements IMediaPlayer.OnPreparedListener, IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnBufferingUpdateListener, IMediaPlayer.OnSeekCompleteListener, IMediaPlayer.OnErrorListener,
        IMediaPlayer.OnInfoListener, IMediaPlayer.OnVideoSizeChangedListener {

    /** The player's error code for a failed network read (ijkplayer MEDIA_ERROR_IO). */
    private static final int MEDIA_ERROR_IO = -1004;

    /** PlayerFactory type of the feed players. */
    private static final int PLAYER_TYPE = 7;

    private static VideoPlayerManager instance;
    private static h proxy;

    private IMediaPlayer mediaPlayer;
    public WeakReference<VideoStateListener> listener;
    public WeakReference<VideoStateListener> lastListener;
    private DnsListener dnsListener;
    private String playingUrl;
    private int videoWidth;
    private int videoHeight;
    private boolean audioEnabled = true;
    private boolean fullscreen;
    private boolean transitionDone;
    private boolean danmakuShown = true;
    private ViewGroup danmakuContainer;

    protected VideoPlayerManager() {
    }

    /**
     * The one manager; it is a GSYVideoManager, the same manager with the calls some players use.
     */
    public static synchronized VideoPlayerManager getInstance() {
        if (instance == null) {
            instance = new GSYVideoManager();
        }
        return instance;
    }

    /**
     * The cache proxy of the video urls; the directory argument is not used, the proxy keeps its
     * own cache directory.
     */
    public static synchronized h getProxy(Context context, File cacheDir) {
        if (proxy == null) {
            proxy = new h.a_2(context.getApplicationContext()).a();
        }
        return proxy;
    }

    /**
     * Pauses the playing view (leaving a page).
     */
    public static void pauseAll() {
        VideoStateListener current = getInstance().getListener();
        if (current != null) {
            current.onVideoPause();
        }
    }

    /**
     * Opens the url in a new player; the old one is released first.
     */
    public void prepare(String url, boolean looping) {
        releaseMediaPlayer();
        playingUrl = url;
        videoWidth = 0;
        videoHeight = 0;
        try {
            mediaPlayer = PlayerFactory.createPlayer(PLAYER_TYPE);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnSeekCompleteListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnInfoListener(this);
            mediaPlayer.setOnVideoSizeChangedListener(this);
            mediaPlayer.setLooping(looping);
            mediaPlayer.setDataSource(url);
            applyVolume();
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            PlayerLogger.log("prepare failed " + url + " " + e.getMessage());
            onError(mediaPlayer, IMediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    public void setDisplay(Surface surface) {
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    public void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            IMediaPlayer player = mediaPlayer;
            mediaPlayer = null;
            player.setSurface(null);
            player.release();
        }
        playingUrl = null;
    }

    public IMediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public IMediaPlayer getCurrentPlayer() {
        return mediaPlayer;
    }

    public String getPlayingUrl() {
        return playingUrl;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    /**
     * Sound on or off for the shared player (feeds start muted).
     */
    public void setAudioEnabled(boolean enabled) {
        audioEnabled = enabled;
        applyVolume();
    }

    private void applyVolume() {
        if (mediaPlayer != null) {
            float volume = audioEnabled ? 1f : 0f;
            mediaPlayer.setVolume(volume, volume);
        }
    }

    public void setDnsListener(DnsListener dnsListener) {
        this.dnsListener = dnsListener;
    }

    /**
     * The given view becomes the listener; the previous listener is kept as the last listener.
     */
    public void setPlayerListener(VideoStateListener stateListener) {
        VideoStateListener current = getListener();
        if (current != null && current != stateListener) {
            lastListener = new WeakReference<>(current);
        }
        listener = stateListener == null ? null : new WeakReference<>(stateListener);
    }

    public VideoStateListener getListener() {
        return listener == null ? null : listener.get();
    }

    public VideoStateListener getLastListener() {
        return lastListener == null ? null : lastListener.get();
    }

    public void setLastListener(VideoStateListener stateListener) {
        lastListener = stateListener == null ? null : new WeakReference<>(stateListener);
    }

    public void setTransitionDone(boolean transitionDone) {
        this.transitionDone = transitionDone;
    }

    public boolean isTransitionDone() {
        return transitionDone;
    }

    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
    }

    public boolean isFullscreen() {
        return fullscreen;
    }

    /**
     * Shows or hides the comments flying over the fullscreen video; returns the new state.
     */
    public boolean toggleDanmaku() {
        danmakuShown = !danmakuShown;
        if (danmakuContainer != null) {
            danmakuContainer.setVisibility(danmakuShown ? android.view.View.VISIBLE : android.view.View.GONE);
        }
        return danmakuShown;
    }

    public boolean isDanmakuShown() {
        return danmakuShown;
    }

    /**
     * The container that holds the flying comments of the fullscreen player, with its top margin
     * in dp.
     */
    public void attachDanmakuView(ViewGroup container, int topMarginDp) {
        danmakuContainer = container;
        if (container != null) {
            float density = container.getResources().getDisplayMetrics().density;
            container.setPadding(container.getPaddingLeft(), (int) (topMarginDp * density),
                    container.getPaddingRight(), container.getPaddingBottom());
            container.setVisibility(danmakuShown ? android.view.View.VISIBLE : android.view.View.GONE);
        }
    }

    /**
     * Clears the flying comments when a video ends.
     */
    public void resetDanmaku() {
        if (danmakuContainer != null) {
            danmakuContainer.removeAllViews();
        }
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        VideoStateListener current = getListener();
        if (current != null) {
            current.onPrepared();
        }
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        VideoStateListener current = getListener();
        if (current != null) {
            current.onAutoCompletion();
        }
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {
        VideoStateListener current = getListener();
        if (current != null) {
            current.onBufferingUpdate(percent);
        }
    }

    @Override
    public void onSeekComplete(IMediaPlayer mp) {
        VideoStateListener current = getListener();
        if (current != null) {
            current.onSeekComplete();
        }
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        if (what == MEDIA_ERROR_IO && dnsListener != null) {
            dnsListener.onResolved();
        }
        VideoStateListener current = getListener();
        if (current != null) {
            current.onError(what, extra);
        }
        return true;
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        VideoStateListener current = getListener();
        if (current != null) {
            current.onInfo(what, extra);
        }
        return false;
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
        videoWidth = mp.getVideoWidth();
        videoHeight = mp.getVideoHeight();
        VideoStateListener current = getListener();
        if (current != null) {
            current.onVideoSizeChanged();
        }
    }
}
