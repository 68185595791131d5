/*
 * Drives live-stream playback in a remote player service in the same way as the replay manager:
 * calls go out through livePlayInterface, and the service's events return through mCallback,
 * mostly re-posted onto handler for every PlayerListener. Playback only opens when roomInfo has
 * status 4. startPlayLive picks the stream URL, preferring a multi-rate entry for funcType 1, 6 or
 * 7, and hands it to openVideo. No position is stored, and sendRoomInfo both records the current
 * room and sends its details, again after each bind.
 */
package com.solrino.room.liveplayservice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import com.solrino.base.AppManager;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataMultiRate;
import com.solrino.base.log.AppLog;
import com.solrino.base.network.dns.HttpDnsManager;
import com.solrino.base.network.dns.RequestSource;
import com.solrino.base.prefs.AppConstants;
import com.solrino.base.user.ServiceLocator;
import com.solrino.room.ILivePlayCallback;
import com.solrino.room.core.LiveSdkDelegate;
import com.solrino.room.liveplayservice.base.LivePlayServiceBase;
import com.solrino.room.liveplayservice.listener.PlayerCallbackAdapter;
import com.solrino.room.liveplayservice.listener.PlayerListener;
import com.solrino.room.liveutil.LiveUtils;
import com.solrino.room.lock.LiveRoomLockScreenActivity;

import java.util.ArrayList;

/**
 * 用来控制播放的工具类，通过startService开启播放的服务
 */
public class LivePlayRoomManager extends LivePlayServiceBase {

    private static final String TAG = "LivePlayRoomManager";

    private static final LivePlayRoomManager sInstance = new LivePlayRoomManager();

    public static LivePlayRoomManager getInstance() {
        return sInstance;
    }

    private LivePlayRoomManager() {
    }


    /**
     * Unlike the replay callback, setMuted only forwards to listeners and starts no timers, and
     * onPlayPaused restores nothing.
     */
    private final ILivePlayCallback mCallback = new PlayerCallbackAdapter() {
        @Override
        public void setMuted(boolean muted) throws RemoteException {
            // Posted so listeners run on handler's thread rather than the delivering thread.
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
            // Both values reach each listener's onError unchanged.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (PlayerListener l : listeners) {
                        l.onError(i, i1);
                    }
                }
            });
        }

        @Override
        public void onPlayPaused() throws RemoteException {
            // Only onStart is forwarded; room details are sent on bind and in startPlayLive
            // instead.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (PlayerListener l : listeners) {
                        l.onStart();
                    }
                }
            });

        }

        /*
         *播放出错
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
          视频地址变更
        */
        @Override
        public void onVideoUrl(String s) throws RemoteException {
            // An empty URL is dropped; otherwise it travels to handler as message code 2 with the
            // string in obj, and nothing is sent when handler is null.
            if (TextUtils.isEmpty(s)) {
                return;
            }
            Message msg = Message.obtain();
            msg.what = 2;
            msg.obj = s;
            if (null != handler) {
                handler.sendMessage(msg);
            }
        }

        /*
            重新开始播放
         */
        @Override
        public void onError3(String s) throws RemoteException {
            // Delegates to the inherited restart, ignoring the string.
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
            // Same encoding as the replay manager: message code 1 with the Boolean in obj.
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
            // Only a non-empty account-service token is passed back through setOption, together
            // with the service's request data.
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
            // Reports the fixed host name to HttpDnsManager under the PLAYER source.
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
                    // The same conditions as replay: a room is set, its status is not 1, its gold
                    // price is 0 or less and it is not in rest mode.
                    if (roomInfo != null && roomInfo.getStatus() != 1
                            && roomInfo.getGoldPrice() <= 0 && !roomInfo.isInRestModeInLive()) {
                        // When the room's uid equals the account service's uid the method returns,
                        // so the viewer's own room never gets the lock screen.
                        if (null != roomInfo && ServiceLocator.getInstance().getAccountService() != null && roomInfo.getUid() == ServiceLocator.getInstance().getAccountService().getUid()) { //如果是自己则不加锁
                            return;
                        }

                        Context context = AppManager.getInstance().getContext();
                        if (null != context) {
                            // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed even when the
                            // context is not an Activity.
                            Intent intent = new Intent(context, LiveRoomLockScreenActivity.class);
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

    @Override
    public void onBind(IBinder intent) {
        // After the base handling of the binding, the current room details are sent again, so a
        // room recorded by sendRoomInfo before the connection existed reaches the service; a null
        // roomInfo makes this a no-op.
        super.onBind(intent);
        sendRoomInfo(roomInfo);
    }

    public void startService(Context context) {
        if (null == context) {
            return;
        }
        // Starting before binding keeps the service running after unbinding; a null context does
        // nothing.
        startPlayService(context, LivePlayRoomService.class);
        bindPlayService(context, LivePlayRoomService.class);

    }


    @Override
    protected void openVideo(String url) {
        AppLog.logLiveCommon(TAG, "video url:" + url);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        AppLog.logLiveCommon(TAG, "mDataLiveRoomInfo = null :" + (null == roomInfo));
        if (null == roomInfo) {
            return;
        }
        // Only status 4 is played; any other status is logged and the call ends, leaving playUrl
        // unchanged.
        if (roomInfo.getStatus() != 4) {
            AppLog.logLiveCommon(TAG, "mDataLiveRoomInfo 状态 错误 status：" + roomInfo.getStatus());
            return;
        }

        AppLog.logLiveCommon(TAG, "video functype:" + roomInfo.getFuncType());
        // Unlike the replay manager, the URL is stored and sent as passed; startPlayLive applies
        // applyRtmpIp before calling here.
        playUrl = url;

        if (livePlayInterface != null) {
            try {
                // funcType 5 uses mode 4 and every other funcType mode 6, where replay uses 5 and
                // 7; a RemoteException is only logged.
                if (roomInfo.getFuncType() == 5) {
                    livePlayInterface.setDataSource(url, 4);
                } else {
                    livePlayInterface.setDataSource(url, 6);
                }
            } catch (RemoteException e) {
                AppLog.logLiveCommon(TAG, "openvideo crash:" + e.getMessage());
            }
        }
    }

    /**
     * Only stops the service's player; no saved position exists for live rooms.
     */
    public void stopPlayback() {
        if (livePlayInterface != null) {
            try {
                livePlayInterface.stop();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 给播放服务发送 直播间数据
     */
    public void sendRoomInfo(DataLiveRoomInfo dataLiveRoomInfo) {
        if (null == dataLiveRoomInfo) {
            return;
        }
        // Assigning roomInfo here makes this method also the way the current room is set, even
        // when there is no connection to send to; a null argument leaves the previous room in
        // place.
        roomInfo = dataLiveRoomInfo;

        Bundle data = new Bundle();
        data.putLong(LivePlayConstants.EXTRA_ROOM_ID, dataLiveRoomInfo.getRoomId());
        data.putString(LivePlayConstants.EXTRA_ROOM_NAME, dataLiveRoomInfo.getTitle());
        data.putString(LivePlayConstants.EXTRA_ROOM_BG, dataLiveRoomInfo.getBackPic());
        // The header URL falls back to the background picture when there is no user response.
        String headPortraitUrl = dataLiveRoomInfo.getBackPic();
        if (dataLiveRoomInfo.getUserResp() != null) {
            headPortraitUrl = dataLiveRoomInfo.getUserResp().getHeadPortraitUrl();
        }
        data.putString(LivePlayConstants.EXTRA_HOST_HEADER_URL, headPortraitUrl);
        data.putString(LivePlayConstants.EXTRA_HOST_NAME, dataLiveRoomInfo.getNickName());
        if (livePlayInterface != null) {
            try {
                livePlayInterface.setConfig(LivePlayConstants.COMMAND_ROOM_DETAILS, data);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    protected ILivePlayCallback getCallback() {
        return mCallback;
    }

    /**
     * 拉直播流
     */
    public void startPlayLive() {
        // Works on a local copy of roomInfo, so the checks and the URL choice all use one room
        // even if the field changes meanwhile.
        DataLiveRoomInfo liveRoomInfo = roomInfo;

        if (null == liveRoomInfo) {
            AppLog.logIjkVideo("startPlayLive 执行，但roomInfo为空");
            return;
        }
        if (liveRoomInfo.getStatus() != 4) {
            AppLog.logIjkVideo("startPlayLive 执行，但roomInfo的status不对 status：" + liveRoomInfo.getStatus());
            return;
        }
        // LiveSdkDelegate is set off-mic before playback, and then the room details go to the
        // service.
        LiveSdkDelegate.getInstance().setOnMic(false);
        AppLog.logIjkVideo("startPlay Live");
        sendRoomInfo(roomInfo);
        // The room's plain RTMP URL is the fallback whenever no multi-rate entry supplies one.
        String playUrl = liveRoomInfo.getRtmpPlayUrl();
        //funcType 为 1、6、7 时使用多码率拉流
        if (liveRoomInfo.getFuncType() == 1 ||
                liveRoomInfo.getFuncType() == 6 ||
                liveRoomInfo.getFuncType() == 7) {
            // The multi-rate list is consulted only for funcType 1, 6 or 7 with a non-null list;
            // otherwise control falls to the final openVideo.
            if (liveRoomInfo.getMutiRatePlayUrlResp() != null) {
                ArrayList<DataMultiRate> listResponse = liveRoomInfo.getMutiRatePlayUrlResp();
                // With useCurrentRate, the first entry whose type equals currentRateType supplies
                // the URL; if that entry's URL is empty the plain URL is played at once, and if no
                // entry matches the loop ends and the plain URL is played at the end.
                if (AppConstants.useCurrentRate) {
                    for (int i = 0; i < listResponse.size(); i++) {
                        DataMultiRate data = listResponse.get(i);
                        if (data != null) {
                            if (data.getType() == AppConstants.currentRateType) {
                                String rateUrl = data.getRtmpPlayUrl();
                                if (!TextUtils.isEmpty(rateUrl)) {
                                    playUrl = rateUrl;
                                    AppLog.logLiveCommon(TAG, "multiRate 1 playUrl is " + playUrl);
                                } else {
                                    openVideo(LiveUtils.applyRtmpIp(playUrl));
                                    return;
                                }
                                break;
                            }
                        }
                    }
                } else {
                    // A pending rate type other than -1 becomes currentRateType before the search;
                    // pendingRateType itself is not reset here, and an empty or missing match
                    // keeps the plain URL.
                    if (AppConstants.pendingRateType != -1) {
                        AppConstants.currentRateType = AppConstants.pendingRateType;
                        for (int i = 0; i < listResponse.size(); i++) {
                            DataMultiRate data = listResponse.get(i);
                            if (data != null) {
                                if (data.getType() == AppConstants.currentRateType) {
                                    String rateUrl = data.getRtmpPlayUrl();
                                    if (!TextUtils.isEmpty(rateUrl)) {
                                        playUrl = rateUrl;
                                        AppLog.logLiveCommon(TAG, "multiRate 2 playUrl is " + playUrl);
                                    }
                                    break;
                                }
                            }
                        }
                        openVideo(LiveUtils.applyRtmpIp(playUrl));
                        return;
                    }
                    // With no pending type, the first entry flagged default with a non-empty URL
                    // wins. Example: entries {type 1, default, urlA} and {type 2, urlB} give urlA,
                    // while pendingRateType 2 would have given urlB.
                    for (int i = 0; i < listResponse.size(); i++) {
                        DataMultiRate data = listResponse.get(i);
                        if (data != null && data.isDefault() && !TextUtils.isEmpty(data.getRtmpPlayUrl())) {
                            playUrl = data.getRtmpPlayUrl();
                            AppLog.logLiveCommon(TAG, "multiRate use default rate play url");
                            break;
                        }
                    }
                    openVideo(LiveUtils.applyRtmpIp(playUrl));
                    return;
                }
            }
        }
        // Every path ends in openVideo with applyRtmpIp applied to the chosen URL.
        openVideo(LiveUtils.applyRtmpIp(playUrl));
    }
}
