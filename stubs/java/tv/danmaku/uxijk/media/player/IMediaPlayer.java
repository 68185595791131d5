/*
 * Stand-in for the renamed ijkplayer fork's player interface (tv.danmaku.uxijk.media.player.IMediaPlayer),
 * which no registry serves (the published ijkplayer uses tv.danmaku.ijk): the player calls and
 * listeners the code uses, including the fork's network/message listeners.
 */
package tv.danmaku.uxijk.media.player;

import android.content.Context;
import android.net.Uri;
import android.view.Surface;

import java.io.IOException;
import java.util.Map;

/**
 * Declares the player's playback calls (data source, prepare, start, pause, seek, release) and one
 * setter per callback; each callback is a one-method interface nested here that is passed the
 * player, and MediaPlayerProxy implements the whole set by forwarding to another IMediaPlayer.
 */
public interface IMediaPlayer {
    int MEDIA_ERROR_UNKNOWN = 1;

    void setDataSource(String path) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException;

    void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException;

    void prepareAsync() throws IllegalStateException;

    void start() throws IllegalStateException;

    void stop() throws IllegalStateException;

    void pause() throws IllegalStateException;

    void seekTo(long msec) throws IllegalStateException;

    void release();

    void reset();

    boolean isPlaying();

    long getCurrentPosition();

    long getDuration();

    int getVideoWidth();

    int getVideoHeight();

    void setSurface(Surface surface);

    void setScreenOnWhilePlaying(boolean screenOn);

    void setAudioStreamType(int streamType);

    void setVolume(float leftVolume, float rightVolume);

    void setLooping(boolean looping);

    void setLogPath(String path);

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);

    void setOnSeekCompleteListener(OnSeekCompleteListener listener);

    void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnInfoListener(OnInfoListener listener);

    void setOnNetworkListener(OnNetworkListener listener);

    void setOnMessageListener(OnMessageListener listener);

    void setOnUrlOpenedMessageListener(OnUrlOpenedMessageListener listener);

    void setOnBinMessageListener(OnBinMessageListener listener);

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(IMediaPlayer mp, int percent);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(IMediaPlayer mp);
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }

    interface OnInfoListener {
        boolean onInfo(IMediaPlayer mp, int what, int extra);
    }

    interface OnNetworkListener {
        boolean onNetwork(IMediaPlayer mp, int what, int msg);
    }

    interface OnMessageListener {
        void OnMessage(IMediaPlayer mp, String message);
    }

    interface OnUrlOpenedMessageListener {
        void OnUrlOpenedMessage(IMediaPlayer mp, String message);
    }

    interface OnBinMessageListener {
        void OnBinMessage(IMediaPlayer mp, int id, byte[] data);
    }
}
