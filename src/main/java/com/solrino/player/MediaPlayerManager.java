/*
 * Keeps at most one android MediaPlayer alive for voice clips and broadcasts its state changes to
 * every registered listener. play first tears down the current player. Each callback checks that
 * its player is still the current one, and the prepared flag guards the calls MediaPlayer allows
 * only after preparation.
 */
package com.solrino.player;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.solrino.base.log.AppLog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One shared audio player for short voice clips. Listeners get the playback states: 1 preparing,
 * 2 playing, 3 failed, 4 finished or stopped.
 */
public class MediaPlayerManager {

    private static final String TAG = "MediaPlayerManager";

    public static final int STATE_PREPARING = 1;
    public static final int STATE_PLAYING = 2;
    public static final int STATE_ERROR = 3;
    public static final int STATE_STOPPED = 4;

    /**
     * Created lazily under the class lock in getInstance.
     */
    private static MediaPlayerManager instance;

    /**
     * Copy-on-write, so a listener may be added from inside a state callback without disturbing
     * the loop in notifyState.
     */
    private final List<PlayerListener> listeners = new CopyOnWriteArrayList<>();
    private MediaPlayer player;
    private boolean prepared;

    public static synchronized MediaPlayerManager getInstance() {
        if (instance == null) {
            instance = new MediaPlayerManager();
        }
        return instance;
    }

    public void addListener(PlayerListener listener) {
        // Null and duplicate listeners are ignored, so each listener hears each state once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Plays the clip; a clip that was playing is stopped first (its listeners get state 4).
     */
    public void play(String url) {
        // Null or empty urls do nothing and notify nothing.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // When no player exists, stop returns early. The first play therefore sends only state 1,
        // with no state 4 before it.
        stop();
        final MediaPlayer mediaPlayer = new MediaPlayer();
        player = mediaPlayer;
        prepared = false;
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Ignores a player that is no longer current, so a late callback cannot start a
                // clip that has already been replaced.
                if (mp != player) {
                    return;
                }
                prepared = true;
                mp.start();
                notifyState(STATE_PLAYING);
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mp == player) {
                    // The player is released before listeners are notified, so getCurrentPosition
                    // already returns 0 when they react.
                    release();
                    notifyState(STATE_STOPPED);
                }
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                AppLog.logLiveCommon(TAG, "play error what:" + what + " extra:" + extra);
                if (mp == player) {
                    release();
                    notifyState(STATE_ERROR);
                }
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            }
        });
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
            notifyState(STATE_PREPARING);
        } catch (Exception e) {
            AppLog.logLiveCommon(TAG, "play exception " + e.getMessage());
            // setDataSource can throw on a bad url. In that case listeners get state 3 without
            // ever having seen state 1.
            release();
            notifyState(STATE_ERROR);
        }
    }

    public void stop() {
        if (player == null) {
            return;
        }
        try {
            // isPlaying is called only once the player is prepared. The catch covers a player left
            // in an illegal state.
            if (prepared && player.isPlaying()) {
                player.stop();
            }
        } catch (IllegalStateException e) {
            AppLog.logLiveCommon(TAG, "stop exception " + e.getMessage());
        }
        release();
        notifyState(STATE_STOPPED);
    }

    public long getCurrentPosition() {
        // Returns 0 while idle or still preparing.
        if (player != null && prepared) {
            return player.getCurrentPosition();
        }
        return 0;
    }

    private void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
    }

    private void notifyState(int state) {
        for (PlayerListener listener : listeners) {
            listener.onPlaybackState(state);
        }
    }

    public interface PlayerListener {
        void onPlaybackState(int state);
    }
}
