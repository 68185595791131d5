/*
 * Stand-in for the renamed ijkplayer fork's AbstractMediaPlayer (tv.danmaku.uxijk.media.player),
 * which no registry serves: keeps the listeners and tells them.
 */
package tv.danmaku.uxijk.media.player;

public abstract class AbstractMediaPlayer implements IMediaPlayer {
    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnBufferingUpdateListener onBufferingUpdateListener;
    private OnSeekCompleteListener onSeekCompleteListener;
    private OnVideoSizeChangedListener onVideoSizeChangedListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;
    private OnNetworkListener onNetworkListener;
    private OnMessageListener onMessageListener;
    private OnUrlOpenedMessageListener onUrlOpenedMessageListener;
    private OnBinMessageListener onBinMessageListener;

    @Override
    public final void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    @Override
    public final void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    @Override
    public final void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    @Override
    public final void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
    }

    @Override
    public final void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        onVideoSizeChangedListener = listener;
    }

    @Override
    public final void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    @Override
    public final void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    @Override
    public final void setOnNetworkListener(OnNetworkListener listener) {
        onNetworkListener = listener;
    }

    @Override
    public final void setOnMessageListener(OnMessageListener listener) {
        onMessageListener = listener;
    }

    @Override
    public final void setOnUrlOpenedMessageListener(OnUrlOpenedMessageListener listener) {
        onUrlOpenedMessageListener = listener;
    }

    @Override
    public final void setOnBinMessageListener(OnBinMessageListener listener) {
        onBinMessageListener = listener;
    }

    protected void resetListeners() {
        onPreparedListener = null;
        onCompletionListener = null;
        onBufferingUpdateListener = null;
        onSeekCompleteListener = null;
        onVideoSizeChangedListener = null;
        onErrorListener = null;
        onInfoListener = null;
        onNetworkListener = null;
        onMessageListener = null;
        onUrlOpenedMessageListener = null;
        onBinMessageListener = null;
    }

    protected final void notifyOnPrepared() {
        if (onPreparedListener != null) {
            onPreparedListener.onPrepared(this);
        }
    }

    protected final void notifyOnCompletion() {
        if (onCompletionListener != null) {
            onCompletionListener.onCompletion(this);
        }
    }

    protected final void notifyOnBufferingUpdate(int percent) {
        if (onBufferingUpdateListener != null) {
            onBufferingUpdateListener.onBufferingUpdate(this, percent);
        }
    }

    protected final void notifyOnSeekComplete() {
        if (onSeekCompleteListener != null) {
            onSeekCompleteListener.onSeekComplete(this);
        }
    }

    protected final void notifyOnVideoSizeChanged(int width, int height, int sarNum, int sarDen) {
        if (onVideoSizeChangedListener != null) {
            onVideoSizeChangedListener.onVideoSizeChanged(this, width, height, sarNum, sarDen);
        }
    }

    protected final boolean notifyOnError(int what, int extra) {
        return onErrorListener != null && onErrorListener.onError(this, what, extra);
    }

    protected final boolean notifyOnInfo(int what, int extra) {
        return onInfoListener != null && onInfoListener.onInfo(this, what, extra);
    }
}
