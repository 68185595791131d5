/*
 * Keeps the process-wide state of the current live room and connects it to the IM chat room, the
 * UGo engine, the play services and a background music engine. A room is joined by calling
 * createSelfUXMutilLiveRoom and then enterLiveRoom, which enters the chat room, joins the room and
 * optionally calls enterAvRoom. backgroudPlayQuitRoomWithoutPlayService leaves it by calling
 * quitSelfLiveRoom, exitEngineRoom and setDataLiveRoomInfo(null, ...), in that order. Blocking
 * engine calls run on worker threads, and IM, network and engine results are posted to the main
 * thread before they reach the presenter, which is null-checked each time. Room-type queries read
 * funcType from the held room info, mic state is kept in flags and a 2-second talker poll, and
 * music calls follow a stopped, playing or paused state.
 */
package com.solrino.room.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.gl.softphone.UGoManager;
import com.solrino.base.AppManager;
import com.solrino.base.bean.data.DataAudienceCount;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataRollPolling;
import com.solrino.base.bean.response.ResponseRollPolling;
import com.solrino.base.bean.data.DataMicBean;
import com.solrino.base.log.AppLog;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.receiver.ReceiverCallback;
import com.solrino.base.user.ServiceLocator;
import com.solrino.imsdk.im.UXSDKClient;
import com.solrino.imsdk.im.UXSDKException;
import com.solrino.imsdk.im.live.UXIMChatRoom;
import com.solrino.imsdk.im.live.UXIMMessageListener;
import com.solrino.room.audio.LiveAudioController;
import com.solrino.room.audio.UgoBgMusicEngine;
import com.solrino.room.liveplayservice.LivePlayBackRoomManager;
import com.solrino.room.liveplayservice.LivePlayRoomManager;
import com.solrino.room.liveplayservice.listener.PlayerListenerAdapter;
import com.solrino.player.UXVideoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 直播间与音视频引擎/IM/播放器之间的委托（进程内单例）。
 * 持有当前直播间信息、音视频房间状态、麦上用户、背景音乐状态，直播间和后台播放、锁屏、小窗等
 * 都通过它读取当前房间的状态.
 */
public class LiveSdkDelegate {

    private static final String TAG = "LiveSdkDelegate";

    /**
     * 房间类型（DataLiveRoomInfo.funcType）：0 手机语音房，1 OBS推流视频房，5 PC语音房，
     * 6 PC视频房（模拟连麦），7 虚拟人视频房，8 手机视频直播，9 手机视频直播（WB引擎）.
     */
    private static final int FUNC_TYPE_OBS_VIDEO = 1;
    private static final int FUNC_TYPE_PC_VOICE = 5;
    private static final int FUNC_TYPE_PC_VIDEO = 6;
    private static final int FUNC_TYPE_VR_VIDEO = 7;
    private static final int FUNC_TYPE_UX_VIDEO = 8;
    private static final int FUNC_TYPE_WB_VIDEO = 9;

    /**
     * 直播中的状态值（DataLiveRoomInfo.status）.
     */
    private static final int ROOM_STATUS_LIVING = 4;

    /**
     * NONE is the value whenever no category is set; setCurMusicCategory turns null into NONE.
     */
    public enum MusicCategory {
        NONE, LIVE, PIA
    }

    /**
     * 回放播放器状态回调（锁屏页等注册）.
     */
    public interface MediaPlayerListener {
        void onPrepared();

        void onBufferingUpdate(int percent);

        void onProgress(int position, int duration);

        void onInfo(int what, int extra);

        void onCompletion();
    }

    /**
     * 直播结束回调（小窗播放器注册）.
     */
    public interface LiveRoomEndListener {
        void onLiveRoomEnd();
    }

    /**
     * Volatile, so the double-checked lock in getInstance never gives another thread a half-built
     * instance.
     */
    private static volatile LiveSdkDelegate sInstance;

    /**
     * Static rather than per instance, so when init() replaces the singleton this flag is not
     * reset.
     */
    private static boolean sBackgroundPlaying;

    private Context mContext;
    private boolean mIsHost;
    private DataLiveRoomInfo mDataLiveRoomInfo;
    private LiveRoomPresenter mLiveRoomPresenter;
    private boolean mInAvRoom;
    private boolean mOnMic;
    private boolean mTalking;
    private boolean mConnectMicTimeout;
    private boolean mQueryOnMicList;
    private boolean mHeartBeat;
    private boolean mAudioMuted;
    private boolean mEnableVoiceBackwards;
    private String mChatRoomTag;
    private UXIMChatRoom mChatRoom;
    /**
     * Every presenter callback below goes through this main-looper handler, because IM, network
     * and engine results arrive on other threads.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private ReceiverCallback mNetworkDelayListener;
    private MusicCategory mCurMusicCategory = MusicCategory.NONE;
    private String mMusicUrl;
    private int mMusicState; // 0 停止 1 播放 2 暂停
    private int mMusicVolume = 100;
    private final LiveAudioController mMusicEngine = new UgoBgMusicEngine();
    /**
     * Keyed by user id as a string; hangUpMic removes entries and isSomeBodyOnMic reads the map.
     */
    private final Map<String, DataMicBean> mCurrentOnMicBeans = new HashMap<>();
    private final List<MediaPlayerListener> mMediaPlayerListeners = new ArrayList<>();
    private final List<LiveRoomEndListener> mLiveRoomEndListeners = new ArrayList<>();
    /**
     * The replay's player events told to the listeners (LivePlayBackRoomManager reports prepared as
     * onStart and completed as onPause).
     */
    private final PlayerListenerAdapter mPlayBackListener = new PlayerListenerAdapter() {
        @Override
        public void onStart() {
            tell(MediaPlayerListener::onPrepared);
        }

        @Override
        public void onProgress(int position) {
            // The duration is read from the replay manager at each progress event, not cached.
            tell(listener -> listener.onProgress(position, LivePlayBackRoomManager.getInstance().getDuration()));
        }

        @Override
        public void onInfo(int what, int extra) {
            tell(listener -> listener.onInfo(what, extra));
        }

        @Override
        public void onPause() {
            tell(MediaPlayerListener::onCompletion);
        }
    };

    private LiveSdkDelegate() {
    }

    /**
     * Double-checked locking: the unlocked null check keeps later calls free of the lock, and the
     * second check stops two threads that both saw null from building two instances.
     */
    public static LiveSdkDelegate getInstance() {
        if (sInstance == null) {
            synchronized (LiveSdkDelegate.class) {
                if (sInstance == null) {
                    sInstance = new LiveSdkDelegate();
                }
            }
        }
        return sInstance;
    }

    /**
     * Every call overwrites mIsHost, even when context is null, so the last caller decides host
     * mode for every reader. The application context is kept so that the singleton does not hold
     * an Activity.
     */
    public static LiveSdkDelegate getInstance(Context context, boolean isHost) {
        LiveSdkDelegate delegate = getInstance();
        if (context != null) {
            delegate.mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        delegate.mIsHost = isHost;
        return delegate;
    }

    /**
     * 重新创建单例（调试页切换环境时调用）.
     */
    public static void init() {
        // The new instance starts with no room, presenter, listeners, mic flags or music state;
        // sBackgroundPlaying is static and carries over.
        synchronized (LiveSdkDelegate.class) {
            sInstance = new LiveSdkDelegate();
        }
    }

    public static boolean isMobileVideoLive(int funcType) {
        // Both mobile video types count, 8 and 9; isWBVideoLive accepts only 9.
        return funcType == FUNC_TYPE_UX_VIDEO || funcType == FUNC_TYPE_WB_VIDEO;
    }

    public static boolean isWBVideoLive(int funcType) {
        return funcType == FUNC_TYPE_WB_VIDEO;
    }

    public static boolean isBackgroundPlaying() {
        return sBackgroundPlaying;
    }

    public void setBackgroundPlaying(boolean backgroundPlaying) {
        sBackgroundPlaying = backgroundPlaying;
    }

    public void setLiveRoomPresenter(LiveRoomPresenter presenter) {
        this.mLiveRoomPresenter = presenter;
    }

    /**
     * The live room held; during a replay (no live room held) the replay's room.
     */
    public DataLiveRoomInfo getDataLiveRoomInfo() {
        // Falls back to the replay manager's room only when no live room is held, so a held live
        // room always comes first.
        return mDataLiveRoomInfo != null ? mDataLiveRoomInfo : LivePlayBackRoomManager.getInstance().getRoomInfo();
    }

    /**
     * @param roomEnd 为true且传入null时，通知直播结束监听者.
     */
    public void setDataLiveRoomInfo(DataLiveRoomInfo dataLiveRoomInfo, boolean roomEnd) {
        this.mDataLiveRoomInfo = dataLiveRoomInfo;
        // Only clearing with roomEnd true notifies anyone; setting a room, or clearing with
        // roomEnd false, tells no one. The loop runs on a copy, so a listener that changes the
        // list during the callback does not throw ConcurrentModificationException.
        if (dataLiveRoomInfo == null && roomEnd) {
            for (LiveRoomEndListener listener : new ArrayList<>(mLiveRoomEndListeners)) {
                listener.onLiveRoomEnd();
            }
        }
    }

    public int getFuncType() {
        // Reads only the held live room, not the replay fallback that getDataLiveRoomInfo uses, so
        // during a replay this returns -1 and every room-type check below returns false.
        return mDataLiveRoomInfo == null ? -1 : mDataLiveRoomInfo.getFuncType();
    }

    public String getRoomId() {
        // Returns an empty string, not null, when no room is held; the engine calls below pass it
        // on as it is.
        return mDataLiveRoomInfo == null ? "" : String.valueOf(mDataLiveRoomInfo.getRoomId());
    }

    public int getRoomStatus() {
        return mDataLiveRoomInfo == null ? -1 : mDataLiveRoomInfo.getStatus();
    }

    public boolean isHost() {
        return mIsHost;
    }

    public boolean isLiveRoom() {
        // True only for status 4; any other status, or no room, gives false.
        return mDataLiveRoomInfo != null && mDataLiveRoomInfo.getStatus() == ROOM_STATUS_LIVING;
    }

    public boolean isOBSVideoRoomType() {
        return getFuncType() == FUNC_TYPE_OBS_VIDEO;
    }

    public boolean isPCVideoRoomType() {
        return getFuncType() == FUNC_TYPE_PC_VIDEO;
    }

    public boolean isPCVoiceRoomType() {
        return getFuncType() == FUNC_TYPE_PC_VOICE;
    }

    public boolean isPCRoomType() {
        // True for funcTypes 1, 5 and 6.
        return isOBSVideoRoomType() || isPCVoiceRoomType() || isPCVideoRoomType();
    }

    public boolean isVRVideoRoomType() {
        return getFuncType() == FUNC_TYPE_VR_VIDEO;
    }

    public boolean isMobileVideoLive() {
        return isMobileVideoLive(getFuncType());
    }

    public boolean isNotMobileVideoLive() {
        return !isMobileVideoLive();
    }

    public boolean isUxVideoLive() {
        return getFuncType() == FUNC_TYPE_UX_VIDEO;
    }

    public boolean isWBVideoLive() {
        return isWBVideoLive(getFuncType());
    }

    public boolean isVideoRoomType() {
        // True for funcTypes 1, 6, 7, 8 and 9; voice types 0 and 5, and -1 for no room, give
        // false.
        return isOBSVideoRoomType() || isPCVideoRoomType() || isVRVideoRoomType() || isMobileVideoLive();
    }

    /**
     * 视频类房间用视频播放器，其余用音频播放器.
     */
    public boolean isUseVideoPlayer() {
        return isVideoRoomType();
    }

    /**
     * During a replay, its player as the lock screen drives it: a video view whose controls reach the
     * play service's player that plays the replay (LivePlayBackRoomManager); null without a replay.
     */
    public View getPlayBackPlayer() {
        // Each call builds a new view whose overrides forward to the replay manager when they are
        // called; it returns null only if no replay room exists at call time.
        final LivePlayBackRoomManager replay = LivePlayBackRoomManager.getInstance();
        if (replay.getRoomInfo() == null) {
            return null;
        }
        return new UXVideoView(AppManager.getInstance().getContext()) {
            @Override
            public void start() {
                replay.resume();
            }

            @Override
            public void pause() {
                replay.pause();
            }

            @Override
            public void seekTo(int msec) {
                replay.seekTo(msec);
            }

            @Override
            public int getDuration() {
                return replay.getDuration();
            }

            @Override
            public int getCurrentPosition() {
                return replay.getPosition();
            }

            @Override
            public boolean isPlaying() {
                return replay.isPlaying();
            }
        };
    }

    public void releaseAllPlayer() {
        // Stops both players, the replay and the live one, in a single call.
        LivePlayBackRoomManager.getInstance().release();
        LivePlayRoomManager.getInstance().stopPlayback();
    }

    public void addMediaPlayerStatusListener(MediaPlayerListener listener) {
        if (listener != null && !mMediaPlayerListeners.contains(listener)) {
            mMediaPlayerListeners.add(listener);
        }
        // The shared forwarding listener is registered on every call, even when the listener
        // passed in is null. removeMediaPlayerStatusListener only changes the local list and never
        // unregisters it.
        LivePlayBackRoomManager.getInstance().addPlayerListener(mPlayBackListener);
    }

    private void tell(java.util.function.Consumer<MediaPlayerListener> event) {
        // Iterates over a copy, so a listener can remove itself inside the callback without a
        // ConcurrentModificationException.
        for (MediaPlayerListener listener : new ArrayList<>(mMediaPlayerListeners)) {
            event.accept(listener);
        }
    }

    public void removeMediaPlayerStatusListener(MediaPlayerListener listener) {
        mMediaPlayerListeners.remove(listener);
    }

    public void addLiveRoomEndListener(LiveRoomEndListener listener) {
        if (listener != null && !mLiveRoomEndListeners.contains(listener)) {
            mLiveRoomEndListeners.add(listener);
        }
    }

    /* ---------------- IM ---------------- */

    /**
     * 直播间的聊天室即IM客户端的聊天室（UXIMChatRoom），房间消息（msg_type 100）交给直播间解析.
     */
    public void createSelfUXMutilLiveRoom() throws UXSDKException {
        AppLog.logLiveCommon(TAG, "createSelfUXMutilLiveRoom");
        // Replaces any earlier chat room; if createChatRoom throws, mChatRoom keeps its old value
        // and the exception goes to the caller.
        mChatRoom = UXSDKClient.getInstance().chatManager().createChatRoom(mContext);
        mChatRoom.addMessageListener(new UXIMMessageListener<String>() {
            @Override
            public boolean onReceiveMessages(final int msgType, final String msg, final String msgId, int timeStamp) {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Messages of any other type are dropped. The check runs on the main
                        // thread, so a presenter that was cleared in the meantime is simply
                        // skipped.
                        if (mLiveRoomPresenter != null && msgType == 100) {
                            mLiveRoomPresenter.onNewMessageCustom(msgId, msg);
                        }
                    }
                });
                // Returns false for every message, whether or not it was forwarded.
                return false;
            }
        });
    }

    /**
     * 连上IM并登录（同私信的loginIM），再加入房间号对应的聊天室；videoEnabled 时再进音视频房间.
     */
    public void enterLiveRoom(final String roomId, final boolean videoEnabled, final String chatRoomTag) {
        // The tag is stored before the null check, so it is set even when no chat room exists and
        // nothing is entered.
        this.mChatRoomTag = chatRoomTag;
        AppLog.logLiveCommon(TAG, "enterLiveRoom roomId = " + roomId + " videoEnabled = " + videoEnabled);
        // If createSelfUXMutilLiveRoom has not run first, this returns silently and the presenter
        // gets neither success nor error.
        if (mChatRoom == null) {
            return;
        }
        // This one callback handles the final join, and a failure in the first step is sent into
        // it as well, so both kinds of failure end in onEnterChatRoomError.
        final UXSDKClient.UXCallback joined = new UXSDKClient.UXCallback() {
            @Override
            public void onSuccess() {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mLiveRoomPresenter != null) {
                            mLiveRoomPresenter.onEnterLiveRoomSuccess(true);
                        }
                        // the whole live room: with video, the AV room follows the chat room
                        if (videoEnabled) {
                            enterAvRoom(mIsHost, roomId, chatRoomTag);
                        }
                    }
                });
            }

            @Override
            public void onError(int code, String msg) {
                AppLog.logLiveCommon(TAG, "enterLiveRoom error " + code + " " + msg);
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mLiveRoomPresenter != null) {
                            mLiveRoomPresenter.onEnterChatRoomError();
                        }
                    }
                });
            }
        };
        // Two steps in order: enter the chat room, then join the room id inside it; joinRoom runs
        // only after enterChatRoom succeeds.
        mChatRoom.enterChatRoom(new UXSDKClient.UXCallback() {
            @Override
            public void onSuccess() {
                mChatRoom.joinRoom(roomId, 2, joined);
            }

            @Override
            public void onError(int code, String msg) {
                joined.onError(code, msg);
            }
        }, null);
    }

    public void quitSelfLiveRoom(String roomId) {
        AppLog.logLiveCommon(TAG, "quitSelfLiveRoom roomId = " + roomId);
        // Clears the tag even when there is no chat room to quit.
        mChatRoomTag = null;
        if (mChatRoom != null) {
            mChatRoom.quitLiveChatRoom(null, roomId, 0);
        }
    }

    public void resetUXIMRoom() {
        mChatRoomTag = null;
    }

    /**
     * 轮询房间的PK/连线、人数与排名，交给直播间刷新.
     */
    public void rollPolling(long roomId) {
        AppLog.logLiveCommon(TAG, "rollPolling roomId = " + roomId);
        ApiRequests.getInstance().pollRoomRoll(roomId, "Android_RoomFragment", new ResponseCallback<ResponseRollPolling>() {
            @Override
            public void completed(ResponseRollPolling response) {
                DataRollPolling poll = response == null ? null : response.getData();
                // Drops the whole result if the room info was cleared while the request ran, so a
                // late poll never updates a room that was already left.
                if (poll == null || mLiveRoomPresenter == null || mDataLiveRoomInfo == null) {
                    return;
                }
                mLiveRoomPresenter.rollPollingUpdatePKAndVoiceConnectInfo(poll.getRoomPkResp());
                DataAudienceCount count = poll.getAudienceCount();
                if (count != null) {
                    // Paid rooms show payers and other rooms show viewers: with goldPrice 10 the
                    // count shown is getPayNumber(), and with goldPrice 0 it is getWatchNumber().
                    mLiveRoomPresenter.getMemberDetailInfoOnSuccess(mDataLiveRoomInfo.getGoldPrice() > 0 ? count.getPayNumber() : count.getWatchNumber());
                    mLiveRoomPresenter.getUnReadMicNumSuccess(count.getApplyNumber());
                }
                if (poll.getRankResult() != null) {
                    mLiveRoomPresenter.refreshDiamonsCount(poll.getRankResult());
                }
            }

            @Override
            public void failure(Throwable error) {
                // Failures are only logged; nothing here tries again.
                AppLog.logLiveCommon(TAG, "rollPolling failed " + error);
            }
        });
    }

    public void sendCustomMessage(int msgType, String content) {
        // Same as the three-argument form with flag set to false.
        sendCustomMessage(msgType, content, false);
    }

    /**
     * msgType为消息优先级；成功（服务端回执）后由直播间显示自己发的消息.
     */
    public void sendCustomMessage(int msgType, String content, boolean flag) {
        AppLog.logLiveCommon(TAG, "sendCustomMessage type = " + msgType + " content = " + content);
        if (mChatRoom == null) {
            return;
        }
        mChatRoom.sendCustomMessage(msgType, content, new UXSDKClient.UXValueCallback<String>() {
            @Override
            public void onSuccess(final String sent, String received) {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mLiveRoomPresenter != null) {
                            // The presenter gets the sent content back from the IM client and
                            // shows it only now, after the server's receipt.
                            mLiveRoomPresenter.onSendCustomMsgSuccess(sent);
                        }
                    }
                });
            }

            @Override
            public void onError(final int code, final String msg, String received, final String sent) {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mLiveRoomPresenter != null) {
                            mLiveRoomPresenter.onsendCustomMsgFailed(code, sent, msg);
                        }
                    }
                });
            }
        });
    }

    public void sendCustomMessageC2C(String tag, String content) {
        AppLog.logLiveCommon(TAG, "sendCustomMessageC2C tag = " + tag + " content = " + content);
        if (mChatRoom == null) {
            return;
        }
        // tag must be a decimal user id: Long.parseLong throws NumberFormatException on null or
        // non-numeric input before anything is sent.
        mChatRoom.sendCustomeC2CMessage(content, Long.parseLong(tag), new UXSDKClient.UXValueCallback<String>() {
            @Override
            public void onSuccess(final String sent, final String received) {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mLiveRoomPresenter != null) {
                            mLiveRoomPresenter.onSendC2CMsgSuccess(sent, received);
                        }
                    }
                });
            }

            @Override
            public void onError(int code, String msg, String received, String sent) {
                // Failures are only logged; the presenter is not told.
                AppLog.logLiveCommon(TAG, "sendCustomMessageC2C error " + code + " " + msg);
            }
        });
    }

    public void removeHeartBeat() {
        mHeartBeat = false;
    }

    public void setOnNetworkDelayListener(ReceiverCallback listener) {
        this.mNetworkDelayListener = listener;
    }

    public void clearOnNetworkDelayListener() {
        this.mNetworkDelayListener = null;
    }

    /* ---------------- 音视频房间 ---------------- */

    /**
     * 没有音视频引擎回调时，进房即成功，通知直播间（主播/观众）.
     */
    public void enterAvRoom(boolean isMute, String avRoomId, String liveGid) {
        AppLog.logLiveCommon(TAG, "enterAvRoom avRoomId = " + avRoomId + " isMute = " + isMute);
        // No engine call happens here. The flags change at once, so isInAvRoom is already true
        // before the presenter is told on the main thread.
        mAudioMuted = isMute;
        mHeartBeat = true;
        setInAvRoom(true);
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mLiveRoomPresenter != null) {
                    // mIsHost is read when the posted task runs, not when enterAvRoom was called.
                    if (mIsHost) {
                        mLiveRoomPresenter.onEnterAvRoomSuccessHost(true);
                    } else {
                        mLiveRoomPresenter.onEnterAvRoomSuccessViewer();
                    }
                }
            }
        });
    }

    public void exitEngineRoom(int reason) {
        AppLog.logLiveCommon(TAG, "exitEngineRoom reason = " + reason);
        // Only a viewer who is talking or on the mic is taken off in the engine; for a host, or a
        // viewer off the mic, only the flags are cleared.
        if (!mIsHost && (mTalking || mOnMic)) {
            // leaving the engine room leaves its mic
            final String roomId = getRoomId();
            // The room id and uid are read now, before the engine call runs on its thread.
            // backgroudPlayQuitRoomWithoutPlayService clears the room info right after this
            // returns, so reading the id later would give an empty string.
            final String uid = loginUid();
            // The stop result is ignored.
            engineCall(() -> UGoManager.getInstance().pub_UGoLiveStopTalk(roomId, uid), code -> { });
        }
        // The flags are cleared at once, without waiting for the engine.
        mTalking = false;
        mOnMic = false;
        setInAvRoom(false);
    }

    public boolean isInAvRoom() {
        return mInAvRoom;
    }

    public void setInAvRoom(boolean inAvRoom) {
        this.mInAvRoom = inAvRoom;
    }

    public void audioMute(boolean mute) {
        mAudioMuted = mute;
        // The flag is stored before the engine call, and nothing here rolls it back.
        UGoManager.getInstance().pub_UGoSetMicMute(mute);
    }

    public void setEnableVoiceBackwards(boolean enable) {
        mEnableVoiceBackwards = enable;
    }

    public void recreateSurfaceViewToEngin() {
        AppLog.logLiveCommon(TAG, "recreateSurfaceViewToEngin");
    }

    public void startPlayAgain() {
        LivePlayRoomManager.getInstance().startPlayLive();
    }

    /**
     * 直播间切后台继续播放时退出直播间：停止拉流并清空房间状态.
     */
    public void backgroudPlayQuitRoom(boolean keepService) {
        backgroudPlayQuitRoomWithoutPlayService(keepService);
        // keepService true leaves the live player running and also skips the room-end
        // notification. false stops playback and tells the end listeners through
        // setDataLiveRoomInfo(null, true).
        if (!keepService) {
            LivePlayRoomManager.getInstance().stopPlayback();
        }
    }

    public void backgroudPlayQuitRoomWithoutPlayService(boolean keepService) {
        sBackgroundPlaying = false;
        stopQueryOnMicList();
        removeHeartBeat();
        // The chat room is quit while the room id can still be read. setDataLiveRoomInfo(null,
        // ...) must stay last, because this step and exitEngineRoom both read the room info.
        if (mDataLiveRoomInfo != null) {
            quitSelfLiveRoom(String.valueOf(mDataLiveRoomInfo.getRoomId()));
        }
        exitEngineRoom(0);
        setDataLiveRoomInfo(null, !keepService);
    }

    public void onUiDestroy() {
        // While background playing, the presenter is kept so callbacks still reach it after its UI
        // is gone; otherwise the reference is dropped.
        if (!sBackgroundPlaying) {
            mLiveRoomPresenter = null;
        }
    }

    public int getSpeakerDB() {
        // 没有引擎音量回调时为0
        return 0;
    }

    /**
     * Always 0.
     */
    public int getMicDB() {
        return 0;
    }

    /* ---------------- 连麦 ---------------- */

    public void setOnMic(boolean onMic) {
        this.mOnMic = onMic;
    }

    public Map<String, DataMicBean> getCurrentOnMicBeans() {
        // Returns the map itself, not a copy, so changes made by the caller show up in
        // isSomeBodyOnMic.
        return mCurrentOnMicBeans;
    }

    public boolean isSomeBodyOnMic() {
        return !mCurrentOnMicBeans.isEmpty();
    }

    public void startQueryOnMicList() {
        mQueryOnMicList = true;
        // Removing any pending run first stops repeated starts from running two polling loops at
        // once.
        mMainHandler.removeCallbacks(mQueryOnMic);
        mMainHandler.post(mQueryOnMic);
    }

    /**
     * 查询麦上用户期间每2秒从引擎取一次音视频房间的麦上用户，交给直播间（音遇游戏中另行处理）.
     */
    private final Runnable mQueryOnMic = new Runnable() {
        @Override
        public void run() {
            // After stopQueryOnMicList has run, the next tick returns here without rescheduling,
            // and that ends the loop.
            if (!mQueryOnMicList) {
                return;
            }
            // With no presenter, the tick skips the query but still reschedules below.
            if (mLiveRoomPresenter != null) {
                final String roomId = getRoomId();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The engine call blocks, so each tick runs it on its own thread; a slow
                        // call can overlap with the next tick.
                        final List<String> uids = UGoManager.getInstance().pub_UGoLiveGetTalkers(roomId);
                        mMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Checked again on the main thread, because polling may have
                                // stopped, or the presenter gone, while the engine call ran.
                                if (!mQueryOnMicList || mLiveRoomPresenter == null) {
                                    return;
                                }
                                if (mLiveRoomPresenter.isInMEGame()) {
                                    mLiveRoomPresenter.getOnMEMicBeanSuccessFromUgo(uids);
                                    return;
                                }
                                Map<String, DataMicBean> all = new HashMap<>();
                                // Each uid must be decimal, or Long.parseLong throws. For example,
                                // talkers ["101","202"] give a map with 101 mapped to a bean with
                                // id 101 and 202 mapped to a bean with id 202, a copy of the
                                // talker list and an empty pending list.
                                for (String uid : uids) {
                                    DataMicBean bean = new DataMicBean();
                                    bean.setId(Long.parseLong(uid));
                                    all.put(uid, bean);
                                }
                                // the engine lists no pending requests: a key not taken lapses after the presenter's wait
                                mLiveRoomPresenter.getOnMicBeanSuccessFromUgo(all, new ArrayList<>(uids), new ArrayList<String>());
                            }
                        });
                    }
                }, "query-on-mic").start();
            }
            // Reschedules every 2000 ms whatever happened above, as long as polling was on when
            // this tick started.
            mMainHandler.postDelayed(this, 2000);
        }
    };

    public void stopQueryOnMicList() {
        mQueryOnMicList = false;
    }

    private String loginUid() {
        return String.valueOf(ServiceLocator.getInstance().getAccountService().getLoginUid());
    }

    private interface EngineResult {
        void onResult(int code);
    }

    /** Runs the blocking engine call off the main thread, then hands its result to done there. */
    private void engineCall(final java.util.concurrent.Callable<Integer> call, final EngineResult done) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int result;
                try {
                    // Any exception from the engine call becomes result -1, so done always runs
                    // and callers see a non-zero failure code.
                    result = call.call();
                } catch (Exception e) {
                    result = -1;
                }
                final int code = result;
                // done always runs on the main thread, so it can use the presenter and the flags
                // without locking.
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        done.onResult(code);
                    }
                });
            }
        }, "ugo-call").start();
    }

    /**
     * 用主播给的key上麦，成功后通知直播间（音遇游戏中进入游戏引擎）.
     */
    public void startTalk(final int sourceType) {
        final String roomId = getRoomId();
        final String uid = loginUid();
        engineCall(() -> UGoManager.getInstance().pub_UGoLiveTalk(roomId, uid, sourceType), code -> {
            AppLog.logLiveCommon(TAG, "startTalk key = " + sourceType + " result = " + code);
            // Only result 0 counts as success; any other result, including -1 from an exception,
            // leaves the flags unchanged and the presenter untold.
            if (code != 0) {
                return;
            }
            mTalking = true;
            mOnMic = true;
            mConnectMicTimeout = false;
            if (mLiveRoomPresenter != null) {
                // During the game only the game engine path is told; outside the game the
                // presenter is told and mic polling starts.
                if (mLiveRoomPresenter.isInMEGame()) {
                    mLiveRoomPresenter.onEnterMEEngineSuccess();
                } else {
                    mLiveRoomPresenter.onViewerStartTalkSuccess();
                    startQueryOnMicList();
                }
            }
        });
    }

    /**
     * 观众下麦，成功后通知直播间.
     */
    public void stopTalk() {
        // The flags are cleared first in every case, so a host or an off-mic viewer returns with
        // the state reset and no engine call.
        final boolean wasTalking = mTalking || mOnMic;
        mTalking = false;
        mOnMic = false;
        if (mIsHost || !wasTalking) {
            return;
        }
        final String roomId = getRoomId();
        final String uid = loginUid();
        engineCall(() -> UGoManager.getInstance().pub_UGoLiveStopTalk(roomId, uid), code -> {
            // Success is reported only for result 0 and only outside the game.
            if (code == 0 && mLiveRoomPresenter != null && !mLiveRoomPresenter.isInMEGame()) {
                mLiveRoomPresenter.onViewerHangUpSuccess();
            }
        });
    }

    /**
     * 主播向引擎要用户micId上麦的key，拿到后交给直播间发给该用户，并查询麦上用户.
     */
    public void getkeyForStartTalk(final String micId, int source) {
        AppLog.logLiveCommon(TAG, "getkeyForStartTalk micId = " + micId + " source = " + source);
        final String roomId = getRoomId();
        engineCall(() -> UGoManager.getInstance().pub_UGoLiveGetTalkKey(roomId, micId), key -> {
            // Only a positive result counts as a key; 0 or a negative value, including -1 from an
            // exception, is dropped and the presenter is not told.
            if (key > 0 && mLiveRoomPresenter != null) {
                mLiveRoomPresenter.getMicKeySuccessFromUgo(micId, key, 0);
                startQueryOnMicList();
            }
        });
    }

    /**
     * 主播把用户抱下麦，麦上用户查询随后更新直播间.
     */
    public void hangUpMic(final String queueId) {
        AppLog.logLiveCommon(TAG, "hangUpMic queueId = " + queueId);
        // The local entry is removed first. The poll restarts whatever the engine returns, so the
        // presenter's list comes from the next poll.
        mCurrentOnMicBeans.remove(queueId);
        final String roomId = getRoomId();
        engineCall(() -> UGoManager.getInstance().pub_UGoLiveStopTalk(roomId, queueId), code -> startQueryOnMicList());
    }

    public void resetUgoLocalStatus() {
        mTalking = false;
    }

    public void onViewerStopTalkSuccess() {
        mOnMic = false;
    }

    public void setConnectMicTimeout(boolean timeout) {
        this.mConnectMicTimeout = timeout;
    }

    /**
     * 直播中的主播、麦上用户不能离开去群聊.
     */
    public boolean canJumpGroupChat() {
        // For example, a viewer off the mic in the AV room gives true; the host, or a user on the
        // mic, in the AV room gives false; outside the AV room the result is always true.
        return !(mInAvRoom && (mIsHost || mOnMic));
    }

    /* ---------------- 背景音乐 ---------------- */

    public MusicCategory getCurMusicCategory() {
        return mCurMusicCategory;
    }

    public void setCurMusicCategory(MusicCategory category) {
        // Null becomes NONE, so readers never see null.
        this.mCurMusicCategory = category == null ? MusicCategory.NONE : category;
    }

    public void resetCurMusicCategory() {
        this.mCurMusicCategory = MusicCategory.NONE;
    }

    /**
     * 切换音乐类型（直播音乐/配音）前停止另一类的播放.
     */
    public void resetAnotherEngine() {
        // Stops whatever is playing, whichever category it belongs to.
        stopMusicPlayFile();
    }

    /**
     * 引擎播放背景音乐文件（读不到的文件引擎不播）.
     *
     * @return 0 成功
     */
    public int playMusic(String url, int position) {
        // A null or empty url returns -1 without touching the engine.
        if (url == null || url.length() == 0) {
            return -1;
        }
        // The url and state 1 are recorded only for result 0; on failure the previous url and
        // state stay.
        int code = mMusicEngine.getFlag(url, 1);
        if (code == 0) {
            mMusicUrl = url;
            mMusicState = 1;
        }
        return code;
    }

    public int stopMusicPlayFile() {
        // Clears the url and state before the engine call, whatever the engine then returns.
        mMusicUrl = null;
        mMusicState = 0;
        return mMusicEngine.getCount();
    }

    public int pauseMusicPlayFile() {
        // Pause is allowed only from playing (state 1), and restart below only from paused (state
        // 2); any other state returns -1 with no engine call.
        if (mMusicState != 1) {
            return -1;
        }
        int code = mMusicEngine.getOffset();
        if (code == 0) {
            mMusicState = 2;
        }
        return code;
    }

    public int restartMusicPlayFile() {
        if (mMusicState != 2) {
            return -1;
        }
        int code = mMusicEngine.getLimit();
        if (code == 0) {
            mMusicState = 1;
        }
        return code;
    }

    public void setMusicPlayVolume(int volume, int type) {
        // The volume is stored before the engine call and kept whatever the engine does.
        mMusicVolume = volume;
        mMusicEngine.getScore(volume, type);
    }
}
