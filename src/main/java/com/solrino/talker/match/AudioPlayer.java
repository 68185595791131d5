/*
 * Plays one audio path at a time through a single lazily created MediaPlayer, which each play()
 * resets and reuses until release() frees it. play() sets the data source and prepares
 * asynchronously; the prepared callback notifies the listener and starts playback only when
 * autoStart was set. Callbacks reach the caller through weakly held AudioPlayerListener wrappers.
 * Volume can be set directly or ramped by one ValueAnimator, which both fadeVolume() and release()
 * cancel before replacing it or freeing the player.
 */
package com.solrino.talker.match;

import android.animation.ValueAnimator;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.view.animation.LinearInterpolator;

import com.solrino.base.AppManager;
import com.solrino.base.log.AppLog;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class AudioPlayer {

    private static final String TAG = AudioPlayer.class.getSimpleName();

    /**
     * Null until the first play() and again after release(); every control method does nothing
     * while it is null.
     */
    private MediaPlayer player;
    private String path;
    /**
     * At most one ramp is kept, so two animators never write the volume at the same time.
     */
    private ValueAnimator volumeAnimator;

    public void play(String path, boolean autoStart, AudioPlayerListener listener) {
        // Listeners are attached only when the player is created, so later calls keep the listener
        // and autoStart passed on the first call until release().
        if (player == null) {
            player = createPlayer(AppManager.getInstance().getContext());
            player.setOnErrorListener(new BgmErrorListener(listener));
            player.setOnPreparedListener(new BgmPreparedListener(autoStart, listener));
            player.setOnCompletionListener(new BgmCompletionListener(listener));
        } else {
            // Returns a reused player to the idle state, which MediaPlayer requires before
            // setDataSource can be called again.
            player.reset();
        }
        this.path = path;
        try {
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setDataSource(path);
            // Preparation finishes in a callback; the prepared listener, not this method, decides
            // whether playback starts.
            player.prepareAsync();
        } catch (IOException e) {
            // Only IOException is caught here; when it occurs, prepareAsync is never reached and
            // no listener callback fires.
            e.printStackTrace();
        }
    }

    public void pause() {
        if (player != null) {
            player.pause();
        }
    }

    public void resume() {
        if (player != null) {
            player.start();
        }
    }

    public void mute() {
        if (player != null) {
            player.setVolume(0, 0);
        }
    }

    /**
     * Ramps the volume linearly from start to end over duration milliseconds; for example,
     * fadeVolume(1f, 0f, 400) sets about 0.5 on both channels at 200 ms.
     */
    public void fadeVolume(float start, float end, int duration) {
        // Cancelling the old animator and removing its listeners first keeps a stale ramp from
        // overwriting the new one.
        if (volumeAnimator != null) {
            if (volumeAnimator.isRunning()) {
                volumeAnimator.cancel();
            }
            volumeAnimator.removeAllUpdateListeners();
        }
        volumeAnimator = ValueAnimator.ofFloat(start, end);
        volumeAnimator.setDuration(duration);
        volumeAnimator.setInterpolator(new LinearInterpolator());
        volumeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float currentVolume = (float) animation.getAnimatedValue();
                // If the player was released or set to null mid-ramp, setVolume throws; the catch
                // logs it and cancels the animation so it stops firing.
                try {
                    player.setVolume(currentVolume, currentVolume);
                } catch (Exception e) {
                    AppLog.logLiveCommon(TAG, "脱壳背景音乐音量渐变过程中，播放器状态发生改变，" + e.getMessage());
                    animation.cancel();
                }
            }
        });
        volumeAnimator.start();
    }

    /**
     * The animator is stopped before the player is released, so no update lands on a freed player.
     */
    public void release() {
        if (volumeAnimator != null) {
            if (volumeAnimator.isRunning()) {
                volumeAnimator.cancel();
            }
            volumeAnimator.removeAllUpdateListeners();
        }
        if (player != null) {
            player.release();
            path = "";
            // Clearing the field makes the next play() build a new MediaPlayer with fresh
            // listeners.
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
        // The SubtitleController attachment is tried only on API 19 and above; any failure, such
        // as a missing class or constructor, falls through to returning the plain player.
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
                    // new Handler() binds to the calling thread's Looper; on a thread without one
                    // it throws, and the outer catch lets the bare player be returned.
                    f.set(subtitleInstance, new Handler());
                } catch (IllegalAccessException e) {
                    // The finally block still restores the field's accessibility before this early
                    // return.
                    return mediaPlayer;
                } finally {
                    f.setAccessible(false);
                }
                Method setSubtitleAnchor =
                        mediaPlayer
                                .getClass()
                                .getMethod("setSubtitleAnchor", clazzSubtitleController, clazzSubtitleControllerAnchor);
                // The anchor argument is null; only the controller is handed to the player.
                setSubtitleAnchor.invoke(mediaPlayer, subtitleInstance, null);
            } catch (Exception e) {
            }
        }
        return mediaPlayer;
    }

    /**
     * onPlayPrepared runs before start(), so anything the listener does to the player happens
     * before sound begins.
     */
    private static class BgmPreparedListener
            implements MediaPlayer.OnPreparedListener {
        private WeakReference<AudioPlayerListener> listenerRef;
        private boolean autoStart;

        public BgmPreparedListener(boolean autoStart, AudioPlayerListener listener) {
            this.autoStart = autoStart;
            // A weak reference keeps the player's callbacks from holding the listener in memory;
            // once the listener is collected the callback is skipped, but autoStart still applies.
            listenerRef = new WeakReference<>(listener);
        }

        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
            if (listenerRef != null && listenerRef.get() != null) {
                listenerRef.get().onPlayPrepared(mediaPlayer);
            }
            if (autoStart) {
                mediaPlayer.start();
            }
        }
    }

    private static class BgmErrorListener
            implements MediaPlayer.OnErrorListener {
        private WeakReference<AudioPlayerListener> listenerRef;

        public BgmErrorListener(AudioPlayerListener listener) {
            listenerRef = new WeakReference<>(listener);
        }

        @Override
        public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
            if (listenerRef != null && listenerRef.get() != null) {
                listenerRef.get().onPlayError(mediaPlayer, what, extra);
            }
            // The player is reset to idle after reporting. Returning false tells MediaPlayer the
            // error was not handled, so it then calls the completion listener and onPlayComplete
            // follows onPlayError.
            mediaPlayer.reset();
            return false;
        }
    }

    private static class BgmCompletionListener
            implements MediaPlayer.OnCompletionListener {
        private WeakReference<AudioPlayerListener> listenerRef;

        public BgmCompletionListener(AudioPlayerListener listener) {
            listenerRef = new WeakReference<>(listener);
        }

        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            if (listenerRef != null && listenerRef.get() != null) {
                listenerRef.get().onPlayComplete(mediaPlayer);
            }
        }
    }

    /**
     * Held only weakly by the wrappers, so a caller must keep its own reference for the callbacks
     * to arrive.
     */
    public interface AudioPlayerListener {

        void onPlayPrepared(MediaPlayer mediaPlayer);

        void onPlayError(MediaPlayer mediaPlayer, int what, int extra);

        /**
         * Also invoked after an error, because the error listener returns false.
         */
        void onPlayComplete(MediaPlayer mediaPlayer);
    }
}
