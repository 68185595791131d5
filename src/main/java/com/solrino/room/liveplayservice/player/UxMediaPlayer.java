/*
 * Wraps one native media player created through PlayerFactory and tracks its lifecycle in the
 * inherited playState. The states are 0 after reset, 1 while preparing, 2 once prepared, 3
 * playing, 4 paused and -1 after an error; completion sets 5 and then immediately resets to 0.
 * openVideo releases any previous player, builds and wires a fresh one, and starts asynchronous
 * preparation. The prepared listener then starts playback by itself. Native player events are
 * turned into calls on the inherited eventListener, and network events also produce at most three
 * toasts per kind. Stopping and releasing a player runs on a background task.
 */
package com.solrino.room.liveplayservice.player;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Surface;

import com.solrino.base.R;
import com.solrino.base.log.AppLog;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.library.thread.TaskExecutor;
import com.solrino.player.PlayerFactory;

import java.io.File;
import java.util.Map;

import tv.danmaku.uxijk.media.player.IMediaPlayer;
import tv.danmaku.uxijk.media.player.IjkMediaPlayer;

public class UxMediaPlayer extends PlayerCallbacks {

    private String TAG = "UXMediaPlayer";
    protected IMediaPlayer mediaPlayer;

    private Uri sourceUri;
    private Map<String, String> headers;
    protected String logPath;
    private Surface surface;
    private Context appContext;
    /**
     * Native log level applied to each new player in openVideo; it is 6 by default and 3 in debug
     * mode, and a change takes effect only at the next openVideo.
     */
    private int logLevel = 6;

    public UxMediaPlayer(Context context) {
        super();
        // Keeps only the application context, so a passed-in activity is not retained by this
        // object.
        appContext = context.getApplicationContext();
        // Native libraries are loaded up front so that openVideo can create players from them.
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libuxijkplayer.so");
    }

    @Override
    public void openVideo(String url, int playerType) {
        AppLog.logIjkVideo("UXMediaPlayer openvideo:" + url + " playerType:" + playerType);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            sourceUri = Uri.parse(url);
            // Releases any previous player and zeroes playState before a new one is built, so this
            // object owns at most one native player at a time.
            reset();

            AppLog.logIjkVideo("初始化播放器");
            playState = 0;
            mediaPlayer = PlayerFactory.createPlayer(playerType);
            IjkMediaPlayer.native_setLogLevel(logLevel);
            // All listeners are attached before the data source is set and preparation starts, so
            // prepared, error and network events from this player reach the handlers below.
            mediaPlayer.setOnErrorListener(errorListener);
            mediaPlayer.setOnCompletionListener(completionListener);
            mediaPlayer.setOnInfoListener(infoListener);
            mediaPlayer.setOnPreparedListener(preparedListener);
            mediaPlayer.setOnNetworkListener(networkListener);
            mediaPlayer.setOnMessageListener(messageListener);
            mediaPlayer.setOnUrlOpenedMessageListener(urlOpenedListener);
            mediaPlayer.setOnBinMessageListener(binMessageListener);
            mediaPlayer.setOnVideoSizeChangedListener(videoSizeListener);
            // logPath is set only by setLogPath; without it, no log path is passed to the player.
            if (!TextUtils.isEmpty(logPath)) {
                mediaPlayer.setLogPath(logPath);
            }

            // Above SDK 14 the URI is passed together with the context and headers; otherwise only
            // its string form is used.
            if (android.os.Build.VERSION.SDK_INT > 14) {
                mediaPlayer.setDataSource(appContext, sourceUri, headers);
            } else {
                mediaPlayer.setDataSource(sourceUri.toString());
            }
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setScreenOnWhilePlaying(true);
            // A surface stored before openVideo is attached here; one supplied later goes directly
            // to the live player through setSurface.
            if (surface != null) {
                mediaPlayer.setSurface(surface);
                if (eventListener != null) {
                    eventListener.onLog("setsurface 02");
                }
            }
            // Preparation is asynchronous: playState becomes 1 now and moves to 2 and then 3 in
            // preparedListener once the player reports ready.
            mediaPlayer.prepareAsync();
            playState = 1;
        } catch (Exception ex) {
            AppLog.logCrash("创建播放器 UXMediaPlayer:", ex);
            // Any setup failure leaves playState at -1, which makes isPlayable false, so start,
            // pause and seek do nothing until the next openVideo.
            playState = -1;
        }
    }

    @Override
    public void stopPlayback() {

    }

    @Override
    public void start() {

        // isPlayable rejects states -1, 0 and 1, so start is ignored while preparing; after
        // preparation, preparedListener has usually already started playback.
        if (isPlayable() && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            if (null != eventListener) {
                eventListener.onPlayStarted();
            }
            playState = 3;
        }
    }

    @Override
    public void pause() {
        if (isPlayable() && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            if (null != eventListener) {
                eventListener.onPlayPaused();
            }
            playState = 4;
        }
    }

    @Override
    public boolean isPlaying() {
        return isPlayable() && mediaPlayer.isPlaying();
    }

    @Override
    public void seekTo(long l) {
        if (!isPlayable()) {
            return;
        }
        // Seeks are clamped to one second before the end: with a reported duration of 60000 ms, a
        // request for 60000 becomes 59000.
        int duration = (int) (mediaPlayer.getDuration() - 1000);
        if (l >= duration) {
            l = duration;
        }
        try {
            mediaPlayer.seekTo(l);
        } catch (IllegalStateException ex) {
            AppLog.logCrash("seekTo ,errorMessage:", ex);
            playState = -1;
        }
    }

    @Override
    public void reset() {

        // Setting 0 first makes isPlaybackEnded report true and isPlayable false even before the
        // release below.
        playState = 0;
        releasePlayer();
    }

    private void releasePlayer() {

        if (mediaPlayer == null)
            return;
        // The player is captured in a final local so the background task can still stop and
        // release it after the field is cleared below.
        final IMediaPlayer player = mediaPlayer;
        // 在后台线程停止并释放播放器
        TaskExecutor.getInstance().submit3(new Runnable() {
            @Override
            public void run() {
                player.stop();
                player.release();
            }
        });

        // Cleared at once on the calling thread, so later calls see no player while the old one is
        // still being stopped in the background.
        mediaPlayer = null;
        AppLog.logIjkVideo("MediaPlayer release");
    }

    @Override
    public long getCurrentPosition() {
        // Returns 0 while no player is in a playable state.
        return isPlayable() ? mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public long getDuration() {
        return isPlayable() ? mediaPlayer.getDuration() : 0;
    }

    @Override
    public void setSurface(Surface surface) {
        // Stored even when there is no player, so openVideo can attach it to the next one.
        this.surface = surface;
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
            if (eventListener != null) {
                eventListener.onLog("setsurface 01");
            }
        }
    }

    @Override
    public void setDebugMode(boolean isDebug) {
        if (isDebug) {
            logLevel = 3;
        } else {
            logLevel = 6;
        }
    }

    @Override
    public void setLogPath(String fileFullPath) {
        // The argument is treated as a directory: it is created if missing and the log file name
        // is appended to it; if creation fails, logPath keeps its previous value.
        File file = new File(fileFullPath);
        if (!file.exists()) {
            if (!file.mkdirs()) {
                AppLog.logIjkVideo("create uxplayer log path error");
                return;
            }
        }
        logPath = fileFullPath + File.separator + "uxsdk-player.log";
    }

    @Override
    public long getAudioLevel() {
        // Only IjkMediaPlayer exposes these values; any other IMediaPlayer implementation gets 0.
        if (mediaPlayer != null && mediaPlayer instanceof IjkMediaPlayer) {
            return ((IjkMediaPlayer) mediaPlayer).getAudioLevel();
        }
        return 0;
    }

    @Override
    public long getFirstPlayTime() {
        if (mediaPlayer != null && mediaPlayer instanceof IjkMediaPlayer) {
            return ((IjkMediaPlayer) mediaPlayer).getFirstPlayTime();
        }
        return 0;
    }

    @Override
    public void setRotateResponse() {
        if (mediaPlayer != null && mediaPlayer instanceof IjkMediaPlayer) {
            ((IjkMediaPlayer) mediaPlayer).setRotateResponse();
        }
    }

    @Override
    public boolean isPlaybackEnded() {
        // Because the completion listener resets right after setting 5, the value normally seen
        // after completion is 0, which also means never opened or reset.
        return playState == 5 || playState == 0;
    }

    private boolean isPlayable() {
        return null != mediaPlayer && playState != -1
                && playState != 0
                && playState != 1;
    }

    public boolean isReleased() {
        return mediaPlayer == null;
    }

    IMediaPlayer.OnPreparedListener preparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer iMediaPlayer) {
            // State 2 is recorded before the null check, so a player released during preparation
            // still leaves playState at 2 without starting.
            playState = 2;
            if (mediaPlayer == null) {
                AppLog.logIjkVideo("player onPrepared, but the player is null, just return");
                return;
            }
            if (eventListener != null) {
                eventListener.onPrepared();
            }
            AppLog.logIjkVideo("PlayService player onPrepared costTime:" + getFirstPlayTime());
            // Playback starts automatically once prepared and reaches state 3 without going
            // through start, so eventListener.onPlayStarted is not called on this path.
            mediaPlayer.start();
            playState = 3;
        }
    };

    IMediaPlayer.OnCompletionListener completionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer iMediaPlayer) {
            if (eventListener != null) {
                eventListener.onCompletion();
            }
            playState = 5;
            // reset releases the player and sets playState back to 0, so the 5 set just above does
            // not last.
            reset();
            AppLog.logIjkVideo("PlayService player onCompletion");
        }
    };

    IMediaPlayer.OnErrorListener errorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
            if (eventListener != null) {
                eventListener.onError(i, i1);
            }
            // The player is not released on error; state -1 blocks start, pause and seek until the
            // next openVideo.
            playState = -1;
            AppLog.logIjkVideo("PlayService onError, i=" + i + ", i1=" + i1);
            return true;
        }
    };

    IMediaPlayer.OnInfoListener infoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer iMediaPlayer, int i, int i1) {
            if (eventListener != null) {
                eventListener.onInfo(i, i1);
            }
            return true;
        }
    };

    IMediaPlayer.OnVideoSizeChangedListener videoSizeListener = new IMediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int i, int i1, int i2, int i3) {
            if (eventListener != null) {
                eventListener.onVideoSizeChanged(i, i1, i2, i3);
            }
        }
    };

    private IMediaPlayer.OnNetworkListener networkListener = new IMediaPlayer.OnNetworkListener() {

        // These counters belong to this listener object, which lives as long as this
        // UxMediaPlayer, so openVideo does not reset them.
        private int localErrorCount;
        private int dnsErrorCount;
        private int connectFailCount;
        private int reconnectCount;

        @Override
        public boolean onNetwork(IMediaPlayer iMediaPlayer, int what, int msg) {
            String networkStatus = "";
            switch (what) {
                case 12000:
                    if (eventListener != null) {
                        eventListener.onNetworkRecover();
                    }
                    break;
                case 12001:
                    // Counts 0, 1 and 2 let the event through; from the fourth local-error event
                    // on, the count is 3 and the case is skipped. The other counted cases follow
                    // the same rule.
                    if (localErrorCount > 2) {
                        break;
                    }
                    AppLog.logIjkVideo("network status:local network error");
                    networkStatus = ResourceUtils.getString(appContext, R.string.base_ffp_network_local_error);
                    localErrorCount++;
                    if (eventListener != null) {
                        eventListener.onLocalNetworkError();
                    }
                    break;
                case 12002:
                    if (dnsErrorCount > 2) {
                        break;
                    }
                    AppLog.logIjkVideo("network status:dns error");
                    networkStatus = ResourceUtils.getString(appContext, R.string.base_ffp_network_dns_error);
                    dnsErrorCount++;
                    break;
                case 12003:
                    if (connectFailCount > 2) {
                        break;
                    }
                    // msg is read as a bit set logged as ports: bit 0 as 80, bit 1 as 1935 and bit
                    // 2 as 443. For example, msg 5 (binary 101) logs 80:1, 1935:0, 443:1 and also
                    // triggers the h5 suggestion log.
                    int openTcpSet = msg & 0x01;
                    int openIjk1935TcpSet = (msg >> 1) & 0x01;
                    int openHttpsSet = (msg >> 2) & 0x01;
                    AppLog.logIjkVideo("network status:open port 80:" + openTcpSet + " , 1935:" + openIjk1935TcpSet + ",443:" + openHttpsSet);
                    if (openHttpsSet == 1 && openIjk1935TcpSet == 0) {
                        AppLog.logLiveCommon(TAG, "suggest using h5");
                    }
                    networkStatus = ResourceUtils.getString(appContext, R.string.base_ffp_network_connect_faied);
                    connectFailCount++;
                    break;
                case 12005:
                    if (reconnectCount > 2) {
                        break;
                    }
                    AppLog.logIjkVideo("network status:try reconnect");
                    networkStatus = ResourceUtils.getString(appContext, R.string.engine_net_time_out);
                    reconnectCount++;
                    break;
            }
            // Skipped cases and 12000 leave networkStatus empty, so no toast is shown for them.
            if (eventListener != null && !TextUtils.isEmpty(networkStatus)) {
                eventListener.showToast(networkStatus);
            }
            return true;
        }
    };

    IMediaPlayer.OnMessageListener messageListener = new IMediaPlayer.OnMessageListener() {
        @Override
        public void OnMessage(IMediaPlayer iMediaPlayer, String s) {
            if (eventListener != null) {
                eventListener.onStreamInfo(s);
            }
        }
    };

    IMediaPlayer.OnUrlOpenedMessageListener urlOpenedListener = new IMediaPlayer.OnUrlOpenedMessageListener() {
        @Override
        public void OnUrlOpenedMessage(IMediaPlayer iMediaPlayer, String s) {
            if (eventListener != null) {
                eventListener.onStreamStatus(s);
            }
        }
    };

    private IMediaPlayer.OnBinMessageListener binMessageListener = new IMediaPlayer.OnBinMessageListener() {
        @Override
        public void OnBinMessage(IMediaPlayer mp, int id, byte[] arg) {
            // Only message id 31 with a non-empty payload is used. A first byte above 0 enables
            // callbacks; 0 or a negative byte, such as any value from 128 to 255 read as signed,
            // disables them.
            if (arg != null && arg.length > 0 && id == 31) {

                if (eventListener != null) {
                    eventListener.setCallbackEnabled(arg[0] > 0);
                }
            }
        }
    };

    /**
     * Unlike the playable-state getters, this reads the size in any state while a player exists,
     * and returns 0 when there is none.
     */
    public int getVideoWidth() {
        if(mediaPlayer != null){
            return mediaPlayer.getVideoWidth();
        }
        return 0;
    }

    public int getVideoHeight() {
        if(mediaPlayer != null){
            return mediaPlayer.getVideoHeight();
        }
        return 0;
    }

}
