/*
 * Plays one background-music track at a time through a single MediaPlayer, returning 0 on success
 * and -1 on failure. playBgMusic always stops and releases any earlier player before building a
 * new one. The last volume set is kept in bgVolume, so it carries over to the next track. pause,
 * resume and volume act only on the current player, and release just stops it.
 */
package com.solrino.room.core.audio;

import android.media.MediaPlayer;

import com.solrino.base.log.AppLog;

/**
 * 虚拟人直播时的背景音乐播放。各方法返回0表示成功，-1表示失败.
 */
public class AudioEngine {

    private static final String TAG = "AudioEngine";

    private MediaPlayer bgPlayer;
    /**
     * Always within 0..1 and applied to both channels, including players created later.
     */
    private float bgVolume = 1f;

    public int playBgMusic(String path) {
        stopBgMusic();
        try {
            MediaPlayer player = new MediaPlayer();
            player.setDataSource(path);
            player.setVolume(bgVolume, bgVolume);
            // If setDataSource, prepare or start throws, bgPlayer stays null, so later pause,
            // resume and stop calls return -1.
            player.prepare();
            player.start();
            bgPlayer = player;
            return 0;
        } catch (Exception e) {
            AppLog.logLiveCommon(TAG, "playBgMusic failed: " + e);
            return -1;
        }
    }

    public int stopBgMusic() {
        if (bgPlayer == null) {
            // Here -1 only means no player exists.
            return -1;
        }
        try {
            // stop throws IllegalStateException in some player states; it is swallowed so that
            // release still runs.
            bgPlayer.stop();
        } catch (IllegalStateException ignored) {
        }
        bgPlayer.release();
        bgPlayer = null;
        return 0;
    }

    public int pauseBgMusic() {
        // Returns -1 when the player is already paused; resumeBgMusic does not check isPlaying.
        if (bgPlayer == null || !bgPlayer.isPlaying()) {
            return -1;
        }
        bgPlayer.pause();
        return 0;
    }

    public int resumeBgMusic() {
        if (bgPlayer == null) {
            return -1;
        }
        bgPlayer.start();
        return 0;
    }

    /**
     * @param volume 0到1
     */
    public int setBgMusicVolume(float volume) {
        // Example: 1.5 becomes 1 and -0.2 becomes 0.
        bgVolume = Math.max(0f, Math.min(1f, volume));
        if (bgPlayer != null) {
            bgPlayer.setVolume(bgVolume, bgVolume);
        }
        return 0;
    }

    public void release() {
        stopBgMusic();
    }
}
