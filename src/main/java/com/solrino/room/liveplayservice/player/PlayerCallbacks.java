/*
 * Base for the player the play service drives. Subclasses implement opening, control and release,
 * and report events through the PlayerEventListener given to setListener. playState holds the
 * state codes listed on it. getBufferedPosition falls back to the current position unless a
 * subclass overrides it.
 */
package com.solrino.room.liveplayservice.player;

import android.view.Surface;

/**
 * 播放服务使用的播放器抽象：打开/控制/释放播放器，并把播放事件交给PlayerEventListener.
 */
public abstract class PlayerCallbacks {

    /**
     * 播放器事件（在播放服务里转发给直播间/回放页）.
     */
    public interface PlayerEventListener {
        void onPrepared();

        void onCompletion();

        void onError(int what, int extra);

        void onInfo(int what, int extra);

        void onVideoSizeChanged(int width, int height, int sarNum, int sarDen);

        void onSeekComplete();

        void onRenderStart();

        void onPlayStarted();

        void onPlayPaused();

        void onStreamInfo(String info);

        void onStreamStatus(String status);

        void onLog(String msg);

        void showToast(String text);

        void setCallbackEnabled(boolean enabled);

        /**
         * 网络恢复.
         */
        default void onNetworkRecover() {
        }

        /**
         * 本地网络异常（提示文字另经showToast发出）.
         */
        default void onLocalNetworkError() {
        }
    }

    /**
     * Null until setListener is called; a later call replaces the previous listener.
     */
    protected PlayerEventListener eventListener;

    /**
     * 播放器状态：-1 出错，0 空闲，1 打开中，2 已准备，3 播放中，4 暂停，5 播放完成.
     */
    protected int playState;

    public void setListener(PlayerEventListener listener) {
        this.eventListener = listener;
    }

    public abstract void openVideo(String url, int playerType);

    public abstract void start();

    public abstract void pause();

    public abstract void stopPlayback();

    public abstract void reset();

    public abstract boolean isPlaying();

    public abstract void seekTo(long position);

    public abstract long getCurrentPosition();

    public abstract long getDuration();

    /**
     * 播放器没有单独报告缓冲进度时，以当前播放位置为已缓冲位置.
     */
    public long getBufferedPosition() {
        // Subclasses whose player reports buffer progress can override this; otherwise the
        // buffered position always equals the current position.
        return getCurrentPosition();
    }

    public abstract void setSurface(Surface surface);

    public abstract void setDebugMode(boolean isDebug);

    public abstract void setLogPath(String fileFullPath);

    public abstract long getAudioLevel();

    public abstract long getFirstPlayTime();

    public abstract void setRotateResponse();

    public abstract boolean isPlaybackEnded();

    public abstract boolean isReleased();
}
