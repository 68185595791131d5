/*
 * Adds a picture to the player inherited from UXAudioPlayer. setRender places a TextureRenderView
 * as a child and stores its surface, which is handed to the current media player when it appears
 * and withdrawn when it goes. When the base class builds a player, createPlayer can return a
 * player supplied from outside, once; onPlayerCreated attaches any surface that already exists;
 * and bindListeners adds size, message, network and binary-message listeners that forward to the
 * callbacks held in the fields. The last reported video size is kept so that a render view made
 * later starts with it, and resetState clears that size together with the path and both states.
 */
package com.solrino.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.widget.FrameLayout;

import com.solrino.base.log.AppLog;

import tv.danmaku.uxijk.media.player.IMediaPlayer;
import tv.danmaku.uxijk.media.player.IjkMediaPlayer;

/**
 * The video player view: a UXAudioPlayer that shows the picture in a render view (render type 2
 * is a TextureRenderView) and reports the video size to its callback.
 */
public class UXVideoView extends UXAudioPlayer {

    private static final String TAG = "UXVideoView";

    private int renderType;
    private RenderView renderView;
    /**
     * Surface of the current render view, kept so that a player created after the surface appeared
     * can still receive it in onPlayerCreated; null while there is no render view or its surface
     * is gone.
     */
    private Surface surface;
    /**
     * Last size read from the player: 0 until the first size event and after resetState, and
     * handed to any render view built later in setRender.
     */
    private int videoWidth;
    private int videoHeight;
    private boolean log;
    /**
     * One-shot player: createPlayer returns it once and clears it, so the next creation falls back
     * to the base class.
     */
    private IjkMediaPlayer outIjkMediaPlayer;

    private VideoSizeCallback videoSizeCallback;
    private OnNetworkUnstableListener networkUnstableListener;
    private OnVideoOpenDurationListener videoOpenDurationListener;
    private IMediaPlayer.OnMessageListener onMessageListener;
    private IMediaPlayer.OnUrlOpenedMessageListener onUrlOpenedMessageListener;

    public UXVideoView(Context context) {
        super(context);
    }

    public UXVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Render type 2 makes a TextureRenderView; 0 removes the render view.
     */
    public void setRender(int render) {
        renderType = render;
        // Drops any previous render view first. Clearing its surface callback before removal stops
        // the detached view from writing to surface or to the player afterwards.
        if (renderView != null) {
            renderView.setSurfaceCallback(null);
            removeView(renderView.getView());
            renderView = null;
            surface = null;
        }
        // Zero leaves the view with no render view; any other value builds a TextureRenderView.
        if (render == 0) {
            return;
        }
        TextureRenderView textureRenderView = new TextureRenderView(getContext());
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        textureRenderView.setLayoutParams(lp);
        renderView = textureRenderView;
        // If a size was already reported, for example 1280x720 from an earlier stream, the new
        // view gets it at once instead of waiting for the next size event.
        if (videoWidth > 0 && videoHeight > 0) {
            renderView.setVideoSize(videoWidth, videoHeight);
        }
        addView(textureRenderView);
        // The surface arrives later through this callback. It is also stored, so a player created
        // after this point gets it in onPlayerCreated.
        renderView.setSurfaceCallback(new RenderView.SurfaceCallback() {
            @Override
            public void onSurfaceCreated(Surface created) {
                surface = created;
                if (mediaPlayer != null) {
                    mediaPlayer.setSurface(created);
                }
            }

            @Override
            public void onSurfaceDestroyed() {
                surface = null;
                if (mediaPlayer != null) {
                    mediaPlayer.setSurface(null);
                }
            }
        });
    }

    public RenderView getRenderView() {
        return renderView;
    }

    /**
     * The next path is played by this player (set up by the caller for outer links) instead of one
     * made by PlayerFactory.
     */
    public void setOutIjkMediaPlayer(IjkMediaPlayer player) {
        this.outIjkMediaPlayer = player;
    }

    @Override
    protected IMediaPlayer createPlayer() {
        // Clearing the field means a second creation, after a release for example, goes through
        // super.createPlayer.
        if (outIjkMediaPlayer != null) {
            IMediaPlayer player = outIjkMediaPlayer;
            outIjkMediaPlayer = null;
            return player;
        }
        return super.createPlayer();
    }

    @Override
    protected void onPlayerCreated(IMediaPlayer player) {
        // Covers the case where the surface existed before the player; the reverse order is
        // handled by onSurfaceCreated.
        if (surface != null) {
            player.setSurface(surface);
        }
        if (log) {
            AppLog.logLiveCommon(TAG, "open " + path + " type " + playerType);
        }
    }

    @Override
    protected void bindListeners(IMediaPlayer player) {
        super.bindListeners(player);
        player.setOnVideoSizeChangedListener(new IMediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
                // The size is read back from the player, not from the width and height arguments.
                // A zero width or height skips the render view update and the layout request, but
                // it is still passed to videoSizeCallback.
                videoWidth = mp.getVideoWidth();
                videoHeight = mp.getVideoHeight();
                if (videoWidth != 0 && videoHeight != 0) {
                    if (renderView != null) {
                        renderView.setVideoSize(videoWidth, videoHeight);
                        renderView.setVideoSampleAspectRatio(sarNum, sarDen);
                    }
                    requestLayout();
                }
                if (videoSizeCallback != null) {
                    videoSizeCallback.onVideoSizeChanged(videoWidth, videoHeight);
                }
            }
        });
        player.setOnMessageListener(new IMediaPlayer.OnMessageListener() {
            @Override
            public void OnMessage(IMediaPlayer mp, String message) {
                if (onMessageListener != null) {
                    onMessageListener.OnMessage(mp, message);
                }
            }
        });
        player.setOnUrlOpenedMessageListener(new IMediaPlayer.OnUrlOpenedMessageListener() {
            @Override
            public void OnUrlOpenedMessage(IMediaPlayer mp, String message) {
                if (onUrlOpenedMessageListener != null) {
                    onUrlOpenedMessageListener.OnUrlOpenedMessage(mp, message);
                }
            }
        });
        // Every network event, whatever its what and msg, is reported as unstable, and true is
        // returned to the player.
        player.setOnNetworkListener(new IMediaPlayer.OnNetworkListener() {
            @Override
            public boolean onNetwork(IMediaPlayer mp, int what, int msg) {
                if (networkUnstableListener != null) {
                    networkUnstableListener.onNetworkUnstable();
                }
                return true;
            }
        });
        // Every binary message is forwarded whatever its id; only the bytes reach the listener.
        player.setOnBinMessageListener(new IMediaPlayer.OnBinMessageListener() {
            @Override
            public void OnBinMessage(IMediaPlayer mp, int id, byte[] data) {
                if (videoOpenDurationListener != null) {
                    videoOpenDurationListener.onVideoOpenDuration(data);
                }
            }
        });
    }

    /**
     * Stops without releasing: the player object stays and both states go to STATE_IDLE. With no
     * player, nothing changes, the states included.
     */
    public void stopPlay() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            currentState = STATE_IDLE;
            targetState = STATE_IDLE;
        }
    }

    public void release(boolean clearTarget) {
        releasePlayer(clearTarget);
    }

    /**
     * Forgets the played path and the video size, as after a new construction.
     */
    public void resetState() {
        // Only these fields are reset; the player, render view, surface, renderType and all
        // listeners stay as they are.
        path = null;
        videoWidth = 0;
        videoHeight = 0;
        seekWhenPrepared = 0;
        currentState = STATE_IDLE;
        targetState = STATE_IDLE;
    }

    /**
     * Makes a cached view ready for the next video: the old player is dropped and the listeners
     * stay.
     */
    public void prepareForReuse() {
        // resetState runs last, so the states end at STATE_IDLE whatever stopPlayback leaves them
        // at.
        stopPlayback();
        resetState();
    }

    public void setLog(boolean log) {
        this.log = log;
    }

    public void setVideoSizeCallback(VideoSizeCallback callback) {
        this.videoSizeCallback = callback;
    }

    public void setOnMessageListener(IMediaPlayer.OnMessageListener listener) {
        this.onMessageListener = listener;
    }

    public void setOnUrlOpenedMessageListener(IMediaPlayer.OnUrlOpenedMessageListener listener) {
        this.onUrlOpenedMessageListener = listener;
    }

    public void setOnNetworkUnstableListener(OnNetworkUnstableListener listener) {
        this.networkUnstableListener = listener;
    }

    public void setVideoOpenDurationListener(OnVideoOpenDurationListener listener) {
        this.videoOpenDurationListener = listener;
    }

    public interface VideoSizeCallback {
        void onVideoSizeChanged(int videoWidth, int videoHeight);
    }

    /**
     * Adds no method; an instance of it can be passed to setVideoSizeCallback.
     */
    public interface OnVideoSizeChangedListener extends VideoSizeCallback {
    }

    public interface OnNetworkUnstableListener {
        void onNetworkUnstable();
    }

    public interface OnVideoOpenDurationListener {
        void onVideoOpenDuration(byte[] bytes);
    }
}
