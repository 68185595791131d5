/*
 * Keeps one process-wide audio player that plays one URL at a time and tracks its own state with
 * the STATE_ constants. play() hands the URL to the UXAudioPlayer and sets LOADING. The prepared
 * callback then starts playback and sets PLAYING, unless pause() has set PAUSED in the meantime,
 * in which case resume() starts it later. Completion and error set COMPLETED and ERROR, an error
 * also releases the player, and these callbacks report each change to the single listener. The
 * object and its player are created on the first getInstance() call.
 */
package com.solrino.player;

import android.text.TextUtils;

import com.solrino.base.AppManager;
import com.solrino.base.log.AppLog;
import com.solrino.base.storage.StoragePaths;

import tv.danmaku.uxijk.media.player.IMediaPlayer;

/**
 * 播放音频
 */
public class VoicePlayer {
    public static final int STATE_IDLE = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_PLAYING = 2;
    public static final int STATE_ERROR = 3;
    public static final int STATE_COMPLETED = 4;
    public static final int STATE_PAUSED = 5;
    private static final String TAG = "UXAudioPlayerManager";
    private static VoicePlayer instance;
    private UXAudioPlayer player;
    /**
     * Written both by the public methods and by the player callbacks; stop() leaves it unchanged.
     */
    private int state = 0;
    private String currentUrl;
    private VoicePlayerListener stateListener;

    private VoicePlayer() {
        initPlayer();
    }

    public static synchronized VoicePlayer getInstance() {
        if (instance == null) {
            instance = new VoicePlayer();
        }
        return instance;
    }

    private void initPlayer() {
        player = new UXAudioPlayer(AppManager.getInstance().getContext());
        player.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                // A pause() during loading sets PAUSED, so preparation finishes without starting,
                // and resume() starts playback later.
                if (state == STATE_PAUSED) {
                    return;
                }
                player.start();
                state = STATE_PLAYING;
                AppLog.logLiveCommon(TAG, "audio music onPrepared");
                if (stateListener != null) {
                    stateListener.onStateChanged(state);
                }
            }
        });

        player.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                state = STATE_COMPLETED;
                AppLog.logLiveCommon(TAG, "audio music onCompletion");
                if (stateListener != null) {
                    stateListener.onStateChanged(state);
                }
            }
        });

        player.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                state = STATE_ERROR;
                AppLog.logLiveCommon(TAG, "audio music onError");
                player.releasePlayer();
                if (stateListener != null) {
                    stateListener.onStateChanged(state);
                }
                return false;
            }
        });
        player.setLogPath(StoragePaths.getUgoLogDir());
    }

    public void play(String url) {
        if (player != null) {
            // Replaying the URL that is already playing restarts it from zero instead of reloading
            // it: stop() pauses and seeks to 0, start() plays again, and state stays PLAYING.
            if (state == STATE_PLAYING) {
                if (!TextUtils.isEmpty(currentUrl) && TextUtils.equals(currentUrl, url)) {
                    stop();
                    player.start();
                    return;
                }
                // Switching URLs pauses the current one first; PAUSED is then overwritten with
                // LOADING below, so the prepared callback starts the new source.
                pause();
            }
            currentUrl = url;
            player.setVideoPath(url, 5);
            state = STATE_LOADING;
        }
    }

    public void release() {
        if (player != null) {
            // State returns to IDLE while the player field keeps the same object, so the listeners
            // attached in initPlayer stay set on it.
            player.setForceStop(true);
            player.stopPlayback();
            player.releasePlayer();
            state = STATE_IDLE;
        }
    }

    public void stop() {
        if (player != null) {
            player.pause();
            player.seekTo(0);
        }
    }

    public void pause() {
        if (player != null) {
            player.pause();
            state = STATE_PAUSED;
        }
    }

    public long getCurrentPosition() {
        if (player != null) {
            return player.getCurrentPosition();
        }
        return 0l;
    }

    public void setStateListener(VoicePlayerListener stateListener) {
        this.stateListener = stateListener;
    }

    /**
     * Acts only in PAUSED; after COMPLETED or ERROR nothing happens and play() has to be called
     * again.
     */
    public void resume() {
        if (player != null && state == STATE_PAUSED) {
            state = STATE_PLAYING;
            player.start();
        }
    }

    public boolean isPlaying() {
        if (player != null) {
            return player.isPlaying();
        }
        return false;
    }

    public void setVolume(float volume) {
        if (player != null) {
            player.setVolume(volume, volume);
        }
    }

    public int getState() {
        return state;
    }

    /**
     * Called only from the prepared, completion and error callbacks; state changes made by play,
     * pause, resume and release are not reported.
     */
    public interface VoicePlayerListener {
        public void onStateChanged(int state);
    }

    /**
     * Alias for getState(); setListener and setPlayerListener below likewise both replace the one
     * state listener.
     */
    public int getPlayState() {
        return getState();
    }

    public void setListener(VoicePlayerListener listener) {
        setStateListener(listener);
    }

    public void setPlayerListener(VoicePlayerListener listener) {
        setStateListener(listener);
    }
}
