package com.solrino.room.core;

import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.FrameLayout;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataMicBean;
import com.solrino.base.bean.data.DataRoomPicAndVideo;
import com.solrino.base.bean.data.DataRoomPicAndVideoInfo;
import com.solrino.base.bean.data.DataSingleVirtualModel;
import com.solrino.base.log.AppLog;
import com.solrino.base.manage.upload.ImageUploadTask;
import com.solrino.base.manage.upload.PicVideoUploadListener;
import com.solrino.base.mvp.MvpPresenter;
import com.solrino.base.receiver.ConnectionListener;
import com.solrino.base.user.HostActivityCallback;
import com.solrino.base.utils.MsgList;
import com.solrino.base.view.LiveMainViewsContainer;
import com.solrino.imsdk.im.UXSDKException;
import com.solrino.room.R;
import com.solrino.room.core.base.IMMessageHandler;
import com.solrino.room.core.chat.LiveChatBean;
import com.solrino.room.core.listener.LiveRoomEventListener;
import com.solrino.room.core.listener.LiveRoomListener;
import com.solrino.room.core.manager.RoomMessageHandler;
import com.solrino.room.gift.BigGiftAnimFragment;
import com.solrino.room.gift.GiftCallback;
import com.solrino.room.gift.GiftEffectListener;
import com.solrino.room.gift.GiftListFragment;
import com.solrino.room.gift.queue.DynamicEffectGiftQueue;
import com.solrino.room.liveplayservice.LivePlayBackRoomManager;
import com.solrino.room.liveplayservice.LivePlayRenderView;
import com.solrino.room.liveplayservice.LivePlayRoomManager;
import com.solrino.room.liveplayservice.listener.PlayerListenerAdapter;
import com.solrino.room.manager2.RoomManagerListFragment;
import com.solrino.room.mic.RequestMicListener;
import com.solrino.room.music.MusicEncounterPlayer;
import com.solrino.room.overlay.RoomOverlayCallback;
import com.solrino.room.overlay.RoomOverlayListener;
import com.solrino.room.question.AnswerQuestionListener;
import com.solrino.room.remote.RemoteSurfaceListener;
import com.solrino.virtualimage.download.SimpleDownLoadListener;
import com.solrino.virtualimage.download.SingleFaceResDownloadTask;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Presenter for a live room. It implements the room's IM, player, gift, mic, overlay and question
 * callbacks, so most room events arrive here.
 */
public class LiveRoomPresenter extends MvpPresenter<LiveRoomView, RoomMessageHandler> implements HostActivityCallback,
        ConnectionListener, LiveMainViewsContainer.OnMainViewActionListener,
        LiveRoomEventListener, LiveRoomListener, MusicEncounterPlayer, RemoteSurfaceListener,
        BigGiftAnimFragment.OnBigGiftAnimEndListener, GiftListFragment.GiftPanelCallback, GiftCallback, GiftEffectListener,
        RoomManagerListFragment.OnRemoveManagerListener, RoomOverlayListener, RoomOverlayCallback, RequestMicListener,
        AnswerQuestionListener {

    private LivePlayRenderView mRenderView;
    
    private int mShortVideoStatus;
    public int videoWidth;
    public int videoHeight;

    private PicVideoUploadListener mOnSendImageSuccessListener;

    /**
     * Static, so every presenter instance shares it and it outlives any one room screen. The
     * callbacks below check it for null before use.
     */
    public static DataLiveRoomInfo dataLiveRoomInfo;

    private boolean isHost;

    private DataSingleVirtualModel virtualModel;

    private final int MSG_SYSTEM = -1;
    private final int MSG_CHAT = 1;
    private final int MSG_USER_ADD = 2;
    private final int MSG_USER_OUT = 3;
    private final int MSG_PEOP_NUM = 4;
    private final int MSG_CLOSE = 5;
    private final int MSG_PRAISE_SHOW = 6; // 绘制点赞图片
    private final int MSG_PRAISE_COUNT = 7; // 绘制点赞数量
    private final int MSG_GIFT = 8;
    private final int MSG_GO_WALL = 9;
    private final int MSG_TP_HOST_SELECT_EFFECT = 10000;


    /* ###################以下是透传消息的类型### #################### */

    private final int VIEWER_WELCOME = 11;
    private final int MSG_CHAT_INIT = 12;
    private final int MSG_TP_LIVE_START = 21; // 直播开始
    private final int MSG_TP_HOST_CONFIRM_MIC = 15; // 主播接通
    private final int MSG_TP_VIEWER_CONNECT_MIC_SUCCESS = 20;
    private final int MSG_TP_SHOW_MIC_AND_QUESTION_CARD = 22; // 主播提问和举麦展示卡片
    private final int MSG_TP_SHOW_MIC_CARD = 23; // 主播只是开麦展示卡片
    private final int MSG_TP_TOAST_CONN_MIC_SUCCESS = 24;
    private final int MSG_TP_TOAST_HANGUP_MIC_SUCCESS = 25;
    private final int MSG_TP_VIEWER_HANG_UP = 18; // 观众挂断通知
    private final int MSG_TP_HOST_HANGUP_MIC = 30;
    private final int MSG_TP_IMG = 40;
    private final int MSG_TP_SHOW_HEAD = 41;
    private final int MSG_TP_VIEWER_DISCONNECT_MIC_SUCCESS = 42;
    private final int MSG_TP_REFRESH_REQUEST_MIC_LIST = 43;
    private final int MSG_TP_RECEIVE_MC_INVITE = 44; // 接收到连麦邀请
    private final int MSG_TP_REMOVE_IMAGE = 45;
    private final int MSG_UPDATE_TIME = 100;
    private final int MSG_AUTO_SHOW_DES = 104;
    private final int MSG_AUDIO_PLAY_ERROR = 131; // 音频流播放异常
    private final int MSG_UPDATE_MC_DIALOG_TIME = 106;
    private boolean isTimeUpHangUp = false;
    private final int MSG_TP_QUESTION = 240;
    private final int MSG_TP_BEFORBIDED = 241;
    private final int MSG_TP_REFRESH_MIC_NUM = 242;
    private final int MSG_TP_CONNECT_MIC_TIME_OUT = 243;
    private final int MSG_TP_USER_BEREMOVED_FROM_MANAGERLIST = 244;
    private final int MSG_TP_USER_BEADDED_MANAGER = 245;
    private final int MSG_TP_SHOW_PIC_TIPS_HOST = 246;
    private final int MSG_TP_SHOW_WHOLE_LIVEINGROOM_GIFT = 247;
    private final int MSG_TP_RECEIVE_RED_PACKET = 248;
    private final int MSG_TP_RED_PACKET_NONE = 249;
    private final int MSG_TP_NOTIFY_PIC_VIDEO_SWITCHER_CHANGED = 250;
    private final int MSG_TP_MICER_PLAY_SHORTVIDEO = 251;
    private final int MSG_TP_LIVE_ROOM_RANKLIST = 253;
    private final int MSG_TP_LIVE_ROOM_RANKRESULT = 254;
    private final int MSG_TP_LIVE_ROOM_AUDIENCECOUNT_CHANGE = 255;


    private final int MSG_TP_BG_IMG = 256;
    private final int MSG_TP_SYNC_MIC_STATUS = 257;
    private final int MSG_TP_MUSIC_ENCOUNTER = 258;

    private final int MSG_TP_PK_MATCH_SUCESS = 259; //pk匹配成功
    private final int MSG_TP_PK_MATCH_TIMEOUT = 260; //pk匹配超时

    /* ###################以上是透传消息的类型### #################### */

    private List<LiveRoomMessageFactory.LiveBeanBuilder> systemMsgs = new ArrayList<>();

    private List<LiveChatBean> wholeLivingRoomGiftMsgs = new ArrayList<>();

    /*
     * 整站广播消息
     */
    private List<LiveChatBean> wholeLivingRoomBroadcastMsgs = new ArrayList<>();

    private List<LiveChatBean> wholeLivingRoomCommonMsgs = new ArrayList<>();

    /**
     * Evaluates to 25.
     */
    private final int DUMP_SIZE = 50 / 2;

    private boolean isShowSystemMsg = false;

    private boolean isForbidedComment = false;

    private boolean isWeiboLogin = false;

    private boolean isSyncWeibo = true;

    private int firstLikeCount = 0;

    private boolean viewerFirstConnectMic = true;

    private boolean canStopUploadScreenRecord = true;

    private Map<String, DataMicBean> mRequestMicNoKeyBeans = new HashMap<>();
    private Map<String, DataMicBean> mRequestMicOnKeyBeans = new HashMap<>();
    private Map<String, DataMicBean> mCurrentOnMicBeans = new HashMap<>();
    private Map<String, DataMicBean> mAllRequestMicBeans = new HashMap<>();
    private long mCurrentSelectedMicId = 0;

    private boolean isInRecodScreen;

    private boolean isNeedDealConMicToastMsg = true;
    private boolean isNeedDealDisConMicToastMsg = true;

    MessageHandler mHandler;

    private final SparseArray<IMMessageHandler> imMsgHandle = new SparseArray<>();

    private int hostChooseShareType = 0;

    public LiveRoomPresenter() {
        // Most fields set here are declared in the superclass. Their starting values, such as -1
        // for "not set yet" and a 30 for mMcCancelTime, are put in place before any callback can
        // read them.
        isAutomShare = false;
        followAnchorStatus = -1;
        isNeedCallRemoveFromMicList = true;
        isFirstPraiseSend = false;
        chatCaches = new MsgList<>();
        isInChatRoom = false;
        isInAvRoom = false;
        queueToMyDataGoodss = new MsgList<>();
        queueToPlayDataGoodss = new MsgList<>();
        queueToGoWall = new MsgList<>();
        dynamicEffectGiftQueue = new DynamicEffectGiftQueue();
        mHangUpDuration = -1;
        micMinAmount = -1L;
        communicateId = -1L;
        isStartMcPolling = true;
        mMcCancelTime = 30;
        mMcChangePersonOld = -1L;
        // Upload callbacks. Item and progress events call the listener on the calling thread.
        // Complete and error events are posted through mHandler so the UI is touched on that
        // handler's thread.
        uploadImagesTaskChangeListen = new ImageUploadTask.UploadTaskChangeListener() {
            @Override
            public void onItemUploaded(DataRoomPicAndVideoInfo info) {
                // The item is dropped if the view is gone or detached, or if no send listener is
                // registered.
                if (LiveRoomPresenter.this.getUI() != null
                        && !LiveRoomPresenter.this.getUI().isDetached()
                        && LiveRoomPresenter.this.mOnSendImageSuccessListener != null) {
                    LiveRoomPresenter.this.mOnSendImageSuccessListener.onSendImageSuccess(info);
                }
            }

            @Override
            public void onUploadComplete(ArrayList<String> failedPaths, List<DataRoomPicAndVideo> uploadedList) {
                LiveRoomPresenter.this.mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The UI is checked again inside the posted Runnable, because it may have
                        // detached between the post and the run.
                        if (LiveRoomPresenter.this.getUI() != null
                                && !LiveRoomPresenter.this.getUI().isDetached()) {
                            LiveRoomPresenter.this.getUI().onUploadImagesComplete();
                            // Any failure shows a count toast and skips forwarding, even if some
                            // files succeeded. For example, 2 failures show "2" followed by the
                            // string resource.
                            if (failedPaths.size() > 0) {
                                LiveRoomPresenter.this.getUI().showToast(failedPaths.size()
                                        + LiveRoomPresenter.this.getString(R.string.upload_image_fail_num));
                            } else if (!LiveRoomPresenter.this.isHost && LiveRoomPresenter.dataLiveRoomInfo != null) {
                                List<DataRoomPicAndVideo> list = uploadedList;
                                if (list != null && list.size() > 0) {
                                    // Only the first uploaded item goes to the host as a C2C
                                    // message. A text notice is then sent to the room as custom
                                    // message type 2.
                                    DataRoomPicAndVideo video = uploadedList.get(0);
                                    LiveRoomPresenter.this.sendCustomMessageC2C(String.valueOf(LiveRoomPresenter.dataLiveRoomInfo.getUid()),
                                            LiveRoomMessageFactory.buildPicVideoMsgJson(LiveRoomPresenter.dataLiveRoomInfo.getRoomId(),
                                                    video));
                                    String message = LiveRoomMessageFactory.buildTextMsgJson(LiveRoomPresenter.dataLiveRoomInfo.getRoomId(),
                                            LiveRoomPresenter.this.getString(R.string.micer_share_pic_to_room),
                                            LiveRoomPresenter.this.getUI().getSenderInfo());
                                    LiveRoomPresenter.this.sendCustomMessage(2, message);
                                }
                            }
                        }
                    }
                });
            }

            @Override
            public void onUploadError(int code) {
                LiveRoomPresenter.this.mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (LiveRoomPresenter.this.getUI() != null
                                && !LiveRoomPresenter.this.getUI().isDetached()) {
                            LiveRoomPresenter.this.getUI().onUploadImagesError();
                        }
                    }
                });
            }

            @Override
            public void onUploadProgress(int progress) {
                if (LiveRoomPresenter.this.mOnSendImageSuccessListener != null) {
                    LiveRoomPresenter.this.mOnSendImageSuccessListener.onUploadProgress(progress);
                }
            }

            @Override
            public void onUploadStart() {
                if (LiveRoomPresenter.this.mOnSendImageSuccessListener != null) {
                    LiveRoomPresenter.this.mOnSendImageSuccessListener.onUploadStart();
                }
            }
        };
        hasChangeFromAdd = true;
        isCanRefreshRequstMicListFragmentAfterRemove = true;
        isSwitchOnMic = false;
        hostEndLiveCompleted = false;
        hostEndLiveInitiatived = false;
        hostAutoCreateMEGame = false;
        // Sentinel values kept as they are. Other code compares against them, so changing them
        // changes that matching.
        ME_PLAYER_TRY_AGAIN = -5345666;
        HOST_POLL_ME_PLAYER = -5345667;
        simpleDownLoadListener = new SimpleDownLoadListener() {
            @Override
            public void needDownload(boolean needDownload, boolean autoDownload) {
                // If no download is needed, the model is shown at once. Otherwise it waits for the
                // unzip result below.
                if (!needDownload) {
                    LiveRoomPresenter.this.getUI().showVirtualModel(LiveRoomPresenter.this.virtualModel);
                }
            }

            @Override
            public void onTotalTaskUnzipResult(ArrayList<SingleFaceResDownloadTask> successTasks,
                    ArrayList<SingleFaceResDownloadTask> failedTasks) {
                // The model is shown only when no task failed. A null failure list counts as no
                // failures.
                if (failedTasks == null || failedTasks.size() == 0) {
                    LiveRoomPresenter.this.getUI().showVirtualModel(LiveRoomPresenter.this.virtualModel);
                }
            }
        };
        mediaPlayerEventAdapter = new PlayerListenerAdapter() {
            int lastSarNum;
            int lastSarDen;
            List<String> speakingUids = new ArrayList<>();

            @Override
            public void onSpeakersUpdate(String speakers) {
                List<String> uids = speakingUids;
                if (uids == null) {
                    return;
                }
                uids.clear();
                // 格式为 uid:状态;uid:状态，状态为1表示正在说话
                try {
                    // Example: "12:1;34:0" gives ["12"]. Empty items between separators are
                    // skipped.
                    for (String item : speakers.split(";")) {
                        if (!TextUtils.isEmpty(item)) {
                            String[] parts = item.split(":");
                            // An item without ":" throws out of the loop. The uids collected
                            // before that item are still reported. A null string also lands in the
                            // catch and reports an empty list.
                            if (TextUtils.equals(parts[1], "1")) {
                                speakingUids.add(parts[0]);
                            }
                        }
                    }
                } catch (Exception e) {}
                LiveRoomPresenter.this.updateOnMicUserSpeakingStatus(speakingUids);
            }

            @Override
            public void onPrepared() {
                // The AV room is marked as entered only once the player is prepared, and then the
                // waiting dialog is closed.
                LiveSdkDelegate.getInstance().setInAvRoom(true);
                LiveRoomPresenter.this.dissWaitingDialog();
                AppLog.logLiveCommon("LiveRoomPresenter", "onPrepared");
            }

            @Override
            public void onInfo(int what, int extra) {
                AppLog.logLiveCommon("LiveRoomPresenter", "onInfo what = " + what + " extra = " + extra);
                // Only what == 10001 reaches the rotation handling, which is MediaPlayer's
                // video-rotation-changed code. Buffering codes 701 and 702 are only logged.
                if (what != 701 && what != 702 && what == 10001) {
                    AppLog.logLiveCommon("LiveRoomPresenter", "MEDIA_INFO_VIDEO_ROTATION_CHANGED: " + extra);
                    LivePlayRoomManager.getInstance().setVideoRotation(extra);
                    if (LiveRoomPresenter.this.mRenderView != null) {
                        // -2/-2/17 is WRAP_CONTENT with CENTER gravity. The layout is reset so the
                        // rotated view is measured again.
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2, 17);
                        LiveRoomPresenter.this.mRenderView.setLayoutParams(params);
                        LiveRoomPresenter.this.mRenderView.setVideoRotation(extra);
                        LivePlayBackRoomManager.getInstance().refreshRenderView();
                    }
                }
            }

            @Override
            public void onVideoSizeChanged(int videoWidth, int videoHeight, int sarNum, int sarDen) {
                if (LiveRoomPresenter.this.getUI() != null
                        && !LiveRoomPresenter.this.getUI().isDestoryed()) {
                    // Size events that arrive before a render view exists are ignored. They are
                    // not stored, so the next event is compared against the old size.
                    if (LiveRoomPresenter.this.mRenderView == null) {
                        return;
                    }
                    // Only video rooms with a positive size are handled, so a 0x0 report never
                    // overwrites the stored size.
                    if (LiveRoomPresenter.this.isVideoRoom() && videoWidth > 0 && videoHeight > 0) {
                        // The render view is re-added only when the size really changes. This
                        // avoids a relayout on repeated identical reports.
                        if (LiveRoomPresenter.this.videoWidth != videoWidth
                                || LiveRoomPresenter.this.videoHeight != videoHeight) {
                            LiveRoomPresenter.this.mRenderView.setVideoSize(videoWidth, videoHeight);
                            LiveRoomPresenter presenter = LiveRoomPresenter.this;
                            presenter.addRendViewToUI(videoWidth, videoHeight, presenter.mRenderView);
                        }
                        // The sample aspect ratio is pushed only when numerator or denominator
                        // differs. The first call always pushes, because both start at 0.
                        if (lastSarDen != sarDen || lastSarNum != sarNum) {
                            LiveRoomPresenter.this.mRenderView.setVideoSampleAspectRatio(sarNum, sarDen);
                        }
                        // The stored values are updated after the comparisons above, so the next
                        // event compares against this one.
                        LiveRoomPresenter presenter = LiveRoomPresenter.this;
                        presenter.videoWidth = videoWidth;
                        presenter.videoHeight = videoHeight;
                        lastSarNum = sarNum;
                        lastSarDen = sarDen;
                    }
                }
            }

            @Override
            public void onShortVideoStateChanged(boolean playing) {
                if (LiveRoomPresenter.this.getUI() != null
                        && !LiveRoomPresenter.this.getUI().isDetached()) {
                    // Rooms with a non-zero func type never toggle the short-video view.
                    if (LiveRoomPresenter.dataLiveRoomInfo != null
                            && LiveRoomPresenter.dataLiveRoomInfo.getFuncType() != 0) {
                        return;
                    }
                    // The state is 0 before the first event, 1 when the view has been removed, and
                    // 2 when it is shown. From 0, either value of playing settles the state. From
                    // 1, only playing moves it to 2. From 2, only stopping moves it to 1. Repeated
                    // events in the same state therefore do nothing.
                    int status = LiveRoomPresenter.this.mShortVideoStatus;
                    if (status != 0) {
                        if (status != 1) {
                            if (status == 2 && !playing) {
                                LiveRoomPresenter.this.mShortVideoStatus = 1;
                                LiveRoomPresenter.this.getUI().removeShortVideoFromUI();
                            }
                        } else if (playing) {
                            LiveRoomPresenter.this.mShortVideoStatus = 2;
                            LiveRoomPresenter.this.addShortVideoToUI();
                        }
                    } else if (playing) {
                        LiveRoomPresenter.this.addShortVideoToUI();
                        LiveRoomPresenter.this.mShortVideoStatus = 2;
                    } else {
                        LiveRoomPresenter.this.getUI().removeShortVideoFromUI();
                        LiveRoomPresenter.this.mShortVideoStatus = 1;
                    }
                }
            }
        };
    }

    public boolean isShowBalanceNotEnoughing() {
        return showBalanceNotEnoughing;
    }

    public void setShowBalanceNotEnoughing(boolean showBalanceNotEnoughing) {
        this.showBalanceNotEnoughing = showBalanceNotEnoughing;
    }

    public void initSendQuestionIMStartTime() {
        this.sendQuestionIMStartTime = System.currentTimeMillis();
    }

    public void initSendMicIMStartTime() {
        this.sendMicIMStartTime = System.currentTimeMillis();
    }

    public void initSendQuestionAndMicIMStartTime() {
        this.sendQuestionAndMicIMStartTime = System.currentTimeMillis();
    }

    /**
     * isHost is stored before entering, so upload and other callbacks can tell host from viewer.
     */
    public void enterLiveRoom(String roomId, boolean isHost, boolean videoEnabled, String chatRoomTag){
        this.isHost = isHost;
        AppLog.logLiveCommon("LiveRoomPresenter","创建chatRoom，并进入ChatRoom");
        try {
            // If creating the room throws, the room UI is closed and a toast is shown.
            sdkDelegate.createSelfUXMutilLiveRoom();
        } catch (UXSDKException e) {
            e.printStackTrace();
            handleErr(e.toString());
        }
        sdkDelegate.enterLiveRoom(roomId, videoEnabled, chatRoomTag);
    }

    /**
     * Requires an attached UI, because getUI() is used without a null check.
     */
    private void handleErr(String e) {
        AppLog.logLiveMessageDetail("LiveRoomIM", "mUXLiveRoom 初始化失败" + e);
        getUI().closeRoom();
        showToast(R.string.live_tv_enter_error);
    }

    public void enterAvRoom(long avRoomId, boolean isMute, String liveGid) {
        // With a 0 delay this still defers the call until after the current message on mHandler's
        // thread. sdkDelegate is checked when the Runnable runs, not when it is posted.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (sdkDelegate != null) {
                    sdkDelegate.enterAvRoom(isMute, "" + avRoomId, liveGid);
                }
            }
        }, 0L);
    }

    @Override
    public void rollPolling(){
        // Polling is skipped silently until both room info and the SDK delegate exist.
        if (dataLiveRoomInfo!=null&&sdkDelegate!=null){
            sdkDelegate.rollPolling(dataLiveRoomInfo.getRoomId());
        }
    }
}
