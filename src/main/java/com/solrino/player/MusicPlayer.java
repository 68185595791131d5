/*
 * Plays one audio file path at a time through a lazily created android MediaPlayer and reports
 * each transition to a PlayerListener as an int code: 2 when preparation begins, 4 when playback
 * starts, 3 paused, 5 stopped, 6 released, 7 muted, 8 unmuted, and 1 when a non-looping track
 * finishes. play() resets the player, sets the source and prepares asynchronously, and the
 * prepared callback then starts playback, or pauses at once when auto-play is off. The path field
 * marks the current track: stop, completion and release clear it, and start() does nothing while
 * it is empty.
 */
package com.solrino.player;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.solrino.base.log.AppLog;

import java.io.IOException;

public class MusicPlayer {

    private static final String TAG = "MusicPlayDelegate";
    protected MediaPlayer player;
    /**
     * Set by play() and cleared by stop(), completion and release(); start() refuses to resume
     * while it is null or empty.
     */
    protected String path;
    protected PlayerListener listener;
    protected boolean looping;
    private boolean autoPlay = true;

    public MusicPlayer(boolean looping) {
        this.looping = looping;
    }

    public void play(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        this.path = path;
        if (player == null) {
            createPlayer();
        }
        if (player.isPlaying()) {
            player.stop();
        }
        try {
            // reset() returns the player to the idle state so setDataSource() is accepted again,
            // including after stop() or a finished track.
            player.reset();
            player.setDataSource(path);
            player.setLooping(looping);
            // Preparation runs in the background: code 2 is reported immediately, and playback
            // only begins in the OnPrepared callback, so isPlaying() stays false until then.
            player.prepareAsync();
            if (listener != null) {
                listener.onStateChanged(2);
            }
        } catch (IOException e) {
            AppLog.logLiveCommon(TAG, "play music exception,path :" + path + ", e :" + e.getMessage());
            e.printStackTrace();
        }
    }

    public void start() {
        if (!TextUtils.isEmpty(path)) {
            if (player != null && !player.isPlaying()) {
                player.start();
                if (listener != null) {
                    listener.onStateChanged(4);
                }
            }
        }
    }

    public void stop() {
        if (player == null) {
            return;
        }
        player.stop();
        path = null;
        if (listener != null) {
            listener.onStateChanged(5);
        }
    }

    public void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
            if (listener != null) {
                listener.onStateChanged(3);
            }
        }
    }

    /**
     * Pauses a playing track, or resumes the paused one.
     */
    public void togglePause() {
        if (isPlaying()) {
            pause();
        } else {
            start();
        }
    }

    public void release() {
        if (player == null) {
            return;
        }
        if (player.isPlaying()) {
            player.stop();
        }
        player.release();
        player = null;
        path = null;
        if (listener != null) {
            listener.onStateChanged(6);
        }
    }

    protected void createPlayer() {
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // With auto-play off the track is started and immediately paused through pause(),
                // so the listener receives 3 instead of 4 and a later start() or togglePause()
                // resumes it.
                player.start();
                if (!autoPlay) {
                    pause();
                } else if (listener != null) {
                    listener.onStateChanged(4);
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                AppLog.logLiveCommon(TAG, "play error, what:" + what + ", extra:" + extra + ", path :" + path);
                // Returning false marks the error as unhandled, after which MediaPlayer goes on to
                // invoke the completion listener.
                return false;
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                path = null;
                // path is cleared on every completion, but code 1 is sent only when looping is
                // off.
                if (listener != null && !looping) {
                    listener.onStateChanged(1);
                }
            }
        });
    }

    public void mute() {
        if (player == null) {
            return;
        }
        // 0 and 1 are the ends of MediaPlayer's volume scale, so mute and unmute switch between
        // silence and full level without remembering any earlier volume.
        player.setVolume(0, 0);
        if (listener != null) {
            listener.onStateChanged(7);
        }
    }

    public void unmute() {
        if (player == null) {
            return;
        }
        player.setVolume(1, 1);
        if (listener != null) {
            listener.onStateChanged(8);
        }
    }

    public void setPlayerListener(PlayerListener listener) {
        this.listener = listener;
    }

    public String getPlayingPath() {
        return path;
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }
}
