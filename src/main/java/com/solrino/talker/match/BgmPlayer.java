/*
 * Plays one audio URL at a time through a lazily created MediaPlayer, which each play() resets and
 * reuses until release() discards it. play() wraps the given listener in error, prepared and
 * completion callbacks, rewrites the URL through HttpDnsManager when that is enabled, and prepares
 * asynchronously. Playback starts in the prepared callback when auto is true; otherwise it waits
 * for start(). Listeners are held weakly, so callbacks stop once the caller's listener is
 * collected.
 */
package com.solrino.talker.match;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;

import com.solrino.base.AppManager;
import com.solrino.base.network.dns.HttpDnsManager;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Unlike AudioPlayer, the listeners are rebound on every play(), so each call's listener and auto
 * flag apply. This class has no volume ramp.
 */
public class BgmPlayer {

    private static final String TAG = BgmPlayer.class.getSimpleName();

    private MediaPlayer player;
    /**
     * Holds the URL actually passed to setDataSource, that is, after any DNS rewrite.
     */
    private String path;

    public void play(String path, boolean auto, BgmPlayerListener listener) {
        if (player == null) {
            player = createPlayer(AppManager.getInstance().getContext());
        } else {
            try {
                // reset() is guarded so that an exception from a player in a bad state does not
                // stop the new source from being set.
                player.reset();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.path = path;
        try {
            player.setOnErrorListener(new VoiceErrorListener(listener));
            player.setOnPreparedListener(new VoicePreparedListener(auto, listener));
            player.setOnCompletionListener(new VoiceCompletionListener(listener));
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // When HTTP DNS is enabled, the URL is replaced by the manager's rewritten form before
            // it reaches the player.
            if (HttpDnsManager.getInstance().isDnsEnabled()) {
                this.path = HttpDnsManager.getInstance().rewriteUri(this.path);
            }
            player.setDataSource(this.path);
            player.prepareAsync();
        } catch (Exception e) {
            // Any exception from listener setup, the rewrite or setDataSource is printed and
            // swallowed; prepareAsync is then skipped and no callback fires.
            e.printStackTrace();
        }
    }

    /**
     * A stopped MediaPlayer must be prepared again before start() works, and only play() prepares,
     * so playback after stop() goes through play().
     */
    public void stop() {
        if (player != null) {
            player.stop();
        }
    }

    public void pause() {
        if (player != null) {
            player.pause();
        }
    }

    /**
     * Starts or resumes a prepared player, for example after a play() with auto false once
     * onPlayStart has fired, or after pause().
     */
    public void start() {
        if (player != null) {
            player.start();
        }
    }

    /**
     * Returns false when no player exists, such as before the first play() or after release().
     */
    public boolean isPlaying() {
        if (player != null) {
            return player.isPlaying();
        }
        return false;
    }

    public void mute() {
        if (player != null) {
            player.setVolume(0, 0);
        }
    }

    public void release() {
        if (player != null) {
            player.release();
            path = "";
            // Nulling the field makes the next play() create a new MediaPlayer.
            player = null;
        }
    }

    public void setVolume(float volume) {
        if (player != null) {
            player.setVolume(volume, volume);
        }
    }

    // Attaches a subtitle controller with a handler to the player via reflection; failures are ignored.
    private MediaPlayer createPlayer(Context context) {
        MediaPlayer mediaPlayer = new MediaPlayer();
        // Reflection runs only on API 19 and above; on any failure the player is returned without
        // a subtitle controller.
        if (Build.VERSION.SDK_INT >= 19) {
            try {
                Class<?> clazzMediaTimeProvider = Class.forName("android.media.MediaTimeProvider");
                Class<?> clazzSubtitleController = Class.forName("android.media.SubtitleController");
                Class<?> clazzSubtitleControllerAnchor =
                        Class.forName("android.media.SubtitleController$Anchor");
                Class<?> clazzSubtitleControllerListener =
                        Class.forName("android.media.SubtitleController$Listener");
                Constructor constructor =
                        clazzSubtitleController.getConstructor(
                                new Class[] {
                                    Context.class,
                                    clazzMediaTimeProvider,
                                    clazzSubtitleControllerListener
                                });
                Object subtitleInstance =
                        constructor.newInstance(context, null, null);
                Field f = clazzSubtitleController.getDeclaredField("mHandler");
                f.setAccessible(true);
                try {
                    // new Handler() uses the current thread's Looper; on a thread without one it
                    // throws, and the outer catch lets the bare player be returned.
                    f.set(subtitleInstance, new Handler());
                } catch (IllegalAccessException e) {
                    return mediaPlayer;
                } finally {
                    f.setAccessible(false);
                }
                Method setSubtitleAnchor =
                        mediaPlayer
                                .getClass()
                                .getMethod("setSubtitleAnchor", clazzSubtitleController, clazzSubtitleControllerAnchor);
                // The player receives the controller with a null anchor.
                setSubtitleAnchor.invoke(mediaPlayer, subtitleInstance, null);
            } catch (Exception e) {
            }
        }
        return mediaPlayer;
    }

    private static class VoiceCompletionListener
            implements MediaPlayer.OnCompletionListener {
        private WeakReference<BgmPlayerListener> listenerRef;

        public VoiceCompletionListener(BgmPlayerListener listener) {
            listenerRef = new WeakReference<>(listener);
        }

        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            if (listenerRef != null && listenerRef.get() != null) {
                // Completion is reported to the listener as onPlayStopped.
                listenerRef.get().onPlayStopped(mediaPlayer);
            }
        }
    }

    private static class VoiceErrorListener
            implements MediaPlayer.OnErrorListener {
        private WeakReference<BgmPlayerListener> listenerRef;

        public VoiceErrorListener(BgmPlayerListener listener) {
            listenerRef = new WeakReference<>(listener);
        }

        @Override
        public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
            if (listenerRef != null && listenerRef.get() != null) {
                // Errors are reported through onPlayProgress with MediaPlayer's what and extra
                // codes.
                listenerRef.get().onPlayProgress(mediaPlayer, what, extra);
            }

            // Reset and then return false: MediaPlayer treats the error as unhandled and also
            // calls the completion listener, so onPlayStopped follows onPlayProgress.
            mediaPlayer.reset();
            return false;
        }
    }

    private static class VoicePreparedListener
            implements MediaPlayer.OnPreparedListener {
        private WeakReference<BgmPlayerListener> listenerRef;

        private boolean autoStart;

        public VoicePreparedListener(boolean autoStart, BgmPlayerListener listener) {
            this.autoStart = autoStart;
            listenerRef = new WeakReference<>(listener);
        }

        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
            if (listenerRef != null && listenerRef.get() != null) {
                // onPlayStart fires when preparation finishes, before start() and whether or not
                // auto is set.
                listenerRef.get().onPlayStart(mediaPlayer);
            }
            if (autoStart) {
                mediaPlayer.start();
            }
        }
    }

    /**
     * Held weakly by the wrappers; callers must keep their own reference for the callbacks to
     * arrive.
     */
    public interface BgmPlayerListener {

        void onPlayStart(MediaPlayer mediaPlayer);

        void onPlayProgress(MediaPlayer mediaPlayer, int what, int extra);

        void onPlayStopped(MediaPlayer mediaPlayer);
    }
}
