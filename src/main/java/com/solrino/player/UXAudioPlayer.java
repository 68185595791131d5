/*
 * Plays one path through an IMediaPlayer while tracking two states: currentState, what the player
 * is doing, and targetState, what the caller asked for. Calls made before preparation only record
 * the target or a pending seek, and the prepared callback applies them. Each new path creates a
 * fresh player in openVideo, which releases the old one but keeps the target. The internal
 * listeners update the states before forwarding each event to the listener set on this view.
 */
package com.solrino.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.MediaController;

import com.solrino.base.log.AppLog;

import tv.danmaku.uxijk.media.player.IMediaPlayer;

/**
 * A player without a picture: it holds one IMediaPlayer, made by PlayerFactory for the player type
 * given with the path, and forwards its events to the listeners set on this view.
 */
public class UXAudioPlayer extends FrameLayout implements MediaController.MediaPlayerControl {

    private static final String TAG = "UXAudioPlayer";

    /**
     * The states run idle, preparing, prepared, then playing, paused or completed. Error can be
     * entered from preparing or from any later state.
     */
    protected static final int STATE_ERROR = -1;
    protected static final int STATE_IDLE = 0;
    protected static final int STATE_PREPARING = 1;
    protected static final int STATE_PREPARED = 2;
    protected static final int STATE_PLAYING = 3;
    protected static final int STATE_PAUSED = 4;
    protected static final int STATE_PLAYBACK_COMPLETED = 5;

    protected IMediaPlayer mediaPlayer;
    protected String path;
    protected int playerType;
    protected int currentState = STATE_IDLE;
    protected int targetState = STATE_IDLE;
    /**
     * Milliseconds to seek to once prepared. 0 means no seek is pending.
     */
    protected int seekWhenPrepared;
    /**
     * The last percent from the buffering callback, reset to 0 for each new player.
     */
    protected int bufferPercentage;
    protected String logPath;
    /**
     * Set by setForceStop and cleared by setVideoPath. While it is true, start does nothing at
     * all, not even recording the target.
     */
    protected boolean forceStop;

    protected IMediaPlayer.OnPreparedListener onPreparedListener;
    protected IMediaPlayer.OnCompletionListener onCompletionListener;
    protected IMediaPlayer.OnErrorListener onErrorListener;
    protected IMediaPlayer.OnInfoListener onInfoListener;

    public UXAudioPlayer(Context context) {
        super(context);
    }

    public UXAudioPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Opens the path with a new player of the given type (PlayerFactory types).
     */
    public void setVideoPath(String path, int playerType) {
        this.path = path;
        this.playerType = playerType;
        this.seekWhenPrepared = 0;
        // A new path lifts any forced stop but keeps targetState. If start was called earlier, the
        // new clip starts by itself once prepared.
        this.forceStop = false;
        openVideo();
    }

    protected IMediaPlayer createPlayer() {
        return PlayerFactory.createPlayer(playerType);
    }

    protected void openVideo() {
        if (path == null) {
            return;
        }
        // Passing false keeps targetState, so a play request survives the switch to the new
        // player.
        releasePlayer(false);
        try {
            mediaPlayer = createPlayer();
            // Applies a log path that was set before this player existed.
            if (logPath != null) {
                mediaPlayer.setLogPath(logPath);
            }
            // The listeners are bound before prepareAsync, so no early callback is missed.
            bindListeners(mediaPlayer);
            bufferPercentage = 0;
            mediaPlayer.setDataSource(path);
            onPlayerCreated(mediaPlayer);
            mediaPlayer.setScreenOnWhilePlaying(true);
            mediaPlayer.prepareAsync();
            // Only currentState changes here. targetState stays as the caller set it.
            currentState = STATE_PREPARING;
        } catch (Exception e) {
            AppLog.logLiveCommon(TAG, "open failed, path :" + path + ", e :" + e.getMessage());
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;
            if (onErrorListener != null) {
                // mediaPlayer is null here if createPlayer itself threw, because
                // releasePlayer(false) cleared it earlier.
                onErrorListener.onError(mediaPlayer, IMediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    /**
     * Called after the data source is set, before preparing: the video view attaches its surface.
     */
    protected void onPlayerCreated(IMediaPlayer player) {
    }

    protected void bindListeners(IMediaPlayer player) {
        player.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                currentState = STATE_PREPARED;
                // The outside listener runs while the state is PREPARED and before the pending
                // seek or start, so it may call start or seekTo itself.
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(mp);
                }
                if (seekWhenPrepared != 0) {
                    // The state is PREPARED now, so seekTo performs the seek and clears the
                    // pending value. For example, seekTo(5000) while preparing stores 5000, and
                    // here the player jumps to 5s.
                    seekTo(seekWhenPrepared);
                }
                if (targetState == STATE_PLAYING) {
                    // start checks forceStop, so a forced stop still overrides an earlier play
                    // request.
                    start();
                }
            }
        });
        player.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                currentState = STATE_PLAYBACK_COMPLETED;
                targetState = STATE_PLAYBACK_COMPLETED;
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion(mp);
                }
            }
        });
        player.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                currentState = STATE_ERROR;
                targetState = STATE_ERROR;
                if (onErrorListener != null) {
                    return onErrorListener.onError(mp, what, extra);
                }
                // Without an outside listener, the error counts as handled.
                return true;
            }
        });
        player.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                if (onInfoListener != null) {
                    return onInfoListener.onInfo(mp, what, extra);
                }
                return true;
            }
        });
        player.setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(IMediaPlayer mp, int percent) {
                bufferPercentage = percent;
            }
        });
    }

    protected boolean isInPlaybackState() {
        // True for prepared, playing, paused and completed, the states in which start, pause, seek
        // and position calls are passed to the player.
        return mediaPlayer != null && currentState != STATE_ERROR && currentState != STATE_IDLE
                && currentState != STATE_PREPARING;
    }

    @Override
    public void start() {
        if (forceStop) {
            return;
        }
        if (isInPlaybackState()) {
            mediaPlayer.start();
            currentState = STATE_PLAYING;
        }
        // Set even when the player is not ready, so that onPrepared starts playback later.
        targetState = STATE_PLAYING;
    }

    @Override
    public void pause() {
        if (isInPlaybackState() && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            currentState = STATE_PAUSED;
        }
        // Recorded even when nothing is playing, which cancels an earlier start request before
        // preparation finishes.
        targetState = STATE_PAUSED;
    }

    @Override
    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            mediaPlayer.seekTo(msec);
            seekWhenPrepared = 0;
        } else {
            seekWhenPrepared = msec;
        }
    }

    @Override
    public int getDuration() {
        if (isInPlaybackState()) {
            return (int) mediaPlayer.getDuration();
        }
        // Returns -1 while no duration is known yet.
        return -1;
    }

    @Override
    public int getCurrentPosition() {
        if (isInPlaybackState()) {
            return (int) mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public boolean isPlaying() {
        return isInPlaybackState() && mediaPlayer.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        // Returns 0 when there is no player, rather than a stale percentage.
        return mediaPlayer != null ? bufferPercentage : 0;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }

    public void setVolume(float left, float right) {
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(left, right);
        }
    }

    public void stopPlayback() {
        if (mediaPlayer != null) {
            // Stops, releases and returns both states to idle. A later start only records the
            // target, and playback begins once a new path is opened.
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            currentState = STATE_IDLE;
            targetState = STATE_IDLE;
        }
    }

    public void releasePlayer() {
        releasePlayer(true);
    }

    /**
     * Releases the player; clearTarget also forgets that playback was asked for.
     */
    public void releasePlayer(boolean clearTarget) {
        if (mediaPlayer != null) {
            // Reset comes before release. Both states change only when a player existed, so with
            // no player the target is untouched even if clearTarget is true.
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            currentState = STATE_IDLE;
            if (clearTarget) {
                targetState = STATE_IDLE;
            }
        }
    }

    /**
     * A forced stop keeps start() from restarting playback until a new path is set.
     */
    public void setForceStop(boolean forceStop) {
        this.forceStop = forceStop;
    }

    public void setLogPath(String logPath) {
        this.logPath = logPath;
        // Applied to the current player too, and openVideo applies it again to each new one.
        if (mediaPlayer != null) {
            mediaPlayer.setLogPath(logPath);
        }
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        this.onPreparedListener = listener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        this.onCompletionListener = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        this.onErrorListener = listener;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        this.onInfoListener = listener;
    }
}
