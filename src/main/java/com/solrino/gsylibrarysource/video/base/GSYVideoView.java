/*
 * Holds one player view's play state and picture and links it to the single media player in
 * VideoPlayerManager. Only the view registered there as listener (its owner) reads position or
 * duration, pauses, seeks or hands over its surface; calls from other views are ignored.
 * prepareVideo tells the previous owner onCompletion, registers this view, adds a fresh
 * GSYTextureView and asks the manager to prepare the url. The manager's callbacks then move the
 * state: onPrepared starts playing, onInfo switches buffering, onError and completion end it. The
 * surface reaches the manager only when the texture becomes available, and is taken back when it
 * is destroyed.
 */
package com.solrino.gsylibrarysource.video.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.solrino.base.R;
import com.solrino.gsylibrarysource.VideoPlayerManager;
import com.solrino.gsylibrarysource.listener.VideoListener;
import com.solrino.gsylibrarysource.listener.VideoStateListener;
import com.solrino.gsylibrarysource.render.view.GSYTextureView;
import com.solrino.gsylibrarysource.utils.PlayerLogger;

/**
 * Base of the video player views: the play state, the picture (a GSYTextureView in the surface
 * container) and the link to the shared media player of VideoPlayerManager.
 */
public abstract class GSYVideoView extends FrameLayout implements com.solrino.gsylibrarysource.listener.VideoPlayerView, TextureView.SurfaceTextureListener {

    /**
     * isInPlayingState relies on this order: every value from PREPAREING up counts as in play
     * except AUTO_COMPLETE and ERROR.
     */
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PLAYING_BUFFERING_START = 3;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    /**
     * Public so copies of the view can take it over directly.
     */
    public int currentState = CURRENT_STATE_NORMAL;
    protected String url;
    protected boolean looping;
    protected boolean hasPlayed;
    protected boolean ifCurrentIsFullscreen;
    protected Bitmap pauseBitmap;
    /**
     * Replaced by a new texture view on each addTextureView call.
     */
    public GSYTextureView textureView;
    public ViewGroup surfaceContainer;
    protected Surface surface;
    public int baseRotation;
    public long seekOnStart;
    /**
     * -1 while no position has been set.
     */
    protected int playPosition = -1;
    protected String playTag = "";
    protected String videoTitle;
    public VideoListener videoListener;
    // state kept while the player buffers (-1 when not buffering)
    protected int backUpPlayingBufferState = -1;

    /**
     * A null flag counts as not fullscreen. init runs inside the constructor, before subclass
     * field initialisers, so an init override must not use fields its own class initialises.
     */
    public GSYVideoView(Context context, Boolean fullFlag) {
        super(context);
        ifCurrentIsFullscreen = fullFlag != null && fullFlag;
        init(context);
    }

    public GSYVideoView(Context context) {
        super(context);
        init(context);
    }

    public GSYVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public abstract int getLayoutId();

    /**
     * Inflates the layout and finds the surface container (made when the layout has none).
     */
    public void init(Context context) {
        // A layout id of 0 means the view is built in code only.
        if (getLayoutId() != 0) {
            LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        }
        surfaceContainer = findViewById(R.id.surface_container);
        if (surfaceContainer == null) {
            surfaceContainer = new FrameLayout(context);
            surfaceContainer.setId(R.id.surface_container);
            // Index 0 keeps the picture under every control added after it.
            addView(surfaceContainer, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void setUp(String url, boolean looping) {
        this.url = url;
        this.looping = looping;
        // Resets to the normal state; in the control subclass this also stops progress polling.
        setStateAndUi(CURRENT_STATE_NORMAL, "setUp");
    }

    public String getUrl() {
        return url;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    /**
     * Receives this view's playback events (set by VideoOptionBuilder).
     */
    public void setVideoListener(VideoListener videoListener) {
        this.videoListener = videoListener;
    }

    /**
     * Title and view go as extras with every VideoListener call.
     */
    protected Object[] eventObjects() {
        return new Object[]{videoTitle, this};
    }

    /**
     * Starts playing the url from the beginning (or from seekOnStart).
     */
    public void startPlayback() {
        // Only prepares; playing begins in onPrepared.
        prepareVideo();
    }

    public void prepareVideo() {
        VideoStateListener previous = VideoPlayerManager.getInstance().getListener();
        // One view owns the shared player at a time; the old owner goes back to normal and drops
        // its picture before this view takes over.
        if (previous != null && previous != this) {
            previous.onCompletion();
        }
        VideoPlayerManager.getInstance().setPlayerListener(this);
        // The texture view is made before preparing; its surface reaches the manager in
        // onSurfaceTextureAvailable once ready.
        addTextureView();
        VideoPlayerManager.getInstance().prepare(url, looping);
        setStateAndUi(CURRENT_STATE_PREPAREING, "prepareVideo");
        if (videoListener != null) {
            videoListener.onStartPrepared(url, eventObjects());
        }
    }

    protected void addTextureView() {
        // The old texture view is removed from whichever container holds it, so each view shows
        // only one.
        if (textureView != null && textureView.getParent() != null) {
            ((ViewGroup) textureView.getParent()).removeView(textureView);
        }
        textureView = new GSYTextureView(getContext());
        textureView.setSurfaceTextureListener(this);
        textureView.setRotationAngle(baseRotation);
        surfaceContainer.addView(textureView, new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public int getCurrentState() {
        return currentState;
    }

    /**
     * Sets the play state and shows its controls; the reason goes to the log.
     */
    public void setStateAndUi(int state, String reason) {
        PlayerLogger.log("setStateAndUi " + state + " " + reason + " " + this);
        // Only the state is stored here; subclasses show the controls for it.
        currentState = state;
        if (state == CURRENT_STATE_PLAYING) {
            // Once set, hasPlayed stays true; no state change here clears it.
            hasPlayed = true;
        }
    }

    public boolean isInPlayingState() {
        // PAUSE (5) and buffering (3) count as in play; NORMAL (0), AUTO_COMPLETE (6) and ERROR
        // (7) do not.
        return currentState >= CURRENT_STATE_PREPAREING && currentState != CURRENT_STATE_AUTO_COMPLETE
                && currentState != CURRENT_STATE_ERROR;
    }

    protected boolean isCurrentPlayer() {
        return VideoPlayerManager.getInstance().getListener() == this;
    }

    public int getCurrentPositionWhenPlaying() {
        // Read only in these three states and only by the owner; otherwise 0.
        if ((currentState == CURRENT_STATE_PLAYING || currentState == CURRENT_STATE_PAUSE
                || currentState == CURRENT_STATE_PLAYING_BUFFERING_START) && isCurrentPlayer()
                && VideoPlayerManager.getInstance().getMediaPlayer() != null) {
            return (int) VideoPlayerManager.getInstance().getMediaPlayer().getCurrentPosition();
        }
        return 0;
    }

    public int getDuration() {
        if (isCurrentPlayer() && VideoPlayerManager.getInstance().getMediaPlayer() != null) {
            return (int) VideoPlayerManager.getInstance().getMediaPlayer().getDuration();
        }
        return 0;
    }

    public void onVideoPause() {
        // Pauses only from PLAYING; a pause while buffering or preparing is ignored.
        if (currentState == CURRENT_STATE_PLAYING && isCurrentPlayer()
                && VideoPlayerManager.getInstance().getMediaPlayer() != null) {
            VideoPlayerManager.getInstance().getMediaPlayer().pause();
            setStateAndUi(CURRENT_STATE_PAUSE, "onVideoPause");
            if (videoListener != null) {
                videoListener.onClickStop(url, eventObjects());
            }
        }
    }

    public void onVideoResume() {
        // Resumes only from PAUSE, and only when this view owns the player.
        if (currentState == CURRENT_STATE_PAUSE && isCurrentPlayer()
                && VideoPlayerManager.getInstance().getMediaPlayer() != null) {
            VideoPlayerManager.getInstance().getMediaPlayer().start();
            setStateAndUi(CURRENT_STATE_PLAYING, "onVideoResume");
            if (videoListener != null) {
                videoListener.onClickResume(url, eventObjects());
            }
        }
    }

    /**
     * Position in ms; ignored when this view does not own the player.
     */
    public void seekTo(long position) {
        if (isCurrentPlayer() && VideoPlayerManager.getInstance().getMediaPlayer() != null) {
            VideoPlayerManager.getInstance().getMediaPlayer().seekTo(position);
        }
    }

    public void setSeekOnStart(long seekOnStart) {
        this.seekOnStart = seekOnStart;
    }

    /**
     * The video reached its end.
     */
    public void onPlaybackComplete() {
        // The state is set before the listener is told, so the listener sees AUTO_COMPLETE.
        setStateAndUi(CURRENT_STATE_AUTO_COMPLETE, "onPlaybackComplete");
        if (videoListener != null) {
            videoListener.onAutoComplete(url, eventObjects());
        }
        if (surfaceContainer != null && textureView != null) {
            // Removing the texture view drops the picture; its SurfaceTexture is then destroyed
            // and onSurfaceTextureDestroyed takes the display back.
            surfaceContainer.removeView(textureView);
        }
    }

    /**
     * Captures the current frame of the picture for the listener (nothing when there is no
     * picture).
     */
    public void taskShotPic(com.solrino.gsylibrarysource.listener.FrameCaptureListener listener) {
        // Needs a ready SurfaceTexture; getBitmap copies the frame shown now.
        if (listener != null && textureView != null && textureView.isAvailable()) {
            listener.onFrameCaptured(textureView.getBitmap());
        }
    }

    public int getPlayPosition() {
        return playPosition;
    }

    public void setPlayPosition(int playPosition) {
        this.playPosition = playPosition;
    }

    public String getPlayTag() {
        return playTag;
    }

    public void setPlayTag(String playTag) {
        this.playTag = playTag;
    }

    public boolean isIfCurrentIsFullscreen() {
        return ifCurrentIsFullscreen;
    }

    public void setIfCurrentIsFullscreen(boolean ifCurrentIsFullscreen) {
        this.ifCurrentIsFullscreen = ifCurrentIsFullscreen;
    }

    /**
     * Stops playback: the playing view goes back to its normal state and the player is released.
     * The reason goes to the log.
     */
    public static void releaseAllVideos(String reason) {
        PlayerLogger.log("releaseAllVideos " + reason);
        VideoStateListener listener = VideoPlayerManager.getInstance().getListener();
        if (listener != null) {
            // The owner hears onCompletion while still registered, then the registration is
            // cleared and the media player released.
            listener.onCompletion();
        }
        VideoPlayerManager.getInstance().setPlayerListener(null);
        VideoPlayerManager.getInstance().releaseMediaPlayer();
    }

    public static Activity getActivity(Context context) {
        Context current = context;
        // Walks down the ContextWrapper chain, so a themed wrapper around an activity still finds
        // it; an application context gives null.
        while (current instanceof ContextWrapper) {
            if (current instanceof Activity) {
                return (Activity) current;
            }
            current = ((ContextWrapper) current).getBaseContext();
        }
        return null;
    }

    @Override
    public void onPrepared() {
        // Ignores a prepared call unless this view still waits for it, as when it was reset
        // meanwhile.
        if (currentState != CURRENT_STATE_PREPAREING) {
            return;
        }
        if (VideoPlayerManager.getInstance().getMediaPlayer() != null) {
            VideoPlayerManager.getInstance().getMediaPlayer().start();
            // The start seek happens once and is cleared, so the next prepare starts from the
            // beginning.
            if (seekOnStart > 0) {
                VideoPlayerManager.getInstance().getMediaPlayer().seekTo(seekOnStart);
                seekOnStart = 0;
            }
        }
        setStateAndUi(CURRENT_STATE_PLAYING, "onPrepared");
        if (videoListener != null) {
            videoListener.onPrepared(url, eventObjects());
        }
    }

    @Override
    public void onAutoCompletion() {
        onPlaybackComplete();
    }

    /**
     * Another view took the player: this one goes back to its normal state.
     */
    @Override
    public void onCompletion() {
        setStateAndUi(CURRENT_STATE_NORMAL, "onCompletion");
        if (surfaceContainer != null && textureView != null) {
            surfaceContainer.removeView(textureView);
        }
    }

    @Override
    public void onBufferingUpdate(int percent) {
    }

    @Override
    public void onSeekComplete() {
    }

    @Override
    public void onError(int what, int extra) {
        setStateAndUi(CURRENT_STATE_ERROR, "onError " + what + " " + extra);
        // The media player is released on error; from ERROR the start button starts over through
        // startPlayback.
        VideoPlayerManager.getInstance().releaseMediaPlayer();
        if (videoListener != null) {
            videoListener.onPlayError(url, eventObjects());
        }
    }

    @Override
    public void onInfo(int what, int extra) {
        // what 701 while playing switches to buffering and 702 while buffering switches back;
        // other codes, or either code in any other state, change nothing.
        if (what == 701 && currentState == CURRENT_STATE_PLAYING) {
            setStateAndUi(CURRENT_STATE_PLAYING_BUFFERING_START, "onInfo buffering");
        } else if (what == 702 && currentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
            setStateAndUi(CURRENT_STATE_PLAYING, "onInfo buffered");
        }
    }

    @Override
    public void onVideoSizeChanged() {
        if (textureView != null) {
            // Sizes come from the manager, so this works for whichever view owns the player.
            textureView.setVideoSize(VideoPlayerManager.getInstance().getVideoWidth(),
                    VideoPlayerManager.getInstance().getVideoHeight());
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // A new Surface each time the texture becomes available; only the owner hands it to the
        // manager.
        surface = new Surface(surfaceTexture);
        if (isCurrentPlayer()) {
            VideoPlayerManager.getInstance().setDisplay(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Only the owner clears the display, so a view losing its texture cannot blank another
        // view's picture.
        if (isCurrentPlayer()) {
            VideoPlayerManager.getInstance().setDisplay(null);
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        // Returning true tells the TextureView to release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
