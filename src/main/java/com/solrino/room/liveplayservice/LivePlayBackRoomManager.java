/*
 * Drives replay playback in a remote player service: calls go out through livePlayInterface, and
 * the service's events return through mCallback, which the base class obtains from getCallback.
 * Most events are re-posted onto handler and passed to every registered PlayerListener, so
 * listeners run on the handler's thread. The replay position is kept per room id in DataCache: a 5
 * s heartbeat and leaveRoom save it, onPlayStart and stopPlayback reset it to 0, and onPlayPaused
 * reads it back and seeks there. A separate 500 ms task pushes the position to listeners, and
 * release must call leaveRoom before anything else touches roomInfo.
 */
package com.solrino.room.liveplayservice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import com.solrino.base.AppManager;
import com.solrino.base.cache.DataCache;
import com.solrino.base.log.AppLog;
import com.solrino.base.network.dns.HttpDnsManager;
import com.solrino.base.network.dns.RequestSource;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.view.display.DisplayHelper;
import com.solrino.room.ILivePlayCallback;
import com.solrino.room.core.manager.LiveRoomModel;
import com.solrino.room.liveplayservice.base.LivePlayServiceBase;
import com.solrino.room.liveplayservice.listener.PlayerCallbackAdapter;
import com.solrino.room.liveplayservice.listener.PlayerListener;
import com.solrino.room.lock.PlayBackLockScreenActivity;
import com.solrino.room.liveutil.LiveUtils;
import com.solrino.room.miniplayer.MiniPlayerHelper;

/**
 * 用来控制回放播放的工具类，通过startService开启播放的服务
 */
public class LivePlayBackRoomManager extends LivePlayServiceBase {

    private static final String TAG = "LivePlayBackRoomManager";

    /**
     * 播放进度回调间隔 500ms
     */
    private static final int PROGRESS_DELAY_MS = 500;

    /**
     * 回放播放进度存储间隔
     */
    private static final int HEARTBEAT_INTERVAL_MS = 5 * 1000;

    private static final LivePlayBackRoomManager sInstance = new LivePlayBackRoomManager();

    public static LivePlayBackRoomManager getInstance() {
        return sInstance;
    }

    private LivePlayBackRoomManager() {
    }

    /**
     * 回放是否处于激活状态
     */
    protected boolean mActive;

    /**
     * Receives the player service's events and maps each to the listener method or local action
     * inside it, for example onProgress to PlayerListener.onError and onPlayPaused to onStart plus
     * a position restore.
     */
    private final ILivePlayCallback mCallback = new PlayerCallbackAdapter() {
        @Override
        public void setMuted(boolean muted) throws RemoteException {
            // A true value starts both the 5 s position-saving heartbeat and the 500 ms progress
            // task, and false stops both; the start methods remove any pending run first, so
            // repeated true calls never stack duplicate timers.
            if (muted) {
                startHeartbeat();
                startProgressReporting();
            } else {
                stopHeartbeat();
                stopProgressReporting();
            }

            // Listener calls are posted rather than made here, so they run on handler's thread
            // instead of the thread that delivered the callback.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (PlayerListener l : listeners) {
                        l.onBinMessage(muted);
                    }
                }
            });
        }

        /*
            加载进度
         */
        @Override
        public void onProgress(final int i, final int i1) throws RemoteException {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (PlayerListener l : listeners) {
                        l.onError(i, i1);
                    }
                }
            });
        }

        /*
            通知界面，并把存储的回放进度清零
         */
        @Override
        public void onPlayStart() throws RemoteException {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (PlayerListener l : listeners) {
                        l.onPause();
                    }
                }
            });

            // This runs on the delivering thread, not via handler; saving 0 means a later
            // onPlayPaused finds nothing to restore for this room.
            if (null != roomInfo) {
                DataCache.savePlaybackProgress(roomInfo.getRoomId(), 0);
            }

        }

        /**
         * 通知界面，发送直播间数据并恢复存储的回放进度
         *
         * @throws RemoteException
         */
        @Override
        public void onPlayPaused() throws RemoteException {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (PlayerListener l : listeners) {
                        l.onStart();
                    }
                    // Everything below needs roomInfo: room details go to the service in both
                    // field and serialized form, and the mini player is shown before any seek.
                    if (null != roomInfo) {
                        sendRoomInfo();
                        sendRoomInfoSerialized();
                        MiniPlayerHelper.showMiniPlayer(roomInfo);

                        // A stored 0 means there is no position to restore, so the method stops
                        // here without seeking or calling onEnd.
                        int go2Progress = DataCache.getPlaybackProgress(roomInfo.getRoomId());
                        if (go2Progress == 0) {
                            return;
                        }

                        // getDuration gives 0 when there is no connection or the call fails, so
                        // with no known duration any positive stored value is reset to 0 here and
                        // no seek follows.
                        int maxProgress = LivePlayBackRoomManager.getInstance().getDuration();
                        if (go2Progress >= maxProgress) {
                            go2Progress = 0;
                        }

                        //如果存储进度对于视频时长来说，已经在边界值了
                        //做一个偏移处理
                        if (maxProgress > 0 && (go2Progress + 1000) > maxProgress) {
                            // Example with a 60000 ms duration: stored 59500 becomes 58500 and is
                            // sought, while stored 60000 was reset to 0 above and is not sought.
                            // With an 800 ms duration, stored 500 becomes -500 and the seek is
                            // skipped.
                            go2Progress -= 1000;
                        }

                        if (go2Progress > 0) {
                            //前往播放进度 ms值
                            LivePlayBackRoomManager.getInstance().seekTo(go2Progress);
                            for (PlayerListener l : listeners) {
                                l.onEnd();
                            }
                        }
                    }

                }
            });

        }

        /*
            播放出错
         */
        @Override
        public void onBufferUpdate(final int i, final int i1) throws RemoteException {
            AppLog.logIjkVideo("播放出错 what:" + i + "i:" + i1);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (PlayerListener l : listeners) {
                        l.onInfo(i, i1);
                    }
                }
            });
        }

        /*
            重新开始播放
         */
        @Override
        public void onError3(String s) throws RemoteException {
            restart();
        }

        /*
        界面布局改变，用以调整view比例
         */
        @Override
        public void onViewLayout(final int i, final int i1, final int i2, final int i3) throws RemoteException {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (PlayerListener l : listeners) {
                        l.onVideoSizeChanged(i, i1, i2, i3);
                    }
                }
            });
        }

        /*
            缓冲开始或者结束
         */
        @Override
        public void onBufferingChanged(boolean bufffering) throws RemoteException {
            // The buffering state travels as message code 1 with the Boolean in obj, so it is
            // handled in order with handler's other messages; nothing is sent when handler is
            // null.
            Message msg = Message.obtain();
            msg.what = 1;
            msg.obj = bufffering;
            if (null != handler) {
                handler.sendMessage(msg);
            }
        }

        /*
            播放器Service的日志
        */
        @Override
        public void onPrepared3(String s) throws RemoteException {
            AppLog.logLiveCommon(TAG, "播放器Service日志：" + s);
        }

        /*
            反馈获取新的token
         */
        @Override
        public void onUrlRefresh(String s) throws RemoteException {
            // The token comes from the account service, unlike getAccessToken below, which reads
            // the common service; an empty token makes the method return without answering the
            // service through setOption.
            final String token = ServiceLocator.getInstance().getAccountService().getAccessToken();
            AppLog.logLiveCommon(TAG, "getNewToken token empty: " + TextUtils.isEmpty(token) + " requestData: " + s);

            if (TextUtils.isEmpty(token)) {
                return;
            }
            if (livePlayInterface != null) {
                livePlayInterface.setOption(token, s);
            }

        }


        /**
         * 上报播放域名的 IP 错误
         *
         * @throws RemoteException
         */
        @Override
        public void onRelease() throws RemoteException {
            HttpDnsManager.getInstance().reportIpError("stream.example", RequestSource.PLAYER);

        }

        /*
            收到一个指令并处理
        */
        @Override
        public void queryState(int commands, Bundle params) throws RemoteException {
            AppLog.logLiveCommon(TAG, "onCommandDealed: " + commands);
            switch (commands) {
                case LivePlayConstants.COMMAND_LOCK_SCREEN:
                    // The lock-screen activity opens only when a room is set, its status is not 1,
                    // its gold price is 0 or less and it is not in rest mode; otherwise the
                    // command is only logged.
                    if (roomInfo != null && roomInfo.getStatus() != 1
                            && roomInfo.getGoldPrice() <= 0 && !roomInfo.isInRestModeInLive()) {
                        Context context = AppManager.getInstance().getContext();
                        if (null != context) {
                            // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed even when the
                            // context is not an Activity.
                            Intent intent = new Intent(context, PlayBackLockScreenActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                    }

                    break;
                default:
                    break;
            }
        }
    };

    private String getAccessToken() {
        return ServiceLocator.getInstance().getCommonService().getAccessToken();
    }


    /**
     * Starting the service before binding keeps it running after the binding ends; a null context
     * does nothing.
     */
    public void startService(Context context) {
        if (null == context) {
            return;
        }
        startPlayService(context, LivePlayBackRoomService.class);
        bindPlayService(context, LivePlayBackRoomService.class);
    }

    /**
     * 设置播放路径
     *
     * @param url
     */
    @Override
    public void openVideo(String url) {
        AppLog.logLiveCommon(TAG, "video url:" + url);
        if (TextUtils.isEmpty(url)) {
            return;
        }

        AppLog.logLiveCommon(TAG, "mDataLiveRoomInfo = null :" + (null == roomInfo));
        if (null == roomInfo) {
            return;
        }

        // playUrl keeps the form returned by applyIpToUrl, while setDataSource below receives url
        // exactly as passed in.
        playUrl = LiveUtils.applyIpToUrl(url, getAccessToken());
        AppLog.logLiveCommon(TAG, "video url:" + url + "  video functype:" + roomInfo.getFuncType());

        if (livePlayInterface != null) {
            try {
                // funcType 5 opens the source with mode 5 and every other funcType with mode 7; a
                // RemoteException is only printed.
                if (roomInfo.getFuncType() == 5) {
                    livePlayInterface.setDataSource(url, 5);
                } else {
                    livePlayInterface.setDataSource(url, 7);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 前往播放进度 ms值
     *
     * @param progress
     */
    public void seekTo(int progress) {
        if (livePlayInterface == null) {
            return;
        }
        try {
            livePlayInterface.setDisplayMode(progress);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /*
        当前播放进度
     */
    public int getPosition() {
        // The position is read from the service's getVideoHeight call; no connection or a
        // RemoteException gives 0, which the heartbeat then saves as the position.
        if (livePlayInterface != null) {
            try {
                return livePlayInterface.getVideoHeight();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /*
        视频时长
     */
    public int getDuration() {
        // The duration is read from the service's getVideoWidth call, with 0 when there is no
        // connection or the call fails.
        if (livePlayInterface != null) {
            try {
                return livePlayInterface.getVideoWidth();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * Besides stopping the service's player, this clears the saved position, but only while
     * roomInfo is still set; release calls leaveRoom first, so on release the position leaveRoom
     * saved survives.
     */
    public void stopPlayback() {
        if (livePlayInterface != null) {
            try {
                livePlayInterface.stop();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        if (roomInfo != null) {
            DataCache.savePlaybackProgress(roomInfo.getRoomId(), 0);
        }
    }

    @Override
    public void release() {
        // leaveRoom must run before anything else clears roomInfo, because it needs roomInfo to
        // save the position and then nulls it itself; then the service's player stops.
        leaveRoom();
        stopPlayback();
        // The replay is closed: its started service stops, and with it its notification.
        if (livePlayInterface != null) {
            try {
                livePlayInterface.prepare();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // The base release runs after the service has been told to stop and prepare; only then are
        // both timers cancelled and the flags reset.
        super.release();
        stopHeartbeat();
        stopProgressReporting();
        // Clearing mActive makes isPlayable false until setActive(true) is called again, and the
        // same false value disables DisplayHelper.
        mActive = false;
        LiveRoomModel.debugEnabled = false;
        DisplayHelper.getInstance().setEnabled(mActive);
    }

    /**
     * 定时存储回放播放进度
     */
    private Runnable mHeartbeatTask = new Runnable() {
        @Override
        public void run() {
            // Without handler the task cannot reschedule itself, so it simply ends.
            if (null == handler) {
                return;
            }

            // Rescheduling happens before the roomInfo check, so the task keeps firing every 5 s
            // even while no room is set, until stopHeartbeat removes it.
            handler.removeCallbacks(mHeartbeatTask);
            handler.postDelayed(mHeartbeatTask, HEARTBEAT_INTERVAL_MS);

            if (null == roomInfo) {
                return;
            }
            DataCache.savePlaybackProgress(roomInfo.getRoomId(), getPosition());

        }
    };

    /**
     * 离开回放直播间 存储当前播放进度
     */
    public void leaveRoom() {
        // When either roomInfo or the connection is missing the method returns early, and in the
        // no-connection case roomInfo is left set.
        if (roomInfo == null) {
            return;
        }
        if (livePlayInterface == null) {
            return;
        }
        try {
            // Nothing is saved once the live has ended; when the service reports muted the saved
            // position is 0, otherwise it is the current position. A RemoteException skips the
            // save but still reaches the line that clears roomInfo.
            if (!isLiveEnded()) {
                if (livePlayInterface.isMuted()) {
                    DataCache.savePlaybackProgress(roomInfo.getRoomId(), 0);
                } else {
                    DataCache.savePlaybackProgress(roomInfo.getRoomId(), getPosition());
                }
            }

        } catch (RemoteException e) {
            e.printStackTrace();
        }
        roomInfo = null;
    }

    /**
     * The first save happens 5 s after this call, not at once; any pending run is removed first so
     * only one is queued.
     */
    public void startHeartbeat() {
        if (null == handler) {
            return;
        }
        handler.removeCallbacks(mHeartbeatTask);
        handler.postDelayed(mHeartbeatTask, HEARTBEAT_INTERVAL_MS);
    }

    /*
        停止进度存储定时器
    */
    private void stopHeartbeat() {
        if (null == handler || null == mHeartbeatTask) {
            return;
        }

        handler.removeCallbacks(mHeartbeatTask);
    }

    /**
     * 开启播放进度回调
     */
    public void startProgressReporting() {
        // As with the heartbeat, the pending run is removed before posting, so only one 500 ms
        // chain exists at a time.
        if (null == handler) {
            return;
        }

        handler.removeCallbacks(mProgressTask);
        handler.postDelayed(mProgressTask, PROGRESS_DELAY_MS);
    }

    private void stopProgressReporting() {
        if (null == handler || null == mProgressTask) {
            return;
        }

        handler.removeCallbacks(mProgressTask);
    }

    /**
     * 定时把回放播放进度回调给界面
     */
    private final Runnable mProgressTask = new Runnable() {
        @Override
        public void run() {

            // A negative position ends the chain without rescheduling, so reporting stays off
            // until startProgressReporting runs again; since getPosition returns 0 on failure,
            // only a negative value from the service ends it.
            int progress = getPosition();
            if (progress < 0) {
                return;
            }

            for (PlayerListener l : listeners) {
                if (l != null) {
                    l.onProgress(progress);
                }
            }

            handler.removeCallbacks(mProgressTask);
            handler.postDelayed(mProgressTask, PROGRESS_DELAY_MS);
        }
    };

    @Override
    protected ILivePlayCallback getCallback() {
        return mCallback;
    }

    /**
     * 给播放服务发送 直播间数据
     */
    public void sendRoomInfo() {
        // The header URL falls back to the background picture when the room has no user response;
        // the Bundle goes out under COMMAND_ROOM_DETAILS, and without a connection it is built but
        // not sent.
        if (null == roomInfo) {
            return;
        }

        Bundle data = new Bundle();
        data.putLong(LivePlayConstants.EXTRA_ROOM_ID, roomInfo.getRoomId());
        data.putString(LivePlayConstants.EXTRA_ROOM_NAME, roomInfo.getTitle());
        data.putString(LivePlayConstants.EXTRA_ROOM_BG, roomInfo.getBackPic());
        String headPortraitUrl = roomInfo.getBackPic();
        if (roomInfo.getUserResp() != null) {
            headPortraitUrl = roomInfo.getUserResp().getHeadPortraitUrl();
        }
        data.putString(LivePlayConstants.EXTRA_HOST_HEADER_URL, headPortraitUrl);
        data.putString(LivePlayConstants.EXTRA_HOST_NAME, roomInfo.getNickName());
        if (livePlayInterface != null) {
            try {
                livePlayInterface.setConfig(LivePlayConstants.COMMAND_ROOM_DETAILS, data);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

    }

    private void sendRoomInfoSerialized() {
        if (null == roomInfo) {
            return;
        }

        Bundle data = new Bundle();

        // The whole room object goes as a Serializable under EXTRA_ROOM_INFO with
        // COMMAND_ROOM_INFO_OBJECT, so the service gets every field, not just the five that
        // sendRoomInfo sends.
        data.putSerializable(LivePlayConstants.EXTRA_ROOM_INFO, roomInfo);
        try {
            livePlayInterface.setConfig(LivePlayConstants.COMMAND_ROOM_INFO_OBJECT, data);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始播放回放
     */
    public void openRoomVideo() {
        if (null != roomInfo) {
            String url = LiveUtils.resolvePlayUrl(roomInfo);
            openVideo(url);
        }
    }

    public void setActive(boolean active) {
        mActive = active;
    }

    /**
     * True only after setActive(true) and while a room is set; release, and leaveRoom when a
     * connection exists, both make it false.
     */
    public boolean isPlayable() {
        return mActive && null != roomInfo;
    }


}
