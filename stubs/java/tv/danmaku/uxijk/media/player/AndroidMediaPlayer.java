/*
 * Stand-in for the renamed ijkplayer fork's AndroidMediaPlayer (tv.danmaku.uxijk.media.player),
 * which no registry serves: the IMediaPlayer calls over android.media.MediaPlayer.
 */
package tv.danmaku.uxijk.media.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;

import java.io.IOException;
import java.util.Map;

public class AndroidMediaPlayer extends AbstractMediaPlayer {
    protected final MediaPlayer internalMediaPlayer;

    public AndroidMediaPlayer() {
        internalMediaPlayer = new MediaPlayer();
        internalMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                notifyOnPrepared();
            }
        });
        internalMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                notifyOnCompletion();
            }
        });
        internalMediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                notifyOnBufferingUpdate(percent);
            }
        });
        internalMediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                notifyOnSeekComplete();
            }
        });
        internalMediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                notifyOnVideoSizeChanged(width, height, 1, 1);
            }
        });
        internalMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return notifyOnError(what, extra);
            }
        });
        internalMediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                return notifyOnInfo(what, extra);
            }
        });
    }

    public MediaPlayer getInternalMediaPlayer() {
        return internalMediaPlayer;
    }

    @Override
    public void setDataSource(String path) throws IOException {
        internalMediaPlayer.setDataSource(path);
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
        internalMediaPlayer.setDataSource(context, uri, headers);
    }

    @Override
    public void prepareAsync() {
        internalMediaPlayer.prepareAsync();
    }

    @Override
    public void start() {
        internalMediaPlayer.start();
    }

    @Override
    public void stop() {
        internalMediaPlayer.stop();
    }

    @Override
    public void pause() {
        internalMediaPlayer.pause();
    }

    @Override
    public void seekTo(long msec) {
        internalMediaPlayer.seekTo((int) msec);
    }

    @Override
    public void release() {
        internalMediaPlayer.release();
        resetListeners();
    }

    @Override
    public void reset() {
        // Listeners set by the caller stay attached after reset here, unlike ijkplayer's
        // AndroidMediaPlayer, whose reset clears them with resetListeners and re-attaches its
        // internal ones.
        internalMediaPlayer.reset();
    }

    @Override
    public boolean isPlaying() {
        try {
            return internalMediaPlayer.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    @Override
    public long getCurrentPosition() {
        try {
            return internalMediaPlayer.getCurrentPosition();
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    @Override
    public long getDuration() {
        try {
            return internalMediaPlayer.getDuration();
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    @Override
    public int getVideoWidth() {
        return internalMediaPlayer.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return internalMediaPlayer.getVideoHeight();
    }

    @Override
    public void setSurface(Surface surface) {
        internalMediaPlayer.setSurface(surface);
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        internalMediaPlayer.setScreenOnWhilePlaying(screenOn);
    }

    @Override
    public void setAudioStreamType(int streamType) {
        internalMediaPlayer.setAudioStreamType(streamType);
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        internalMediaPlayer.setVolume(leftVolume, rightVolume);
    }

    @Override
    public void setLooping(boolean looping) {
        internalMediaPlayer.setLooping(looping);
    }

    @Override
    public void setLogPath(String path) {
    }
}
