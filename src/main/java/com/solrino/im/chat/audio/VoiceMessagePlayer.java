/*
 * Plays voice-message audio from a path or URI string through one static MediaPlayer shared by all
 * callers. play() creates the player on first use or resets the existing one, optionally rewrites
 * the path through HttpDnsManager, and prepares asynchronously. The prepared callback starts
 * playback. pause() and resume() track the paused flag, and stop() halts playback but keeps the
 * player. release() or stopIfSameSource() drop the player, so the next play() builds a new one
 * with new listeners.
 */
package com.solrino.im.chat.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.solrino.base.network.dns.HttpDnsManager;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class VoiceMessagePlayer {

    /**
     * Shared by every caller with no synchronization; each static method reads or replaces it.
     */
    private static MediaPlayer player;
    public static boolean paused;
    /**
     * Holds the string actually given to setDataSource, which is the rewritten one when
     * HttpDnsManager has DNS enabled. stopIfSameSource compares against this value.
     */
    private static String currentPath;

    public static void play(Context context, String path, final PlayerListener listener) {
        // Listeners are attached only when the player is created. The listener passed to this
        // first play() keeps receiving callbacks for later clips until release() or
        // stopIfSameSource() discards the player.
        if (player == null) {
            player = createPlayer(context);
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    if (listener != null) {
                        listener.onError(mp, what, extra);
                    }
                    player.reset();
                    return false;
                }
            });
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (listener != null) {
                        listener.onPrepared(mp);
                    }
                    mp.start();
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (listener != null) {
                        listener.onCompletion(mp);
                    }
                }
            });
        } else {
            // reset returns the player to the idle state, which setDataSource requires before
            // taking a new clip.
            player.reset();
        }
        paused = false;
        currentPath = path;

        try {
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            if (HttpDnsManager.getInstance().isDnsEnabled()) {
                currentPath = HttpDnsManager.getInstance().rewriteUri(currentPath);
            }
            player.setDataSource(currentPath);
            // prepareAsync returns at once, and playback starts in the prepared listener. An
            // IOException from setDataSource is only printed, so the listener gets no callback for
            // it.
            player.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * paused is set only if something was playing, so resume() does nothing after pause() on an
     * idle player.
     */
    public static void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
            paused = true;
        }
    }

    public static void resume() {
        if (player != null && paused) {
            player.start();
            paused = false;
        }
    }

    public static void release() {
        if (player != null) {
            player.release();
            currentPath = "";
            player = null;
        }
    }

    /**
     * Stops the clip that plays; the player is kept and the next play() resets it.
     */
    public static void stop() {
        if (player != null && player.isPlaying()) {
            player.stop();
        }
        paused = false;
    }

    public static boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    /**
     * path must equal currentPath, which may be the DNS-rewritten form. currentPath and paused are
     * left unchanged when the player is dropped.
     */
    public static void stopIfSameSource(String path) {
        if (!TextUtils.isEmpty(currentPath)
                && !TextUtils.isEmpty(path) && currentPath.equals(path)) {
            if (player != null) {
                player.release();
                player = null;
            }
        }
    }

    public interface PlayerListener {
        void onPrepared(MediaPlayer mp);

        void onCompletion(MediaPlayer mp);

        void onError(MediaPlayer mp, int what, int extra);
    }

    /**
     * Below API 19 the plain player is returned as is. Otherwise it builds a hidden
     * SubtitleController, sets its mHandler to a Handler on the calling thread's Looper and
     * anchors it to the player. Any reflection failure, including from new Handler(), is swallowed
     * and the player is still returned.
     */
    static MediaPlayer createPlayer(Context context) {
        MediaPlayer mp = new MediaPlayer();
        if (Build.VERSION.SDK_INT < 19) {
            return mp;
        }
        // Attach a subtitle controller through reflection so the player has a usable handler
        try {
            Class<?> cMediaTimeProvider = Class.forName("android.media.MediaTimeProvider");
            Class<?> cSubtitleController = Class.forName("android.media.SubtitleController");
            Class<?> iSubtitleControllerAnchor = Class.forName("android.media.SubtitleController$Anchor");
            Class<?> iSubtitleControllerListener = Class.forName("android.media.SubtitleController$Listener");

            Constructor<?> constructor = cSubtitleController.getConstructor(new Class[]{Context.class, cMediaTimeProvider, iSubtitleControllerListener});

            Object subtitleInstance = constructor.newInstance(context, null, null);

            Field f = cSubtitleController.getDeclaredField("mHandler");

            f.setAccessible(true);
            try {
                f.set(subtitleInstance, new Handler());
            } catch (IllegalAccessException e) {
                return mp;
            } finally {
                // Restores the field's access flag whether or not the set succeeded.
                f.setAccessible(false);
            }

            Method setSubtitleAnchor = mp.getClass().getMethod("setSubtitleAnchor", cSubtitleController, iSubtitleControllerAnchor);

            setSubtitleAnchor.invoke(mp, subtitleInstance, null);
        } catch (Exception e) {
        }
        return mp;
    }
}
