package com.solrino.room.core;

import android.util.SparseArray;
import com.solrino.base.bean.data.DataCreateMEGame;
import com.solrino.base.bean.data.DataEnterRoomInfoMessage;
import com.solrino.base.bean.data.DataGoods;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataMcTopicList;
import com.solrino.base.bean.data.DataMcTopicSingleItem;
import com.solrino.base.bean.data.DataMicBean;
import com.solrino.base.bean.data.DataMusicEncounter;
import com.solrino.base.bean.data.DataQuestionBean;
import com.solrino.base.bean.data.DataRequestMicItemBean;
import com.solrino.base.bean.data.DataRoomPicAndVideo;
import com.solrino.base.bean.data.DataSingleVirtualModel;
import com.solrino.base.bean.data.DataWritePia;
import com.solrino.base.bean.response.ResponseLiveEnd;
import com.solrino.base.mvp.MvpPresenter;
import com.solrino.base.receiver.ConnectionListener;
import com.solrino.base.receiver.ReceiverCallback;
import com.solrino.base.manage.upload.ImageUploadTask;
import com.solrino.base.manage.upload.PicVideoUploadListener;
import com.solrino.base.user.HostActivityCallback;
import com.solrino.base.utils.MsgList;
import com.solrino.base.view.CommonDialog;
import com.solrino.base.view.LiveMainViewsContainer;
import com.solrino.room.core.chat.LiveChatBean;
import com.solrino.room.core.base.IMMessageHandler;
import com.solrino.room.core.listener.LiveRoomEventListener;
import com.solrino.room.core.listener.LiveRoomListener;
import com.solrino.room.core.manager.RoomMessageHandler;
import com.solrino.room.core.part.PkPresenter;
import com.solrino.room.encounter.MusicEncounterPlayer;
import com.solrino.room.surface.RemoteSurfaceListener;
import com.solrino.room.gift.BigGiftAnimFragment;
import com.solrino.room.gift.GiftCallback;
import com.solrino.room.gift.GiftEffectListener;
import com.solrino.room.gift.GiftListFragment;
import com.solrino.room.gift.queue.DynamicEffectGiftQueue;
import com.solrino.room.liveplayservice.LivePlayRenderView;
import com.solrino.room.liveplayservice.listener.PlayerListenerAdapter;
import com.solrino.room.manager2.RoomManagerListFragment;
import com.solrino.room.overlay.RoomOverlayCallback;
import com.solrino.room.overlay.RoomOverlayListener;
import com.solrino.room.mic.RequestMicListener;
import com.solrino.room.mic.dialog.McTopicAcceptDialog;
import com.solrino.room.mic.dialog.McTopicCancelDialog;
import com.solrino.room.audio.LiveSoundMusicFragment;
import com.solrino.room.question.AnswerQuestionListener;
import com.solrino.virtualimage.download.SimpleDownLoadListener;
import java.util.List;
import java.util.Map;

/**
 * Presenter for the live room. It takes the room's view and message handler as its type parameters
 * and serves as the listener for many room parts, so callbacks from all of them land on this one
 * object and share its state.
 */
public class LiveRoomPresenter extends MvpPresenter<LiveRoomView, RoomMessageHandler>
        implements HostActivityCallback, ConnectionListener, LiveMainViewsContainer.OnMainViewActionListener,
        LiveRoomEventListener, LiveRoomListener, MusicEncounterPlayer, RemoteSurfaceListener,
        BigGiftAnimFragment.OnBigGiftAnimEndListener, GiftListFragment.GiftPanelCallback, GiftCallback,
        GiftEffectListener, RoomManagerListFragment.OnRemoveManagerListener, RoomOverlayListener,
        RoomOverlayCallback, RequestMicListener, AnswerQuestionListener {

    public static final String TAGIM = "LiveRoomIM";

    /**
     * Raw offset value. Its unit is not stated in this class, so check what it is compared against
     * before changing it.
     */
    private static final int TIME_OFFSET = 600000;

    //小礼物限制
    private final static int SMALL_GIFT_MAX_SIZE = 300;


    public static final int MSG_PK_NOTICE_DISMISS = 107;

    public static final int MSG_TP_LIVE_ROOM_PK_UPDATE_INFO = 252;

    /**
     * This field is static, so it is shared by every presenter instance in the process. Whichever
     * instance writes it last wins, and the value outlives any single room unless it is cleared.
     */
    public static DataLiveRoomInfo dataLiveRoomInfo;

    private boolean isSwitchOnMic;

    public static final int MSG_TP_PK_MATCH_START = 650;

    private PkPresenter mPkPresenter;

    private SimpleDownLoadListener simpleDownLoadListener;

    private DataWritePia mCurrentPiaScript;
    private long mCurrentPiaSessionId;

    /**
     * Both fields are public and mutable, so code outside this class can change the video size at
     * any time.
     */
    public int videoWidth,videoHeight;

    private boolean shouldAddGiftFragment;

    private DataMusicEncounter mMEData;

    private DataCreateMEGame mCreateMEData;

    private long mLun; //期次

    private LiveSoundMusicFragment musicFragment;

    private long sendMicIMStartTime;

    private long sendMicKeyIMStartTime;

    public boolean  isPreviewStatus;    //当前是否为预览状态

    private boolean hasSendEnterRoomIMMsg;

    public boolean isLiveIMDisconnect;

    private boolean isHostInMEMuteMode;  //是否是在静音模式

    private long autoJoinGameId;

    private boolean isMuteMode;  //静音模式

    private List<String> currentOnMEMicIds; //上麦的用户ids

    /**
     * This and the other blank final int fields have no initializer here. Java requires every
     * constructor to assign each of them exactly once, or the class will not compile.
     */
    private final int MSG_TP_HOST_SELECT_EFFECT;

    /**
     * This has the same single boolean method as BooleanListener below. They are still distinct
     * types, so a lambda written for one cannot be passed where the other is expected.
     */
    interface BooleanCallback {
        void onResult(boolean result);
    }

    /**
     * This matches BooleanCallback in shape but is a separate type. Keep each callback site on the
     * interface it already uses.
     */
    interface BooleanListener {
        void onResult(boolean result);
    }

    /**
     * These three values form one small enumeration: 0, 1 and 2. A field holding one of them
     * should only ever be compared against these constants.
     */
    public final static int VIDEO_TYPE_NULL = 0;
    public final static int VIDEO_TYPE_GONE = 1;
    public final static int VIDEO_TYPE_VISIBEL = 2;


    public final static int MIC_VIEWER_INIT = 1; //观众上麦信令初始


    public ResponseLiveEnd mResponse;
    private long mSeqForPcMic;

    private List<LiveRoomMessageFactory.LiveBeanBuilder> systemMsgs;

    private CommonDialog mCloseMicDialog;
    
    /**
     * This is a blank final, so it is fixed once the presenter is constructed and cannot be
     * changed later.
     */
    private final int DUMP_SIZE;

    private boolean isMicSwitchOpen = true;

    private boolean isShowSystemMsg;
    private boolean isForbidedComment;  //评论禁用
    private boolean isWeiboLogin;
    private boolean isSyncWeibo;

    private LivePlayRenderView mRenderView;
    private boolean readycache;

    private long micMinAmount; //上麦的最小金额


    private int firstLikeCount;

    private int playerReTryTimes;
    private int unReadMicNum;  //有多少个人在等待上麦
    private boolean viewerFirstConnectMic; //观众首次上麦
    private boolean canStopUploadScreenRecord;  //是否可以停止录屏分享

    private boolean isPraising;
    private int mPraiseCount; //点赞数
    private int mHistoryPraiseCount;  //历史点赞数

    private int unanswerQuestionNum;  //未回答的问题数

    private static final String TAG = "LiveRoomPresenter";

    private boolean mIsRoomInPause;

    private int mHasShowedCount;
    private int mOnMicRequestSeq;

    /**
     * Requesters waiting for the mic without a key, keyed by a String id. Putting the same id
     * again overwrites the earlier bean.
     */
    private Map<String, DataMicBean> mRequestMicNoKeyBeans; //未开启密码上麦

    /**
     * Requesters who joined with a key, keyed by String id. A user who appears here and in the
     * no-key map holds two separate bean entries.
     */
    private Map<String, DataMicBean> mRequestMicOnKeyBeans; //开启密码上麦

    /**
     * Users currently on the mic, keyed by String id. Each id maps to at most one bean.
     */
    private Map<String, DataMicBean> mCurrentOnMicBeans;   //当前已经上麦的用户集合

    /**
     * Every mic requester, keyed by String id. Entries added to or removed from the key and no-key
     * maps are separate from this map, so update both.
     */
    private Map<String, DataMicBean> mAllRequestMicBeans;  //全部请求上麦用户集合

    private long mCurrentSelectedMicId;

    private boolean isInRecodScreen;

    private boolean isNeedDealConMicToastMsg;

    private boolean isNeedDealDisConMicToastMsg;

    /**
     * The SparseArray maps int keys to IM message handlers. Each key holds only one handler, so
     * putting a second handler under the same key replaces the first.
     */
    private final SparseArray<IMMessageHandler> imMsgHandle;

    /**
     * Three chat lists are declared together. Each still needs its own assignment, and any left
     * unassigned stays null.
     */
    private List<LiveChatBean> wholeLivingRoomGiftMsgs, wholeLivingRoomBroadcastMsgs, wholeLivingRoomCommonMsgs;
    private final int VIEWER_WELCOME;
    private final int MSG_CHAT_INIT;
    private final int MSG_GO_WALL; //直播间大礼物墙

    private final int MSG_UPDATE_TIME;  //更新时间
    private boolean isFromLastMsg;  //当前listview刷新是否为最新消息
    private final int MSG_AUTO_SHOW_DES;
    private final int MSG_AUDIO_PLAY_ERROR; //音频播放异常
    private final int MSG_UPDATE_MC_DIALOG_TIME;
    private boolean isTimeUpHangUp;

    private McTopicAcceptDialog mcTopicAcceptDialog;
    private McTopicCancelDialog mcTopicCancelDialog;
    private DataMcTopicSingleItem mCurrentMcTopic;
    private DataMcTopicList mDataMcTopicList;

    private boolean isSwitchRoom;


    private boolean isPicVideoSwitcherOpend;  //直播间图片视频开关

    /**
     * Package-private, so classes in the same package can read and write this flag.
     */
    boolean isGrabing;
    private boolean isReceiveNobleBuyEventMessage;  //是否收到购买贵族事件消息

    private DataGoods nobleBuyDataGoods;

    private boolean isHost;

    private String activityLink;

    private DataRoomPicAndVideo currentPlayVideo;

    private boolean globalSwitchOpened;

    private boolean mCountDownAnimationEnd;

    private DataRequestMicItemBean.DataBean mSwitchToConnectBean;

    private long communicateId;

    private ReceiverCallback mNetworkDelayListener;

    private final int MSG_SYSTEM;

    private final int MSG_CHAT;

    private final int MSG_USER_ADD;

    private final int MSG_USER_OUT;

    private final int MSG_PEOP_NUM;

    private final int MSG_CLOSE;

    private final int MSG_PRAISE_SHOW;

    private final int MSG_PRAISE_COUNT;

    //直播间  接收购买礼物后的信令
    private final int MSG_GIFT;

    private final int MSG_TP_LIVE_START;

    // 主播点击确认上麦同意后的信令
    private final int MSG_TP_HOST_CONFIRM_MIC;
    //确认上麦
    private final int MSG_TP_VIEWER_CONNECT_MIC_SUCCESS;
    //上麦问题卡片示数
    private final int MSG_TP_SHOW_MIC_AND_QUESTION_CARD;
    //上麦卡片示数
    private final int MSG_TP_SHOW_MIC_CARD;
    //成功上麦toast
    private final int MSG_TP_TOAST_CONN_MIC_SUCCESS;
    //挂麦toast
    private final int MSG_TP_TOAST_HANGUP_MIC_SUCCESS;
    //观众主动挂麦
    private final int MSG_TP_VIEWER_HANG_UP;
    //主播挂用户麦
    private final int MSG_TP_HOST_HANGUP_MIC;
    //图片信令前缀
    private final int MSG_TP_IMG;
    //现在麦上主播头像
    private final int MSG_TP_SHOW_HEAD;

    //关闭：将指定用户踢下麦
    private final int MSG_TP_VIEWER_DISCONNECT_MIC_SUCCESS;

    private final int MSG_TP_REFRESH_REQUEST_MIC_LIST; //刷新上麦请求列表

    private final int MSG_TP_RECEIVE_MC_INVITE;


    private final int MSG_TP_REMOVE_IMAGE;

    //请求上麦超时
    private final int MSG_TP_CONNECT_MIC_TIME_OUT;

    //被移出管理员列表
    private final int MSG_TP_USER_BEREMOVED_FROM_MANAGERLIST;

    //被添加为管理员
    private final int MSG_TP_USER_BEADDED_MANAGER;

    private int mHangUpDuration;

    private long playShortVideoTb;

    private final int MSG_TP_SHOW_PIC_TIPS_HOST;

    //全站弹屏礼物的消息ID
    private final int MSG_TP_SHOW_WHOLE_LIVEINGROOM_GIFT;

    private String autoJoinMicKey;

    private boolean needAutoJoinGame;


    //红包信令
    private final int MSG_TP_RECEIVE_RED_PACKET;

    private final int MSG_TP_RED_PACKET_NONE;

    private final int MSG_TP_NOTIFY_PIC_VIDEO_SWITCHER_CHANGED;  //通知显示正确的直播间图片视频开关

    //麦手开始播放短视频的通知
    private final int MSG_TP_MICER_PLAY_SHORTVIDEO;

    private int mShortVideoStatus;

    private final int MSG_TP_MUSIC_ENCOUNTER;

    private CommonDialog screenRecordExitDialog;

    private long hostClickConnectOneStartTime;

    private int followAnchorStatus;  //用于标识是否已关注

    //查询排行榜
    private final int MSG_TP_LIVE_ROOM_RANKLIST;

    //排行榜结果
    private final int MSG_TP_LIVE_ROOM_RANKRESULT;

    private final int MSG_TP_LIVE_ROOM_AUDIENCECOUNT_CHANGE;

    private final int MSG_TP_BG_IMG;
    //同步麦位状态
    private final int MSG_TP_SYNC_MIC_STATUS;

    private int mMcCancelTime;
    private long mMcChangePersonOld;

    private final int MSG_TP_QUESTION;

    private final int MSG_TP_BEFORBIDED;

    private final int MSG_TP_REFRESH_MIC_NUM;

    /**
     * Package-private, so classes in the same package can read and write this flag.
     */
    boolean isFirstPraiseSend;

    private int hostChooseShareType;


    private boolean isAutomShare;

    private boolean isNeedCallRemoveFromMicList;

    private boolean isCanRefreshRequstMicListFragmentAfterRemove;
    private boolean isStartMcPolling;

    public boolean isInAvRoom;  //音视频是否初始化完毕

    private long mServiceTime; //服务器时间

    /**
     * These chat entries are held in a MsgList typed to LiveChatBean, so only chat beans can be
     * queued here.
     */
    private MsgList<LiveChatBean> chatCaches;

    private boolean isInChatRoom; //是否在聊天室

    //商品礼物展示队列
    private MsgList<DataGoods> queueToMyDataGoodss;

    /**
     * Goods for playback are kept in a separate queue from queueToMyDataGoodss, so an item placed
     * in one does not appear in the other.
     */
    private MsgList<DataGoods> queueToPlayDataGoodss;

    private DataEnterRoomInfoMessage mEnterRoomInfoMessage;

    private DataQuestionBean mDataQuestionBean;

    /**
     * Package-private, so other classes in com.solrino.room.core can reach this handler directly.
     */
    MessageHandler mHandler;

    private DynamicEffectGiftQueue dynamicEffectGiftQueue;

    private MsgList<LiveChatBean> queueToGoWall;

    private LiveSdkDelegate sdkDelegate;

    private long mSendPicIMStartTime;
    private long mSendGiftIMStartTime;
    private long sendQuestionIMStartTime;
    private long mSendCustomMessageStartTime;

    private long mSendCustomMessageC2CStartTime;
    private long sendQuestionAndMicIMStartTime;

    private DataSingleVirtualModel virtualModel;

    /**
     * This field is static too, so its state is shared by all instances rather than kept per room.
     */
    private static int mCommunicateStatus;

    private boolean mShouldQueryNewRoom;

    private final int MSG_TP_PK_MATCH_SUCESS;
    private final int MSG_TP_PK_MATCH_TIMEOUT;

    private PicVideoUploadListener mOnSendImageSuccessListener;

    private ImageUploadTask.OnTaskChangeListener uploadImagesTaskChangeListen;

    private boolean hasChangeFromAdd;

    private long initTag;

    private boolean hostEndLiveCompleted;

    private boolean hostEndLiveInitiatived;

    private boolean hostAutoCreateMEGame;

    private final int ME_PLAYER_TRY_AGAIN;

    private final int HOST_POLL_ME_PLAYER;

    private PlayerListenerAdapter mediaPlayerEventAdapter;

    private boolean showBalanceNotEnoughing;

    private boolean mGlobalVoiceConnectOpen;
}
