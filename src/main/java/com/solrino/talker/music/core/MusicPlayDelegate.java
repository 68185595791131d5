/*
 * Wraps one lazily created MediaPlayer that plays a local path, optionally looping, and reports
 * changes to a MusicPlayCallback as numeric state codes. play builds the player if needed, resets
 * it and prepares asynchronously, and the prepared listener starts playback only when autoPlay is
 * set. currentPath holds the loaded path and is cleared by stop, release and completion, and
 * resume does nothing while it is empty. release frees the player, and the next play builds a new
 * one.
 */
package com.solrino.talker.music.core;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.solrino.base.log.AppLog;

import java.io.IOException;

public class MusicPlayDelegate {

    private static final String TAG = "MusicPlayDelegate";

    /**
     * Fixed at construction and applied on every play; when true, the completion listener does not
     * report code 1.
     */
    private boolean looping;
    private MediaPlayer mediaPlayer;
    private String currentPath;
    private MusicPlayCallback listener;
    /**
     * Read when preparation finishes, so it must be set before then to affect the current play.
     */
    private boolean autoPlay;

    public MusicPlayDelegate(boolean looping) {
        this.looping = looping;
    }

    public void play(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }

        // Stored before preparation, so it stays set even if setDataSource throws below.
        this.currentPath = path;
        if (mediaPlayer == null) {
            initPlayer();
        }
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }

        try {
            // reset returns the player to its idle state, which setDataSource needs whether the
            // player was stopped, paused or completed.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(path);
            mediaPlayer.setLooping(looping);
            // prepareAsync returns at once, so code 2 is reported before preparation has finished.
            mediaPlayer.prepareAsync();
            if (listener != null) {
                listener.onPlayStateChanged(2);
            }
        } catch (IOException e) {
            // An IOException is logged and swallowed, and no state code is reported.
            AppLog.logLiveCommon(TAG, "play music exception,path :" + path + ", e :" + e.getMessage());
            e.printStackTrace();
        }
    }

    public void resume() {
        if (!TextUtils.isEmpty(currentPath) && mediaPlayer != null && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            if (listener != null) {
                listener.onPlayStateChanged(4);
            }
        }
    }

    public void stop() {
        if (mediaPlayer == null) {
            return;
        }

        // The player is kept, so a later play resets and reuses it; clearing currentPath makes
        // resume a no-op until then.
        mediaPlayer.stop();
        this.currentPath = null;
        if (listener != null) {
            listener.onPlayStateChanged(5);
        }
    }

    public void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            if (listener != null) {
                listener.onPlayStateChanged(3);
            }
        }
    }

    public void release() {
        if (mediaPlayer == null) {
            return;
        }

        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        // Nulling the field makes the next play build a fresh player and makes isPlaying return
        // false.
        mediaPlayer.release();
        this.mediaPlayer = null;
        this.currentPath = null;
        if (listener != null) {
            listener.onPlayStateChanged(6);
        }
    }

    private void initPlayer() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                if (autoPlay) {
                    MusicPlayDelegate.this.mediaPlayer.start();
                }
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                AppLog.logLiveCommon(TAG, "play error, what:" + what + ", extra:" + extra + ", path :" + currentPath);
                // Returning false tells MediaPlayer the error was not handled, so it then calls
                // the completion listener below, which clears currentPath.
                return false;
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                currentPath = null;
                if (listener != null && !looping) {
                    listener.onPlayStateChanged(1);
                }
            }
        });
    }

    /**
     * Needs a player, so call it only after play and before release; reports code 7.
     */
    public void mute() {
        mediaPlayer.setVolume(0f, 0f);
        if (listener != null) {
            listener.onPlayStateChanged(7);
        }
    }

    public void unmute() {
        mediaPlayer.setVolume(1.0f, 1.0f);
        if (listener != null) {
            listener.onPlayStateChanged(8);
        }
    }

    public void lowerVolumeForDucking() {
        // Sets both channels to 0.3 and reports code 8, as unmute does.
        mediaPlayer.setVolume(0.3f, 0.3f);
        if (listener != null) {
            listener.onPlayStateChanged(8);
        }
    }

    public void setListener(MusicPlayCallback listener) {
        this.listener = listener;
    }

    public boolean hasListener() {
        return this.listener != null;
    }

    public String getCurrentPath() {
        return currentPath;
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }
}
