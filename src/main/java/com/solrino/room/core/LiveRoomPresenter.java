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
import com.solrino.room.core.manager.RoomModelImpl;
import com.solrino.room.core.part.PkPresenter;
import com.solrino.room.music.MusicEncounterPlayer;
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
import android.text.TextUtils;
import android.widget.FrameLayout;
import com.solrino.base.bean.data.DataRoomPicAndVideoInfo;
import com.solrino.base.log.AppLog;
import com.solrino.imsdk.im.UXSDKException;
import com.solrino.room.R;
import com.solrino.room.liveplayservice.LivePlayBackRoomManager;
import com.solrino.room.liveplayservice.LivePlayRoomManager;
import com.solrino.virtualimage.download.SingleFaceResDownloadTask;
import java.util.ArrayList;
import java.util.HashMap;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import com.solrino.analytics.AnalyticsTracker;
import com.solrino.base.AppManager;
import com.solrino.base.bean.data.DataLiveMsg;
import com.solrino.base.bean.data.DataLiveMsgList;
import com.solrino.base.bean.response.ResponseIsManager;
import com.solrino.base.bean.response.ResponseLiveMsgList;
import com.solrino.base.bean.response.ResponseLiveRoomInfo;
import com.solrino.base.bean.response.ResponseUser;
import com.solrino.base.cache.CacheCleaner;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.prefs.AppConstants;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.utils.PrefsHelper;
import com.solrino.base.utils.ToastUtils;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.library.utils.general.StringUtils;
import com.solrino.room.RoomConfig;
import com.solrino.room.bean.BigGiftBannerBean;
import com.solrino.room.bean.DataBackpackCompoundGift;
import com.solrino.room.core.creat.LiveStreamingActivity;
import com.solrino.room.core.manager.LiveRoomModel;
import org.json.JSONException;
import org.json.JSONObject;
import com.solrino.base.user.ChatRoomNavigator;
import com.solrino.config.AppConfig;
import com.solrino.room.core.manager.LiveRoomRequestManager;
import com.solrino.room.screenrecord.ScreenRecordUploader;
import com.solrino.room.view.LiveRoomLevelMusicEncounter;
import com.solrino.base.bean.data.DataAudienceCount;
import com.solrino.base.bean.data.DataGrabRedPacket;
import com.solrino.base.bean.data.DataGuardRanking;
import com.solrino.base.bean.data.DataLiveAhchorRank;
import com.solrino.base.bean.data.DataRedPacketInfo;
import com.solrino.base.bean.data.DataRoomPkResp;
import com.solrino.base.bean.data.DataSwitch2LiveMode;
import com.solrino.base.bean.data.DataWriteMicInfo;
import com.solrino.base.bean.data.FansGroupInfo;
import com.solrino.base.log.LogEventFactory;
import com.solrino.base.log.LogReportManager;
import com.solrino.base.utils.JsonUtils;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import org.json.JSONArray;
import android.view.View;
import com.gl.softphone.UGoManager;
import com.solrino.base.bean.data.DataAnchorPicVideoSwitcherStatus;
import com.solrino.base.bean.response.ResponseAnchorPicVideoSwitcher;
import com.solrino.base.utils.NetEventTracker;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.room.core.LiveRoomMessageFactory.LiveBeanBuilder;
import java.util.Iterator;
import androidx.fragment.app.FragmentActivity;
import com.solrino.base.bean.data.DataEnterRoomInfo;
import com.solrino.base.bean.data.DataGoodsList;
import com.solrino.base.bean.data.LiveRoomSource;
import com.solrino.base.utils.DeviceUtils;
import com.solrino.library.thread.TaskExecutor;
import com.solrino.room.core.chat.BubbleItem;
import com.solrino.room.core.engine.AudioEngineManager;
import com.solrino.room.gift.backpack.BackpackManager;
import com.solrino.room.grabmusic.GrabMusicFragments;
import com.solrino.room.guide.BackPackGuideManager;
import com.solrino.room.liveeffect.LiveEffectsView;
import com.solrino.room.manager.BgSongDialogs;
import com.solrino.room.manager.LiveMusicManager;
import com.solrino.room.music.db.MusicDao;
import java.util.Random;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.gift.GiftGoodsUtil;
import com.solrino.room.dialog.PayDialogs;
import com.solrino.base.bean.data.DataJoinGroupMsg;
import com.solrino.base.bean.data.DataQueryMicConfig;
import com.solrino.base.bean.data.DataRelation;
import com.solrino.base.bean.data.DataRequestMicResultBean;
import com.solrino.base.bean.response.ResponseJoinGroupMsgData;
import com.solrino.base.bean.response.ResponseRelation;
import com.solrino.base.cache.PrivilegeUtils;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.base.view.OpenPushSettingDialogActivity;
import com.solrino.room.mic.dialog.McTopicSelectDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.solrino.base.bean.response.ResponseMcTopicList;
import com.solrino.library.utils.density.TimeUtils;
import com.solrino.room.roomdesc.RoomDesFragment;
import com.solrino.base.bean.data.DataLiveMsgContent;
import com.solrino.base.bean.data.DataMicAndQuestionBean;
import com.solrino.base.bean.data.DataUIContent;
import com.solrino.base.bean.data.DataUploadInfo;
import com.solrino.base.bean.response.ResponseQueryMicConfig;
import com.solrino.base.bean.response.ResponseUploadInfo;
import com.solrino.base.manage.upload.ImageCompressManager;
import com.solrino.base.manage.upload.OssManager;
import com.solrino.library.utils.network.NetworkStateUtils.NetworkChangeCallback;
import com.solrino.room.manager.PiaMusicManager;
import com.solrino.room.question.QuestionListFragment;
import com.solrino.room.video.ImageAndVideoFragment;
import com.solrino.base.bean.data.DataWriteMic;
import com.solrino.base.bean.data.FansGroupResp;
import com.solrino.base.utils.NumberFormatUtils;
import java.util.Collections;
import java.util.Comparator;
import com.solrino.room.card.UserCardManager;
import android.app.Activity;
import android.view.SurfaceView;
import com.solrino.base.bean.data.DataFeedIndex;
import com.solrino.base.bean.data.DataMicMuteInfo;
import com.solrino.base.bean.data.DataRoomGuide;
import com.solrino.base.bean.response.ResponseRoomGuide;
import com.solrino.base.view.display.DisplayHelper;
import com.solrino.library.utils.network.NetworkUtil;
import com.solrino.room.manager.RoomManager;
import com.solrino.room.manager.RoomPicAndVideoManager;
import com.solrino.room.miniplayer.MiniPlayerHelper;
import android.app.Dialog;
import android.view.Window;
import android.view.WindowManager;
import com.solrino.base.bean.data.DataMEGetAllPlayers;
import com.solrino.base.bean.data.DataWriteImage;
import com.solrino.base.bean.data.DataWriteQuestion;
import com.solrino.base.bean.response.ResponseMEGetAllPlayers;
import com.solrino.base.storage.PermissionCallback;
import com.solrino.base.storage.StorageManager;
import com.solrino.base.user.UserInfoProvider;
import com.solrino.base.utils.PageRouter;
import com.solrino.config.SchemeUrls;
import com.solrino.library.view.ActionSheetDialog;
import java.lang.ref.SoftReference;
import com.solrino.base.bean.data.DataEndLive;
import com.solrino.base.bean.data.DataGroup;
import com.solrino.base.bean.response.ResponseIsForbid;
import com.solrino.base.bean.response.ResponseStartLive;
import com.solrino.base.event.LiveEndEvent;
import com.solrino.base.event.EventBusHelper;
import com.solrino.room.end.LiveEndFragment;
import android.graphics.Bitmap;
import android.net.Uri;
import com.gl.softphone.UGoAPIParam;
import com.solrino.base.bean.data.DataPkSettings;
import com.solrino.base.bean.response.ResponsePkSettings;
import com.solrino.base.storage.StoragePaths;
import com.solrino.base.view.follow.AttentionButton;
import com.solrino.room.core.part.PkConfig;
import com.solrino.room.manager.ManagerOperationHelper;
import com.solrino.room.pk.PkMatchDialog;
import imagecropper.CropImage;
import java.io.File;
import com.solrino.base.bean.data.DataUserGuardGroupInfo;
import com.solrino.base.bean.response.ResponseCreateMEGame;
import com.solrino.base.bean.response.ResponseMEGrabSeat;
import com.solrino.base.bean.response.ResponseUserGuardGroupInfo;
import com.solrino.base.permission.PermissionUtils;
import com.solrino.base.permission.annotation.NeedPermission;
import com.solrino.analytics.page.UxaPageProvider;
import com.solrino.base.bean.response.ResponseBroadcastOrWallConfig;
import com.solrino.base.bean.response.ResponseForceEndWarn;
import com.solrino.base.bean.response.ResponseLiveBubble;
import com.solrino.base.bean.response.ResponseOrder;
import com.solrino.base.bean.response.ResponseRestRoomBannerInfo;
import com.solrino.base.bean.response.ResponseRoomVirtualModel;
import com.solrino.virtualimage.download.FaceResUtil;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import com.solrino.base.bean.data.DataConfiguration;
import com.solrino.base.bean.data.DataFansGroupNotice;
import com.solrino.base.bean.data.DataGetPkForecastInfo;
import com.solrino.base.bean.data.DataGetPkInfo;
import com.solrino.base.bean.data.DataOperationRecommend;
import com.solrino.base.bean.data.DataPiaDrama;
import com.solrino.base.bean.data.DataQueryFirstChargeH5;
import com.solrino.base.bean.response.ResponseDataPiaSession;
import com.solrino.base.bean.response.ResponseGetPkForecastInfo;
import com.solrino.base.bean.response.ResponseGetPkInfo;
import com.solrino.base.bean.response.ResponseGetPkMatchInfo;
import com.solrino.base.bean.response.ResponseQueryFirstChargeH5;
import com.solrino.base.gift.GiftPanelLauncher;
import com.solrino.base.youth.YouthDialogActivity;
import com.solrino.library.utils.density.DateUtils;
import com.solrino.room.core.view.LivePiaContainerView;
import com.solrino.room.drama.PiaDramaDialog;
import android.annotation.SuppressLint;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import com.solrino.base.bean.data.DataPkPlayerUserInfo;
import java.lang.ref.WeakReference;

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

    // 当前的pia戏剧本
    private DataWritePia mCurrentPiaScript;
    private long mCurrentPiaSessionId;

    /**
     * Both fields are public and mutable, so code outside this class can change the video size at
     * any time.
     */
    public int videoWidth,videoHeight;

    private boolean shouldAddGiftFragment;

    /**
     * LastMsg消息中的纸片游戏数据
     */
    private DataMusicEncounter mMEData;

    /**
     * 创建纸片游戏的配置缓存数据
     */
    private DataCreateMEGame mCreateMEData;

    private long mLun; //期次

    // 音乐控制
    private LiveSoundMusicFragment musicFragment;

    private long sendMicIMStartTime;

    public boolean  isPreviewStatus;    //当前是否为预览状态

    private boolean hasSendEnterRoomIMMsg;

    public boolean isLiveIMDisconnect;

    private boolean isHostInMEMuteMode;  //是否是在静音模式

    private long autoJoinGameId;

    private boolean isMuteMode;  //静音模式

    private List<String> currentOnMEMicIds; //上麦的用户ids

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

    /**
     * Highest "seq" seen so far in type 581 mic lists. It starts at 0, so the first list must
     * carry a seq greater than 0 to be applied.
     */
    private long mSeqForPcMic;

    private CommonDialog mCloseMicDialog;

    private boolean isMicSwitchOpen = true;

    private LivePlayRenderView mRenderView;
    private boolean readycache;

    private long micMinAmount; //上麦的最小金额

    private int playerReTryTimes;
    // 未回复的连麦请求数量
    private int unReadMicNum;  //有多少个人在等待上麦
    // 点赞开关
    private boolean isPraising;
    private int mPraiseCount; //点赞数
    // 上次获得到的点赞投递的数量
    private int mHistoryPraiseCount;  //历史点赞数
    // 未回复问卷数量
    private int unanswerQuestionNum;  //未回答的问题数

    private static final String TAG = "LiveRoomPresenter";

    /**
     * While the room is paused, high-volume visual messages are dropped: likes, gift animations,
     * site-wide banners and noble purchases by others. Chat caching and state changes still go
     * through.
     */
    private boolean mIsRoomInPause;
    // 每天显示的次数
    private int mHasShowedCount;

    private boolean isInRecodScreen;

    private McTopicAcceptDialog mcTopicAcceptDialog;
    private McTopicCancelDialog mcTopicCancelDialog;
    private DataMcTopicSingleItem mCurrentMcTopic;
    private DataMcTopicList mDataMcTopicList;
    /**
     * 是否正在切换房间
     */
    private boolean isSwitchRoom;

	//视频号是否开启了视频轮巡
	private boolean isPicVideoSwitcherOpend;  //直播间图片视频开关

    /**
     * Package-private, so classes in the same package can read and write this flag.
     */
    boolean isGrabing;
    private boolean isReceiveNobleBuyEventMessage;  //是否收到购买贵族事件消息

    private DataGoods nobleBuyDataGoods;

    private String activityLink;

    private DataRoomPicAndVideo currentPlayVideo;

    private boolean globalSwitchOpened;

    /**
     * 倒计时动画是否已结束
     */
    private boolean mCountDownAnimationEnd;

    /**
     * 主播切换连麦时待连接的申请，开麦消息发送成功后再连接
     */
    private DataRequestMicItemBean.DataBean mSwitchToConnectBean;

    private long communicateId;

    private ReceiverCallback mNetworkDelayListener;

	//视频播放开始时间，用于日志统计
	private long playShortVideoTb;

    private String autoJoinMicKey;

    private boolean needAutoJoinGame;

    private CommonDialog screenRecordExitDialog;
    /**
     * 记录点击一对一开始连麦的时间
     */
    private long hostClickConnectOneStartTime;

    private int followAnchorStatus;  //用于标识是否已关注

    private int mMcCancelTime;
    private long mMcChangePersonOld;

    /**
     * Package-private, so classes in the same package can read and write this flag.
     */
    boolean isFirstPraiseSend;


    private boolean isAutomShare;

    private boolean isNeedCallRemoveFromMicList;

    private boolean isCanRefreshRequstMicListFragmentAfterRemove;
    private boolean isStartMcPolling;

    public boolean isInAvRoom;  //音视频是否初始化完毕
    /**
     * 连点礼物时在服务器端存放的轮次信息
     */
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

    // 问题数据
    private DataQuestionBean mDataQuestionBean;

    /**
     * Package-private, so other classes in com.solrino.room.core can reach this handler directly.
     */
    MessageHandler mHandler;
    /**
     * Handle dynamic effect gifts
     */
    private DynamicEffectGiftQueue dynamicEffectGiftQueue;
    /**
     * 上墙队列
     */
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
    /**
     * 是否需要查询最新直播间数据
     */
    private boolean mShouldQueryNewRoom;

    private PicVideoUploadListener mOnSendImageSuccessListener;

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

    private final int MSG_SYSTEM = -1;
    private final int MSG_CHAT = 1;
    private final int MSG_USER_ADD = 2;
    private final int MSG_USER_OUT = 3;
    private final int MSG_PEOP_NUM = 4;
    private final int MSG_CLOSE = 5;
    private final int MSG_PRAISE_SHOW = 6; // 绘制点赞图片
    private final int MSG_PRAISE_COUNT = 7; // 绘制点赞数量

    //直播间  接收购买礼物后的信令
    private final int MSG_GIFT = 8;
    private final int MSG_GO_WALL = 9;

    private final int MSG_TP_HOST_SELECT_EFFECT = 10000;


    /* ###################以下是透传消息的类型### #################### */

    private final int VIEWER_WELCOME = 11;
    private final int MSG_CHAT_INIT = 12;
    private final int MSG_TP_LIVE_START = 21; // 直播开始

    // 主播点击确认上麦同意后的信令
    private final int MSG_TP_HOST_CONFIRM_MIC = 15; // 主播接通
    //确认上麦
    private final int MSG_TP_VIEWER_CONNECT_MIC_SUCCESS = 20;
    //上麦问题卡片示数
    private final int MSG_TP_SHOW_MIC_AND_QUESTION_CARD = 22; // 主播提问和举麦展示卡片
    //上麦卡片示数
    private final int MSG_TP_SHOW_MIC_CARD = 23; // 主播只是开麦展示卡片
    //成功上麦toast
    private final int MSG_TP_TOAST_CONN_MIC_SUCCESS = 24;
    //挂麦toast
    private final int MSG_TP_TOAST_HANGUP_MIC_SUCCESS = 25;
    //观众主动挂麦
    private final int MSG_TP_VIEWER_HANG_UP = 18; // 观众挂断通知
    //主播挂用户麦
    private final int MSG_TP_HOST_HANGUP_MIC = 30;
    //图片信令前缀
    private final int MSG_TP_IMG = 40;
    //现在麦上主播头像
    private final int MSG_TP_SHOW_HEAD = 41;

    //关闭：将指定用户踢下麦
    private final int MSG_TP_VIEWER_DISCONNECT_MIC_SUCCESS = 42;
    private final int MSG_TP_REFRESH_REQUEST_MIC_LIST = 43;
    private final int MSG_TP_RECEIVE_MC_INVITE = 44; // 接收到连麦邀请
    private final int MSG_TP_REMOVE_IMAGE = 45;
    private final int MSG_UPDATE_TIME = 100;
    private final int MSG_AUTO_SHOW_DES = 104;
    private final int MSG_AUDIO_PLAY_ERROR = 131; // 音频流播放异常
    private final int MSG_UPDATE_MC_DIALOG_TIME = 106;

    // 超时挂断
    private boolean isTimeUpHangUp = false;
    private final int MSG_TP_QUESTION = 240;
    private final int MSG_TP_BEFORBIDED = 241;
    private final int MSG_TP_REFRESH_MIC_NUM = 242;

    //请求上麦超时
    private final int MSG_TP_CONNECT_MIC_TIME_OUT = 243;

    //被移出管理员列表
    private final int MSG_TP_USER_BEREMOVED_FROM_MANAGERLIST = 244;

    //被添加为管理员
    private final int MSG_TP_USER_BEADDED_MANAGER = 245;
    private final int MSG_TP_SHOW_PIC_TIPS_HOST = 246;

    //全站弹屏礼物的消息ID
    private final int MSG_TP_SHOW_WHOLE_LIVEINGROOM_GIFT = 247;


    //红包信令
    private final int MSG_TP_RECEIVE_RED_PACKET = 248;
    private final int MSG_TP_RED_PACKET_NONE = 249;
    private final int MSG_TP_NOTIFY_PIC_VIDEO_SWITCHER_CHANGED = 250;

    //麦手开始播放短视频的通知
    private final int MSG_TP_MICER_PLAY_SHORTVIDEO = 251;

    //查询排行榜
    private final int MSG_TP_LIVE_ROOM_RANKLIST = 253;

    //排行榜结果
    private final int MSG_TP_LIVE_ROOM_RANKRESULT = 254;
    private final int MSG_TP_LIVE_ROOM_AUDIENCECOUNT_CHANGE = 255;


    private final int MSG_TP_BG_IMG = 256;
    //同步麦位状态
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

    /**
     * Counts the type 211 like messages that were shown. After 51 of them, further 211 messages
     * are ignored for the life of this presenter, because nothing here resets the count.
     */
    private int firstLikeCount = 0;

    private boolean viewerFirstConnectMic = true;

    private boolean canStopUploadScreenRecord = true;

    /**
     * Requesters waiting for the mic without a key, keyed by a String id. Putting the same id
     * again overwrites the earlier bean.
     */
    private Map<String, DataMicBean> mRequestMicNoKeyBeans = new HashMap<>();

    /**
     * Requesters who joined with a key, keyed by String id. A user who appears here and in the
     * no-key map holds two separate bean entries.
     */
    private Map<String, DataMicBean> mRequestMicOnKeyBeans = new HashMap<>();

    /**
     * Users currently on the mic, keyed by String id. Each id maps to at most one bean.
     */
    private Map<String, DataMicBean> mCurrentOnMicBeans = new HashMap<>();

    /**
     * Every mic requester, keyed by String id. Entries added to or removed from the key and no-key
     * maps are separate from this map, so update both.
     */
    private Map<String, DataMicBean> mAllRequestMicBeans = new HashMap<>();
    /**
     * 当前礼物列表选择的用户信息
     */
    private long mCurrentSelectedMicId = 0;

    /**
     * Cleared when a type 532 message arrives. It is only written in this file.
     */
    private boolean isNeedDealConMicToastMsg = true;

    /**
     * Cleared when a type 240 message arrives. It is only written in this file.
     */
    private boolean isNeedDealDisConMicToastMsg = true;

    /**
     * The SparseArray maps int keys to IM message handlers. Each key holds only one handler, so
     * putting a second handler under the same key replaces the first.
     */
    private final SparseArray<IMMessageHandler> imMsgHandle = new SparseArray<>();
	/**
	 * 是否手动选择了分享的类型
	 */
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
        uploadImagesTaskChangeListen = new ImageUploadTask.UploadListener() {
            @Override
            public void onInfoReady(DataRoomPicAndVideoInfo info) {
                // The item is dropped if the view is gone or detached, or if no send listener is
                // registered.
                if (LiveRoomPresenter.this.getUI() != null
                        && !LiveRoomPresenter.this.getUI().isDetached()
                        && LiveRoomPresenter.this.mOnSendImageSuccessListener != null) {
                    LiveRoomPresenter.this.mOnSendImageSuccessListener.onItemReady(info);
                }
            }

            @Override
            public void onComplete(ArrayList<String> failedPaths, List<DataRoomPicAndVideo> uploadedList) {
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
                                            LiveRoomMessageFactory.buildVideoShareJson(LiveRoomPresenter.dataLiveRoomInfo.getRoomId(),
                                                    video));
                                    String message = LiveRoomMessageFactory.buildTextMsgJson(LiveRoomPresenter.dataLiveRoomInfo.getRoomId(),
                                            LiveRoomPresenter.this.getString(R.string.micer_share_pic_to_room),
                                            LiveRoomPresenter.this.getUI().getNextBubbleId());
                                    LiveRoomPresenter.this.sendCustomMessage(2, message);
                                }
                            }
                        }
                    }
                });
            }

            @Override
            public void onUploadFailed() {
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
            public void onImageProgress(int progress) {
                if (LiveRoomPresenter.this.mOnSendImageSuccessListener != null) {
                    LiveRoomPresenter.this.mOnSendImageSuccessListener.onProgress(progress);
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
            public void onMessage(String speakers) {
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
            public void onStart() {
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
                    LivePlayRoomManager.getInstance().setRotation(extra);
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
            public void onDebugChanged(boolean playing) {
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

    public void quiteLiveRoom(boolean isStopLive) {
        // The exit uses the room id from the shared static room info, and nothing happens when
        // either the delegate or the room info is null. The isStopLive argument is not used.
        if (null != sdkDelegate && null != dataLiveRoomInfo) {
            sdkDelegate.quitSelfLiveRoom(String.valueOf(dataLiveRoomInfo.getRoomId()));
        }
    }

    public int getHostSpeakDB() {
        // Returns 0 while no SDK delegate exists.
        if (null == sdkDelegate) {
            return 0;
        }
        return sdkDelegate.getSpeakerDB();
    }

    public int getMicDB() {
        if (null == sdkDelegate) {
            return 0;
        }
        return sdkDelegate.getMicDB();
    }

    public DataLiveRoomInfo getRoomInfo() {
        return dataLiveRoomInfo;
    }

    public void sendCustomMessage(int msgType, String content) {
        if (sdkDelegate != null) {
            // The start time is recorded just before sending, so the delegate's result can be
            // timed against it.
            mSendCustomMessageStartTime = System.currentTimeMillis();
            sdkDelegate.sendCustomMessage(msgType, content);
        }
    }

    public void sendCustomMessage(int msgType, String content, boolean flag) {
        if (sdkDelegate != null) {
            mSendCustomMessageStartTime = System.currentTimeMillis();
            sdkDelegate.sendCustomMessage(msgType, content, flag);
            // Only this overload reports the rest-room analytics. The two-argument overload sends
            // without it.
            doSendMsgAnalysis();
        }
    }

    private void doSendMsgAnalysis() {
        // The event is sent only while the room is live in rest mode.
        if (dataLiveRoomInfo != null && dataLiveRoomInfo.isInRestModeInLive()) {
            HashMap<String, String> map = new HashMap<>();
            map.put("room", String.valueOf(dataLiveRoomInfo.getRoomId()));
            EventTracker.onEvent(getContext(), "interactive_restroom_details", map);
            AnalyticsTracker.getInstance().newEvent("interact", "restroom_send_comment")
                .setCurrentPageId("live_room").setEventData(map).setEventType("1").send();
        }
    }

    public void sendCustomMessageC2C(String tag, String content) {
        if (sdkDelegate != null) {
            mSendCustomMessageC2CStartTime = System.currentTimeMillis();
            sdkDelegate.sendCustomMessageC2C(tag, content);
        }
    }

    private boolean isPraiseType(int msgType) {
        // Returns false whenever there is no SDK delegate, even for the praise type.
        if (null == sdkDelegate) {
            return false;
        }
        // 点赞消息类型
        return 9112 == msgType;
    }

    public void showToast(String tips, int code) {
        // The code is appended in brackets after the tip text, for example "failed [500]".
        ToastUtils.show(tips + " [" + code + "]");
    }

    public void startTalk(int sourceType) {
        if (sdkDelegate != null) {
            sdkDelegate.startTalk(sourceType);
        }
    }

    public void stopTalk() {
        if (sdkDelegate != null) {
            sdkDelegate.stopTalk();
        }
    }

    @Override
    public void onUICreate(Bundle savedInstanceState) {
        AppLog.logLiveMessageDetail(LiveRoomPresenter.class.getSimpleName(), this + "onUICreate");

        // The handler is reused across UI creations. Clearing every pending callback and message
        // stops a delayed message queued for the previous room from firing against the newly
        // loaded one.
        if (mHandler == null) {
            mHandler = new MessageHandler();
        } else {
            mHandler.removeCallbacksAndMessages(null);
        }

        if (sdkDelegate == null) {
            sdkDelegate = LiveSdkDelegate.getInstance(AppManager.getInstance().getContext(), isHost);
        }

        // The shared delegate is pointed at this presenter on every create, so SDK callbacks reach
        // the current instance even when the delegate already existed.
        sdkDelegate.setLiveRoomPresenter(this);

        initOtherPresenter();

        getUI().initRoomViews();

        // The room info is stored in a static field, so it is shared by every presenter instance.
        // When the UI supplies none, the method stops here and none of the later setup, listeners
        // or tracking runs.
        dataLiveRoomInfo = getUI().getRoomInfo();
        if (dataLiveRoomInfo == null) {
            return;
        }

        AppLog.logLiveCommon(LiveRoomPresenter.class.getSimpleName(), "onUiCreate 初始化room信息");

        if (isVideoRoom() && !isHost) {
            createRenderView();
            int w = LivePlayRoomManager.getInstance().getVideoWidth();
            int h = LivePlayRoomManager.getInstance().getVideoHeight();
            AppLog.logLiveCommon(LiveRoomPresenter.class.getSimpleName(), "width:" + w + ",height:" + h);
            // The render view is attached only once the player reports a positive width and
            // height. Otherwise it is created but stays unattached.
            if (w > 0 && h > 0 && mRenderView != null) {
                addRendViewToUI(w, h, mRenderView);
            }
        }

        valueEngineTypeForSingleRoom();

        // The history praise count starts equal to the current like count, so the difference
        // between the two begins at zero for this room.
        mPraiseCount = dataLiveRoomInfo.getLikeCount();
        mHistoryPraiseCount = mPraiseCount;

        if (dataLiveRoomInfo.isInRestModeInLive()) {
            // 进入房间获取历史消息列表
            getHistoryCommentsInRestMode();

            if (null != getUI()) {
                HashMap<String, String> liveRoom = new HashMap<>();
                liveRoom.put("living_room", String.valueOf(getRoomInfo().getRoomId()));
                AnalyticsTracker.getInstance().newEvent("consume", "live_room_rest").setEventType("7")
                    .setCurrentPageId("live_room").setSourcePageId(getUI().getSourcePageId())
                    .setEventData(liveRoom).commit();
            }
        } else {
            // 进入房间获取历史消息列表
            getHistoryComments();

            if (null != getUI()) {
                HashMap<String, String> liveRoom = new HashMap<>();
                liveRoom.put("living_room", String.valueOf(getRoomInfo().getRoomId()));
                liveRoom.put("anchorId", String.valueOf(getRoomInfo().getUid()));
                liveRoom.put("lead", String.valueOf(getUI().getEnterRoomTime()));
                AnalyticsTracker.getInstance().newEvent("consume", "live_room_living").setEventType("7")
                    .setCurrentPageId(getUI().getCurrentPageId()).setSourcePageId(getUI().getSourcePageId())
                    .setEventData(liveRoom).commit();

                DataLogin dataLogin = ServiceLocator.getInstance().getAccountService().getLoginData();
                if (RoomConfig.enableFirstCharge && dataLogin != null
                        && dataLogin.isRecharge()) {
                    getNewUserFirstCharge();
                }
                EventTracker.trackPageEvent(getContext(), "live_room_living");
            }
        }

        CacheCleaner.mark("event_2");
        EventTracker.onEvent(getContext(), "__cust_event_2");
        if (!isHost) {
            checkUserIsForbided();
            checkViewerIsManager();
            queryViewerInfo();
            // Polling is started here only for a viewer whose room status is 4 and who reached
            // this room by switching rooms.
            if (4 == dataLiveRoomInfo.getStatus()) {
                AppLog.logLiveCommon(LiveRoomPresenter.class.getSimpleName(), "听众端进入房间成功开启正计时");
                if (isSwitchRoom) {
                    // 切换房间时开启轮询
                    rollPolling();
                }
            }
            // Only viewers register for player events; the host path never adds this listener.
            LivePlayRoomManager.getInstance().addPlayerListener(mediaPlayerEventAdapter);
        } else {
            if (dataLiveRoomInfo.getFuncType() == 7) {
                queryHostVirtualModel();
            }
            isWeiboLogin = ServiceLocator.getInstance().getAccountService().isWeiboLogin();
            showOrHideSyncWeibo();
            queryMcTopicList();
            getUI().setRestMode(dataLiveRoomInfo.isInRestModeInLive());
        }

        ((LiveStreamingActivity) getContext()).dismissWaitingDialogIfShowing();
        // This runs after the handler and room info are set, because the big-gift path reads the
        // room id and posts to mHandler.
        checkIfShowBigGift();
        updateJoinFansGroupTimes();
    }

    private void initOtherPresenter() {
        mPkPresenter = new PkPresenter(this, getUI());
    }

    private void updateJoinFansGroupTimes() {
        Context context = getContext();
        long uid = ServiceLocator.getInstance().getAccountService().getUid();

        long firstTime = (long) PrefsHelper
            .get(context, "today_first_showed_join_fans_group_time" + uid, 0L);
        long stepTime = System.currentTimeMillis() - firstTime;

        // The count is reset once 24 hours have passed since the stored first-show time, which is
        // 86,400,000 ms. If no time was stored, firstTime is 0, so the elapsed time is always
        // large enough to reset. Keys are suffixed with the uid, so each account keeps its own
        // count.
        if (stepTime >= 24 * 60 * 60 * 1000) {
            // 已超过一天，重置已显示次数
            PrefsHelper.put(context, "today_has_showed_join_fans_group_count" + uid, 0);
            mHasShowedCount = 0;
        } else {
            mHasShowedCount = (int) PrefsHelper
                .get(context, "today_has_showed_join_fans_group_count" + uid, 0);
        }
    }

    private void checkIfShowBigGift() {
        // The pending object is taken from the model here, not just read, so it is handled on this
        // one entry only.
        Object object = LiveRoomModel.getInstance().takePendingData();
        if (object == null) {
            return;
        }
        // The class is matched exactly, so subclasses of either bean are not handled.
        if (object.getClass() == BigGiftBannerBean.class) {
            BigGiftBannerBean bean = ((BigGiftBannerBean) object);
            // The big gift is shown only when the banner targets the room that was actually
            // entered. A mismatch is only logged.
            if (bean.getSkipRoomId() == dataLiveRoomInfo.getRoomId()) {
                Message msg = Message.obtain();
                // 显示大礼物
                msg.what = 8;
                DataGoods dataGoods = LiveRoomModel.getInstance().bannerToGoods(bean);
                msg.obj = dataGoods;
                mHandler.sendMessage(msg);
                AppLog.logLiveCommon("LiveRoomPresenter", "跳转直播间显示大礼物");
            } else {
                AppLog.logLiveCommon("LiveRoomPresenter", "跳转直播间 显示大礼物 roomid不同");
            }
        }
        if (object.getClass() == DataBackpackCompoundGift.class) {

            // 打开礼物面板并选中扭蛋tab
            GiftListFragment.checkedTabId = R.id.rb_gashpon_tab;

            // Falls back to uid 0 when no room info is present.
            long uid = dataLiveRoomInfo == null ? 0 : dataLiveRoomInfo.getUid();
            onClickGiftCtrl(uid);
        }
    }

    private void queryViewerInfo() {
        DataLogin viewerLogin = ServiceLocator.getInstance().getAccountService().getLoginData();
        if (viewerLogin == null) {
            return;
        }
        ApiRequests.getInstance()
            .getUserInfo(viewerLogin.getUid(), "Android_RoomFragment", new ResponseCallback<ResponseUser>() {
                @Override
                public void completed(ResponseUser responseUser) {
                    if (responseUser != null) {
                        DataLogin data = responseUser.getData();
                        if (data != null) {
                            // The login data is fetched again inside the callback because the
                            // account may have changed while the request was running. Only the
                            // level is copied over.
                            DataLogin viewerLogin = ServiceLocator.getInstance().getAccountService().getLoginData();
                            if (viewerLogin != null) {
                                viewerLogin.setLevel(data.getLevel());
                            }
                        }
                    }
                }

                @Override
                public void failure(Throwable throwable) {
                }
            });
    }

    private void checkViewerIsManager() {
        if (dataLiveRoomInfo == null) {
            return;
        }

        ApiRequests.getInstance().getManagerStatus(dataLiveRoomInfo.getRoomId(), dataLiveRoomInfo.getUid(),
            "Android_RoomFragment", new ResponseCallback<ResponseIsManager>() {
                @Override
                public void completed(ResponseIsManager responseIsManager) {
                    if (responseIsManager != null && responseIsManager.getData() != null) {
                        DataLogin viewerLogin = ServiceLocator.getInstance().getAccountService().getLoginData();
                        if (viewerLogin == null) {
                            return;
                        }
                        // The manager flag is written as 1 or 0 on the current login data.
                        // Failures leave the previous value in place.
                        if (responseIsManager.getData().isManager()) {
                            viewerLogin.setIsManager(1);
                        } else {
                            viewerLogin.setIsManager(0);
                        }
                    }
                }

                @Override
                public void failure(Throwable e) {
                }
            });
    }

    /**
     * 进入房间拿历史消息列表
     */
    private void getHistoryComments() {
        // Asks for page 1 with 30 items, which matches the 30-message cap applied in
        // dealHistoryComment.
        ApiRequests.getInstance().getLiveMsgListByPage(dataLiveRoomInfo.getRoomId(), 4, 1, 30,
            "Android_RoomFragment", new ResponseCallback<ResponseLiveMsgList>() {

                @Override
                public void completed(ResponseLiveMsgList responseLiveMsgList) {
                    if (responseLiveMsgList != null && responseLiveMsgList.isSuccess()) {
                        DataLiveMsgList response = responseLiveMsgList.getData();
                        if (response != null && response.getData() != null) {
                            // An empty page falls back to the rest-mode history endpoint, but only
                            // when the room's gold price is zero or below. Nothing is loaded when
                            // the page data or the response is null.
                            if (response.getData().size() > 0) {
                                dealHistoryComment(response.getData());
                            } else {
                                if (dataLiveRoomInfo.getGoldPrice() <= 0) {
                                    getHistoryCommentsInRestMode();
                                }
                            }
                        }
                    }
                }

                @Override
                public void failure(Throwable throwable) {
                }
            });
    }

    /**
     * 拿到休息模式下的历史消息列表
     */
    private void getHistoryCommentsInRestMode() {
        // Also used as the fallback for an empty live history page. Both paths end in
        // dealHistoryComment, which applies the same guard and the 30-message cap.
        ApiRequests.getInstance().fetchLiveMsgList(dataLiveRoomInfo.getRoomId(), "Android_RoomFragment",
                                                   new ResponseCallback<ResponseLiveMsgList>() {

            @Override
            public void completed(ResponseLiveMsgList liveMsgList) {
                if (liveMsgList != null && liveMsgList.isSuccess()) {
                    DataLiveMsgList response = liveMsgList.getData();
                    if (response != null && response.getData() != null) {
                        dealHistoryComment(response.getData());
                    }
                }
            }

            @Override
            public void failure(Throwable throwable) {
            }
        });
    }

    private void dealHistoryComment(List<DataLiveMsg> liveMsgs) {
        // History is applied only while the chat list holds at most one item. Once live messages
        // have filled the list, a late history response is dropped so it cannot mix into or
        // reorder the chat.
        if (getUI().getChatListCount() > 1) {
            return;
        }
        List<DataLiveMsg> list = new ArrayList<>();
        // 超过30条时只取最后30条做历史消息展示
        if (liveMsgs.size() > 30) {
            // When more than 30 messages arrive, only the last 30 are kept, starting at size minus
            // 30; for example, 45 messages give indexes 15 through 44. Thirty or fewer are taken
            // whole.
            for (int i = liveMsgs.size() - 30; i < liveMsgs.size(); i++) {
                list.add(liveMsgs.get(i));
            }
        } else {
            list.addAll(liveMsgs);
        }

        for (int i = 0; i < list.size(); i++) {
            DataLiveMsg dataLiveMsg = list.get(i);
            String json = dataLiveMsg.getContentString();
            if (!TextUtils.isEmpty(json)) {
                try {
                    JSONObject msgJsonObject = new JSONObject(json);
                    LiveRoomMessageFactory.LiveBeanBuilder builder =
                            new LiveRoomMessageFactory.LiveBeanBuilder(msgJsonObject);
                    LiveChatBean bean = builder.buildChatBean();
                    // A message is cached only when its own room id matches the fromRoomId in its
                    // parsed content. Content from another room, or content that builds no bean,
                    // is skipped.
                    if (null != bean && String.valueOf(dataLiveMsg.roomId).equals(bean.fromRoomId)) {
                        cacheMsgChat(bean);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void showOrHideSyncWeibo() {
        if (isWeiboLogin && isHost) {
            // The sync option is shown only for a Weibo-logged-in host who is not yet live and
            // whose room status is 1. In every other case where the host is Weibo-logged-in, the
            // view is left unchanged. All other users always have it hidden.
            if (!RoomFragment.isLiving && dataLiveRoomInfo.getStatus() == 1) {
                getUI().showSyncWeibo(true);
            }
        } else {
            getUI().showSyncWeibo(false);
        }
    }

    /**
     * 解析房间引擎类型，解析失败时只记录日志
     */
    private void valueEngineTypeForSingleRoom() {
        String engineType = dataLiveRoomInfo.getEngineType();
        try {

            // A blank engine type leaves AppConstants.roomEngineType at its previous value. A
            // non-numeric value is caught below and also leaves it unchanged.
            if (StringUtils.isBlank(engineType)) {
                AppLog.info("赋值房间引擎开关时异常 engineType为空");
                return;
            }

            int engineTypeInt = Integer.parseInt(engineType);
            // This is a global static, so the last room parsed decides the engine type for the
            // whole process.
            AppConstants.roomEngineType = engineTypeInt;
            AppLog.info("赋值房间引擎开关时正常 engineTyp／e = " + engineTypeInt);
        } catch (Exception e) {
            AppLog.info("赋值房间引擎开关时异常 String转int异常 engineType=" + engineType);
        }
    }

    /**
     * Resets the per-room state so that counts, queues and caches from the previous room do not
     * carry over. The lists and queues must already be created, because they are cleared directly.
     */
    private void releasePreviousUIResources() {
        // 清除点赞的状态
        mPraiseCount = 0;
        isPraising = false;
        mDataQuestionBean = null;
        systemMsgs.clear();
        isShowSystemMsg = false;
        isFirstPraiseSend = false;
        chatCaches.clear();
        readycache = false;
        isInAvRoom = false;
        queueToPlayDataGoodss.clear();
        queueToMyDataGoodss.clear();
        queueToGoWall.clear();
        dynamicEffectGiftQueue.clear();
        mOnSendImageSuccessListener = null;
        unanswerQuestionNum = 0;
        unReadMicNum = 0;
        setInRequest(0);
    }

    @Override
    public void onUIPause() {
        // The screen-record upload is stopped only while it is flagged as stoppable.
        if (canStopUploadScreenRecord) {
            stopUploadScreenRecord("cancel_from_liveroompresenter_onuipause");
        }
        stopRoomAllAnimation();
    }

    @Override
    public void onUIStop() {
        super.onUIStop();
        // Marks the room as paused on stop. onUIResume clears the flag.
        mIsRoomInPause = true;
    }

    private void stopRoomAllAnimation() {
        if (isUIExists()) {
            getUI().onEnterBackground();
        }
    }

    private void resumeRoomAllAnimation() {
        if (isUIExists()) {
            getUI().onEnterForeground();
        }
    }

    @Override
    public void onUIResume() {
        mIsRoomInPause = false;
        // The flag is cleared before the request starts, so a second resume does not query again
        // while this one is running. Marking the IM connection as disconnected makes the newer
        // room data be treated as needing a reconnect.
        if (mShouldQueryNewRoom) {
            mShouldQueryNewRoom = false;
            isLiveIMDisconnect = true;
            AppLog.logLiveCommon(LiveRoomPresenter.class.getSimpleName(), "进入过群聊/回放，去查询最新直播间信息");
            ApiRequests.getInstance()
                .getLiveRoomInfoByRoomId(dataLiveRoomInfo.getRoomId(), "Android_RoomFragment", new ResponseCallback<ResponseLiveRoomInfo>() {
                    @Override
                    public void completed(ResponseLiveRoomInfo info) {
                        AppLog.logLiveCommon(LiveRoomPresenter.class.getSimpleName(), "进入过群聊/回放，查询到最新直播间信息");
                        // The response may arrive after the UI is gone, so it is ignored in that
                        // case. An unsuccessful response skips handleOnResumeAction, while a
                        // network failure still runs it.
                        if (!isUIExists()) {
                            return;
                        }
                        if (info.isSuccess()) {
                            dealNewRoomInfo(info);
                        }
                    }

                    @Override
                    public void failure(Throwable throwable) {
                        AppLog.logLiveCommon(LiveRoomPresenter.class.getSimpleName(), "进入过群聊/回放，查询最新直播间信息失败");
                        handleOnResumeAction();
                    }
                });
        } else {
            AppLog.logLiveCommon(LiveRoomPresenter.class.getSimpleName(), "没进入过群聊/回放 isHost=" + isHost);
            handleOnResumeAction();
        }

        // Animations resume on every resume, whatever the query path, which mirrors the stop done
        // in onUIPause.
        resumeRoomAllAnimation();
        if (null != mHandler) {
            // 切换房间时移除消息动画
            mHandler.sendEmptyMessageDelayed(12, 500);
        }

    }

    /**
     * Runs on resume: it may start the host's countdown, makes sure the IM module is initialised,
     * and re-enters the room if the IM link dropped.
     */
    private void handleOnResumeAction() {
        setCanStopUploadScreenRecord(true);
        AppLog.d("LiveRoomPresenter", "onUIResume isHost:" + isHost
                + "; isImmeStart:" + dataLiveRoomInfo.isImmeStart()
                + "; isInAvRoom:" + isInAvRoom
                + "; isAutomShare:" + isAutomShare);
        // Only a host with an immediate-start room who is not yet in the AV room and still has the
        // auto-share flag set gets the countdown here.
        if (isHost && dataLiveRoomInfo != null && dataLiveRoomInfo.isImmeStart() && !isInAvRoom && isAutomShare) {
            if (dataLiveRoomInfo.getStatus() != 0
                    && !getUI().isCountDownAnimating()) {// 如果已经直播并且当前没在av房间开启321动画，让主播进入av房间
                AppLog.d("LiveRoomPresenter", "onResume 开启321动画，让主播进入AVRoom");
                getUI().startCountDownAnimation();
                // Clear the flag before reporting the share type, so a later resume does not start
                // the countdown a second time.
                isAutomShare = false;
                updateHostChooseShareType(0);
            }
        }
        ChatRoomNavigator chatRoomNavigator = ServiceLocator.getInstance().getImModuleService();
        // Initialise the IM module once, and mark it so that later resumes skip this.
        if (!chatRoomNavigator.isInitialized()) {
            chatRoomNavigator.init(getContext());
            chatRoomNavigator.setInitialized(true);
        }
        // After an IM disconnect the UXIM room is reset and the room entered again; only a viewer
        // in a mobile video live room takes the mobile entry path.
        if (isLiveIMDisconnect) {
            LiveSdkDelegate.getInstance().resetUXIMRoom();
            if (LiveSdkDelegate.getInstance().isMobileVideoLive() && !isHost) {//进入移动直播间
                enterLiveRoom(dataLiveRoomInfo.getRoomId() + "", isHost, true, dataLiveRoomInfo.getRtmpPlayUrl());
            } else {//进入直播间
                enterLiveRoom(dataLiveRoomInfo.getRoomId() + "", isHost, false, dataLiveRoomInfo.getRtmpPlayUrl());
            }
        }
    }

    @Override
    public void onUIDestory() {
        ServiceLocator.getInstance().getImModuleService().release();
        // Only a user who is still in the mic request queue, and who still needs removing, is
        // taken off it on destroy.
        if (isInRequest() && isNeedCallRemoveFromMicList && dataLiveRoomInfo != null) {
            DataLogin dataLogin = ServiceLocator.getInstance().getAccountService().getLoginUser();
            if (null != dataLogin) {
                ((LiveStreamingActivity) getContext()).removeFromRequestList(dataLiveRoomInfo.getRoomId(), 1,
                        dataLogin.getId(), communicateId);
            }
        }
        if (sdkDelegate != null) {
            sdkDelegate.stopQueryOnMicList();
            sdkDelegate.setLiveRoomPresenter(null);
            // For a viewer in a room with status 4 the delegate keeps its room info and heartbeat;
            // every other viewer, and always the host, has them torn down.
            if (!isHost) {
                if (dataLiveRoomInfo != null) {
                    if (dataLiveRoomInfo.getStatus() != 4) {
                        sdkDelegate.onUiDestroy();
                        sdkDelegate.setDataLiveRoomInfo(null, true);
                        sdkDelegate.removeHeartBeat();
                    }
                }
            } else {
                sdkDelegate.onUiDestroy();
                sdkDelegate.setDataLiveRoomInfo(null, true);
                sdkDelegate.removeHeartBeat();
            }
            sdkDelegate.clearOnNetworkDelayListener();
        }

        if (mHandler != null) {
            // A null token drops every pending callback and message, so none reaches the UI after
            // it is gone.
            mHandler.removeCallbacksAndMessages(null);
        }

        if (queueToPlayDataGoodss != null) {
            queueToPlayDataGoodss = null;
        }

        if (queueToMyDataGoodss != null) {
            queueToMyDataGoodss = null;
        }

        if (queueToGoWall != null) {
            queueToGoWall = null;
        }

        // If the user is still in a music encounter game: before it starts (progress 0) the
        // matching player is taken out, otherwise talk stops, and the request state is reset
        // either way.
        if (isInMEGame()) {
            if (!getUI().getMusicEncounterView().getIsOut()) {
                DataMusicEncounter dataMusicEncounter = getUI().getMusicEncounterView().getDataMusicEncounter();
                if (dataMusicEncounter != null && dataMusicEncounter.progress == 0) {
                    for (int i = 0; i < dataMusicEncounter.players.size(); i++) {
                        // Compare each player uid with the logged-in uid, so only the current
                        // user's own entry leaves the game.
                        if (dataMusicEncounter.players.get(i).uid ==
                                ServiceLocator.getInstance().getAccountService().getUid()) {
                            exitMEBeforeStart(dataMusicEncounter.players.get(i), dataMusicEncounter);
                        }
                    }
                } else {
                    stopTalk();
                }
                setInRequest(0);
            }
        }
        DataLogin dataLogin = ServiceLocator.getInstance().getAccountService().getLoginUser();
        // Reset the room-scoped fields on the shared login user (manager flag, fans group, style,
        // guard level), so they do not carry over into the next room.
        if (dataLogin != null) {
            dataLogin.setIsManager(0);
            dataLogin.setBuyFansGroup(false);
            dataLogin.setFansGroupName("");
            dataLogin.setStyleId(1);
            dataLogin.setGuardLevel(1);
        }
        // The leave report is sent only for rooms with status 1, and only while
        // AppConfig.disableLeaveReport is off.
        if (!AppConfig.disableLeaveReport
                && dataLiveRoomInfo != null && dataLiveRoomInfo.getStatus() == 1) {
            ApiRequests.getInstance().updateWithLongString(dataLiveRoomInfo == null ? 0 : dataLiveRoomInfo.getRoomId()
                    , "Android_RoomFragment", null);
        }
        // Unregister the player listener last, after the teardown above, so player events stop
        // reaching a destroyed presenter.
        LivePlayRoomManager.getInstance().removePlayerListener(mediaPlayerEventAdapter);
    }

    @Override
    protected RoomMessageHandler crateModel() {
        return new RoomModelImpl();
    }

    @Override
    public void onBigGiftAnimEnd() {
        if (getUI() != null && !getUI().isDetached()) {
            // Take the finished gift off the effect queue, copy it to the small-gift queues, then
            // play the next effect.
            DataGoods _dataGoods = dynamicEffectGiftQueue.dequeue();
            addBigGiftToSmallGiftQueue(_dataGoods);// 送大礼物时需要把礼物展示到小礼物
            getUI().showBigGiftAnim(dynamicEffectGiftQueue, _dataGoods, "onBigGiftAnimEnd", true);
            ((LiveRoomView) getUI()).showGiftAnim(queueToMyDataGoodss, queueToPlayDataGoodss);
        }
    }

    /**
     * Close-button handling, checked in this order: active screen-record upload, paid preview,
     * music encounter game, then the host or viewer exit paths.
     */
    public void onClickClose() {
        if (ScreenRecordUploader.getInstance().isActive()) {
            showScreenRecordUploadingExitDialog();
            return;
        }
        if (dataLiveRoomInfo != null) {
            AppLog.d("LiveRoomPresenter", "room status is:" + dataLiveRoomInfo.getStatus());
            // In a paid room preview, close re-queries the room info instead of leaving.
            if (dataLiveRoomInfo.isPaymentPreview()) {//收费直播间预览状态
                queryNewRoomInfo();
                return;
            }
            if (isInMEGame()) {
                LiveRoomLevelMusicEncounter musicEncounter = getUI().getMusicEncounterView();
                if (isHost) {
                    // A host can end the game only before it starts (progress 0); after that a
                    // toast is shown and the page stays open.
                    if (mMEData.progress == 0) {
                        showCloseMEGameDialogHost();
                    } else {
                        ToastUtils.showToast(getString(R.string.music_encounter_tip_finish));
                    }
                    return;
                } else {
                    if (musicEncounter.getIsPlayer() && !musicEncounter.getIsOut()) {
                        showPlayerExitMEGameDialog();
                        return;
                    }
                }
            }

            if (isHost) {
                if (dataLiveRoomInfo.getStatus() == 0) {
                    getUI().finishPage();
                }
                // While the immediate-start countdown is still running, the host cannot close the
                // page.
                if (!mCountDownAnimationEnd && dataLiveRoomInfo.isImmeStart()) {
                    return;
                }
                // If the status is not 4, or the host is not in the AV room, the host leaves the
                // engine at once; otherwise the hang-up dialog is shown first.
                if (dataLiveRoomInfo.getStatus() != 4 || !isInAvRoom) {
                    LiveSdkDelegate.getInstance().exitEngineRoom(35);
                    sdkDelegate.setInAvRoom(false);
                    // 如果有新的点赞数，就上报点赞
                    if (mPraiseCount > mHistoryPraiseCount) {
                        LiveRoomRequestManager.getInstance().uploadPraise(dataLiveRoomInfo.getRoomId(),
                                mPraiseCount, "Android_RoomFragment");
                    }
                    getUI().finishPage();
                } else {
                    showHangUpAndExitDialogHost();
                }
            } else {
                // A viewer on mic gets the hang-up dialog, a viewer in the request queue gets the
                // cancel dialog, and any other viewer exits directly.
                if (isMySelfOnMic()) {// 上麦中
                    showHangUpAndExitDialogViewer(true, -1);
                } else if (isInRequest()) {// 申请连麦
                    showExitCancelMicDialog();
                } else {
                    getUI().onViewerCloseAction();
                }
            }
        } else {
            AppLog.d("LiveRoomPresenter", "room is null");
            getUI().finishPage();
        }
    }

    /**
     * True when the logged-in user's id, as a string, is in the current on-mic id list; false with
     * no login or no list.
     */
    public boolean isMySelfOnMic() {
        boolean result = false;
        DataLogin dataLogin = ServiceLocator.getInstance().getAccountService().getLoginUser();
        if (dataLogin != null && getCurrentOnMicIds() != null) {
            if (getCurrentOnMicIds().contains(String.valueOf(dataLogin.getId()))) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Sends message type 3 with the room id (0 when the room is null), stops background play and
     * clears the delegate room before quitting the room.
     */
    public void closeLiveRoom() {
        // 移除IM房间
        sendCustomMessage(3, LiveRoomMessageFactory
                .buildEnterJson(dataLiveRoomInfo == null ? 0 : dataLiveRoomInfo.getRoomId()));
        LiveSdkDelegate.getInstance().backgroudPlayQuitRoom(false);
        LiveSdkDelegate.getInstance().setDataLiveRoomInfo(null, true);
        LiveSdkDelegate.getInstance().setBackgroundPlaying(false);
        if (LiveSdkDelegate.getInstance() != null) {
            quiteLiveRoom(false);
        }
    }

    public void viewerClickCloseAction() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }

        // In a room with status 4 the delegate keeps the room info and background playing stays
        // on; otherwise the viewer quits and background play is cleared.
        if (dataLiveRoomInfo != null && dataLiveRoomInfo.getStatus() == 4) {
            LiveSdkDelegate.getInstance().setDataLiveRoomInfo(dataLiveRoomInfo, true);
            LiveSdkDelegate.getInstance().setBackgroundPlaying(true);
        } else {
            quiteLiveRoom(false);
            sendCustomMessage(3, LiveRoomMessageFactory
                    .buildEnterJson(dataLiveRoomInfo == null ? 0 : dataLiveRoomInfo.getRoomId()));
            LiveSdkDelegate.getInstance().setDataLiveRoomInfo(null, true);
            LiveSdkDelegate.getInstance().setBackgroundPlaying(false);
        }
        if (isInRequest()) {
            DataLogin dataLogin = ServiceLocator.getInstance().getAccountService().getLoginUser();
            if (dataLogin != null) {
                removeFromRequestList(dataLogin);
            }
        }
        // Praise is reported on exit only when the viewer is not muted and the count has grown.
        if (!isForbidedComment()) {
            if (mPraiseCount > mHistoryPraiseCount) {
                LiveRoomRequestManager.getInstance().uploadPraise(dataLiveRoomInfo.getRoomId(),
                        mPraiseCount, "Android_RoomFragment");
            }
        }
        if (!isHost) {
            // A viewer clears the cached on-mic list so it does not carry over into the next room.
            LiveSdkDelegate.getInstance().getCurrentOnMicBeans().clear();
        }
    }

    // --------------------------------//
    //             IM消息            //
    //--------------------------------//
    public void onNewMessageText(String id, String message) {
        parseMessage(message, id);
    }

    public void onNewMessageSystem(int type) {
        AppLog.error("groutDeleted type = " + type);
        // On a system message the room is ending, so the mic list removal on destroy is skipped
        // and background play is turned off.
        isNeedCallRemoveFromMicList = false;
        LiveSdkDelegate.getInstance().setBackgroundPlaying(false);
        receiveEndLive();
    }

    public void onNewMessageCustom(String id, String message) {
        parseMessage(message, id);
    }

    /**
     * Returns true when a message carries a different room id than the current room, so it is
     * dropped. Types 540 and 541, an empty room id and a null room are never intercepted.
     */
    private boolean interceptMessage(int msgType, String roomId) {
        boolean isIntercept = false;
        if (msgType != 540
                && msgType != 541
                && !TextUtils.isEmpty(roomId)
                && dataLiveRoomInfo != null) {
            if (!roomId.equals(String.valueOf(dataLiveRoomInfo.getRoomId()))) {
                isIntercept = true;
            }
        }
        return isIntercept;
    }

    /**
     * 解析针对直播间内的各种消息msg，把解析出来的数据封装好。
     *
     * @param msg 消息内容
     * @param mid 消息id
     */
    private void parseMessage(String msg, String mid) {
        if (StringUtils.isBlank(msg)) {
            return; // 消息内容为空，本地丢弃，直接终止
        }
        final LiveRoomMessageFactory.LiveBeanBuilder msgBuilder = LiveRoomMessageFactory.parseLiveMessage(msg); // 对msg消息内容做了解析

        if (null == msgBuilder) {
            return;
        }

        final LiveChatBean cBean = msgBuilder.buildChatBean();

        // The "f" field is passed to interceptMessage together with the type, so a message can be
        // dropped based on who sent it.
        String from = msgBuilder.getStringField("f"); // 源id。
        if (interceptMessage(msgBuilder.getType(), from)) {
            return;
        }

        // 点赞消息过于频繁，不打印
        if (msgBuilder.getType() != 210) {
            // Type 210 likes are excluded from this log because they arrive too often.
            AppLog.logLiveMessageDetail("LiveRoomIM", "onNewMessageCustom: mid= "
                    + mid + "  " + msgBuilder.getMessage());
        }

        switch (msgBuilder.getType()) {
            case 101:
                addSystemChat(msgBuilder);
                break;

            case 105: {
                // 接收到主播实际开播时间
                RoomFragment.isLiving = true;
                dataLiveRoomInfo.setStatus(4);
                // The room has now actually started, so any pending what 100 message is cancelled.
                mHandler.removeMessages(100);
                long startTime = msgBuilder.getLongField("c");
                AppLog.logLiveCommon("LiveRoomPresenter",
                        "\u63a5\u6536\u5230\u4e3b\u64ad\u5b9e\u9645\u5f00\u64ad\u65f6\u95f4\uff1a" + startTime);
                // The server start time "c" is used when it is positive. The local clock is used
                // only when both the server value and the stored actual time are missing. A stored
                // time is never overwritten by a non-positive value.
                if (startTime <= 0 && dataLiveRoomInfo.getActualTime() <= 0) {
                    startTime = System.currentTimeMillis();
                }
                if (startTime > 0) {
                    dataLiveRoomInfo.setActualTime(startTime);
                }

                Message msg2 = Message.obtain();
                msg2.what = 21;
                msg2.obj = msgBuilder;
                mHandler.sendMessage(msg2);
                break;
            }

            case 200:
            case 230:
            case 616:
            case 652:
                if (cBean != null) {
                    cacheMsgChat(cBean);
                }
                break;

            case 210:
                if (mIsRoomInPause) {
                    return;
                }
                if (!isPraising) {
                    isPraising = true;
                    // The first like in a quiet period schedules a single flush 80 ms later. Every
                    // like still posts what 7, presumably to count it.
                    mHandler.sendEmptyMessageDelayed(6, 80L);
                }
                mHandler.sendEmptyMessage(7);
                break;

            case 211:
                if (mIsRoomInPause) {
                    return;
                }
                if (firstLikeCount <= 50) {
                    if (cBean != null) {
                        cacheMsgChat(cBean);
                    }
                    if (!isPraising) {
                        isPraising = true;
                        mHandler.sendEmptyMessageDelayed(6, 80L);
                    }
                    mHandler.sendEmptyMessage(7);
                    firstLikeCount++;
                }
                break;

            case 220:
            case 615: {
                DataGoods dataGoods = msgBuilder.getGoods();
                if (dataGoods != null) {
                    double price = dataGoods.getPrice();
                    // A negative price suppresses the animation, but the chat line is still cached
                    // below.
                    if (price >= 0 && !mIsRoomInPause) { // 价格大于等于0才显示送礼动画
                        Message bigGiftMsg = Message.obtain();
                        bigGiftMsg.what = 8;
                        bigGiftMsg.obj = dataGoods;
                        mHandler.sendMessage(bigGiftMsg);
                    }

                    // 如果不是双击礼物， 则缓存聊天信息
                    if (!dataGoods.isDoubleHit() && msgBuilder.buildChatBean() != null) {
                        cacheMsgChat(msgBuilder.buildChatBean());
                    }
                }
                break;
            }

            case 240: {
                isNeedDealDisConMicToastMsg = false;
                Message m = Message.obtain();
                m.what = 240;
                m.obj = msgBuilder;
                mHandler.sendMessage(m);
                break;
            }

            case 241:
                if (cBean != null) {
                    cacheMsgChat(cBean);
                }
                break;

            case 250: {
                List<DataWriteMicInfo> writeMicList = msgBuilder.getWriteMicList();
                if (writeMicList != null) {
                    Message m = Message.obtain();
                    m.what = 257;
                    m.obj = writeMicList;
                    mHandler.sendMessage(m);
                }
                break;
            }

            case 251:
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(getString(R.string.host_clear_mic_diamonds));
                    }
                });
                break;

            case 261:
            case 262:
                // These two types are only shown in chat for audience members. The host does not
                // cache them.
                if (cBean != null && !isHost) {
                    cacheMsgChat(cBean);
                }
                break;

            case 300: {
                // Types 300, 301, 534, 540, 541 are all ignored while a music encounter game is in
                // progress.
                if (isInMEGame()) {
                    return;
                }
                Message m = Message.obtain();
                m.what = 40;
                m.obj = msgBuilder;
                mHandler.sendMessage(m);
                break;
            }

            case 301: {
                if (isInMEGame()) {
                    return;
                }
                Message m = Message.obtain();
                m.what = 41;
                m.obj = msgBuilder;
                mHandler.sendMessage(m);
                break;
            }

            case 302: {
                Message m = Message.obtain();
                m.what = 256;
                String payload = msgBuilder.getStringField("c");
                try {
                    String imageUrl = new JSONObject(payload).optString("imageUrl");
                    // optString returns an empty string rather than null for a missing key, so
                    // this check passes even when "imageUrl" is absent. An empty URL is then still
                    // sent as what 256.
                    if (imageUrl != null) {
                        m.obj = imageUrl;
                        mHandler.sendMessage(m);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }

            case 303:
                mHandler.sendEmptyMessage(45);
                break;

            case 511:
            case 512:
                mHandler.sendEmptyMessage(242);
                break;

            case 530:
                if (!isHost && getRoomInfo() != null) {
                    int reason = msgBuilder.getIntField("p");
                    // Only reason 0 is acted on. Any other "p" value drops the message before
                    // mHangUpDuration is changed.
                    if (reason != 0) {
                        return;
                    }

                    mHangUpDuration = msgBuilder.getIntField("c");

                    Message m = Message.obtain();
                    int kind = msgBuilder.getIntField("k");
                    m.arg1 = kind;
                    m.what = 15;
                    mHandler.sendMessage(m);

                    long u = msgBuilder.getLongField("u");
                    LogReportManager.getInstance().addLog(LogEventFactory.receiveMicKeyIMEvent(System.currentTimeMillis(),
                            dataLiveRoomInfo.getRoomId(), dataLiveRoomInfo.getStatus(), u, kind, 530));
                }
                break;

            case 532: {
                isNeedDealConMicToastMsg = false;
                Message m = Message.obtain();
                m.what = 22;
                m.obj = msgBuilder;
                mHandler.sendMessage(m);
                break;
            }

            case 534: {
                if (isInMEGame()) {
                    return;
                }
                Message m = Message.obtain();
                m.what = 23;
                m.obj = msgBuilder;
                mCurrentMcTopic = msgBuilder.getTopicItem();
                mHandler.sendMessage(m);
                LogReportManager.getInstance().addLog(LogEventFactory.receiveMicIMEvent(System.currentTimeMillis(),
                        dataLiveRoomInfo.getRoomId(), dataLiveRoomInfo.getStatus(), dataLiveRoomInfo.getUid(),
                        new ArrayList(msgBuilder.getMicBeanList()), 534));
                break;
            }

            case 535: {
                Message m = Message.obtain();
                m.what = 24;
                m.obj = msgBuilder;
                mHandler.sendMessage(m);
                break;
            }

            case 536: {
                Message m = Message.obtain();
                m.what = 25;
                m.obj = msgBuilder;
                mHandler.sendMessage(m);
                break;
            }

            case 537:
                if (!isHost) {
                    mHandler.sendEmptyMessage(243);
                }
                break;

            case 540:
                if (isInMEGame()) {
                    return;
                }
                if (cBean != null && isHost) {
                    try {
                        long inviteUid = cBean.uid;
                        // An invite with unparsable content is dropped silently. Throwable is
                        // caught, so any parse failure is covered.
                        JSONObject contentJson = new JSONObject(cBean.content);
                        String pkSetting = contentJson.optString("pkSetting");
                        getPkInviteUserInfo(inviteUid, contentJson.optLong("pkId"), pkSetting);
                    } catch (Throwable ignored) {
                        // 内容解析失败时忽略该邀请
                    }
                }
                break;

            case 541:
                if (isInMEGame()) {
                    return;
                }
                if (cBean != null && isHost) {
                    try {
                        getVoiceConnectInviteUserInfo(cBean.uid, new JSONObject(cBean.content).optLong("pkId"));
                    } catch (Throwable ignored) {
                        // 内容解析失败时忽略该邀请
                    }
                }
                break;

            case 581:
                AppLog.logLiveInfo("\u6536\u5230 581  lbb = " + msgBuilder.toString());
                try {
                    String payload = msgBuilder.getStringField("c");
                    if (!StringUtils.isBlank(payload)) {
                        JSONObject payloadJson = new JSONObject(payload);
                        // getString throws if "seq" is missing, and parseLong throws if it is not
                        // numeric. Either failure skips the whole list through the catch below.
                        long seq = Long.parseLong(payloadJson.getString("seq"));
                        // 只处理比上次更新的麦序列表
                        if (seq > mSeqForPcMic) {
                            mSeqForPcMic = seq;
                            ArrayList<DataMicBean> micList = new ArrayList<>();
                            JSONArray array = payloadJson.optJSONArray("ml");
                            if (array != null) {
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject jsonObject = array.getJSONObject(i);
                                    DataMicBean bean = new DataMicBean();
                                    bean.setId(jsonObject.optLong("id"));
                                    bean.setNickname(jsonObject.optString("nickname"));
                                    bean.setMicReason(jsonObject.optString("micReason"));
                                    bean.setMicPrice(jsonObject.optLong("micPrice"));
                                    micList.add(bean);
                                }
                            }
                            getOnMicBeanSuccessFromPC(micList);
                        }
                    }
                } catch (Throwable t) {
                    AppLog.logLiveInfo("case LiveRoomFactory.TP_CONNECT_MIC_PC_TO_PHONE: t = " + t.getMessage());
                    t.printStackTrace();
                }
                break;

            case 582:
            case 583:
            case 584:
                if (cBean != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            dealUiContent(msgBuilder);
                        }
                    });
                }
                break;

            case 598: {
                long roomId = 0L;
                try {
                    // If "c" fails to parse, roomId stays 0. It then only matches when the current
                    // room id is also 0.
                    roomId = new JSONObject(msgBuilder.getStringField("c")).getLong("roomId");
                    AppLog.logLiveCommon("LiveRoomPresenter", "be added manager c2c msg roomId:" + roomId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (roomId == dataLiveRoomInfo.getRoomId()) {
                    mHandler.sendEmptyMessage(245);
                    if (ServiceLocator.getInstance().getAccountService().getCurrentUserInfo() != null) {
                        ServiceLocator.getInstance().getAccountService().saveUserRoomManager(1);
                    }
                }
                break;
            }

            case 599: {
                long roomId = 0L;
                try {
                    roomId = new JSONObject(msgBuilder.getStringField("c")).getLong("roomId");
                    AppLog.logLiveCommon("LiveRoomPresenter", "be removed manager c2c msg roomId:" + roomId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (roomId == dataLiveRoomInfo.getRoomId()) {
                    mHandler.sendEmptyMessage(244);
                    if (ServiceLocator.getInstance().getAccountService().getCurrentUserInfo() != null) {
                        ServiceLocator.getInstance().getAccountService().saveUserRoomManager(0);
                    }
                }
                break;
            }

            case 600: {
                long uid_forbid = msgBuilder.getLongField("u");
                long roomId_forbid = 0;
                try {
                    roomId_forbid = new JSONObject(msgBuilder.getStringField("c")).getLong("roomId");
                    AppLog.logLiveCommon("LiveRoomPresenter",
                            "user be forbided comment c2c msg roomId:" + roomId_forbid + ", uid:" + uid_forbid);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // roomId为0时表示全站禁言
                if (roomId_forbid == 0 && uid_forbid == dataLiveRoomInfo.getUid()) {
                    Message m_forbid_all = Message.obtain();
                    m_forbid_all.what = 241;
                    mHandler.sendMessage(m_forbid_all);
                } else if (roomId_forbid == dataLiveRoomInfo.getRoomId()) {
                    Message m_forbid = Message.obtain();
                    m_forbid.what = 241;
                    mHandler.sendMessage(m_forbid);
                }
                break;
            }

            case 601:
                if (cBean != null) {
                    cacheMsgChat(cBean);
                }
                break;

            case 603:
                if (mIsRoomInPause) {
                    return;
                }
                if (msgBuilder.buildChatBean() != null) {
                    addSystemChat(msgBuilder);
                }
                break;

            case 606:
                if (mIsRoomInPause) {
                    return;
                }
                AppLog.logLiveCommon("LiveRoomPresenter",
                        "\u6536\u5230\u5168\u7ad9\u793c\u7269\u6a2a\u5e45\u6d88\u606f");
                cacheWholeLivingRoomGift(cBean);
                break;

            case 609: {
                String introduce = msgBuilder.getStringField("c");
                if (!TextUtils.isEmpty(introduce)) {
                    try {
                        // The introduction arrives URL-encoded as UTF-8. The update runs on the
                        // handler thread and skips a detached UI.
                        final String decoded = URLDecoder.decode(introduce, "UTF-8");
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (dataLiveRoomInfo != null) {
                                    dataLiveRoomInfo.setIntroduce(decoded);
                                    if (getUI() != null && !getUI().isDetached()) {
                                        getUI().setRoomInfo(dataLiveRoomInfo);
                                    }
                                }
                            }
                        });
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                break;
            }

            case 612:
                if (mIsRoomInPause) {
                    return;
                }
                AppLog.logLiveCommon("LiveRoomPresenter",
                        "\u6536\u5230\u5168\u7ad9\u80cc\u5305\u793c\u5408\u6210\u7269\u6a2a\u5e45\u6d88\u606f");
                cacheWholeLivingRoomGift(cBean);
                break;

            case 613:
            case 617:
            case 651:
                if (mIsRoomInPause) {
                    return;
                }
                AppLog.logLiveCommon("LiveRoomPresenter",
                        "\u6536\u5230\u5168\u7ad9\u5e7f\u64ad\u6a2a\u5e45\u6d88\u606f");
                cacheWholeLivingRoomGift(cBean);
                break;

            case 614:
                AppLog.logLiveCommon("LiveRoomPresenter", "\u6536\u5230\u4e0a\u5899\u6d88\u606f");
                if (cBean != null) {
                    Message m = Message.obtain();
                    m.what = 9;
                    m.obj = cBean;
                    mHandler.sendMessage(m);
                }
                break;

            case 620:
                AppLog.logLiveCommon("LiveRoomPresenter", "\u6536\u5230\u6709\u7ea2\u5305IM\u6d88\u606f");
                try {
                    // This uses URLDecoder.decode without a charset, which relies on the platform
                    // default encoding. The catch on Exception also covers JSON mapping failures.
                    DataRedPacketInfo redPacketInfo = JsonUtils.fromJson(URLDecoder.decode(msgBuilder.getStringField("c")),
                            DataRedPacketInfo.class);
                    if (redPacketInfo != null) {
                        Message m = Message.obtain();
                        m.what = 248;
                        m.obj = redPacketInfo;
                        mHandler.sendMessage(m);
                        if (msgBuilder.buildChatBean() != null) {
                            cacheMsgChat(msgBuilder.buildChatBean());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 621:
                AppLog.logLiveCommon("LiveRoomPresenter",
                        "\u6536\u5230\u62a2\u5230\u7ea2\u5305\u63d2\u5165\u7fa4\u804a");
                if (msgBuilder.buildChatBean() != null) {
                    cacheMsgChat(msgBuilder.buildChatBean());
                }
                break;

            case 622:
                AppLog.logLiveCommon("LiveRoomPresenter", "\u6536\u5230\u7ea2\u5305\u62a2\u6ca1\u5566");
                try {
                    DataGrabRedPacket grabRedPacket = JsonUtils.fromJson(URLDecoder.decode(msgBuilder.getStringField("c")),
                            DataGrabRedPacket.class);
                    if (grabRedPacket != null) {
                        Message m = Message.obtain();
                        m.what = 249;
                        m.obj = grabRedPacket;
                        mHandler.sendMessage(m);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 630: {
                Message m = Message.obtain();
                m.what = 630;
                mHandler.sendMessage(m);
                break;
            }

            case 631: {
                Message m = Message.obtain();
                m.what = 631;
                m.obj = cBean;
                mHandler.sendMessage(m);
                break;
            }

            case 632: {
                Message m = Message.obtain();
                m.what = 632;
                mHandler.sendMessage(m);
                break;
            }

            case 634:
                try {
                    if (cBean != null && cBean.content != null) {
                        DataRoomPkResp pkResp = JsonUtils.fromJson(cBean.content, DataRoomPkResp.class);
                        if (pkResp != null) {
                            Message m = Message.obtain();
                            m.what = 634;
                            m.obj = pkResp;
                            mHandler.sendMessage(m);
                        }
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                break;

            case 635:
                try {
                    if (cBean != null && cBean.content != null) {
                        ArrayList rankingList = new ArrayList<>();
                        JSONArray array = new JSONObject(cBean.content).optJSONArray("rankInfo");
                        if (array != null) {
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject jsonObject = array.getJSONObject(i);
                                DataGuardRanking ranking = new DataGuardRanking();
                                ranking.setUid(jsonObject.optLong("id"));
                                // 优先使用特权头像
                                String headUrl = jsonObject.optString("privilegeHeadPortraitUrl");
                                if (TextUtils.isEmpty(headUrl)) {
                                    headUrl = jsonObject.optString("headPortraitUrl");
                                }
                                ranking.setHeadPortraitUrl(headUrl);
                                rankingList.add(ranking);
                            }
                            // An empty ranking list is not sent, so the previous ranking stays on
                            // screen.
                            if (rankingList.size() > 0) {
                                Message m = Message.obtain();
                                m.what = 253;
                                m.obj = rankingList;
                                mHandler.sendMessage(m);
                            }
                        }
                    }
                } catch (Throwable ignored) {
                    // 内容解析失败时不更新
                }
                break;

            case 636:
                try {
                    if (cBean != null && cBean.content != null) {
                        DataLiveAhchorRank anchorRank = JsonUtils.fromJson(cBean.content, DataLiveAhchorRank.class);
                        if (anchorRank != null) {
                            Message m = Message.obtain();
                            m.what = 254;
                            m.obj = anchorRank;
                            mHandler.sendMessage(m);
                        }
                    }
                } catch (Throwable ignored) {
                    // 内容解析失败时不更新
                }
                break;

            case 637:
                try {
                    if (cBean != null && cBean.content != null) {
                        DataAudienceCount audienceCount = JsonUtils.fromJson(cBean.content, DataAudienceCount.class);
                        if (audienceCount != null) {
                            Message m = Message.obtain();
                            m.what = 255;
                            m.obj = audienceCount;
                            mHandler.sendMessage(m);
                        }
                    }
                } catch (Throwable ignored) {
                    // 内容解析失败时不更新
                }
                break;

            case 638:
                if (cBean != null) {
                    String fansGroupDetailInfo;
                    // Defaults used when fansGroupInfo is absent: style 1, with the name taken
                    // from the raw content, or an empty string.
                    int styleId = 1;
                    if (!TextUtils.isEmpty(cBean.content)) {
                        AppLog.logLiveCommon("LiveRoomPresenter",
                                "\u4e3b\u64ad\u4fee\u6539\u5b88\u62a4\u56e2\u540d\u79f0\u63a5\u53d7IM\u6d88\u606f\uff1a683\uff0c\u5185\u5bb9\u4e3a\uff1a "
                                + cBean.content);
                        fansGroupDetailInfo = cBean.content;
                    } else {
                        fansGroupDetailInfo = "";
                    }
                    if (cBean.fansGroupInfo != null) {
                        if (!TextUtils.isEmpty(cBean.fansGroupInfo.getFansGroupName())) {
                            AppLog.logLiveCommon("LiveRoomPresenter",
                                    "\u4e3b\u64ad\u4fee\u6539\u5b88\u62a4\u56e2\u540d\u79f0\u63a5\u53d7IM\u6d88\u606f\uff1a683\uff0c\u4fee\u6539\u540e\u7684\u6837\u5f0fid\uff1a "
                                    + cBean.fansGroupInfo.getStyleId() + " \u4fee\u6539\u540e\u7684\u540d\u79f0\uff1a "
                                    + cBean.fansGroupInfo.getFansGroupName());
                            fansGroupDetailInfo = cBean.fansGroupInfo.getFansGroupName();
                        }
                        styleId = cBean.fansGroupInfo.getStyleId();
                    }
                    getUI().updateGuardGroupNameAsync(styleId, fansGroupDetailInfo);
                }
                break;

            case 639:
                if (cBean != null && cBean.content != null) {
                    DataSwitch2LiveMode dataSwitch2LiveMode = JsonUtils.fromJson(cBean.content, DataSwitch2LiveMode.class);
                    // A target room id of 0 is allowed. Only negative ids are rejected.
                    if (dataSwitch2LiveMode != null && dataSwitch2LiveMode.getToRoomId() >= 0) {
                        queryNewRoomInfo(dataSwitch2LiveMode.getToRoomId());
                    }
                }
                break;

            case 640: {
                DataLogin dataLogin = ServiceLocator.getInstance().getAccountService().getCurrentUserInfo();
                if (dataLogin != null) {
                    try {
                        JSONObject messageJb = new JSONObject(msgBuilder.getStringField("c"));
                        dataLogin.setGuardLevel(messageJb.getInt("currentLevel"));
                        // Type 1 records the time of the upgrade. Other types only update the
                        // level.
                        if (messageJb.getInt("type") == 1) {
                            dataLogin.setGuardianUpgradeTime(System.currentTimeMillis());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        AppLog.logLiveCommon("LiveRoomPresenter", "guardian upgrade json error " + e.getMessage());
                    }
                }
                break;
            }

            case 641:
                if (cBean != null) {
                    FansGroupInfo fansGroupInfo = cBean.fansGroupInfo;
                    if (fansGroupInfo != null) {
                        // This assumes a logged-in user, because getCurrentUserInfo is
                        // dereferenced without a check.
                        ServiceLocator.getInstance().getAccountService().getCurrentUserInfo()
                                .setBuyFansGroup(fansGroupInfo.isInGroupFans());
                    }
                }
                break;

            case 642:
                if (mIsRoomInPause) {
                    return;
                }
                AppLog.logLiveCommon("LiveRoomPresenter",
                        "\u6536\u5230\u5168\u7ad9\u5e7f\u64ad\u5ba1\u6838\u4e0d\u901a\u8fc7");
                ToastUtils.showToast(cBean.content);
                break;

            case 643:
                AppLog.logLiveCommon("LiveRoomPresenter", "\u6536\u5230pk\u5339\u914d\u6210\u529f\u6d88\u606f");
                if (cBean != null) {
                    Message m = Message.obtain();
                    m.what = 259;
                    m.obj = cBean.pkPlayerInfo;
                    mHandler.sendMessage(m);
                }
                break;

            case 644: {
                AppLog.logLiveCommon("LiveRoomPresenter",
                        "\u6536\u5230\u5339\u914d\u8d85\u65f6\u4ece\u6c60\u4e2d\u79fb\u9664");
                Message m = Message.obtain();
                m.what = 260;
                mHandler.sendMessage(m);
                break;
            }

            case 645:
                rollPolling();
                if (cBean != null) {
                    cacheMsgChat(cBean);
                }
                break;

            case 646:
            case 647:
                rollPolling();
                if (cBean != null && isHost) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(cBean.content);
                        }
                    });
                }
                break;

            case 648:
                if (mIsRoomInPause) {
                    return;
                }
                AppLog.logLiveCommon("LiveRoomPresenter",
                        "\u6536\u5230\u901a\u7528\u5168\u7ad9\u98d8\u5c4f\u6d88\u606f");
                if (RoomConfig.enableWholeRoomFloat) {
                    cacheWholeLivingRoomGift(cBean);
                }
                break;

            case 649: {
                Message m = Message.obtain();
                m.what = 649;
                m.obj = cBean;
                mHandler.sendMessage(m);
                break;
            }

            case 650: {
                Message m = Message.obtain();
                m.what = 650;
                m.obj = cBean.content;
                mHandler.sendMessage(m);
                break;
            }

            case 653: {
                final DataGoods dataGoods1 = msgBuilder.getGoods();
                if (dataGoods1 == null) {
                    AppLog.logLiveCommon("LiveRoomPresenter", "653 : dataGoods is null");
                    return;
                }

                // Purchases by the current user and by others take different paths. Others are
                // shown right away unless the room is paused.
                boolean isMySelf = dataGoods1.getOid() == ServiceLocator.getInstance().getAccountService().getCurrentUserId();

                if (isMySelf) {
                    // This is the current user's own purchase. If the matching event has already
                    // been received, the flag is consumed and the purchase is shown now. Otherwise
                    // the goods are stored so they can be shown when the event arrives.
                    if (isReceiveNobleBuyEventMessage) {
                        AppLog.logLiveCommon("LiveRoomPresenter", "653 : isReceiveNobleBuyEventMessage is true");
                        setReceiveNobleBuyEventMessage(false);
                        sendMessageNobleBuyLivingRoom(dataGoods1);
                    } else {
                        AppLog.logLiveCommon("LiveRoomPresenter", "653 : isReceiveNobleBuyEventMessage is false");
                        setNobleBuyDataGoods(dataGoods1);
                        return;
                    }
                } else {
                    if (mIsRoomInPause) {
                        return;
                    }

                    sendMessageNobleBuyLivingRoom(dataGoods1);

                }
                break;
            }

            case 700: {
                Message m = Message.obtain();
                m.what = 246;
                m.obj = msgBuilder;
                mHandler.sendMessage(m);
                break;
            }

            case 701:
                if (cBean != null) {
                    cacheMsgChat(cBean);
                }
                break;

            case 704:
                try {
                    int status = new JSONObject(msgBuilder.getStringField("c")).getInt("status");
                    Message m = Message.obtain();
                    m.what = 250;
                    // Only a status of 1 counts as enabled. Any other value sends false.
                    m.obj = status == 1;
                    mHandler.sendMessage(m);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case 705: {
                String s = msgBuilder.getStringField("n");
                if (!TextUtils.isEmpty(s)) {
                    Message message2 = Message.obtain();
                    message2.what = 251;
                    message2.obj = s;
                    mHandler.sendMessage(message2);
                }
                break;
            }

            case 706:
                if (cBean != null) {
                    cacheMsgChat(cBean);
                }
                break;

            case 800:
                getUI().onServerNotice();
                break;

            // 音遇游戏状态消息
            case 900:
            case 901:
            case 902:
            case 903:
            case 904:
            case 905:
            case 906:
            case 907:
            case 908:
            case 909:
            case 910:
            case 911:
            case 912:
            case 913:
            case 914: {
                DataMusicEncounter encounter = msgBuilder.getMusicEncounter();
                // The game state is taken from the message type itself, 900 through 914, and not
                // from the payload. getMusicEncounter must therefore return a non-null object for
                // these types.
                encounter.state = msgBuilder.getType();
                Message m = Message.obtain();
                m.what = 258;
                m.obj = encounter;
                mHandler.sendMessage(m);
                break;
            }

            case 915:
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // When the game ends, an audience member who was a player stops talking,
                        // cancels the pending -5345666 message, clears the request state and stops
                        // mic polling. The host only clears the game data. Both sides then notify
                        // the UI.
                        if (!isHost) {
                            if (isInMEGame() && getUI().getMusicEncounterView().getIsPlayer()) {
                                stopTalk();
                                mHandler.removeMessages(-5345666);
                                setInRequest(0);
                                LiveSdkDelegate.getInstance().stopQueryOnMicList();
                            }
                        } else {
                            if (isInMEGame()) {
                                mMEData = null;
                                mCreateMEData = null;
                            }
                        }
                        AppLog.logLiveCommon("MusicEncounter", "\u7cfb\u7edf\u7ed3\u675f\u6e38\u620f");
                        getUI().onMEGameEnd();
                    }
                });
                break;

            case 10004:
                // getGoods is dereferenced without a null check here, unlike the 220/615 branch.
                if (!msgBuilder.getGoods().isDoubleHit() && msgBuilder.buildChatBean() != null) {
                    cacheMsgChat(msgBuilder.buildChatBean());
                }
                break;

            default:
                break;
        }
    }

    private synchronized void setNobleBuyDataGoods(DataGoods nobleBuyDataGoods) {
        this.nobleBuyDataGoods = nobleBuyDataGoods;
    }

    private synchronized void setReceiveNobleBuyEventMessage(boolean isReceiveNobleBuyEventMessage) {
        this.isReceiveNobleBuyEventMessage = isReceiveNobleBuyEventMessage;
    }

    /**
     * 发送贵族购买消息，传入为空时使用缓存的数据
     */
    protected void sendMessageNobleBuyLivingRoom(DataGoods dataGoods) {
        if (mHandler == null) {
            return;
        }
        // A null argument falls back to the cached nobleBuyDataGoods. If that is also null, the
        // receive flag is set so the purchase can be sent once data arrives, and nothing is
        // posted.
        if (dataGoods == null) {
            AppLog.logLiveCommon("LiveRoomPresenter", "sendMessageNobleBuyLivingRoom data is nobleBuyDataGoods");
            dataGoods = nobleBuyDataGoods;
            if (dataGoods == null) {
                AppLog.logLiveCommon("LiveRoomPresenter", "sendMessageNobleBuyLivingRoom data is null");
                setReceiveNobleBuyEventMessage(true);
                return;
            }
        } else {
            AppLog.logLiveCommon("LiveRoomPresenter", "sendMessageNobleBuyLivingRoom data is dataGoods");
        }
        // Handler message 8 carries the goods; this path returns early if mHandler is null, unlike
        // cacheMsgChat.
        Message message = Message.obtain();
        message.what = 8;
        message.obj = dataGoods;
        mHandler.sendMessage(message);
    }


    @Override
    public void onMainViewActionUp(int x, int y) {
        if (!DensityUtils.isPointInView(getUI().getMsgBarrageView(), x, y)) {
            // 点击除消息弹幕以外的区域，控制聊天栏收起键盘
            getUI().hideKeyboard();
        }
        // A tap outside both excluded views closes panels and popups and, for a viewer whose
        // praise is not intercepted, sends a like.
        if (!DensityUtils.isPointInView(getUI().getLiveSendArea(), x, y) && !DensityUtils.isPointInView(getUI().getChatListView(), x, y)) {
            getUI().dismissAll();
            getUI().dismissPopups();
            if (!isHost && !getUI().isPraiseIntercepted()) {
                // The first like in a session goes out as type 2 with the praise text; every later
                // one goes out as type 3 with count 1. Room id falls back to 0 when room info is
                // missing.
                if (isFirstPraiseSend) {
                    sendCustomMessage(3, LiveRoomMessageFactory.buildCountJson(1,
                            dataLiveRoomInfo != null ? dataLiveRoomInfo.getRoomId() : 0));
                } else {

                    sendCustomMessage(2,
                            LiveRoomMessageFactory.buildContentJson(dataLiveRoomInfo != null ? dataLiveRoomInfo.getRoomId() : 0,
                                    getUI().getUIContent()));

                    // The rest-mode events are reported only on the first like, because they sit
                    // in the type-2 branch.
                    if (dataLiveRoomInfo != null && dataLiveRoomInfo.isInRestModeInLive()) {
                        EventTracker.onEventWithValue(getContext(), "interactive_restroom", "" + dataLiveRoomInfo.getId());
                        HashMap<String, String> map = new HashMap<>();
                        map.put("from", "first_like");
                        EventTracker.onEventWithParams(getContext(), "interactive_restroom_details", map);
                    }
                }

                mPraiseCount++;
                getUI().showPraiseAnim();
                isFirstPraiseSend = true;
            }
        }
    }

    /**
     * Landscape variant: no excluded-view or praise-intercept checks, so any tap by a viewer sends
     * a like.
     */
    public void onLandMainViewActionUp(float x, float y) {
        getUI().dismissAll();
        getUI().dismissPopups();

        if (!isHost) {
            if (isFirstPraiseSend) {
                sendCustomMessage(3, LiveRoomMessageFactory.buildCountJson(1,
                        dataLiveRoomInfo != null ? dataLiveRoomInfo.getRoomId() : 0));
            } else {

                sendCustomMessage(2,
                        LiveRoomMessageFactory.buildContentJson(dataLiveRoomInfo != null ? dataLiveRoomInfo.getRoomId() : 0,
                                getUI().getUIContent()));

                if (dataLiveRoomInfo != null && dataLiveRoomInfo.isInRestModeInLive()) {
                    EventTracker.onEventWithValue(getContext(), "interactive_restroom", "" + dataLiveRoomInfo.getId());
                    HashMap<String, String> map = new HashMap<>();
                    map.put("from", "first_like");
                    EventTracker.onEventWithParams(getContext(), "interactive_restroom_details", map);
                }
            }
            mPraiseCount++;
            getUI().showLandPraiseAnim();
            isFirstPraiseSend = true;
        }
    }


    /**
     * 缓存消息
     */
    public void cacheMsgChat(LiveChatBean liveChatBean) {
        // mHandler is used without a null check here, so this must only be called after the
        // handler is created.
        Message message = Message.obtain();
        message.what = 1;
        message.obj = liveChatBean;
        mHandler.sendMessage(message);
    }



    /**
     * 缓存 打赏类消息
     *
     */
    protected void cacheWholeLivingRoomGift(LiveChatBean liveChatBean) {
        if (mHandler != null) {
            Message message = Message.obtain();
            // Message 247 queues a gift message on the handler; it is silently skipped when there
            // is no handler yet.
            message.what = 247;
            message.obj = liveChatBean;
            mHandler.sendMessage(message);
        }
    }

    /****
     * 播放全站广播数据
     */
    public void addEnterViewData(LiveChatBean liveChatBean) {
        if(liveChatBean==null){
            AppLog.logLiveCommon("LiveRoomPresenter","addEnterViewData chatBean = "+liveChatBean);
            return;
        }
        // Types 613, 617 and 651 go to the broadcast queue (cap 1000), 648 to the common queue
        // (cap 100), everything else to the gift queue (cap 100). A message arriving at a full
        // queue is dropped, not queued.
        if(liveChatBean.type==613||liveChatBean.type==617||liveChatBean.type==651){
            if(wholeLivingRoomBroadcastMsgs.size()>=1000){
                AppLog.logLiveCommon("LiveRoomPresenter","全站广播size() = "+wholeLivingRoomBroadcastMsgs.size());
                return;
            }
            // Client-originated broadcasts jump to the head of the broadcast queue so they play
            // before server broadcasts already waiting.
            if(liveChatBean.globalBroadcast!=null&&liveChatBean.globalBroadcast.isClientMessage()){
                wholeLivingRoomBroadcastMsgs.add(0, liveChatBean);
            } else {
                wholeLivingRoomBroadcastMsgs.add(liveChatBean);
            }

        }else if(liveChatBean.type==648){
            if(wholeLivingRoomCommonMsgs.size()>=100){
                return;
            }
            wholeLivingRoomCommonMsgs.add(liveChatBean);
        }else{
            if(wholeLivingRoomGiftMsgs.size()>=100){
                return;
            }
            wholeLivingRoomGiftMsgs.add(liveChatBean);
        }

        // Every accepted message tries to show one item right away; if the view is busy,
        // canShowBigGiftMsg fails and the item stays queued for a later call.
        showNextBigGiftMsg();
    }

    /**
     * 显示下一个大礼物消息
     */
    public void showNextBigGiftMsg() {
        if (getUI() == null || getUI().isDetached()) {
            AppLog.logLiveCommon("LiveRoomPresenter","showNextBigGiftMsg getUI() = "+getUI());
            return;
        }
        if (getUI().canShowBigGiftMsg()) {
            LiveChatBean liveChatBean = null;
            // Priority is fixed: broadcasts first, then gifts, then common messages. Only one item
            // is taken per call.
            if (wholeLivingRoomBroadcastMsgs.size() > 0) {
                liveChatBean = wholeLivingRoomBroadcastMsgs.remove(0);
            } else if (wholeLivingRoomGiftMsgs.size() > 0) {
                liveChatBean = wholeLivingRoomGiftMsgs.remove(0);
            } else if (wholeLivingRoomCommonMsgs.size() > 0) {
                liveChatBean = wholeLivingRoomCommonMsgs.remove(0);
            }

            if (liveChatBean == null) {
                AppLog.logLiveCommon("LiveRoomPresenter","showNextBigGiftMsg liveChatBean = "+liveChatBean);
                return;
            } else {
                // Only types 612, 613, 617, 648, 606 and 651 have a display branch; any other type
                // taken from the gift queue is removed and silently not shown.
                if (liveChatBean.type == 612) {
                    getUI().showBackpackCompoundGiftMsg(liveChatBean.compoundGift);
                } else if (liveChatBean.type == 613||liveChatBean.type == 617) {
                    getUI().showGlobalBroadcastMsg(liveChatBean.globalBroadcast);
                } else if (liveChatBean.type == 648) {
                    getUI().showCommonMsg(liveChatBean.commonMsg);
                } else if (liveChatBean.type == 606) {
                    getUI().showBigGiftBanner(liveChatBean.bigGiftBanner);
                }else if (liveChatBean.type == 651) {
                    getUI().showLiveChatMsg(liveChatBean);
                }
            }
        }
    }


    /**
     * 添加系统消息
     *
     * liveBeanBuilder 系统消息
     */
    public void addSystemChat(LiveBeanBuilder liveBeanBuilder) {
        // Holds the list's lock for the whole trim-and-add so it cannot interleave with
        // showNextSystemMsg removing from the head. The cap is 25: once full, every type-101 entry
        // that is not a VIP noble is dropped first.
        synchronized (systemMsgs) {
            AppLog.logLiveCommon("LiveRoomPresenter", liveBeanBuilder.toString());
            if (systemMsgs.size() >= 25) {
                Iterator<LiveBeanBuilder> iterator = systemMsgs.iterator();
                while (iterator.hasNext()) {
                    LiveBeanBuilder liveBeanBuilder1 = iterator.next();
                    if (liveBeanBuilder1.getType() == 101 && !liveBeanBuilder1.buildChatBean().isVipNoble()) {
                        iterator.remove();
                    }
                }
                // If still at 25 after that purge, a new 101 message is discarded outright, while
                // any other type evicts type-241 entries from the front until one slot frees. If
                // no 241 entries exist, the add goes ahead and the list can exceed 25.
                if (systemMsgs.size() >= 25) {
                    if (liveBeanBuilder.getType() == 101) {
                        return;
                    } else {
                        Iterator<LiveBeanBuilder> iterator1 = systemMsgs.iterator();
                        while (iterator1.hasNext()) {
                            if (iterator1.next().getType() == 241) {
                                iterator1.remove();
                                if (systemMsgs.size() < 25) {
                                    break;
                                }
                            }
                        }

                    }
                }
            }
            systemMsgs.add(liveBeanBuilder);
            // isShowSystemMsg marks that a display chain is running; only the first message into
            // an idle queue starts it, later ones wait for showNextSystemMsg to pull them.
            if (!isShowSystemMsg) {
                isShowSystemMsg = true;
                showNextSystemMsg();
            }
        }


    }


    /**
     * 显示下一个系统消息
     */
    public void showNextSystemMsg() {
        synchronized (systemMsgs) {
            AppLog.logLiveCommon("LiveRoomPresenter", "showNextSystemMsg");
            // When the view is gone, all pending handler messages and queued system messages are
            // dropped and the chain flag reset, so the next addSystemChat starts fresh.
            if (getUI() == null || getUI().isDetached()) {
                mHandler.removeCallbacksAndMessages(null);
                systemMsgs.clear();
                isShowSystemMsg = false;
                return;
            }

            // Each call hands exactly one message to the handler as what -1; the chain only
            // continues if something calls showNextSystemMsg again after that message is shown.
            if (systemMsgs.size() > 0) {
                Message message = Message.obtain();
                message.what = -1;
                message.obj = systemMsgs.remove(0);
                mHandler.sendMessage(message);
            } else {
                // An empty queue ends the chain: the view is told display is finished and the flag
                // is cleared so the next add restarts it.
                getUI().onSystemMsgShowFinished();//系统消息已完成处理回调
                isShowSystemMsg = false;
            }
        }
    }


    /**
     * 点击消息列表中的用户，显示用户卡片
     */
    public void onClickMsgList(long targetUid, String nickName) {
        if (getUI().isFullScreenMode()) {
            return;
        }

        // The host may open a card for any uid; viewers are blocked for uids of 0 or below. Both
        // paths dereference dataLiveRoomInfo, so room info must be loaded.
        if (isHost) {
            showUserCardFragment(targetUid, dataLiveRoomInfo.getUid(), nickName);
            // 主播点击单聊按钮
            EventTracker.onEvent(AppManager.getInstance().getContext(),
                    "click_liveroom_anchor_singleChat");

        } else {
            if (targetUid <= 0) {
                return;
            }
            showUserCardFragment(targetUid, dataLiveRoomInfo.getUid(), nickName);
            EventTracker.onEvent(getContext(), "click_liveroom_audience_chatname");
        }
    }

    /**
     * 主播点击进入申请面板
     *
     *
     */
    public void onClickMicHost(View v) {
        EventTracker.onEvent(getContext(), "click_anchor_callbutton");
        PrefsHelper.putValue(getContext(), AppConstants.SHOW_MIC_PROMPT_HOST_FLAG + ServiceLocator.getInstance().getAccountService().getUid(), false);
        getUI().showMicPanel(true);
    }

    /***
     * 观众点击选择照片/视频
     */
    public void onClickSelectPicViewer() {

        // Viewers can only pick pictures or videos after queryAnchorPicVideoSwitcherStatus has
        // reported the anchor's switch as open; until then the flag is false.
        if (!isPicVideoSwitcherOpend) {
            showToast(R.string.micer_cannot_publish_pic_video);
            return;
        }
        // Clears the per-uid prompt flag so the selection hint is not shown again for this
        // account.
        PrefsHelper.putValue(getContext(), AppConstants.SHOW_SELECT_PIC_PROMPT_VIEWER_FLAG + ServiceLocator.getInstance().getAccountService().getUid(), false);
        showViewerSelectPicDialog();
    }

    /**
     * 观众点击进入申请面板
     *
     *
     */
    public void onClickMicViewers(View v) {
        getUI().showMicPanel(false);
        EventTracker.reportEvent(getContext(), "click_audience_callbutton");
    }


    /**
     * 观众通话请求连麦并开始通话成功
     */
    public void onViewerStartTalkSuccess() {
        // Only status 1 or 2 counts as an active request; otherwise the call is stopped, since the
        // connect arrived without a pending request.
        if (mCommunicateStatus != 1 && mCommunicateStatus != 2) {
            AppLog.logLiveCommon("LiveRoomPresenter", "!isInRequest()");
            stopTalk();
            return;
        }
        setInRequest(2);

        // 通话连麦成功，通知主播
        DataLiveRoomInfo dataLiveRoomInfo = getRoomInfo();
        if (dataLiveRoomInfo != null) {
            sendCustomMessageC2C("" + dataLiveRoomInfo.getUid(),
                    LiveRoomMessageFactory.buildFollowJson(dataLiveRoomInfo.getRoomId()));
        }

        queryAnchorPicVideoSwitcherStatus();

        // UI updates are posted to the handler rather than run inline, so they happen on the
        // handler's thread.
        if (mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    getUI().setRequestMicState(false);
                    getUI().setTalkingState(true);
                    if (LiveSdkDelegate.getInstance().isPCVideoRoomType()) {
                        if (getUI().isFullScreenMode()) {
                            getUI().exitFullScreen();
                        }
                    }

                }
            });
        }

        // The first-connect tip shows only without a headset; the flag is cleared inside the
        // posted task, so if the view is already destroyed the tip is retried on the next connect.
        if (viewerFirstConnectMic && !DensityUtils.isHeadsetOn(AppManager.getInstance().getContext())) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (getUI() != null && !getUI().isDestoryed()) {
                        getUI().showMessageDialog(R.string.first_connect_mic_inmusic);
                        viewerFirstConnectMic = false;
                    }
                }
            });
        }

        NetEventTracker.logEvent("client_start_connectmic_and_enteravroom", UGoManager.getInstance().pub_UGoGetWorkingMgw());
        // One network delay listener is created lazily and reused across connects.
        if (mNetworkDelayListener == null) {
            mNetworkDelayListener = new NetworkSignalListener(getUI());
        }
        LiveSdkDelegate.getInstance().setOnNetworkDelayListener(mNetworkDelayListener);


    }
    private void queryAnchorPicVideoSwitcherStatus() {
        if (dataLiveRoomInfo != null) {
            long uid = dataLiveRoomInfo.getUid();
            ApiRequests.getInstance().fetchAnchorPicVideoSwitcher(uid, "Android_RoomFragment", new ResponseCallback() {
                @Override
                public void completed(Object data) {
                    handleSwitcher((ResponseAnchorPicVideoSwitcher) data);
                }

                public void handleSwitcher(ResponseAnchorPicVideoSwitcher data) {
                    // The result is ignored if the view has detached or the body is empty; a
                    // failure leaves the previous switch state unchanged.
                    if (getUI() != null && !getUI().isDetached() && data != null) {
                        DataAnchorPicVideoSwitcherStatus anchorPicVideoSwitcher = data.getData();
                        if (anchorPicVideoSwitcher != null) {
                            isPicVideoSwitcherOpend = anchorPicVideoSwitcher.isStatus();
                            getUI().setPicVideoSwitcherOpened(isPicVideoSwitcherOpend);
                        }
                    }
                }

                @Override
                public void failure(Throwable error) {

                }
            });
        }

    }
    public void onsendC2CCustomMsgFailed(int errorcode, String result, String errorInfo, String extraInfo) {

        JSONObject jsonObject = null;
        String messageType = null;
        try {
            jsonObject = new JSONObject(result);
            messageType = jsonObject.optString("t");
            // Non-zero, non-praise failures are logged with duration measured from
            // mSendCustomMessageStartTime, while the event start stamp is the C2C start time.
            if (errorcode != 0 && !isPraiseType(errorcode) && dataLiveRoomInfo != null) {
                DataLogin userInfo = ServiceLocator.getInstance().getAccountService().getUserInfo();
                if (userInfo != null) {
                    long mSendCustomMessageEndTime = System.currentTimeMillis();
                    LogReportManager.getInstance().addLog(LogEventFactory.sendIMEvent(mSendCustomMessageC2CStartTime,
                            dataLiveRoomInfo.getRoomId() + "",
                            dataLiveRoomInfo.getStatus() + "",
                            messageType,
                            "",
                            mSendCustomMessageEndTime,
                            mSendCustomMessageEndTime - mSendCustomMessageStartTime,
                            errorcode + "-" + errorInfo,
                            ServiceLocator.getInstance().getAccountService().getUid(),
                            extraInfo,
                            userInfo.getLevel(),
                            userInfo.getIsManager()));
                }
            }

            // A failed mic-key message (type 530) is logged separately with the content field. Any
            // exception, including bad JSON in result, is swallowed, so logging can never break
            // the caller.
            if (String.valueOf(530).equals(messageType)) {
                String content = jsonObject.optString("c");
                long mSendCustomMessageEndTime = System.currentTimeMillis();
                LogReportManager.getInstance().addLog(LogEventFactory.sendMicKeyIMEvent(sendMicKeyIMStartTime,
                        dataLiveRoomInfo.getRoomId(),
                        dataLiveRoomInfo.getStatus(),
                        mSendCustomMessageEndTime,
                        mSendCustomMessageEndTime - sendMicKeyIMStartTime,
                        errorInfo,
                        content,
                        530));
            }

        } catch (Throwable e) {

        }


    }

    public void onSendC2CMsgSuccess(String text, String reason) {

        LiveBeanBuilder liveBeanBuilder = LiveRoomMessageFactory.parseLiveMessage(text);
        if(liveBeanBuilder != null ){
            try {
                // Successful sends other than type 210 are logged; a null room info throws here
                // and is swallowed by the catch.
                if (text != null && liveBeanBuilder.getType() != 210) {
                    DataLogin userInfo = ServiceLocator.getInstance().getAccountService().getUserInfo();
                    if (userInfo != null) {
                        long mSendCustomMessageEndTime = System.currentTimeMillis();
                        LogReportManager.getInstance().addLog(LogEventFactory.sendIMEvent(mSendCustomMessageC2CStartTime,
                                dataLiveRoomInfo.getRoomId() + "",
                                dataLiveRoomInfo.getStatus() + "",
                                liveBeanBuilder.getType() + "",
                                "",
                                mSendCustomMessageEndTime,
                                mSendCustomMessageEndTime - mSendCustomMessageStartTime,
                                "200-success", ServiceLocator.getInstance().getAccountService().getUid(),
                                reason,
                                userInfo.getLevel(),
                                userInfo.getIsManager()));
                    }
                }
            }catch (Throwable e){}

            // Acknowledgement of type 531 completes a host mic switch: the view is notified, then
            // the deferred connect request, if any, is run once and cleared.
            if (liveBeanBuilder.getType() == 531) {

                if (isHost) {
                    if(isSwitchOnMic){
                        getUI().onMicSwitchedOn();
                    }
                    if (isSwitchOnMic) {
                        isSwitchOnMic = false;
                        if (mSwitchToConnectBean != null) {
                            onClickRequestMicListConnectOneHost(mSwitchToConnectBean);
                            mSwitchToConnectBean = null;
                        }
                    }
                }
            } else if (liveBeanBuilder.getType() == 530) {
                long mSendCustomMessageEndTime = System.currentTimeMillis();
                LogReportManager.getInstance().addLog(LogEventFactory.sendMicKeyIMEvent(sendMicKeyIMStartTime,
                        dataLiveRoomInfo.getRoomId(),
                        dataLiveRoomInfo.getStatus(),
                        mSendCustomMessageEndTime,
                        mSendCustomMessageEndTime - sendMicKeyIMStartTime,
                        "200-success",
                        liveBeanBuilder.getMessage().toString(),
                        530
                ));
            }
        }
    }

    public void onsendCustomMsgFailed (int type, String data, String msg) {
        try {
            JSONObject jsonObj = new JSONObject(data);
            String msgType = jsonObj.optString("t");
            // Failure reporting for general messages skips type 0 and praise types, and only runs
            // while room info is present. The per-type reports below run whatever the type is.
            if (type != 0 && !isPraiseType(type) &&
                    dataLiveRoomInfo != null) {

                final DataLogin dataLogin = ServiceLocator.getInstance()
                        .getAccountService().getLoginData();
                if (dataLogin != null) {
                    long endTime = System.currentTimeMillis();

                    JSONObject ucObj = jsonObj.optJSONObject("uc");
                    String uiType = null;
                    if (ucObj != null) {
                        uiType = ucObj.optString("uiType");
                    }
                    //消息发送失败上报
                    LogReportManager.getInstance().addLog(LogEventFactory.sendIMEvent(mSendCustomMessageStartTime
                            , "" + dataLiveRoomInfo.getRoomId()
                            , dataLiveRoomInfo.getStatus() + ""
                            , msgType
                            , uiType
                            , endTime
                            , endTime - mSendCustomMessageStartTime
                            , type + "-" + msg
                            , ServiceLocator.getInstance().getAccountService().getUid(), null, dataLogin.getLevel(), dataLogin.getIsManager()));
                }
            }
            //提问上报
            if (String.valueOf(240).equals(msgType)) {
                String content = jsonObj.optString("c");
                long endTime = System.currentTimeMillis();
                LogReportManager.getInstance().addLog(LogEventFactory.sendQuestionIMEvent(sendQuestionIMStartTime,
                        dataLiveRoomInfo.getRoomId(),
                        dataLiveRoomInfo.getStatus(),
                        String.valueOf(240),
                        endTime,
                        endTime - sendQuestionIMStartTime,
                        msg, content));
            } else if (String.valueOf(534).equals(msgType)) {//发送申请麦位上报
                String content = jsonObj.optString("c");
                long endTime = System.currentTimeMillis();
                LogReportManager.getInstance().addLog(LogEventFactory.sendMicIMEvent(
                        sendMicIMStartTime,
                        dataLiveRoomInfo.getRoomId(),
                        dataLiveRoomInfo.getStatus(),
                        endTime,
                        endTime - sendMicIMStartTime,
                        msg, content, 534));
            } else if (String.valueOf(532).equals(msgType)) {
                //Wenda上报 提问并申请连麦
                String content = jsonObj.optString("c");
                long endTime = System.currentTimeMillis();
                LogReportManager.getInstance().addLog(LogEventFactory.sendQuestionAndMicIMEvent(sendQuestionAndMicIMStartTime,
                        dataLiveRoomInfo.getRoomId(),
                        dataLiveRoomInfo.getStatus(),
                        endTime,
                        endTime - sendQuestionAndMicIMStartTime,
                        msg, content, 532));
            } else if (String.valueOf(300).equals(msgType)) {
                String content = jsonObj.optString("c");
                long endTime = System.currentTimeMillis();
                LogReportManager.getInstance().addLog(LogEventFactory.sendPicIMEvent(mSendPicIMStartTime
                        , "" + dataLiveRoomInfo.getRoomId()
                        , dataLiveRoomInfo.getStatus() + ""
                        , "300"
                        , endTime
                        , endTime - mSendPicIMStartTime
                        , type + "-" + msg
                        , ServiceLocator.getInstance().getAccountService().getUid(), content));
            } else if (String.valueOf(220).equals(msgType)) {
                String content = jsonObj.optString("c");
                long endTime = System.currentTimeMillis();
                LogReportManager.getInstance().addLog(LogEventFactory.sendGiftIMEvent(mSendGiftIMStartTime
                        , "" + dataLiveRoomInfo.getRoomId()
                        , dataLiveRoomInfo.getStatus() + ""
                        , "220"
                        , endTime
                        , endTime - mSendGiftIMStartTime
                        , type + "-" + msg
                        , ServiceLocator.getInstance().getAccountService().getUid(), content));
            }
        } catch (Throwable throwable) {
            // 上报出错时忽略
        }

    }

    public void onSendCustomMsgSuccess (String data) {
        LiveRoomMessageFactory.LiveBeanBuilder liveBeanBuilder = LiveRoomMessageFactory.parseLiveMessage(data);
        if (liveBeanBuilder != null) {
            try {
                //消息发送成功上报
                if (data != null &&
                        liveBeanBuilder.getType() != 210) {
                    final DataLogin dataLogin = ServiceLocator.getInstance()
                            .getAccountService().getLoginData();
                    if (dataLogin != null) {
                        long endTime = System.currentTimeMillis();
                        JSONObject o = liveBeanBuilder.getMessage().optJSONObject("uc");
                        String uiType = null;
                        if (o != null) {
                            uiType = o.optString("uiType");
                        }
                        LogReportManager.getInstance().addLog(LogEventFactory.sendIMEvent(mSendCustomMessageStartTime
                                , dataLiveRoomInfo.getRoomId() + ""
                                , dataLiveRoomInfo.getStatus() + ""
                                , liveBeanBuilder.getType() + ""
                                , uiType
                                , endTime
                                , endTime - mSendCustomMessageStartTime
                                , "200-success"
                                , ServiceLocator.getInstance().getAccountService().getUid(), null, dataLogin.getLevel(), dataLogin.getIsManager()));
                    }
                }
            } catch (Throwable throwable) {
                // 上报出错时忽略
            }
            // The room check only applies when both the bean and the room info exist. If either is
            // null, the message goes on to be handled.
            LiveChatBean chatBean = liveBeanBuilder.buildChatBean();
            if (chatBean != null && dataLiveRoomInfo != null) {
                // A sent message whose chat bean names a different room than the current one is
                // dropped before any local display, so a reply that lands after a room switch does
                // not show up in the new room. The send-success report above still runs for it.
                if (!TextUtils.equals(String.valueOf(dataLiveRoomInfo.getRoomId()), chatBean.fromRoomId)) {
                    return;
                }
            }

            // The backpack guide is checked before dispatch, so it is driven by every type that
            // passes the room check, including types that only report.
            initPackGuide(liveBeanBuilder.getType());

            if (liveBeanBuilder.getType() == 101) {
                addSystemChat(liveBeanBuilder);
            } else if (liveBeanBuilder.getType() == 200) {
                LiveChatBean bean = liveBeanBuilder.buildChatBean();
                if (bean != null) {
                    cacheMsgChat(bean);
                }
                getUI().refreshChatList();
            } else if (liveBeanBuilder.getType() == 230
                    || liveBeanBuilder.getType() == 211
                    || liveBeanBuilder.getType() == 701
                    || liveBeanBuilder.getType() == 706
                    || liveBeanBuilder.getType() == 241
                    || liveBeanBuilder.getType() == 652) {
                LiveChatBean bean = liveBeanBuilder.buildChatBean();
                if (bean != null) {
                    cacheMsgChat(bean);
                }
            } else if (liveBeanBuilder.getType() == 220) {
                DataGoods dataGoods = liveBeanBuilder.getGoods();
                if (dataGoods != null && !dataGoods.isDoubleHit()) {
                    LiveChatBean bean = liveBeanBuilder.buildChatBean();
                    if (bean != null) {
                        cacheMsgChat(bean);
                    }
                }
                long endTime = System.currentTimeMillis();
                LogReportManager.getInstance().addLog(LogEventFactory.sendGiftIMEvent(mSendGiftIMStartTime
                        , "" + dataLiveRoomInfo.getRoomId()
                        , dataLiveRoomInfo.getStatus() + ""
                        , "220"
                        , endTime
                        , endTime - mSendGiftIMStartTime
                        , "200-success"
                        , ServiceLocator.getInstance().getAccountService().getUid(), data));
            } else if (liveBeanBuilder.getType() == 513) {
                LiveChatBean bean = liveBeanBuilder.buildChatBean();
                if (bean != null) {
                    cacheMsgChat(bean);
                }
            } else if (liveBeanBuilder.getType() == 300) {
                long endTime = System.currentTimeMillis();
                LogReportManager.getInstance().addLog(LogEventFactory.sendPicIMEvent(mSendPicIMStartTime
                        , "" + dataLiveRoomInfo.getRoomId()
                        , dataLiveRoomInfo.getStatus() + ""
                        , "300"
                        , endTime
                        , endTime - mSendPicIMStartTime
                        , "200-success"
                        , ServiceLocator.getInstance().getAccountService().getUid(), data));
            } else if (liveBeanBuilder.getType() == 240) {
                long endTime = System.currentTimeMillis();
                LogReportManager.getInstance().addLog(LogEventFactory.sendQuestionIMEvent(sendQuestionIMStartTime,
                        dataLiveRoomInfo.getRoomId(),
                        dataLiveRoomInfo.getStatus(),
                        String.valueOf(240),
                        endTime,
                        endTime - sendQuestionIMStartTime,
                        "200-success", liveBeanBuilder.buildChatBean().content));
                //成功上报申请连麦
            } else if (liveBeanBuilder.getType() == 534) {
                long endTime = System.currentTimeMillis();
                LogReportManager.getInstance().addLog(LogEventFactory.sendMicIMEvent(sendMicIMStartTime,
                        dataLiveRoomInfo.getRoomId(),
                        dataLiveRoomInfo.getStatus(),
                        endTime,
                        endTime - sendMicIMStartTime,
                        "200-success", liveBeanBuilder.buildChatBean().content, 534));

            } else if (liveBeanBuilder.getType() == 532) {
                //Wenda上报 提问并申请连麦
                long endTime = System.currentTimeMillis();
                LogReportManager.getInstance().addLog(LogEventFactory.sendQuestionAndMicIMEvent(sendQuestionAndMicIMStartTime,
                        dataLiveRoomInfo.getRoomId(),
                        dataLiveRoomInfo.getStatus(),
                        endTime,
                        endTime - sendQuestionAndMicIMStartTime,
                        "200-success", liveBeanBuilder.buildChatBean().content, 532));

            }

        }
    }

    private void initPackGuide (int type) {
        // The guide only runs when enabled in the room config and while the guide step is not 2.
        // Step 2 is treated as finished.
        if (!RoomConfig.packGuideEnabled) {
            return;
        }
        if (BackPackGuideManager.getInstance().getGuideStep() == 2) {
            return;
        }
        boolean showPackBtn = false;
        // Only types 200, 230 and 701 can trigger the backpack guide.
        switch (type) {
            case 200:
            case 230:
            case 701:
                showPackBtn = true;
                break;
        }
        if (showPackBtn) {
            BackPackGuideManager.getInstance()
                    .checkPackGuide("Android_RoomFragment", newUserFlag -> {
                        AppLog.logLiveCommon("LiveRoomPresenter", "guideNext: " + newUserFlag);
                        // The callback may arrive after the view has detached, so the UI is
                        // checked again before the guide is shown.
                        if (newUserFlag && !isUIDetach()) {
                            getUI().showBackPackGuide();
                        }
                    });
        }
    }

    /**
     * Runs when the start countdown finishes. Hosts first fetch the latest messages. If the chat
     * room is already joined, only the AV room is entered; otherwise the whole live room is
     * entered.
     */
    public void onCountDownAnimationEnd () {
        if (dataLiveRoomInfo == null) {
            return;
        }

        getUI().setBackgroundImage(dataLiveRoomInfo.getDefaultBackgroundPicUrl());

        if (isHost) {
            getLatestMsg(dataLiveRoomInfo.getRoomId());
        }
        if (isInChatRoom) {
            AppLog.logLiveMessage("321 已经在chatRoom,直播进avRoom");
            enterAvRoom(dataLiveRoomInfo.getRoomId(), true, dataLiveRoomInfo.getPushFlow());
        } else {
            AppLog.logLiveMessage("321 不在chatRoom,enterLiveRoom");
            enterLiveRoom(dataLiveRoomInfo.getRoomId() + "", true, true, dataLiveRoomInfo.getPushFlow());
        }
        // This flag is set only after entry has started. If room info is null, the method returns
        // early and the flag stays false.
        mCountDownAnimationEnd = true;
    }

    public void setHasSendEnterRoomIMMsg (boolean hasSendEnterRoomIMMsg) {
        // While switching rooms the flag is forced to true whatever the argument is, so the
        // enter-room announcement is not sent again for the room being switched into.
        this.hasSendEnterRoomIMMsg = isSwitchRoom ? isSwitchRoom : hasSendEnterRoomIMMsg;
    }

    /**
     * Called after entering a room. hasEnterToIm true means the IM chat room was joined. The enter
     * announcement (custom message type 3) is sent at most once, guarded by hasSendEnterRoomIMMsg.
     * Visitors never send it, but reportEnterRoom still runs for them.
     */
    public void onEnterLiveRoomSuccess (boolean hasEnterToIm) {
        if (dataLiveRoomInfo == null) {
            return;
        }
        String msg = getContext().getString(LiveRoomSource.DEFAULT_MESSAGE);
        long type = 0;
        long subType = 0;
        if (mEnterRoomInfoMessage != null) {
            type = mEnterRoomInfoMessage.getType();
            List<Long> subtypes = mEnterRoomInfoMessage.getSubtypes();
            // An empty or null subtype list leaves subType at 0.
            if (subtypes != null && subtypes.size() > 0) {
                //取subtypes的第一个做为默认显示
                subType = subtypes.get(0);
            }
            msg = mEnterRoomInfoMessage.getMessage();
        }
        final DataEnterRoomInfo enterInfo = new DataEnterRoomInfo();
        enterInfo.setMessage(msg);
        if (hasEnterToIm) {
            isInChatRoom = true;
            getPkMatchStatusInfo();
            // On the IM path the announcement and the enter report are only made while the room is
            // in rest mode. Otherwise the method returns after asking for PK status.
            if (!dataLiveRoomInfo.isInRestModeInLive()) {
                return;
            }
            if (hasSendEnterRoomIMMsg) {
                return;
            }
            // The flag is set before the asynchronous checks, so a second call made while they are
            // still pending cannot send a second announcement.
            hasSendEnterRoomIMMsg = true;

            if (!ServiceLocator.getInstance().getAccountService().isVisitor()) {
                enterInfo.setIsFollow(1);
                final String jsonData = LiveRoomMessageFactory.buildEnterRoomJson(dataLiveRoomInfo.getRoomId(), enterInfo);
                sendCustomMessage(3, jsonData);
            }
            ApiRequests.getInstance().reportEnterRoom(dataLiveRoomInfo.getRoomId(), "Android_RoomFragment", type, subType, null);
        } else {
            rollPolling();
            getUI().updateRoomViews();

            if (hasSendEnterRoomIMMsg) {
                return;
            }
            hasSendEnterRoomIMMsg = true;

            if (!ServiceLocator.getInstance().getAccountService().isVisitor()) {
                // A followAnchorStatus of -1 means the follow state is unknown, so it is asked for
                // before the message is built. Any other value is used as given.
                if (followAnchorStatus != -1) {
                    enterInfo.setIsFollow(followAnchorStatus);
                    // The isVip result is not used. The message is only sent once the fans check
                    // calls back.
                    checkUserBuyFans(getRoomInfo().getRoomId(), getRoomInfo().getUid(), ServiceLocator.getInstance().getAccountService().getUid(), new BooleanListener() {
                        @Override
                        public void onResult (boolean isVip) {
                            final String jsonData = LiveRoomMessageFactory.buildEnterRoomJson(dataLiveRoomInfo.getRoomId(), enterInfo);
                            sendCustomMessage(3, jsonData);
                        }
                    });
                } else {
                    checkIsFollowAnchor(dataLiveRoomInfo.getUid(), new BooleanCallback() {
                        @Override
                        public void onResult (boolean isFollow) {
                            enterInfo.setIsFollow(isFollow ? 1 : 0);
                            checkUserBuyFans(getRoomInfo().getRoomId(), getRoomInfo().getUid(), ServiceLocator.getInstance().getAccountService().getUid(), new BooleanListener() {
                                @Override
                                public void onResult (boolean isVip) {
                                    final String jsonData = LiveRoomMessageFactory.buildEnterRoomJson(dataLiveRoomInfo.getRoomId(), enterInfo);
                                    sendCustomMessage(3, jsonData);
                                }
                            });
                        }
                    });
                }
            }
            ApiRequests.getInstance().reportEnterRoom(dataLiveRoomInfo.getRoomId(), "Android_RoomFragment", type, subType, null);
        }
        if (sdkDelegate != null) {
            NetEventTracker.reportNetDetect("self im net detect", "im-detect.example");
        }
    }

    /**
     * Host entered the AV room: mark the room as in AV, update music and views, start the elapsed
     * timer with a type 1 message when isInAv, attach the network delay listener, restore headset
     * monitoring and polling, and apply the default effects.
     */
    public void onEnterAvRoomSuccessHost (boolean isInAv) {
        if (LiveSdkDelegate.getInstance().isUxVideoLive()) {
            AudioEngineManager.getInstance().onHostEnterAvRoom();
        }
        isInAvRoom = true;
        updateMusicHostInAvRoom();
        getUI().updateRoomViews();

        if (LiveSdkDelegate.getInstance().isUxVideoLive()) {
            showToast(R.string.publish_video_live_success);
        } else {
            showToast(R.string.publish_live_success);
        }

        // Auto-creating the game happens only once, because the flag is cleared after the first
        // successful AV entry. It is cleared even when no activity is available.
        if (hostAutoCreateMEGame && isUIExists()) {
            FragmentActivity fragmentActivity = getUI().getHostActivity();
            if (fragmentActivity != null) {
                GrabMusicFragments.showGrabMusicList(fragmentActivity, this);
            }
            hostAutoCreateMEGame = false;
        }
        AppLog.logLiveCommon("LiveRoomPresenter", "主播进入AVRoom成功开启正计时");

        // This reads dataLiveRoomInfo without a null check.
        final String countedTimeRoom = LiveRoomMessageFactory.buildRoomEndJson(dataLiveRoomInfo);
        if (isInAv) {
            sendCustomMessage(1, countedTimeRoom);
        }

        AppLog.logLiveCommon("LiveRoomPresenter", "host enter avroom successs");
        if (DensityUtils.isSupported(getContext()) && AppConstants.showAvRoomTip) {
            getUI().showAvRoomTip();
        }

        // The listener is created once and reused across later AV entries.
        if (mNetworkDelayListener == null) {
            mNetworkDelayListener = new NetworkSignalListener(getUI());
        }

        LiveSdkDelegate.getInstance().setOnNetworkDelayListener(mNetworkDelayListener);

        openHeadSetMonitor();
        rollPolling();

        setDefaultEffect();
    }

    private void setDefaultEffect () {
        // 上次选中的效果，没有则随机选一个
        int effectId = (int) PrefsHelper.getValue(getContext(),
                "last_select_live_effect_id", LiveEffectsView.getRandomEffect());
        // Only non-mobile video live restores the saved or random effect. Mobile video is always
        // set to effect 0.
        if (LiveSdkDelegate.getInstance().isNotMobileVideoLive()) {
            getUI().onLiveEffectSelected(effectId);
        } else {
            getUI().onLiveEffectSelected(0);
        }
        int soundEffectType = (int) PrefsHelper.getValue(getContext(), "current_select_live_sound_position", 0);
        // A stored sound effect position of 0 means none is selected, so no change is applied.
        if (soundEffectType > 0) {
            UGoManager.getInstance().pub_UgoChangeAudioFxType(soundEffectType);
            PrefsHelper.putValue(getContext(), "current_select_live_sound_position", soundEffectType);
        }
        // 判断是否需要随机找一首歌
        if (!(boolean) PrefsHelper.getValue(getContext(), "has_play_random_music", false)) {
            tryLoadAndPlayRandomMusic();
        }
    }

    private void tryLoadAndPlayRandomMusic () {
        // Rooms with func type 1 never auto-play random music.
        if (dataLiveRoomInfo != null && dataLiveRoomInfo.getFuncType() == 1) {
            return;
        }
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run () {
                // The database is queried on the worker thread. Playback is then posted to
                // mHandler with a 1 s delay, using an index picked from 0 to size-1. For example,
                // with 5 songs the index is in 0..4.
                final List<BubbleItem> bubbleItemList = MusicDao.queryAll();
                if (bubbleItemList.size() > 0) {
                    LiveMusicManager.getInstance().updatePlaylist(bubbleItemList);
                    final int index = new Random().nextInt(bubbleItemList.size());
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run () {
                            //1s 后再播放歌曲
                            LiveMusicManager.getInstance().playLiveMusic(index);
                        }
                    }, 1000L);
                }
            }
        });

    }

    public void openHeadSetMonitor () {
        //耳返开关已打开且耳机已连接时开启耳返
        boolean isHeadsetOpen = (boolean) PrefsHelper.getValue(getContext(), "is_head_set_open", false);
        // Voice backwards (ear return) needs both the saved switch and a headset that is currently
        // connected. It is never switched off here.
        if (isHeadsetOpen && DeviceUtils.isHeadsetConnected(getContext())) {
            LiveSdkDelegate.getInstance().setEnableVoiceBackwards(true);
            getUI().setVoiceBackwardsOpen(true);
        }

        int soundEffectType = (int) PrefsHelper.getValue(getContext(), "current_select_live_sound_position", 0);
        // Unlike setDefaultEffect, this applies the stored value even when it is 0.
        UGoManager.getInstance().pub_UgoChangeAudioFxType(soundEffectType);
    }

    public void onEnterAvRoomSuccessViewer () {
        isInAvRoom = true;
        AppLog.logLiveCommon("LiveRoomPresenter", "viewer enter avroom success");
        if (DensityUtils.isSupported(getContext()) && AppConstants.showAvRoomTip) {
            getUI().showAvRoomTip();
        }
        NetEventTracker.reportNetDetect("client enter avroomsuccess", "stream-pull.example");
    }

    public void onEnterChatRoomError () {
        getUI().showEnterChatRoomDialog();

        if (sdkDelegate != null) {
            NetEventTracker.reportNetDetect("self im net detect", "im-detect.example");
        }
    }

    public void onEnterAvRoomError (String errorMessage) {
        getUI().showEnterRoomRetryDialog(errorMessage);
    }

    /**
     * This reports AV room state only. Chat room membership is tracked separately in isInChatRoom.
     */
    public boolean getIsInRoom () {
        return isInAvRoom;
    }

    public void onClickSong () {
        BgSongDialogs.showBgSongDialog(getContext());
    }

    public void onClickGiftCtrl (long giftFirstCategory) {
        LiveRoomModel liveRoomModel = LiveRoomModel.getInstance();
        DataGoodsList dataGoodsList = liveRoomModel.getGoodsList();
        // The list cached in the model is shown straight away, while a fresh list is requested
        // below.
        prepareShowGiftsList(dataGoodsList);
        liveRoomModel.setGiftCallback((GiftCallback) this);
        // This reads dataLiveRoomInfo without a null check.
        liveRoomModel.loadGiftList("Android_RoomFragment", giftFirstCategory, dataLiveRoomInfo.getRoomId());
        //请求可用包裹道具
        BackpackManager.getInstance().checkNewGift(getUI().getPageName(), null);
        EventTracker.onEvent(getContext(), "click_giftbtn");
    }

    @Override
    public void onGetGiftListSuccess (DataGoodsList dataGoodsList) {
        // While the gift fragment still has to be added, the list is prepared as if for first
        // display. Otherwise the panel that is already shown is only updated.
        if (shouldAddGiftFragment) {
            prepareShowGiftsList(dataGoodsList);
        } else {
            getUI().updateGoodsList(dataGoodsList);
        }
    }

    /**
     * 准备好开启GiftFragment需要的提前加载的礼物数据
     *
     * @param data 礼物信息
     */
    private void prepareShowGiftsList(final DataGoodsList data) {
        // The flag is true only when no data arrived. An empty or missing tab list and a detached
        // UI leave it false without showing anything.
        shouldAddGiftFragment = data == null;
        if (getUI() != null && !getUI().isDetached()) {
            if (data != null) {
                DataGoodsList.TabGift tabGift = data.getTabGift();
                if (tabGift == null) {
                    return;
                }
                if ((tabGift.getCommon() != null && tabGift.getCommon().size() > 0)
                        || (tabGift.getPersonal() != null && tabGift.getPersonal().size() > 0)
                        || (tabGift.getVip() != null && tabGift.getVip().size() > 0)) {
                    AppLog.logLiveCommon(TAG, "onGetGiftListSuccess mCurrentSelectedMicId = " + mCurrentSelectedMicId);
                    // Id 0 means the host is the target, so no mic user is passed to the gift
                    // list.
                    if (mCurrentSelectedMicId == 0) { // 选取单人礼物时 送礼对象为主播，该数据就会为空，恢复初始化
                        getUI().showSendGiftDialog(data, null);
                    } else if (isInMEGame()) {
                        //当前处于ME玩法中，从玩家列表中查找选中的用户
                        DataMicBean dataMicBean = null;
                        // Only a player whose uid matches is used; if none matches, null is
                        // passed, the same as with the host.
                        List<DataMusicEncounter.Player> players = getUI().getMusicEncounterView().getPlayers();
                        for (int i = 0; i < players.size(); i++) {
                            DataMusicEncounter.Player player = players.get(i);
                            if (player.uid == mCurrentSelectedMicId) {
                                dataMicBean = new DataMicBean();
                                dataMicBean.setId(mCurrentSelectedMicId);
                                dataMicBean.setNickname(player.nickName);
                                AppLog.logLiveCommon(TAG, "onGetGiftListSuccess MEBean is + " + dataMicBean.toString());
                                break;
                            }
                        }
                        getUI().showSendGiftDialog(data, dataMicBean);
                    } else {
                        //连麦列表信息
                        DataMicBean dataMicBean = mCurrentOnMicBeans.get(String.valueOf(mCurrentSelectedMicId));
                        AppLog.logLiveCommon(TAG, "onGetGiftListSuccess dataMicBean is null = " + (dataMicBean == null));
                        getUI().showSendGiftDialog(data, dataMicBean);
                    }
                    // The selection is reset only after a list was shown, so the next open starts
                    // with the host again.
                    mCurrentSelectedMicId = 0;
                }
            }
        }
    }

    /**
     * 加载礼物数据
     *
     * @param host 直播间主播id
     */
    public void getGiftList(long host) {
        // dataLiveRoomInfo is static and shared by every presenter instance; it must be set before
        // this call.
        LiveRoomModel.getInstance().loadGiftList("Android_RoomFragment", host, dataLiveRoomInfo.getRoomId());
        BackpackManager.getInstance().queryGashponGiftList(getUI().getPageName(), null);
    }

    @Override
    public void onGiftClickSend(DataGoods dataGoods, int serialClickedIndex,
                                int serialSelectIndex, long lun, boolean isDoubleHit,
                                boolean isBomb, long currentMiniSelect, boolean showDoubleHitView) {
        DataLogin dataLogin = ServiceLocator.getInstance().getAccountService().getLoginData();

        if (dataLogin == null || dataGoods == null) {
            AppLog.logLiveCommon(TAG, "onGiftClickSend null!!" + (dataGoods == null) + '-' + "-" + (dataLogin == null));
            return;
        }
        checkAndShowFansGroupGuide(dataGoods);
        AppLog.logLiveCommon(TAG, "DataGoods:" + dataGoods.getId()
                        + " doubleCount:" + serialClickedIndex +
                        " mSelectCount:" + serialSelectIndex + " lun:" + lun +
                        " isNeedDoubleHit:" + isDoubleHit + " isTips:" + isBomb +
                        " curGolds:" + currentMiniSelect + " showDoubleHitView:" + showDoubleHitView +
                        " comboInfoList:" + dataGoods.getComboInfoList()
        );
        // Combination goods are never sent from this path: the method returns before any message,
        // price or queue work is done.
        if (dataGoods.isCombinationGoods()) {
            AppLog.logLiveCommon(TAG, "user send combine goods, just return");
            return;
        }
        boolean isCustomCombo = LiveRoomModel.getInstance().isCustomCombo();

        // The lun is set on the original before copying so both the copy and dataGoods carry it;
        // if deepCopy throws, sendDataGoods is the same object, and the later changes to price and
        // counts also change the caller's goods.
        dataGoods.setLun(lun);
        DataGoods sendDataGoods;
        try {
            sendDataGoods = (DataGoods) dataGoods.deepCopy();
        } catch (Exception ignore) {
            sendDataGoods = dataGoods;
        }

        // 发送的消息中是否按连击处理
        boolean sendDoubleHit;
        /*
         是否是大礼物
         */
        if (!GiftGoodsUtil.isBigGoods(dataGoods)) {
            if (isCustomCombo) {
                AppLog.logLiveCommon(TAG, "小礼物连击开关开启");
                if (showDoubleHitView) {
                    if (dataGoods.getComboInfoList() != null && dataGoods.getComboInfoList().size() > 0) {
                        AppLog.logLiveCommon(TAG, "弹起连击面板");
                        getUI().showDoubleHitFragment(dataGoods, currentMiniSelect, lun, serialSelectIndex);
                    }
                }
                sendDoubleHit = isDoubleHit;
            } else {
                AppLog.logLiveCommon(TAG, "小礼物旧连击");
                // In the old combo mode only a single-item send (selector count 0 or 1) can count
                // as a combo; multi-quantity sends never do.
                if (serialSelectIndex <= 1) {
                    //判断是否触发小礼物连击
                    sendDoubleHit = isTriggerDoubleHit(dataGoods, serialClickedIndex, lun, isDoubleHit, currentMiniSelect);
                } else {
                    sendDoubleHit = false;
                }
            }

            // Example: picking quantity 10 from the selector gives doubleCount 10 and count 1. A
            // single tap uses the running click index as doubleCount instead.
            if (serialSelectIndex > 1) {
                sendDataGoods.setDoubleCount(serialSelectIndex);
            } else {
                sendDataGoods.setDoubleCount(serialClickedIndex);
            }
            sendDataGoods.setCount(1);
        } else {
            // With custom combo on, a big gift's count follows the click index. With it off, the
            // count follows the selected quantity and the send is never marked as a combo.
            if (isCustomCombo) {
                AppLog.logLiveCommon(TAG, "大礼物新连击");
                sendDataGoods.setDoubleCount(serialClickedIndex);
                sendDataGoods.setCount(serialClickedIndex);
                sendDoubleHit = isDoubleHit;
            } else {
                AppLog.logLiveCommon(TAG, "大礼物旧连击，走原来逻辑（除女神降临外没连击）");
                sendDataGoods.setDoubleCount(serialClickedIndex);
                sendDataGoods.setCount(serialSelectIndex);
                sendDoubleHit = false;// 大礼物没有连击
            }
        }

        // Under custom combo a gift with no combo tiers is never sent as a combo hit, whatever the
        // branches above decided.
        if (isCustomCombo && (dataGoods.getComboInfoList() == null ||
                dataGoods.getComboInfoList().size() == 0)) {
            sendDoubleHit = false;
        }

        long giftReceiverID = dataGoods.getGiftReceiverID();
        String giftReceiverHeadImageUrl = "";
        String strUid = String.valueOf(giftReceiverID);
        if (dataLiveRoomInfo != null) {
            // The avatar URL stays empty for the host unless the gift has size type 1. For anyone
            // else, a user who is neither on mic nor in the ME game gets the room owner's
            // portrait, and all others are looked up by uid.
            if (giftReceiverID != dataLiveRoomInfo.getUid()) {
                if (!isInMEGame() && !mCurrentOnMicBeans.containsKey(strUid)) {
                    DataLogin dataLogin1 = dataLiveRoomInfo.getUserInfo();
                    if (dataLogin1 != null) {
                        giftReceiverHeadImageUrl = dataLogin1.getHeadPortraitUrl();
                    }
                } else {
                    giftReceiverHeadImageUrl = getAvatarUrlByUid(Long.parseLong(strUid));
                }
            }
            if (giftReceiverID == dataLiveRoomInfo.getUid() && sendDataGoods.getSizeType() == 1) {
                DataLogin dataLogin1 = dataLiveRoomInfo.getUserInfo();
                if (dataLogin1 != null) {
                    giftReceiverHeadImageUrl = dataLogin1.getHeadPortraitUrl();
                }
            }
        }
        mSendGiftIMStartTime = System.currentTimeMillis();
        sendDataGoods.setGiftSender(dataLogin);
        sendDataGoods.setLun(lun);
        sendDataGoods.setDoubleHit(isDoubleHit);
        sendDataGoods.setOid(dataLogin.getUid());
        sendDataGoods.setOname(dataLogin.getNickname());
        sendDataGoods.setoAvatar(dataLogin.getAvatar());
        // needBomb turns true once the click index exceeds any one of the combo thresholds.
        // Example: combo list [10, 66] with 12 clicks gives true.
        if (showDoubleHitView && dataGoods.getSizeType() == 4) {
            if (dataGoods.getComboList() != null && dataGoods.getComboList().size() > 0) {
                for (Integer comboValue : dataGoods.getComboList()) {
                    if (serialClickedIndex > comboValue) {
                        sendDataGoods.setNeedBomb(true);
                    }
                }
            }
        }
        // The price is multiplied after the copy, so the queues and the panels below see the
        // total. Example: price 10 × quantity 5 gives 50.
        if (serialSelectIndex > 1) {
            sendDataGoods.setPrice(sendDataGoods.getPrice() * serialSelectIndex);
        }

        // A missing receiver name falls back to the room owner's nickname on both objects, so the
        // built message and the queued copy agree. dataLiveRoomInfo is dereferenced here without
        // the null check used above.
        if (TextUtils.isEmpty(dataGoods.getGiftReceiverName()) && dataLiveRoomInfo.getUserInfo() != null) {
            dataGoods.setGiftReceiverName(dataLiveRoomInfo.getUserInfo().getNickname());
            sendDataGoods.setGiftReceiverName(dataLiveRoomInfo.getUserInfo().getNickname());
        }

        long showTime = 0;

        // A bubble id goes into the message only for a bomb or a non-combo send; a running
        // combo hit sends 0.
        if ((!isBomb && !sendDoubleHit)) {
            showTime = getUI().getNextBubbleId();
        } else if (isBomb) {
            showTime = getUI().getNextBubbleId();
        }

        // The JSON is built from dataGoods, not the copy, so it carries the unmultiplied price and
        // the original counts passed in.
        String customMsgJson = LiveRoomMessageFactory.buildGiftSendJson(dataGoods, serialClickedIndex, serialSelectIndex, sendDoubleHit,
                isBomb, dataLiveRoomInfo != null ? dataLiveRoomInfo.getRoomId() : 0, giftReceiverHeadImageUrl, sendDataGoods.isNeedBomb(),
                showTime);

        /*
        礼物的lottie资源是否是隐藏的
         */
        if (GiftGoodsUtil.isHiddenLottieOnly(sendDataGoods)) {
            if (isBomb) {
                // mServiceTime is the round value kept from the last onGiftOrderSuccess; it may be
                // stale or 0 if no order has succeeded yet.
                giftDoubleHitEnd(sendDataGoods, lun, mServiceTime);
            }
        } else {

            if (isBomb) {
                giftDoubleHitEnd(sendDataGoods, lun, mServiceTime);
            }
            sendCustomMessage(1, customMsgJson);
        }

        sendDataGoods.setReceiverHeadImageUrl(giftReceiverHeadImageUrl);
        // A negative price stops the local display, but the message has already been sent above.
        if (sendDataGoods.getPrice() < 0) {
            AppLog.logLiveCommon(TAG, "onGiftClickSend sendDataGoods.getPrice() < 0");
            return;
        }

        //大礼物的 Lottie 动效资源准备好，并且开关开启后走大礼物的逻辑否则走小礼物
        if (GiftGoodsUtil.isBigGoods(sendDataGoods) && GiftGoodsUtil.isPlayingLottie(sendDataGoods) && GiftGoodsUtil.isBigGiftAllowed(dataGoods)) {
            if (isCustomCombo) {
                AppLog.logLiveCommon(TAG, "onGiftClickSend customComboSwitcher = true");
                // 更新大礼物数量
                BigGiftAnimFragment bigGiftAnimFragment = (BigGiftAnimFragment) getUI().findFragmentByTag("big_gift_fragment");
                // This is a match only when the same gift, the same sender name, the same round
                // and an enabled fragment all hold. Then only the count is raised and no new
                // animation is started.
                if (bigGiftAnimFragment != null &&
                        bigGiftAnimFragment.getGiftId() == sendDataGoods.getId() &&
                        TextUtils.equals(sendDataGoods.getOname(), bigGiftAnimFragment.getOwnerName()) &&
                        bigGiftAnimFragment.isEnabled() &&
                        bigGiftAnimFragment.getLun() == sendDataGoods.getLun()) {
                    AppLog.logLiveCommon(TAG, "自己送的这个大礼物正在显示，更新数量");
                    // A doubleCount of 1 adds to the current count; any other value replaces the
                    // total through updateGoods.
                    if (sendDataGoods.getDoubleCount() != 1) {
                        bigGiftAnimFragment.updateGoods(sendDataGoods.getDoubleCount(), lun, sendDataGoods);
                    } else {
                        bigGiftAnimFragment.setTotalCount(sendDataGoods.getDoubleCount() + bigGiftAnimFragment.getCurrentCount());
                    }
                    //更新队列
                    if (queueToMyDataGoodss != null) {
                        addBigGiftToSmallGiftQueue(sendDataGoods);
                        getUI().showGiftAnim(queueToMyDataGoodss, queueToPlayDataGoodss);
                    }
                    return;
                }
                AppLog.logLiveCommon(TAG, "其他人送的这个大礼物正在显示，加入队列");
                // 如果大礼物正在播放,且是自己,则放到动效队列(dynamicEffectGiftQueue),
                // 否则放到礼物墙(queueToMyDataGoodss)中排队
                boolean isGiftOwnGoods = GiftGoodsUtil.isOwnGoods(sendDataGoods);
                if (bigGiftAnimFragment != null) {
                    // Our own big gift behind our own showing gift waits in the effect queue and
                    // the method returns. A gift shown by someone else is dismissed so ours plays
                    // now.
                    if (getUI().isBigGiftShowing()) {
                        if (isGiftOwnGoods && TextUtils.equals(sendDataGoods.getOname(),
                                bigGiftAnimFragment.getOwnerName())) {  // 是否当前显示的大礼物也是自己送的
                            AppLog.logLiveCommon(TAG, "onGiftClickSend: 当前是自己送的,并且正在显示的大礼物也是自己送的,则入队列");
                            dynamicEffectGiftQueue.enqueue(sendDataGoods);
                            return;
                        } else {  // 显示的大礼物非自己送的,直接销毁
                            bigGiftAnimFragment.dismiss();
                        }
                    }
                }
                addBigGiftToSmallGiftQueue(sendDataGoods);


                getUI().showGiftAnim(queueToMyDataGoodss, queueToPlayDataGoodss);
                getUI().showBigGiftAnim(dynamicEffectGiftQueue, sendDataGoods, "onSendCustomMsgSuccess", true);


                /*
                新连击规则框
                如果支持弹框 展示连击面板
                 */
                if (showDoubleHitView && dataGoods.getComboInfoList() != null && dataGoods.getComboInfoList().size() > 0) {
                    AppLog.logLiveCommon(TAG, "新连击，需要弹起面板");
                    getUI().showDoubleHitFragment(sendDataGoods, currentMiniSelect, lun, serialSelectIndex);
                }
            } else {
                AppLog.logLiveCommon(TAG, "onGiftClickSend customComboSwitcher = false");
                // 如果大礼物正在播放,且是自己,则放到动效队列(dynamicEffectGiftQueue),
                // 否则放到礼物墙(queueToMyDataGoodss)中排队
                boolean isGiftOwnGoods = GiftGoodsUtil.isOwnGoods(sendDataGoods);
                BigGiftAnimFragment bigGiftAnimFragment = (BigGiftAnimFragment) getUI().findFragmentByTag("big_gift_fragment");
                if (bigGiftAnimFragment != null) {
                    if (getUI().isBigGiftShowing()) {
                        if (isGiftOwnGoods && TextUtils.equals(sendDataGoods.getOname(),
                                bigGiftAnimFragment.getOwnerName())) {  // 是否当前显示的大礼物也是自己送的
                            AppLog.logLiveCommon(TAG, "onGiftClickSend: 当前是自己送的,并且正在显示的大礼物也是自己送的,则入队列");
                            dynamicEffectGiftQueue.enqueue(sendDataGoods);
                            return;
                        } else {  // 显示的大礼物非自己送的,直接销毁
                            bigGiftAnimFragment.dismiss();
                        }
                    }
                }
                addBigGiftToSmallGiftQueue(sendDataGoods);

                getUI().showGiftAnim(queueToMyDataGoodss, queueToPlayDataGoodss);

                getUI().showBigGiftAnim(dynamicEffectGiftQueue, sendDataGoods, "onSendCustomMsgSuccess", true);
            }
        } else {
            // With no lottie resource ready, a big gift is treated like a small one and only joins
            // the wall queue; that queue may be null, and then nothing is added.
            if (queueToMyDataGoodss != null) {
                queueToMyDataGoodss.add(sendDataGoods);
            }

            getUI().showGiftAnim(queueToMyDataGoodss, queueToPlayDataGoodss);

            if (GiftGoodsUtil.isBigGoods(sendDataGoods) && isCustomCombo) {
                if (showDoubleHitView && dataGoods.getComboInfoList() != null && dataGoods.getComboInfoList().size() > 0) {
                    AppLog.logLiveCommon(TAG, "新连击00，lottie礼物资源没找到，弹起面板");
                    getUI().showDoubleHitFragment(sendDataGoods, currentMiniSelect, lun, serialSelectIndex);
                }
            }
        }
    }

    /**
     * The round-end report needs getRoomInfo() to be non-null. A failure is only logged and never
     * retried.
     */
    private void giftDoubleHitEnd(DataGoods dataGoods, long lun, long serviceTime) {
        String macAddress = DeviceUtils.getMacAddress();
        ApiRequests.getInstance().submitLiveData(dataGoods.getGiftReceiverID(), dataGoods.getId(), getRoomInfo().getRoomId(), lun, "Android_RoomFragment", serviceTime, macAddress, new ResponseCallback() {
            @Override
            public void completed(Object response) {
                handleResult((ResponseNoData) response);
            }

            @Override
            public void failure(Throwable error) {
                AppLog.logLiveCommon(TAG, "隐藏礼物,上报服务端当前轮结束失败 goodID:" + dataGoods.getId() + error.getMessage());
            }

            public void handleResult(ResponseNoData response) {
                if (response != null && response.isSuccess()) {
                    AppLog.logLiveCommon(TAG, "上报单轮礼物点击事件结束，上报服务端当前轮成功");
                } else {
                    AppLog.logLiveCommon(TAG, "上报服务端当前轮结束失败 goodID:" + dataGoods.getId());
                }
            }
        });
    }

    //判断是否满足需要弹框
    private boolean isTriggerDoubleHit(DataGoods dataGoods, int doubleCount, long lun, boolean isDoubleHit, long currentMiniSelect) {
        if (getUI() == null || getUI().isDetached()) {
            return false;
        }
        if (dataGoods != null && dataGoods.isIsCombo()) {
            if (dataGoods.getPrice() >= 0) {
                if (!GiftGoodsUtil.isBigGoods(dataGoods) || !GiftGoodsUtil.isPlayingLottie(dataGoods)) {
                    if (isDoubleHit && doubleCount == 1 && getUI() != null && !getUI().isDetached()) {
                        getUI().showDoubleHitFragment(dataGoods, currentMiniSelect, lun, 1);
                    }
                    return isDoubleHit;
                }
            }
        }
        return false;
    }

    public ArrayList<DataGoods> getQueueToMyDataGoodss() {
        return queueToMyDataGoodss;
    }

    public ArrayList<DataGoods> getQueueToPlayDataGoodss() {
        return queueToPlayDataGoodss;
    }

    public ArrayList<LiveChatBean> getQueueToGoWall() {
        return queueToGoWall;
    }

    @Override
    public void showBalanceNotEnough() {
        PayDialogs.showBalanceLowDialog(getContext());
    }

    @Override
    public void onGiftOrderSuccess(long serviceTime) {
        mServiceTime = serviceTime;
    }

    @Override
    public void onClickRequestMicListConnectOneHost(DataRequestMicItemBean.DataBean itemBean) {
        // The host can start only one one-to-one connection at a time: any pending request, with
        // or without a key, blocks a new one.
        if (mRequestMicNoKeyBeans.size() > 0 || mRequestMicOnKeyBeans.size() > 0) {
            AppLog.logLiveCommon(TAG, "mRequestMicNoKeyBeans.size():" + mRequestMicNoKeyBeans.size());
            getUI().showToast(R.string.waitting_for_viewer_hangup);
            return;
        }

        if (itemBean != null) {
            DataMicBean micBean = new DataMicBean();
            micBean.setId(itemBean.getId());
            micBean.setLoadingUid(itemBean.getId());
            micBean.setCustomStatus(1);
            micBean.setNickname(itemBean.getNickname());
            micBean.setMicReason(itemBean.getReason());
            micBean.setMicPrice(itemBean.getAmount());
            micBean.setCommunicateId(itemBean.getCommunicateId());
            micBean.setHostUid(dataLiveRoomInfo.getUid());
            micBean.setMicIntimacy(itemBean.getIntimacy());
            micBean.setFansGroupResp(itemBean.getFansGroupResp());
            micBean.setAvatarFrame(itemBean.getRandomAvatarDecor());

            // The start time is kept so a later step can measure how long the connection took.
            hostClickConnectOneStartTime = System.currentTimeMillis();

            // The key request goes out before the bean is put into the pending map; the bean stays
            // under the no-key map until a key comes back.
            sdkDelegate.getkeyForStartTalk(String.valueOf(itemBean.getId()), itemBean.getSource());
            mRequestMicNoKeyBeans.put(String.valueOf(micBean.getId()), micBean);
            mAllRequestMicBeans.put(String.valueOf(micBean.getId()), micBean);
            // 通知连麦请求列表更新
            getUI().onMicUserUpdated(itemBean.getId());
        }
    }

	/**
	 * Only DataLogin and DataRequestMicItemBean.DataBean items are handled; any other type, null,
	 * or a room id of 0 sends no request and leaves the list untouched.
	 */
	private void removeFromRequestList(Object item) {
		if (item != null && item instanceof DataLogin) {
			if (getRoomInfo() != null && getRoomInfo().getRoomId() != 0L) {
				ApiRequests.getInstance().removeRequestMicUser(getRoomInfo().getRoomId(), 1, ((DataLogin) item).getId(),
						communicateId, "Android_RoomFragment", new ResponseCallback() {
					@Override
					public void completed(Object obj) {
						handleRemoveResult((ResponseNoData) obj);
					}

					public void handleRemoveResult(ResponseNoData responseNoData) {
						if (getUI() == null || getUI().isDetached()) {
							return;
						}
						// Success also runs the viewer cancel path, which clears the request state
						// and either hangs up or notifies the host by C2C message.
						onClickRequestMicListCancelRequestSuccessViewer();
						// For DataLogin items the first completion, success or failure, only sets
						// the flag and skips the refresh; every later completion refreshes the
						// request list. The flag is never reset here, so only the first DataLogin
						// removal per presenter skips it.
						if (isCanRefreshRequstMicListFragmentAfterRemove) {
							getUI().refreshRequestMicList();
						} else {
							isCanRefreshRequstMicListFragmentAfterRemove = true;
						}
					}

					@Override
					public void failure(Throwable e) {
						if (getUI() == null || getUI().isDetached()) {
							return;
						}
						if (isCanRefreshRequstMicListFragmentAfterRemove) {
							getUI().refreshRequestMicList();
						} else {
							isCanRefreshRequstMicListFragmentAfterRemove = true;
						}
					}
				});
			}
		} else if (item != null && item instanceof DataRequestMicItemBean.DataBean && getRoomInfo() != null
				&& getRoomInfo().getRoomId() != 0L) {
			ApiRequests.getInstance().removeRequestMicUser(getRoomInfo().getRoomId(), 1,
					((DataRequestMicItemBean.DataBean) item).getId(), communicateId, "Android_RoomFragment",
					new ResponseCallback() {
				@Override
				public void completed(Object obj) {
					handleRemoveResult((ResponseNoData) obj);
				}

				public void handleRemoveResult(ResponseNoData responseNoData) {
					if (getUI() == null || getUI().isDetached()) {
						return;
					}
					onClickRequestMicListCancelRequestSuccessViewer();
					getUI().refreshRequestMicList();
				}

				@Override
				public void failure(Throwable e) {
					if (getUI() == null || getUI().isDetached()) {
						return;
					}
					// Failure still refreshes so the list shows the server's state again after a
					// failed removal.
					getUI().refreshRequestMicList();
				}
			});
		}
	}

	@Override
	public void onClickRequestMicListHangUpOneHost(final DataRequestMicItemBean.DataBean bean) {
		// The dialog is built once and reused. The confirm listener is set again on every call so
		// that it captures the current bean rather than the first one.
		if (mCloseMicDialog == null) {
			mCloseMicDialog = new CommonDialog(getContext());
			mCloseMicDialog.setTitle(getString(R.string.close_mic_dialog_title));
			mCloseMicDialog.setMessage(getString(R.string.close_mic_dialog_content));
			mCloseMicDialog.setCancelText(getString(R.string.close_mic_dialog_title_cancel));
			mCloseMicDialog.setOnCancelClickListener(new CommonDialog.OnCancelClickListener() {
				@Override
				public void onCancelClickListener(View view) {
					mCloseMicDialog.dismiss();
				}
			});
			mCloseMicDialog.setConfirmText(getString(R.string.close_mic_dialog_title_confirm));
		}
		mCloseMicDialog.setConfirmClickListener(new CommonDialog.ConfirmClickListener() {
			@Override
			public void onConfirmClick(View v) {
				// Hangs up by user id, passed as a string.
				requestMicHangUp(String.valueOf(bean.getId()));
				mCloseMicDialog.dismiss();
			}
		});
		mCloseMicDialog.show();
	}

	@Override
	public void onClickRequestMicListHangUpViewer() {
		viewerExecuteHangUpAction();
	}

	@Override
	public void hostOpenMicSwitchSuccess() {
		isMicSwitchOpen = true;
		String message = getString(R.string.host_open_mic_success);
		sendCustomMessage(1, LiveRoomMessageFactory.buildChatJson(message, dataLiveRoomInfo == null ? 0L : dataLiveRoomInfo.getRoomId()));
	}

	@Override
	public void updateMicConfig(DataQueryMicConfig dataQueryMicConfig) {
		if (dataQueryMicConfig != null) {
			mHangUpDuration = dataQueryMicConfig.getDuration();
			micMinAmount = dataQueryMicConfig.getMinAmount();
			// Status 1 means the mic switch is open; any other value closes it. A null config
			// keeps the earlier duration, minimum amount and switch state.
			isMicSwitchOpen = dataQueryMicConfig.getStatus() == 1;
		}
	}

	/**
	 * 判断是否在连麦状态
	 */
	public static boolean isInRequest() {
		// The state is static, so it is shared by every presenter instance and survives
		// recreation. Only 1 counts as in request; 0 is tested separately by noInCommunicate, and
		// other values satisfy neither.
		return mCommunicateStatus == 1;
	}

	public static void setInRequest(int communicateStatus) {
		mCommunicateStatus = communicateStatus;
	}

	/**
	 * 判断是否没有连麦状态
	 *
	 * @return communicateStatus==0
	 */
	public boolean noInCommunicate() {
		return mCommunicateStatus == 0;
	}

	@Override
	public void onClickRequestMicListRequestSuccessViewer(DataRequestMicResultBean item) {
		// Marks the viewer as requesting before the UI disables the request button, so a repeated
		// tap cannot send a second request.
		setInRequest(1);
		getUI().setRequestMicEnabled(false);
		//发送连麦通知
		sendCustomMessageC2C(String.valueOf(dataLiveRoomInfo.getUid()), LiveRoomMessageFactory.buildWelcomeJson(dataLiveRoomInfo.getRoomId()));
		AppLog.logLiveCommon("LiveRoomPresenter", "听众申请连麦成功，发一条C2C消息，让主播刷新连麦人数");
	}

	@Override
	public void onClickRequestMicListCancelRequestSuccessViewer() {
		setInRequest(0);
		getUI().setRequestMicEnabled(true);
		//判断是否是在连麦状态下，如果是，取消连麦应该挂断
		if (isMySelfOnMic()) {
			viewerExecuteHangUpAction();
		} else {
			//没有开始连麦时，取消连麦只刷新队列
			sendCustomMessageC2C(String.valueOf(dataLiveRoomInfo.getUid()), LiveRoomMessageFactory.buildNoticeJson(dataLiveRoomInfo == null ? 0L : dataLiveRoomInfo.getRoomId()));
			AppLog.logLiveCommon("LiveRoomPresenter", "听众取消连麦成功，发一条C2C消息，让主播刷新连麦人数");
		}

	}

	@Override
	public void hostCloseMicSwitchSuccuess() {
		isMicSwitchOpen = false;
		String message = getString(R.string.msg_host_forbidden_mic);
		sendCustomMessage(1, LiveRoomMessageFactory.buildChatJson(message, dataLiveRoomInfo == null ? 0L : dataLiveRoomInfo.getRoomId()));
	}

	@Override
	public void onClickMicListItem(long userId, String micId) {
		//跳转到用户信息卡片
		showUserCardFragment(userId, dataLiveRoomInfo.getUid(), micId);
	}

	@Override
	public void updateMicListInfo(DataRequestMicItemBean dataRequestMicItemBean) {
		if (dataRequestMicItemBean != null) {
			// The max duration is a long narrowed to int; values above Integer.MAX_VALUE wrap.
			mHangUpDuration = (int) dataRequestMicItemBean.getMaxDuration();
			communicateId = dataRequestMicItemBean.getCommunicateId();
			// The server's communicate status overwrites the static mic state shared by all
			// instances.
			setInRequest(dataRequestMicItemBean.getCommunicateStatus());
		}
	}

	/**
	 * 关注.
	 *
	 * @param topicId          the id to follow
	 * @param mFollow          whether to open the push setting dialog afterwards
	 */

	public void onClickFollow(long topicId, boolean mFollow) {
		// from 0 means no close-popup tracking.
		onClickFollow(topicId, mFollow, 0);
	}

	/**
	 * 关注.
	 *
	 * @param topicId          the id to follow
	 * @param mFollow          whether to open the push setting dialog afterwards
	 * @param from             the intent from where
	 */
	public void onClickFollow(long topicId, final boolean mFollow, final int from) {
		ServiceLocator.getInstance().getCommonService().logEvent("follow");
		ApiRequests.getInstance().joinGroup(topicId, "Android_RoomFragment", new ResponseCallback() {

			@Override
			public void completed(Object obj) {
				handleFollowResult((ResponseJoinGroupMsgData) obj);
			}

			@Override
			public void failure(Throwable e) {

			}

			public void handleFollowResult(ResponseJoinGroupMsgData responseJoinGroupMsgData) {
				// Analytics for the close popup are sent before the detached check, so they are
				// recorded even when the UI is gone.
				if(from==RoomConstants.FOLLOW_FROM_CLOSE_POP){
					HashMap<String, String> mHashMap = new HashMap<>();
					mHashMap.put("living_room", getRoomInfo() != null ? String.valueOf(getRoomInfo().getRoomId()) : "");
					AnalyticsTracker.getInstance().newEvent("default", "follow_from_closepop").setValue("1")
							.setPage("live_room_living").setParams(mHashMap).flush();
					EventTracker.trackEvent(getContext(), "follow_from_closepop");
				}

				if (getUI() == null || getUI().isDetached()) {
					return;
				}

				// The group-type 1 toast appears only when the response succeeded. The
				// follow-success callback and the follow chat message below run whenever the UI is
				// still attached, even if isSuccess() is false.
				if (responseJoinGroupMsgData.isSuccess()) {
					DataJoinGroupMsg data = responseJoinGroupMsgData.getData();
					if (data != null && data.getGroupType() == 1) {
						String toastMessage = data.getToastMessage();
						if (!TextUtils.isEmpty(toastMessage)) {
							ToastUtils.show(toastMessage);
						}
					}

				}

				getUI().onFollowSucceeded();
				String message = LiveRoomMessageFactory.buildFollowHostJson(dataLiveRoomInfo == null ? 0L : dataLiveRoomInfo.getRoomId(), getUI().getNextBubbleId());
				// Message type 3 carries the follow-host bubble; getNextBubbleId comes from the
				// UI, so the UI must still be attached here.
				sendCustomMessage(3, message);
				if(mFollow){
					OpenPushSettingDialogActivity.checkAndShow(getContext());
				}
			}
		});
	}




	// 点击图片
	public void onClickImage() {
		// Clearing this per-user flag stops the picture prompt for the current account.
		PrefsHelper.putValue(getContext(),
				AppConstants.showSelectPicPromptHostFlag + ServiceLocator.getInstance().getAccountService().getUid(),
				false);

		EventTracker.recordEvent(getContext(), "click_liveroom_pictrue");

		LiveRoomModel liveRoomModel = LiveRoomModel.getInstance();
		// The model singleton keeps this presenter as its listener after the call.
		liveRoomModel.setRoomListener((LiveRoomListener) this);
		liveRoomModel.loadRoomPicAndVideo(dataLiveRoomInfo.getUid(), dataLiveRoomInfo.getRoomId(), "Android_RoomFragment");
	}

	/**
	 * Checks the follow status of the live room anchor.
	 *
	 * @param anchorId           to Anchor user id
	 */
	public void checkIsFollow(long anchorId) {
		long from = ServiceLocator.getInstance().getAccountService().getUid();
		// Viewing your own room counts as followed, with no network call.
		if (from == anchorId) {
			getUI().onFollowStatusChanged(true);
			followAnchorStatus = 1;
			return;
		}
		ApiRequests.getInstance().getRelation(from, anchorId, "Android_RoomFragment", new ResponseCallback() {
			@Override
			public void completed(Object obj) {
				handleRelationResult((ResponseRelation) obj);
			}

			@Override
			public void failure(Throwable e) {
				if (getUI() == null || getUI().isDetached()) {
					return;
				}
				getUI().onFollowStatusChanged(false);
				followAnchorStatus = 0;
			}

			public void handleRelationResult(ResponseRelation responseRelation) {
				if (getUI() == null || getUI().isDetached() || responseRelation == null) {
					return;
				}
				if (responseRelation.isSuccess()) {
					DataRelation dataRelation = responseRelation.getData();
					// followAnchorStatus is 1 when followed and 0 otherwise. A response without
					// success leaves both the field and the UI unchanged.
					followAnchorStatus = (dataRelation != null && dataRelation.isFollow()) ? 1 : 0;
					getUI().onFollowStatusChanged(dataRelation != null && dataRelation.isFollow());
				}

			}

		});
	}

	public void getUserInfo(long uid) {
		ApiRequests.getInstance().getUserInfo(uid, "Android_RoomFragment", new ResponseCallback() {
			@Override
			public void completed(Object obj) {
				handleUserInfoResult((ResponseUser) obj);
			}

			@Override
			public void failure(Throwable e) {

			}

			public void handleUserInfoResult(ResponseUser responseUser) {
				if (getUI() == null || getUI().isDetached()) {
					return;
				}
				if(responseUser!=null){
					if (responseUser.isSuccess()) {
						DataLogin dataLogin = responseUser.getData();
						getUI().bindHostUserInfo(dataLogin);
					}
				}

			}

		});
	}


	public void emptyTopicTitleAndId() {
		mCurrentMcTopic = null;
	}

	public DataMcTopicSingleItem getCurrentMcTopic() {
		return mCurrentMcTopic;
	}

	public void onClickMcChangeTopic() {
		showMcTopicDialog();
	}

	public void onClickMcChangePerson() {
		// One on-mic user: confirm a hang-up of that user, keeping the id in mMcChangePersonOld.
		// Two or three users: changing is disabled. Other counts do nothing. The id must parse as
		// a long, or parseLong throws.
		List<String> currentMcIds = getCurrentOnMicIds();
		if (currentMcIds != null) {
			if (currentMcIds.size() == 1) {

				DataRequestMicItemBean.DataBean micItemBean = new DataRequestMicItemBean.DataBean();
				mMcChangePersonOld = Long.parseLong(currentMcIds.get(0));
				micItemBean.setId(mMcChangePersonOld);
				onClickRequestMicListHangUpOneHost(micItemBean);
			} else if (currentMcIds.size() == 2) {
				getUI().setMicChangeEnabled(false);
			} else if (currentMcIds.size() == 3) {
				getUI().setMicChangeEnabled(false);
			}
		}
	}

	public void onClickMcHost() {
		// The button is re-enabled before the checks, so any early return below still leaves it
		// usable.
		getUI().setMcHostEnabled(true);
		// Host checks run in order: not living, PC room, OBS video room, mic switch closed. The
		// first match shows its toast and stops.
		if (isHost && !RoomFragment.isLiving) {
			ToastUtils.show(ResourceUtils.getString(R.string.toast_click_mc_not_living));
			return;
		}
		if (isHost && LiveSdkDelegate.getInstance().isPCRoomType()) {
			ToastUtils.show(getString(R.string.toast_click_mc_with_pc));
			return;
		}
		if (isHost && LiveSdkDelegate.getInstance().isOBSVideoRoomType()) {
			ToastUtils.show(getString(R.string.toast_click_mc_with_mic_not_open));
			return;
		}
		if (isHost && !isMicSwitchOpen) {
			ToastUtils.show(getString(R.string.toast_click_mc_with_mic_not_open));
			return;
		}
		// Any paid minimum blocks the topic flow for both host and viewer.
		if (micMinAmount > 0) {
			ToastUtils.show(getString(R.string.toast_click_mc_with_pay));
			return;
		}
		// The topic list query is asynchronous, so the dialog may open before the list has loaded.
		if (mDataMcTopicList == null) {
			queryMcTopicList();
		}
		// The intro dialog is shown once per account; showMcIntroDialog clears the flag as soon as
		// it is displayed, not when it is confirmed.
		boolean showTip = (Boolean) PrefsHelper.getValue(getContext(),
				AppConstants.showMcPromptDialogHostFlag + ServiceLocator.getInstance().getAccountService().getUid(),
				true);
		if (showTip) {
			showMcIntroDialog();
		} else {
			showMcTopicDialog();
		}
	}

	private void showMcIntroDialog() {
		CommonDialog dialog = new CommonDialog(getContext());
		dialog.setTitle(getString(R.string.dialog_mc_introduction_title))
				.setMessage(getString(R.string.dialog_mc_introduction_content))
				.setConfirmText(getString(R.string.known))
				.setSingleButton()
				.setConfirmClickListener(new CommonDialog.ConfirmClickListener() {
					@Override
					public void onConfirmClick(View v) {
						AppLog.logLiveCommon("LiveRoomPresenter", "点知道了");
						showMcTopicDialog();
					}
				}).show();

		PrefsHelper.putValue(getContext(),
				AppConstants.showMcPromptDialogHostFlag + ServiceLocator.getInstance().getAccountService().getUid(),
				false);
	}

	private void showMcTopicDialog() {
		final McTopicSelectDialog dialog = new McTopicSelectDialog(getContext());
		dialog.showTopics(mDataMcTopicList, mCurrentMcTopic);
		dialog.setConfirmText(getString(R.string.confirm_selecte));
		dialog.setListener(new McTopicSelectDialog.TopicSelectListener() {
			@Override
			public void onConfirm(View v, DataMcTopicSingleItem dataMcTopicSingleItem) {
				AppLog.logLiveCommon("LiveRoomPresenter", "点选好了");
				mCurrentMcTopic = dataMcTopicSingleItem;
				dialog.dismiss();
				// When users are already on mic the list is appended to; otherwise the topic
				// change starts from the selected topic.
				if (mCurrentOnMicBeans != null && mCurrentOnMicBeans.size() > 0) {
					getUI().appendMicList(getCurrentOnMicBeans());
				} else {
					mcTopicChangeFromSelected();
				}
				// A topic with id 0 is not sent.
				if (mCurrentMcTopic != null && mCurrentMcTopic.getId() != 0) {
					ApiRequests.getInstance().removeItem(mCurrentMcTopic.getId(), "Android_RoomFragment", null);
				}
			}
		});
		dialog.show();
	}

	private void showMcInviteDialog() {
		final CommonDialog dialog = new CommonDialog(getContext());
		dialog.setTitle(getString(R.string.live_connect_microphone_text));
		dialog.setMessage(getString(R.string.dialog_mc_confirm_content));
		dialog.setMessageColor(AppManager.getInstance().getContext().getResources().getColor(R.color.color_2b2727));
		dialog.setConfirmText(getString(R.string.dialog_mc_host_send_conn));
		dialog.setConfirmClickListener(new CommonDialog.ConfirmClickListener() {
			@Override
			public void onConfirmClick(View v) {
				AppLog.logLiveCommon("LiveRoomPresenter", "点发起连线");
				if (mCurrentOnMicBeans != null && mCurrentOnMicBeans.size() > 0) {
					getUI().appendMicList(getCurrentOnMicBeans());
				} else {
					mcTopicChangeFromInvite();
				}
				dialog.dismiss();
			}
		});
		dialog.show();
	}


	private void showMcAcceptDialog(String message) {
		// No accept dialog is shown in full-screen mode, so the invite is dropped.
		if (!getUI().isFullScreenMode()) {
			// A dialog that is already showing only gets its message updated, so repeated invites
			// do not stack dialogs.
			if (mcTopicAcceptDialog != null && mcTopicAcceptDialog.isShowing()) {
				mcTopicAcceptDialog.setMessage(message);
			} else {
				mcTopicAcceptDialog = new McTopicAcceptDialog(getContext());
				mcTopicAcceptDialog.setMessage(message);
				mcTopicAcceptDialog.setListener(new McTopicAcceptDialog.AcceptListener() {
					@Override
					public void onConfirm(View v) {
						AppLog.logLiveCommon("LiveRoomPresenter", "点接受连线");
						// Accepts only after the auth check passes; otherwise the dialog stays
						// open.
						if (PrivilegeUtils.requireAuth(getContext(), "Android_RoomFragment")) {
							mcTopicAccept();
							mcTopicAcceptDialog.dismiss();
						}
					}
				});
				mcTopicAcceptDialog.show();
			}
		}
	}

    private void showOrDismissOrUpdateMcCancelDialog(boolean show, boolean noResponse) {
        if (show) {
            // Polling starts before the dialog is built, so the countdown and the first lookup are
            // already running when the dialog appears.
            startMcChangePolling();
            mcTopicCancelDialog = new McTopicCancelDialog(getContext());
            mcTopicCancelDialog.setListener(new McTopicCancelDialog.CancelListener() {
                @Override
                public void onConfirm(View view) {
                    ToastUtils.showToast(getString(R.string.toast_mc_cancel_polling));
                    // A manual cancel stops polling, which also clears message 106 and resets the
                    // countdown to 0.
                    stopMcChangePolling();
                    mcTopicCancelDialog.dismiss();
                }
            });
            mcTopicCancelDialog.show();
        } else {
            // Once the countdown has run out (or a user was found and the time was set to 0),
            // polling stops and the dialog closes; otherwise only the shown time is refreshed.
            if (mMcCancelTime <= 0) {
                stopMcChangePolling();
                if (null != mcTopicCancelDialog && mcTopicCancelDialog.isShowing()) {
                    // The no-response toast and the share only happen when the countdown expired
                    // while the dialog was still open, not when a user was matched.
                    if (noResponse) {
                        ToastUtils.showToast(getString(R.string.toast_mc_no_one_response));
                        shareLiveRoom(false);
                    }
                    mcTopicCancelDialog.dismiss();
                }
            } else if (null != mcTopicCancelDialog && mcTopicCancelDialog.isShowing()) {
                mcTopicCancelDialog.setTime(mMcCancelTime);
            }
        }
    }

    public void queryMcTopicList() {
        ApiRequests.getInstance().mcTopicList("Android_RoomFragment", new ResponseCallback() {
            public void handleMcTopicList(ResponseMcTopicList responseMcTopicList) {
                if (getUI() == null ||
                        ((LiveRoomView) getUI()).isDetached() ||
                        responseMcTopicList == null ||
                        !responseMcTopicList.isSuccess()) {
                    return;
                }
                mDataMcTopicList = responseMcTopicList.getData();
            }

            @Override
            public void completed(Object t) {
                handleMcTopicList((ResponseMcTopicList) t);
            }

            @Override
            public void failure(Throwable throwable) {

            }
        });
    }

    public void mcTopicInvite() {
        // When there is no current topic, or its title is blank, the default topic text is sent,
        // and the id stays at 0.
        String answer = "";
        long id = 0;
        if (null != mCurrentMcTopic) {
            answer = mCurrentMcTopic.getTitle();
            id = mCurrentMcTopic.getId();
        }
        if (StringUtils.isBlank(answer)) {
            answer = getString(R.string.dialog_mc_topic_default_content);
        }
        AppLog.logLiveCommon("LiveRoomPresenter", "发起连线调invite接口" + answer + id);
        ApiRequests.getInstance().inviteMcTopic(dataLiveRoomInfo.getRoomId(), id, answer, "Android_RoomFragment", new ResponseCallback() {
            public void handleNoData(ResponseNoData responseNoData) {
            }

            @Override
            public void completed(Object t) {
                handleNoData((ResponseNoData) t);
            }

            @Override
            public void failure(Throwable throwable) {

            }
        });
    }

    public void mcTopicAccept() {
        ApiRequests.getInstance().fetchItemById(dataLiveRoomInfo.getRoomId(), "Android_RoomFragment", new ResponseCallback() {
            public void handleNoData(ResponseNoData responseNoData) {
                onClickRequestMicListRequestSuccessViewer(null);
                ToastUtils.showToast(getString(R.string.toast_mc_click_accept));
            }

            @Override
            public void completed(Object t) {
                handleNoData((ResponseNoData) t);
            }

            @Override
            public void failure(Throwable throwable) {

            }
        });
    }

    public void mcTopicChangePolling() {
        ApiRequests.getInstance().fetchUser(dataLiveRoomInfo.getRoomId(), "Android_RoomFragment", new ResponseCallback() {
            public void handleUser(ResponseUser responseUser) {
                if (null != responseUser && responseUser.isSuccess() && null != responseUser.getData()) {
                    DataLogin dataLogin = responseUser.getData();
                    // isStartMcPolling is checked again here, because a response can arrive after
                    // polling was stopped; a late match must not connect anyone.
                    if (isStartMcPolling) {
                        AppLog.logLiveCommon("LiveRoomPresenter", "显示取消连线弹框时，mc换人接口查到人了 " + dataLogin.getNickname());
                        ToastUtils.showToast(getString(R.string.toast_mc_get_one_from_polling));
                        // The countdown is set to 0 before the hide call so that it takes the
                        // stop-and-dismiss branch instead of just updating the time.
                        mMcCancelTime = 0;
                        showOrDismissOrUpdateMcCancelDialog(false, false);

                        DataRequestMicItemBean.DataBean dataBean = new DataRequestMicItemBean.DataBean();
                        dataBean.setId(dataLogin.getUid());
                        dataBean.setNickname(dataLogin.getNickname());
                        onClickRequestMicListConnectOneHost(dataBean);
                    }
                } else {
                    // With no user found, the lookup is retried every 1000 ms for as long as the
                    // polling flag stays set; stopMcChangePolling ends this loop.
                    if (isStartMcPolling) {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mcTopicChangePolling();
                            }
                        }, 1000);
                    }
                }
            }

            @Override
            public void completed(Object t) {
                handleUser((ResponseUser) t);
            }

            @Override
            public void failure(Throwable throwable) {
                // A failed request is retried in the same way as an empty result, so a network
                // error does not end polling before the countdown does.
                if (isStartMcPolling) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mcTopicChangePolling();
                        }
                    }, 1000);
                }
            }
        });
    }

    public void mcTopicChangeFromSelected() {
        ApiRequests.getInstance().fetchUser(dataLiveRoomInfo.getRoomId(), "Android_RoomFragment", new ResponseCallback() {
            public void handleUser(ResponseUser responseUser) {
                if (null != responseUser && responseUser.isSuccess() && null != responseUser.getData()) {
                    DataLogin dataLogin = responseUser.getData();
                    AppLog.logLiveCommon("LiveRoomPresenter", "点选好了，mc换人接口查到人了 " + dataLogin.getNickname());
                    ToastUtils.showToast(getString(R.string.toast_mc_get_one_from_polling));
                    mMcCancelTime = 0;
                    showOrDismissOrUpdateMcCancelDialog(false, false);

                    DataRequestMicItemBean.DataBean dataBean = new DataRequestMicItemBean.DataBean();
                    dataBean.setId(dataLogin.getUid());
                    dataBean.setNickname(dataLogin.getNickname());
                    onClickRequestMicListConnectOneHost(dataBean);
                } else {
                    // With no user found, the invite dialog is shown instead of starting a poll.
                    showMcInviteDialog();
                }
            }

            @Override
            public void completed(Object t) {
                handleUser((ResponseUser) t);
            }

            @Override
            public void failure(Throwable throwable) {

            }
        });
    }

    public void mcTopicChangeFromInvite() {
        ApiRequests.getInstance().fetchUser(dataLiveRoomInfo.getRoomId(), "Android_RoomFragment", new ResponseCallback() {
            public void handleUser(ResponseUser responseUser) {
                if (null != responseUser && responseUser.isSuccess() && null != responseUser.getData()) {
                    DataLogin dataLogin = responseUser.getData();
                    AppLog.logLiveCommon("LiveRoomPresenter", "点发起连线，mc换人接口查到人了 " + dataLogin.getNickname());
                    ToastUtils.showToast(getString(R.string.toast_mc_get_one_from_polling));
                    mMcCancelTime = 0;
                    showOrDismissOrUpdateMcCancelDialog(false, false);

                    DataRequestMicItemBean.DataBean dataBean = new DataRequestMicItemBean.DataBean();
                    dataBean.setId(dataLogin.getUid());
                    dataBean.setNickname(dataLogin.getNickname());
                    onClickRequestMicListConnectOneHost(dataBean);
                } else {
                    // With no user found, the invite is sent first and then the cancel dialog
                    // opens, which starts polling for someone who accepts.
                    mcTopicInvite();
                    showOrDismissOrUpdateMcCancelDialog(true, false);
                }
            }

            @Override
            public void completed(Object t) {
                handleUser((ResponseUser) t);
            }

            @Override
            public void failure(Throwable throwable) {

            }
        });
    }

    @Deprecated
    public void mcTopicChangeFromHangUp() {
        ApiRequests.getInstance().fetchUser(dataLiveRoomInfo.getRoomId(), "Android_RoomFragment", new ResponseCallback() {
            public void handleUser(ResponseUser responseUser) {
                if (null != responseUser && responseUser.isSuccess() && null != responseUser.getData()) {
                    DataLogin dataLogin = responseUser.getData();
                    AppLog.logLiveCommon("LiveRoomPresenter", "点换人，挂老人后，mc换人接口查到人了 " + dataLogin.getNickname());
                    ToastUtils.showToast(getString(R.string.toast_mc_change_one));
                    mMcCancelTime = 0;
                    showOrDismissOrUpdateMcCancelDialog(false, false);

                    DataRequestMicItemBean.DataBean dataBean = new DataRequestMicItemBean.DataBean();
                    dataBean.setId(dataLogin.getUid());
                    dataBean.setNickname(dataLogin.getNickname());
                    onClickRequestMicListConnectOneHost(dataBean);
                } else {
                    showMcInviteDialog();
                }
            }

            @Override
            public void completed(Object t) {
                handleUser((ResponseUser) t);
            }

            @Override
            public void failure(Throwable throwable) {

            }
        });
    }

    /**
     * 定时轮询换人接口
     */
    private void startMcChangePolling() {
        AppLog.logLiveCommon("LiveRoomPresenter", "开始轮询mc换人接口");
        isStartMcPolling = true;
        // Polling runs for a 30-unit countdown: the 106 message fires every 1000 ms and, while
        // mMcCancelTime stays above 0, the dialog's time is refreshed; at 0 or below the dialog
        // closes and polling stops.
        mMcCancelTime = 30;
        // The first lookup goes out at once; later lookups come from the retry posts in
        // mcTopicChangePolling, not from message 106.
        mcTopicChangePolling();

        if (null != mHandler) {
            // Clear any pending 106 first, so that restarting polling while a countdown runs
            // leaves only one countdown tick queued.
            mHandler.removeMessages(106);
            mHandler.sendEmptyMessageDelayed(106, 1000);
        }
    }

    private void stopMcChangePolling() {
        AppLog.logLiveCommon("LiveRoomPresenter", "停止轮询mc换人接口");
        isStartMcPolling = false;
        if (null != mHandler) {
            mHandler.removeMessages(106);
        }
        mMcCancelTime = 0;
    }

    /**
     * 是否可以开播：免费、立即开播，或已到开始时间前10分钟内
     */
    private boolean isTimeForStart() {
        // A free room (price of 0 or less) can always start at any time.
        if (dataLiveRoomInfo.getPrice() <= 0) {
            return true;
        }
        if (dataLiveRoomInfo.isImmeStart()) {
            return true;
        }
        final long currentTime = TimeUtils.getCurrentMillis();
        // Starting is allowed from 10 minutes (600 * 1000 ms) before the scheduled start. For
        // example, with a start time of T it becomes true when the current time is later than T -
        // 600000.
        return currentTime + 600 * 1000 - dataLiveRoomInfo.getLiveStartTime() > 0;
    }

    /**
     * start live
     * 立即开播
     */
    public void onHostClickStartLive() {
        if (!isHost) {
            return;
        }
        if (!isTimeForStart()) {
            return;
        }
        ApiRequests.getInstance().getLiveRoomInfoByRoomId(dataLiveRoomInfo.getRoomId(), "Android_RoomFragment", new ResponseCallback() {
            public void handleLiveRoomInfo(ResponseLiveRoomInfo info) {
                // mHandler being non-null is required, because message 100 is removed from it
                // further down.
                if (info != null && info.isSuccess() && info.getData() != null && mHandler != null) {
                    // The UI can be destroyed while the request is in flight, so no view updates
                    // are made after that.
                    if (getUI().isDestoryed()) {
                        return;
                    }
                    // The fresh room info replaces the shared static copy, and it is marked as an
                    // immediate start so that isTimeForStart passes from now on.
                    dataLiveRoomInfo = info.getData();
                    dataLiveRoomInfo.setImmeStart(true);
                    getUI().setRoomInfo(dataLiveRoomInfo);
                    getUI().refreshRoomInfo();
                    // The SDK gets the new room info before onSdkRoomInfoSet is called, and both
                    // happen before the live start steps below.
                    LiveSdkDelegate.getInstance().setDataLiveRoomInfo(dataLiveRoomInfo, false);
                    getUI().bindRoomInfo();

                    isPreviewStatus = true;
                    EventTracker.onEvent(getContext(), "click_liveroom_start");
                    getUI().updatePreviewState(false);
                    AppLog.logLiveCommon("LiveRoomPresenter", "十分钟内点击开始, isSyncWeibo:" + isSyncWeibo);
                    // Message 100 is removed before the room goes live, so a pending message 100
                    // cannot fire after the live start.
                    mHandler.removeMessages(100);
                    updateLiveRoom();
                    getUI().onHostStartedLive();
                    getUI().onLiveStartFinished();
                }
            }

            @Override
            public void completed(Object t) {
                handleLiveRoomInfo((ResponseLiveRoomInfo) t);
            }

            @Override
            public void failure(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }

    public void updateBg() {
        if (dataLiveRoomInfo == null) {
            return;
        }
        ApiRequests.getInstance().getLiveRoomInfoByRoomId(dataLiveRoomInfo.getRoomId(), "Android_RoomFragment", new ResponseCallback() {
            public void handleLiveRoomInfo(ResponseLiveRoomInfo info) {
                if (info != null && info.isSuccess() && info.getData() != null && mHandler != null) {
                    if (getUI().isDestoryed()) {
                        return;
                    }
                    dataLiveRoomInfo = info.getData();
                    getUI().setRoomInfo(dataLiveRoomInfo);
                    getUI().setBackgroundImage(dataLiveRoomInfo.getDefaultBackgroundPicUrl());
                }
            }

            @Override
            public void completed(Object t) {
                handleLiveRoomInfo((ResponseLiveRoomInfo) t);
            }

            @Override
            public void failure(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }

    /**
     * 开播：显示倒计时或进入音视频房间，并开始轮询
     */
    private void updateLiveRoom() {
        AppLog.logLiveCommon("LiveRoomPresenter", "updateLiveRoom");
        RoomFragment.isLiving = true;
        getUI().showPreviewLayout(false);
        // shouldCountDown is a one-time flag: it is cleared on use, so only the first start shows
        // the countdown, and every later call enters the AV room directly.
        if (LiveStreamingActivity.shouldCountDown) {
            AppLog.logLiveCommon("LiveRoomPresenter", "显示倒计时");
            LiveStreamingActivity.shouldCountDown = false;
            getUI().showCountDown();
        } else {
            AppLog.logLiveCommon("LiveRoomPresenter", "不显示倒计时，enterAvRoom");
            enterAvRoom(dataLiveRoomInfo.getRoomId(), true, dataLiveRoomInfo.getPushFlow());
        }
        rollPolling();
    }

    /**
     * 房主取消预告
     *
     * @param roomId live room id
     * @param price  直播价格
     */
    public void onClickCancelLive(final long roomId, final double price) {
        EventTracker.onEvent(getContext(), "click_liveroom_deletepreview");
        int strId = R.string.live_tv_confirm_delete_live;
        // A paid room in a paid category is deleted at once, without the confirmation dialog.
        if (price > 0) {
            strId = R.string.confirm_delete_pay_room;
            if (dataLiveRoomInfo.getCategoryInfo() != null && dataLiveRoomInfo.getCategoryInfo().getPrice() > 0) {
                deleteRoomForServer(roomId, null, price);
                return;
            }
        }

        final CommonDialog dialog = new CommonDialog(getContext());
        dialog.init().setMessage(strId).setConfirmText(R.string.common_confirm).setCancelText(R.string.common_cancel).setConfirmListener(new CommonDialog.ConfirmClickListener() {
            @Override
            public void onConfirmClick(View v) {
                EventTracker.onEvent(getContext(), "click_liveroom_confirmdeletepreview");
                deleteRoomForServer(roomId, dialog, price);
            }
        }).setCancelListener(new CommonDialog.OnCancelClickListener() {
            @Override
            public void onCancelClickListener(View view) {
                EventTracker.onEvent(getContext(), "click_liveroom_cancledeletepreview");
            }
        }).show();
    }

    public void deleteRoomForServer(long roomId, final CommonDialog dialog, final double price) {
        ApiRequests.getInstance().reportLive(roomId, "Android_RoomFragment", new ResponseCallback() {
            public void handleExitResult(ResponseNoData exitResult) {
                // The dialog is dismissed only while the view is still attached; once the view has
                // detached, the result is ignored.
                if (getUI() == null || getUI().isDetached()) {
                    return;
                }
                if (null != dialog && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (dataLiveRoomInfo == null) {
                    return;
                }
                // The banner info is queried again only after a paid room is deleted, and only
                // while room info still exists.
                if (price > 0) {
                    queryRestRoomBannerInfo();
                }
            }

            @Override
            public void completed(Object t) {
                handleExitResult((ResponseNoData) t);
            }

            @Override
            public void failure(Throwable throwable) {
                if (getUI() == null || getUI().isDetached()) {
                    return;
                }
                if (null != dialog && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    public void getMemberDetailInfoOnSuccess(int memberType) {
        if (getUI() == null || getUI().isDetached()) {
            return;
        }
        getUI().onMemberDetailInfoSuccess(memberType);
    }

    /**
     * 显示直播间介绍
     */
    public void onClickShowRoomDesc() {
        EventTracker.onEvent(getContext(), "click_liveroom_showintro");
        if (getUI() instanceof RoomFragment) {
            // The cast assumes that the context of a RoomFragment is a LiveStreamingActivity.
            FragmentManager fragmentManager = ((LiveStreamingActivity) getContext()).getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            Fragment prevFragment = fragmentManager.findFragmentByTag("live_room_des_fragment_tag");
            // Any earlier description fragment found by its tag is handled in the same
            // transaction, before the new fragment is added under that tag, so only one
            // description fragment carries it.
            if (prevFragment != null) {
                ft.remove(prevFragment);
            }
            RoomDesFragment roomDesFragment = new RoomDesFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("isHost", isHost);
            bundle.putString("request_page_from", "LiveStreamingActivity");
            bundle.putSerializable("data_live_room_info", dataLiveRoomInfo);
            roomDesFragment.setClickInterceptor(new RoomDesFragment.ClickInterceptor() {
                @Override
                public boolean isPayDialogNeeded() {
                    // Payment is needed only while the user is on the mic; in that case the
                    // hang-up-and-exit dialog is shown.
                    return isMySelfOnMic();
                }

                @Override
                public void showPayDialog() {
                    showHangUpAndExitDialogViewer(false, -1);
                }

                @Override
                public boolean isLoginRequired() {
                    // Login is required only while a mic request is pending; in that case the
                    // cancel-mic dialog is shown.
                    return isInRequest();
                }

                @Override
                public void showLoginDialog() {
                    showJumpOutCancelMicDialog(-1);
                }
            });
            roomDesFragment.setArguments(bundle);
            ft.add(roomDesFragment, "live_room_des_fragment_tag");
            ft.commitAllowingStateLoss();
        }
    }

    private ImageUploadTask.UploadListener uploadImagesTaskChangeListen;

    /**
     * Builds an OSS client from the temporary credentials in info and uploads every path under the
     * current uid and room. An empty or null list returns before info or dataLiveRoomInfo is
     * touched.
     */
    public void onImageCallBack(ArrayList<String> imagePaths, DataUploadInfo info) {
        if (imagePaths == null || imagePaths.size() <= 0) {
            return;
        }
        AppLog.logLiveMessageDetail("onImageCallBack", imagePaths.toString());

        OssManager mOssManager = new OssManager(
                info.getAccessKeyId(), info.getAccessKeySecret(), info.getSecurityToken());
        ImageUploadTask imageUploadTask = new ImageUploadTask(
                mOssManager,
                info.getBucketName(),
                ServiceLocator.getInstance().getAccountService().getUid(),
                dataLiveRoomInfo.getRoomId(),
                uploadImagesTaskChangeListen,
                getUI().getUploadContext());
        imageUploadTask.setExtraInfo("Android_RoomFragment");
        imageUploadTask.startUpload(imagePaths);

        //打点
        NetEventTracker.trackEvent("LiveRoom upload pic", "img-store.example");

    }

    /**
     * Non-hosts get an uploading toast straight away. With compress set, the upload starts only
     * after compression finishes and runs on the compressed file paths, not the originals.
     */
    public void queryUploadInfo(final ArrayList<String> imagePaths, boolean compress) {
        if (!isHost) {
            ToastUtils.showToast(getString(R.string.toast_pic_uploading));
        }

        if (compress) {
            final ImageCompressManager compressManager = ImageCompressManager.getInstance();
            compressManager.setCallback(new ImageCompressManager.CompressCallback() {
                @Override
                public void onComplete() {
                    // The compress callback can arrive after the view is gone. It is handled only
                    // while the view is attached, and the callback is cleared on the shared
                    // ImageCompressManager singleton so a later compression run does not call back
                    // into this presenter.
                    if (getUI() != null && !getUI().isDetached()) {
                        compressManager.setCallback(null);
                        ArrayList<String> compressFiles = ImageCompressManager.getInstance().getCompressResults(imagePaths);
                        onImageCallBack(compressFiles);
                    }
                }
            });
            compressManager.compressImages(imagePaths);
        } else {
            onImageCallBack(imagePaths);
        }


    }

    /**
     * Reuses the upload credentials cached on the view while their token is still valid. Otherwise
     * it fetches new ones, saves them on the view and then uploads, so a fresh fetch happens only
     * when the cache is missing or expired.
     */
    private void onImageCallBack(ArrayList<String> imagePaths) {
        getUI().prepareUpload();
        DataUploadInfo info = getUI().getUploadInfo();
        if (info != null && !info.isTokenExpired()) {
            onImageCallBack(imagePaths, info);
        } else {
            ApiRequests.getInstance()
                .getUploadInfo(
                    2,
                    "Android_RoomFragment",
                    new ResponseCallback() {
                        @Override
                        public void completed(Object promise) {
                            onUploadInfoResponse((ResponseUploadInfo) promise);
                        }

                        @Override
                        public void failure(Throwable cause) {
                            if (getUI() != null && !getUI().isDetached()) {
                                getUI().showUploadError();
                            }
                        }

                        public void onUploadInfoResponse(ResponseUploadInfo response) {
                            // The response is used only while the view is attached. A null
                            // response leaves the cached upload info unchanged and shows the
                            // upload error.
                            if (getUI() != null && !getUI().isDetached()) {
                                if (response != null) {
                                    DataUploadInfo info = response.getData();
                                    getUI().setUploadInfo(info);
                                    onImageCallBack(imagePaths, info);
                                } else {
                                    getUI().showUploadError();
                                }
                            } else {
                                getUI().showUploadError();
                            }
                        }
                    });
        }
    }



    @Override
    public void onGetPicAndShortVideoListSuccess() {
        getUI().showImageListFragment();
    }


    @Override
    public void onOutLinkUploadSuccess(DataRoomPicAndVideo item) {
        // Upload callbacks can arrive after the view has been detached, so each one checks for
        // that first and then updates the image and video list only if that fragment exists.
        if (getUI() == null || getUI().isDetached()) {
            return;
        }
        ImageAndVideoFragment fragment = getUI().getImageListFragment();
        if (fragment != null) {
            fragment.addUserPic(item);
            // Progress 100 marks the upload as finished, and onUploadVideoFail sets -1 to mark a
            // failure.
            fragment.updateUploadProgress(100);
        }
    }

    @Override
    public void onLocalVideoUploadSuccess(DataRoomPicAndVideo item) {
        if (getUI() == null || getUI().isDetached()) {
            return;
        }
        ImageAndVideoFragment fragment = getUI().getImageListFragment();
        if (fragment != null) {
            fragment.addUserPic(item);
            fragment.updateUploadProgress(100);
        }
    }

    @Override
    public void onPiaVideoUploadSuccess(List<DataRoomPicAndVideo> items) {
        if (getUI() == null || getUI().isDetached()) {
            return;
        }

        ImageAndVideoFragment fragment = getUI().getImageListFragment();
        if (fragment != null) {
            fragment.addUserPics(items);
            fragment.updateUploadProgress(100);
        }
    }

    @Override
    public void onUploadVideoFail(int faliedCount) {
        if (getUI() == null || getUI().isDetached()) {
            return;
        }
        getUI().showToast(R.string.one_video_upload_fail);
        ImageAndVideoFragment fragment = getUI().getImageListFragment();
        if (fragment != null) {
            fragment.updateUploadProgress(-1);
        }

    }

    @Override
    public void uploadImage(boolean isPIA, int msgIdentify) {
        getUI().startImageUpload(isPIA, msgIdentify);
    }

    @Override
    public void showCameraAction() {
        getUI().openCamera();
    }


    @Override
    public void playShortVideoInLive(final DataRoomPicAndVideo item) {
        // Question mode and pia rooms reject short-video playback before any state changes, so
        // currentPlayVideo and the media panel stay as they were.
        if (getUI().isQuestionMode()) {
            ToastUtils.showToast(getString(R.string.question_mode_unsupport_video));
            return;
        }

        if(getUI().isPiaLive()){
            ToastUtils.showToast(getString(R.string.live_pia_not_support));
            return;
        }
        // The start time is taken before the status check, so the value logged on a failed play
        // measures from the moment of the click.
        playShortVideoTb = System.currentTimeMillis();
        if (dataLiveRoomInfo != null && dataLiveRoomInfo.getStatus() == 1) {
            //未开播状态点击播放视频
            getUI().showToast(getString(R.string.cannot_play_video_before_startlive));
            return;
        }
        getUI().hideMediaPanel();
        String videoName = item.getFileName();
        currentPlayVideo = item;
        // Only a result code of 0 from playShortVideo shows the image list. Any other code is
        // logged together with that code and "-play failed".
        int playingIndex = RoomPicAndVideoManager.getInstance().playShortVideo(videoName);
        if (playingIndex == 0) {
            getUI().showFragmentByTag("image_list_fragment");
        } else {
            LogReportManager.getInstance().addLog(LogEventFactory.showSmallVideoEvent(playShortVideoTb, System.currentTimeMillis(), String.valueOf(dataLiveRoomInfo.getRoomId()), playingIndex + "" + "-play failed"));
        }
    }


    @Override
    public void onUploadVideoProgressChanged(int count) {
        if (getUI() == null || getUI().isDetached()) {
            return;
        }
        ImageAndVideoFragment fragment = getUI().getImageListFragment();
        if (fragment != null) {
            fragment.updateUploadProgress(count);
        }
    }

    /**
     * The switcher state is recorded even when nobody is on mic. A notice is sent point to point
     * to each on-mic uid only when that list is non-empty and room info exists.
     */
    @Override
    public void onAnchorPicVideoSwitcherChanged(boolean isOpen) {
        isPicVideoSwitcherOpend = isOpen;
        List<String> onMicUids = getCurrentOnMicIds();
        if (onMicUids == null || onMicUids.size() == 0) {
            return;
        }

        if (dataLiveRoomInfo == null) {
            return;
        }

        String str = null;
        // The two branches differ only in the first argument to buildStatusNoticeJson: 1 for open
        // and 0 for close.
        if(isOpen) {
            //打开图片视频区
            str = LiveRoomMessageFactory.buildVideoStatusJson(1, dataLiveRoomInfo.getRoomId());
        }else{
            //关闭图片视频区
            str = LiveRoomMessageFactory.buildVideoStatusJson(0, dataLiveRoomInfo.getRoomId());
        }

        for (String uid : onMicUids) {
            sendCustomMessageC2C(uid, str);
        }
    }

    @Override
    public void onCamearUploadImage(int idx) {
        getUI().notifyCameraUpload(idx);
        getUI().openCamera();
    }

    public void writeImageMsg(String picUrl, DataUIContent uc) {
        // A set isFromLastMsg flag skips exactly one send and is cleared on the way out, so the
        // next call goes through. Every write*Msg method shares this one flag, so whichever runs
        // first uses it up.
        if (isFromLastMsg) {
            isFromLastMsg = false;
            return;
        }
        DataLiveMsgContent content = new DataLiveMsgContent();
        // Keeps only the text after the last "/", so "a/b/c.jpg" becomes "c.jpg"; a URL with no
        // "/" is kept whole because lastIndexOf returns -1 and the substring starts at 0.
        content.picUrl = picUrl.substring(picUrl.lastIndexOf("/") + 1);

        DataLogin user = dataLiveRoomInfo.getUserInfo();
        if (user != null) {
            content.answerHeadUrl = user.getHeadPortraitUrl();
            content.answerNickname = user.getNickname();
            if (!TextUtils.isEmpty(content.answerNickname)) {
                // Double quotes and backslashes in the nickname are each replaced by a space, so
                // "a\"b\\c" becomes "a b c". Both replaceAll calls take regular expressions, so
                // the backslash needs four escapes in Java source to match one character.
                String tempStr = content.answerNickname.replaceAll("\"", " ");
                tempStr = tempStr.replaceAll("\\\\", " ");
                content.answerNickname = tempStr;
            }
        }
        content.setUc(uc);
        ApiRequests.getInstance()
            .sendLiveMsg(dataLiveRoomInfo.getRoomId(),
                1, dataLiveRoomInfo.getActualTime(), content,
                "Android_RoomFragment", new ResponseCallback() {
                    @Override
                    public void completed(Object promise) {
                        onNoDataResponse((ResponseNoData) promise);
                    }

                    public void onNoDataResponse(ResponseNoData response) {

                    }

                    @Override
                    public void failure(Throwable cause) {

                    }
                });
    }

    public void writeQuestionMsg(final DataQuestionBean bean, DataUIContent uc) {
        if (isFromLastMsg) {
            isFromLastMsg = false;
            return;
        }
        DataLiveMsgContent content = new DataLiveMsgContent(bean, dataLiveRoomInfo.getUserInfo().getNickname());
        content.setUc(uc);
        ApiRequests.getInstance().sendLiveMsg(dataLiveRoomInfo.getRoomId(), 2,
            dataLiveRoomInfo.getActualTime(), content, "Android_RoomFragment",
            new ResponseCallback() {
                @Override
                public void completed(Object promise) {
                    onNoDataResponse((ResponseNoData) promise);
                }

                public void onNoDataResponse(ResponseNoData response) {

                }

                @Override
                public void failure(Throwable cause) {

                }
            });
    }

    /**
     * Returns quietly when there is no room info. The pia script is attached only when one is
     * current.
     */
    public void writeMicMsg(List<DataMicBean> dataMicBeans, DataUIContent uc) {
        if (dataLiveRoomInfo == null) {
            return;
        }
        if (isFromLastMsg) {
            isFromLastMsg = false;
            return;
        }
        DataLiveMsgContent content = new DataLiveMsgContent(dataMicBeans, mCurrentMcTopic, dataLiveRoomInfo.getUserInfo().getNickname());
        DataWritePia pia = getCurrentPiaScript();
        if (pia != null) {
            content.setPia(pia);
        }
        content.setUc(uc);
        ApiRequests.getInstance().sendEncodedLiveMsg(dataLiveRoomInfo.getRoomId(), 8,
            dataLiveRoomInfo.getActualTime(), content, "Android_RoomFragment",
            new ResponseCallback() {
                @Override
                public void completed(Object promise) {
                    onNoDataResponse((ResponseNoData) promise);
                }

                public void onNoDataResponse(ResponseNoData response) {

                }

                @Override
                public void failure(Throwable cause) {

                }
            });
    }

    /**
     * This and the other write methods, apart from writeMicMsg and writeShowHeadMsg, read
     * dataLiveRoomInfo without a null check, so room info has to be loaded before they are called.
     */
    public void writeMicAndQuestionMsg(DataMicAndQuestionBean bean, DataUIContent uc) {
        if (isFromLastMsg) {
            isFromLastMsg = false;
            return;
        }
        DataLiveMsgContent content = new DataLiveMsgContent(bean, dataLiveRoomInfo.getUserInfo().getNickname());
        if (uc != null) {
            content.setUc(uc);
        }
        ApiRequests.getInstance().sendEncodedLiveMsg(dataLiveRoomInfo.getRoomId(), 32,
            dataLiveRoomInfo.getActualTime(), content, "Android_RoomFragment",
            new ResponseCallback() {
                @Override
                public void completed(Object promise) {
                    onNoDataResponse((ResponseNoData) promise);
                }

                public void onNoDataResponse(ResponseNoData response) {

                }

                @Override
                public void failure(Throwable cause) {

                }
            });
    }


    public void writeMicAndPicMsg(DataUIContent uc) {
        // Does nothing unless room info exists and at least one user is on mic. The picture name
        // is attached only when the view reports a current image URL.
        if (dataLiveRoomInfo == null || mCurrentOnMicBeans == null || mCurrentOnMicBeans.size() == 0) {
            return;
        }
        if (isFromLastMsg) {
            isFromLastMsg = false;
            return;
        }
        DataLiveMsgContent content = new DataLiveMsgContent(getCurrentOnMicBeans(), mCurrentMcTopic, dataLiveRoomInfo.getUserInfo().getNickname());
        String imageUrl = getUI().getDisplayImageUrl();
        if (imageUrl != null) {
            content.picUrl = imageUrl.substring(imageUrl.lastIndexOf("/") + 1);
        }
        DataLogin user = dataLiveRoomInfo.getUserInfo();
        if (user != null) {
            content.answerHeadUrl = user.getHeadPortraitUrl();
            content.answerNickname = user.getNickname();
            if (!TextUtils.isEmpty(content.answerNickname)) {
                String tempStr = content.answerNickname.replaceAll("\"", " ");
                tempStr = tempStr.replaceAll("\\\\", " ");
                content.answerNickname = tempStr;
            }
        }
        content.setUc(uc);
        ApiRequests.getInstance()
            .sendEncodedLiveMsg(dataLiveRoomInfo.getRoomId(),
                64, dataLiveRoomInfo.getActualTime(), content,
                "Android_RoomFragment", new ResponseCallback() {
                    @Override
                    public void completed(Object promise) {
                        onNoDataResponse((ResponseNoData) promise);
                    }

                    public void onNoDataResponse(ResponseNoData response) {

                    }

                    @Override
                    public void failure(Throwable cause) {

                    }
                });
    }

    public void writeShowHeadMsg(DataUIContent uc) {
        if (dataLiveRoomInfo == null) {
            return;
        }
        if (isFromLastMsg) {
            isFromLastMsg = false;
            return;
        }
        // The question body is the fixed text "content". The real payload is the uc passed in,
        // which is set only when it is not null.
        DataQuestionBean questionBean = new DataQuestionBean();
        questionBean.setContent("content");
        DataLiveMsgContent content = new DataLiveMsgContent(questionBean, dataLiveRoomInfo.getUserInfo().getNickname());
        if (uc != null) {
            content.setUc(uc);
        }

        ApiRequests.getInstance().sendLiveMsg(dataLiveRoomInfo.getRoomId(), 16,
            dataLiveRoomInfo.getActualTime(), content, "Android_RoomFragment",
            new ResponseCallback() {
                @Override
                public void completed(Object promise) {
                    onNoDataResponse((ResponseNoData) promise);
                }

                public void onNoDataResponse(ResponseNoData response) {

                }

                @Override
                public void failure(Throwable cause) {

                }
            });
    }

    public void setImageSuccess(PicVideoUploadListener onUploadListener) {
        mOnSendImageSuccessListener = onUploadListener;
    }


    /**
     * Rejoins only when the SDK has already reported leaving the AV room, by resuming the live
     * timer from the room's start time and refreshing. While still in the room, a reconnect only
     * logs.
     */
    @Override
    public void onConnect(NetworkChangeCallback event) {
        AppLog.logLiveMessageDetail("LiveRoomIM", " 连网" + event.toString());
        if (!isInAvRoom) {
            AppLog.logLiveMessageDetail("LiveRoomIM", " sdk告诉我退出房间了，这里连网 重新进入avroom" + event.toString());
            getUI().resumeLiveTimer(dataLiveRoomInfo.getLiveStartTime(), true);
            getUI().refreshAfterReconnect();
        }
    }

    @Override
    public void onDisConnect() {
        //提示断网
        AppLog.logLiveMessageDetail("TAGIM", " 断网");
        showToast(R.string.publish_live_net_disconnect);
    }


    /**
     * Schedules a replay attempt 3 seconds later through the handler. Without a handler no retry
     * is queued.
     */
    public void sendPlayErrorMsg() {
        AppLog.logIjkVideo("sendPlayErrorMsg");
        if (mHandler == null) {
            return;
        }
        AppLog.logIjkVideo("sendPlayErrorMsg2 play again delay 3s");
        mHandler.sendEmptyMessageDelayed(131, 3 * 1000);
    }

    public void finish() {
        getUI().closeRoom();//关闭房间
    }

    /**
     * A host in a room whose func type is 1 or 6 gets a warning and no question list.
     */
    public void onClickQuestionCtrl(FragmentActivity activity) {
        if (((isHost && dataLiveRoomInfo != null) && (dataLiveRoomInfo.getFuncType() == 1 || dataLiveRoomInfo.getFuncType() == 6))) {
            ToastUtils.showWarningToast(getString(R.string.functype_one_six_host_click_question));
            return;
        }

        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Looks up any existing "question_list" fragment so it can be handled in this same
        // transaction before the new list is added under that tag.
        Fragment fragmentTransaction = fm.findFragmentByTag("question_list");
        if (fragmentTransaction != null) {
            ft.remove(fragmentTransaction);
        }
        QuestionListFragment questionListFragment = new QuestionListFragment();
        // Answering is enabled only when the room status is 4. Everything else the list needs goes
        // in through the argument bundle.
        questionListFragment.setCanAnswer(dataLiveRoomInfo.getStatus() == 4);
        Bundle bundle = new Bundle();
        bundle.putLong("roomId", dataLiveRoomInfo.getRoomId());
        bundle.putInt("roomStatus", dataLiveRoomInfo.getStatus());
        bundle.putBoolean("isHost", isHost);
        bundle.putLong("uid", dataLiveRoomInfo.getUid());
        bundle.putString("roomTitle", dataLiveRoomInfo.getTitle());
        bundle.putLong("room_lowest_price", dataLiveRoomInfo.getQuestionFloorGoldPrice());
        bundle.putInt("room_unanswer_question_num", unanswerQuestionNum);
        bundle.putBoolean("user_be_forbided_comment", isForbidedComment());
        DataLogin userInfo = dataLiveRoomInfo.getUserInfo();
        // The nickname is put in the bundle only when user info exists. The list fragment then
        // finds no "nickName" key for a room without a user.
        if (userInfo != null) {
            bundle.putString("nickName", userInfo.getNickname());
        }
        questionListFragment.setArguments(bundle);

        // This presenter receives onAnswerQuestion, which stores the chosen question for
        // questionEnd.
        questionListFragment.setAnswerListener(this);

        ft.add(questionListFragment, "question_list");
        ft.commitAllowingStateLoss();
        EventTracker.trackEvent(getContext(), "create_question");
    }

    @Override
    public void onAnswerQuestion(DataQuestionBean question) {
        mDataQuestionBean = question;
        getUI().showAnswerQuestion(question);
    }

    /**
     * Deletes the comment behind the question that was last chosen for answering. Nothing happens
     * if no question has been chosen, and the result is ignored.
     */
    private void questionEnd() {
        if (mDataQuestionBean != null) {
            long cid = mDataQuestionBean.getQuestionId();
            ApiRequests.getInstance().deleteComment(cid, "Android_RoomFragment", new ResponseCallback() {
                @Override
                public void completed(Object promise) {
                    onNoDataResponse((ResponseNoData) promise);
                }

                public void onNoDataResponse(ResponseNoData response) {

                }

                @Override
                public void failure(Throwable cause) {

                }
            });
        }
    }

    /**
     * Fetches the room's mic configuration and passes it to updateMicConfig only when the response
     * reports success. Failures are ignored.
     */
    public void getMicHangUpDuration() {
        ApiRequests.getInstance().getMicConfig(dataLiveRoomInfo.getRoomId(), "Android_RoomFragment", new ResponseCallback() {
            @Override
            public void completed(Object promise) {
                onMicConfigResponse((ResponseQueryMicConfig) promise);
            }

            public void onMicConfigResponse(ResponseQueryMicConfig response) {
                if (response != null && response.isSuccess()) {
                    DataQueryMicConfig data = response.getData();

                    updateMicConfig(data);
                }
            }

            @Override
            public void failure(Throwable cause) {

            }
        });
    }
    // 上麦序号
    private int mOnMicRequestSeq = 0;

    // 发送上麦key消息的时间
    private long sendMicKeyIMStartTime = 0;
    private int mHangUpDuration = 0;

    /**
     * 是不是主播
     */
    private boolean isHost = false;

    /**
     * 为true时跳过一次音乐相遇消息的写入
     */
    private boolean isFromLastMsg = false;

    /**
     * The host of a PC-type room skips fetching history and therefore never starts polling from
     * here.
     */
    public void getLatestMsg(long roomId) {
        if (isHost && LiveSdkDelegate.getInstance().isPCRoomType()) {
            return;
        }
        ApiRequests.getInstance()
                .getLiveMsgList(
                        roomId,
                        1147,
                        "Android_RoomFragment",
                        new ResponseCallback<ResponseLiveMsgList>() {
                            @Override
                            public void completed(ResponseLiveMsgList response) {
                                handleLatestMsgList(response);
                            }

                            @Override
                            public void failure(Throwable throwable) {
                                AppLog.logLiveCommonThrowable("LiveRoomPresenter", "", throwable);
                            }

                            private void handleLatestMsgList(ResponseLiveMsgList response) {
                                // Returns before polling starts when the view is gone or there is
                                // no response. A null getData, by contrast, still reaches
                                // rollPolling.
                                if (getUI() == null || getUI().isDetached() || response == null) {
                                    return;
                                }
                                DataLiveMsgList data = response.getData();
                                if (data != null) {
                                    ArrayList<DataLiveMsg> data1 = data.getData();
                                    if (data1 != null) {
                                        int count = data1.size();
                                        // Only the last element of the returned list is shown,
                                        // treating it as the newest message. An empty or null list
                                        // shows nothing but still starts polling.
                                        if (count > 0) {
                                            int latestMsgIndex = count - 1;
                                            DataLiveMsg dataLiveMsg = data1.get(latestMsgIndex);
                                            showLatestMsg(dataLiveMsg);
                                        }
                                    }
                                }
                                // 开始轮询
                                rollPolling();
                            }
                        });
    }

    // 请求完最新的消息列表，拿最新的一条进行展示
    private void showLatestMsg(DataLiveMsg dataLiveMsg) {
        if (null == dataLiveMsg) {
            return;
        }
        AppLog.logLiveCommon("LiveRoomPresenter", dataLiveMsg.toString());
        // Marks that the UI state now comes from replaying the latest stored message rather than
        // from a live one.
        isFromLastMsg = true;
        switch (dataLiveMsg.bizType) {
            case 1024:
                DataLiveMsgContent contentUrlDecoded = dataLiveMsg.getContentUrlDecoded();
                if (null != contentUrlDecoded) {
                    DataUIContent uc = contentUrlDecoded.getUc();
                    if (null != uc) {
                        DataWriteMic mic = uc.getMic();
                        if (null != mic) {
                            List<DataMicBean> dataMicBeans = transToDataMicBeans(mic.getMicList());
                            if (null != dataMicBeans && dataMicBeans.size() > 0) {
                                viewerSaveCurrentOnMicBeans(dataMicBeans, true);
                                checkAndStartQueryMicList(dataMicBeans);
                            }
                        }
                        dealLastMsgOfPia(uc);
                        showUiByContent(uc);
                    }
                }

                break;
            case 64:
                contentUrlDecoded = dataLiveMsg.getContentUrlDecoded();
                if (contentUrlDecoded == null) {
                    break;
                }
                if (contentUrlDecoded.isOldImVersion()) {
                    getUI().setDisplayImage(
                            ServiceLocator.getInstance().getAccountService().getResourceUrlPrefix()
                                    + contentUrlDecoded.picUrl);
                    parseMicData(contentUrlDecoded);
                } else {
                    DataUIContent uc = contentUrlDecoded.getUc();
                    if (null != uc) {
                        // In the new format, a mic payload flagged isMEGame only redraws the UI.
                        // It does not replace the local mic list or run the pia handling.
                        DataWriteMic mic = uc.getMic();
                        if (null != mic && mic.isMEGame) {
                            showUiByContent(uc);
                        } else {
                            if (null != mic) {
                                List<DataMicBean> dataMicBeans = transToDataMicBeans(mic.getMicList());
                                if (null != dataMicBeans && dataMicBeans.size() > 0) {
                                    viewerSaveCurrentOnMicBeans(dataMicBeans, true);
                                    checkAndStartQueryMicList(dataMicBeans);
                                }
                            }

                            dealLastMsgOfPia(uc);
                            showUiByContent(uc);
                        }
                    }

                }

                break;
            case 32:
                contentUrlDecoded = dataLiveMsg.getContentUrlDecoded();
                if (contentUrlDecoded == null) {
                    break;
                }
                if (contentUrlDecoded.isOldImVersion()) {
                    mDataQuestionBean = new DataQuestionBean(contentUrlDecoded);
                    getUI().setQuestion(mDataQuestionBean);

                    DataMicAndQuestionBean micAndQuestionBean = new DataMicAndQuestionBean();

                    micAndQuestionBean.ml = contentUrlDecoded.ml;
                    micAndQuestionBean.setId(contentUrlDecoded.id);

                    micAndQuestionBean.setAnswerNickname(
                            contentUrlDecoded.answerNickname);
                    micAndQuestionBean.setAnswerHeadUrl(
                            contentUrlDecoded.answerHeadUrl);
                    micAndQuestionBean.setQuestionHeadUrl(
                            contentUrlDecoded.questionHeadUrl);
                    micAndQuestionBean.setQuestionNickname(
                            contentUrlDecoded.questionNickname);
                    micAndQuestionBean.setContent(contentUrlDecoded.question);
                    micAndQuestionBean.setMicReason(contentUrlDecoded.micReason);
                    micAndQuestionBean.setMicPrice(contentUrlDecoded.micPrice);
                    if (null != contentUrlDecoded.ml
                            && contentUrlDecoded.ml.size() > 0) {
                        saveCurrentOnMicBeans(contentUrlDecoded);
                        checkAndStartQueryMicList(contentUrlDecoded.ml);
                    }
                    getUI().showMicAndQuestion(micAndQuestionBean);
                } else {
                    DataUIContent uc = contentUrlDecoded.getUc();
                    if (null != uc) {
                        DataWriteMic mic = uc.getMic();
                        if (null != mic) {
                            List<DataMicBean> dataMicBeans = transToDataMicBeans(mic.getMicList());
                            if (null != dataMicBeans && dataMicBeans.size() > 0) {
                                viewerSaveCurrentOnMicBeans(dataMicBeans, true);
                                checkAndStartQueryMicList(dataMicBeans);
                            }
                        }
                        showUiByContent(uc);
                    }
                }

                break;

            // 清空麦位
            case 16:
                // Unlike the other cases, this uses getContent without a null check, so a message
                // with no content throws here.
                DataLiveMsgContent dataLiveMsgContent = dataLiveMsg.getContent();
                if (dataLiveMsgContent.isOldImVersion()) {
                    getUI().resetMicView();
                    emptyCurrentOnMicBean();
                } else {
                    DataUIContent uc = dataLiveMsgContent.getUc();
                    if (uc != null) {
                        dealLastMsgOfPia(uc);
                        showUiByContent(uc);
                    }
                }

                break;
            case 8:
                contentUrlDecoded = dataLiveMsg.getContentUrlDecoded();
                if (contentUrlDecoded == null) {
                    break;
                }
                if (contentUrlDecoded.isOldImVersion()) {
                    saveCurrentOnMicBeans(contentUrlDecoded);
                    if (contentUrlDecoded.ml != null
                            && contentUrlDecoded.ml.size() > 0) {
                        mCurrentMcTopic = contentUrlDecoded.topic;
                        ((LiveRoomView) getUI()).appendMicList(contentUrlDecoded.ml);
                        checkAndStartQueryMicList(contentUrlDecoded.ml);
                    }
                } else {
                    DataUIContent uc = contentUrlDecoded.getUc();
                    if (null != uc) {
                        DataWriteMic mic = uc.getMic();
                        if (null != mic && mic.isMEGame) {
                            showUiByContent(uc);
                        } else {
                            if (null != mic) {
                                List<DataMicBean> dataMicBeans = transToDataMicBeans(mic.getMicList());
                                if (null != dataMicBeans && dataMicBeans.size() > 0) {
                                    viewerSaveCurrentOnMicBeans(dataMicBeans, true);
                                    checkAndStartQueryMicList(dataMicBeans);
                                }
                            }
                            dealLastMsgOfPia(uc);
                            showUiByContent(uc);
                        }
                    }
                }
                break;
            case 2:
                DataLiveMsgContent dataLiveMsgContent2 = dataLiveMsg.getContent();

                if (dataLiveMsgContent2.isOldImVersion()) {
                    DataQuestionBean dataQuestionBean = new DataQuestionBean(dataLiveMsgContent2);
                    getUI().showQuestion22(dataQuestionBean);
                } else {
                    DataUIContent uc = dataLiveMsgContent2.getUc();
                    if (uc != null) {
                        showUiByContent(uc);
                    }
                }

                break;
            case 1:
                DataLiveMsgContent dataLiveMsgContent1 = dataLiveMsg.getContentUrlDecoded();
                if (dataLiveMsgContent1 == null) {
                    // Returns instead of breaking, which skips the on-mic polling check at the end
                    // of the method.
                    return;
                }
                if (dataLiveMsgContent1.isOldImVersion()) {
                    String url1 = "";
                    // Always true after the null return above; url1 stays empty only if picUrl
                    // itself is empty.
                    if (null != dataLiveMsgContent1) {
                        url1 = dataLiveMsgContent1.picUrl;
                    }
                    getUI().setDisplayImage(url1);
                } else {
                    DataUIContent uc = dataLiveMsgContent1.getUc();
                    if (null != uc) {
                        dealLastMsgOfPia(uc);
                        showUiByContent(uc);
                    }
                }
                break;

            default:
                AppLog.logLiveMessage("showLatestMsg 未知类型 " + dataLiveMsg.bizType);
                break;
        }

        // 主播或自己在麦上时，开启轮询获取最新的在麦信息
        if (sdkDelegate == null || mCurrentOnMicBeans.size() <= 0) {
            return;
        }
        if (!isHost && !isMySelfOnMic()) {
            return;
        }
        sdkDelegate.startQueryOnMicList();
    }

    /**
     * Only the host adopts the pia script and its session id from the replayed message; for
     * viewers this does nothing.
     */
    private void dealLastMsgOfPia(DataUIContent uc) {
        if (isHost) {
            DataWritePia pia = uc.getPia();
            if (pia != null) {
                mCurrentPiaScript = pia;
                updateCurrentPiaSessionId(pia.getPiaSessionId());
            }
        }
    }

    private void parseMicData(DataLiveMsgContent dataLiveMsgContent) {
        if (dataLiveMsgContent != null
                && dataLiveMsgContent.ml != null
                && dataLiveMsgContent.ml.size() > 0) {
            saveCurrentOnMicBeans(dataLiveMsgContent);
            getUI().refreshMicList();
            checkAndStartQueryMicList(dataLiveMsgContent.ml);
        }
    }

    /**
     * 判断自己是否上麦了，上麦了,自动开始轮询在麦列表
     *
     * @param onMicBeans 在麦成员
     */
    private void checkAndStartQueryMicList(List<DataMicBean> onMicBeans) {
        if (onMicBeans == null) {
            return;
        }
        // The host always polls whenever a list is given, even an empty one; a viewer polls only
        // if their own id is in the list.
        if (isHost) {
            if (sdkDelegate != null) {
                sdkDelegate.startQueryOnMicList();
            }
            return;
        }

        for (DataMicBean dataMicBean : onMicBeans) {
            // Fetched on every pass; if no user is logged in, no bean matches and polling never
            // starts.
            DataLogin userInfo = ServiceLocator.getInstance().getAccountService().getUserInfo();
            if (userInfo != null && dataMicBean.getId() == userInfo.getId()) {
                // 自己在mic上了,就开始轮询刷新最新的麦位信息
                if (sdkDelegate != null) {
                    sdkDelegate.startQueryOnMicList();
                }
                break;
            }
        }
    }

    // 主播关麦
    private void hostExecuteHangUpAction(String uid) {
        requestMicHangUp(uid);
    }

    // 取消上麦
    public void viewerExecuteHangUpAction() {
        if (!isUIExists()) {
            return;
        }
        if (mCloseMicDialog == null) {
            mCloseMicDialog = new CommonDialog(getContext());

            mCloseMicDialog.setTitle(getString(R.string.close_mic_dialog_title));
            mCloseMicDialog.setContent(getString(R.string.close_mic_dialog_content));
            mCloseMicDialog.setCancelText(getString(R.string.close_mic_dialog_title_cancel));
            mCloseMicDialog.setOnCancelClickListener(
                    new CommonDialog.OnCancelClickListener() {
                        @Override
                        public void onCancelClickListener(View v) {
                            mCloseMicDialog.dismiss();
                        }
                    });
            mCloseMicDialog.setOnConfirmClickListener(
                    new CommonDialog.ConfirmClickListener() {
                        @Override
                        public void onConfirmClick(View parent) {
                            // The dialog is built once and reused. Confirming stops the talk only
                            // when room info exists, but the dialog is dismissed either way.
                            if (dataLiveRoomInfo != null) {
                                stopTalk();
                                isTimeUpHangUp = false;
                            }
                            mCloseMicDialog.dismiss();
                        }
                    });
            mCloseMicDialog.setConfirmText(getString(R.string.close_mic_dialog_title_confirm));
        }
        mCloseMicDialog.show();
    }

    // 清空麦位成员

    public void emptyCurrentOnMicBean() {
        // Only viewers drop their local mic map and re-enable requesting; the host keeps its map
        // and only refreshes the view.
        if (!isHost) {
            getUI().onMicStatusReset();
            getUI().setMicBarEnabled(false);
            mCurrentOnMicBeans.clear();
            getUI().setMicRequestEnabled(true);
        }
        getUI().refreshMicerViews();
    }

    /**
     * 保存消息中的在麦列表
     *
     * @param dataLiveMsgContent 详细信息
     */
    private void saveCurrentOnMicBeans(DataLiveMsgContent dataLiveMsgContent) {
        if (dataLiveMsgContent != null
                && dataLiveMsgContent.ml != null
                && dataLiveMsgContent.ml.size() > 0) {
            viewerSaveCurrentOnMicBeans(dataLiveMsgContent.ml, true);
        }
    }

    /**
     * 观众和PC端存入本地麦位列表
     *
     * @param micBeans 麦位数据
     */
    private void viewerSaveCurrentOnMicBeans(List<DataMicBean> micBeans, boolean isClearAll) {
        if (micBeans == null) {
            return;
        }
        try {

            if (isClearAll) {
                mCurrentOnMicBeans.clear();
            }
            for (DataMicBean dataMicBean : micBeans) {
                // Ids are compared with == on the value getId returns; the key used for the map is
                // its String form.
                if (dataMicBean.getId()
                        == ServiceLocator.getInstance().getAccountService().getUid()) {
                    getUI().setMicRequestEnabled(false);
                }
                if (isClearAll) {
                    mCurrentOnMicBeans.put(String.valueOf(dataMicBean.getId()), dataMicBean);
                }
            }
            if (!isHost) {
                getUI().refreshByTag("request_mic_list");
            }
            mAllRequestMicBeans.putAll(mCurrentOnMicBeans);
        } catch (Throwable throwable) {
        }
    }

    // 获取在麦成员列表
    public List<DataMicBean> getCurrentOnMicBeans() {
        try {
            List<DataMicBean> list = new ArrayList<>(mCurrentOnMicBeans.values());
            // Sorted by ascending role, computed as a difference of two ints. Beans with equal
            // roles keep no defined order, because the source is a map's values.
            Collections.sort(
                    list,
                    new Comparator() {
                        @Override
                        public int compare(Object lhs, Object rhs) {
                            DataMicBean first = (DataMicBean) lhs;
                            DataMicBean next = (DataMicBean) rhs;
                            return compareByRole(first, next);
                        }

                        public int compareByRole(DataMicBean o1, DataMicBean o2) {
                            return o1.getRole() - o2.getRole();
                        }
                    });
            AppLog.logLiveCommon("LiveRoomPresenter", "getCurrentOnMicBeans 当前麦位成员 " + list.toString());
            return list;
        } catch (Throwable throwable) {
            return new ArrayList<>();
        }
    }

    // 获取在麦成员对应的userID
    public List<String> getCurrentOnMicIds() {
        List<String> ids = new ArrayList<>(mCurrentOnMicBeans.keySet());
        return ids;
    }

    public List<String> getRequestMicIds() {
        return new ArrayList<>(mRequestMicOnKeyBeans.keySet());
    }

    public List<LiveChatBean> getChatCaches() {
        return chatCaches;
    }

    /**
     * 保存房间信息
     *
     * @param dataLiveRoomInfo 房间信息
     */
    public void saveDataRoomInfo(DataLiveRoomInfo dataLiveRoomInfo) {
        // The field is static, so every presenter instance shares the last room saved.
        LiveRoomPresenter.dataLiveRoomInfo = dataLiveRoomInfo;
        AppLog.logLiveCommon("LiveRoomPresenter", "saveDataRoomInfo 更新room信息");
    }

    public void updateMusicHostInAvRoom() {
        if (musicFragment != null) {
            musicFragment.setPresenterAutoPlay(isInAvRoom);
        }
    }

    public void onClickMusicHost() {
        if (getUI() instanceof RoomFragment) {
            ((RoomFragment) getUI()).showSoundEffectFragment(isInAvRoom);
        }
    }

    // 上麦超时
    public void getMicKeySuccessTimeout() {
        String format = getString(R.string.start_talk_time_out);
        for (String range : mRequestMicNoKeyBeans.keySet()) {
            // Keys are user ids as decimal strings, and a non-numeric key would throw
            // NumberFormatException here.
            getUI().removeRequestMic(Long.parseLong(range));
            addCommunicateBuildLog(mAllRequestMicBeans.get(range), getString(R.string.start_talk_time_out), false);
        }
        getUI().showToast(format);
        getUI().onMicStatusReset();
        mRequestMicNoKeyBeans.clear();
    }

    // 上麦人数超限导致上麦失败

    public void upperRoomNumberLimit() {
        String format = getString(R.string.upper_room_number_limit_des);

        for (String range : mRequestMicNoKeyBeans.keySet()) {
            getUI().removeRequestMic(Long.valueOf(range));
            addCommunicateBuildLog(mAllRequestMicBeans.get(range), format, false);
        }

        // The limit message is formatted with the current on-mic count, for example "%d" with
        // three users on the mic gives 3. The log entry above receives the unformatted template.
        getUI().showToast(String.format(format, mCurrentOnMicBeans.size()));

        mRequestMicNoKeyBeans.clear();
    }

    /**
     * 拿到上麦key后通知对应用户
     *
     * @param userID 用户id
     */
    public void getMicKeySuccessFromUgo(String userID, int speakType, int otherSpeakTime) {
        // Moving a user from the no-key map to the on-key map happens only once. A duplicate or
        // unknown userID finds nothing and sends nothing.
        DataMicBean micBean = mRequestMicNoKeyBeans.remove(userID);
        if (micBean != null) {
            micBean.setRequestTime(System.currentTimeMillis());
            mRequestMicOnKeyBeans.put(userID, micBean);
            ///////////////////////////////////////////////////////////////////////////
            // 发送麦位IM消息
            ///////////////////////////////////////////////////////////////////////////
            sendCustomMessageC2C(
                    userID,
                    LiveRoomMessageFactory.buildGiftCountJson(
                            speakType,
                            otherSpeakTime,
                            mHangUpDuration,
                            dataLiveRoomInfo == null ? 0 : dataLiveRoomInfo.getRoomId()));
            // Records when the key message went out, for measuring how long the user takes to
            // respond.
            sendMicKeyIMStartTime = System.currentTimeMillis();
        }
    }

    /**
     * 获取PC端返回的成员列表
     *
     * @param pcOnMicBeans pcOnMicBeans
     */
    public void getOnMicBeanSuccessFromPC(List<DataMicBean> pcOnMicBeans) {
        try {
            if (isHost) {
                boolean hasChanged = false;
                for (int index = 0; index < pcOnMicBeans.size(); index++) {
                    DataMicBean dataMicBean = pcOnMicBeans.get(index);
                    DataMicBean micBean = mCurrentOnMicBeans.get(String.valueOf(dataMicBean.getId()));
                    if (micBean == null) {
                        // 无此用户,上麦成功
                        mOnMicRequestSeq += 1;
                        dataMicBean.setOnMicSequence(mOnMicRequestSeq);
                        mCurrentOnMicBeans.put(String.valueOf(dataMicBean.getId()), dataMicBean);
                        FansGroupResp fansGroupResp = dataMicBean.getFansGroupResp();
                        boolean isFansGroup = false;
                        if (fansGroupResp != null) {
                            isFansGroup = fansGroupResp.isIfJoin();
                        }
                        String msg = String.format(getString(R.string.host_connect_mic_success), dataMicBean.getNickname());

                        if (AppConfig.SHOW_FANS_GROUP_INTIMACY) {
                            int intimacy = dataMicBean.getIntimacy();
                            try {
                                // The fans-group message is used only for a joined fan who paid a
                                // positive mic price and whose intimacy formats to a non-empty
                                // string; otherwise the plain success message stands.
                                if (isFansGroup && dataMicBean.getMicPrice() > 0) {
                                    String value = NumberFormatUtils.formatNumber(intimacy);
                                    if (!TextUtils.isEmpty(value)) {
                                        msg = String.format(getString(R.string.host_connect_mic_success_with_group), dataMicBean.getNickname(), value);
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }
                        // dataLiveRoomInfo is read without a null check on this path. If it is
                        // null, the exception is caught by the outer Throwable handler, and the
                        // rest of the sync for this call is skipped.
                        sendCustomMessage(1, LiveRoomMessageFactory.buildChatJson(msg, dataLiveRoomInfo.getRoomId(), getUI() != null ? getUI().getNextBubbleId() : 0));
                        addCommunicateBuildLog(dataMicBean, msg, true);
                        // The broadcast list is built after the put above, so it already includes
                        // the newly added user, sorted by role.
                        sendCustomMessage(1, LiveRoomMessageFactory.buildMicJson(getCurrentOnMicBeans(), dataMicBean, dataLiveRoomInfo.getRoomId()));
                        hasChanged = true;
                    }
                }

                // Iterate over a snapshot because entries are removed from mCurrentOnMicBeans
                // inside the loop; iterating the live values view while removing would throw
                // ConcurrentModificationException.
                List<DataMicBean> tempOnMicBeans = new ArrayList<>(mCurrentOnMicBeans.values());
                for (DataMicBean dataMicBean : tempOnMicBeans) {
                    // An empty PC list clears the whole map on the first pass, so later passes see
                    // an empty map and each still broadcasts a hang-up for its own user with an
                    // empty current list.
                    if (pcOnMicBeans.size() == 0) {
                        // 全部下麦
                        mCurrentOnMicBeans.clear();
                        sendCustomMessage(1, LiveRoomMessageFactory.buildAutoHangupMicJson(getCurrentOnMicBeans(), dataMicBean, false, dataLiveRoomInfo.getRoomId()));
                        AppLog.logPcMic("pcOnMicBeans.size() == 0");
                        // contains relies on DataMicBean equality; a bean the PC list reports with
                        // the same id but unequal fields is treated as hung up and removed.
                        hasChanged = true;
                    } else if (!pcOnMicBeans.contains(dataMicBean)) {
                        // 下麦成功
                        mCurrentOnMicBeans.remove(String.valueOf(dataMicBean.getId()));
                        sendCustomMessage(1, LiveRoomMessageFactory.buildAutoHangupMicJson(getCurrentOnMicBeans(), dataMicBean, false, dataLiveRoomInfo.getRoomId()));
                        AppLog.logPcMic("!pcOnMicBeans.contains:" + dataMicBean.getId());
                        hasChanged = true;
                    }
                }

                AppLog.logLiveCalling("hasChanged:" + hasChanged);
                if (hasChanged) {

                    // Exactly one of the two handler messages is sent, depending on whether anyone
                    // is left on the mic; message 43 always follows it whenever anything changed.
                    if (pcOnMicBeans.size() == 0) {
                        Message clearMsg = Message.obtain();
                        clearMsg.what = 42;
                        mHandler.sendMessage(clearMsg);
                        AppLog.logPcMic("全部下麦了");
                    } else {
                        Message msg = Message.obtain();
                        msg.what = 20;
                        mHandler.sendMessage(msg);
                        AppLog.logPcMic("有人在麦上,麦上的人数发生了变化");
                    }

                    Message msg = Message.obtain();
                    msg.what = 43;
                    mHandler.sendMessage(msg);
                }
            }
        } catch (Throwable throwable) {
            AppLog.logLiveCallingThrowable("getOnMicBeanSuccessFromPC:", throwable);
        }
    }

    /**
     * 获取当前在麦上的用户
     * 判断是否要上麦
     *
     * @param onMicBeans 当前在麦上的用户id
     */
    public void getOnMicBeanSuccessFromUgo(Map<String, DataMicBean> allMicBeans, List<String> onMicBeans, List<String> onRequestMicBeans) {
        AppLog.logLiveCalling("当前在麦上的id：" + onMicBeans);
        AppLog.logLiveCalling("当前请求连麦的id：" + onRequestMicBeans);
        try {
            if(isHost) {
                if (mRequestMicOnKeyBeans != null) {
                    for (String str : mRequestMicOnKeyBeans.keySet()) {
                        AppLog.logLiveCalling("mRequestMicOnKeyBeans uid：" + str + " --value= " + mRequestMicOnKeyBeans.get(str));
                    }
                }

                boolean hasChange = false;
                for(int i=0; i<onMicBeans.size(); i++) {
                    String uid = onMicBeans.get(i);
                    AppLog.logLiveCalling("检测上麦uid：" + uid);
                    // Assumes mRequestMicOnKeyBeans is non-null here even though the logging above
                    // checks it; a null map throws and ends the whole pass through the catch
                    // below.
                    DataMicBean dataMicBean = mRequestMicOnKeyBeans.get(uid);
                    if (dataMicBean != null) {
                        // The sequence only grows, so each promoted user gets a higher number than
                        // everyone promoted before, in the order they appear in onMicBeans.
                        ++mOnMicRequestSeq;
                        dataMicBean.setOnMicSequence(mOnMicRequestSeq);
                        // Role comes from the SDK's view of the user, while the rest of the bean
                        // (nickname, price, fans group) stays as it was when the request was
                        // recorded.
                        DataMicBean micBeanFromUgo = allMicBeans.get(uid);
                        if(micBeanFromUgo != null){
                            dataMicBean.setRole(micBeanFromUgo.getRole());
                        }
                        AppLog.logLiveCalling("mCurrentOnMicBeans添加：" + uid + "---" + dataMicBean);
                        // The uid moves from the request map to the on-mic map. The later timeout
                        // loop reads only the request map, so a promoted user can no longer time
                        // out.
                        mCurrentOnMicBeans.put(uid, dataMicBean);

                        AppLog.logLiveCalling("mRequestMicOnKeyBeans移除：" + uid + "---" + dataMicBean);
                        mRequestMicOnKeyBeans.remove(uid);

                        String nickName = dataMicBean.getNickname();
                        FansGroupResp fansGroupResp = dataMicBean.getFansGroupResp();
                        boolean ifJoinFansGroup = false;
                        if(fansGroupResp != null){
                            ifJoinFansGroup = fansGroupResp.isIfJoin();
                        }
                        String format = String.format(getString(R.string.host_connect_mic_success), nickName);
                        // The fans-group wording is used only when the feature is on, the user has
                        // joined the group and the mic is paid (price above zero). A blank
                        // formatted intimacy or a formatting exception keeps the plain success
                        // text.
                        if (AppConfig.FANS_GROUP_ENABLED) {
                            int groupIntimacy = dataMicBean.getIntimacy();
                            if (ifJoinFansGroup && dataMicBean.getMicPrice() > 0) {
                                try {
                                    if (!TextUtils.isEmpty(NumberFormatUtils.formatIntimacy(groupIntimacy))) {
                                        format = String.format(getString(R.string.host_connect_mic_success_with_group)
                                                , nickName, NumberFormatUtils.formatIntimacy(groupIntimacy));
                                    }
                                } catch (Exception e) {

                                }
                            }
                        }
                        String micSuccessToast = String.format(getString(R.string.host_connect_mic_toast), nickName);
                        ToastUtils.show(micSuccessToast);
                        addCommunicateBuildLog(dataMicBean, format, true);
                        // The system tip is sent before the mic-on message. The mic-on message
                        // carries the on-mic list that already includes this user, because the put
                        // above runs first.
                        sendCustomMessage(1,
                                LiveRoomMessageFactory.buildSystemTipMessage(format
                                        , dataLiveRoomInfo.getRoomId()
                                        , getUI() == null ? 0 : getUI().getCurrentTimestamp()));
                        hasChangeFromAdd = true;
                        sendCustomMessage(1,
                                LiveRoomMessageFactory.buildMicJson(getCurrentOnMicBeans()
                                        ,dataMicBean
                                        , dataLiveRoomInfo.getRoomId()));
                        hasChange = true;
                    }else {
                        AppLog.logLiveCalling("dataMicBean = null");
                    }
                }

                if (mCurrentOnMicBeans != null) {
                    for (String str : mCurrentOnMicBeans.keySet()) {
                        AppLog.logLiveCalling("mCurrentOnMicBeans uid：" + str + " --value= " + mCurrentOnMicBeans.get(str));
                    }
                }
                // Iterates over a copy of the values because the loop body removes entries from,
                // or clears, mCurrentOnMicBeans.
                List<DataMicBean> dataMicBeans = new ArrayList<>(mCurrentOnMicBeans.values());
                for (DataMicBean dataOnMicBean : dataMicBeans) {
                    //1.清空都下麦
                    if (onMicBeans.size() == 0) {
                        mCurrentOnMicBeans.clear();
                        String stopTalk = String.format(getString(R.string.host_disconnect_mic_toast), dataOnMicBean.getNickname());
                        ToastUtils.show(stopTalk);

                        sendCustomMessage(1,
                                LiveRoomMessageFactory.buildAutoHangupMicJson(getCurrentOnMicBeans()
                                        ,dataOnMicBean
                                        , false
                                        , dataLiveRoomInfo.getRoomId()));
                        hasChangeFromAdd = false;
                        AppLog.logLiveCalling("onMicIds.size() == 0");
                        // When the user whose profile change was being tracked leaves the mic, the
                        // marker is reset to -1 and the topic is restored.
                        if (dataOnMicBean.getId() == mMcChangePersonOld) {
                            //连麦者资料信息变化
                            mMcChangePersonOld = -1;
                            mcTopicChangeFromHangUp();
                        }
                    } else {
                        //2.肯定存在，说明人员没有变化
                        if (onMicBeans.contains(String.valueOf(dataOnMicBean.getId()))) {
                            continue;
                        } else {
                            //3.不存在说明某人下麦了
                            mCurrentOnMicBeans.remove(String.valueOf(dataOnMicBean.getId()));
                            String stopTalk = String.format(getString(R.string.host_disconnect_mic_toast), dataOnMicBean.getNickname());
                            ToastUtils.show(stopTalk);

                            sendCustomMessage(1,
                                    LiveRoomMessageFactory.buildAutoHangupMicJson(getCurrentOnMicBeans()
                                            , dataOnMicBean
                                            , false
                                            , dataLiveRoomInfo.getRoomId()));
                            hasChangeFromAdd = false;
                            AppLog.logLiveCalling("!onMicIds.contains:" + dataOnMicBean.getId());
                            if (dataOnMicBean.getId() == mMcChangePersonOld) {
                                //连麦者资料信息变化
                                mMcChangePersonOld = -1;
                                mcTopicChangeFromHangUp();
                            }
                        }
                    }
                    // This is reached for every bean that was not skipped by the continue above.
                    // On an empty onMicBeans, any previously known mic user marks the pass as
                    // changed.
                    hasChange = true;
                }

                AppLog.logLiveCalling("hasChanged:" + hasChange);
                // Message 42 or 20 is chosen by whether anyone is still on mic, and message 43 is
                // sent after either of them. All three are posted through mHandler, so they are
                // handled later on the handler's thread, not inline.
                if (hasChange) {
                    if (onMicBeans.size() == 0) {
                        Message msg = Message.obtain();
                        msg.what = 42;
                        mHandler.sendMessage(msg);
                        AppLog.logLiveCalling("全部下麦了");
                    } else {
                        //有人在麦上,麦上的人数发生了变化
                        Message msg = Message.obtain();
                        msg.what = 20;
                        mHandler.sendMessage(msg);
                        AppLog.logLiveCalling("有人在麦上,麦上的人数发生了变化");
                    }
                    Message message = Message.obtain();
                    message.what = 43;
                    mHandler.sendMessage(message);
                } else {//人员没有变化
                    // Nothing was added or removed, yet the id sets can still differ. In that case
                    // the on-mic map is rebuilt from onMicBeans using the server-side beans.
                    if (!isSameList(onMicBeans)) {
                        AppLog.logLiveCalling("!isSameList(onMicIds)");
                        mCurrentOnMicBeans.clear();
                        DataMicBean micBeanFromUgo;
                        for(String str : onMicBeans){
                            DataMicBean micBeanFromServer = mAllRequestMicBeans.get(str);
                            micBeanFromUgo = allMicBeans.get(str);
                            if(micBeanFromServer != null && micBeanFromUgo!=null){
                                micBeanFromServer.setRole(micBeanFromUgo.getRole());
                            }
                            // If mAllRequestMicBeans has no entry for the id, a null value is
                            // stored under that uid. Code that walks mCurrentOnMicBeans.values()
                            // has to tolerate null beans.
                            mCurrentOnMicBeans.put(str,micBeanFromServer);
                        }
                        if (mCurrentOnMicBeans != null) {
                            for (String str : mCurrentOnMicBeans.keySet()) {
                                AppLog.logLiveCalling("新的mCurrentOnMicBeans uid：" + str + " --value= " + mCurrentOnMicBeans.get(str));
                            }
                        }

                    }
                }

                // A copy again, because timed-out entries are removed from mRequestMicOnKeyBeans
                // inside the loop.
                List<DataMicBean> dataMicBeans1 = new ArrayList<>(mRequestMicOnKeyBeans.values());
                for (DataMicBean dataMicBean : dataMicBeans1) {
                    // A request still listed by the SDK never expires here. Once it drops off that
                    // list, it is kept until 20 seconds have passed since its request time; for
                    // example, a request made 25000 ms ago is removed.
                    if (!onRequestMicBeans.contains(String.valueOf(dataMicBean.getId()))) {
                        long currentTime = System.currentTimeMillis();
                        long requestTime = dataMicBean.getRequestTime();
                        long time = currentTime - requestTime;
                        if (time > 20 * 1000L) {
                            mRequestMicOnKeyBeans.remove(String.valueOf(dataMicBean.getId()));
                            //响应超时 开启连麦按钮激活状态
                            getUI().removeMicRequest(dataMicBean.getId()); //清空了需要键值
                            getUI().showToast(getString(R.string.start_talk_time_out));
                            getUI().resetConnectMicButton();
                            AppLog.logLiveCalling("key 失效:" + dataMicBean.getId());
                            addCommunicateBuildLog(dataMicBean, getString(R.string.start_talk_time_out), false);
                        }
                    }
                }

                //所有人都下麦了，立刻停止上麦查询
                if ((onMicBeans.size() == 0) && (onRequestMicBeans.size() == 0) && (mRequestMicOnKeyBeans.size() == 0)) {
                    if (sdkDelegate != null) {
                        sdkDelegate.stopQueryOnMicList();
                    }
                }
            }else {
                // Viewer branch. A null onMicBeans is handled here, whereas the host branch would
                // throw on it.
                DataLogin viewerInfo = ServiceLocator.getInstance().getAccountService().getLoginData();

                // If the login data is null and the list is non-empty, the local reset is not
                // triggered.
                if(onMicBeans == null || onMicBeans.size() == 0 || (viewerInfo != null && !onMicBeans.contains(String.valueOf(viewerInfo.getId())))) {
                    if (viewerInfo != null) {
                        AppLog.logLiveCalling("连麦者下麦了:" + viewerInfo.getId());
                    }

                    if (sdkDelegate != null) {
                        sdkDelegate.resetUgoLocalStatus();
                        sdkDelegate.onViewerStopTalkSuccess();
                    }
                }
            }

        } catch (Throwable tr) {
            AppLog.logLiveCallingThrowable("getOnMicBeanSuccessFromUgo:", tr);
        }
    }

    /**
     * Reports one mic-connection attempt. The cost is measured from hostClickConnectOneStartTime,
     * so it is only meaningful if that field was set when the host started the connection. Success
     * is reported with code "200-success"; any other outcome uses "300-" followed by the message.
     * Nothing is logged for a null bean.
     */
    private void addCommunicateBuildLog(DataMicBean micBean, String successMsg, boolean isRequestConnectSuccess){
        long connectEndTime = System.currentTimeMillis();
        if(micBean !=null) {
            long costTime = connectEndTime-hostClickConnectOneStartTime;
            if(isRequestConnectSuccess) {
                LogReportManager.getInstance().addLog(LogEventFactory.communicateBuildEvent(hostClickConnectOneStartTime,
                        String.valueOf(dataLiveRoomInfo.getRoomId()),
                        connectEndTime,
                        costTime,
                        "200-success",
                        successMsg,
                        String.valueOf(micBean.getId()),
                        String.valueOf(micBean.getCommunicateId()),
                        micBean.getMicPrice(),
                        micBean.getIsPaid()));
            }else{
                LogReportManager.getInstance().addLog(LogEventFactory.communicateBuildEvent(hostClickConnectOneStartTime,
                        String.valueOf(dataLiveRoomInfo.getRoomId()),
                        connectEndTime,
                        costTime,
                        "300-" + successMsg,
                        successMsg,
                        String.valueOf(micBean.getId()),
                        String.valueOf(micBean.getCommunicateId()),
                        micBean.getMicPrice(),
                        micBean.getIsPaid()));
            }
        }
    }

    /**
     * Compares the ids as sets of equal size by sorting both lists and checking equality. Two
     * empty lists count as the same.
     */
    private boolean isSameList(List<String> onMicIds) {
        boolean isSameList = false;
        List<String> oldIds = getCurrentOnMicIds();
        if (oldIds.size() <= 0 && onMicIds.size() <= 0) {
            return true;
        }
        Collections.sort(oldIds);
        // This sorts the caller's list in place, so the onMicBeans passed to
        // getOnMicBeanSuccessFromUgo is reordered after this call.
        Collections.sort(onMicIds);
        isSameList = oldIds.equals(onMicIds);
        return isSameList;
    }

    public void showRoomManagerList() {
        FragmentManager supportFragmentManager = ((LiveStreamingActivity) getContext()).getSupportFragmentManager();
        FragmentTransaction fragmentManager = supportFragmentManager.beginTransaction();
        // Any fragment already shown under the same tag is handled in the same transaction before
        // a fresh list is added, so only one list fragment keeps that tag.
        Fragment fragment = supportFragmentManager.findFragmentByTag("RoomManagerListFragment");
        if (fragment != null) {
            fragmentManager.remove(fragment);
        }
        RoomManagerListFragment fragment2 = RoomManagerListFragment.newInstance(dataLiveRoomInfo.getUid());
        fragment2.setRemoveListener(this);
        fragmentManager.add(fragment2, "RoomManagerListFragment");
        fragmentManager.commitAllowingStateLoss();
        EventTracker.onEvent(getContext(), "click_usercard_adminmenu_adminlist");
    }

    public void removeManagerFromList(final long managerUid, final boolean isOffLine) {
        ApiRequests.getInstance().removeRoomManager(dataLiveRoomInfo.getUid(), managerUid, "Android_RoomFragment", new ResponseCallback() {
            @Override
            public void completed(Object o) {
                handleExitResult((ResponseNoData) o);
            }

            @Override
            public void failure(Throwable throwable) {

            }

            public void handleExitResult(ResponseNoData responseNoData) {
                // The callback may arrive after the view is gone, so the result is ignored once
                // the UI is null or destroyed.
                if (getUI() == null || ((LiveRoomView) getUI()).isDestoryed()) {
                    return;
                }
                ((LiveRoomView) getUI()).showToast(R.string.remove_manager_success);
                // The removed manager is told through a one-to-one message, which only happens
                // when room info is still available.
                sendRemoveManagerMsg(managerUid);
                if (isOffLine) {
                    UserCardManager.getInstance().refreshManagerStatus(false);
                }
            }
        });
        EventTracker.onEvent(getContext(), "click_usercard_adminmenu_cancleadmin");
    }

    private void sendRemoveManagerMsg(long managerUid) {
        if (dataLiveRoomInfo != null) {
            sendCustomMessageC2C(String.valueOf(managerUid), LiveRoomMessageFactory.buildRoomJoinInviteJson(dataLiveRoomInfo.getRoomId()));
        }
    }

    public void addManager(long forbiddenUid, final String userNickName) {
        ApiRequests.getInstance().addRoomManager(dataLiveRoomInfo.getUid(), forbiddenUid, "Android_RoomFragment", new ResponseCallback() {
            @Override
            public void completed(Object o) {
                handleAddResult((ResponseNoData) o);
            }

            @Override
            public void failure(Throwable throwable) {

            }

            @Override
            public boolean isDealErrorCode(int i, String s) {
                // Codes 1315 and 1320 are marked as handled by this callback, so handleAddResult
                // branches on them instead of treating them as ordinary successes.
                return ((i == 1315) || (i == 1320));
            }

            public void handleAddResult(ResponseNoData responseNoData) {
                if (getUI() == null || ((LiveRoomView) getUI()).isDestoryed()) {
                    return;
                }
                // 1315 opens an operational dialog with the server's message and 1320 reports a
                // manager limit. Only other codes count as success, which notifies the new manager
                // and refreshes the user card.
                if (responseNoData.getBaseHeader().getCode() == 1315) {
                    ((LiveRoomView) getUI()).showOperationalDialog("operational_room_manager", responseNoData.getBaseHeader().getMsg());
                } else if (responseNoData.getBaseHeader().getCode() == 1320) {
                    ((LiveRoomView) getUI()).showManagerLimitDialog(dataLiveRoomInfo.getRoomId(), forbiddenUid);
                } else {
                    ((LiveRoomView) getUI()).showToast(String.format(getString(R.string.add_manager_success_host), userNickName));
                    sendAddManagerMsg(forbiddenUid);
                    UserCardManager.getInstance().refreshManagerStatus(true);
                }
            }
        });
        EventTracker.onEvent(getContext(), "click_usercard_adminmenu_setadmin");
    }

    private void sendAddManagerMsg(long forbiddenUid) {
        if (dataLiveRoomInfo != null) {
            sendCustomMessageC2C(String.valueOf(forbiddenUid), LiveRoomMessageFactory.buildRoomCloseInviteJson(dataLiveRoomInfo.getRoomId()));
        }
    }

    @Override
    public void onRemoveManagerSuccess(long managerUid) {
        sendRemoveManagerMsg(managerUid);
    }

    //使用者挂断成功回调
    public void onViewerHangUpSuccess() {
        // Resets request state and the UI, stops listening for network delay, and tells the host
        // via a one-to-one message that this viewer has left the mic. The local mute flag is
        // cleared because the mic session has ended.
        setInRequest(0);
        getUI().updateMicState(false);
        getUI().onViewerHangUp();
        LiveSdkDelegate.getInstance().clearOnNetworkDelayListener();
        if(dataLiveRoomInfo != null){
            sendCustomMessageC2C("" + dataLiveRoomInfo.getUid(), LiveRoomMessageFactory.buildStatusJson(false, dataLiveRoomInfo.getRoomId()));
        }
        isMuteMode = false;
        // Function types 6 and 7 and video live rooms go back to the video layout after hang-up.
        if (dataLiveRoomInfo != null && (dataLiveRoomInfo.getFuncType() == 6 || dataLiveRoomInfo.getFuncType() == 7 || LiveSdkDelegate.getInstance().isUxVideoLive())) {
            getUI().setVideoOrientation(true);
            getUI().refreshVideoLayout();
        }
    }

    public void viewerKickedoutResetUI() {
        if (getUI() != null && !getUI().isDetached()) {
            getUI().updateMicState(false);
        }
    }

    /**
     * 麦上玩家/主播中间图片点击事件
     */
    public void onClickPicAndMicComplexHeader() {
        // With nobody on mic, a viewer gets the host's user card and the host gets nothing.
        // Otherwise the on-mic list is shown.
        if (getCurrentOnMicBeans() == null || getCurrentOnMicBeans().isEmpty()) {
            if (!isHost) {
                showUserCardFragment(dataLiveRoomInfo.getUid(),
                        dataLiveRoomInfo.getUid(),
                        dataLiveRoomInfo.getNickName());
            }
        } else {
            //弹起麦上用户列表
            getUI().showOnMicUserList(false);
        }
    }

    public void onClickMuteMic(View v) {
        // The host of a PC-type room cannot toggle mute from here; a toast is shown and no state
        // changes.
        if (isHost && LiveSdkDelegate.getInstance().isPCRoomType()) {
            ToastUtils.show(getString(R.string.toast_pc_click_mute_mic));
            return;
        }
        if (!isHost) {
            DataMicBean dataMicBean = mCurrentOnMicBeans.get(String.valueOf(ServiceLocator.getInstance().getAccountService().getLoginUid()));
            // Mic status 2 blocks a viewer from toggling their own mic.
            if (dataMicBean != null && dataMicBean.getMicStatus() == 2) {
                ToastUtils.show(getString(R.string.micer_cannot_open_mic));
                return;
            }
        }
        // Toggles between muted and unmuted. isHostInMEMuteMode always follows isMuteMode here.
        if (isMuteMode) {
            LiveSdkDelegate.getInstance().audioMute(false);
            isMuteMode = false;
            isHostInMEMuteMode = false;
            v.setSelected(false);
            showToast(R.string.mic_opened);
            if (isHost) {
                EventTracker.onEventWithLabel(AppManager.getInstance().getContext(), "anchor_click_mute", "anchor_open_mic");
            } else {
                EventTracker.onEventWithLabel(AppManager.getInstance().getContext(), "caller_click_mute", "caller_open_mic");
            }
        } else {
            LiveSdkDelegate.getInstance().audioMute(true);
            isMuteMode = true;
            isHostInMEMuteMode = true;
            v.setSelected(true);
            showToast(R.string.mic_closed);
            if (isHost) {
                EventTracker.onEventWithLabel(AppManager.getInstance().getContext(), "anchor_click_mute", "anchor_close_mic");
            } else {
                EventTracker.onEventWithLabel(AppManager.getInstance().getContext(), "caller_click_mute", "caller_close_mic");
            }
        }

        getUI().setMicMuted(isMuteMode);
        // Only an on-mic viewer broadcasts the change. The status is 1 when muted and 0 when open,
        // and the whole mic list is sent with it so that other clients can refresh.
        if (!isHost) {
            String userId = String.valueOf(ServiceLocator.getInstance().getAccountService().getLoginUid());
            if (mCurrentOnMicBeans.containsKey(userId)) {
                mCurrentOnMicBeans.get(userId).setMicStatus(isMuteMode ? 1 : 0);
                DataUIContent dataUIContent = getUI().getUIContent();
                List<DataMicBean> dataMicBeans = getCurrentOnMicBeans();
                sendCustomMessage(1, LiveRoomMessageFactory.buildWriteMicJson(dataLiveRoomInfo.getRoomId(), dataMicBeans, dataUIContent));
            }
        }
    }


    public boolean getIsMuteMode() {
        return isMuteMode;
    }

    /**
     * 录屏界面关闭回调
     */
    @Override
    public void onScreenRecordFragmentDismiss() {
        getUI().hideScreenRecordView();
        getUI().restoreViews();
        getUI().setControlsVisibility(0);
        setInRecodScreen(false);
    }

    /**
     * 结束录屏接口回调
     *
     * @param filePath
     */
    @Override
    public void onScreenRecordSuccess(String filePath) {
        ToastUtils.show(getString(R.string.toast_sceen_record_dealing));
        AppLog.logLiveCommon("LiveRoomPresenter", filePath);
        // A blank path counts as a failed save. The in-recording flag is cleared in both cases.
        if (!StringUtils.isBlank(filePath)) {
            getUI().restoreViews();
            getUI().setControlsVisibility(0);
            startUploadScreenRecord(filePath);
        } else {
            ToastUtils.show("录屏保存失败");
        }
        setInRecodScreen(false);
    }

    public void setCanStopUploadScreenRecord(boolean can) {
        canStopUploadScreenRecord = can;
    }

    private void startUploadScreenRecord(String path) {
        ScreenRecordUploader screenRecordUploader = ScreenRecordUploader.getInstance();
        screenRecordUploader.setSource("Android_RoomFragment");
        // Uses the shared uploader instance; this presenter is registered as its listener and the
        // current room info is passed along.
        screenRecordUploader.setContext(getContext()).setExitListener(this).uploadScreenRecord(path, dataLiveRoomInfo);
    }

    private void stopUploadScreenRecord(String path) {
        ScreenRecordUploader.getInstance().cancelUpload(path);
    }

    private void continueUploadScreenRecord() {
        ScreenRecordUploader.getInstance().shareIfReady();
    }
    /**
     * 刷新主播钻石数
     *
     * @param rank
     */
    public void refreshDiamonsCount(DataLiveAhchorRank rank) {
        if (getUI() == null || getUI().isDetached()) {
            return;
        }
        getUI().onAnchorRankChanged(rank);
    }

    /**
     * 更新房间守护主播TOP3 榜
     *
     * @param top3GuardRank
     * @param size
     */
    public void updateGuardRankTop3(List<DataGuardRanking> top3GuardRank, int size) {
        if (getUI() == null || getUI().isDetached()) {
            return;
        }
        getUI().updateGuardRanking(top3GuardRank, size);
    }

    public void setSendPicIMStartTime() {
        mSendPicIMStartTime = System.currentTimeMillis();
    }

    public void resizeShortVideo(boolean size) {
        if (getUI() == null) {
            return;
        }
        getUI().resizeShortVideo(size);
    }

	/**
	 * 外部开关开启/关闭小视频功能
	 */
	public void toggleEngineShortVideo(boolean isTogger) {
		if(getUI() == null){
			return;
		}

		// Only rooms whose funcType is 0 react to the short-video switch. Any other room type
		// returns here before the UI is toggled.
		if(dataLiveRoomInfo.getFuncType() != 0){
			return;
		}

		getUI().toggleShortVideo(isTogger);
		//主播关掉视频，发送关掉视频的系列消息(isTogger主播端表示小视频已关闭)
		if(isHost && !isTogger){
			sendCustomMessage(2, LiveRoomMessageFactory.buildTipJson(dataLiveRoomInfo.getRoomId()));
			DataLiveMsgContent dataLiveMsgContent = new DataLiveMsgContent();
			ApiRequests.getInstance().sendEncodedLiveMsg(dataLiveRoomInfo.getRoomId(),
					128, dataLiveRoomInfo.getActualTime(),
					dataLiveMsgContent,
					"Android_RoomFragment",new ResponseCallback() {
						@Override
						public void completed(Object response) {
							handleResponse((ResponseNoData) response);
						}

						public void handleResponse(ResponseNoData data) {

						}

						@Override
						public void failure(Throwable throwable) {

						}
					});
		}else if(isHost && isTogger){
			//主播开启视频，发送开启视频的消息
			if(currentPlayVideo != null){
				// The video is announced only if a micer playback is pending. currentPlayVideo is
				// cleared on both success and failure, so the same video is never shared twice.
				sendCustomMessage(2, LiveRoomMessageFactory.buildVideoShareJson(dataLiveRoomInfo.getRoomId(), currentPlayVideo));
				DataLiveMsgContent dataLiveMsgContent = new DataLiveMsgContent();
				dataLiveMsgContent.shortVideoInfo = currentPlayVideo;
				ApiRequests.getInstance().sendEncodedLiveMsg(dataLiveRoomInfo.getRoomId(),
						128, dataLiveRoomInfo.getActualTime(),
						dataLiveMsgContent,
						"Android_RoomFragment",new ResponseCallback() {
							@Override
							public void completed(Object response) {
								handleResponse((ResponseNoData) response);
							}

							public void handleResponse(ResponseNoData data) {
								currentPlayVideo = null;
							}

							@Override
							public void failure(Throwable throwable) {
								currentPlayVideo = null;
							}
						});

			}

			// Play-success is logged even when no video was pending. playShortVideoTb is the start
			// time and the current time is the end time.
			LogReportManager.getInstance()
					.addLog(LogEventFactory.showSmallVideoEvent(
							playShortVideoTb,
							System.currentTimeMillis(),
							String.valueOf(dataLiveRoomInfo.getRoomId()),
							"200-play success"));
		}else if(!isHost && isTogger){
			//麦上用户视频播放成功，通知主播和其他观众
			if(currentPlayVideo != null){
				AppLog.logLiveCommon("LiveRoomPresenter", "shortVideo micer play short video success, send immsg to host and other viewers");
				String videoMsg = LiveRoomMessageFactory.buildVideoStopJson(dataLiveRoomInfo.getRoomId(), currentPlayVideo);
				// A non-host micer tells the host privately by a C2C message to the room owner's
				// uid. The room gets a plain text notice that carries the current micer's uid,
				// which is 0 if the UI is gone.
				sendCustomMessageC2C(String.valueOf(dataLiveRoomInfo.getUid()), videoMsg);
				sendCustomMessage(2, LiveRoomMessageFactory.buildTextMsgJson(dataLiveRoomInfo.getRoomId(), getString(R.string.micer_share_shortvideo_to_room), getUI() == null ? 0L : getUI().getNextBubbleId()));
				// This is cleared at once because no server request is waiting on it.
				currentPlayVideo = null;
			}

		}
	}

	/**
	 * 外部开关控制显示/隐藏短视频播放窗口
	 */
	public void toggleShortVideoSurfaceShow(boolean isVideoShow) {
		AppLog.logLiveCommon("LiveRoomPresenter", "shortVideo LiveRoomPresenter toggleShortVideoSurfaceShow isVideoShow:"+isVideoShow);
		if(getUI() != null){
			getUI().toggleShortVideoSurface(isVideoShow);
		}
	}

	/**
	 * RemoteSurfaceListener 监听创建回调
	 */
	@Override
	public void onRemoteSurfaceViewCreated(SurfaceView remoteSurfaceView) {
		// A surface created after the view is destroyed is dropped rather than attached.
		if(getUI() != null && !getUI().isDestoryed()){
			AppLog.logLiveCommon("LiveRoomPresenter", "shortVideo remoteSurfaceView created add to UI");
			getUI().setSurfaceView(remoteSurfaceView);
		}
	}

	public void queryRoomGuide() {
		if (null == dataLiveRoomInfo){
			return;
		}
		// funcType is read before the request is sent. The delayed question tip therefore uses the
		// room type as it was when the request went out.
		int funcType = dataLiveRoomInfo.getFuncType();
		ApiRequests.getInstance().fetchRoomGuide(dataLiveRoomInfo.getRoomId(), "Android_RoomFragment", new ResponseCallback() {
			@Override
			public void completed(Object response) {
				handleRoomGuide((ResponseRoomGuide) response);
			}

			@Override
			public void failure(Throwable throwable) {

			}

			public void handleRoomGuide(final ResponseRoomGuide responseRoomGuide) {
				// Guide tips are queued only while the UI is attached. The runnables below still
				// call getUI() later without checking it again.
				if(null == getUI() || getUI().isDetached() || null == responseRoomGuide)
					return;
				final DataRoomGuide data = responseRoomGuide.getData();
				// On a first visit, up to three guide tips are staggered at 4 s, 9 s and 14 s. The
				// follow tip is checked again when it fires, so following the host within 4 s
				// suppresses it.
				if (data.isFirstEnterRoom()){
					if (!getUI().isFollowing()) {
						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								if (!getUI().isFollowing()) {
									LiveChatBean liveChatBean = new LiveChatBean();
									liveChatBean.type = 52;
									liveChatBean.content = data.getFollow();
									cacheMsgChat(liveChatBean);
								}
							}
						} , 4 * 1000);
					}
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							LiveChatBean liveChatBean = new LiveChatBean();
							liveChatBean.type = 53;
							liveChatBean.content = data.getShare();
							cacheMsgChat(liveChatBean);
						}
					}, 9 * 1000);
					// Room types 1 and 6 get no question-guide tip.
					if (funcType != 1
							&& funcType != 6 ) {
						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								LiveChatBean liveChatBean = new LiveChatBean();
								liveChatBean.type = 54;
								liveChatBean.content = data.getQuestion();
								cacheMsgChat(liveChatBean);
							}
						}, 14 * 1000);

					}
				}
			}
		});
	}

	@Override
	public void updateHostChooseShareType(int hostChooseShareType) {
		this.hostChooseShareType = hostChooseShareType;
	}

	@Override
	public void showCountDownAnim() {
		isSyncWeibo = true;
		// Setting isSyncWeibo before the branch means both the direct start and the countdown path
		// see it as set.
		if (getUI().shouldStartLiveDirectly()) {
			//直接开播
			onHostClickStartLive();
		} else {
			getUI().showCountDown();
		}
	}

	@Override
	public boolean isUIDetach() {
		return getUI() == null || getUI().isDetached();
	}

	@Override
	public Activity getActivity() {
		return getUI() != null ? getUI().getHostActivity() : null;
	}

	@Override
	public void updateAutoShare(boolean isAutoShare) {
		this.isAutomShare = isAutoShare;
	}

	/**
	 * share to room after had enter chat room
	 */
	public void hostTryShareRoomAfterEnterChatRoom() {
		// getActivity() returns null once the UI is gone, so this call assumes an attached view.
		ServiceLocator.getInstance().getShareService().hostShareRoom(getContext(),"Android_RoomFragment", dataLiveRoomInfo,
				hostChooseShareType, this, getActivity().hashCode()) ;
	}

	/**
	 *  whether the host has chosen a share type
	 */
	public boolean isNeedShareBeforeEnterAvRoom(){
		// 0 means the host has not picked a share type. Any other value means the share runs
		// before entering the AV room.
		return hostChooseShareType != 0;
	}


	/**
	 * This queries the switcher status of the room owner's uid. The result is cached only while
	 * the UI is attached, and it gates micerPlayShortVideo.
	 */
	public void queryMicerPublishPicVideoSwitcherStatus() {
		if(dataLiveRoomInfo == null){
			return;
		}
		long uid = dataLiveRoomInfo.getUid();
		ApiRequests.getInstance().fetchAnchorPicVideoSwitcher(uid, "Android_RoomFragment", new ResponseCallback() {
			@Override
			public void completed(Object response) {
				handleAnchorPicVideoSwitcher((ResponseAnchorPicVideoSwitcher) response);
			}

			@Override
			public void failure(Throwable throwable) {

			}

			public void handleAnchorPicVideoSwitcher(final ResponseAnchorPicVideoSwitcher responseRoomGuide) {
				if(null == getUI() || getUI().isDetached() || null == responseRoomGuide) {
					return;
				}
				DataAnchorPicVideoSwitcherStatus data = responseRoomGuide.getData();
				if(data != null){
					isPicVideoSwitcherOpend = data.isStatus();
				}
			}
		});
	}
	public boolean isPicVideoSwitcherOpend() {
		return isPicVideoSwitcherOpend;
	}


	/**
	 * 麦上用户小视频上传失败
	 */
	@Override
	public void onMicerUploadVideoFailed(int videoType) {
		showToast(R.string.one_video_upload_fail);
		if(getUI() != null && !getUI().isDetached()){
			// -1 is the progress value that tells the UI the upload failed.
			getUI().updateMicerUploadProgress(-1);
		}
		AppLog.logLiveCommon("LiveRoomPresenter", "shortVideo micer upload video failed, mediaType=" + videoType);
	}

	/**
	 * 外链视频上传成功
	 */
	@Override
	public void onMicerOutLinkUploadSuccess(DataRoomPicAndVideo videoBean) {
		if(videoBean != null && !TextUtils.isEmpty(videoBean.getFileName())){
			micerPlayShortVideo(videoBean);
			AppLog.logLiveCommon("LiveRoomPresenter", "shortVideo micer play outlink video, video url="+videoBean.getFileName());
		}
	}

	/**
	 * 本地视频上传成功
	 */
	@Override
	public void onMicerLocalVideoUploadSuccess(DataRoomPicAndVideo videoBean) {
		if(videoBean != null && !TextUtils.isEmpty(videoBean.getFileName())){
			micerPlayShortVideo(videoBean);
			AppLog.logLiveCommon("LiveRoomPresenter", "shortVideo micer play local video, video url="+videoBean.getFileName());
		}

	}

	/**
	 * 拍摄视频上传成功
	 */
	@Override
	public void onMicerPiaVideoUploadSuccess(List<DataRoomPicAndVideo> videoBeans) {
		// Only the first entry is played. An empty list throws here instead of reaching the
		// failure branch.
		DataRoomPicAndVideo originUrl = videoBeans.get(0);
		if(originUrl != null){
			micerPlayShortVideo(originUrl);
			AppLog.logLiveCommon("LiveRoomPresenter", "shortVideo micer play pia video, video url="+originUrl.getFileName());
		}else{
			showToast(R.string.one_video_upload_fail);
			if(getUI() != null && !getUI().isDetached()){
				getUI().updateMicerUploadProgress(-1);
			}
		}
	}

	/**
	 * 上传进度
	 */
	@Override
	public void onMicerVideoUploadProgress(int progress) {
		if(getUI() != null && !getUI().isDetached()) {
			getUI().updateMicerUploadProgress(progress);
		}
	}

	/**
	 * 麦上视频开始播放
	 * @param videoBean
	 */
	private void micerPlayShortVideo(DataRoomPicAndVideo videoBean) {
		if(getUI() != null && !getUI().isDetached()) {
			// 100 marks the upload as complete whether or not playback follows.
			getUI().updateMicerUploadProgress(100);
		}
		// With the switcher closed, the upload finishes but nothing is played and currentPlayVideo
		// stays unset. toggleEngineShortVideo then sends no video message.
		if(isPicVideoSwitcherOpend){
			RoomPicAndVideoManager.getInstance().playShortVideo(videoBean.getFileName());
			currentPlayVideo = videoBean;
		}
	}

	public void shareLiveRoom(boolean showReport) {
		ServiceLocator.getInstance().getShareService().shareLiveRoom(getContext(), "Android_RoomFragment", showReport, getRoomInfo(),
				getActivity().hashCode());
	}

	public void reportLiveRoom() {
		ServiceLocator.getInstance().getShareService().reportLiveRoom(getContext(), "Android_RoomFragment", getRoomInfo(),
				getActivity().hashCode());
	}

	public void dissWaitingDialog() {
		if (getUI() != null && !getUI().isDetached()) {
			getUI().dismissWaitingDialogIfShowing();
		}
	}

	public void CloseHeadSetMonitor() {
		LiveSdkDelegate.getInstance().setEnableVoiceBackwards(false);
		getUI().updateHeadSetMonitor(false);
	}

	@Override
	public void showUserCard(long uid, String nickName) {
		if (dataLiveRoomInfo != null) {
			showUserCardFragment(uid, dataLiveRoomInfo.getUid(), nickName);
		}
	}

	@Override
	public void clickRedPacketGift(long redpackgetId) {
		if (isUIExists()) {
			getUI().showRedPacket(redpackgetId);
		}
	}

	@Override
	public long getCurrentPKId() {
		if(mPkPresenter != null){

			return mPkPresenter.getCurrentPkId();
		}
		// 0 means there is no PK presenter, and so no current PK.
		return 0L;
	}

	public void setCurrentMicId(long userId) {
		mCurrentSelectedMicId = userId;
	}

	public void updateMicDiamond(String key, long diamond) {
		// This is keyed by the uid as a string. It does nothing if that user is not on the mic,
		// and it assumes the map exists.
		if (mCurrentOnMicBeans.containsKey(key)) {
			mCurrentOnMicBeans.get(key).setDiamond(diamond);
		}
	}

	public DataMicBean getOnMicBeanByUid(long userId) {
		String key = String.valueOf(userId);
		// Unlike the updaters, this tolerates a map that has not been created yet and returns
		// null.
		if (mCurrentOnMicBeans != null && mCurrentOnMicBeans.containsKey(key)) {
			return mCurrentOnMicBeans.get(key);
		}
		return null;
	}

	public void onHostMuteMicSuccess(List<DataMicMuteInfo> liveMicMuteInfos) {
		if(getUI() == null || getUI().isDetached()){
			return;
		}

		getUI().onMicMuteListUpdated(liveMicMuteInfos);
	}

	public void updateMicStatus(String key, int status) {
		if (mCurrentOnMicBeans.containsKey(key)) {
			DataMicBean bean = mCurrentOnMicBeans.get(key);
			if (bean != null) {
				bean.setMicStatus(status);
			}
			// Mute mode tracks only the logged-in user's own mic. A non-zero status means muted.
			long uid = ServiceLocator.getInstance().getAccountService().getUid();
			if (key != null && key.equals(String.valueOf(uid))) {
				isMuteMode = status != 0;
				getUI().updateMuteMode(isMuteMode);
			}
		}
	}

	public void clearMicDiamonds(long userId) {
		if (null == dataLiveRoomInfo) {
			return;
		}
		final String key = String.valueOf(userId);
		ApiRequests.getInstance().removeLongIds(dataLiveRoomInfo.getRoomId(), userId, "Android_RoomFragment",
				new ResponseCallback() {
					@Override
					public void completed(Object response) {
						handleResponse((ResponseNoData) response);
					}

					public void handleResponse(ResponseNoData data) {
						// The C2C mic-end message goes to the user only after the server has
						// removed the entry, so a failed request leaves the user un-notified.
						String msg =
							LiveRoomMessageFactory.buildCloseMicJson(dataLiveRoomInfo.getRoomId());
						sendCustomMessageC2C(key, msg);
					}

					@Override
					public void failure(Throwable throwable) {

					}
				});
	}

	public void uploadQuestionStatus(boolean isOpen) {
		if (getRoomInfo() != null) {
			ApiRequests.getInstance().setAnnouncementFlag("Android_RoomFragment", getRoomInfo().getId(), isOpen);
		}
	}


	public void addVirtualLiveView() {
		getUI().addVirtualLiveView();
	}

	public void setShouldQueryNewRoom(boolean shouldNewRoom) {
		mShouldQueryNewRoom = shouldNewRoom;
	}

	public boolean isShouldQueryNewRoom() {
		return mShouldQueryNewRoom;
	}

	public void closeMic() {
		// Talk stops first, then playback restarts, so the user keeps hearing the room after
		// leaving the mic.
		if (sdkDelegate != null) {
			sdkDelegate.stopTalk();
			sdkDelegate.startPlayAgain();
		}
		if (isInMEGame()) {
			LiveRoomLevelMusicEncounter liveRoomLevelMusicEncounter =
					getUI().getMusicEncounterView();
			DataMusicEncounter dataMusicEncounter =
					liveRoomLevelMusicEncounter.getDataMusicEncounter();
			if (!liveRoomLevelMusicEncounter.getIsOut() && dataMusicEncounter != null) {
				// If the current user is still an active music-encounter player, they leave the
				// game before it starts, along with the mic.
				for (int i = 0; i < dataMusicEncounter.players.size(); i++) {
					if (dataMusicEncounter.players.get(i).uid == ServiceLocator.getInstance()
							.getAccountService()
							.getUid()) {
						exitMEBeforeStart(dataMusicEncounter.players.get(i), dataMusicEncounter);
					}
				}
			}
		}
	}

	private void onReceiveHostStartLiveMsg() {
		if (isHost) {
			AppLog.logLiveCommon("LiveRoomPresenter", "onReceiveHostStartLiveMsg isHost = true");
			hostReceiveHostStartLiveMsg();
		} else {
			AppLog.logLiveCommon("LiveRoomPresenter", "onReceiveHostStartLiveMsg isHost = false");
			// Viewers get a non-Wi-Fi warning before the AV room is entered, because playback
			// starts right away.
			showNotWifiAlter();
			AppLog.logLiveCommon("LiveRoomPresenter", "onReceiveHostStartLiveMsg wifi");
			viewerReceiveHostStartLiveMsg();
		}
		// The play service, the display helper and the mini player are updated for both host and
		// viewer once live starts.
		LivePlayRoomManager.getInstance().sendRoomInfo(getDataLiveRoomInfo());
		DisplayHelper.getInstance().setEnabled(true);
		MiniPlayerHelper.showMiniPlayer(getDataLiveRoomInfo());
	}

	private void showNotWifiAlter() {
		if (!NetworkUtil.isWifi(AppManager.getInstance().getContext())) {
			ToastUtils.show(getString(R.string.not_wifi_play_tip), 3000);
		}
	}

	public void hostReceiveHostStartLiveMsg() {
		isPreviewStatus = true;
		getUI().setPreviewMode(false);

		AppLog.logLiveCommon("LiveRoomPresenter", "PC 端点击开始, isSyncWeibo:" + isSyncWeibo);
		// Message 100 is cleared because the host-start message has arrived.
		mHandler.removeMessages(100);
		// The room is refreshed only for types other than 7 and 0, and only when the live is not
		// mobile video.
		if (dataLiveRoomInfo != null && dataLiveRoomInfo.getFuncType()!=7
			&& dataLiveRoomInfo.getFuncType() != 0
			&& LiveSdkDelegate.getInstance().isNotMobileVideoLive()) {
			//更新房间信息
			updateLiveRoom();
		}
	}

	public void viewerReceiveHostStartLiveMsg() {
		AppLog.logLiveCommon("LiveRoomPresenter", "viewerReceiveHostStartLiveMsg");
		getUI().setRoomInfo(dataLiveRoomInfo);
		LiveSdkDelegate.getInstance().setDataLiveRoomInfo(dataLiveRoomInfo,false);
		// The room must be entered before the live views are shown and the timer starts, since the
		// views below depend on being in the room.
		enterAvRoom(dataLiveRoomInfo.getRoomId(), isHost, dataLiveRoomInfo.getPushFlow());
		getUI().showLiveViews();
		getUI().hideWaitingViews();
		getUI().setBackgroundImage(dataLiveRoomInfo.getDefaultBackgroundPicUrl());
		rollPolling();
		AppLog.logLiveCommon("LiveRoomPresenter", "听众端接收到主播开启直播开启计时");
		RoomManager.fetchRoomPk(dataLiveRoomInfo.getRoomId(), "Android_RoomFragment");
		setRedBeanGuide();
		getUI().startLiveTimer();
		getUI().refreshBottomBar();
		if (LiveSdkDelegate.getInstance().isMobileVideoLive()) {
			getUI().showVideoLayout(0);
		}
	}

	public void updateRoomFeedIndex(DataFeedIndex dataFeedIndex) {
		if (getUI() == null || getUI().isDetached()) {
			return;
		}
		getUI().updateRoomIndex(dataFeedIndex);
	}

	public void updateMicDiamonds(List<DataWriteMicInfo> list) {
		if (getUI() == null || getUI().isDetached() || null == list || list.isEmpty()) {
			return;
		}
		getUI().updateMicList(list);
	}

	private void dealUiContent(LiveRoomMessageFactory.LiveBeanBuilder liveBeanBuilder) {
		// This assumes a "uc" object is present. If it is missing, optJSONObject returns null and
		// toString throws.
		JSONObject jsonObjectContent = liveBeanBuilder.getMessage().optJSONObject("uc");
		DataUIContent mDataUIContent = JsonUtils.fromJson(jsonObjectContent.toString(), DataUIContent.class);
		showUiByContent(mDataUIContent);
	}

    private void showUiByContent(DataUIContent content) {
        if (content == null) {
            return;
        }
        AppLog.logLiveCommon("LiveRoomPresenter", content.toString());
        int uiType = RoomManager.parseUiType(content);
        // Bit 8 is a flag that combines with any layout: it shows an effect and is then cleared,
        // so the switch below only ever sees the remaining layout bits. For example, 13 (8|5)
        // shows the effect and then falls through to case 5, mic plus image.
        if ((uiType & 8) == 8) {
            // 同时改变底图
            int taskId = (content.getEffect().getEffectId() >= 0) ? content.getEffect().getEffectId() : 0;
            getUI().setBgEffect(taskId);
            uiType = uiType ^ 8;
        }

        // The cases read as bit sets: 1 is image, 2 is question, 4 is mic and 16 is pia. Case 20
        // (16|4) and case 21 (16|4|1) deliberately share the pia-only and pia-with-image branches.
        // Any value with no matching case, including 0, resets the room to plain live mode.
        switch (uiType) {
            case 1:
                // 图片
                showImage(content);
                getUI().hideInteractView();
                break;
            case 2:
                // 问题
                showQuestion(content);
                getUI().resetDisplayImage();
                break;
            case 3:
                // 提问，图片
                showImage(content);
                showQuestion(content);
                break;
            case 6:
                // 连麦，提问
                DataMicAndQuestionBean tmpDataMicAndQuestionBean = buildMicAndQuestionBean(content.getMic(), content.getQuestion());
                // Only viewers keep a local copy of who is on the mic. The host never stores this
                // list here.
                if (!isHost) {
                    // buildMicAndQuestionBean returns null when the content has neither a mic list
                    // nor a question, so this dereference depends on the content carrying at least
                    // one of them.
                    viewerSaveCurrentOnMicBeans(tmpDataMicAndQuestionBean.ml, true);
                }
                getUI().showMicAndQuestion(tmpDataMicAndQuestionBean);
                getUI().resetDisplayImage();
                break;
            case 5:
                // 连麦，图片
                if (content.getDataMusicEncounter() != null) {
                    showMEGame(content);
                } else {
                    showMic(content);
                    showPia(content, false);
                }
                showImage(content);
                break;
            case 7:
                // 连麦，提问，图片
                showImage(content);
                DataMicAndQuestionBean tmpDataMicAndQuestionBean2 = buildMicAndQuestionBean(content.getMic(), content.getQuestion());
                if (!isHost) {
                    viewerSaveCurrentOnMicBeans(tmpDataMicAndQuestionBean2.ml, true);
                }
                getUI().showMicAndQuestion(tmpDataMicAndQuestionBean2);
                break;
            case 4:
                // 连麦
                if (content.getDataMusicEncounter() != null) {
                    showMEGame(content);
                    break;
                }
                // When pia data is present, showPia stores the on-mic list itself
                // (needSaveCurrentOnMics is true), so showMic is not also called.
                if (content.getPia() != null) {
                    showPia(content, true);
                    break;
                }
                showMic(content);
                showPia(content, false);
                getUI().resetDisplayImage();
                break;
            case 16:
            case 20:
                // pia
                showPia(content, true);
                getUI().resetDisplayImage();
                break;
            case 17:
            case 21:
                // pia，图片
                showPia(content, true);
                showImage(content);
                break;
            default:
                // 普通直播间
                getUI().resetDisplayImage();
                getUI().hideInteractView();
                break;
        }
    }

    /**
     * Builds a combined bean, or returns null when there is neither a mic list nor a question. An
     * empty mic list still produces a bean with an empty ml.
     */
    private DataMicAndQuestionBean buildMicAndQuestionBean(DataWriteMic mic,
                                                           DataWriteQuestion question) {
        DataMicAndQuestionBean tmpDataMicAndQuestionBean = null;
        if (mic != null && mic.getMicList() != null) {
            List<DataMicBean> datas = transToDataMicBeans(mic.getMicList());
            tmpDataMicAndQuestionBean = new DataMicAndQuestionBean();
            tmpDataMicAndQuestionBean.ml = datas;
        }
        if (question != null) {
            if (tmpDataMicAndQuestionBean == null) {
                tmpDataMicAndQuestionBean = new DataMicAndQuestionBean();
            }
            tmpDataMicAndQuestionBean.setQuestionId(question.getQuestionId());
            tmpDataMicAndQuestionBean.setQuestionUid(question.getQuestionUid());
            tmpDataMicAndQuestionBean.setAnswerHeadUrl(question.getAnswerHeadUrl());
            tmpDataMicAndQuestionBean.setAnswerNickname(question.getAnswerNickname());
            tmpDataMicAndQuestionBean.setQuestionNickname(question.getQuestionNickname());
            tmpDataMicAndQuestionBean.setQuestionHeadUrl(question.getQuestionHeadUrl());
            tmpDataMicAndQuestionBean.setContent(question.getContent());
            tmpDataMicAndQuestionBean.setAvatarFrame(question.getAvatarFrame());
        }
        return tmpDataMicAndQuestionBean;
    }

    private void showPia(DataUIContent content, boolean needSaveCurrentOnMics) {
        if (content == null) {
            return;
        }
        DataWritePia dataWritePia = content.getPia();
        DataWriteMic dataWriteMic = content.getMic();
        // Saving is requested by the caller and applies only to viewers with mic data. The UI is
        // updated whether or not the list was saved.
        if (needSaveCurrentOnMics) {
            if (dataWriteMic != null && !isHost) {
                viewerSaveCurrentOnMicBeans(transToDataMicBeans(dataWriteMic.getMicList()), true);
            }
        }

        getUI().updateMicList(dataWriteMic, dataWritePia);
    }

    /**
     * Does nothing when either the mic object or its list is null. An empty list is still shown
     * and saved.
     */
    private void showMic(DataUIContent content) {
        DataWriteMic dataWriteMic = content.getMic();
        if (dataWriteMic == null) {
            return;
        }
        List<DataWriteMicInfo> tmpList = dataWriteMic.getMicList();
        if (tmpList == null) {
            return;
        }
        List<DataMicBean> datas = transToDataMicBeans(tmpList);
        ((LiveRoomView) getUI()).appendMicList(datas);

        checkAndStartQueryMicList(datas);

        if (!isHost) {
            viewerSaveCurrentOnMicBeans(datas, true);
        }
        // Restores the viewer's own on-mic state only when this content was replayed from the last
        // stored message.
        if (isFromLastMsg && isMySelfOnMic()) {
            getUI().setSelfOnMic(true);
        }
    }

    /**
     * Never returns null. A null or empty input gives an empty list, so callers can pass the
     * result straight on.
     */
    private List<DataMicBean> transToDataMicBeans(List<DataWriteMicInfo> writeMicInfos) {
        List<DataMicBean> tmpList = new ArrayList<>();
        if (writeMicInfos != null && writeMicInfos.size() > 0) {
            for (DataWriteMicInfo tmps : writeMicInfos) {
                DataMicBean linkerBean = new DataMicBean(tmps);
                tmpList.add(linkerBean);
            }
        }
        return tmpList;

    }

    private void showQuestion(DataUIContent content) {
        DataWriteQuestion question = content.getQuestion();
        if (question != null) {
            DataQuestionBean questionBean = new DataQuestionBean(question);
            getUI().showQuestion(questionBean);
        }
    }

    private void showImage(DataUIContent content) {
        DataWriteImage dataWriteImage = content.getImage();
        if (dataWriteImage != null) {
            getUI().setDisplayImage(dataWriteImage.getImageUrl());
        }
    }


    /**
     * 纸片游戏：按主播或观众身份展示游戏
     */
    private void showMEGame(DataUIContent content) {
        final DataMusicEncounter winInfo = content.getDataMusicEncounter();
        if (isHost) {
            mMEData = winInfo;
            // A 5-second timeout message is posted before the request. If the response never
            // arrives, the handler's message fires instead, and hostShowMEGame is called only on
            // success.
            if (mMEData.progress == 0) {
                if (mHandler != null) {
                    mHandler.sendEmptyMessageDelayed(-5345667, 5 * 1000L);
                    ApiRequests.getInstance().getAllMEPlayers("Android_RoomFragment",
                            winInfo.gameId, new ResponseCallback() {
                                @Override
                                public void completed(Object response) {
                                    handleSuccess((ResponseMEGetAllPlayers) response);
                                }

                                public void handleSuccess(ResponseMEGetAllPlayers result) {
                                    if (result.isSuccess() && result.getData() != null) {
                                        // The response may arrive after the view is gone, so the
                                        // UI is checked before mMEData is changed.
                                        if (getUI() == null) {
                                            return;
                                        }
                                        ArrayList<DataMusicEncounter.Player> databeans =
                                                ((DataMEGetAllPlayers) result.getData()).getPlayerinfo();

                                        // The fetched list replaces any players already carried by
                                        // the message instead of merging with them.
                                        mMEData.players = new ArrayList<DataMusicEncounter.Player>();
                                        for (int i = 0; i < databeans.size(); i++) {
                                            DataMusicEncounter.Player playerBean = databeans.get(i);
                                            mMEData.players.add(playerBean);
                                        }
                                        hostShowMEGame(mMEData);
                                    }

                                }

                                @Override
                                public void failure(Throwable throwable) {
                                }
                            });
                    // The return stops hostShowMEGame from running twice, once now and once from
                    // the callback.
                    return;
                }
            }
            hostShowMEGame(winInfo);
        } else { // 判断自己有没有在游戏内
            // A viewer auto-joins only when a join was requested and the game has not started yet.
            // Progress is still shown right away, whatever the request returns.
            if (needAutoJoinGame && winInfo.progress == 0) {
                ApiRequests.getInstance().getAllMEPlayers("Android_RoomFragment",
                        winInfo.gameId, new ResponseCallback() {
                            @Override
                            public void completed(Object response) {
                                handleSuccess((ResponseMEGetAllPlayers) response);
                            }

                            public void handleSuccess(ResponseMEGetAllPlayers result) {
                                if (result.isSuccess() && result.getData() != null) {
                                    ArrayList<DataMusicEncounter.Player> databeans =
                                            ((DataMEGetAllPlayers) result.getData()).getPlayerinfo();
                                    boolean isInGame = false;
                                    UserInfoProvider accountService = ServiceLocator.getInstance().getAccountService();
                                    for (int i = 0; i < databeans.size(); i++) {
                                        DataMusicEncounter.Player playerBean = databeans.get(i);
                                        // Players are matched by uid, and the first match ends the
                                        // search.
                                        if (playerBean.uid == accountService.getUid()) {
                                            isInGame = true;
                                            break;
                                        }
                                    }
                                    if (isInGame) {
                                        DataLogin dataLogin = accountService.getLoginData();
                                        if (dataLogin == null) {
                                            return;
                                        }
                                        // The join message carries only this viewer as its player
                                        // and is marked with state 902.
                                        winInfo.players = new ArrayList<DataMusicEncounter.Player>();
                                        winInfo.players.add(new DataMusicEncounter.Player(accountService.getUid(),
                                                dataLogin.getNickname()));
                                        winInfo.state = 902;
                                        // The host uid is read before the null check on
                                        // dataLiveRoomInfo inside the factory call, so that check
                                        // cannot protect this line.
                                        sendCustomMessageC2C(dataLiveRoomInfo.getUid() + "",
                                                LiveRoomMessageFactory.buildMusicJson902(dataLiveRoomInfo == null ? 0 : dataLiveRoomInfo.getRoomId(), winInfo));
                                        // The request state is set before the 5-second timeout
                                        // message is queued and before talking starts.
                                        setInRequest(1);
                                        mHandler.sendEmptyMessageDelayed(-5345666, 5000L);
                                        // autoJoinMicKey must hold a decimal integer here. A null
                                        // or non-numeric value makes parseInt throw.
                                        startTalk(Integer.parseInt(autoJoinMicKey));
                                    }
                                }
                            }

                            @Override
                            public void failure(Throwable throwable) {
                            }
                        });
            }
            // 观众显示纸片游戏进度
            getUI().updateMusicEncounter(content.getDataMusicEncounter(), false);
        }
    }

    /**
     * 主播展示纸片游戏界面并发送游戏消息
     */
    private void hostShowMEGame(DataMusicEncounter dataMusicEncounter) {
        // Polling of the on-mic list starts before the stored game config is checked. It is
        // stopped again only in the 901/912 branch.
        if (sdkDelegate != null) {
            sdkDelegate.startQueryOnMicList();
        }
        // The config saved when the game was created is reloaded from preferences. It counts only
        // when its id matches the running game's id.
        String meData = (String) PrefsHelper.getValue(getContext(), "createMeGameData", "");
        mCreateMEData = JsonUtils.fromJson(meData, DataCreateMEGame.class);
        // If there is no game data, no stored config, or the ids differ, the game cannot be
        // rebuilt locally, so the host falls back to the big-avatar layout and broadcasts it.
        if (mMEData == null || mCreateMEData == null || mMEData.gameId != mCreateMEData.getId()) {
            // 主播本地没有了游戏配置数据或者不是同一个游戏 展示大头像
            AppLog.logLiveCommon("MEGame", "\u4e3b\u64ad\u672c\u5730\u6ca1\u6709\u4e86\u6e38\u620f\u914d\u7f6e\u6570\u636e\u6216\u8005\u4e0d\u662f\u540c\u4e00\u4e2a\u6e38\u620f \u5c55\u793a\u5927\u5934\u50cf");
            AppLog.logLiveCommon("MEGame", "mMEData=" + (mMEData == null ? "null" : mMEData.toString()));
            AppLog.logLiveCommon("MEGame", "mCreateMEData=" + (mCreateMEData == null ? "null" : mCreateMEData.toString()));
            getUI().resetDisplayImage();
            getUI().hideInteractView();
            sendCustomMessage(1, LiveRoomMessageFactory.buildSwitchEndJson(dataLiveRoomInfo != null ? dataLiveRoomInfo.getRoomId() : 0, getUI().getUIContent()));
            writeShowHeadMsg(getUI().getUIContent());
        } else {
            AppLog.logLiveCommon("MEGame", mMEData.toString());
            AppLog.logLiveCommon("MEGame", mCreateMEData.toString());
            // In states 901 and 912 nothing is shown or sent, and polling is stopped.
            if (mMEData.state == 901 || mMEData.state == 912) {
                if (sdkDelegate != null) {
                    sdkDelegate.stopQueryOnMicList();
                }
                return;
            }

            getUI().updateMusicEncounter(dataMusicEncounter, false);
            // The state is forced to 904 only for the broadcast. When the game is already running,
            // it is restored to the previous value afterwards. When progress is 0, it stays 904
            // and the game message is written.
            int state = mMEData.state;
            mMEData.state = 904;
            sendCustomMessage(1,
                    LiveRoomMessageFactory.createMusicEncounterMessage(dataLiveRoomInfo != null ? dataLiveRoomInfo.getRoomId() : 0, mMEData));
            sendMEOldVersionIM();
            if (mMEData.progress == 0) {
                // Clearing this flag marks the following write as new, not a replay of the last
                // stored message.
                isFromLastMsg = false;
                writeMusicEncounterMsg();
            } else {
                mMEData.state = state;
            }
        }
    }


    /**
     * Type 653 is never queued. A null goods object passes this check and goes to the ownership
     * test.
     */
    private void addBigGiftToSmallGiftQueue(DataGoods goods) {
        // 653 类型的消息不加入队列
        if (goods != null && goods.getMessageType() == 653) {
            return;
        }
        // 根据消息目标类型分到不同队列
        if (GiftGoodsUtil.isOwnGoods(goods)) {
            // Gifts that belong to the current user go to their own queue, and all others go to
            // the display queue.
            GiftGoodsUtil.addToList(goods, queueToMyDataGoodss);
        } else {
            GiftGoodsUtil.addToList(goods, queueToPlayDataGoodss);
        }
    }

    /**
     * 把特效礼物添加到队列
     */
    private void addBigGiftsToQueue(DataGoods dataGoods) {
        // A rejected effect gift is only logged and then dropped.
        if (!dynamicEffectGiftQueue.enqueue(dataGoods)) {
            AppLog.logLiveCommon("LiveRoomPresenter", "addBigGiftsToQueue failed");
        }
    }

    /**
     * 按消息类型展示系统消息.
     *
     * @param nextSleepTime 下次显示的延迟时间
     */
    private void updateSystemMsg(LiveRoomMessageFactory.LiveBeanBuilder messageFactoryBuilder, long nextSleepTime) {
        // Skips updates once the view is detached, because these calls can come in on a delay
        // after teardown.
        if (getUI() == null || getUI().isDetached()) {
            return;
        }
        // A missing builder or chat bean tells the UI that the queue is empty, so it can stop
        // waiting for the next message.
        if (messageFactoryBuilder == null || messageFactoryBuilder.buildChatBean() == null) {
            AppLog.logLiveCommon("LiveRoomPresenter", "lbb == null || lbb.getLiveChatBean() == null");

            getUI().showEmptySystemMsg();
            return;
        }
        AppLog.logLiveCommon("LiveRoomPresenter", messageFactoryBuilder.toString() + "----duration =" + nextSleepTime);
        // Types not listed here are ignored and produce no UI call.
        switch (messageFactoryBuilder.getType()) {
            case 101:
                getUI().showSystemMsg(messageFactoryBuilder.buildChatBean(), nextSleepTime);
                break;
            case 241:
                getUI().showQuestionMsg(messageFactoryBuilder.buildChatBean(), nextSleepTime);
                break;
            case 200:
                getUI().showAnchorMsg(messageFactoryBuilder.buildChatBean(), nextSleepTime);
                break;
            case 603:
                getUI().showPrivilegeMsg(messageFactoryBuilder.buildChatBean(), nextSleepTime);
                break;
            default:
                break;
        }
    }


    /**
     * 挂断并下麦 or 只挂断上麦
     */
    public void showHangUpAndExitDialogViewer(final boolean exitRoom, int from) {
        String title = getString(R.string.dialog_hangup_and_exit_room_viewer);
        String conFirmText = getString(R.string.common_confirm);
        if (!exitRoom) {
            title = getString(R.string.dialog_hangup_viewer);
            conFirmText = getString(R.string.common_hungup);
        }

        new CommonDialog(getContext()).hideTitle().setContent(title).
                setConfirmText(conFirmText).setConfirmListener(new CommonDialog.ConfirmClickListener() {
            @Override
            public void onConfirmClick(View v) {
                // 先挂断并下麦
                closeMic();
                if (exitRoom) {
                    // 挂断并下麦时再退出房间
                    viewerClickCloseAction();

                    ((LiveRoomView) getUI()).closeRoom();
                }
                // 打开对应页面
                if (from > 0) {
                    // from is shifted down by one to become the rank page index. For example, from
                    // = 1 opens index 0.
                    PageRouter.open(getContext(), SchemeUrls.getAnchorRankSchemeUrl(from - 1));

                }
            }
        }).show();
    }

    private void showViewerSelectPicDialog() {
        final ActionSheetDialog dialog = new ActionSheetDialog(getContext());
        // The array always has three slots. When video is not allowed, the third stays null and
        // the list is passed that way.
        String[] menuNames = new String[3];
        menuNames[0] = getString(R.string.picture_source_gallery);
        menuNames[1] = getString(R.string.picture_source_camera);
        // 弹窗中增加选择视频的按钮
        if (dataLiveRoomInfo != null && dataLiveRoomInfo.getFuncType() == 0
                && !getUI().isQuestionMode()
                && AppConfig.supportVideo) {
            menuNames[2] = getString(R.string.micer_select_video);
        }
        dialog.setItems(menuNames, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Items are matched by view id, which here is the menu position 0, 1 or 2.
                switch (v.getId()) {
                    // 打开相册
                    case 0:
                        StorageManager.getInstance().requestPermission(
                                new SoftReference<Activity>(getActivity()), true,
                                new PermissionCallback() {
                                    @Override
                                    public void onGranted() {
                                        getUI().openImageSelector(false);
                                    }
                                });
                        break;
                    // 直接启动摄像头
                    case 1:
                        showCameraAction();
                        break;
                    // 选择视频
                    case 2:

                        StorageManager.getInstance().requestPermission(
                                new SoftReference<Activity>(getActivity()), true,
                                new PermissionCallback() {
                                    @Override
                                    public void onGranted() {
                                        // 提问模式不支持视频
                                        if (getUI().isQuestionMode()) {
                                            ToastUtils.show(getString(R.string.question_mode_unsupport_video));
                                            return;
                                        }
                                        // pia 模式不支持视频
                                        if(getUI().isPiaMode()){
                                            ToastUtils.show(getString(R.string.live_pia_not_support));
                                            return;
                                        }
                                        getUI().onUploadVideoClick();
                                        // The presenter registers for room events only once the
                                        // video picker has started.
                                        LiveRoomModel.getInstance().setMicerListener((LiveRoomEventListener) LiveRoomPresenter.this);

                                    }
                                });

                        break;
                }
                dialog.dismiss();
            }
        });
        dialog.setCancelButton(getString(R.string.common_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        addDialogAnim(dialog);
        dialog.showCancelable(true);
    }

    /**
     * Places the sheet at the screen height so it slides up from the bottom. The changed params
     * are not applied back to the window here.
     */
    private static void addDialogAnim(Dialog dialog) {
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = dialog.getContext().getResources().getDisplayMetrics().heightPixels;
    }

    public void showJumpOutCancelMicDialog(final int from) {
        EventTracker.onEvent(getContext(), "click_cancel_applyforcall_verify");
        String title = getString(R.string.dialog_jump_out_cancle_mic);
        String conFirmText = getString(R.string.btn_canncel_mic);
        new CommonDialog(getContext()).hideTitle().setContent(title).
                setConfirmTextRes(R.string.btn_canncel_mic).setCancelTextRes(R.string.common_bule).setConfirmListener(new CommonDialog.ConfirmClickListener() {
            @Override
            public void onConfirmClick(View v) {
                // 如果在申请列表中，点击直接取消申请
                if (isInRequest()) {
                    removeFromRequestList(ServiceLocator.getInstance().getAccountService().getLoginData());
                }
                // 取消申请后打开对应页面
                if (from > 0) {
                    PageRouter.open(getContext(), SchemeUrls.getAnchorRankSchemeUrl(from - 1));
                }
            }
        }).show();
    }

    private void showExitCancelMicDialog() {
        // 埋点
        EventTracker.onEvent(getContext(), "click_cancel_applyforcall_verify");
        Context context = getContext();
        String title = context.getString(R.string.request_mic_exit_will_remove_from_mic_list);
        new CommonDialog(context).hideTitle().setContent(title).setConfirmTextRes(R.string.common_confirm_exit).setCancelTextRes(R.string.common_bule).setConfirmListener(new CommonDialog.ConfirmClickListener() {
            @Override
            public void onConfirmClick(View v) {
                // Cleanup runs before the view exits the room.
                viewerClickCloseAction();

                ((LiveRoomView) getUI()).closeRoom();
            }
        }).show();
    }


    /**
     * just be called by host
     */
    private void requestMicHangUp(String queueId) {
        // 主播点击挂断 - 从麦上抱走用户
        AppLog.logLiveCommon("LiveRoomPresenter", "requestMicHangUp from is host");
        if (TextUtils.isEmpty(queueId) || sdkDelegate == null) {
            // 如果 currentOnMic获取为空
            AppLog.logLiveCommon("LiveRoomPresenter", "currentOnMicBean is null");
            return;
        }
        sdkDelegate.hangUpMic(queueId);
    }

    /**
     * Offered when leaving while a screen recording is still uploading. Confirm stops the upload
     * and closes the room; cancel resumes the upload. Any failure to show the dialog is swallowed.
     */
    public void showScreenRecordUploadingExitDialog() {
        try {
            String title = getString(R.string.dialog_screen_record_title_uploading_exit_room);
            screenRecordExitDialog = new CommonDialog(getContext());
            screenRecordExitDialog.init().setTitle(title)
                    .setConfirmText(R.string.dialog_screen_record_btn_wait_a_minute)
                    .setConfirmListener(new CommonDialog.ConfirmClickListener() {
                        @Override
                        public void onConfirmClick(View view) {
                            //强制退直播间
                            stopUploadScreenRecord("LiveRoomPresenter showScreenRecordUploadingExitDialog");
                            onClickClose();

                        }
                    })
                    .setCancelText(R.string.dialog_screen_record_btn_cancel)
                    .setCancelListener(new CommonDialog.OnCancelClickListener() {
                        @Override
                        public void onCancelClickListener(View view) {
                            continueUploadScreenRecord();
                        }
                    })
                    .show();
        } catch (Exception e) {
            //弹窗显示失败时忽略
        }
    }

    @Override
    public boolean getScreenRecordExitDialogNotShow() {
        return screenRecordExitDialog == null || !screenRecordExitDialog.isShowing();
    }

    /**
     * 显示主播挂断并退出直播的确认弹窗
     */
    public void showHangUpAndExitDialogHost() {
        CommonDialog dialog = new CommonDialog(getContext());
        dialog.init().setContent(R.string.live_tv_confirm_out)
                .setConfirmText(R.string.common_confirm)
                .setCancelText(R.string.common_cancel)
                .setConfirmListener(new CommonDialog.ConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View view) {
                        // An active voice connection must be hung up first; the dialog action
                        // stops here without leaving the AV room.
                        if (getUI().isVoiceConnectActive()) {
                            ToastUtils.show(ResourceUtils.getString(R.string.hang_up_live_voice_connect_first));
                            return;
                        }
                        sdkDelegate.setInAvRoom(false);

                        // Mic hang-ups and ending the live run only for the host; for anyone else
                        // the confirm only leaves the AV room.
                        if (isHost) {
                            //挂断当前所有连麦
                            if (mCurrentOnMicBeans != null && mCurrentOnMicBeans.size() > 0) {
                                // Cleared before hanging up each mic so the hang-ups below follow
                                // the isNeedCallRemoveFromMicList=false path.
                                isNeedCallRemoveFromMicList = false;
                                // Iterates over a list of ids rather than the map itself while
                                // hostExecuteHangUpAction runs for each id.
                                List<String> onMicIds = getCurrentOnMicIds();
                                for (String micId : onMicIds) {
                                    hostExecuteHangUpAction(micId);
                                }
                            }
                            EventTracker.trackEvent(getContext(), "click_liveroom_confirmcloseroom");
                            // Marks the end as host-initiated before the request, so a close
                            // message arriving later in receiveEndLive only refreshes room info
                            // instead of calling hostEndLive again.
                            hostEndLiveInitiatived = true;
                            hostEndLive(true);
                            ServiceLocator.getInstance().getCommonService().onHostLiveEnded();
                        }

                    }
                })
                .setCancelListener(new CommonDialog.OnCancelClickListener() {
                    @Override
                    public void onCancelClickListener(View view) {
                        EventTracker.trackEvent(getContext(), "click_liveroom_canclecloseroom");
                    }
                })
                .show();
    }

    /**
     * 主播结束直播
     */
    public void hostEndLive(final boolean isStopRecordAudio) {

        // When the room is not live there is nothing to end on the server; praise is reported and
        // the room closed directly.
        if (!RoomFragment.isLiving) {

            // Praise is reported only when it grew past the historical count, e.g. 80 history and
            // 95 now reports 95; equal counts send nothing.
            if (mPraiseCount > mHistoryPraiseCount) {
                LiveRoomModel.getInstance().reportPraiseCount(dataLiveRoomInfo.getRoomId(), mPraiseCount, "Android_RoomFragment");
            }

            getUI().closeRoom();

            return;

        }

        // Praise is reported here only for a host-initiated end; receiveEndLive passes false, so
        // that path does not report praise.
        if (isStopRecordAudio) {
            if (mPraiseCount > mHistoryPraiseCount) {
                LiveRoomModel.getInstance().reportPraiseCount(dataLiveRoomInfo.getRoomId(), mPraiseCount, "Android_RoomFragment");
            }
        }

        questionEnd();

        // Throws if the on-mic map was never assigned; the not-living branch above returns before
        // reaching here, so only a live room clears it.
        mCurrentOnMicBeans.clear();

        // Room info held by the SDK delegate is cleared before the end request goes out, so
        // nothing keeps acting on the old room while the request is pending.
        LiveSdkDelegate.getInstance().setDataLiveRoomInfo(null,true);

        getUI().removeVirtualLiveView();

        LiveMusicManager.getInstance().reset();

        PiaMusicManager.getInstance().reset(true);

        LiveSdkDelegate.getInstance().resetCurMusicCategory();

        // Result callbacks may arrive after the view is gone, so each handler checks the UI before
        // touching it.
        ApiRequests.getInstance().endLive(dataLiveRoomInfo.getRoomId(), "Android_RoomFragment",
                new ResponseCallback() {
                    @Override
                    public void completed(Object data) {
                        ResponseLiveEnd liveEnd = (ResponseLiveEnd) data;
                        handleEndResult(liveEnd);
                    }

                    @Override
                    public void failure(Throwable ex) {
                    }

                    @Override
                    public boolean isDealErrorCode(int code, String msg) {
                        // Codes 5402 and 5938 are claimed as handled here, so they are kept from
                        // the default error handling; failure() itself does nothing.
                        if (code == 5402 || code == 5938) {
                            return true;
                        }
                        return false;
                    }

                    private void handleEndResult(final ResponseLiveEnd data) {

                        if (getUI() == null || getUI().isDetached()) {
                            return;
                        }

                        if (data == null) {
                            return;
                        }

                        // On a non-200 header the engine room is still left (reason code 35) and
                        // picture/video resources released, so a rejected end request does not
                        // keep the host streaming; no summary page is shown.
                        if (data.getBaseHeader().getCode() != 200) {
                            LiveSdkDelegate.getInstance().exitEngineRoom(35);
                            RoomPicAndVideoManager.getInstance().release();
                            queryNewRoomInfo();
                            return;
                        }

                        mResponse = data;

                        // Reason code 30 is the normal end path; 35 is used only for the non-200
                        // branch above.
                        LiveSdkDelegate.getInstance().exitEngineRoom(30);
                        RoomPicAndVideoManager.getInstance().release();

                        // The first successful end response shows the summary page and sets
                        // hostEndLiveCompleted; any later successful end in the same presenter
                        // only refreshes room info, so the summary is never shown twice.
                        if (hostEndLiveCompleted) {
                            queryNewRoomInfo();
                        } else {
                            hostEndLiveCompleted = true;
                            DataEndLive endLive = mResponse.getData();
                            DataLiveRoomInfo roomResp = endLive.getRoomResp();
                            // With no room data in the response the end event and summary page are
                            // skipped, but hostEndLiveCompleted stays true.
                            if (roomResp != null) {
                                // The server's like count can lag behind likes counted locally;
                                // the larger value is shown, e.g. server 120 and local 150 gives
                                // 150.
                                if (roomResp.getLikeCount() < mPraiseCount) {
                                    roomResp.setLikeCount(mPraiseCount);
                                }

                                LiveEndEvent liveEndEvent = new LiveEndEvent();
                                liveEndEvent.setData(endLive);
                                EventBusHelper.post(liveEndEvent);
                                queryNewRoomInfo();
                                LiveEndFragment.show((FragmentActivity) getActivity(), endLive);
                            }

                        }
                    }
                });

    }

    /**
     * Handles the room-closed notice. The host either ends the live itself (if it did not start
     * the end and the room is still status 4) or refreshes; viewers tear down playback and fetch
     * the summary.
     */
    private void receiveEndLive() {
        if (null == dataLiveRoomInfo) {
            return;
        }

        if (getUI() == null) {
            return;
        }

        if (isHost) {
            isMuteMode = false;
            mCurrentOnMicBeans.clear();
            // Without a host-started end, a room still at status 4 is ended from here with
            // isStopRecordAudio false; any other status only refreshes room info.
            if (!hostEndLiveInitiatived) {
                if (dataLiveRoomInfo.getStatus() == 4) {
                    hostEndLive(false);
                } else {
                    queryNewRoomInfo();
                }

            } else {
                queryNewRoomInfo();
            }
        } else {
            // Status 4 is the live status set in startLiveNow; only then do viewers go through the
            // end teardown.
            if (dataLiveRoomInfo.getStatus() == 4) {
                // Only a viewer who is on the mic is in the engine room and needs to leave it.
                if (isMySelfOnMic()) {
                    LiveSdkDelegate.getInstance().exitEngineRoom(30);
                }

                getUI().resetRoomViews();
                //关播，会收到im的关播消息，  收到这个消息说明已经结束直播
                LivePlayRoomManager.getInstance().stopPlayback();
                //关播后变为竖屏
                resetVideoSize();
                if (mPraiseCount > mHistoryPraiseCount) {
                    LiveRoomModel.getInstance().reportPraiseCount(dataLiveRoomInfo.getRoomId(), mPraiseCount, "Android_RoomFragment");
                }

                EventBusHelper.post(new LiveEndEvent());
                ApiRequests.getInstance().getLiveSummary(dataLiveRoomInfo.getRoomId(),
                        "Android_RoomFragment", new ResponseCallback() {
                            @Override
                            public void completed(Object data) {
                                handleEndResult((ResponseLiveEnd) data);
                            }

                            @Override
                            public void failure(Throwable ex) {
                            }

                            private void handleEndResult(final ResponseLiveEnd data) {

                                if (getUI() == null || getUI().isDetached()) {
                                    return;
                                }

                                if (data == null) {
                                    return;
                                }

                                // A failed summary only shows a toast and, unlike success, does
                                // not refresh room info.
                                if (data.getBaseHeader().getCode() != 200) {
                                    showToast(R.string.get_room_data_fail);
                                } else {
                                    DataEndLive endLive = data.getData();
                                    DataGroup groupInfo = null;
                                    if (endLive.getRoomResp() != null) {
                                        groupInfo = endLive.getRoomResp().getGroupResp();
                                    }
                                    // isHost is checked again because the response arrives later;
                                    // the host shows the summary without the extra option, and
                                    // viewers instead get a group guide if not yet joined (isJoin
                                    // other than 1).
                                    if (isHost) {
                                        LiveEndFragment.show((FragmentActivity) getActivity(), endLive, false);
                                    } else {
                                        if (null != groupInfo) {
                                            if (groupInfo.getIsJoin() != 1) {
                                                getUI().showGroup(groupInfo);
                                            }
                                        }
                                    }

                                    queryNewRoomInfo();
                                }
                            }
                        });
            } else {
                queryNewRoomInfo();
            }
        }
    }

    /**
     * 提问支付成功后发送自定义消息
     */
    public void questionPaySuccess(int cost, int total) {
        // Read once into a local so the null check and getRoomId use the same object; a missing
        // room uses id 0, and a missing UI uses bubble id 0.
        DataLiveRoomInfo room = dataLiveRoomInfo;
        String message = LiveRoomMessageFactory.buildPriceJson(cost, total,
                room == null ? 0 : room.getRoomId(), getUI() != null ? getUI().getNextBubbleId() : 0);
        sendCustomMessage(1, message);
    }

    public void getUnanswerQuestionNumSuccess(int unanswerQuestionNum) {
        if (isHost) {
            this.unanswerQuestionNum = unanswerQuestionNum;
            getUI().setUnanswerQuestionNum(unanswerQuestionNum);
        }
    }

    public void getUnReadMicNumSuccess(int unReadMicNum) {
        if (isHost) {
            this.unReadMicNum = unReadMicNum;
            getUI().setUnReadMicNum(unReadMicNum);
        }
    }

    /**
     * 拉黑用户
     */
    public void onClickForbidUser(final long uid) {
        EventTracker.trackEvent(getContext(), "blacklist_add");
        if (null != dataLiveRoomInfo) {

            // Status 1 is reported as the preview page; every other status counts as the living
            // page.
            String request_page = "";
            if (dataLiveRoomInfo.getStatus() == 1) {
                request_page = "live_room_preview";
            } else {
                request_page = "live_room_living";
            }

            AnalyticsTracker.getInstance().newEvent("relation", "click_pullblack")
                    .setPage(request_page).setType("1").report();
            ApiRequests.getInstance().addFavorite(dataLiveRoomInfo.getRoomId(), uid,
                    "Android_RoomFragment", new ResponseCallback() {
                        @Override
                        public void completed(Object data) {
                            onForbidSuccess((ResponseNoData) data);
                        }

                        @Override
                        public void failure(Throwable ex) {
                            if (getUI() == null || getUI().isDetached()) {
                                return;
                            }
                            getUI().showToast(R.string.forbid_user_failure);
                        }

                        private void onForbidSuccess(final ResponseNoData data) {
                            if (getUI() == null || getUI().isDetached()) {
                                return;
                            }

                            // The room may have been cleared while the request was in flight;
                            // without it no room id exists for the invite message.
                            if (dataLiveRoomInfo == null) {
                                return;
                            }
                            getUI().showToast(R.string.forbid_user_success);

                            // After the user is blacklisted, a room invite message is sent to that
                            // user's id.
                            sendCustomMessageC2C(String.valueOf(uid), LiveRoomMessageFactory.buildRoomInviteJson(dataLiveRoomInfo.getRoomId()));
                        }
                    });
        }
    }

    public void checkUserIsForbided() {
        if (dataLiveRoomInfo != null) {
            DataLogin data = ServiceLocator.getInstance().getAccountService()
                    .getLoginData();
            // Without login data there is no uid, so the forbid status stays at its last value,
            // false by default.
            if (null == data) {
                return;
            }
            long uid = data.getUid();
            ApiRequests.getInstance().getForbidStatus(dataLiveRoomInfo.getRoomId(), uid,
                    "Android_RoomFragment", new ResponseCallback() {
                        @Override
                        public void completed(Object data) {
                            onForbidStatus((ResponseIsForbid) data);
                        }

                        @Override
                        public void failure(Throwable ex) {
                            if (getUI() == null || getUI().isDetached()) {
                                return;
                            }
                            AppLog.logLiveCommonThrowable("LiveRoomPreseter", "检查禁言失败", ex);
                        }

                        private void onForbidStatus(final ResponseIsForbid data) {
                            if (getUI() == null || getUI().isDetached()) {
                                return;
                            }

                            if (data == null) {
                                return;
                            }

                            if (null == data.getData()) {
                                return;
                            }

                            // The flag is only updated on a full response; failures and empty data
                            // keep the previous value.
                            isForbidedComment = data.getData().isForbid();

                        }
                    });
        }
    }

    public boolean isForbidedComment() {
        return isForbidedComment;
    }


    public void onClickSyncWeibo() {
        if (isSyncWeibo) {
            isSyncWeibo = false;
        } else {
            isSyncWeibo = true;
        }
        getUI().setRedPacketEnabled(isSyncWeibo);
    }

    public void updateSyncWeiboFlag(boolean isSyncWeiboSelect) {
        isSyncWeibo = isSyncWeiboSelect;
    }

    public void releasePreviousAllResources() {
        // Without an SDK delegate neither the room nor the UI resources are released.
        if (sdkDelegate != null) {
            sdkDelegate.backgroudPlayQuitRoomWithoutPlayService(false);
            releasePreviousUIResources();
        }
    }

    public void refreshRoomExtraUi(DataLiveRoomInfo roomInfo) {
        if (roomInfo == null) {
            return;
        }
        // A null room is ignored, so an earlier room stays in place.
        dataLiveRoomInfo = roomInfo;
        rollPolling();
        AppLog.logLiveCommon("LiveRoomPresenter", "refreshRoomMember 开启正计时");
        isLiveIMDisconnect = true;
        isInAvRoom = true;

    }

    public void updateDataLiveRoomInfo(DataLiveRoomInfo roomInfo) {
        dataLiveRoomInfo = roomInfo;
        // Marks the room as living; hostEndLive reads this flag to choose between ending on the
        // server and just closing.
        RoomFragment.isLiving = true;
        getUI().setRoomInfo(roomInfo);
    }


    public DataLiveRoomInfo getDataLiveRoomInfo() {
        return dataLiveRoomInfo;
    }


    public void startLiveNow() {
        // Posted to the handler so the start check and the request run on the handler's thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Taken before the request so the start-live log records the request duration,
                // e.g. start 1000 and end 1350 gives 350.
                final long startTime = System.currentTimeMillis() ;
                // A start request is sent only for a non-PC room that has not already started in a
                // live UI; every other case is treated as already in the AV room.
                if (dataLiveRoomInfo != null && !LiveSdkDelegate.getInstance().isPCRoomType() && (getUI() == null || getUI().isDetached() || !getUI().isLiveStarted())) {
                    //判断当前房间状态
                    if (dataLiveRoomInfo.getStatus() != 4) {

                        AppLog.logLiveCalling("[Create] start live");
                        String streamName = ServiceLocator.getInstance().getMediaService().getStreamName();
                        ApiRequests.getInstance().startLive(dataLiveRoomInfo.getRoomId(), streamName, "Android_RoomFragment", new ResponseCallback() {
                                    @Override
                                    public void completed(Object data) {
                                        handleStartLiveResult((ResponseStartLive) data);
                                    }

                                    private void handleStartLiveResult(ResponseStartLive data) {

                                        if (getUI() == null || getUI().isDetached()) {
                                            return;
                                        }

                                        if (data != null) {
                                            if (data.isSuccess()) {
                                                final long endTime = System.currentTimeMillis() ;

                                                dataLiveRoomInfo.setActualTime(data.getData().getActualTime());
                                                // Local room info is marked live (status 4) right
                                                // after the server accepts, before the UI is told
                                                // and the room info is pushed again.
                                                dataLiveRoomInfo.setStatus(4);
                                                dataLiveRoomInfo.setImmeStart(false);
                                                isInAvRoom = true;
                                                updateMusicHostInAvRoom();
                                                LiveSdkDelegate.getInstance().setInAvRoom(true);
                                                AppLog.logLiveMessageDetail("LiveRoomIM", "enterAvRoom onSuccess"
                                                        +" roomIdShort = " + dataLiveRoomInfo.getShortRoomId()
                                                        +" roomIdLong = " + dataLiveRoomInfo.getRoomId()
                                                );
                                                updateDataLiveRoomInfo(dataLiveRoomInfo);

                                                getUI().onLiveStarted();

                                                AppLog.logLiveCalling("主播    您已经发布了直播,可以开始说话啦");
                                                onEnterAvRoomSuccessHost(true);

                                                AppLog.logLiveCommon("LiveRoomPresenter", "主播调用startRoom后，调用发微博");
                                                sendWeiBo();
                                                // The log needs the response header for its code and
                                                // message, so without a header no log is written.
                                                if (data.getBaseHeader() != null) {
                                                    int previewStatus = isPreviewStatus ? 1 : 0;

                                                    int roomType = dataLiveRoomInfo == null ? -1 : dataLiveRoomInfo.getFuncType();
                                                    LogReportManager.getInstance().addLog(
                                                            LogEventFactory.roomStartEvent(startTime, previewStatus, endTime , endTime - startTime ,
                                                                    data.getBaseHeader().getCode()+"-"+data.getBaseHeader().getMsg() ,
                                                                    (dataLiveRoomInfo == null?"":dataLiveRoomInfo.getRoomId()+"") ,
                                                                    ServiceLocator.getInstance().getAccountService().getUserId() ,
                                                                    roomType+""
                                                            )
                                                    );
                                                }
                                            }

                                        }
                                    }

                                    @Override
                                    public void failure(Throwable ex) {
                                        final long endTime = System.currentTimeMillis();
                                        AppLog.logLiveCommon("LiveRoomPresenter", "[Create] start live error");
                                        // The in-AV-room flags are reset before the UI check, so
                                        // they stay correct even when the view is gone.
                                        isInAvRoom = false;
                                        LiveSdkDelegate.getInstance().setInAvRoom(false);
                                        if (getUI() == null || getUI().isDetached()) {
                                            return;
                                        }
                                        getUI().onStartLiveFailed();

                                        int previewStatus = isPreviewStatus ? 1 : 0;

                                        int roomType = dataLiveRoomInfo == null ? -1 : dataLiveRoomInfo.getFuncType();
                                        LogReportManager.getInstance().addLog(
                                                LogEventFactory.roomStartEvent(startTime, previewStatus, endTime , endTime - startTime ,
                                                        "300"+ex.getMessage() ,
                                                        (dataLiveRoomInfo == null?"":dataLiveRoomInfo.getRoomId()+"") ,
                                                        ServiceLocator.getInstance().getAccountService().getUserId() ,
                                                        roomType+""
                                                )
                                        );
                                    }
                                }
                        );
                    } else {
                        LiveSdkDelegate.getInstance().setInAvRoom(true);
                        onEnterAvRoomSuccessHost(false);
                    }

                }else{
                    LiveSdkDelegate.getInstance().setInAvRoom(true);

                    onEnterAvRoomSuccessHost(false);
                }
            }
        });
    }

    public void showUserCardFragment(final long uid, final long baseUserId, final String userName) {
        if (!isUIExists()) {
            return;
        }

        UserCardManager userCardManager = UserCardManager.getInstance();
        userCardManager.show(getUI().getHostActivity(), uid, isHost, baseUserId, dataLiveRoomInfo.getRoomId(), "Android_RoomFragment", true, new UserCardManager.UserCardListener() {
            @Override
            public void onSendMessage(String content, long roomId, boolean isadmin, boolean isSameUser, boolean isHalfBlock) {
                if (isadmin) {
                    getUI().showManageMenu(content, roomId, isSameUser, isHalfBlock);
                    EventTracker.onEvent(AppManager.getInstance().getContext(),
                            "click_usercard_adminmenu");
                } else {
                    getUI().showAdminDefriend(content, roomId, null, isHalfBlock);
                    EventTracker.onEvent(AppManager.getInstance().getContext(),
                            "click_usercard_admindefriend");
                }
            }

            @Override
            public boolean canManage() {
                // During the game, only a player who has not been knocked out may manage. Outside
                // the game, being on the mic decides.
                if (isInMEGame() && getUI() != null) {
                    return !getUI().getMusicEncounterView().getIsOut();
                }
                return isMySelfOnMic();
            }

            @Override
            public void manage() {
                showHangUpAndExitDialogViewer(false, -1);
            }

            @Override
            public boolean canMute() {
                return isInRequest();
            }

            @Override
            public void mute() {
                showJumpOutCancelMicDialog(-1);
            }

            @Override
            public void onReport() {
                getUI().reportClickEvent("interact", "click_private_outinfo");
                getUI().openPrivateChat(uid, userName);
            }

            @Override
            public void onFollowToggle(AttentionButton attentionButton, boolean isFollowed) {
                getUI().reportWindowEvent(isFollowed ? "unfollow_click_on_window" : "follow_click_on_window");
            }

            // The hosting side gets no gift, @ or avatar actions on the card. Viewers get them,
            // and the card closes once the action is passed on.
            @Override
            public void onGift() {
                if (!isHost) {
                    ManagerOperationHelper.handleOperation(getContext(), dataLiveRoomInfo, 10, uid);
                    userCardManager.dismissCard();
                }
            }

            @Override
            public void onAtClick() {
                if (!isHost) {
                    ManagerOperationHelper.handleOperation(getContext(), dataLiveRoomInfo, 20, uid);
                    userCardManager.dismissCard();
                }
            }


            @Override
            public void onAvatarClick() {
                if (!isHost) {
                    ManagerOperationHelper.handleOperationWithName(getContext(), dataLiveRoomInfo, 40, uid, userName);
                    userCardManager.dismissCard();
                }
            }

        });


    }

    public void showOpponentPkUserCardFragment(final long uid, final long baseUserId, final String userName) {
        if (!isUIExists()) {
            return;
        }

        UserCardManager userCardManager = UserCardManager.getInstance();
        userCardManager.show(getUI().getHostActivity(), uid, isHost, baseUserId, dataLiveRoomInfo.getRoomId(), "Android_RoomFragment", true, new UserCardManager.UserCardListener() {
            @Override
            public void onSendMessage(String content, long roomId, boolean isadmin, boolean isSameUser, boolean isHalfBlock) {
                if (isadmin) {
                    getUI().showManageMenu(content, roomId, isSameUser, isHalfBlock);
                    EventTracker.onEvent(AppManager.getInstance().getContext(),
                            "click_usercard_adminmenu");
                } else {
                    getUI().showAdminDefriend(content, roomId, null, isHalfBlock);
                    EventTracker.onEvent(AppManager.getInstance().getContext(),
                            "click_usercard_admindefriend");
                }
            }

            // Unlike the card for the own room, the opponent's card ignores the game state and
            // checks only the mic.
            @Override
            public boolean canManage() {
                return isMySelfOnMic();
            }

            @Override
            public void manage() {
                showHangUpAndExitDialogViewer(false, -1);
            }

            @Override
            public boolean canMute() {
                return isInRequest();
            }

            @Override
            public void mute() {
                showJumpOutCancelMicDialog(-1);
            }

            @Override
            public void onReport() {
                getUI().reportClickEvent("interact", "click_private_outinfo");
                getUI().openPrivateChat(uid, userName);
            }

            @Override
            public void onFollowToggle(AttentionButton attentionButton, boolean isFollowed) {
                getUI().reportWindowEvent(isFollowed ? "unfollow_click_on_window" : "follow_click_on_window");
            }

            @Override
            public void onGift() {
                if (!isHost) {
                    ManagerOperationHelper.handleOperation(getContext(), dataLiveRoomInfo, 10, uid);
                    userCardManager.dismissCard();
                }
            }

            @Override
            public void onAtClick() {
                if (!isHost) {
                    ManagerOperationHelper.handleOperation(getContext(), dataLiveRoomInfo, 20, uid);
                    userCardManager.dismissCard();
                }
            }


            @Override
            public void onAvatarClick() {
                if (!isHost) {
                    ManagerOperationHelper.handleOperationWithName(getContext(), dataLiveRoomInfo, 40, uid, userName);
                    userCardManager.dismissCard();
                }
            }

        });

        if (!isHost) {
            if (isMySelfOnMic() || isInRequest()) {
                userCardManager.hideAttentionButton();
            }
        }

    }


    public void sendWeiBo() {
        AppLog.logLiveCommon("LiveRoomPresenter", "isSyncWeibo:" + isSyncWeibo + "; isWeiboLogin:" + isWeiboLogin);
        // Posting to Weibo requires all three conditions: the page is attached, sync was chosen,
        // and a Weibo login exists. The global config flag can still turn it off.
        if (isUIExists() && isSyncWeibo && isWeiboLogin && !AppConfig.WEIBO_SYNC_DISABLED) {
            AppLog.logLiveCommon("LiveRoomPresenter", "调用发微博");
            // The activity's hashCode identifies this page to the share callback.
            ServiceLocator.getInstance().getShareService().shareToWeibo(getContext(), "Android_RoomFragment", dataLiveRoomInfo, this, getActivity().hashCode());
        }
    }

    public void retryHungupTomeoutDialog(String reason) {
        getUI().showRetryHungupDialog(reason);
    }

    public void updateOnMicUserSpeakingStatus(List<String> siglist) {
        // If no room info has arrived yet, speaking updates are dropped.
        if (dataLiveRoomInfo != null) {
            if (isInMEGame()) {
                getUI().onAnchorListUpdated(siglist);
            } else {
                getUI().updateMicSpeakingStatus(siglist);

                //process myself
                if (siglist.contains(String.valueOf(dataLiveRoomInfo.getUid()))) {
                    getUI().setHostSpeakingOnMic(true);
                } else {
                    getUI().setHostSpeakingOnMic(false);
                }
                //process opponent
                updateOpponentStatus(siglist);
            }
        }
    }

    public void updateOpponentStatus(List<String> siglist) {
        if (getUI() != null && !getUI().isDestoryed()) {
            getUI().updateOpponentSpeakingStatus(siglist);
        }
    }

    public void updateOpponentStatus(boolean isOpponentTalking) {
        if (getUI() != null && !getUI().isDestoryed()) {
            getUI().setVideoPlaying(isOpponentTalking);
        }
    }

    public void updateViewWithRoomInfoData(DataLiveRoomInfo roomInfo) {
        if (isUIExists()) {
            getUI().bindRoomInfo(roomInfo);
        }

    }



    public boolean isInRecodScreen() {
        return isInRecodScreen;
    }

    public void setInRecodScreen(boolean isInRecodScreen) {
        this.isInRecodScreen = isInRecodScreen;
    }

    public void queryRoomInfo(long roomId) {
        ApiRequests.getInstance().getLiveRoomInfoByRoomId(roomId, "Android_RoomFragment", new ResponseCallback() {
            @Override
            public void completed(Object data) {
                handleRoomInfo((ResponseLiveRoomInfo) data);
            }

            @Override
            public void failure(Throwable error) {
                error.printStackTrace();
            }

            public void handleRoomInfo(ResponseLiveRoomInfo response) {
                if (response != null && response.isSuccess() && response.getData() != null) {
                    DataLiveRoomInfo roomInfo = response.getData();
                    int roomStatus = roomInfo.getStatus();
                    // A paid room (gold price above zero) triggers the notice in status 1, 4 or
                    // 10. A free room triggers it only in status 4 or 0. Any other status does
                    // nothing.
                    if (roomInfo.getGoldPrice() > 0 && (roomStatus == 1 || roomStatus == 4 ||
                            roomStatus == 10)) {
                        showNoticeDialogOrJump(roomInfo);
                    } else if (roomStatus == 4 || roomStatus == 0) {
                        showNoticeDialogOrJump(roomInfo);
                    }
                }
            }
        });

    }

    private void showNoticeDialogOrJump(DataLiveRoomInfo roomInfo) {
        // The flag is per account because the key ends with the uid. The first time, a dialog is
        // shown and the flag is set; after that the jump happens directly with no dialog.
        Boolean isJump = (Boolean) PrefsHelper.getValue(getContext(), "giftBannerJump_" +
                ServiceLocator.getInstance().getAccountService().getUid(), false);
        if (isJump) {
            RoomManager.enterLiveRoom(getContext(), "Android_RoomFragment", roomInfo.getRoomId(),
                    11005L);
            liveRoomFloatingScreenAnalytics();
        } else {
            // Only the dialog path checks the page state; the direct-jump path above only needs a
            // context.
            if (getUI() == null || getUI().isDestoryed() || getContext() == null) {
                AppLog.logLiveCommon("LiveRoomPresenter", "showNoticeDialogOrJump err page is " +
                        "finished");
                return;
            }
            CommonDialog commonDialog = new CommonDialog(getContext()).hideTitle().hideCancel()
                    .setContent(getString(R.string.big_gift_banner_notice));
            commonDialog.setConfirmClickListener(new CommonDialog.ConfirmClickListener() {
                @Override
                public void onConfirmClick(View view) {
                    RoomManager.enterLiveRoom(getContext(), "Android_RoomFragment", roomInfo.getRoomId(),
                            11005L);
                    liveRoomFloatingScreenAnalytics();
                }
            }).show();
            // The flag is set as soon as the dialog is shown, even if the user never confirms, so
            // the dialog appears at most once per account.
            PrefsHelper.putValue(getContext(), "giftBannerJump_" +
                    ServiceLocator.getInstance().getAccountService().getUid(), true);
        }
    }

    private void setRedBeanGuide() {
        int isFirst = (int) PrefsHelper.getValue(AppManager.getInstance().getContext(), "isFirstOpenLive" +
                ServiceLocator.getInstance().getAccountService().getUid(), 0);
        // A missing key reads as 0, so the first call for an account stores 1 and later calls
        // change nothing.
        if (isFirst == 0) {
            PrefsHelper.putValue(AppManager.getInstance().getContext(), "isFirstOpenLive" +
                    ServiceLocator.getInstance().getAccountService().getUid(), 1);
        }
    }

    /**
     * 根据查询的最新状态 刷新当前视图的数据
     */
    public void rollPollingUpdatePKAndVoiceConnectInfo(DataRoomPkResp info) {
        if (info != null) {
            // getUI() is called without a null or attached check.
            getUI().onPkInfoReceived(info);
        }
    }

    /**
     * 根据查询的最新状态 刷新当前视图的数据
     */
    public void rollPollingUpdatePkPresenterInfo(DataRoomPkResp info) {
        if (mPkPresenter != null) {
            mPkPresenter.updatePkRoomInfo(info);
        }
    }

    /**
     * 请求PK配置信息 并与本地缓存的配置合并
     */
    public void getPkSetting() {
        ApiRequests.getInstance().fetchPkSettings("Android_RoomFragment", new ResponseCallback() {
            @Override
            public void completed(Object data) {
                handlePkSettings((ResponsePkSettings) data);
            }

            @Override
            public void failure(Throwable error) {
            }

            public void handlePkSettings(ResponsePkSettings response) {
                // getUI() is dereferenced without a null check here, so this callback assumes the
                // view is still attached when the response arrives.
                if (getUI().isDestoryed()) {
                    return;
                }
                if (response == null || response.getData() == null) {
                    return;
                }
                DataPkSettings info = response.getData();
                //PK的总开关
                globalSwitchOpened = info.isGlobalSwitch();
                mGlobalVoiceConnectOpen = info.isGlobalLineSwitch();

                // An empty string means nothing has been cached yet; in that case the server
                // response is stored and applied unchanged.
                String prefString = (String) PrefsHelper.getValue(getContext(), "PrefsPkSettings", "");
                DataPkSettings dataPkSettings = null;
                if (TextUtils.isEmpty(prefString)) {
                    // 本地没有缓存的配置
                    dataPkSettings = response.getData();
                } else {
                    dataPkSettings = JsonUtils.fromJson(prefString, DataPkSettings.class);
                    // Cached settings win over the server copy for the duration list, except that
                    // the server's list replaces it when the server sends exactly three entries
                    // and their values differ from the cache. The user's cached selection is
                    // re-marked as default in the new list only when that same entry is still
                    // offered; otherwise the server's own default flags stay as sent.
                    ArrayList<DataPkSettings.DurationEntity> networkOnlyThree = (ArrayList<DataPkSettings.DurationEntity>) ((DataPkSettings) response.getData()).getDuration();
                    if (networkOnlyThree != null && networkOnlyThree.size() == 3) {
                        if (!equalList(networkOnlyThree, dataPkSettings.getDuration())) {
                            if (networkOnlyThree.contains(dataPkSettings.getSelectedDuration())) {
                                for (int i = 0; i < networkOnlyThree.size(); i++) {
                                    if (networkOnlyThree.get(i).equals(dataPkSettings
                                            .getSelectedDuration())) {
                                        networkOnlyThree.get(i).setDefaultX(true);
                                    } else {
                                        networkOnlyThree.get(i).setDefaultX(false);
                                    }
                                }
                            }
                            dataPkSettings.setDuration(networkOnlyThree);
                        }
                    }
                    // Even when a cached copy exists, these fields always come from the server
                    // response, so only the duration list and its selection are kept from local
                    // state.
                    dataPkSettings.setAnchorSwitch(response.getData().isAnchorSwitch());
                    dataPkSettings.setPkType(response.getData().getPkType());
                    dataPkSettings.setRandomMatchPkConfig(response.getData().getRandomMatchPkConfig());
                    dataPkSettings.setPkLevelIconList(response.getData().getPkLevelIconList());
                    dataPkSettings.setPkLevelColorList(response.getData().getPkLevelColorList());
                    dataPkSettings.setPkKillStartDuration(response.getData().getPkKillStartDuration());
                }
                // The merged result is written back before it is applied, so the next call
                // compares against this merge and not the older cache.
                PrefsHelper.putValue(getContext(), "PrefsPkSettings", JsonUtils.toJson(dataPkSettings));
                PrefsHelper.putValue(getContext(), "voice_connect_switch", info.isAnchorLineSwitch()
                );
                PkConfig.applySettings(dataPkSettings);
                AppLog.logLiveCommon("LiveRoomPresenter", "DataPkSettings:" + dataPkSettings);
            }
        });
    }

    public void getPkInviteUserInfo(long fromId, long roomId, String requestId) {
        ApiRequests.getInstance().getUserInfo(fromId, "Android_RoomFragment", new ResponseCallback() {
            @Override
            public void completed(Object data) {
                handlePkInviteUser((ResponseUser) data);
            }

            @Override
            public void failure(Throwable error) {

            }

            public void handlePkInviteUser(ResponseUser response) {
                if (response != null && response.isSuccess()) {
                    DataLogin userInfo = response.getData();
                    if (userInfo != null) {
                        if (getUI() != null && !getUI().isDestoryed()) {
                            getUI().showPkDialog(userInfo, roomId, requestId);
                        }
                    }
                }
            }
        });
    }

    //获取连麦邀请者的用户信息
    public void getVoiceConnectInviteUserInfo(long fromId, long requestId) {
        ApiRequests.getInstance().getUserInfo(fromId, "Android_RoomFragment", new ResponseCallback() {
            @Override
            public void completed(Object data) {
                handleVoiceConnectUser((ResponseUser) data);
            }

            @Override
            public void failure(Throwable error) {

            }

            public void handleVoiceConnectUser(ResponseUser response) {
                if (response != null && response.isSuccess()) {
                    DataLogin userInfo = response.getData();
                    if (userInfo != null) {
                        if (getUI() != null && !getUI().isDestoryed()) {
                            getUI().showVoiceConnectDialog(userInfo, requestId);
                        }
                    }
                }
            }
        });
    }

    public void hangupLiveRoomPk(long pkId) {
        ApiRequests.getInstance().requestNoDataWithLongStringAlt(pkId, "Android_RoomFragment", new ResponseCallback() {
            @Override
            public void completed(Object data) {
                handleHangupResult((ResponseNoData) data);
            }

            @Override
            public void failure(Throwable error) {

            }

            public void handleHangupResult(ResponseNoData response) {
                rollPolling();
            }
        });
    }

    public void hangupLiveRoomPkContinueMatch(long pkId) {
        ApiRequests.getInstance().requestNoDataWithLongStringAlt(pkId, "Android_RoomFragment", new ResponseCallback() {
            @Override
            public void completed(Object data) {
                handleContinueMatchResult((ResponseNoData) data);
            }

            @Override
            public void failure(Throwable error) {

            }

            public void handleContinueMatchResult(ResponseNoData response) {
                // Match status 3 is set before polling and fetching PK info again, so those steps
                // see the new state.
                PkMatchDialog.matchStatus = 3;
                rollPolling();
                getPkInfo();
            }
        });

    }

    public void forceEndPk(long pkId) {
        ApiRequests.getInstance()
                .requestNoDataWithLongStringAlt(pkId, getUI().getPageName(),
                        new ResponseCallback() {
                            @Override
                            public void completed(Object data) {
                                onForceEndPkDone((ResponseNoData) data);
                            }

                            @Override
                            public void failure(Throwable error) {

                            }

                            public void onForceEndPkDone(ResponseNoData response) {
                                if (getUI() != null && !getUI().isDestoryed()) {
                                    // A null response skips polling even though the request
                                    // completed.
                                    if (response != null) {
                                        rollPolling();
                                    }
                                }
                            }
                        });
    }


    /**
     * Two lists count as equal only if both are non-null, have the same size and their getValue()
     * results match position by position. Order matters, so [a, b, c] against [b, a, c] is
     * unequal. A null on either side gives false.
     */
    public boolean equalList(List<DataPkSettings.DurationEntity> networkList,
                             List<DataPkSettings.DurationEntity> updatedList) {
        if (networkList != null && updatedList != null && networkList.size() == updatedList.size()) {
            for (int i = 0; i < networkList.size(); i++) {
                // A null getValue() on the network side would throw here, because equals is called
                // on it.
                if (!networkList.get(i).getValue().equals(updatedList.get(i).getValue())) {
                    return false;
                }
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * Attached means non-null and not detached. A destroyed but still attached view passes this
     * check.
     */
    final boolean isUIExists() {
        return (getUI() != null && !getUI().isDetached());
    }

    /**
     * Someone on the mic or waiting in the mic queue must confirm leaving first, and dailyRank is
     * passed along to that dialog. Otherwise the rank page opens only for a positive rank.
     */
    public void onCheckRankClick(int dailyRank) {
        if (isMySelfOnMic()) {
            showHangUpAndExitDialogViewer(false, dailyRank);
        } else if (isInRequest()) {
            showJumpOutCancelMicDialog(dailyRank);
        } else if (dailyRank > 0) {
            // The scheme index is zero-based while dailyRank starts at 1. For example, dailyRank 1
            // opens index 0.
            PageRouter.openScheme(getContext(), SchemeUrls.getAnchorRankSchemeUrl(dailyRank - 1));
        }
    }


    public void cropUserSendImage(ArrayList<String> images) {
        File cameraFile;
        // 裁剪比例取屏幕高宽比
        float ratio = (float) ((DensityUtils.getScreenHeight(getContext()) * 1.0) / DensityUtils
                .getScreenWidth(getContext()));
        File cameraDir = new File(StoragePaths.getImageDir());
        // The name comes from the current millisecond time, so two calls within the same
        // millisecond would target the same file; any existing file there is deleted first.
        cameraFile = new File(cameraDir, System.currentTimeMillis() + ".png");
        if (cameraFile.exists())
            cameraFile.delete();
        Uri outputFile = Uri.fromFile(cameraFile);
        // Only the first selected image is cropped, and a null or empty list starts no crop at
        // all.
        if (images != null && images.size() > 0) {
            String path = images.get(0);
            Uri destLivePhotoUri = Uri.fromFile(new File(path));
            CropImage.a(destLivePhotoUri).a(outputFile).a(1000,
                    (int) (ratio * 1000)).e(1000, (int) (ratio * 1000)).a(Bitmap
                    .CompressFormat.JPEG).g(false).f(false).a((Activity) getContext());
        }
    }

    @Override
    public void sendBgImageToLive(String url) {
        getUI().sendBgImage(url);
    }

    @Override
    public void removeDisplayImage() {
        getUI().resetDisplayImage();
        getUI().dismissFragmentByTag("image_list_fragment");
    }

    @Override
    public void sendDisplayImageToLive(String url) {
        getUI().setDisplayImage(url);
        getUI().dismissFragmentByTag("image_list_fragment");
    }

    /**
     * Non-positive ids are only logged; nothing reaches the voice engine.
     */
    public void onCloseOrOpenViewerMic(long ugouid, int musicType) {
        if (ugouid > 0) {
            UGoAPIParam.LiveManagePara para = getLiveManageParam(String.valueOf(ugouid), musicType);
            int ret = UGoManager.getInstance().pub_UGoLiveMute(para, 0);
            AppLog.logLiveCommon("LiveRoomPresenter", "close or open viewer mic result:" + ret);

        } else {
            AppLog.logLiveCommon("LiveRoomPresenter", "uid is error");
        }

    }

    /**
     * The voice engine expects a JSON array of {uid, operate} entries, and manage_num must equal
     * the array length, which is always 1 here. For example, uid 42 with operate 1 gives
     * [{"uid":"42","operate":1}].
     */
    private UGoAPIParam.LiveManagePara getLiveManageParam(String uid, int openOrClose) {
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", uid);
            jsonObject.put("operate", openOrClose);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If put fails, the object is still added to the array, so the engine can receive an
        // incomplete entry.
        jsonArray.put(jsonObject);
        UGoAPIParam.LiveManagePara param = new UGoAPIParam.LiveManagePara();
        param.manage_info = jsonArray.toString();
        param.manage_num = 1;
        AppLog.logLiveCommon("LiveRoomPresenter", "live manager param:" + param.manage_info);


        return param;
    }

    public void checkIsRoomManager(long roomId, long uid, long anchorUID) {
        // The request uses the room id and uid from dataLiveRoomInfo, not the arguments passed in.
        if (dataLiveRoomInfo == null) {
            return;
        }
        ApiRequests.getInstance().getManagerStatus(dataLiveRoomInfo.getRoomId(), dataLiveRoomInfo.getUid(), "Android_RoomFragment", new ResponseCallback() {
            @Override
            public void completed(Object data) {
                handleManagerResult((ResponseIsManager) data);
            }

            @Override
            public void failure(Throwable throwable) {
                // nothing to do
            }

            public void handleManagerResult(ResponseIsManager responseIsManager) {
                if (responseIsManager == null || responseIsManager.getData() == null) {
                    return;
                }

                DataLogin dataLogin = ServiceLocator.getInstance().getAccountService().getLoginInfo();
                if (dataLogin == null) {
                    return;
                }
                if (responseIsManager.getData().isManager()) {
                    AppLog.logLiveCommon("LiveRoomPresenter", "用户开通会员后成为了房管，uID: " + dataLogin.getId());
                    // The local login record is updated on both outcomes so it follows the server;
                    // only gaining the manager role refreshes the UI.
                    dataLogin.setIsManager(1);
                    if (getUI() != null && !getUI().isDestoryed()) {
                        getUI().refreshManagerState();
                    }
                } else {
                    AppLog.logLiveCommon("LiveRoomPresenter", "用户开通会员后没有成为房管，uID: " + dataLogin.getId());
                    dataLogin.setIsManager(0);
                }
            }
        });
    }

    public void clickGuardGroup() {
        if (isUIExists()) {
            getUI().showGuardJoinDialog();
        }
    }

    public void clickWatchLive() {
        if (isUIExists()) {
            getUI().showViewerEnterDialog();
        }
    }

    public void clickGuardRanking() {
        if (isUIExists()) {
            getUI().showRankListDialog();
        }
    }

    /**
     * 请求服务器获取用户是否购买该房间的粉丝团
     */
    public void checkUserBuyFans(long roomId, long anchorUID, long userUid, BooleanListener listener) {
        ApiRequests.getInstance().getUserGuardGroupInfo("Android_RoomFragment", roomId, anchorUID, userUid, new ResponseCallback() {
            @Override
            public void completed(Object data) {
                handleGuardGroupInfo((ResponseUserGuardGroupInfo) data);
            }

            @Override
            public void failure(Throwable throwable) {
                // On failure the panel falls back to the default guard group name with style 1 and
                // level 1 and reports false.
                if (isUIExists()) {
                    getUI().updateGuardGroupName(false, ResourceUtils.getStringRes(R.string.tv_guard_group), 1, 1);
                    if (listener != null) {
                        listener.onResult(false);
                    }
                }
            }

            public void handleGuardGroupInfo(ResponseUserGuardGroupInfo responseUserGuardGroupInfo) {
                if (!isUIExists()) {
                    return;
                }
                // The listener gets true whenever the request completed, even when the response
                // was not a success.
                if (responseUserGuardGroupInfo.isSuccess() && responseUserGuardGroupInfo.getData() != null) {
                    DataUserGuardGroupInfo dataUserGuardGroupInfo = responseUserGuardGroupInfo.getData();
                    if (dataUserGuardGroupInfo != null) {
                        getUI().updateGuardGroupName(dataUserGuardGroupInfo.isBuyFansGroup(), dataUserGuardGroupInfo.getFansGroupName(),
                                dataUserGuardGroupInfo.getStyleId(), dataUserGuardGroupInfo.getLevel());
                    }
                }
                if (listener != null) {
                    listener.onResult(true);
                }
            }
        });
    }

    private String getAvatarUrlByUid(long uid) {
        if (uid <= 0) {
            return "";
        }
        // initTag is set once, at the first lookup, so every avatar URL in this presenter has the
        // same cache-busting timestamp; a uid of 0 or below yields an empty URL.
        if (initTag == 0) {
            initTag = System.currentTimeMillis();
        }
        return ServiceLocator.getInstance().getAccountService().getAvatarBaseUrl() + uid + ".png" + "?t=" + initTag;
    }

    public DataMusicEncounter getMusicEncounterData() {
        return mMEData;
    }

    /**
     * 设置 主播自动创建全民歌会
     */
    public void setHostAutoCreateMEGame() {
        hostAutoCreateMEGame = true;
    }

    /**
     * 检查创建游戏的条件
     */
    public boolean checkCreateMEGameCondition() {
        // getUI() is used here without a null check, so this must only be called while the view is
        // attached.
        DataUIContent content = getUI().getUIContent();
        if (isInMEGame()) {
            ToastUtils.showToast(getString(R.string.music_encounter_is_in_game));
            return false;
        }
        if (content != null) {
            // UI type is read as bit flags: bit 4 means linked mic and bit 2 means Q&A; linked mic
            // is checked first.
            if ((content.getUiType() & 4) != 0) { // 在连麦中
                ToastUtils.showToast(String.format(getString(R.string.music_encounter_create_tip), "连麦"));
                return false;
            } else if ((content.getUiType() & 2) != 0) { // 在问答中
                ToastUtils.showToast(String.format(getString(R.string.music_encounter_create_tip), "问答"));
                return false;
            }
        }
        if (getUI().isMicConnected()) { // 在语音连麦中
            ToastUtils.showToast(String.format(getString(R.string.music_encounter_create_tip),
                    getString(R.string.live_connect_microphone)));
            return false;
        }
        if (getUI().isPkOngoing()) { // 在PK中
            ToastUtils.showToast(String.format(getString(R.string.music_encounter_create_tip), "PK"));
            return false;
        }
        if (getUI().isLevelTwoPlaying()) { // 在播放视频
            ToastUtils.showToast(String.format(getString(R.string.music_encounter_create_tip), "视频"));
            return false;
        }
        return true;
    }

    /**
     * 主播创建游戏
     */
    public void hostCreateMusicCounterGame() {
        if (dataLiveRoomInfo == null) {
            return;
        }
        if (!checkCreateMEGameCondition()) {
            return;
        }
        ApiRequests.getInstance().createMEGame("Android_RoomFragment", dataLiveRoomInfo.getRoomId(),
                100,
                new ResponseCallback() {
                    @Override
                    public void completed(Object data) {
                        handleCreateGameResult((ResponseCreateMEGame) data);
                    }

                    @Override
                    public void failure(Throwable throwable) {
                    }

                    public void handleCreateGameResult(ResponseCreateMEGame response) {
                        if (!isUIExists()) {
                            return;
                        }
                        if (response != null && response.isSuccess()) {
                            mCreateMEData = response.getData();
                            // With no handler the created data is still kept in mCreateMEData, but
                            // no game is shown or announced.
                            if (mCreateMEData == null || mHandler == null) {
                                return;
                            }
                            AppLog.logLiveCommon("MusicEncounter", "主播创建游戏" + mCreateMEData.toString());
                            // If the lyrics cannot be split, nothing is saved or sent and only an
                            // error toast is shown.
                            boolean success = mCreateMEData.generateSpliteLyrics();
                            if (success) {
                                // The created game is stored as JSON in preferences before the
                                // room is told about it.
                                PrefsHelper.putValue(getContext(), "createMeGameData", JsonUtils.toJson(mCreateMEData));
                                mMEData = new DataMusicEncounter();
                                mMEData.state = 900;
                                mMEData.gameId = mCreateMEData.getId();
                                getUI().updateMusicEncounter(mMEData, false);
                                sendCustomMessage(1, LiveRoomMessageFactory.buildMusicJson900(dataLiveRoomInfo == null ?
                                        0 : dataLiveRoomInfo.getRoomId(), mMEData));
                                writeMusicEncounterMsg();
                                // The delayed what-code message fires 3 seconds after the game is
                                // created and is queued only once the lyrics split and the data
                                // was saved.
                                mHandler.sendEmptyMessageDelayed(-5345667, 3 * 1000);
                            } else {
                                ToastUtils.showErrorToast(getString(R.string.error_music_lyric));
                            }
                        }
                    }
                });
    }

    /**
     * 检查是否在游戏中
     */
    public boolean isInMEGame() {
        if (getUI() == null || getUI().getMusicEncounterView() == null) {
            return false;
        }
        return getUI().getMusicEncounterView().isGameShowing();
    }

    /**
     * 申请麦位
     */
    @NeedPermission(requestCode = 2)
    public void grabSeat(long uid) {
        if (dataLiveRoomInfo == null || isHost) {
            return;
        }
        if (PermissionUtils.isPermissionDenied(getContext())) {
            return;
        }
        // isGrabing blocks a second request until the current one completes or fails; both
        // callbacks clear it first.
        if (isGrabing) {
            return;
        }
        isGrabing = true;
        // The start time is captured for the 5 second check in failure().
        Long startTime = System.currentTimeMillis();
        ApiRequests.getInstance().grabMESeat("Android_RoomFragment", dataLiveRoomInfo.getRoomId(),
                uid, 100, new ResponseCallback() {
                    @Override
                    public void completed(Object data) {
                        isGrabing = false;
                        handleGrabSeatResult((ResponseMEGrabSeat) data);
                    }

                    @Override
                    public void failure(Throwable throwable) {
                        isGrabing = false;
                        if (!isUIExists()) {
                            return;
                        }

                        Long currentTime = System.currentTimeMillis();
                        // The queue toast is shown only when the failure came back within 5
                        // seconds of the request.
                        if ((currentTime - startTime) < 5000) {
                            ToastUtils.showToast(getString(R.string.answer_question_player_queue_popup));
                        }
                        // On failure the request UI, the request state and the mic-list polling
                        // are all reset to the idle state (0).
                        getUI().cancelRequest();
                        setInRequest(0);
                        LiveSdkDelegate.getInstance().stopQueryOnMicList();
                    }

                    public void handleGrabSeatResult(ResponseMEGrabSeat response) {
                        if (!isUIExists()) {
                            return;
                        }
                        if (response != null && response.isSuccess()) {
                            setInRequest(1);
                            // The apply key comes as a string and is parsed to an int, so a
                            // non-numeric or out-of-range key throws NumberFormatException.
                            startTalk(Integer.parseInt(response.getData().getApplyKey()));
                        }
                    }
                });
    }

    public void playerTryAgain() {
        // The retry message is queued again every 5 seconds before any checks, so the retry keeps
        // looping until onEnterMEEngineSuccess or an exit removes it, even for the host.
        mHandler.sendEmptyMessageDelayed(-5345666, 5 * 1000);
        if (dataLiveRoomInfo == null || isHost) {
            return;
        }

        ApiRequests.getInstance().grabMESeatDirect("Android_RoomFragment", dataLiveRoomInfo.getRoomId(),
                ServiceLocator.getInstance().getAccountService().getUid(), new ResponseCallback() {
                    @Override
                    public void completed(Object data) {
                        handleGrabSeatResult((ResponseMEGrabSeat) data);
                    }

                    @Override
                    public void failure(Throwable throwable) {
                    }

                    public void handleGrabSeatResult(ResponseMEGrabSeat response) {
                        if (response != null && response.isSuccess()) {
                            setInRequest(1);
                            startTalk(Integer.parseInt(response.getData().getApplyKey()));
                        }
                    }
                });
    }

    public void onEnterMEEngineSuccess() {
        if (mHandler != null) {
            mHandler.removeMessages(-5345666);
        }
        // State 2 marks the player as having entered the engine; the earlier steps used 1 for
        // requesting and 0 for idle.
        setInRequest(2);
        getUI().getMusicEncounterView().showSpeakPopup();
    }



    /**
     * 全民歌会游戏过程中当前麦上玩家变化后刷新UI
     */
    public void getOnMEMicBeanSuccessFromUgo(List<String> onMicUids) {
        if (!isUIExists()) {
            return;
        }
        if (isHost) {
            // The host keeps the latest on-mic uid list; the reference is stored, not copied.
            currentOnMEMicIds = onMicUids;
            if (mMEData != null && mMEData.players.size() > 0) {
                List<DataMusicEncounter.Player> onMEMics = new ArrayList<>();
                for (int i = 0; i < onMicUids.size(); i++) {
                    for (int j = 0; j < mMEData.players.size(); j++) {
                        // Each uid string from the engine is parsed to a long and matched against
                        // every player, so a non-numeric uid throws NumberFormatException; a
                        // player listed twice in onMicUids is added twice to onMEMics.
                        if (mMEData.players.get(j).uid == Long.parseLong(onMicUids.get(i))) {
                            onMEMics.add(mMEData.players.get(j));
                        }
                    }
                }
                // 下麦玩家列表
                List<DataMusicEncounter.Player> offMicPlayers = new ArrayList<>();
                offMicPlayers.addAll(mMEData.players);
                for (int i = 0; i < onMEMics.size(); i++) {
                    // remove() drops only the first matching entry per call, so each on-mic player
                    // removes one copy from the off-mic list.
                    offMicPlayers.remove(onMEMics.get(i));
                }
                // Before the game has progress (progress 0), off-mic players are not kicked here
                // and the mic list UI is refreshed instead.
                if (offMicPlayers.size() > 0 && mMEData.progress != 0) {
                    for (int i = 0; i < offMicPlayers.size(); i++) {
                        // A player who left the mic is kicked only after more than 10 seconds
                        // since joinTime (for example, joined at 1000 ms and checked at 12000 ms
                        // gives 11000 ms, so they are kicked), and only if not already marked out,
                        // so a slow mic join is not treated as leaving.
                        if ((System.currentTimeMillis() - offMicPlayers.get(i).joinTime) > 10 * 1000 && !offMicPlayers.get(i).isOut) {
                            hostKickMEPlayer(offMicPlayers.get(i), mMEData.gameId);
                        }
                    }

                } else {
                    getUI().onAnchorListUpdated(onMicUids);
                }
            }
        } else {
            // 非游戏玩家作下麦操作
            if (getUI().getMusicEncounterView() != null && !getUI().getMusicEncounterView().getIsPlayer()) {
                stopTalk();
                mHandler.removeMessages(-5345666);
                setInRequest(0);
                LiveSdkDelegate.getInstance().stopQueryOnMicList();
            }
            getUI().onAnchorListUpdated(onMicUids);
        }
    }

    /**
     * 全民歌会游戏过程麦上是否说话的变化的刷新UI
     */
    public void updateMEOnMicUserSpeakingStatus(List<String> micList) {
        if (!isUIExists()) {
            return;
        }
        getUI().updateSpeakingStatus(micList);
    }

    /**
     * 主播将用户踢出游戏，或是将玩家设为淘汰状态
     */
    public void hostKickMEPlayer(DataMusicEncounter.Player player, long gameId) {
        if (dataLiveRoomInfo == null || mMEData == null || !isUIExists()) {
            return;
        }
        // With progress 0 the game has not started, so the player is removed from the server
        // roster instead of being marked out; every later branch only marks the player out
        // locally.
        if (mMEData.progress == 0) {
            ApiRequests.getInstance().submitMEAction("Android_RoomFragment", dataLiveRoomInfo.getRoomId(),
                    100, player.uid, new ResponseCallback() {
                        @Override
                        public void completed(Object data) {
                            handleExitResult((ResponseNoData) data);
                        }

                        @Override
                        public void failure(Throwable throwable) {
                        }

                        public void handleExitResult(ResponseNoData responseNoData) {
                            if (responseNoData.isSuccess() && isUIExists()) {
                                // Only when the player was actually in the roster are the state,
                                // UI and room messages updated, so a duplicate success reply does
                                // nothing more.
                                if (mMEData.removePlayer(player)) {
                                    mMEData.state = 904;
                                    getUI().updateMusicEncounter(mMEData, false);
                                    DataRequestMicItemBean.DataBean dataBean = new DataRequestMicItemBean.DataBean();
                                    dataBean.setId(player.uid);
                                    // The mic of the removed player is hung up by uid.
                                    requestMicHangUp(String.valueOf(dataBean.getId()));
                                    sendCustomMessage(1, LiveRoomMessageFactory.buildMusicJson904(
                                            dataLiveRoomInfo == null ? 0 : dataLiveRoomInfo.getRoomId(), mMEData));
                                    // The plain mic-list message is sent next to the game message
                                    // so clients that read only that list still see the roster.
                                    sendMEOldVersionIM();
                                    writeMusicEncounterMsg();
                                }
                            }
                        }
                    });
            return;
        } else if (mMEData.state == 912) {
            LiveSdkDelegate.getInstance().stopQueryOnMicList();
            return;
        } else if (mMEData.progress == 8 &&
                (mMEData.state == 911 || mMEData.state == 909)) {
            return;
        }
        // If the removed player is the one singing, grading starts now so the round does not wait
        // on an absent singer.
        if (player.uid == mMEData.currentSingerUID) {
            hostStartGrade(mMEData);
        }
        // The chat notice is sent only the first time a player is put out, so repeated kicks do
        // not repeat the message.
        if (!player.isOut) {
            String content = String.format(getString(R.string.music_encounter_host_kick_player_im), player.nickName);
            sendCustomMessage(2, LiveRoomMessageFactory.buildChatJson(content, dataLiveRoomInfo == null ? 0 : dataLiveRoomInfo.getRoomId()), false);
        }
        mMEData.setPlayerOut(player.uid);
        sendCustomMessage(1, LiveRoomMessageFactory.createMusicEncounterMessage(dataLiveRoomInfo == null ? 0 : dataLiveRoomInfo.getRoomId(), mMEData));
        sendMEOldVersionIM();
        getUI().showMusicEncounter(mMEData);
    }

    /**
     * Builds the mic list from players not marked out; when none remain, the room content is
     * switched back by its UI type instead of sending an empty list.
     */
    private void sendMEOldVersionIM() {
        List<DataMicBean> mIMBeanList = new ArrayList<>();
        for (DataMusicEncounter.Player mPlayer : mMEData.players) {
            if (!mPlayer.isOut) {
                DataMicBean micBean = new DataMicBean();
                micBean.setId(mPlayer.uid);
                micBean.setNickname(mPlayer.nickName);
                mIMBeanList.add(micBean);
            }
        }
        if (mIMBeanList.size() > 0) {
            sendCustomMessage(1, LiveRoomMessageFactory.buildMicListJson(mIMBeanList, getUI().getUIContent(),
                    dataLiveRoomInfo.getRoomId()));
        } else {
            String question = getUI().getEncounterTip();
            DataUIContent dataUIContent = getUI().getUIContent();
            // UI type 5 is sent as 1 with the tip as an image message; any other type is reset to
            // 0. The shared UI content object is changed in place.
            if (dataUIContent.getUiType() == 5) {
                dataUIContent.setUiType(1);
                sendCustomMessage(1, LiveRoomMessageFactory.buildImageJson(question, dataLiveRoomInfo == null ? 0 : dataLiveRoomInfo.getRoomId(), dataUIContent));
            } else {
                dataUIContent.setUiType(0);
                sendCustomMessage(1, LiveRoomMessageFactory.buildContentJson(dataLiveRoomInfo == null ? 0 : dataLiveRoomInfo.getRoomId(), dataUIContent));
            }
        }
    }

    public void exitMEBeforeStart(final DataMusicEncounter.Player player, DataMusicEncounter dataMusicEncounter) {
        if (dataLiveRoomInfo == null || dataMusicEncounter == null) {
            return;
        }
        // Leaving before the start first stops retries, polling and talking locally, whether or
        // not the server cancel succeeds.
        mHandler.removeMessages(-5345666);
        setInRequest(0);
        LiveSdkDelegate.getInstance().stopQueryOnMicList();
        stopTalk();
        ApiRequests.getInstance().cancelMEAction("Android_RoomFragment", dataLiveRoomInfo.getRoomId(),
                100, player.uid, new ResponseCallback() {
                    @Override
                    public void completed(Object data) {
                        handleExitResult((ResponseNoData) data);
                    }

                    @Override
                    public void failure(Throwable throwable) {
                    }

                    public void handleExitResult(ResponseNoData responseNoData) {
                        if (responseNoData.isSuccess() && isUIExists()) {
                            LiveRoomLevelMusicEncounter musicEncounterView = getUI().getMusicEncounterView();
                            if (musicEncounterView != null && musicEncounterView.getDataMusicEncounter() != null) {
                                // The player is removed from the view's data, and only this one
                                // player is sent to the anchor by a C2C message in state 903.
                                musicEncounterView.getDataMusicEncounter().players.remove(player);
                                musicEncounterView.refreshMusicEncounter();
                                DataMusicEncounter mMusicEncounter = new DataMusicEncounter();
                                mMusicEncounter.progress = 0;
                                mMusicEncounter.gameId = musicEncounterView.getDataMusicEncounter().gameId;
                                mMusicEncounter.state = 903;
                                mMusicEncounter.players.add(player);
                                sendCustomMessageC2C(dataLiveRoomInfo.getUid() + "", LiveRoomMessageFactory.buildMusicJson903(dataLiveRoomInfo == null ? 0 : dataLiveRoomInfo.getRoomId(), mMusicEncounter));
                            }
                        }
                    }
                });
    }

    public void exitMEInGaming(DataMusicEncounter.Player player, DataMusicEncounter dataMusicEncounter) {
        if (dataLiveRoomInfo == null || dataMusicEncounter == null) {
            return;
        }
        // Talking stops before the UI checks, so the mic is released even when the view is gone.
        stopTalk();
        if (getUI() == null || getUI().getMusicEncounterView() == null) {
            return;
        }
        if (getUI().getMusicEncounterView().getDataMusicEncounter() != null) {
            getUI().getMusicEncounterView().getDataMusicEncounter().setPlayerOut(player.uid);
            getUI().getMusicEncounterView().refreshMusicEncounter();
        }
        // During a game the player is marked out rather than removed, and the anchor gets a
        // grading message in state 913 with the current progress.
        DataMusicEncounter mMusicEncounter = new DataMusicEncounter();
        mMusicEncounter.gameId = dataMusicEncounter.gameId;
        mMusicEncounter.progress = dataMusicEncounter.progress;
        mMusicEncounter.state = 913;
        mMusicEncounter.players.add(player);
        sendCustomMessageC2C(dataLiveRoomInfo.getUid() + "", LiveRoomMessageFactory.buildMusicJson913(
                dataLiveRoomInfo == null ? 0 : dataLiveRoomInfo.getRoomId(), mMusicEncounter));
    }

    public void startMEGame(long gameId) {
        // The game starts only when room info exists and every player in mMEData.players is
        // currently on a mic; otherwise nothing is requested.
        if (dataLiveRoomInfo == null || !checkAllPlayerIsInMic()) {
            return;
        }

        AppLog.logLiveCommon("MusicEncounter", "startMEGame");
        ApiRequests.getInstance().startMEGame("Android_RoomFragment", dataLiveRoomInfo.getRoomId(), 100,
                new ResponseCallback<ResponseNoData>() {
            @Override
            public void completed(ResponseNoData data) {
                if (data.isSuccess() && isUIExists()) {
                    close2OpenViewersMic(currentOnMEMicIds, 1);

                    if (!isMuteMode && isHostInMEMuteMode) {
                        UGoManager.getInstance().pub_UGoSetMixScaleWithMic(1024, 0);
                        isHostInMEMuteMode = false;
                    }
                    mMEData.progress = 1;
                    // The first round's countdown adds 4 seconds to the lead-singer time. For
                    // example, a lead time of 10 gives (10 + 4) * 1000 = 14000 ms. Later rounds
                    // use the plain lead time.
                    mMEData.countDownTimes = (mCreateMEData.getLeadSingerCostTime() + 4) * 1000;
                    mMEData.state = 905;
                    // progress is 1-based, so round 1 reads question index 0. The question list
                    // must hold at least as many entries as rounds played.
                    DataCreateMEGame.QuestionInfosBean questionInfo = mCreateMEData.getQuestionInfos()
                            .get(mMEData.progress - 1);
                    mMEData.song = new DataMusicEncounter.Song(questionInfo.getTitle(),
                            questionInfo.lyrics, questionInfo.getSinger());
                    // The message is broadcast before the UI refresh and the persisted write, so
                    // viewers get the new round as early as possible.
                    sendCustomMessage(1, LiveRoomMessageFactory
                            .buildMusicJson905(dataLiveRoomInfo == null ? 0 : dataLiveRoomInfo.getRoomId(), mMEData));
                    getUI().updateMusicEncounter(mMEData, false);
                    writeMusicEncounterMsg();
                }
            }

            @Override
            public void failure(Throwable e) {
            }
        });
    }

    /**
     * Returns true only when every player uid is found among the on-mic ids. Extra mic users who
     * are not players do not block the start; they are only logged. If both lists are empty, the
     * result is false.
     */
    private boolean checkAllPlayerIsInMic() {
        Long startTime = System.currentTimeMillis();//打点
        AppLog.logLiveCommon("MusicEncounter", "checkAllPlayerIsInMic");
        if (currentOnMEMicIds == null) {
            return false;
        }
        // This check dereferences mMEData.players, so mMEData and its players list must be set
        // before the game starts.
        if (mMEData.players.size() == 0 && currentOnMEMicIds.size() == 0) {
            return false;
        }

        // Uids are compared as decimal strings, because the mic ids are held as strings.
        List<String> playerIdList = new ArrayList<>();
        List<String> micIdList = new ArrayList<>();

        for (int i = 0; i < mMEData.players.size(); i++) {
            playerIdList.add(mMEData.players.get(i).uid + "");
        }

        for (int i = 0; i < currentOnMEMicIds.size(); i++) {
            micIdList.add(currentOnMEMicIds.get(i));
        }

        //移走麦上的，获取谁是游戏玩家，但是不在麦上
        for (int i = 0; i < micIdList.size(); i++) {
            // List.remove(Object) drops only the first equal entry. If a uid appears twice among
            // the players but only once on the mics, it stays in the list and the check fails.
            playerIdList.remove(micIdList.get(i));
        }

        if (playerIdList.size() == 0) {
            return true;
        } else {
            // Each player missing from a mic gets a toast and is collected into a comma-separated
            // uid list for the log event.
            StringBuffer uids = new StringBuffer();
            for (int i = 0; i < mMEData.players.size(); i++) {
                for (int j = 0; j < playerIdList.size(); j++) {
                    if ((mMEData.players.get(i).uid + "").equals(playerIdList.get(j))) {
                        ToastUtils.showToast(mMEData.players.get(i).nickName
                                + getString(R.string.music_encounter_connect_mic_failed));

                        //上传玩家不在麦上的所有失败uid
                        uids.append(mMEData.players.get(i).uid).append(",");
                        AppLog.logLiveCommon("LiveRoomPresenter", mMEData.players.get(i).uid + " 是游戏玩家,但是不在麦上");
                    }
                }
            }
            if (!TextUtils.isEmpty(uids)) {
                // Drops the trailing comma, so "1,2," becomes "1,2". This only runs when at least
                // one uid was appended.
                uids.deleteCharAt(uids.length() - 1);

                LogReportManager.getInstance().addLog(
                        LogEventFactory.musicGamePlayerNotOnMicEvent(startTime, System.currentTimeMillis(), "-1-player not on mic", uids.toString()));
            }

            // 检查麦上的人和游戏中的人是否一致，不一致打日志
            playerIdList.clear();
            micIdList.clear();
            for (int i = 0; i < mMEData.players.size(); i++) {
                playerIdList.add(mMEData.players.get(i).uid + "");
            }

            for (int i = 0; i < currentOnMEMicIds.size(); i++) {
                micIdList.add(currentOnMEMicIds.get(i));
            }

            //移走游戏玩家，获取谁在麦上，但不是游戏玩家
            for (int i = 0; i < playerIdList.size(); i++) {
                micIdList.remove(playerIdList.get(i));
            }

            for (int i = 0; i < mMEData.players.size(); i++) {
                for (int j = 0; j < micIdList.size(); j++) {
                    if ((mMEData.players.get(i).uid + "").equals(micIdList.get(j))) {
                        AppLog.logLiveCommon("LiveRoomPresenter", mMEData.players.get(i).uid + " 不是游戏玩家,但是在麦上");
                    }
                }
            }

            return false;
        }
    }

    /**
     * This runs when nobody grabbed the round. It shows a 2000 ms hint, then moves to the next
     * round 2500 ms later through mHandler. The extra 500 ms lets the hint countdown finish first.
     */
    public void noPlayerGrabSing() {
        if (mMEData == null) {
            return;
        }
        mMEData.state = 911;
        mMEData.countDownTimes = 2000;
        writeMusicEncounterMsg();
        sendCustomMessage(1, LiveRoomMessageFactory
                .buildMusicJson911(dataLiveRoomInfo == null ? 0 : dataLiveRoomInfo.getRoomId(), mMEData));

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //游戏阶段直接切换下一轮
                hostMEGameGoToNextProgress();
            }
        }, 2500);
        getUI().updateMusicEncounter(mMEData, false);
    }

    /**
     * Runs only from state 907 and moves the game to 909. It is synchronized with hostEndGrade so
     * that the state check and the update cannot interleave.
     */
    public synchronized void hostStartGrade(DataMusicEncounter dataMusicEncounter) {
        AppLog.logLiveCommon("MusicEncounter", "hostStartGrade" + dataMusicEncounter.toString());

        if (mMEData == null || mMEData.state != 907) {
            return;
        }
        if (!isMuteMode && isHostInMEMuteMode) {
            UGoManager.getInstance().pub_UGoSetMixScaleWithMic(1024, 0);
            isHostInMEMuteMode = false;
        }
        //在主播评分的时候，将演唱者麦克风设置为可用
        onCloseOrOpenViewerMic(mMEData.currentSingerUID, 1);

        mMEData.state = 909;
        // The grade time is in seconds and is converted to ms. For example, 5 becomes 5000.
        mMEData.countDownTimes = mCreateMEData.getGradeTime() * 1000;

        sendCustomMessage(1, LiveRoomMessageFactory.
                buildMusicJson909(dataLiveRoomInfo == null ? 0 : dataLiveRoomInfo.getRoomId(), mMEData));
        getUI().updateMusicEncounter(mMEData, false);
        writeMusicEncounterMsg();
    }

    /**
     * Runs only from state 909 and moves the game to 910. result is added to the singer's score;
     * only a result of 1 counts as a success.
     */
    public synchronized void hostEndGrade(int result) {
        AppLog.logLiveCommon("MusicEncounter", "hostEndGrade");
        if (mMEData == null || mMEData.state != 909) {
            return;
        }
        mMEData.state = 910;
        mMEData.getSingPlayer().score += result;
        if (result == 1) {
            mMEData.getSingPlayer().successTimes++;
        }

        // A player is marked out once, when the score reaches -2 or lower. For example, two
        // results of -1 give -2. The isOut check keeps the kick chat message from being sent
        // again.
        if (mMEData.getSingPlayer().score <= -2 && !mMEData.getSingPlayer().isOut) {
            mMEData.getSingPlayer().isOut = true;
            sendCustomMessage(2, LiveRoomMessageFactory.
                    buildChatJson(String.format(getString(R.string.music_encounter_host_kick_player_im),
                            mMEData.getSingPlayer().nickName), dataLiveRoomInfo == null ? 0 : dataLiveRoomInfo.getRoomId()), false);
        }

        mMEData.gradeResult = new DataMusicEncounter.GradeResult(mMEData.getSingPlayer().uid, result);
        // Clearing the current singer UID signals that nobody is singing until the next grab.
        mMEData.currentSingerUID = 0;
        sendCustomMessage(1, LiveRoomMessageFactory.
                createMusicEncounterMessage(dataLiveRoomInfo == null ? 0 : dataLiveRoomInfo.getRoomId(), mMEData));
        getUI().updateMusicEncounter(mMEData, false);
        writeMusicEncounterMsg();
    }

    /**
     * The local state (901), the mic hang-ups and the cancel messages happen only after the server
     * confirms the end. On failure, nothing changes.
     */
    public void hostEndMusicCounterGame() {
        AppLog.logLiveCommon("MusicEncounter", "hostEndMusicCounterGame");
        if (dataLiveRoomInfo == null) {
            return;
        }

        ApiRequests.getInstance().endMEGame("Android_RoomFragment", dataLiveRoomInfo.getRoomId(), 100,
                new ResponseCallback<ResponseNoData>() {
            @Override
            public void completed(ResponseNoData data) {
                if (data != null && data.isSuccess()) {
                    mMEData.state = 901;
                    writeMusicEncounterMsg();
                    getUI().updateMusicEncounter(mMEData, false);

                    if (currentOnMEMicIds != null) {
                        //挂断所有麦上用户
                        for (int i = 0; i < currentOnMEMicIds.size(); i++) {
                            sdkDelegate.hangUpMic(currentOnMEMicIds.get(i));
                        }
                    }

                    sendCustomMessage(1, LiveRoomMessageFactory.
                            buildMusicJson901(dataLiveRoomInfo == null ? 0 : dataLiveRoomInfo.getRoomId(), mMEData));
                    sendMEOldVersionIM();
                }
            }

            @Override
            public void failure(Throwable e) {

            }
        });
    }

    /**
     * Notifies the server only. The response is ignored, and local state is changed by the caller.
     */
    public void musicCounterGameEnd() {
        if (dataLiveRoomInfo == null) {
            return;
        }
        AppLog.logLiveCommon("MusicEncounter", "musicCounterGameEnd");
        //告诉后台,游戏结束了
        ApiRequests.getInstance().endMEGame("Android_RoomFragment", dataLiveRoomInfo.getRoomId(), 100,
                new ResponseCallback<ResponseNoData>() {
            @Override
            public void completed(ResponseNoData data) {

            }

            @Override
            public void failure(Throwable e) {

            }
        });

    }

    /**
     * Sent one-to-one to the host's uid with state 906 and only the local user as player. The host
     * is the one that advances the shared game state.
     */
    public void playerGrabSing(long gameId, int progress) {
        if (dataLiveRoomInfo == null) {
            return;
        }

        AppLog.logLiveCommon("MusicEncounter", "playerGrabSing");
        DataMusicEncounter musicEncounter = new DataMusicEncounter();
        musicEncounter.progress = progress;
        musicEncounter.gameId = gameId;
        musicEncounter.state = 906;

        musicEncounter.players = new ArrayList<>();
        DataMusicEncounter.Player player = new DataMusicEncounter.Player(
                ServiceLocator.getInstance().getAccountService().getUid(),
                ServiceLocator.getInstance().getAccountService().getUserInfo().getNickname());
        musicEncounter.players.add(player);

        sendCustomMessageC2C(dataLiveRoomInfo.getUid() + "", LiveRoomMessageFactory.buildMusicJson906(
                dataLiveRoomInfo == null ? 0 : dataLiveRoomInfo.getRoomId(), musicEncounter));
    }

    /**
     * Same as playerGrabSing, but with state 908 to report the end of singing.
     */
    public void playerEndSing(long gameId, int progress) {
        if (dataLiveRoomInfo == null) {
            return;
        }
        AppLog.logLiveCommon("MusicEncounter", "playerEndSing");
        DataMusicEncounter musicEncounter = new DataMusicEncounter();
        musicEncounter.progress = progress;
        musicEncounter.gameId = gameId;
        musicEncounter.state = 908;

        musicEncounter.players = new ArrayList<>();
        DataMusicEncounter.Player player = new DataMusicEncounter.Player(
                ServiceLocator.getInstance().getAccountService().getUid(),
                ServiceLocator.getInstance().getAccountService().getUserInfo().getNickname());
        musicEncounter.players.add(player);

        sendCustomMessageC2C(dataLiveRoomInfo.getUid() + "", LiveRoomMessageFactory.buildMusicJson908(
                dataLiveRoomInfo == null ? 0 : dataLiveRoomInfo.getRoomId(), musicEncounter));
    }

    /**
     * Ends the game when all players are out or after round 8; otherwise it advances one round.
     * progress runs from 1 to 8 at most.
     */
    public void hostMEGameGoToNextProgress() {
        AppLog.logLiveCommon("MusicEncounter", "hostMEGameGoToNextProgress");
        // mMEData must be non-null here, because it is dereferenced before any check.
        if (mMEData.isAllPlayerOut()) {
            AppLog.logLiveCommon("MusicEncounter", "所以玩家都出局了，主播直接发送游戏结束");
            musicCounterGameEnd();
            //挂断所有麦上用户
            if (currentOnMEMicIds != null && currentOnMEMicIds.size() > 0) {
                for (int i = 0; i < currentOnMEMicIds.size(); i++) {
                    sdkDelegate.hangUpMic(currentOnMEMicIds.get(i));
                }
            }
            mMEData.state = 912;
            sendCustomMessage(1,
                    LiveRoomMessageFactory.buildMusicJson912(dataLiveRoomInfo == null ? 0 : dataLiveRoomInfo.getRoomId(), mMEData));
            GrabMusicFragments.showGrabResult(getUI().getHostActivity(), dataLiveRoomInfo, mMEData.players, 0, this);

            //玩家抢麦游戏结束后发送旧的游戏ｉｍ消息
            sendMEOldVersionIM();
            writeMusicEncounterMsg();
            getUI().updateMusicEncounter(mMEData, false);
        } else if (mMEData.progress < 8) {
            AppLog.logLiveCommon("MusicEncounter", "少于8轮,继续");
            if (currentOnMEMicIds != null) {
                currentOnMEMicIds.size();
            }
            close2OpenViewersMic(currentOnMEMicIds, 1);//游戏阶段打开所有麦

            // The host's mix is restored only once. The flag is cleared so that later rounds skip
            // this call, and it is skipped entirely while isMuteMode is set.
            if (!isMuteMode && isHostInMEMuteMode) {
                UGoManager.getInstance().pub_UGoSetMixScaleWithMic(1024, 0);
                isHostInMEMuteMode = false;
            }
            mMEData.progress = mMEData.progress + 1;
            // Unlike the first round, no extra 4 seconds are added here.
            mMEData.countDownTimes = mCreateMEData.getLeadSingerCostTime() * 1000;
            mMEData.state = 905;
            // The previous round's grade is cleared so it is not shown with the new song.
            mMEData.gradeResult = null;
            DataCreateMEGame.QuestionInfosBean questionInfo = mCreateMEData.getQuestionInfos()
                    .get(mMEData.progress - 1);
            mMEData.song = new DataMusicEncounter.Song(questionInfo.getTitle(),
                    questionInfo.lyrics, questionInfo.getSinger());
            getUI().updateMusicEncounter(mMEData, false);
            sendCustomMessage(1, LiveRoomMessageFactory
                    .buildMusicJson905(dataLiveRoomInfo == null ? 0 : dataLiveRoomInfo.getRoomId(), mMEData));
            writeMusicEncounterMsg();
        } else {
            AppLog.logLiveCommon("MusicEncounter", "8轮了,展示结果");
            musicCounterGameEnd();

            //挂断所有麦上用户
            if (currentOnMEMicIds != null && currentOnMEMicIds.size() > 0) {
                for (int i = 0; i < currentOnMEMicIds.size(); i++) {
                    sdkDelegate.hangUpMic(currentOnMEMicIds.get(i));
                }
            }
            mMEData.state = 912;
            sendCustomMessage(1,
                    LiveRoomMessageFactory.buildMusicJson912(dataLiveRoomInfo == null ? 0 : dataLiveRoomInfo.getRoomId(), mMEData));
            GrabMusicFragments.showGrabResult(getUI().getHostActivity(), dataLiveRoomInfo, mMEData.players, 0, this);
            writeMusicEncounterMsg();
            getUI().updateMusicEncounter(mMEData, false);

            sendMEOldVersionIM();
        }
    }

    /**
     * 设置自动参加抢麦游戏
     *
     * @param gameId 要自动参加的游戏id
     * @param micKey 自动参加时使用的麦位
     */
    public void setNeedJoinMEGame(long gameId, String micKey) {
        needAutoJoinGame = true;
        autoJoinGameId = gameId;
        autoJoinMicKey = micKey;
    }

    /**
     * Every uid must be a numeric string, or Long.parseLong throws NumberFormatException. Returns
     * 0 for a null or empty list and 1 otherwise.
     */
    public int close2OpenViewersMic(List<String> muteUids, int control) {
        if (muteUids == null || muteUids.size() == 0) {
            AppLog.logLiveCommon("LiveRoomPresenter", "close2OpenViewersMic muteUids为空或者null");
            return 0;
        }
        for (int i = 0; i < muteUids.size(); i++) {
            onCloseOrOpenViewerMic(Long.parseLong(muteUids.get(i)), 1);
        }
        return 1;
    }

    /**
     * Only the host persists the game message. The isFromLastMsg flag swallows exactly one call
     * and then resets, so one write is skipped after restoring from the last message.
     */
    public void writeMusicEncounterMsg() {
        if (dataLiveRoomInfo == null || mMEData == null) {
            return;
        }

        if (isFromLastMsg) {
            isFromLastMsg = false;
            return;
        }

        if (isHost) {
            // Without a background picture, message type 8 is sent; with one, type 64 is sent and
            // the picture name is included.
            if (TextUtils.isEmpty(getUI().getCurrentBgUrl())) {
                //只设置音乐相遇
                writeMEMsg();
            } else {
                writeMEAndPicMsg();
            }
        }
    }

    public boolean isHostInMEMuteMode() {
        return isHostInMEMuteMode;
    }

    private void writeMEMsg() {
        List<DataMicBean> users = new ArrayList<>();
        // In states 912 and 901 the user list is left empty, so a finished game publishes no
        // players.
        if (mMEData.state != 912 && mMEData.state != 901) {
            //游戏结束后发布空的用户数据
            for (int i = 0; i < mMEData.players.size(); i++) {
                DataMusicEncounter.Player player = mMEData.players.get(i);
                DataMicBean micBean = new DataMicBean();
                micBean.setNickname(player.nickName);
                micBean.setId(player.uid);
                users.add(micBean);
            }
        }

        // dataLiveRoomInfo.getUserInfo() must be non-null, because the host nickname is read from
        // it.
        DataLiveMsgContent contents = new DataLiveMsgContent(users, mCurrentMcTopic, dataLiveRoomInfo.getUserInfo().getNickname());
        contents.setUc(getUI().getUIContent());
        ApiRequests.getInstance().sendEncodedLiveMsg(dataLiveRoomInfo.getRoomId(), 8,
                dataLiveRoomInfo.getActualTime(), contents, "Android_RoomFragment", new ResponseCallback<ResponseNoData>() {
                    @Override
                    public void completed(ResponseNoData data) {
                    }

                    @Override
                    public void failure(Throwable e) {
                    }
                });
    }

    private void writeMEAndPicMsg() {
        List<DataMicBean> users = new ArrayList<>();
        if (mMEData.state != 912 && mMEData.state != 901) {
            //游戏结束后发布空的用户数据
            for (int i = 0; i < mMEData.players.size(); i++) {
                DataMusicEncounter.Player player = mMEData.players.get(i);
                DataMicBean micBean = new DataMicBean();
                micBean.setNickname(player.nickName);
                micBean.setId(player.uid);
                users.add(micBean);
            }
        }

        DataLiveMsgContent contents = new DataLiveMsgContent(users, mCurrentMcTopic, dataLiveRoomInfo.getUserInfo().getNickname());
        String bgFileNamePath = getUI().getCurrentBgUrl();
        if (bgFileNamePath != null) {
            // Only the file name after the last '/' is sent. For example, "/a/b/bg.jpg" gives
            // "bg.jpg", and a path with no '/' is sent whole.
            contents.picUrl = bgFileNamePath.substring(bgFileNamePath.lastIndexOf("/") + 1);
        }
        contents.setUc(getUI().getUIContent());
        ApiRequests.getInstance().sendEncodedLiveMsg(dataLiveRoomInfo.getRoomId(), 64,
                dataLiveRoomInfo.getActualTime(), contents, "Android_RoomFragment", new ResponseCallback<ResponseNoData>() {
                    @Override
                    public void completed(ResponseNoData data) {
                    }

                    @Override
                    public void failure(Throwable e) {
                    }
                });
    }

    /**
     * 主播关闭声音匹配互动的确认弹框
     */
    public void showCloseMEGameDialogHost() {
        CommonDialog dialog = new CommonDialog(getUI().getHostActivity());
        dialog.setTitleText(getString(R.string.music_encounter_close_dialog_title));
        dialog.setContentText(getString(R.string.music_encounter_close_dialog_content));
        dialog.setConfirmClickListener(new CommonDialog.ConfirmClickListener() {
            @Override
            public void onConfirmClick(View v) {
                //主播关闭互动
                hostEndMusicCounterGame();
                // The game is ended before the dialog is dismissed.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 玩家在声音匹配互动游戏中退出游戏
     */
    public void showPlayerExitMEGameDialog() {
        CommonDialog dialog = new CommonDialog(getUI().getHostActivity());
        dialog.setTitleText(getString(R.string.music_encounter_exit_dialog_title));
        dialog.setContentText(getString(R.string.music_encounter_exit_dialog_content));
        dialog.setConfirmClickListener(new CommonDialog.ConfirmClickListener() {
            @Override
            public void onConfirmClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void playAgain() {
        AppLog.logLiveCommon("MusicEncounter", "playAgain");
        if (isHost) {
            hostCreateMusicCounterGame();
        } else {
            if (isInMEGame()) {
                // A rejoin uses the game id from the view's current encounter data and is skipped
                // when there is none.
                DataMusicEncounter dataMusicEncounter = getUI().getMusicEncounterView().getDataMusicEncounter();
                if (dataMusicEncounter != null) {
                    grabSeat(dataMusicEncounter.gameId);
                }
            }
        }
    }

    //5秒轮询
    private void hostPollMEPLayer() {
        if (mMEData == null) {
            return;
        }

        ApiRequests.getInstance().getAllMEPlayers("Android_RoomFragment", mMEData.gameId, new ResponseCallback() {
            @Override
            public void completed(Object object) {
                ResponseMEGetAllPlayers response = (ResponseMEGetAllPlayers) object;
                if (response.isSuccess()) {
                    if (response.getData() == null) {
                        return;
                    }
                    // The UI and mMEData can both be gone by the time the response arrives, so
                    // each is checked before use.
                    if (getUI() == null) {
                        return;
                    }
                    if (mMEData == null) {
                        return;
                    }
                    ArrayList<DataMusicEncounter.Player> list = response.getData().getPlayerinfo();
                    if (list == null) {
                        return;
                    }
                    // Same-size lists are compared by uid only: if every new uid already appears
                    // among the old players, the roster is treated as unchanged and nothing is
                    // redrawn or broadcast. A change in player order or in other player fields
                    // alone is not picked up.
                    if (mMEData.players.size() == list.size()) {
                        boolean same = true;
                        for (DataMusicEncounter.Player playerNew : list) {
                            boolean add = false;
                            for (DataMusicEncounter.Player playerOld : mMEData.players) {
                                if (playerNew.uid == playerOld.uid) {
                                    add = true;
                                }
                            }
                            if (!add) {
                                same = false;
                            }
                        }

                        if (same) {
                            return;
                        }
                    }

                    // mMEData is checked again because the roster comparison above leaves no path
                    // that clears it, so this guard only matters if the field is cleared elsewhere
                    // before this point.
                    if (mMEData == null) {
                        return;
                    }
                    // The list is updated in place rather than replaced, so anything else holding
                    // mMEData.players sees the new roster.
                    mMEData.players.clear();
                    mMEData.players.addAll(list);
                    mMEData.state = 904;
                    getUI().updateMusicEncounter(mMEData, false);
                    LiveSdkDelegate.getInstance().startQueryOnMicList();

                    // Falls back to room id 0 when the room info has already been cleared, so the
                    // round message is still sent.
                    sendCustomMessage(1, LiveRoomMessageFactory.buildMusicJson904(dataLiveRoomInfo == null ? 0 : dataLiveRoomInfo.getRoomId(), mMEData));

                    sendMEOldVersionIM();
                    // The encounter message is written only while progress is 0; later rounds skip
                    // it.
                    if (mMEData.progress == 0) {
                        writeMusicEncounterMsg();
                    }
                }
            }

            @Override
            public void failure(Throwable throwable) {
            }
        });

        // Rescheduled on every call regardless of the response, so polling runs every 5000 ms for
        // as long as the handler keeps delivering this message; a failed or skipped response only
        // waits for the next tick.
        mHandler.sendEmptyMessageDelayed(-5345667, 5000);
    }

    /**
     * 查询主播虚拟形象
     */
    public void queryHostVirtualModel() {
        // Unlike the other queries, this one does not guard against dataLiveRoomInfo being null
        // before reading the room id.
        ApiRequests.getInstance().fetchRoomVirtualModel(dataLiveRoomInfo.getRoomId(), "Android_RoomFragment", new ResponseCallback() {
            @Override
            public void completed(Object object) {
                if (!isUIExists()) {
                    return;
                }
                ResponseRoomVirtualModel responseVirtualModel = (ResponseRoomVirtualModel) object;
                if (responseVirtualModel.isSuccess()) {
                    // getData() is dereferenced without a null check, so a success response with
                    // no data body throws here.
                    virtualModel = responseVirtualModel.getData().getUserKneadFaceResp();
                    if(null == virtualModel){
                        AppLog.logLiveCommon("LiveRoomPresenter","查询主播虚拟形象为null");
                        return;
                    }
                    // Types 0 and any unlisted value do nothing; 1 checks a custom model by
                    // pendant id and 2 checks a face model by protocol, both reporting to
                    // simpleDownLoadListener.
                    switch (virtualModel.getVirtualModelCustomerKFaceType()) {
                        case 0:
                            break;
                        case 1:
                            FaceResUtil.getInstance().checkCustomModelExistById(getUI().getPageName(), virtualModel.getPendantId(), simpleDownLoadListener, true);
                            break;
                        case 2:
                            FaceResUtil.getInstance().checkKFaceModelExist("Android_RoomFragment", virtualModel.getProtocol(), simpleDownLoadListener, true);
                            break;
                    }
                }
            }

            @Override
            public void failure(Throwable throwable) {
                AppLog.logLiveCommon("LiveRoomPresenter", "查询主播虚拟形象失败");
            }
        });
    }

    /**
     * 查询休息室背景
     */
    public void queryRestRoomBannerInfo() {
        if (null == dataLiveRoomInfo) {
            return;
        }

        ApiRequests.getInstance().fetchRestRoomBannerInfo(dataLiveRoomInfo.getUid(), "Android_RoomFragment", new ResponseCallback() {
            @Override
            public void completed(Object object) {
                if (!isUIExists()) {
                    return;
                }
                ResponseRestRoomBannerInfo response = (ResponseRestRoomBannerInfo) object;
                // The banner is shown only if the static room info still exists when the response
                // arrives.
                if (response.isSuccess() && null != dataLiveRoomInfo) {
                    getUI().showRestRoomBanner(response.getData());
                }
            }

            @Override
            public void failure(Throwable throwable) {

            }
        });
    }

    /**
     * 查询直播间tag标签和背景, 更新页面背景
     */
    public void queryRoomTags2Bg() {
        if (null == dataLiveRoomInfo) {
            return;
        }

        ApiRequests.getInstance().getLiveRoomInfoByRoomId(dataLiveRoomInfo.getId(), "Android_RoomFragment", new ResponseCallback() {
            @Override
            public void completed(Object object) {
                if (!isUIExists()) {
                    return;
                }
                ResponseLiveRoomInfo response = (ResponseLiveRoomInfo) object;
                // dataLiveRoomInfo is static and can be cleared while the request is in flight, so
                // it is checked again here before only the tag and background fields are copied
                // onto it.
                if (response.isSuccess() && null != dataLiveRoomInfo) {
                    DataLiveRoomInfo liveRoomInfo = response.getData();

                    if (null != dataLiveRoomInfo) {
                        dataLiveRoomInfo.setTagList(liveRoomInfo.getTagList());
                        dataLiveRoomInfo.setUserTagName(liveRoomInfo.getUserTagName());
                        dataLiveRoomInfo.setDefaultBackgroundPicUrl(liveRoomInfo.getDefaultBackgroundPicUrl());
                        dataLiveRoomInfo.setBackPic(liveRoomInfo.getBackPic());

                        getUI().refreshRoomTags();
                        getUI().setBackgroundImage(dataLiveRoomInfo.getDefaultBackgroundPicUrl());
                    }
                }
            }

            @Override
            public void failure(Throwable throwable) {

            }
        });
    }

    public boolean isSwitchRoom() {
        return isSwitchRoom;
    }

    /**
     * Returns the value just set.
     */
    public boolean setIsSwitchRoom(boolean isSwitchRoom) {
        this.isSwitchRoom = isSwitchRoom;
        return isSwitchRoom;
    }

    public void queryNewRoomInfo() {
        if (null != dataLiveRoomInfo) {
            queryNewRoomInfo(dataLiveRoomInfo.getRoomId());
        }
    }

    public void queryNewRoomInfo(long roomId) {
        ApiRequests.getInstance().getLiveRoomInfoByRoomId(roomId, "Android_RoomFragment", new ResponseCallback() {
            @Override
            public void completed(Object object) {
                ResponseLiveRoomInfo response = (ResponseLiveRoomInfo) object;
                dealNewRoomInfo(response);
            }

            @Override
            public void failure(Throwable throwable) {
            }
        });
    }

    private void dealNewRoomInfo(ResponseLiveRoomInfo response) {
        AppLog.logLiveCommon("LiveRoomPresenter", "处理切换当前直播间");
        if (!isUIExists()) {
            return;
        }
        if (response.isSuccess()) {
            // Reset only on a successful response; a failed response returns with the flag
            // unchanged.
            hostEndLiveCompleted = false;
        } else {
            return;
        }
        DataLiveRoomInfo dataLiveRoomInfoTemp = response.getData();
        if (null == dataLiveRoomInfoTemp) {
            return;
        }
        // Status 4 is checked first, so the rest and payment-preview branches only apply to rooms
        // in any other status.
        if (dataLiveRoomInfoTemp.getStatus() == 4) {
            // A room with a positive gold price that is not yet paid shows the pay prompt instead
            // of switching.
            if (dataLiveRoomInfoTemp.getGoldPrice() > 0 && !dataLiveRoomInfoTemp.isPaid()) {//付费房间
                getUI().showBuyRoomDialog(dataLiveRoomInfoTemp);
            } else {
                showNotWifiAlter();
                isSwitchRoom = true;
                getUI().switchRoom(dataLiveRoomInfoTemp);
                LivePlayRoomManager.getInstance().sendRoomInfo(dataLiveRoomInfoTemp);
            }

        } else if (dataLiveRoomInfoTemp.isInRestModeInLive()) { //主播休息
            isSwitchRoom = true;
            getUI().switchRoom(dataLiveRoomInfoTemp);
            LivePlayRoomManager.getInstance().sendRoomInfo(dataLiveRoomInfoTemp);
        } else if (dataLiveRoomInfoTemp.isPaymentPreview() && dataLiveRoomInfoTemp.isPaid()) { //付费时段
            isSwitchRoom = true;
            getUI().switchRoom(dataLiveRoomInfoTemp);
        }
    }

    public void queryPayRoomInfo(final DataLiveRoomInfo dataLiveRoomInfo) {
        ApiRequests.getInstance().getLiveRoomInfoByRoomId(dataLiveRoomInfo.getRoomId(), "Android_RoomFragment", new ResponseCallback() {
            @Override
            public void completed(Object object) {
                ResponseLiveRoomInfo response = (ResponseLiveRoomInfo) object;
                handlePayRoomInfo(response);

            }

            public void handlePayRoomInfo(ResponseLiveRoomInfo response) {
                // getData() is not null-checked, so a success response without data throws at the
                // next line.
                if (isUIExists() && response.isSuccess()) {
                    DataLiveRoomInfo dataLiveRoomInfoTemp = response.getData();
                    // Both the success and failure paths mark the room for immediate start; on
                    // failure the caller's room info is used as it was passed in.
                    dataLiveRoomInfoTemp.setImmeStart(true);
                    getUI().switchRoom(dataLiveRoomInfoTemp);
                }
            }

            @Override
            public void failure(Throwable throwable) {
                if (isUIExists()) {
                    // This sets the flag on the object passed by the caller, so the caller sees
                    // the change.
                    dataLiveRoomInfo.setImmeStart(true);
                    getUI().switchRoom(dataLiveRoomInfo);
                }
            }
        });
    }

    @Override
    public void chooseEffect(int effect) {
        getUI().showChosenEffect(effect);
    }

    public void createBroadcast(long roomId, String content, long amount) {
        ApiRequests.getInstance().createOrder(roomId, content, amount, 1, "Android_RoomFragment", new ResponseCallback() {
            @Override
            public void completed(Object object) {
                handleBroadcastOrder((ResponseOrder) object);

            }

            public void handleBroadcastOrder(ResponseOrder response) {
                if (isUIExists()) {
                    getUI().dismissWaitingDialogIfShowing();
                    if (null != response) {
                        if (response.isSuccess()) {
                            getUI().onOrderCreated();
                            ToastUtils.showToast(getString(R.string.checking_broadcast));
                        } else if (response.getBaseHeader().getCode() == 4002) {
                            showBalanceNotEnoughing = true;
                            showBalanceNotEnough();
                        }
                    }
                    // The loading state is cleared whether the order succeeded, failed with 4002,
                    // or the response was null.
                    getUI().setOrderLoading(false);
                }
            }

            @Override
            public void failure(Throwable throwable) {
                if (isUIExists()) {
                    getUI().dismissWaitingDialogIfShowing();
                    getUI().setOrderLoading(false);
                }
            }

            // Returning true only for 4002 keeps the shared handler from also reacting to the
            // balance error shown above.
            @Override
            public boolean isDealErrorCode(int errorCode, String msg) {
                return errorCode == 4002;
            }
        });
    }

    public void createGoWall(long roomId, String content, long amount) {
        ApiRequests.getInstance().submitOrder(roomId, content, amount, 1, "Android_RoomFragment", new ResponseCallback() {
            @Override
            public void completed(Object object) {
                handleWallOrder((ResponseOrder) object);
            }

            public void handleWallOrder(ResponseOrder response) {
                if (isUIExists()) {
                    getUI().dismissWaitingDialogIfShowing();
                    if (null != response) {
                        if (response.isSuccess()) {
                            getUI().onOrderCreated();
                        } else if (response.getBaseHeader().getCode() == 4002) {
                            showBalanceNotEnoughing = true;
                            showBalanceNotEnough();
                        }
                    }
                    getUI().setOrderLoading(false);
                }
            }

            @Override
            public void failure(Throwable throwable) {
                if (isUIExists()) {
                    getUI().dismissWaitingDialogIfShowing();
                    getUI().setOrderLoading(false);
                }
            }

            @Override
            public boolean isDealErrorCode(int errorCode, String msg) {
                return errorCode == 4002;
            }
        });
    }

    /**
     * 荧幕金额配置
     */
    public void getBroadcastOrWallConfig() {
        ApiRequests.getInstance().requestBroadcastConfig("Android_RoomFragment", new ResponseCallback() {
                    @Override
                    public void completed(Object object) {
                        handleBroadcastWallConfig((ResponseBroadcastOrWallConfig) object);
                    }

                    public void handleBroadcastWallConfig(ResponseBroadcastOrWallConfig response) {
                        if (isUIExists()) {
                            getUI().dismissWaitingDialogIfShowing();
                            if (null != response && response.isSuccess()) {
                                getUI().showBroadcastOrWallConfig(response.getData());
                            }
                        }
                    }

                    @Override
                    public void failure(Throwable throwable) {
                        if (isUIExists()) {
                            getUI().dismissWaitingDialogIfShowing();
                        }
                    }
                }
        );
    }

    public DataEnterRoomInfoMessage getEnterRoomInfoMessage() {
        return mEnterRoomInfoMessage;
    }

    public void setEnterRoomInfoMessage(DataEnterRoomInfoMessage mEnterRoomInfoMessage) {
        this.mEnterRoomInfoMessage = mEnterRoomInfoMessage;
    }

    public void checkIsFollowAnchor(long anchorUid, BooleanCallback callback) {
        long myUid = ServiceLocator.getInstance().getAccountService().getUid();
        // When the viewer is the anchor, no request is made and the callback is never invoked;
        // only the UI and followAnchorStatus are updated.
        if (myUid == anchorUid) {
            //如果是当前用户就是主播的情况
            getUI().onFollowStatusChanged(true);
            followAnchorStatus = 1;
            return;
        }

        ApiRequests.getInstance().getRelation(myUid, anchorUid, "Android_RoomFragment", new ResponseCallback() {
            @Override
            public void completed(Object object) {
                // A non-success response leaves followAnchorStatus and the callback untouched,
                // unlike failure() which resets to 0 and reports false.
                if (getUI() == null || getUI().isDetached()) {
                    return;
                }
                ResponseRelation response = (ResponseRelation) object;
                if (null != response && response.isSuccess()) {
                    DataRelation relation = response.getData();
                    // followAnchorStatus is 1 for following and 0 otherwise, including a missing
                    // relation.
                    followAnchorStatus = relation != null && relation.isFollow() ? 1 : 0;
                    if (callback != null) {
                        callback.onResult(relation != null && relation.isFollow());
                    }
                }
            }

            @Override
            public void failure(Throwable throwable) {
                if (getUI() == null || getUI().isDetached()) {
                    return;
                }
                followAnchorStatus = 0;
                if (callback != null) {
                    callback.onResult(false);
                }
            }
        });
    }

    public void liveRoomFloatingScreenAnalytics() {
        //直播间浮屏广告-点击

        Context context = getContext();
        // Both analytics calls are skipped unless the context supplies page ids.
        if (context instanceof UxaPageProvider) {
            AnalyticsTracker.getInstance().newEvent("default", "live_room_notice_click")
                    .setCurrentPageId(((UxaPageProvider) context).getUxaPageId())
                    .setSourcePageId(((UxaPageProvider) context).getSourcePageId())
                    .setEventType("1").report();
            // Only the floating-screen click is also sent through EventTracker; the PK click is
            // reported only to AnalyticsTracker.
            EventTracker.onEvent(context, "live_room_notice_click");
        }
    }

    public void liveRoomPKClickUserAnalytics() {
        //直播间PK用户-点击

        Context context = getContext();
        if (context instanceof UxaPageProvider) {
            AnalyticsTracker.getInstance().newEvent("default", "live_room_pkuser_click")
                    .setCurrentPageId(((UxaPageProvider) context).getUxaPageId())
                    .setSourcePageId(((UxaPageProvider) context).getSourcePageId())
                    .setEventType("1").report();
        }
    }

    /**
     * 获取可装备的气泡
     */
    public void getBackpackBubble() {
        ApiRequests.getInstance().requestLiveBubble("Android_RoomFragment", new ResponseCallback() {
                    @Override
                    public void completed(Object object) {
                        handleBubble((ResponseLiveBubble) object);
                    }

                    public void handleBubble(ResponseLiveBubble response) {
                        if (isUIExists()) {
                            getUI().dismissWaitingDialogIfShowing();
                            if (null != response && response.isSuccess()) {
                                getUI().showBackpackBubble(response.getData());
                            }
                        }
                    }

                    @Override
                    public void failure(Throwable throwable) {
                        if (isUIExists()) {
                            getUI().dismissWaitingDialogIfShowing();
                        }
                    }
                }
        );
    }

    /**
     * 查询强制结束直播的警告信息
     */
    public void forceEndWarn() {
        // getUI() is used before the request is made, so this must be called while the UI is
        // attached.
        ApiRequests.getInstance().requestForceEndWarn(getUI().getPageName(), new ResponseCallback() {
            @Override
            public void completed(Object object) {
                ResponseForceEndWarn response = (ResponseForceEndWarn) object;
                if (isUIExists() && response != null && response.isSuccess()) {
                    // getData() is not null-checked on success.
                    getUI().showForceEndWarn(response.getData().getWarnResp());
                }
            }

            @Override
            public void failure(Throwable throwable) {

            }
        });
    }

    private int mShortVideoStatus = 0;


    private void getPkMatchStatusInfo() {
        ApiRequests.getInstance().getPkMatchInfo(getUI().getPageName(), new ResponseCallback() {

            @Override
            public void completed(Object result) {
                handleMatchInfo((ResponseGetPkMatchInfo) result);
            }

            @Override
            public void failure(Throwable error) {

            }

            private void handleMatchInfo(ResponseGetPkMatchInfo matchInfo) {
                // The result is dropped when the view is gone or the response failed. Failures in
                // the network callback do nothing.
                if (!isUIExists() || matchInfo == null || !matchInfo.isSuccess()) {
                    return;
                }

                getUI().handlePkMatchInfo(matchInfo.getData());
            }
        });
    }

    public void getPkInfo() {
        final long currentUserId = ServiceLocator.getInstance().getAccountService().getUserId();
        ApiRequests.getInstance().requestPkInfo(currentUserId, getUI().getPageName(), new ResponseCallback() {

            @Override
            public void completed(Object result) {
                handlePkInfo((ResponseGetPkInfo) result);
            }

            @Override
            public void failure(Throwable error) {

            }

            private void handlePkInfo(ResponseGetPkInfo response) {
                if (!isUIExists() || response == null || !response.isSuccess()) {
                    return;
                }

                DataGetPkInfo dataGetPkInfo = response.getData();
                // This assumes successful data is not null, since getData() is dereferenced
                // without a check.
                getUI().showPkInfo(dataGetPkInfo.getUserPkResp());
            }
        });
    }

    public boolean isGlobalVoiceConnectOpen() {
        return mGlobalVoiceConnectOpen;
    }

    public void setVoiceConnect(boolean isOpen) {
        if (isUIExists()) {
            getUI().setVoiceConnectState(isOpen);
        }
    }

    /**
     * These checks run in order and each one returns early with a log line. The notice is only
     * reached when every check passes.
     */
    private void checkAndShowFansGroupGuide(DataGoods goods) {
        if (!isUIExists() || getUI().isGiftPanelShowing()) {
            AppLog.logLiveCommon("LiveRoomPresenter", "ui is not exit");
            return;
        }
        if (LiveRoomModel.debugEnabled) {
            AppLog.logLiveCommon("LiveRoomPresenter", "this room has showed");
            return;
        }
        DataLogin dataLogin = ServiceLocator.getInstance().getAccountService().getLoginInfo();
        if (dataLogin == null) {
            AppLog.logLiveCommon("LiveRoomPresenter", "user dataLogin is null");
            return;
        }
        if (dataLogin.isBuyFansGroup()) {
            AppLog.logLiveCommon("LiveRoomPresenter", "user is bug fans group");
            return;
        }
        if (goods == null) {
            AppLog.logLiveCommon("LiveRoomPresenter", "data goods is null");
            return;
        }
        if (!LiveRoomModel.getInstance().isSpecialGift(goods)) {
            AppLog.logLiveCommon("LiveRoomPresenter", "data goods is not accept");
            return;
        }
        if (dataLiveRoomInfo == null) {
            AppLog.logLiveCommon("LiveRoomPresenter", " dataLiveRoomInfo is null");
            return;
        }
        // The guide is only for special gifts sent to this room's anchor. It is never shown to the
        // anchor when the anchor is the one sending.
        long receiverId = goods.getGiftReceiverID();
        long anchorId = dataLiveRoomInfo.getUid();
        if (receiverId != anchorId) {
            AppLog.logLiveCommon("LiveRoomPresenter", "is not send to anchor");
            return;
        }
        long currentId = ServiceLocator.getInstance().getAccountService().getUserId();
        if (currentId == anchorId) {
            return;
        }
        DataConfiguration appConfigure = ServiceLocator.getInstance().getCommonService().getConfiguration();
        DataFansGroupNotice dataFansGroupNotice = null;
        if (appConfigure != null) {
            dataFansGroupNotice = appConfigure.getFansGroupNotice();
        }
        if (dataFansGroupNotice == null) {
            dataFansGroupNotice = new DataFansGroupNotice();
        }
        int frequency = dataFansGroupNotice.getFrequency();
        // The frequency comes from configuration, or from a default notice object when
        // configuration has none. Once the shown count reaches it, the notice is not shown again
        // in this presenter.
        if (frequency <= mHasShowedCount) {
            AppLog.logLiveCommon("LiveRoomPresenter", "times is not avaiable mHasShowedCount " + mHasShowedCount + " frequency = " + frequency);
            return;
        }
        mHasShowedCount++;
        getUI().showFansGroupNotice(dataFansGroupNotice);
        // This static flag makes the check above return early for any presenter in the process. It
        // is set after the first showing.
        LiveRoomModel.debugEnabled = true;
        long userId = ServiceLocator.getInstance().getAccountService().getUserId();
        // The count is stored per user ID under a fixed key prefix. The time of the first showing
        // is stored only when the count goes from 0 to 1.
        PrefsHelper.putValue(getContext(), "today_has_showed_join_fans_group_count" + userId, Integer.valueOf(mHasShowedCount));
        if (mHasShowedCount == 1) {
            PrefsHelper.putValue(getContext(), "today_first_showed_join_fans_group_time" + userId, Long.valueOf(System.currentTimeMillis()));
        }
    }

    public void queryPkForecastResult(final long roomId, final boolean isShowNow) {
        ApiRequests.getInstance().getPkForecastInfo(roomId, getUI().getPageName(), new ResponseCallback() {

            @Override
            public void completed(Object result) {
                handleForecastInfo((ResponseGetPkForecastInfo) result);
            }

            @Override
            public void failure(Throwable error) {

            }

            private void handleForecastInfo(ResponseGetPkForecastInfo result) {
                if (!isUIExists() || result == null || !result.isSuccess()) {
                    return;
                }

                DataGetPkForecastInfo data = result.getData();
                // A success without data is ignored.
                if (data == null) {
                    return;
                }
                getUI().openPkDetail(roomId, data, isShowNow);
            }
        });
    }


    public void showYouthForbidDialog() {
        if (!isUIExists()) {
            return;
        }
        YouthDialogActivity.start(getContext(), 2);
    }


    public void getNewUserFirstCharge() {
        ApiRequests.getInstance().fetchFirstChargeH5Alt(getUI().getPageName(), new ResponseCallback() {

            @Override
            public void completed(Object result) {
                handleFirstChargeResult((ResponseQueryFirstChargeH5) result);
            }

            @Override
            public void failure(Throwable error) {

            }

            private void handleFirstChargeResult(ResponseQueryFirstChargeH5 result) {
                if (!isUIExists() || result == null || !result.isSuccess()) {
                    return;
                }

                DataQueryFirstChargeH5 data = result.getData();
                // The first-charge dialog is only scheduled when the response carries an event.
                if (data != null && data.getEvent() != null) {
                    DataOperationRecommend dataOperationRecommend = data.getEvent();
                    if (dataOperationRecommend != null) {
                        showFirstChargeDialog(dataOperationRecommend);
                    }
                }
            }
        });
    }

    public void showFirstChargeDialog(final DataOperationRecommend recommend) {
        if (recommend == null) {
            return;
        }

        // Zero from the server means unset, so the delay falls back to 15 seconds. The value is in
        // seconds and is turned into milliseconds next, so an interval of 20 gives a 20000 ms
        // delay.
        long delayTime = recommend.getInterval() == 0 ? 15 : recommend.getInterval();
        delayTime = delayTime * 1000;
        // A pop count of zero also means unset and falls back to 2 openings per day.
        int popCount = recommend.getPopCount() == 0 ? 2 : recommend.getPopCount();


        int currentCount = 0;

        long currentDayStartTime = DateUtils.getTodayStartMillis();
        String TIME_COUNT_KEY = "first_charge_time_count"
                + ServiceLocator.getInstance().getAccountService().getUserId();
        // The stored value has the form "<start of day millis>_<count>". An empty or malformed
        // value splits into fewer than two parts and leaves the count at 0.
        String timeCount = (String) PrefsHelper.getValue(getContext(), TIME_COUNT_KEY, "");
        String[] tmp = timeCount.split("_");
        if (tmp.length >= 2) {
            // A stored value with two parts that are not numbers makes parseLong or parseInt throw
            // here, because nothing catches the exception.
            long time = Long.parseLong(tmp[0]);
            // The count only carries over when it was written today. A value from an earlier day
            // is ignored, so the daily limit starts again from 0.
            if (currentDayStartTime == time) {
                currentCount = Integer.parseInt(tmp[1]);
            }
        }

        // Once today's count reaches popCount, nothing is scheduled, so the page opens at most
        // popCount times per day.
        if (currentCount >= popCount) {
            return;
        }

        // Today's start and the count are captured now, while the runnable runs later. If the
        // delay crosses midnight, the stored value keeps the earlier day.
        final long finalTime = currentDayStartTime;

        final int finalCount = currentCount;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Context context = getContext();
                // The page is skipped if the context is gone or the backpack was shown. In that
                // case the count is not increased, so a later call can try again.
                if (context == null || RoomConstants.hasShowBackpack) {
                    return;
                }
                String link = PageRouter.appendParam(recommend.getLink(), "from", "viewingtime");
                link = PageRouter.appendParam(link, "pageName", getUI().getCurrentPageId());
                PageRouter.openUrl(context, link);
                // The new count is saved only after the page actually opens. The string resource
                // has to produce the same "<time>_<count>" form that the parsing above expects.
                PrefsHelper.putValue(context, TIME_COUNT_KEY, String.format(context.getString(R.string.first_charge_time_count),
                        finalTime, (finalCount + 1)));

                // The first-charge page has just opened, so a pending backpack guide is marked to
                // be skipped.
                if (BackPackGuideManager.getInstance().isShouldShowGuide()) {
                    BackPackGuideManager.getInstance().setSkipGuide(true);
                }
            }
        }, delayTime);
    }


    public void initNetWorkListener() {
        // One listener is created and reused. It captures the UI that existed at the time of the
        // first call.
        if (mNetworkDelayListener == null) {
            mNetworkDelayListener = new NetworkSignalListener(getUI());
        }

        LiveSdkDelegate.getInstance().setOnNetworkDelayListener(mNetworkDelayListener);
    }

    public void postDelayed(Runnable runnable, int delayMillis) {
        // Runnables posted before the handler exists are dropped.
        if (mHandler != null) {
            mHandler.postDelayed(runnable, delayMillis);
        }
    }

    public void writePiaMsg(DataWritePia piaCache, List<DataMicBean> currentMicList, DataUIContent uc) {
        if (dataLiveRoomInfo == null) {
            return;
        }
        // This one-shot flag skips exactly one send and is cleared at the same moment, so the next
        // call sends again.
        if (isFromLastMsg) {
            isFromLastMsg = false;
            return;
        }
        DataLiveMsgContent msgContent = new DataLiveMsgContent(currentMicList, null, dataLiveRoomInfo.getNickName());
        msgContent.setPia(piaCache);
        msgContent.setUc(uc);

        // The room ID, the fixed type 1024 and the room's actual time are sent together with the
        // mic list, the pia script and the UI content.
        ApiRequests.getInstance().sendEncodedLiveMsg(dataLiveRoomInfo.getRoomId(),
                1024, dataLiveRoomInfo.getActualTime(), msgContent,
                "Android_RoomFragment",
                new ResponseCallback() {

                    @Override
                    public void completed(Object result) {
                        handleNoDataResult((ResponseNoData) result);
                    }

                    @Override
                    public void failure(Throwable error) {

                    }

                    private void handleNoDataResult(ResponseNoData result) {

                    }
                });
    }


    public long getCurrentPiaSessionId() {
        return mCurrentPiaSessionId;
    }

    public void updateCurrentPiaSessionId(long piaSessionId) {
        this.mCurrentPiaSessionId = piaSessionId;
    }

    public DataWritePia getCurrentPiaScript() {
        return mCurrentPiaScript;
    }

    public void updateCurrentPiaScript(DataPiaDrama piaDrama) {
        if (piaDrama != null) {
            if (mCurrentPiaScript == null) {
                mCurrentPiaScript = new DataWritePia();
            }
            mCurrentPiaScript.setId(piaDrama.getId());
            mCurrentPiaScript.setContentUrl(piaDrama.getContentUrl());
            mCurrentPiaScript.setTitle(piaDrama.getTitle());
            mCurrentPiaScript.setScriptNo(piaDrama.getScriptNo());
            mCurrentPiaScript.setPiaSessionId(getCurrentPiaSessionId());
        } else {
            mCurrentPiaScript = null;
        }
    }

    public void showScriptSearchFragment() {
        if (!isUIExists()) {
            return;
        }
        if (dataLiveRoomInfo == null) {
            return;
        }
        if (!checkCanPia()) {
            return;
        }
        // This cast assumes the presenter's context is a FragmentActivity.
        FragmentManager fm = ((FragmentActivity) getContext()).getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        String fragmentTag = "pia_script_search_tag";
        Fragment fragment = fm.findFragmentByTag(fragmentTag);
        // Any existing dialog with the same tag goes into this transaction before the new one is
        // added under that tag.
        if (fragment != null) {
            transaction.remove(fragment);
        }
        // A script ID of 0 is passed when no script is chosen yet.
        long scriptId = mCurrentPiaScript == null ? 0 : mCurrentPiaScript.getId();
        PiaDramaDialog piaDramaFragment = PiaDramaDialog.newInstance(dataLiveRoomInfo.getRoomId(), scriptId);
        piaDramaFragment.setOnDramaChosenListener(new PiaDramaDialog.DramaChosenListener() {
            @Override
            public void onDramaChosen(DataPiaDrama piaDrama, long piaSessionId) {
                // The session ID is updated before the script, because updateCurrentPiaScript
                // copies the current session ID into the script.
                updateCurrentPiaSessionId(piaSessionId);
                // If a script was already chosen, this counts as a replacement or a cancel, so the
                // pia music is stopped before the new script, or null, takes its place.
                boolean isCancel = mCurrentPiaScript != null;
                if (isCancel) {
                    PiaMusicManager.getInstance().stopAndClear();
                }
                updateCurrentPiaScript(piaDrama);
                getUI().notifyPiaScriptChanged(isCancel);
            }
        });
        transaction.add(piaDramaFragment, fragmentTag);
        transaction.commitAllowingStateLoss();
    }

    private boolean checkCanPia() {
        // Pia is only allowed when the room status is 4. When the room info is null, this check is
        // skipped rather than failing.
        if (dataLiveRoomInfo != null && dataLiveRoomInfo.getStatus() != 4) {
            ToastUtils.show(getContext().getString(R.string.live_current_mode_not_support_pia));
            return false;
        }
        // A running PK blocks pia only when it is not still in its preparing phase.
        if (!getUI().isPkPreparing() && getUI().isPkOngoing()) {
            ToastUtils.show(getContext().getString(R.string.live_current_is_pk_not_support_pia));
            return false;
        }
        if (getUI().isVideoRunning()) {
            ToastUtils.show(getContext().getString(R.string.live_current_is_video_not_support_pia));
            return false;
        }
        if (getUI().isQuestionRunning()) {
            ToastUtils.show(getContext().getString(R.string.live_current_is_question_not_support_pia));
            return false;
        }
        if (isInMEGame()) {
            ToastUtils.show(getContext().getString(R.string.live_current_is_me_game_not_support_pia));
            return false;
        }
        return true;
    }

    public void endPiaRequest(long piaSessionId, final LivePiaContainerView.PiaActionListener listener) {
        ApiRequests.getInstance().getPiaSession("Android_RoomFragment", piaSessionId, (Long) null, new ResponseCallback() {
            @Override
            public void completed(Object result) {
                handleSessionResult((ResponseDataPiaSession) result);
            }

            @Override
            public void failure(Throwable error) {

            }

            private void handleSessionResult(ResponseDataPiaSession result) {
                if (!isUIExists() || listener == null || result == null || !result.isSuccess()) {
                    return;
                }
                // The session ID is reset to 0 only after the server confirms. On failure, the old
                // ID stays.
                updateCurrentPiaSessionId(0);
                listener.onAction();
            }
        });
    }

    public void uxaPiaMicChange() {
        HashMap<String, String> lastSubmitData = new HashMap<>(4);
        // This dereferences dataLiveRoomInfo without a null check, so it needs the room info to be
        // set.
        lastSubmitData.put("anchorId", String.valueOf(dataLiveRoomInfo.getUid()));
        lastSubmitData.put("pia_sessionId", String.valueOf(getCurrentPiaSessionId()));
        List<DataMicBean> currentOnMicList = getCurrentOnMicBeans();
        // With no one on mic, an empty string is sent rather than "[]".
        String micList = "";
        if (currentOnMicList != null && currentOnMicList.size() > 0) {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < currentOnMicList.size(); i++) {
                // The user IDs are added to the JSON array as strings, for example ["12","34"].
                jsonArray.put(String.valueOf(currentOnMicList.get(i).getId()));
            }
            micList = jsonArray.toString();
        }
        lastSubmitData.put("pia_micro_uids", micList);

        AnalyticsTracker.getInstance()
                .newEvent("default", "pia_line")
                .setCurrentPageId(getUI().getCurrentPageId())
                .setSourcePageId(getUI().getSourcePageId())
                .withParams(lastSubmitData)
                .setType("8")
                .commit();
    }

    @Override
    public void onMainViewActionDown() {
    }

    @Override
    public void onGiftCardClick(long giftPrice) {
        if (getUI().isGiftPanelShowing()) {
            getUI().dismissGiftPanel();
        }
        GiftPanelLauncher.openGiftCard((FragmentActivity) getActivity(), giftPrice);
    }

    public String getActivityLink() {
        return activityLink;
    }

    public void setActivityLink(String activityLink) {
        this.activityLink = activityLink;
    }

    public void putIMMsgHandler(int msgType, IMMessageHandler iMMessageHandler) {
        imMsgHandle.put(msgType, iMMessageHandler);
    }

    public void sendMessageToHandler(Message msg, int delay) {
        if (msg == null) {
            return;
        }
        if (mHandler != null) {
            // Any exception from the handler while queuing the message is swallowed. The message
            // is then simply not delivered.
            try {
                mHandler.sendMessageDelayed(msg, delay);
            } catch (Exception e) {
            }
        }
    }

    public long getHostID() {
        // Both return 0 when no room info is loaded yet.
        return dataLiveRoomInfo == null ? 0 : dataLiveRoomInfo.getUid();
    }

    public long getRoomId() {
        return dataLiveRoomInfo == null ? 0 : dataLiveRoomInfo.getId();
    }

    class MessageHandler extends Handler {
        private MessageHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            LiveRoomView view = getUI();
            if (view == null || view.isDetached()) {
                removeCallbacksAndMessages(null);
                return;
            }
            // A handler registered in imMsgHandle for this what takes priority. Returning true
            // consumes the message, so the switch below only runs when there is no handler or the
            // handler declines it.
            IMMessageHandler handler = imMsgHandle.get(msg.what);
            if (handler != null && handler.handleRoomMessage(msg)) {
                return;
            }
            switch (msg.what) {
                case 243 :
                    // 连麦超时
                    if (sdkDelegate != null) {
                        sdkDelegate.setConnectMicTimeout(true);
                        sdkDelegate.stopTalk();
                    }
                    break;

                case 106:
                    // The message re-posts itself once per second before it decrements, so the
                    // countdown keeps ticking until something removes message 106. Nothing in this
                    // case stops it when mMcCancelTime reaches zero or goes negative.
                    sendEmptyMessageDelayed(106,1000);

                    mMcCancelTime--;
                    showOrDismissOrUpdateMcCancelDialog(false, true);

                    break;

                case 107:
                    if (getUI() != null && !getUI().isDetached()) {
                        getUI().refreshRoomView();
                    }
                    break;
                case -5345666:
                    // 播放失败请求
                    playerReTryTimes++;
                    if (playerReTryTimes==10){
                        playerReTryTimes=0;
                        return;
                    }
                    playerTryAgain();
                    break;
                case -5345667:
                    // Dereferences mMEData without a null check. It only polls while the game is
                    // still at progress 0, that is, before any round has started.
                    if (mMEData.progress == 0) {
                        hostPollMEPLayer();
                    }
                    break;
                case 255:
                    DataAudienceCount myObj = (DataAudienceCount) msg.obj;
                    if (myObj != null) {

                        // A paid room (gold price above 0) shows the paying member count. A free
                        // room shows the watch count instead.
                        if (getDataLiveRoomInfo().getGoldPrice() > 0) {
                            getMemberDetailInfoOnSuccess(myObj.getPayNumber());
                        } else {
                            getMemberDetailInfoOnSuccess(myObj.getWatchNumber());
                        }

                        getUnanswerQuestionNumSuccess(myObj.getUnansweredNumber());
                        getUnReadMicNumSuccess(myObj.getApplyNumber());
                        List<DataWriteMicInfo> users = myObj.getMicList();
                        updateMicDiamonds(users);
                        updateRoomFeedIndex(myObj.getRoomRank());
                    }
                    break;

                case 256:
                    String graffitiCoverUrl = (String) msg.obj;

                    getUI().showGraffitiCover(graffitiCoverUrl);
                    break;
                case 6:
                    getUI().onPraiseAnimEnd();
                    isPraising = false;
                    break;
                case 7:
                    mPraiseCount++;
                    break;
                case -1:
                    final LiveRoomMessageFactory.LiveBeanBuilder audience = (LiveRoomMessageFactory.LiveBeanBuilder) msg.obj;
                    long delayTime = 1000;
                    // While fewer than three system messages are pending, each one stays up 3000
                    // ms regardless of type. Once three or more are pending, the type sets a
                    // shorter delay: 241 gets 1200 ms, 603 gets 500 ms, and any other type gets
                    // 1000 ms.
                    if (systemMsgs != null && systemMsgs.size() < 3) {
                        delayTime = 3000;
                    } else {
                        if (101 == audience.getType()) {
                            delayTime = 1000;
                        } else if (241 == audience
                                .getType()) {
                            delayTime = 1200;
                        } else if (603 == audience
                                .getType()) {
                            delayTime = 500;
                        } else {
                            delayTime = 1000;
                        }
                    }
                    updateSystemMsg(audience, delayTime);
                    break;

                case 1:
                    // 聊天消息先进缓存，延时批量刷新
                    if (chatCaches.size() >= 150) {
                        chatCaches.removeRange(0, 49);
                    }
                    LiveChatBean chatBean = (LiveChatBean) msg.obj;
                    chatCaches.add(chatBean);
                    // readycache ensures only one refresh (message 12) is pending per 500 ms
                    // batch. No refresh is scheduled while the room is paused; messages still
                    // accumulate in the cache.
                    if (!readycache && !mIsRoomInPause) {
                        readycache = true;
                        sendEmptyMessageDelayed(12, 500);
                    }
                    break;

                case 3:
                    new DataLogin().setId((Long) msg.obj);
                    break;

                case 15:
                    if (isInRequest()) {
                        AppLog.logLiveCalling("收到连麦消息，自己在请求连线列表里");
                        startTalk(msg.arg1);
                    } else {
                        AppLog.logLiveCalling("收到连麦消息，但自己不在请求连线列表里");
                    }
                    break;

                case 18:
                    DataLogin hangUpLogin = ServiceLocator.getInstance().getAccountManager().getLoginData();
                    if (hangUpLogin != null) {
                        requestMicHangUp(hangUpLogin.getUidStr());
                    }
                    break;

                case 30:
                    AppLog.info("LiveRoomPresenter", "MSG_TP_HOST_HANGUP_MIC 收到主播挂断麦成功消息");
                    break;

                case 104:
                    onClickShowRoomDesc();
                    break;

                case 240:
                    final LiveRoomMessageFactory.LiveBeanBuilder questionBuilder = (LiveRoomMessageFactory.LiveBeanBuilder) msg.obj;
                    // Messages with v below 1 carry the question as JSON under "c". Newer messages
                    // go to dealUiContent. Cases 40, 41, 22 and 23 split on "v" the same way.
                    if (questionBuilder.getMessage().optInt("v") < 1) {
                        DataQuestionBean questionBean = JsonUtils.fromJson(questionBuilder.getStringField("c"), DataQuestionBean.class);
                        getUI().showQuestion(questionBean);
                    } else {
                        dealUiContent(questionBuilder);
                    }
                    break;

                case 241:
                    if (getUI() != null && !getUI().isDetached()) {
                        if (!AppConfig.isLiteMode) {
                            if(dataLiveRoomInfo != null) {
                                ApiRequests.getInstance().queryUserInfo(dataLiveRoomInfo.getUid(),
                                        "Android_RoomFragment", null);
                            }
                        }
                        getUI().refreshHostInfo();
                    }
                    break;
                case 244:
                    if (getUI() != null && !getUI().isDestoryed()) {
                        getUI().showRemovedFromManagerDialog();
                    }
                    break;
                case 245:
                    if (getUI() != null && !getUI().isDestoryed()) {
                        getUI().showAddedManagerDialog();
                    }
                    break;

                case 12:
                    // Ends the batch: the whole cache is pushed to the view and readycache is
                    // cleared, so the next chat message schedules a new refresh.
                    view.refreshChatList((List) chatCaches);
                    readycache = false;
                    break;
                case 8:
                    DataGoods dataGoods = (DataGoods) msg.obj;
                    if (dataGoods != null) {
                        // A gift sent by the current user with combo enabled is handled by
                        // handleSelfCombinedGift, logged with code "615", and never enters the
                        // queues below. All other gifts are logged with code "220" and then
                        // queued.
                        if (GiftGoodsUtil.isSelfSend(dataGoods) && GiftGoodsUtil.isComboEnabled(dataGoods)) {
                            handleSelfCombinedGift(dataGoods);
                            LogReportManager.getInstance().addLog(LogEventFactory.receiveGiftIMEvent(System.currentTimeMillis(),
                                    dataLiveRoomInfo.getRoomId() + "", dataLiveRoomInfo.getStatus() + "", "615"
                                            , ServiceLocator.getInstance().getAccountManager().getUid(), dataGoods.getOid() + "", dataGoods.getId() + "",
                                    (int) dataGoods.getPrice(),
                                    dataGoods.getDoubleCount(), dataGoods.isDoubleHit() ? 1 : 0));
                            break;
                        } else {
                            LogReportManager.getInstance().addLog(LogEventFactory.receiveGiftIMEvent(System.currentTimeMillis(),
                                    dataLiveRoomInfo.getRoomId() + "", dataLiveRoomInfo.getStatus() + "", "220"
                                            , ServiceLocator.getInstance().getAccountManager().getUid(), dataGoods.getOid() + "", dataGoods.getId() + "",
                                    (int) dataGoods.getPrice(),
                                    dataGoods.getDoubleCount(), dataGoods.isDoubleHit() ? 1 : 0));
                        }
                        // Only big gifts that have an animation resource and combo enabled take
                        // the big-animation path. Everything else goes to the small gift queue.
                        boolean isNSJL = GiftGoodsUtil.isBigGift(dataGoods) && GiftGoodsUtil.hasAnimResource(dataGoods) && GiftGoodsUtil.isComboEnabled(dataGoods);
                        if (isNSJL) {
                            // The displayed count is set to the combo count before the gift is
                            // queued or merged.
                            dataGoods.setCount(dataGoods.getDoubleCount());
                            if(dynamicEffectGiftQueue==null){
                                break;
                            }
                            //连击礼物
                            BigGiftAnimFragment bigGiftAnimFragment = (BigGiftAnimFragment) getUI().findFragmentByTag("big_gift_fragment");
                            //判断是否是老版的连击礼物
                            if (!dataGoods.isCombinationGoods()) {
                                if (dataGoods.getSendVersion() != 0) {//新版本
                                    AppLog.debug("LiveRoomPresenter", "收到新版本送礼消息");
                                    // Merges into the running animation only when the gift id,
                                    // sender name and round (lun) all match and the animation is
                                    // still running. Otherwise the gift falls through and is
                                    // enqueued as a new animation.
                                    if (bigGiftAnimFragment != null && bigGiftAnimFragment.getGiftId() == dataGoods.getId() && TextUtils.equals(dataGoods.getOname(), bigGiftAnimFragment.getOwnerName()) && bigGiftAnimFragment.isEnabled() && bigGiftAnimFragment.getLun() == dataGoods.getLun()) {//没有消失追加
                                        AppLog.debug("LiveRoomPresenter", "同一个礼物 && 同一个送的人 && 同一轮 && 动画没循环结束 ,dataGoods.getDoubleCount()=" + dataGoods.getDoubleCount());
                                        //新版
                                        //已有动画公共部分直接相加
                                        int nowCou = bigGiftAnimFragment.getCurrentCount();
                                        // A combo count other than 1 is treated as an absolute
                                        // value and passed through updateCombo. A count of exactly
                                        // 1 is added to the count currently shown.
                                        if (dataGoods.getDoubleCount() != 1) {
                                            bigGiftAnimFragment.updateGoods(dataGoods.getDoubleCount(), dataGoods.getLun(), dataGoods);
                                        } else {
                                            dataGoods.setDoubleCount(dataGoods.getDoubleCount() + nowCou);
                                            dataGoods.setCount(dataGoods.getDoubleCount());
                                            bigGiftAnimFragment.setTotalCount(dataGoods.getDoubleCount());
                                        }
                                        if (queueToPlayDataGoodss != null) {
                                            //实现大礼物动画同时进小礼物队列
                                            addBigGiftToSmallGiftQueue(dataGoods);
                                            view.showGiftAnim(queueToMyDataGoodss, queueToPlayDataGoodss);
                                        }
                                        break;
                                    }
                                }
                            } else {
                                //老版本
                                AppLog.debug("LiveRoomPresenter", "收到老版本送礼消息，大礼物不支持连击，需要判断是否是nsjl");
                                // Old-format combination gifts merge into a running animation only
                                // for gift id 1026. Any other id starts a new animation.
                                if (bigGiftAnimFragment != null && bigGiftAnimFragment.getGiftId() == dataGoods.getId() && TextUtils.equals(dataGoods.getOname(), bigGiftAnimFragment.getOwnerName()) && bigGiftAnimFragment.isEnabled() && dataGoods.getId() == 1026) {//没有消失追加
                                    AppLog.debug("LiveRoomPresenter", "同一个礼物 && 同一个送的人 && 动画没循环结束 && 是nsjl,dataGoods.getDoubleCount()=" + dataGoods.getDoubleCount());
                                    //已有动画公共部分直接相加
                                    int currentgiftCount = bigGiftAnimFragment.getCurrentCount();
                                    if (dataGoods.getDoubleCount() != 1) {
                                        bigGiftAnimFragment.setTotalCount(dataGoods.getDoubleCount());
                                    } else {
                                        dataGoods.setDoubleCount(dataGoods.getDoubleCount() + currentgiftCount);
                                        dataGoods.setCount(dataGoods.getDoubleCount());
                                        bigGiftAnimFragment.setTotalCount(dataGoods.getDoubleCount());
                                    }
                                    if (queueToPlayDataGoodss != null) {
                                        //实现大礼物动画同时进小礼物队列
                                        addBigGiftToSmallGiftQueue(dataGoods);
                                        view.showGiftAnim(queueToMyDataGoodss, queueToPlayDataGoodss);
                                    }

                                    AppLog.debug("LiveRoomPresenter", "收到老版本发送的女神降临连击");
                                    break;
                                }

                            }
                            AppLog.debug("LiveRoomPresenter", "添加礼物进大队列");
                            dynamicEffectGiftQueue.enqueue(dataGoods);
                            // While a big animation is playing, the gift waits in
                            // dynamicEffectGiftQueue. Otherwise the queue head is taken, played
                            // immediately, and also added to the small queue.
                            if (view.isBigGiftShowing()) {
                                view.showGiftAnim(queueToMyDataGoodss, queueToPlayDataGoodss);
                            } else {
                                DataGoods firstGift=dynamicEffectGiftQueue.dequeue();
                                addBigGiftToSmallGiftQueue(firstGift);
                                view.showBigGiftAnim(dynamicEffectGiftQueue, firstGift, "MSG_GIFT", false);
                                view.showGiftAnim(queueToMyDataGoodss, queueToPlayDataGoodss);
                            }

                        } else {
                            // Message type 653 has no small-queue animation, so it is dropped
                            // here.
                            if (dataGoods.getMessageType() == 653) {
                                AppLog.debug("LiveRoomPresenter", "653 : buy noble not compat anim");
                                break;
                            }
                            if(queueToPlayDataGoodss==null){
                                break;
                            }
                            //小礼物队列
                            if (queueToPlayDataGoodss.size() >= 300) {
                                queueToPlayDataGoodss.removeRange(100, 200);
                            }
                            if(dataGoods.getDoubleCount()>1){
                                // A combo that LiveRoomModel already tracks jumps to the front of
                                // the queue so the running combo continues. A new combo or a
                                // single gift is appended to the end.
                                if(LiveRoomModel.getInstance().containsCombo(dataGoods,dataGoods.getDoubleCount())){
                                    queueToPlayDataGoodss.add(0,dataGoods);
                                }else{
                                    queueToPlayDataGoodss.add(dataGoods);
                                }
                            }else{
                                queueToPlayDataGoodss.add(dataGoods);
                            }
                            view.showGiftAnim(queueToMyDataGoodss, queueToPlayDataGoodss);
                        }

                    }
                    break;
                case 9:
                    if(queueToGoWall==null){
                        break;
                    }
                    LiveChatBean liveChatBean = (LiveChatBean) msg.obj;
                    //上墙队列最多存放1000条 超过不存放
                    if (liveChatBean != null) {
                        // The wall queue is capped at 1000. Entries past the cap are discarded and
                        // the view is not refreshed for them.
                        if (queueToGoWall.size() >= 1000) {
                            AppLog.debug("LiveRoomPresenter", "上墙队列size = " + queueToGoWall.size());
                            break;
                        } else {
                            queueToGoWall.add(liveChatBean);
                        }
                    }
                    view.showGoWallAnim(queueToGoWall);
                    break;
                case 40:
                    final LiveRoomMessageFactory.LiveBeanBuilder eventObj = (LiveRoomMessageFactory.LiveBeanBuilder) msg.obj;
                    if (eventObj.getIntField("v") < 1) {
                        String jsonStr = eventObj.getStringField("c");
                        try {
                            JSONObject json = new JSONObject(jsonStr);
                            String imgUrl = json.optString("imageUrl");
                            // optString never returns null; a missing key yields an empty string,
                            // which is still passed to the view.
                            if (imgUrl != null) {
                                view.showPicOrVideo(imgUrl);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        dealUiContent(eventObj);
                    }
                    break;
                case 41:
                    final LiveRoomMessageFactory.LiveBeanBuilder eventObjTwo = (LiveRoomMessageFactory.LiveBeanBuilder) msg.obj;
                    if (eventObjTwo.getMessage().optInt("v") < 1) {
                        view.onQuestionStateChanged();
                    } else {
                        dealUiContent(eventObjTwo);
                    }
                    break;
                case 20:
                    List<DataMicBean> myDataMicBeans = getCurrentOnMicBeans();
                    view.updateMicList(myDataMicBeans, true, hasChangeFromAdd);
                    view.dismissFragmentByTag("request_mic_list");
                    if (!DensityUtils.isHeadsetOn(AppManager.getInstance().getContext()) && LiveMusicManager.getInstance().isFirstConnectMicInMusic()) {
                        view.showToast(R.string.first_connect_mic_inmusic);
                        LiveMusicManager.getInstance().setFirstConnectMicInMusic(false);
                    }
                    AppLog.debug("LiveRoomPresenter", "主播处理的消息,麦上的人数发生了变化");
                    break;

                case 21:
                    //收到主播开播消息，重新获取直播间信息
                    AppLog.debug("LiveRoomPresenter", "收到主播开播消息 isHost" + isHost + "");
                    try {
                        // A parse failure or a missing "rt" is swallowed so that the room-info
                        // query below always runs.
                        String roomType = ((LiveRoomMessageFactory.LiveBeanBuilder) msg.obj).getStringField("rt");
                        if (!StringUtils.isBlank(roomType)) {
                            int roomTypeNumber = Integer.parseInt(roomType);
                            // Only room types 5 and 6 are saved locally ahead of the fresh server
                            // data.
                            if (roomTypeNumber == 5 || roomTypeNumber == 6) {
                                //保存最新的房间类型
                                dataLiveRoomInfo.setFuncType(roomTypeNumber);
                                view.setRoomInfo(dataLiveRoomInfo);
                                LiveSdkDelegate.getInstance().setDataLiveRoomInfo(dataLiveRoomInfo,true);
                            }
                        }
                    } catch (Throwable throwable) {

                    }
                    ApiRequests.getInstance().queryLiveRoomInfoById(dataLiveRoomInfo.getRoomId(), "Android_RoomFragment", new ResponseCallback() {

                        @Override
                        public void completed(Object info) {
                            handleRoomInfo((ResponseLiveRoomInfo) info);
                        }

                        public void handleRoomInfo(ResponseLiveRoomInfo info) {

                            if (info == null || !info.isSuccess() || getUI()== null) {
                                return;
                            }
                            AppLog.debug("LiveRoomPresenter", "收到主播开播消息 queryLiveRoomInfoById completed");
                            dataLiveRoomInfo = info.getData();
                            // Viewers in a video room need a render view created once the host is
                            // live. The host already has one.
                            if (isVideoRoom()) {
                                if (!isHost) {
                                    //主播开播成功，创建播放view
                                    createRenderView();
                                }
                            }
                            getUI().setRoomInfo(dataLiveRoomInfo);
                            LiveSdkDelegate.getInstance().setDataLiveRoomInfo(dataLiveRoomInfo,true);
                            onReceiveHostStartLiveMsg();
                        }

                        @Override
                        public void failure(Throwable e) {
                            AppLog.debug("LiveRoomPresenter", "收到主播开播消息 queryLiveRoomInfoById failure");
                            // Even when the refresh fails, the host start is still handled using
                            // the stale room info.
                            onReceiveHostStartLiveMsg();
                        }
                    });
                    break;
                case 42:
                    getUI().onAllMicHangUp();
                    AppLog.debug("LiveRoomPresenter", "主播处理的消息,所有人都下麦了");
                    break;
                case 43:
                    getUI().onMicRequestChanged();
                    break;

                case 23:
                    final LiveRoomMessageFactory.LiveBeanBuilder whoConnectBuilder = (LiveRoomMessageFactory.LiveBeanBuilder) msg.obj;
                    if (whoConnectBuilder.getMessage().optInt("v") < 1) {
                        final List<DataMicBean> micBeans = whoConnectBuilder.getMicBeanList();
                        viewerSaveCurrentOnMicBeans(micBeans, true);
                        view.appendMicList(micBeans);
                    } else {
                        dealUiContent(whoConnectBuilder);
                    }
                    break;

                case 22:
                    final LiveRoomMessageFactory.LiveBeanBuilder builder = (LiveRoomMessageFactory.LiveBeanBuilder) msg.obj;
                    if (builder.getMessage().optInt("v") < 1) {
                        String dataStr = builder.getStringField("c");
                        DataMicAndQuestionBean dataMicAndQuestionBean = JsonUtils.fromJson(dataStr, DataMicAndQuestionBean.class);
                        if (dataMicAndQuestionBean.ml != null) {
                            viewerSaveCurrentOnMicBeans(dataMicAndQuestionBean.ml, true);
                        }
                        view.showMicAndQuestion(dataMicAndQuestionBean);
                    } else {
                        dealUiContent(builder);
                    }
                    break;
                case 24:
                    final LiveRoomMessageFactory.LiveBeanBuilder builderUid = (LiveRoomMessageFactory.LiveBeanBuilder) msg.obj;
                    final List<DataMicBean> micBeansUid = builderUid.getMicBeanList();
                    final DataMicBean connectMicSignalBean = builderUid.getMicBean();
                    final DataLogin dataLogin = ServiceLocator.getInstance().getAccountManager().getLoginData();
                    if (micBeansUid != null && dataLogin != null) {
                        // connectMicSignalBean is dereferenced without a null check once the list
                        // and login are present.
                        if (dataLogin.getId() == connectMicSignalBean.getId()) {
                            //自己连麦成功
                            ToastUtils.show(
                                    getString(R.string.ive_connect_microphone_viewer_conn_one_success_toast));
                        } else {
                            //主播自己或者其他观众连麦成功
                            ToastUtils
                                    .show(String.format(
                                            getString(R.string.ive_connect_microphone_host_conn_one_success_toast),
                                            connectMicSignalBean.getNickname()));
                        }
                    }

                    viewerSaveCurrentOnMicBeans(micBeansUid, true);
                    if (builderUid.getMessage().optInt("v") < 1) {
                        // isNeedDealConMicToastMsg stays false until the first message 24 sets it
                        // to true. The first connect therefore only updates state and does not
                        // call onMicListChanged.
                        if (isNeedDealConMicToastMsg) {
                            view.refreshMicList();
                        }
                    }
                    isNeedDealConMicToastMsg = true;
                    break;
                case 25:
                    final LiveRoomMessageFactory.LiveBeanBuilder disconnectBuilder = (LiveRoomMessageFactory.LiveBeanBuilder) msg.obj;
                    final List<DataMicBean> disMicBeans = disconnectBuilder.getMicBeanList();
                    final DataMicBean disconnectmicSignalBean = disconnectBuilder.getMicBean();
                    DataLogin loginBean = ServiceLocator.getInstance().getAccountManager().getLoginData();
                    // Returns without updating the mic list when no one is logged in.
                    if(loginBean == null) {
                        return;
                    }
                    // This compares getUid() with the bean id, whereas case 24 uses getId().
                    if (loginBean.getUid() == disconnectmicSignalBean
                            .getId()) {
                        //自己挂断连麦
                        ToastUtils.show(
                                getString(R.string.ive_connect_microphone_viewer_hangup_one_success_toast));
                    } else {
                        //主播自己或者其他观众挂断连麦
                        ToastUtils.show(String
                                .format(getString(R.string.ive_connect_microphone_host_hangup_one_success_toast),
                                        disconnectmicSignalBean.getNickname()));
                    }

                    // Removes the disconnected user from the received list, if present, before it
                    // is saved. The null check on disMicBeans comes only after the list has been
                    // iterated.
                    for (int i = 0; i < disMicBeans.size(); i++) {
                        if (disMicBeans.get(i).getId() == disconnectmicSignalBean
                                .getId()) {
                            disMicBeans.remove(i);
                            break;
                        }
                    }
                    int version = disconnectBuilder.getIntField("v");
                    if (disMicBeans == null || disMicBeans.size() <= 0) {
                        emptyCurrentOnMicBean();
                        //收到消息触发本地麦上人数消息通知标识
                        if (version < 1) {
                            // The first empty-list message is silent. The flag is set afterwards,
                            // so later empty-list messages notify the view.
                            if (isNeedDealDisConMicToastMsg) {
                                view.resetMicList();
                            }
                        }
                        isNeedDealDisConMicToastMsg = true;
                    } else {
                        viewerSaveCurrentOnMicBeans(disMicBeans, true);
                        //收到消息触发本地麦上人数消息通知标识
                        if (version < 1) {
                            view.refreshMicList();
                        }
                    }

                    break;

                case 44:
                    //显示连麦接受弹框
                    final String mcName = (String) msg.obj;
                    showMcAcceptDialog(
                            getString(R.string.mc_accept_dialog_default) + mcName);

                    break;

                case 45:
                    getUI().resetMicView();
                    break;

                case 250:
                    //图片视频开关
                    isPicVideoSwitcherOpend = (Boolean) msg.obj;
                    if (getUI() != null && !getUI().isDetached()) {
                        getUI().onPicVideoSwitchChanged(isPicVideoSwitcherOpend);
                    }
                    break;
                case 131:
                    //启动播放失败
                    AppLog.info("收到 sendPlayErrorMsg");
                    sdkDelegate.startPlayAgain();
                    break;

                case 246:
                    final Object o = msg.obj;
                    if(o != null && o instanceof LiveRoomMessageFactory.LiveBeanBuilder) {
                        final LiveRoomMessageFactory.LiveBeanBuilder factory = (LiveRoomMessageFactory.LiveBeanBuilder) o;
                        String content = factory.getStringField("c");
                        if (!TextUtils.isEmpty(content)) {
                            // While the switcher is off, picture and video messages are ignored.
                            // When it is on, the file name is removed and then added again, so a
                            // repeated file is stored only once.
                            if (isPicVideoSwitcherOpend) {
                                final DataRoomPicAndVideo dataRoomPicAndVideo = JsonUtils.fromJson(content, DataRoomPicAndVideo.class);
                                if (dataRoomPicAndVideo == null) {
                                    return;
                                }
                                RoomPicAndVideoManager.getInstance().remove(dataRoomPicAndVideo.getFileName());
                                RoomPicAndVideoManager.getInstance().addMedia(dataRoomPicAndVideo);
                                getUI().showPicOrVideo(dataRoomPicAndVideo.getFileName());
                            }
                        }
                    }
                    break;

                case 247:
                    LiveChatBean enterChatBean = (LiveChatBean) msg.obj;
                    addEnterViewData(enterChatBean);
                    break;

                case 251:
                    String micName = (String) msg.obj;
                    if (!TextUtils.isEmpty(micName)) {
                        String ltspost = String.format(
                                getString(R.string.micer_send_video_notify_msg), micName);

                        SpannableStringBuilder spanStr = new SpannableStringBuilder(ltspost);
                        ForegroundColorSpan foregroundSpan = new ForegroundColorSpan(
                                AppManager.getInstance().getContext().getResources().getColor(R.color.color_FB5D51));
                        // The span covers the name plus one character, which assumes the format
                        // string starts with the name.
                        spanStr.setSpan(foregroundSpan, 0, micName.length() + 1,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    }
                    break;

                case 258:
                    // 音遇游戏消息
                    DataMusicEncounter musicEncounterData = (DataMusicEncounter) msg.obj;
                    // A message with gameId 0 is treated as having no game.
                    if (musicEncounterData == null || musicEncounterData.gameId == 0) {
                        AppLog.debug("MusicEncounter",musicEncounterData==null?"音遇游戏=null":musicEncounterData.toString());
                        return;
                    } else {
                        AppLog.debug("MusicEncounter" , musicEncounterData.toString());
                    }
                    if(isHost) {
                        // The host ignores messages for a game id other than the one it created.
                        if (mCreateMEData != null  && musicEncounterData.gameId != mCreateMEData.getId()) {
                            AppLog.debug("LiveRoomPresenter", "收到游戏id不同音遇消息---本地游戏id:" + mCreateMEData.getId() + "收到的游戏id:" + musicEncounterData.gameId);
                            return;
                        }
                    }
                    if (isHost) {
                        if (mMEData == null) {
                            AppLog.debug("LiveRoomPresenter", "主播收到音遇消息,mMEData=null");
                            return;
                        }

                        // The host drops messages that belong to an earlier round than its local
                        // progress.
                        if (mMEData.progress > musicEncounterData.progress) {
                            AppLog.debug("LiveRoomPresenter" , "主播收到上一轮音遇消息,本地progress" + mMEData.progress + "收到的消息progress" +musicEncounterData.progress );
                            return;
                        }
                    }
                    switch (musicEncounterData.state) {
                        case 900:
                            view.updateMusicEncounter(musicEncounterData, true);
                            break;
                        case 901:
                            mHandler.removeMessages(-5345666);
                            setInRequest(0);
                            LiveSdkDelegate.getInstance().stopQueryOnMicList();
                            view.updateMusicEncounter(musicEncounterData, true);
                            break;
                        case 902:
                        case 903:
                            if (mMEData == null) {
                                return;
                            }
                            // The 5 s poll (-5345667) is restarted on every seat join, so polling
                            // begins 5 s after the last join. It only proceeds if progress is
                            // still 0.
                            synchronized (this) {
                                AppLog.debug("MusicEncounter", "主播收到 玩家加入了座位");
                                removeMessages(-5345667);
                                mHandler.sendEmptyMessageDelayed(-5345667, 5000);
                            }
                            break;
                        case 904:
                            boolean isInMic = view.getMusicEncounterView().getIsPlayer();
                            view.updateMusicEncounter(musicEncounterData, true);
                            boolean nowIsInMic = view.getMusicEncounterView().getIsPlayer();
                            // The user stops talking and leaves the request only when they were a
                            // player before this update and are no longer one after it.
                            if (isInMic && !nowIsInMic) {
                                //如果这一轮我还在麦上，下一轮我掉下来
                                mHandler.removeMessages(-5345666);
                                stopTalk();
                                LiveSdkDelegate.getInstance().stopQueryOnMicList();
                                setInRequest(0);
                            }
                            break;
                        case 905:
                            view.updateMusicEncounter(musicEncounterData, true);
                            break;
                        case 906:
                            if (mMEData == null) {
                                return;
                            }
                            synchronized (this) {
                                // The host accepts a grab only when it is waiting in state 905 for
                                // the same round. The first player in the message becomes the
                                // singer, and a player who is already out is ignored.
                                if (mMEData.progress == musicEncounterData.progress && mMEData.state == 905) {
                                    if (musicEncounterData.players.get(0).isOut) {
                                        return;
                                    }
                                    mMEData.state = 907;
                                    //预留2秒
                                    mMEData.countDownTimes = (mCreateMEData.getSingCostTime() + 2) * 1000;
                                    mMEData.currentSingerUID = musicEncounterData.players.get(0).uid;
                                    for (DataMusicEncounter.Player player : mMEData.players) {
                                        if (player.uid == musicEncounterData.players.get(0).uid) {
                                            player.grabTimes++;
                                            break;
                                        }
                                    }
                                    if (isMuteMode && !isHostInMEMuteMode) {
                                        // In mute mode, the mix scale is zeroed once per game;
                                        // isHostInMEMuteMode keeps it from being set again.
                                        UGoManager.getInstance().pub_UGoSetMixScaleWithMic(0, 0);
                                        isHostInMEMuteMode = true;
                                    }
                                    onCloseOrOpenViewerMic(mMEData.currentSingerUID, 0);
                                    // Progress counts from 1, so round n uses question index n-1.
                                    DataCreateMEGame.QuestionInfosBean questionInfos = ((DataCreateMEGame.QuestionInfosBean) mCreateMEData.getQuestionInfos().get(mMEData.progress - 1));
                                    mMEData.song = new DataMusicEncounter.Song(questionInfos.getTitle(), questionInfos.lyrics,questionInfos.getSinger());

                                    sendCustomMessage(1, LiveRoomMessageFactory.createMusicEncounterMessage(dataLiveRoomInfo != null ? dataLiveRoomInfo.getRoomId() : 0L,  mMEData));
                                    view.updateMusicEncounter(mMEData, true);
                                    writeMusicEncounterMsg();
                                }
                            }
                            break;
                        case 907:
                            view.updateMusicEncounter(musicEncounterData, true);
                            break;
                        case 908:
                            hostStartGrade(musicEncounterData);
                            break;
                        case 909:
                            view.updateMusicEncounter(musicEncounterData, true);
                            break;
                        case 910:
                            view.updateMusicEncounter(musicEncounterData, true);
                            break;
                        case 911:
                            view.updateMusicEncounter(musicEncounterData, true);
                            break;
                        case 912:
                            if (view.getMusicEncounterView().getIsPlayer()) {
                                stopTalk();
                                LiveSdkDelegate.getInstance().stopQueryOnMicList();
                                setInRequest(0);
                            }
                            GrabMusicFragments.showGrabResult(view.getHostActivity(), dataLiveRoomInfo,
                                    musicEncounterData.players,
                                    view.getMusicEncounterView().getIsPlayer() ? 1 : 2,
                                    LiveRoomPresenter.this);
                            view.updateMusicEncounter(musicEncounterData, true);
                            break;
                        case 913:
                            if (mMEData != null) {
                                // Every local player whose uid matches the first player in the
                                // message is kicked.
                                for (int i = 0; i < mMEData.players.size(); i++) {
                                    if (mMEData.players.get(i).uid == musicEncounterData.players.get(0).uid) {
                                        hostKickMEPlayer(mMEData.players.get(i),mMEData.gameId);
                                    }
                                }
                            }
                            break;
                        case 914:
                            view.onMusicEncounterError(musicEncounterData);
                            break;
                        default:
                            break;
                    }
                    break;
                case 259:
                    //PK玩家信息
                    DataPkPlayerUserInfo myObj2 = (DataPkPlayerUserInfo) msg.obj;
                    if (getUI() != null && !getUI().isDetached()) {
                        getUI().showPkMatch(myObj2);
                    }
                    break;
                case 260:
                    //接收pk结果
                    if (getUI() != null && !getUI().isDetached()) {
                        getUI().showPkResult();
                    }
                    break;
                case 253:
                    //守护排行榜
                    List myGuardBean = (List) msg.obj;
                    if (myGuardBean != null && myGuardBean.size() > 0) {
                        updateGuardRankTop3(myGuardBean, myGuardBean.size());
                    }
                    break;
                case 254:
                    //主播排行榜
                    DataLiveAhchorRank myObj3 = (DataLiveAhchorRank) msg.obj;
                    refreshDiamonsCount(myObj3);
                    break;
                case 257:
                    //热门标签
                    List hotTags = (List) msg.obj;
                    if (getUI() != null && !getUI().isDetached()) {
                        getUI().showHotWords(hotTags);
                    }
                    break;
                case 248:
                    //发红包
                    DataRedPacketInfo dataAuctionInfo = (DataRedPacketInfo) msg.obj;
                    getUI().showRedPacket(dataAuctionInfo);
                    break;
                case 249:
                    //抢红包
                    DataGrabRedPacket dataRedPacketInfo = (DataGrabRedPacket) msg.obj;
                    DataRedPacketInfo dataDefaultPacketInfo = new DataRedPacketInfo();
                    dataDefaultPacketInfo.setId(dataRedPacketInfo.getSendRedPacketId());
                    getUI().hideRedPacket(dataDefaultPacketInfo);
                    break;

                case 10000:
                    ((Integer) msg.obj).intValue();
                    // A negative effect id is clamped to 0. The cast of msg.obj above only checks
                    // that it is an Integer.
                    int tempId = view.getUIContent().getEffect().getEffectId() >= 0 ? view.getUIContent().getEffect().getEffectId() : 0;
                    view.setBgEffect(tempId);
                    break;

            }
        }

        private void handleSelfCombinedGift(DataGoods dataGoods) {
            if (getUI() == null
                    || getUI().isDestoryed()) {
                return;
            }

            // The count is replaced by the combo count before queuing, so the queued effect shows
            // the combined total.
            dataGoods.setCount(dataGoods.getDoubleCount());
            AppLog.logLiveCommon("LiveRoomPresenter", "添加礼物进自己送的组合礼物队列");
            dynamicEffectGiftQueue.enqueue(dataGoods);

            //礼物展示
            BigGiftAnimFragment giftAnimFragment = (BigGiftAnimFragment) getUI().findFragmentByTag("big_gift_fragment");
            // The big-gift fragment being present means an effect is already on screen.
            final boolean statusLowerThanShow = giftAnimFragment != null;
            boolean startGiftOwnerView = false;
            boolean noOtherQuestionPlay = true;
            boolean isNextPlay = false;

            if (statusLowerThanShow) {
                final String ownerName = giftAnimFragment.getOwnerName();
                final String self = dataGoods.getOname();
                //判断当前展示的飘屏是不是我送的
                isNextPlay = !TextUtils.equals(self, ownerName);
                if (isNextPlay) {
                    // Another sender's effect is dismissed so this sender's combo can show, and
                    // the owner view is then started.
                    giftAnimFragment.dismiss();
                    startGiftOwnerView = true;
                } else {
                    //不播放弹出下一个的逻辑 ，将自己的队列设置到ui中
                    getUI().showGiftAnim(queueToMyDataGoodss, queueToPlayDataGoodss);
                    noOtherQuestionPlay = false;
                }
            }

            if (noOtherQuestionPlay) {
                // Taking the next gift removes it from the queue, so this runs only when something
                // will be shown.
                final DataGoods nextBigGift = dynamicEffectGiftQueue.dequeue();
                //在播放小礼物之前把大礼物并入进队列中
                addBigGiftToSmallGiftQueue(nextBigGift);
                //飘屏的指示队列刷新
                getUI().showGiftAnim(queueToMyDataGoodss, queueToPlayDataGoodss);
                getUI().showBigGiftAnim(dynamicEffectGiftQueue, nextBigGift, "MSG_SELF_COMBINGIFT", startGiftOwnerView);
            }
        }
    }

    public PkPresenter getPkPresenter() {
        return mPkPresenter;
    }

    /**
     * Creates the render view on first use and returns the cached one afterwards.
     */
    public LivePlayRenderView createRenderView() {
        if (mRenderView == null) {
            AppLog.logLiveCommon("LiveRoomPresenter", "mRenderView 创建了新对象");
            mRenderView = new LivePlayRenderView(getContext());
            mRenderView.setSurfaceStateChangeListener(new LivePlayRenderView.SurfaceStateListener() {
                @Override
                public void onSurfaceCreated(SurfaceTexture surfaceTexture) {
                    LivePlayRoomManager.getInstance().setSurfaceTexture(surfaceTexture);
                    AppLog.logLiveCommon("LiveRoomPresenter", "onSurfaceCreate");
                }

                @Override
                public void onSurfaceDestroyed(SurfaceTexture surfaceTexture) {
                    AppLog.logLiveCommon("LiveRoomPresenter", "onSurfaceDestroy");
                }
            });

            // A size is applied only if the player already knows a positive width and height.
            // Otherwise the view keeps its default size.
            int videoWidth = LivePlayRoomManager.getInstance().getVideoWidth();
            int videoHeight = LivePlayRoomManager.getInstance().getVideoHeight();
            if (videoWidth > 0 && videoHeight > 0) {
                mRenderView.setVideoSize(videoWidth, videoHeight);
            }
        }
        return mRenderView;
    }

    public int getShortVideoStatus() {
        return mShortVideoStatus;
    }

    public void setShortVideoStatus(int videoStatus) {
        this.mShortVideoStatus = videoStatus;
    }

    public void addShortVideoToUI() {
        if (getUI() == null || getUI().isDetached()) {
            return;
        }
        // This reuses the cached render view, so the same view and listener are attached again
        // instead of being created twice.
        mRenderView = createRenderView();
        int videoRotation = LivePlayRoomManager.getInstance().getRotation();

        // A non-zero rotation is applied once and then cleared in the manager, so it is not
        // applied again on the next attach.
        if (videoRotation != 0) {
            mRenderView.setVideoRotation(videoRotation);
            LivePlayRoomManager.getInstance().clearRotation();
        }
        getUI().addSmallTextureView(mRenderView);
    }

    private void addRendViewToUI(int videoWidth, int videoHeight, LivePlayRenderView renderView) {
        if (!isVideoRoom() || videoWidth <= 0 || videoHeight <= 0 || renderView == null) {
            return;
        }
        // The ratio is height divided by width. Below 1 means a landscape frame, so 1280x720 gives
        // 0.5625 and uses the plain attach, while 720x1280 gives about 1.78 and uses the sized
        // attach.
        float ratio = videoHeight * 1.0f / videoWidth;
        if (ratio < 1.f) {
            // A landscape frame in func type 7 or a mobile video live room is not attached here at
            // all.
            if (dataLiveRoomInfo != null &&
                    (dataLiveRoomInfo.getFuncType() == 7 ||
                            LiveSdkDelegate.isMobileVideoLive(dataLiveRoomInfo.getFuncType()))) {
                return;
            }
            getUI().addSmallTextureView(renderView);
        } else {
            getUI().onTextureViewSized(renderView, videoWidth, videoHeight);
        }
        // The size is set after attaching, and only when one of the attach calls above ran.
        renderView.setVideoSize(videoWidth, videoHeight);
    }

    public boolean isVideoRoom() {
        if (dataLiveRoomInfo == null) {
            return false;
        }
        int liveType = dataLiveRoomInfo.getFuncType();
        // Func types 1, 6 and 7, plus mobile video live types, count as video rooms. Null room
        // info counts as not a video room.
        return liveType == 1 ||
                liveType == 6 ||
                liveType == 7 ||
                LiveSdkDelegate.isMobileVideoLive(liveType);
    }

    public void resetVideoSize() {
        if (videoWidth != 0) {
            videoWidth = 0;
        }
        if (videoHeight != 0) {
            videoHeight = 0;
        }
    }

    private void sendMsgToRefreshViewers() {

    }

    public int getPkType() {
        return 3;
    }


    /**
     * Static with a weak view reference so the receiver callback does not hold the presenter or
     * activity.
     */
    private static class NetworkSignalListener implements ReceiverCallback {

        private WeakReference<LiveRoomView> viewRef;

        public NetworkSignalListener(LiveRoomView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void onReceive() {
            // The view is only weakly held, so this callback does not keep a finished room alive;
            // bail out once it is collected, destroyed or detached.
            LiveRoomView uiView = viewRef.get();
            if (uiView == null
                    || uiView.isDestoryed()
                    || uiView.isDetached()) {
                return;
            }

            uiView.refreshNetworkState();
        }

        @Override
        public void onStateChanged(int type) {
            // Same guard as onReceive: icons are only pushed to a live, attached view.
            LiveRoomView uiView = viewRef.get();
            if (uiView == null
                    || uiView.isDestoryed()
                    || uiView.isDetached()) {
                return;
            }

            // Falls back to the general phone-signal icon; every branch below overwrites it, so
            // the value only shows if the branches change.
            int iconWifiResId = R.drawable.phone_signal_general;
            boolean isWifi = com.solrino.library.utils.network.NetworkStateUtils.isWifiConnected(AppManager.getInstance().getContext());
            if (isWifi) {
                // Thresholds are inclusive upper bounds: e.g. type 100 is good, 101 to 400
                // general. Wi-Fi has no fourth level, so 1001 and up stays poor.
                if (type <= 100) {
                    iconWifiResId = R.drawable.wifi_good;
                } else if (type <= 400) {
                    iconWifiResId = R.drawable.wifi_general;
                } else {
                    iconWifiResId = R.drawable.wifi_poor;
                }
            } else {
                if (type <= 100) {
                    iconWifiResId = R.drawable.phone_signal_good;
                } else if (type <= 400) {
                    iconWifiResId = R.drawable.phone_signal_general;
                } else if (type <= 1000) {
                    iconWifiResId = R.drawable.phone_signal_poor;
                } else {
                    iconWifiResId = R.drawable.phone_signal_poor_very;
                }
            }
            // The raw type is passed on with the icon so the view can show the value itself.
            uiView.updateNetworkDelay(iconWifiResId, type);
        }

    }

    /**
     * 申请麦位的权限切面放行后执行
     */
    static void grabSeat_aroundBody0(LiveRoomPresenter presenter, long uid, org.aspectj.lang.JoinPoint joinPoint) {
        presenter.grabSeat(uid);
    }
}
