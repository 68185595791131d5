/*
 * Runs a bound, foreground Android service that owns one live-room media player and relays each
 * player event to a remote page callback. openVideo builds the player on first use, and onPrepared
 * takes audio focus, marks playback on and starts a handler loop that reports a flag once per
 * second; releasePlayer, stopService and onDestroy tear this down. Losing audio focus pauses an
 * active live room and schedules a restart 20 seconds later through the same handler. Receivers
 * for notification clicks, phone state and screen lock set flags that gate lock-screen requests to
 * the page, and room info fetched by a data provider decides whether focus changes act at all.
 */
package com.solrino.room.liveplayservice.base;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Surface;
import android.widget.Toast;

import com.solrino.base.AppConfig;
import com.solrino.base.AppManager;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.log.AppLog;
import com.solrino.base.network.api.ApiClient;
import com.solrino.base.storage.StorageManager;
import com.solrino.base.storage.StoragePaths;
import com.solrino.base.utils.JsonUtils;
import com.solrino.base.utils.PageRouter;
import com.solrino.config.SchemeUrls;
import com.solrino.helper.DeviceInfoReporter;
import com.solrino.library.thread.TaskExecutor;
import com.solrino.room.ILivePlayCallback;
import com.solrino.room.liveplayservice.LivePlayDataProvider;
import com.solrino.room.liveplayservice.LivePlayServiceCallback;
import com.solrino.room.liveplayservice.LiveRoomParam;
import com.solrino.room.liveplayservice.LivePlayBinder;
import com.solrino.room.liveplayservice.player.PlayerCallbacks;
import com.solrino.room.liveplayservice.player.UxMediaPlayer;
import com.solrino.room.liveplayservice.recever.LivePlayLockScreenReceiver;
import com.solrino.room.liveplayservice.recever.LivePlayPhoneRingReceiver;
import com.solrino.room.notification.RoomNotificationInfo;
import com.solrino.room.notification.RoomNotificationManager;
import com.solrino.room.notification.RoomNotificationReceiver;
import com.solrino.weakhandler.WeakHandler;

import tv.danmaku.uxijk.media.player.IjkMediaPlayer;

/**
 * Subclasses supply setPlaying. State here is shared between lifecycle methods, player callbacks,
 * the handler and the receivers, and each relay to the page first checks remoteCallback for null
 * because the page may not have set it yet.
 */
public abstract class LivePlayBaseService extends Service implements LivePlayServiceCallback, PlayerCallbacks.PlayerEventListener {
    private static final String TAG = "LivePlayBaseService";
    /**
     * Passed as the source label with every room info query, from setRoomId and from
     * handleLivePlayRequest.
     */
    private static final String _Source = "Android_LivePlayBaseService";
    public static final String EXTRA_UXID = "uxid";
    /**
     * Created once and returned from every onBind, so all bound clients drive this same service
     * instance.
     */
    private final IBinder binder = new LivePlayBinder(this);
    private Context serviceContext;
    //监听完一线房间信息Notification的数据Helper
    private RoomNotificationManager notificationHelper;
    /**
     * Starts as an empty object so updateRoomNotification can fill its fields in place; its roomId
     * stays 0 until a bundle arrives.
     */
    private RoomNotificationInfo notificationInfo = new RoomNotificationInfo();
    /**
     * Replaced by the type given to openVideo and reused when onError reopens the stream.
     */
    private int videoType = 7;
    public ILivePlayCallback remoteCallback;
    protected DataLiveRoomInfo roomInfo;
    protected long roomId;
    private LivePlayDataProvider roomTracker; //房间数据状态更新
    /**
     * Last URL passed to openVideo, reused by onError retries; releasePlayer sets it to an empty
     * string and stopService to null.
     */
    public String videoUrl;
    /**
     * Kept so that a player created later in openVideo receives the surface set before it existed.
     */
    public Surface surface;
    private UxMediaPlayer player;

    /**
     * Set only around the reopen in onError, and cleared again before that method goes on.
     */
    boolean retrying;
    /**
     * Counts reopen attempts in onError; openVideo and onPrepared reset it to 0, so the cap of 5
     * applies to a run of errors with no successful prepare in between.
     */
    private int retryCount = 0;
    private final int MSG_START = 1;
    private final int MSG_PROGRESS = 2;

    private final int MSG_TOAST = 4;

    /**
     * Delay used for the MSG_START that focus loss schedules; 20 * 1000 gives 20000 ms.
     */
    private final int PAUSE_TIMEOUT_MS = 20 * 1000; //失去音频焦点暂停后,20s以后自动恢复播放
    /**
     * MSG_PROGRESS re-posts itself every PROGRESS_INTERVAL_MS, so once started it keeps running
     * until releasePlayer removes it or onDestroy clears every message.
     */
    protected WeakHandler messageHandler = new WeakHandler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case MSG_START:
                    // Posted by audio focus loss; it starts the player after the timeout whether
                    // or not a focus gain came first.
                    startPlayback();
                    break;

                case MSG_TOAST:
                    String msg = (String) message.obj;
                    // Empty text or a missing context skips the toast, since a Toast needs a
                    // context.
                    if (!TextUtils.isEmpty(msg) && serviceContext != null) {
                        Toast.makeText(serviceContext, msg, Toast.LENGTH_SHORT).show();
                    }
                    break;

                case MSG_PROGRESS:
                    if (null != remoteCallback) {
                        try {
                            // Sends the callbackEnabled flag, which only setCallbackEnabled
                            // changes, rather than any value read from the player.
                            remoteCallback.onBufferingChanged(callbackEnabled);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Re-posting here is what makes the report periodic: one post in onPrepared
                    // yields a report every second.
                    if (null != messageHandler) {
                        messageHandler.sendEmptyMessageDelayed(MSG_PROGRESS, PROGRESS_INTERVAL_MS);
                    }

                default:
                    break;
            }
            // Returning true marks every message as handled, including unknown ones.
            return true;
        }
    });
    private final int PROGRESS_INTERVAL_MS = 1000; //每隔一秒回调一次状态给ui
    private boolean callbackEnabled;
    /**
     * True only while a pause was caused by focus loss in an active live room; every focus gain
     * clears it.
     */
    private boolean resumeOnFocus;
    private final AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            AppLog.logLiveCommon(TAG, "onAudioFocusChange=" + focusChange);
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    // Resumes only when the earlier pause came from focus loss, so a focus gain
                    // never starts playback the user had stopped.
                    if (isLiveRoomActive() && resumeOnFocus) {
                        startPlayback();
                        AppLog.logLiveCommon(TAG, "onAudioFocusChange====start");
                    }

                    // Cleared on every gain so that a later gain without a matching pause does
                    // nothing.
                    resumeOnFocus = false;
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                // Transient and permanent loss are handled alike; other values, such as loss with
                // ducking allowed, match no case and change nothing.
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    if (isLiveRoomActive()) {
                        if (isPlaying()) {
                            pausePlayback();
                            resumeOnFocus = true;
                            // Removing the pending start first keeps one restart at most: losses
                            // at 0 s and 5 s leave a single restart due at 25 s.
                            messageHandler.removeMessages(MSG_START);
                            messageHandler.sendEmptyMessageDelayed(MSG_START, PAUSE_TIMEOUT_MS);
                            AppLog.logLiveCommon(TAG, "onAudioFocusChange====pause");
                        }
                    }
                    break;
            }
        }
    };

    @Override
    public void onCreate() {
        // SDK and logging setup runs first so the config and log calls made later in creation are
        // ready.
        super.onCreate();
        serviceContext = this;
        initSdks();

        roomTracker = new LivePlayDataProvider();
        // The provider reports room info back through onLivePlayServiceRoomInfo, which fills
        // roomInfo.
        roomTracker.setListener(this);

        notificationHelper = new RoomNotificationManager(getApplicationContext());
        // Built here once; onStartCommand builds it again to pass to startForeground.
        notificationHelper.buildNotification();

        //添加一线房间Notification点击广播接收器
        registerReceivers();
        registerLockScreenReceiver();
    }

    @Override
    public IBinder onBind(Intent intent) {
        AppLog.logLiveCommon(TAG, "Service onBind");
        // Each bind re-reads auth and client settings from the intent before the binder is handed
        // out.
        configureNetwork(intent);
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppLog.logLiveCommon(TAG, "Service onStartCommand");
        // Every start command puts the service in the foreground with the room notification id.
        startForeground(notificationHelper.getNotificationId(), notificationHelper.buildNotification());
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    /**
     * A null intent leaves the previous network settings untouched; missing extras are passed on
     * as null.
     */
    private void configureNetwork(Intent intent) {
        if (intent == null) {
            return;
        }
        String token = intent.getStringExtra("token");
        // The token is set on its own before the common parameters.
        ApiClient.setAuthToken(token);
        String appId = intent.getStringExtra("appId");
        String clientId = intent.getStringExtra("clientId");
        String baseUrl = intent.getStringExtra("baseUrl");
        String unchangedUa = intent.getStringExtra("unchangedUa");
        String uxid = intent.getStringExtra(EXTRA_UXID);
        ApiClient.setCommonParams(clientId, appId, baseUrl, unchangedUa, uxid);
    }

    protected abstract void setPlaying(boolean play);

    /** Records whether the player plays and tells the page (setMuted carries the playing state). */
    private void playing(boolean play) {
        setPlaying(play);
        if (null != remoteCallback) {
            try {
                remoteCallback.setMuted(play);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Order: receivers removed, player released, focus dropped, page told, and pending
        // messages cleared last so no MSG_START or MSG_PROGRESS runs after teardown.
        super.onDestroy();
        unregisterReceivers();
        releasePlayer();
        abandonAudioFocus();
        if (null != remoteCallback) {
            try {
                remoteCallback.onLog("service onDestroy");
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        AppLog.logLiveCommon(TAG, "Service onDestroy");
        if (null != messageHandler) {
            // A null token removes every pending message and callback on this handler.
            messageHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Each receiver is unregistered only when its field was set, which happens in
     * registerReceivers and registerLockScreenReceiver during onCreate.
     */
    protected void unregisterReceivers() {
        if (null != roomNotificationReceiver) {
            unregisterReceiver(roomNotificationReceiver);
        }
        if (null != phoneRingReceiver) {
            unregisterReceiver(phoneRingReceiver);
        }
        if (null != lockScreenReceiver) {
            unregisterReceiver(lockScreenReceiver);
        }
    }

    /**
     * 请求音频焦点
     */
    private void requestAudioFocus() {
        ((AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE))
                .requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }

    /**
     * stop时放弃音频焦点
     */
    private void abandonAudioFocus() {
        ((AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE))
                .abandonAudioFocus(audioFocusListener);
    }

    /**
     * 外部请求开始
     *
     * @param url
     * @param type 视频格式
     */
    public void openVideo(String url, int type) {
        // Logs to the page before validating, so even an empty URL shows up in the page log.
        if (null != remoteCallback) {
            try {
                remoteCallback.onLog("openVideo= url:" + url);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        AppLog.logLiveCommon(TAG, "openVideo= url:" + url);
        AppLog.logLiveCommon(TAG, "openVideo= videoType:" + type);
        // An empty URL returns before any state changes, keeping the previous URL, type and retry
        // count.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        retryCount = 0;
        videoType = type;
        videoUrl = url;
        // The player is built once and kept; later calls reuse it with a new URL until
        // releasePlayer drops it.
        if (player == null) {
            player = new UxMediaPlayer(this);
            player.setDebugMode(true);
            String logDir = StoragePaths.getUgoLogDir();
            player.setLogPath(logDir);
            player.setListener(this);
            if (null != surface) {
                player.setSurface(surface);
            }
        }
        // Preparation is asynchronous from here: onPrepared or onError reports the outcome.
        player.openVideo(url, type);
    }

    public void pausePlayback() {
        if (null != player) {
            player.pause();
        }
        AppLog.logLiveCommon(TAG, "pause");
    }

    /**
     * Focus is requested only when a player exists, so a start with no player neither plays nor
     * takes focus.
     */
    public void startPlayback() {
        if (null != player) {
            player.start();
            requestAudioFocus();
        }
        AppLog.logLiveCommon(TAG, "start");
    }

    public boolean isPlaying() {
        if (null != player) {
            return player.isPlaying();
        }
        return false;
    }

    public void seekTo(int timeMS) {
        if (null != player) {
            player.seekTo(timeMS);
        }
        AppLog.logLiveCommon(TAG, "seek");
    }

    /**
     * The player's position is narrowed to int; 0 is returned when no player exists.
     */
    public int getCurrentPosition() {
        if (player != null) {
            return (int) player.getCurrentPosition();
        }
        return 0;
    }

    public int getDuration() {
        if (player != null) {
            return (int) player.getDuration();
        }
        return 0;
    }

    public long getBufferedPosition() {
        if (player != null) {
            return player.getBufferedPosition();
        }
        return 0;
    }

    /**
     * Stored even without a player so openVideo can apply it when it creates one.
     */
    public void setSurface(Surface surface) {
        this.surface = surface;
        if (player != null) {
            player.setSurface(this.surface);
        }
    }

    /**
     * Stops playback but keeps the player object, unlike releasePlayer.
     */
    public void stopPlayer() {
        if (player != null) {
            player.stopPlayback();
        }
    }

    @Override
    public void onError(int i, int i1) {
        // With a retry count below 5 the same URL and type are reopened and the count goes up;
        // e.g. the sixth error in a row without a prepare skips the reopen.
        if (!retrying && retryCount < 5) {
            retrying = true;
            if (player != null) {
                player.openVideo(videoUrl, videoType);
            }
            retryCount++;
            retrying = false;
        }
        // The page is told of the error and playback is marked off even when a reopen was just
        // issued.
        if (null != remoteCallback) {
            try {
                remoteCallback.onError(i, i1);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        playing(false);
        AppLog.logLiveCommon(TAG, "onError what:" + i + " i1:" + i1);
    }

    @Override
    public void onCompletion() {
        playing(false);
        if (null != remoteCallback) {
            try {
                remoteCallback.onCompletion();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onInfo(int i, int extra) {
        if (null != remoteCallback) {
            try {
                remoteCallback.onInfo(i, extra);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPrepared() {
        if (null != remoteCallback) {
            try {
                remoteCallback.onPrepared();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        AppLog.logLiveCommon(TAG, "PlayService player onPrepared");
        requestAudioFocus();
        playing(true);
        // Reset after success so later failures get a fresh set of 5 reopen attempts.
        retryCount = 0;
        if (null != messageHandler) {
            // Starts the one-second MSG_PROGRESS loop that the handler then keeps alive.
            messageHandler.sendEmptyMessageDelayed(MSG_PROGRESS, PROGRESS_INTERVAL_MS);
        }

    }

    @Override
    public void onVideoSizeChanged(int i, int i1, int i2, int i3) {
        if (null != remoteCallback) {
            try {
                remoteCallback.onVideoSizeChanged(i, i1, i2, i3);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onSeekComplete() {
        if (null != remoteCallback) {
            try {
                remoteCallback.onSeekComplete();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onStreamInfo(String s) {
        if (null != remoteCallback) {
            try {
                remoteCallback.onStreamInfo(s);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onStreamStatus(String s) {
        if (null != remoteCallback) {
            try {
                remoteCallback.onStreamStatus(s);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRenderStart() {
        if (null != remoteCallback) {
            try {
                remoteCallback.onRenderStart();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void showToast(String s) {
        if (null != messageHandler && !TextUtils.isEmpty(s)) {
            Message message = Message.obtain();
            message.obj = s;
            message.what = MSG_TOAST;
            messageHandler.sendMessage(message);
        }
    }

    @Override
    public void onPlayStarted() {
        playing(true);
    }

    @Override
    public void onPlayPaused() {
        playing(false);
    }

    @Override
    public void setCallbackEnabled(boolean b) {
        this.callbackEnabled = b;
    }

    @Override
    public void onLog(String msg) {
        if (null != remoteCallback) {
            try {
                remoteCallback.onLog(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stop playing and stop the service.
     */
    public void stopService() {
        // Releases the player and focus, clears the URL and notification, leaves the foreground
        // and stops; the later onDestroy calls releasePlayer again, which its null check keeps
        // harmless.
        releasePlayer();
        abandonAudioFocus();
        videoUrl = null;
        if (null != notificationHelper) {
            notificationHelper.cancelNotification();
        }
        stopForeground(true);
        stopSelf();
        AppLog.logLiveCommon(TAG, "stopService");
    }

    public boolean isStopped() {
        // True with no player, or when the current player reports itself released.
        return player == null || player.isReleased();
    }

    /**
     * Resets and drops the player so the next openVideo builds a new one; the native profile end
     * runs on a background executor.
     */
    public void releasePlayer() {
        if (null != player) {
            player.reset();
            player = null;
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    IjkMediaPlayer.native_profileEnd();
                }
            });
        }
        // The URL is cleared and the progress loop removed even when no player existed.
        videoUrl = "";
        if(messageHandler != null){
            messageHandler.removeMessages(MSG_PROGRESS);
        }
        AppLog.logLiveCommon(TAG, "releasePlayer");
    }

    @Override
    public void onLivePlayServiceRoomInfo(DataLiveRoomInfo liveRoomInfo) {
        AppLog.logLiveCommon(TAG, "onLivePlayServiceRoomInfo: " + liveRoomInfo);
        if (liveRoomInfo != null) {
            this.roomInfo = liveRoomInfo;
        }
    }

    /**
     * 设置房间Id
     *
     * @param roomId
     */
    public void setRoomId(long roomId) {
        this.roomId = roomId;
        if (roomTracker != null) {
            roomTracker.queryLiveRoomInfo(roomId, _Source);
        }
        AppLog.logLiveCommon(TAG, "setRoomId :" + roomId);
    }

    /**
     * 处理进入后台的接口请求
     *
     * @param userTag   token
     * @param roomParam LiveRoomParam的JSON
     */
    public void handleLivePlayRequest(String userTag, String roomParam) {
        AppLog.logLiveCommon(TAG, "getLivePlayRequestMethod token: " + userTag + "requestData: " + roomParam);
        if (!TextUtils.isEmpty(userTag) && !TextUtils.isEmpty(roomParam)) {
            //保存新token
            ApiClient.setAuthToken(userTag);

            LiveRoomParam liveRoomParam = JsonUtils.fromJson(roomParam, LiveRoomParam.class);
            if (liveRoomParam == null) {
                return;
            }
            // Only a request of type 1 triggers a room info query; other types have no further
            // effect.
            if (liveRoomParam.getType() == 1) {
                //更新房间信息
                roomTracker.queryLiveRoomInfo(liveRoomParam.getRoomId(), _Source);
            }
        }
    }

    /**
     * 返回播放是否结束
     *
     * @return
     */
    public boolean isPlaybackEnded() {
        if (player == null) {
            return true;
        }

        return player.isPlaybackEnded();
    }

    /**
     * Copies five keys into the shared notification info; a missing room_id reads as 0 and missing
     * strings as null.
     */
    public void updateRoomNotification(Bundle data) {
        if (null == data) {
            return;
        }
        notificationInfo.roomId = data.getLong("room_id");
        notificationInfo.hostHeaderUrl = data.getString("host_header_url");
        notificationInfo.hostName = data.getString("host_name");
        notificationInfo.roomBgUrl = data.getString("room_bg");
        notificationInfo.roomName = data.getString("room_name");
        //如果binder未空说明还未连接上Service
        if (binder == null) {
            AppLog.logLiveCommon(TAG, "NotificationService unconnected save data");
        } else {
            // Showing goes through updateLiveRoomInfo, which also stores the object it was given.
            updateLiveRoomInfo(notificationInfo);
        }
    }

    /**
     * Null data is ignored, leaving the stored info and the shown notification unchanged.
     */
    private void updateLiveRoomInfo(RoomNotificationInfo data) {
        if (data == null) {
            return;
        }
        this.notificationInfo = data;
        AppLog.logLiveCommon(TAG, "updateLiveRoomInfo");
        notificationHelper.showNotification(data);
    }

    /**
     * 分享直播间
     */
    public void shareLiveRoom() {
        if (notificationInfo == null) {
            AppLog.logLiveCommon(TAG, "data == null  return");
            return;
        }
        // Routes to the live notification scheme URL for the stored room id, which is 0 if no
        // bundle has arrived.
        PageRouter.route(getApplicationContext(), SchemeUrls.getLiveNotificationSchemeUrl(notificationInfo.roomId), true);
    }

    /**
     * A bundle without room_info sets roomInfo to null, which makes isLiveRoomActive false until
     * new info arrives.
     */
    public void restoreRoomInfo(Bundle data) {
        if (data != null) {
            roomInfo = (DataLiveRoomInfo) data.getSerializable("room_info");
        }
    }

    /**
     * Both size getters report 0 when no player exists.
     */
    public int getVideoWidth() {
        return player != null ? player.getVideoWidth() : 0;
    }

    public int getVideoHeight() {
        return player != null ? player.getVideoHeight() : 0;
    }

    private RoomNotificationReceiver roomNotificationReceiver;
    private LivePlayLockScreenReceiver lockScreenReceiver;
    /**
     * Updated from the lock-screen broadcast by updateLockScreenStatus.
     */
    private boolean isLockScreen;
    /**
     * 监听来电的Receiver
     */
    private LivePlayPhoneRingReceiver phoneRingReceiver;
    /**
     * Updated by the phone-state receiver through setPhoneRinging.
     */
    private boolean phoneRinging;

    /**
     * Notification clicks and phone-state changes are registered here; the lock-screen receiver is
     * registered separately in onCreate.
     */
    protected void registerReceivers() {
        roomNotificationReceiver = new RoomNotificationReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.solrino.talker.action_open_live_room");
        registerReceiver(roomNotificationReceiver, filter);

        phoneRingReceiver = new LivePlayPhoneRingReceiver(this);
        IntentFilter phoneFilter = new IntentFilter();
        phoneFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        registerReceiver(phoneRingReceiver, phoneFilter);
    }

    private void registerLockScreenReceiver() {
        // One receiver listens for screen off, screen on and the app's own lock-screen status
        // action.
        lockScreenReceiver = new LivePlayLockScreenReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction("com.solrino.talker.action_live_lock_screen_status");
        registerReceiver(lockScreenReceiver, filter);
    }

    /**
     * 锁屏时播放
     */
    public void notifyLockScreenStart() {
        AppLog.logLiveCommon(TAG, "onCommandDealed mCallback: " + remoteCallback + " mIsLockScreen: " + isLockScreen + " isPhoneRing: " + phoneRinging);
        if (remoteCallback != null && !isLockScreen && !phoneRinging) {
            try {
                AppLog.logLiveCommon(TAG, "onCommandDealed LIVE_START_LOCK_SCREEN");
                remoteCallback.queryState(2, new Bundle());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads a boolean extra keyed by the same string as the action; a missing extra sets the flag
     * to false.
     */
    public void updateLockScreenStatus(Intent intent) {
        if (null != intent) {
            isLockScreen = intent.getBooleanExtra("com.solrino.talker.action_live_lock_screen_status", false);
        }
    }

    /**
     * Any Throwable during setup is caught and dropped, so service creation continues even if the
     * SDKs fail to start.
     */
    private void initSdks() {
        try {
            DeviceInfoReporter.getInstance().setDeviceInfo(Build.BRAND + ":" + Build.MODEL);
            AppConfig.Builder builder = new AppConfig.Builder(this);

            AppManager.getInstance().setConfig(builder.build());

            //外部文件管理初始化
            StorageManager.getInstance().init(getApplicationContext());
            AppLog.initLogger(getApplicationContext(), false);
        } catch (Throwable e) {

        }
    }

    /**
     * True only for room info with func type 5 and status 4 or 10: func type 5 with status 10
     * passes, status 3 fails, and null info fails.
     */
    private boolean isLiveRoomActive() {
        return roomInfo != null &&
                roomInfo.getFuncType() == 5 &&
                (roomInfo.getStatus() == 4 ||
                        roomInfo.getStatus() == 10);

    }


    @Override
    public void getLivePlayServiceNewToken(LiveRoomParam liveRoomParam) {
        AppLog.logLiveCommon(TAG, "getLivePlayServiceNewToken: " + roomInfo);
        if (remoteCallback != null) {
            try {
                remoteCallback.onNewToken(JsonUtils.toJson(liveRoomParam));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Read by notifyLockScreenStart to hold back lock-screen requests while a call rings.
     */
    public void setPhoneRinging(boolean phoneRinging) {
        this.phoneRinging = phoneRinging;
    }
	
    public long getRoomId() {
        return roomId;
    }
}
