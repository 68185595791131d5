/*
 * Runs the live-room screen inside LiveStreamingActivity as the view side of an MVP pair.
 * LiveRoomPresenter does the network, IM and engine work and calls back through the LiveRoomView
 * methods here, while this fragment drives four stacked container views (level one to four), a
 * music-encounter card, a chat send area with three tabs, and many dialogs and child fragments.
 * initData reads the arguments bundle, or the switched-room bundle kept in mData, decides host
 * versus viewer and live state, binds the containers and asks the presenter to enter the room.
 * Orientation changes move the video view between portrait and landscape containers and flip
 * isBigGiftBlocked, which this class uses as its landscape full-screen flag. EventBus handlers on
 * the main thread feed outside events into the same paths, and the static isLiving and isFinishing
 * flags are shared by every instance.
 */
package com.solrino.room.core;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.solrino.base.AppManager;
import com.solrino.base.Presenter;
import com.solrino.base.bean.data.DataBroadcastOrWall;
import com.solrino.base.bean.data.DataEnterRoomInfoMessage;
import com.solrino.base.bean.data.DataLiveBubble;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataPlayerPkInfo;
import com.solrino.base.bean.data.DataQuestionBean;
import com.solrino.base.bean.data.DataSingleVirtualModel;
import com.solrino.base.bean.data.DataSoundMatch;
import com.solrino.base.bean.data.DataUploadInfo;
import com.solrino.base.event.MusicStateEvent;
import com.solrino.base.log.AppLog;
import com.solrino.base.mvp.BaseMvpFragment;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.PrefsHelper;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.base.utils.ShareHelper;
import com.solrino.base.view.CommonDialog;
import com.solrino.base.view.FloatViewManager;
import com.solrino.base.view.LiveMainViewsContainer;
import com.solrino.base.view.display.DisplayHelper;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.library.utils.general.StringUtils;
import com.solrino.library.view.EdgeRelativeLayout;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.room.R;
import com.solrino.room.anchorrank.OnUserCardClickListener;
import com.solrino.room.core.adapter.ChatAdapter;
import com.solrino.room.core.creat.LiveStreamingActivity;
import com.solrino.room.core.engine.AudioEngineManager;
import com.solrino.room.core.manager.LiveRoomModel;
import com.solrino.room.core.view.LiveRoomLevelFourContainer;
import com.solrino.room.core.view.LiveRoomLevelOneContainer;
import com.solrino.room.core.view.LiveRoomLevelThreeContainer;
import com.solrino.room.core.view.LiveRoomLevelTwoContainer;
import com.solrino.room.gift.BigGiftAnimFragment;
import com.solrino.room.gift.backpack.BackpackManager;
import com.solrino.room.gift.backpack.BackpackReloadListener;
import com.solrino.room.guide.BackPackGuideManager;
import com.solrino.room.liveeffect.LiveEffectsView;
import com.solrino.room.liveplayservice.LivePlayRoomManager;
import com.solrino.room.manager.PkEstablishPollingManager;
import com.solrino.room.manager.RoomManager;
import com.solrino.room.manager.RoomPicAndVideoManager;
import com.solrino.room.panel.activity.ActivityPanelDialog;
import com.solrino.room.panel.audience.AudiencePanelDialog;
import com.solrino.room.receiver.HeadsetPlugReceiver;
import com.solrino.room.view.BackPackGuideView;
import com.solrino.room.view.FocusView;
import com.solrino.room.view.LiveRoomLevelMusicEncounter;
import com.solrino.room.view.PkBubbleTipsView;
import com.solrino.room.view.RoomHorizontalScrollMsg;
import com.solrino.room.view.VirtualLiveView;
import com.solrino.room.voiceconnect.VoiceConnectController;
import java.io.File;
import java.io.Serializable;
import java.lang.annotation.Annotation;
import com.solrino.base.bean.data.DataTag;
import com.solrino.library.view.KeyboardUtils;
import java.util.ArrayList;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import android.text.TextUtils;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.solrino.base.bean.data.DataGoods;
import com.solrino.base.bean.data.DataMicBean;
import com.solrino.base.bean.data.DataMultiRate;
import com.solrino.base.imageloader.ImageLoaderUtils;
import com.solrino.base.mvp.ItemEventListener;
import com.solrino.base.prefs.AppConstants;
import com.solrino.config.RoomConfig;
import com.solrino.room.gift.BigGiftDoubleHitFragment;
import com.solrino.room.gift.DoubleHitFragment;
import com.solrino.room.gift.GiftEffectListener;
import com.solrino.room.gift.queue.DynamicEffectGiftQueue;
import com.solrino.room.view.enter.EnterAnimationListener;
import com.solrino.room.view.enter.EnterClickListener;
import java.util.List;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import com.solrino.base.bean.data.DataGuardRanking;
import com.solrino.base.bean.data.DataIMNoble;
import com.solrino.base.bean.data.DataUserPrivacySetting;
import com.solrino.base.storage.PermissionCallback;
import com.solrino.base.event.CloseRoomEvent;
import com.solrino.base.event.EnterRoomEvent;
import com.solrino.base.event.EventBusHelper;
import com.solrino.base.permission.annotation.NeedPermission;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.PageRouter;
import com.solrino.base.utils.ToastUtils;
import com.solrino.helper.NobleIconRes;
import com.solrino.library.utils.general.ActivityUtils;
import com.solrino.room.audio.SoundAllianceDialog;
import com.solrino.room.core.chat.LiveChatBean;
import com.solrino.room.overlay.RoomOverlayListener;
import com.solrino.room.screenrecord.ScreenRecordFragment;
import com.solrino.room.screenrecord.ScreenRecordUploader;
import java.lang.ref.SoftReference;
import android.content.DialogInterface;
import android.provider.MediaStore;
import android.view.SurfaceView;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import com.solrino.base.bean.data.DataGoodsList;
import com.solrino.base.event.BuyNobleEvent;
import com.solrino.base.storage.StorageManager;
import com.solrino.base.storage.StoragePaths;
import com.solrino.base.utils.FileProviderUtil;
import com.solrino.room.bean.BigGiftBannerBean;
import com.solrino.room.bean.DataBackpackCompoundGift;
import com.solrino.room.bean.DataCommonMsgBean;
import com.solrino.room.bean.DataGlobalBroadcast;
import com.solrino.room.gift.GiftListFragment;
import com.solrino.room.mic.MicRequestListFragment;
import com.solrino.room.mic.RequestMicListener;
import com.solrino.room.view.enter.BaseEnterView;
import com.solrino.room.view.enter.factory.EnterViewFactory;
import java.io.IOException;
import me.nereo.multi_image_selector.utils.FileUtils;
import android.net.Uri;
import com.solrino.analytics.AnalyticsTracker;
import com.solrino.analytics.page.UxaPageProvider;
import com.solrino.base.bean.data.DataLiveAhchorRank;
import com.solrino.base.bean.data.DataMicAndQuestionBean;
import com.solrino.base.bean.data.DataRoomPkResp;
import com.solrino.base.log.LogEventFactory;
import com.solrino.base.log.LogReportManager;
import com.solrino.base.manage.AuthGuard;
import com.solrino.base.permission.PermissionUtils;
import com.solrino.base.storage.MediaPicker;
import com.solrino.base.storage.PermissionCallback;
import com.solrino.config.AppConfig;
import com.solrino.library.view.ActionSheetDialog;
import com.solrino.room.pk.settings.PkSettingsDialogFragment;
import com.solrino.room.video.ImageAndVideoFragment;
import com.solrino.room.video.LiveRoomUploadVideoActivity;
import imagecropper.CropImage;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import me.nereo.multi_image_selector.MultiImageSelector;
import android.text.Editable;
import com.solrino.base.cache.NoDataRequester;
import com.solrino.base.event.ModifyLiveDescEvent;
import com.solrino.base.event.QueryNewRoomEvent;
import com.solrino.base.event.QuestionPaySuccessEvent;
import com.solrino.base.event.UpdateRoomBgEvent;
import com.solrino.base.status.ResultStatus;
import com.solrino.base.gift.GiftAudioPlayer;
import com.solrino.base.utils.DeviceUtils;
import com.solrino.config.SchemeUrls;
import com.solrino.library.utils.network.NetworkUtil;
import com.solrino.room.pk.PkMatchDialog;
import com.solrino.room.question.QuestionListPresenter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import com.solrino.base.event.KickOutEvent;
import com.solrino.base.utils.LevelResources;
import com.solrino.library.view.DrawableSpan;
import com.solrino.room.card.UserCardManager;
import com.solrino.room.liveplayservice.LivePlayRenderView;
import com.solrino.room.pk.InvitationDialog;
import com.solrino.room.voiceconnect.VoiceConnectInvitationDialog;
import com.solrino.base.bean.data.DataPkSettings;
import com.solrino.base.bean.data.DataWriteMicInfo;
import com.solrino.base.bean.data.UnReadMsg;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.cache.PrivilegeUtils;
import com.solrino.base.event.FansGroupJoinedEvent;
import com.solrino.base.event.FollowEvent;
import com.solrino.base.event.HeadsetPlugEvent;
import com.solrino.base.event.UnreadRefreshEvent;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.utils.JsonUtils;
import com.solrino.library.view.OnSingleClickListener;
import com.solrino.room.redpacket.SendRedPacketActivity;
import com.solrino.room.videorate.VideoRateDialog;
import com.solrino.base.bean.data.DataFeedIndex;
import com.solrino.base.bean.data.DataMicMuteInfo;
import com.solrino.base.bean.data.DataMusicEncounter;
import com.solrino.base.bean.data.DataNoble;
import com.solrino.base.bean.data.DataRedPacketInfo;
import com.solrino.base.bean.data.DataUIContent;
import com.solrino.base.bean.data.DataWriteBgEffect;
import com.solrino.base.bean.data.DataWriteImage;
import com.solrino.base.bean.data.DataWriteMic;
import com.solrino.base.bean.data.DataWritePia;
import com.solrino.base.bean.data.DataWriteQuestion;
import com.solrino.base.utils.ImageUtil;
import com.solrino.room.manager.LiveRoomManager;
import com.solrino.virtualimage.engine.EngineStateCallback;
import java.util.Map;
import com.solrino.base.bean.data.DataGroup;
import com.solrino.base.bean.data.DataLiveBubbleList;
import com.solrino.base.bean.data.DataPkPlayerUserInfo;
import com.solrino.base.bean.data.DataRestRoomBannerInfo;
import com.solrino.base.event.GiftRedPointEvent;
import com.solrino.base.event.LiveImDisconnectEvent;
import com.solrino.base.event.LiveSwitchEvent;
import com.solrino.base.user.ChatRoomNavigator;
import com.solrino.room.core.event.BroadcastSwitchEvent;
import com.solrino.room.core.event.GoWallEvent;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import android.animation.Animator;
import com.solrino.analytics.Analytics;
import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataFansGroupNotice;
import com.solrino.base.bean.data.DataForceEndWarn;
import com.solrino.base.bean.data.DataGetPkForecastInfo;
import com.solrino.base.bean.data.DataGetPkMatchInfo;
import com.solrino.base.event.DismissYouthEvent;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.room.core.event.ActionPanelEvent;
import com.solrino.room.core.event.BackpackBubbleEvent;
import com.solrino.room.core.event.GiftSendEvent;
import com.solrino.room.core.part.view.ContainerHolder;
import com.solrino.room.createlive.LiveRoomNoticeDialogFragment;
import com.solrino.room.liveutil.LiveUtils;
import com.solrino.room.pk.ForceEndView;
import com.solrino.room.pk.PkDetailDialogFragment;
import com.solrino.room.pk.event.PkStatusEvent;
import com.solrino.room.view.BottomSheetLiveDialog;
import com.solrino.room.view.enter.helper.EnterHelper;

/**
 * Besides LiveRoomView, the fragment is its own text watcher, click, radio-group and editor-action
 * listener for the send area, and the callback for chat items, banners, PK polling, backpack
 * reload and activity touch events. Many overrides further down only forward to a container or to
 * another method in this class, so a behaviour change usually belongs in the method they forward
 * to.
 */
public class RoomFragment extends BaseMvpFragment<LiveRoomPresenter> implements TextWatcher, View.OnClickListener, RadioGroup.OnCheckedChangeListener, TextView.OnEditorActionListener, ItemEventListener, ShareHelper.ActivityCallback, OnUserCardClickListener, LiveRoomView, ChatAdapter.ChatActionListener, LiveStreamingActivity.FragmentTouchListener, LiveRoomLevelThreeContainer.OnPkEventListener, BackpackReloadListener, PkEstablishPollingManager.PkEstablishCallback, EnterAnimationListener, EnterClickListener {

    /**
     * 非普通评论模式下过滤换行符
     */
    public class NewlineInputFilter implements InputFilter {
        /**
         * Returning null tells Android to keep the inserted text as typed, so on the normal tab
         * line breaks pass through. On the broadcast and wall tabs any CR or LF in the inserted
         * text is removed, so pasting "hi" + newline + "there" inserts "hithere". The tab is read
         * from currentTabId each time the filter runs, so one filter instance follows tab switches
         * without being rebuilt.
         */
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if (currentTabId == R.id.rb_normal_tab_title) {
                return null;
            }
            // Only the inserted source is inspected; text already in the field (dest) is never
            // changed here. A returned String carries no spans, so styling on pasted text is lost
            // whenever a line break is stripped.
            if (source.toString().contains("\n") || source.toString().contains("\r")) {
                return source.toString().replace("\n", "").replace("\r", "");
            } else {
                return null;
            }
        }
    }

    /**
     * Passed as the source tag to BackpackManager, RoomManager, ApiRequests, AuthGuard and the
     * chat services, so those calls can tell requests from this screen apart; LOG_TAG below is
     * only used for local logging.
     */
    public static final String ANDROID_LOG_TAG = "Android_RoomFragment";
    public static final String LOG_TAG = "RoomFragment";

    static {
        // Runs once at class load. isLiving and isFinishing are static, so they are shared by
        // every RoomFragment and keep their values across instances until an instance sets them
        // again. initPointcuts assigns the static join-point fields declared further down; those
        // declarations have no initializers, so the values set here are not overwritten when class
        // initialisation reaches them.
        initPointcuts();
        isLiving = false;
        isFinishing = false;
    }

    private static JoinPoint.StaticPart onScreenRecordClickPointcut;
    private static Annotation onScreenRecordAnnotation;

    /**
     * Uses the AspectJ runtime Factory to build static join-point descriptors for method
     * executions named onScreenRecordClick and goCamear in this class. Only the two StaticPart
     * fields are filled; the matching Annotation fields are left null here.
     */
    private static void initPointcuts() {
        Factory factory = new Factory("RoomFragment.java", RoomFragment.class);
        onScreenRecordClickPointcut = factory.makeSJP("method-execution", factory.makeMethodSig("2", "onScreenRecordClick", "com.solrino.room.core.RoomFragment", "", "", "", "void"), 1723);
        goCamearPointcut = factory.makeSJP("method-execution", factory.makeMethodSig("2", "goCamear", "com.solrino.room.core.RoomFragment", "", "", "", "void"), 2554);
    }

    private static JoinPoint.StaticPart goCamearPointcut;
    private static Annotation goCamearAnnotation;

    /**
     * Public request-code constants; within this class onActivityResult matches only 1, 2,
     * DEFAULT_CODE, 203 and 250 to 252, so these two values reach the share-service fallback
     * there.
     */
    public static final int REQUEST_CODE_110 = 110;
    public static final int REQUEST_CODE_111 = 111;
    public static final String LIVE_TYPE = "live";
    protected static final int REQUEST_CODE_BASE = 101;
    /**
     * Request code for the camera capture started by requestCameraPermission; onActivityResult
     * uses it to pick up captureFile on success or delete it on cancel.
     */
    private static final int DEFAULT_CODE = 100;
    /**
     * Kept as class constants; no method in this class reads SPLIT_MARK or DEFAULT_STEP.
     */
    private static final String SPLIT_MARK = "^^";
    private static final int DEFAULT_STEP = 2;
    /**
     * Set true when the view is created and back to false in finishActivity and onDestroyView, so
     * it reads true only between view creation and the room being finished or the view torn down.
     */
    public static boolean isFinishing;
    /**
     * Decided once in initData by comparing the room owner's uid with the logged-in uid; almost
     * every branch in the class (send area controls, bottom bar, mic list, close flow, headset
     * handling) forks on it.
     */
    private boolean isHost;

    private long roomId;

    // 房间数据
    private DataLiveRoomInfo roomInfo;
    /**
     * Filled from the "pushFlow" argument only when it is not blank, so a blank value leaves any
     * earlier URL in place; getPushFlow hands it to the presenter.
     */
    private String pushFlowUrl;

    /**
     * Created in onCreateViewExecute. startVolumeListening starts it with this fragment as its
     * callback and stopVolumeListening stops it and clears the callback, so onScreenShot can only
     * arrive while it is started.
     */
    private ShareHelper mTimerHelper;

    /**
     * True only for a host whose room status is 4 when initData runs; isSendAreaShown returns this
     * value and isPraiseIntercepted builds on it.
     */
    private boolean getUploadInfo = false;
    /**
     * Written by setUploadInfo from the presenter and read back by getUploadInfo and
     * prepareUpload; null until the presenter supplies it.
     */
    protected DataUploadInfo mUploadInfo;

    /**
     * Created with the looper of the thread that constructs the fragment. Every delayed runnable
     * posted here (system-message chaining, room-guide and mic-switch queries, virtual-model
     * retries, retry dialogs) is cancelled together in onDetach by
     * removeCallbacksAndMessages(null).
     */
    private Handler handler = new Handler();
    /**
     * Decides what happens to pictures picked with request code 2: at 4 they are sent as they are,
     * any other value sends them to the presenter for cropping, and handleImageUri acts only at 7.
     * onMicStateChanged, setRankType and setLiveMode overwrite it, and getRoomMode reports it.
     */
    public int mDefaultFuncType = 4;
    /**
     * Set from PK and voice-connect callbacks (onPollingStarted, the voice-connect accept,
     * setAnchorEnd) and cleared by onTimeout and onResult; while true onTimeout shows no
     * no-response toast.
     */
    private boolean isAnchorEnd;

    private Context appContext;
    private File coverFile;
    private View mContentView;
    private TextView titleView;
    private DataQuestionBean questionBean;
    /**
     * Created only by initOrientationListener, which initData calls for viewers using the video
     * player; for everyone else it stays null and enableOrientationListener and
     * disableOrientationListener do nothing.
     */
    private OrientationEventListener orientationListener;

    private LiveMainViewsContainer mainViewsContainer;
    private RelativeLayout mRootLayout;
    private FrameLayout containerLayout;

    // 外层 父容器
    private EdgeRelativeLayout edgeLayout;
    //关闭直播间时的关注
    private LinearLayout followCheckLayout;
    private TextView followDescribeView;
    private CheckBox agreeCheckBox;
    private boolean isFollowChecked;
    /**
     * Reused by showManagerLimitDialog; its listeners are replaced on every call, so only the
     * latest user ids are acted on.
     */
    private CommonDialog commonDialog;
    private CommonDialog mTipDialog;
    private CommonDialog confirmDialog;
    private CommonDialog exitDialog;
    /**
     * Held alongside orientation and mScreenOrientation; the layout code in this class reads
     * orientation and isLandscape rather than this field.
     */
    private int currentOrientation;

    /**
     * Broadcast and wall settings from the presenter: whether each tab is shown, the per-tab text
     * limits and the placeholders. Null until updateWallConfig runs, in which case the default
     * limit of 25 and the layout hints stay in effect.
     */
    private DataBroadcastOrWall.ConfigBean mBroadcastConfig;

    private RadioGroup mTabGroup;
    private RadioButton normalTabRadio;
    private RadioButton globalBroadcastRadio;
    private RadioButton goWallRadio;
    private View mBroadcastWallDivider;
    /**
     * Id of the checked send tab. It selects the newline filter behaviour, the send route in
     * sendByCurrentTab, which length limit afterTextChanged applies and which draft is saved on a
     * tab switch. Starts at the normal tab, matching the radio checked in bindViews.
     */
    private int currentTabId = R.id.rb_normal_tab_title;

    private TextView mInputCountText;
    /**
     * Fallback limit for the broadcast and wall tabs; afterTextChanged replaces it with the
     * config's btextNum or wtextNum on each edit once mBroadcastConfig exists, and the counter
     * label shows it as the maximum.
     */
    private int mMaxInputLength = 25;

    /**
     * Taken when the view is created; the minimise-or-close dialog uses the gap to the close time
     * to decide whether a watch duration is reported.
     */
    private long liveStartTimeMillis;
    private long liveEndTimeMillis;

    //直播间lead
    private long enterRoomTime;

    /**
     * Share dialog created once by showRoomDialog and then reused; onShareResult dismisses it
     * after a successful share.
     */
    private Dialog dialog;

    /**
     * Host profile for this room, from roomInfo or from the presenter's user lookup; supplies the
     * first gift receiver, the host uid in the mic list and the manager flag.
     */
    private DataLogin dataLogin;

    /**
     * Guards addVirtualLiveView so the VirtualLiveView is created and added only once;
     * removeVirtualLiveView clears it so the next add builds a new view.
     */
    private boolean mHasVirtualModel;

    private VirtualLiveView virtualLiveView;

    private DataSingleVirtualModel virtualModel;
    private LinearLayout giftLayout;
    private EditText inputEditText;
    /**
     * In-flight latch for broadcast and wall sends: sendByCurrentTab sets it and ignores further
     * sends on those tabs until the presenter calls setAcEnabled(false) or
     * setMcHostEnabled(false). Normal chat messages ignore it.
     */
    private boolean acEnabled;

    private LiveRoomLevelOneContainer levelOneContainer;
    private LiveRoomLevelTwoContainer levelTwoContainer;
    private LiveRoomLevelThreeContainer levelThreeContainer;
    private LiveRoomLevelFourContainer levelFourContainer;
    private LiveRoomLevelMusicEncounter musicEncounterView;

    private CommonDialog giftNotEnoughDialog;
    /**
     * Set when the broadcast help link is clicked. On the next resume the send area is reopened
     * 100 ms later and, because this flag is still set, showSendArea keeps the current tab instead
     * of forcing the normal tab; showSendArea then clears the flag.
     */
    private boolean hasOpenedBroadcastQa;
    /**
     * 广播tab上一次输入内容
     */
    private String broadcastDraft = "";
    /**
     * Text saved from the wall tab by onCheckedChanged and put back when that tab is checked
     * again.
     */
    private String wallDraft = "";
    private String normalDraft = "";

    /**
     * Bubble ids attached to outgoing chat, wall and fan messages. setBubbleList replaces the list
     * and showBackpackBubble appends to it; getNextBubbleId walks it round robin with bubbleIndex
     * as the cursor.
     */
    private ArrayList<DataLiveBubble> bubbleList;
    private int bubbleIndex;
    /**
     * PK state reported by the presenter. In the hang-up and close flows 3 selects the PK texts
     * and 4 the voice-connect texts; onPkStateChanged sets it to 0 when a PK ends.
     */
    private int mPkStatus;

    private boolean mShowGift;

    /**
     * AudiencePanelDialog cached by getLiveRoomDialog; its dismiss listener sets this back to null
     * so the next request builds a fresh panel.
     */
    private AudiencePanelDialog guideDialog;
    /**
     * ActivityPanelDialog cached by showActivityPanel until dismissed; turning to landscape
     * dismisses it.
     */
    private ActivityPanelDialog floatingWindowManager;
    private PkBubbleTipsView mPkBubbleTips;

    private FrameLayout videoContainer;

    /**
     * Counters kept as fields; the methods in this class do not change them.
     */
    private int clickCount = 0;
    private int sendCount = 0;

    private RelativeLayout landCommentLayout;
    private RelativeLayout landVideoContainer;
    private RelativeLayout landTitleLayout;
    private LinearLayout landBottomLayout;
    private TextView landTitleView;

    //直播间界面
    private ImageView coverImageView;
    private ImageView avatarImageView;
    private ImageView closeImageView;
    private ImageView shareImageView;
    private ImageView moreImageView;
    private TextView landListenerCountView;
    private TextView landCommentView;

    //按钮
    private TextView landMultiRateView;

    private BackPackGuideView backPackGuideView;
    /**
     * Receiver created by registerHeadsetReceiver; onDestroy unregisters it only when the user is
     * the host.
     */
    private HeadsetPlugReceiver headsetPlugReceiver;

    private RoomHorizontalScrollMsg mScrollMsgView;

    // 大小礼物动画fragment
    private BigGiftAnimFragment bigGiftFragment;

    private View contentView;
    private View locationView;
    private View guideAnchorView;
    private View coverMaskView;

    private DataPlayerPkInfo pkPlayerInfo;

    /**
     * Tracks whether in-ear monitoring is on. HeadsetPlugEvent turns it on at most once per plug
     * and off on unplug; setVoiceBackwardsOpen and updateHeadSetMonitor also set it from the
     * presenter, and onResume re-enables voice backwards for a host only while it is true.
     */
    private boolean isHeadsetMonitorOpen;

    /**
     * Flags kept as fields; among them only isGiftPanelShown is read, by isGiftPanelShowing and
     * isPraiseIntercepted, and only dismissGiftPanel writes it.
     */
    private boolean hasEnteredRoom = false;
    private boolean hasShownTips = false;
    private boolean isGiftPanelShown = false;
    private boolean isBackPressed = false;
    //关闭时是否显示关注主播选项
    private boolean hasPendingExit;
    /**
     * Set by startRestModeLive when the host must share before starting; after the next share
     * result onShareResult clears it, marks the room live and asks the presenter to start.
     * isNeedShareBeforeEnter returns it.
     */
    private boolean isPkOngoing;

    /**
     * Tracks whether a PK invitation or match is in progress; the polling callbacks set and clear
     * it and getModeStateIndex turns it into 1 or 0.
     */
    private boolean isPkShowing;
    /**
     * True while a BigGiftAnimFragment is on screen; showBigGiftAnim sets it and a call with
     * closeTag clears it, so a new animation starts only after the previous one was closed.
     */
    private boolean isBigGiftShown;

    /**
     * 本直播间页的参数（切换直播间时为新直播间的参数）.
     */
    private Bundle mData;
    private boolean isGuideShowing = false;
    private boolean isFirstLoad = true;
    private boolean musicPlaying = false;

    // 4G提示框
    private CommonDialog fourGWarningDialog;
    private CommonDialog noticeDialog;
    private CommonDialog warningDialog;

    //关注动画视图
    private FocusView focusView;
    /**
     * Kept as a field; the methods in this class do not read it.
     */
    private long liveEndTime;

    /**
     * Creates the fragment with its arguments bundle; initData reads "dataLiveRoomInfo",
     * "pushFlow", "enterRoomInfoMessage", "showGift", "lead", "sound_match_data" and
     * "CREATE_LIVE_SHARE_WAY" from it.
     */
    public static RoomFragment newInstance(Bundle bundle) {
        RoomFragment fragment = new RoomFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected LiveRoomPresenter createPresenter() {
        return createPresenter17();
    }

    @Override
    public void showHangUpPkDialog(long pkId, String anchorName) {
        int pkState = mPkStatus;
        if (pkState == 3) {
            ((LiveRoomPresenter) getPresenter()).forceEndWarn();
        } else if (pkState == 4) {
            final CommonDialog hangUpDialog = new CommonDialog(getActivity());
            hangUpDialog.setTitle(ResourceUtils.getString(R.string.hang_up_voice_connect_title));
            hangUpDialog.setMessage(ResourceUtils.getString(R.string.hang_up_voice_connect_des, anchorName));
            hangUpDialog.setConfirmText(ResourceUtils.getString(R.string.confirm_hang_up_voice_connect));
            hangUpDialog.setConfirmClickListener(new CommonDialog.ConfirmClickListener() {
                @Override
                public void onConfirmClick(View v) {
                    // The voice-connect countdown is cancelled before the hang-up request so it
                    // cannot keep running for a connection that is being ended.
                    VoiceConnectController.getInstance().cancelCountdown();
                    ((LiveRoomPresenter) getPresenter()).hangupLiveRoomPk(pkId);
                    hangUpDialog.dismiss();
                }
            });
            hangUpDialog.show();
        } else {
            final CommonDialog hangUpDialog = new CommonDialog(getActivity());
            hangUpDialog.setTitle(ResourceUtils.getString(R.string.hang_up_before_time_title));
            hangUpDialog.setMessage(ResourceUtils.getString(R.string.hang_up_before_time_des));
            hangUpDialog.setConfirmText(ResourceUtils.getString(R.string.confirm_hang_up_pk));
            hangUpDialog.setConfirmClickListener(new CommonDialog.ConfirmClickListener() {
                @Override
                public void onConfirmClick(View v) {
                    ((LiveRoomPresenter) getPresenter()).hangupLiveRoomPk(pkId);
                    hangUpDialog.dismiss();
                }
            });
            hangUpDialog.show();
        }
    }

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState) {
        try {
            landCommentLayout = (RelativeLayout) inflater.inflate(R.layout.layout_room_fragment, null);
            contentLayout = landCommentLayout;

            // Marks the room as active for other code reading the static flag; finishActivity and
            // onDestroyView set it back to false.
            isFinishing = true;
            appContext = getContext();
            bindViews(landCommentLayout);
            // The helper exists before onResume calls startVolumeListening, which skips the start
            // when it is still null.
            mTimerHelper = ShareHelper.create(getActivity());

            RoomPicAndVideoManager.getInstance().prepareFrameBuffer(1280, 720);

            //获取广播和横幅配置
            ((LiveRoomPresenter) getPresenter()).getBroadcastOrWallConfig();

            //检查背包更新信息
            ((LiveRoomPresenter) getPresenter()).getBackpackBubble();
            //检查背包红点
            BackpackManager.getInstance().checkNewGift(ANDROID_LOG_TAG, null);

            liveStartTimeMillis = System.currentTimeMillis();

            refreshCoverImage();

        } catch (Throwable throwable) {
            AppLog.logCrash(LOG_TAG, throwable);
            closeRoom();
        }
        return landCommentLayout;
    }

    /**
     * Listens for wired headset plug events and for bluetooth headset connection changes. Each
     * call builds a new receiver and overwrites the field, so callers go through
     * ensureHeadsetReceiver or the host-and-live check in initData to avoid registering twice.
     */
    public void registerHeadsetReceiver() {
        // 注册耳机广播
        headsetPlugReceiver = new HeadsetPlugReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        intentFilter.addAction("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED");
        getContext().registerReceiver(headsetPlugReceiver, intentFilter);
    }

    @Override
    public void onPause() {
        super.onPause();

        stopVolumeListening();
        disableOrientationListener();
        FloatViewManager.getInstance().hideFloatViews();
        boolean shouldShowGuide = BackPackGuideManager.getInstance().isShouldShowGuide();
        if (shouldShowGuide) {
            BackPackGuideManager.getInstance().setTipShown(true);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Viewing time is reported each time the fragment stops; reportLivingDuration resets the
        // activity's enter time afterwards, so the next stop reports only the new interval.
        reportLivingDuration();
    }

    @Override
    public void onResume() {
        super.onResume();
        startVolumeListening();
        if (DensityUtils.isTablet(AppManager.getInstance().getContext()) && roomInfo != null && isVideoRoom()) {
            enableOrientationListener();
        }
        // A host with in-ear monitoring on gets voice backwards re-enabled only when the
        // "is_head_set_open" preference is also true.
        if (isHeadsetMonitorOpen && isHost) {
            boolean s = (Boolean) PrefsHelper.getValue(getContext(), "is_head_set_open", false);
            if (s) {
                LiveSdkDelegate.getInstance().setEnableVoiceBackwards(true);
            }
        }
        FloatViewManager.getInstance().showFloatViews();

        // Coming back from the broadcast help page reopens the send area on the tab the user had,
        // 100 ms after resume.
        if (hasOpenedBroadcastQa) {
            inputEditText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showSendArea();
                }
            }, 100);

        }

        // Resetting the backpack flags lets the backpack guide show again after returning to the
        // room.
        RoomConstants.hasShowBackpack = false;

        boolean shouldShowGuide = BackPackGuideManager.getInstance().isShouldShowGuide();
        if (shouldShowGuide) {
            BackPackGuideManager.getInstance().setSkipGuide(false);
            BackPackGuideManager.getInstance().setTipShown(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateMusicStatus(MusicStateEvent evt) {
        if (isHost) {
            if (evt != null && 1 == evt.status) {
                musicPlaying = true;
            } else {
                musicPlaying = false;
            }
        }
    }

    @Override
    public boolean isMusicPlaying() {
        return musicPlaying;
    }

    @Override
    public void initData() {
        initListeners();
        // Picks the bundle: a bundle stored by switchRoom carries "switchRoom" true and is kept,
        // otherwise the original arguments are used. For example, after switchRoom(newRoom), mData
        // holds newRoom's bundle and the first room's arguments are ignored.
        boolean switchRoom = false;
        if (mData != null) {
            switchRoom = mData.getBoolean("switchRoom");
            if (!switchRoom) {
                mData = getArguments();
            }
        } else {
            mData = getArguments();
        }

        if (mData != null) {
            String pushFlow = mData.getString("pushFlow");
            if (!StringUtils.isBlank(pushFlow)) { // 走推流
                pushFlowUrl = pushFlow;
            }

            // The enter-room message is handed to the presenter before the room info is checked,
            // so it is set even when the room ends up closed.
            DataEnterRoomInfoMessage enterRoomInfoMessage =
                    (DataEnterRoomInfoMessage) mData.getSerializable("enterRoomInfoMessage");
            ((LiveRoomPresenter) getPresenter()).setEnterRoomInfoMessage(enterRoomInfoMessage);

            // Reads the room, whether to open the gift panel right away, and the entry timestamp,
            // which defaults to 1 when "lead" is missing.
            roomInfo = (DataLiveRoomInfo) mData.getSerializable("dataLiveRoomInfo");
            mShowGift = mData.getBoolean("showGift", false);
            enterRoomTime = mData.getLong("lead", 1);

            // Gives the level-two container the presenter's PK presenter before the room is bound.
            if (getPresenter() != null && levelTwoContainer != null) {
                levelTwoContainer.setPKLevelTwo(((LiveRoomPresenter) getPresenter()).getPkPresenter());
            }
            // Sound-match data decides the start action: type 1 joins the given game with its id
            // and apply key, 2 shows the sound-match dialog and 3 asks the presenter to create a
            // game as host. Other types and non-DataSoundMatch values are ignored.
            Serializable meGameInfo = mData.getSerializable("sound_match_data");
            if (meGameInfo != null && meGameInfo instanceof DataSoundMatch) {
                DataSoundMatch game = (DataSoundMatch) meGameInfo;
                int gameType = game.getType();
                switch (gameType) {
                    case 1:
                        AppLog.logLiveCommon(LOG_TAG, "sound match join game");
                        ((LiveRoomPresenter) getPresenter()).setNeedJoinMEGame(game.getGameId(), game.getApplyKey());

                        break;
                    case 2:
                        AppLog.logLiveCommon(LOG_TAG, "sound match room");
                        showSoundMatchDialog();
                        break;
                    case 3:
                        AppLog.logLiveCommon(LOG_TAG, "sound match auto create room");
                        ((LiveRoomPresenter) getPresenter()).setHostAutoCreateMEGame();
                        break;
                }
            }
            //保存roomInfo到presenter
            ((LiveRoomPresenter) getPresenter()).saveDataRoomInfo(roomInfo);

            // The presenter already holds the room info at this point, even a null one; a null
            // room closes the screen and stops the setup.
            if (roomInfo == null) {
                closeRoom();
                return;
            }
            LivePlayRoomManager.getInstance().sendRoomInfo(roomInfo);

            // The start time passed on is the room's live start time, except 0 for a room flagged
            // to start immediately.
            long liveStartTime = 0;
            if (roomInfo != null) {
                liveStartTime = roomInfo.getLiveStartTime();
                if (roomInfo.isImmeStart()) {
                    liveStartTime = 0;
                }
            }

            roomId = roomInfo.getRoomId();
            isHost = roomInfo.getUid() == ServiceLocator.getInstance().getAccountService().getUid();
            // Status 4 means live. A host whose room is flagged to start immediately counts as
            // live for any non-zero status; otherwise, and for every viewer, only status 4 does.
            // Example: a host room with immediate start and status 1 is live, the same room
            // without immediate start is not.
            if (isHost) {
                // The host cannot swipe to other rooms; the vertical pager is locked right away.
                updateVerticalScroll(false);
                ((LiveRoomPresenter) getPresenter())
                        .updateHostChooseShareType(mData.getInt("CREATE_LIVE_SHARE_WAY"));
                if (roomInfo.isImmeStart() && roomInfo.getStatus() != 0) {
                    isLiving = true;
                } else {
                    isLiving = roomInfo.getStatus() == 4;
                }
                // getUploadInfo follows status 4 alone, so an immediate-start host with another
                // status is live but still has it false.
                getUploadInfo = roomInfo.getStatus() == 4;
                if (isLiving) {
                    ((LiveRoomPresenter) getPresenter()).updateSyncWeiboFlag(false);
                }

            } else {
                isLiving = roomInfo.getStatus() == 4;
            }

            // The engine view is added before the container null check below, so it can be added
            // even when the room then closes.
            addLiveView();

            // Any missing container means the layout did not bind, so the room is closed rather
            // than bound partly.
            if (levelOneContainer == null || levelTwoContainer == null || musicEncounterView == null || levelThreeContainer == null || levelFourContainer == null) {
                closeRoom();
                return;
            }
            levelOneContainer.bindRoom(this, isHost, roomInfo, switchRoom);
            levelTwoContainer.bindRoom(this, isHost, roomInfo);
            //音乐卡片
            musicEncounterView.init(this, isHost, roomInfo);

            levelThreeContainer.init(this, isHost, this, this);
            // Quality -1 and delay 0 reset the network indicator, the same values
            // resetNetworkDelay uses.
            levelThreeContainer.setNetworkDelayStatus(-1,0);
            levelFourContainer.bindRoom(this, isHost);

            AppLog.logLiveMessageDetail("LiveRoomIM", "本地uid" + ServiceLocator.getInstance().getAccountService().getUid());
            AppLog.logLiveMessageDetail("LiveRoomIM", "房间uid      " + roomInfo.getUid() + "\n" + "房间号      " + roomInfo.getRoomId());
            // Creates or updates the SDK delegate for the current role; later calls in this method
            // use the no-argument getInstance.
            LiveSdkDelegate instance = LiveSdkDelegate.getInstance(AppManager.getInstance().getContext(), isHost);

            // If background playback is still running for this same room, the enter-room IM
            // message is treated as already sent and the AV room is entered only when the SDK is
            // no longer in it; the extra UI is refreshed. Any other room first releases the
            // previous room's resources, stores the new room in the delegate and enters it, and
            // viewers of a live room also fetch PK state.
            DataLiveRoomInfo savedRoomInfo = null;
            if (LiveSdkDelegate.isBackgroundPlaying()) {
                savedRoomInfo = instance.getDataLiveRoomInfo();
            }
            // 后台正在播放同一房间
            if (savedRoomInfo != null && roomInfo.getRoomId() == savedRoomInfo.getRoomId()) {
                ((LiveRoomPresenter) getPresenter()).setHasSendEnterRoomIMMsg(true);
                if (!LiveSdkDelegate.getInstance().isInAvRoom()) {
                    enterRoom(liveStartTime, false);
                }
                ((LiveRoomPresenter) getPresenter()).refreshRoomExtraUi(roomInfo);
            } else {
                ((LiveRoomPresenter) getPresenter()).setHasSendEnterRoomIMMsg(false);
                ((LiveRoomPresenter) getPresenter()).releasePreviousAllResources();
                LiveSdkDelegate.getInstance().setDataLiveRoomInfo(roomInfo, true);
                enterRoom(liveStartTime, false);
                if (!isHost && isLiving) {
                    // 拉取 PK 信息
                    RoomManager.fetchRoomPk(roomInfo.getRoomId(), ANDROID_LOG_TAG);
                }
                LiveRoomModel.debugEnabled = false;
            }

            // A live room hides the sync-weibo control through setGuardEnabled(false).
            if (roomInfo.getStatus() == 4) {
                setGuardEnabled(false);
            }

            // Function types 1, 6 and 7 show the playback-rate label and fill in its text; all
            // others hide it.
            int funcType = roomInfo.getFuncType();
            if (funcType == 1 || funcType == 6 || funcType == 7) {
                landMultiRateView.setVisibility(View.VISIBLE);
                refreshMultiRateText();
            } else {
                landMultiRateView.setVisibility(View.GONE);
            }
            // Clears the presenter's on-mic record before the room data is loaded, so mic state
            // from an earlier room is not shown.
            clearOnMicBean();
            // 加载 直播间 的数据
            loadRoomData();

            bindRoomInfo(roomInfo);

            // Only viewers watching through the video player get an orientation listener; hosts
            // and other room types keep it null.
            if (useVideoPlayer() && !isHost) {
                initOrientationListener();
            }

            // After one second, viewers of a room with status 1 or in rest mode ask for the room
            // guide, unless the presenter reports a room switch in progress.
            if (handler != null && !isHost && (roomInfo.getStatus() == 1 || roomInfo.isInRestModeInLive()) && !((LiveRoomPresenter) getPresenter()).isSwitchRoom()) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((LiveRoomPresenter) getPresenter()).queryRoomGuide();
                    }
                }, 1000);
            }

            // The on-mic picture and video switch state is queried after one second for every
            // role.
            if (handler != null) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((LiveRoomPresenter) getPresenter()).queryMicerPublishPicVideoSwitcherStatus();
                    }
                }, 1000);
            }

            ((LiveRoomPresenter) getPresenter())
                    .getGiftList(roomInfo != null ? roomInfo.getUid() : 0L);

            ((LiveRoomPresenter) getPresenter()).getPkSetting();

            // Only a live host watches headset plugging; viewers never register the receiver here.
            if (isHost && isLiving) {
                registerHeadsetReceiver();
            }

            ((LiveRoomPresenter) getPresenter())
                    .checkUserBuyFans(getRoomInfo().getRoomId(),
                            getRoomInfo().getUid(),
                            ServiceLocator.getInstance().getAccountService().getUid(),
                            null);

            // A host switching rooms gets back the last chosen background effect, or a random
            // effect when none was stored.
            if (isHost && switchRoom && levelOneContainer != null) {
                int defaultEffect = LiveEffectsView.getRandomEffect();
                int effectId = (Integer) PrefsHelper.getValue(getContext(), "last_select_live_effect_id", defaultEffect);
                levelOneContainer.setBgEffect(effectId);
            }

            // With "showGift" true the gift button is clicked programmatically so the panel opens
            // right after entry.
            triggerGiftClick(mShowGift);
            // The display helper is visible only for live rooms (status 4).
            if (roomInfo.getStatus() == 4) {
                DisplayHelper.getInstance().setVisible(true);
            } else {
                DisplayHelper.getInstance().setVisible(false);
            }
        } else {
            closeRoom();
        }
    }

    /**
     * 新增直播视图
     */
    @Override
    public void addLiveView() {
        if (LiveSdkDelegate.getInstance().isNotMobileVideoLive()) {
            AppLog.logVideoLive("isNotMobileVideoLive"
                    + LiveSdkDelegate.getInstance().getFuncType());
        } else {
            View view = AudioEngineManager.getInstance().createView(((LiveStreamingActivity) getContext()),
                    ((LiveRoomPresenter) getPresenter()),
                    roomInfo, isLiving, isHost, this);
            if (view != null) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                mainViewsContainer.addView(view, 1, params);
                // The PK background is cleared after the engine view is added, leaving level two
                // transparent over the new view.
                clearPkBackground();
            }
        }
    }

    @Override
    public void onRoomReady() {
        clearInput();
        clearPreviousRoom();
        hideSendArea();
        if (levelFourContainer != null && !isFollowing()) {
            levelFourContainer.startFollowGuideShort();
        }
    }

    /**
     * 播报/留言墙配置
     */
    @Override
    public void updateWallConfig(DataBroadcastOrWall dataWall) {
        mBroadcastConfig = dataWall.getConfig();
        if (mBroadcastConfig != null && mBroadcastConfig.isBswitcher()) {
            globalBroadcastRadio.setVisibility(View.VISIBLE);
            mBroadcastWallDivider.setVisibility(View.VISIBLE);
        }

        if (mBroadcastConfig != null && mBroadcastConfig.isWswitcher()) {
            goWallRadio.setVisibility(View.VISIBLE);
            mBroadcastWallDivider.setVisibility(View.VISIBLE);
        }
    }
    private static final int CODE_100 = 100;

    private String currentPageIdValue;

    private LinearLayout mLinearLayout;
    private CheckBox mCheckBox;
    private TextView mTextView;
    private LinearLayout enterContainer;
    private DataQuestionBean currentQuestion;

    private RelativeLayout fullScreenGiftRoot;
    private View landBackView;
    private ImageView coverImageView2;
    private ImageView ivIconY;
    private ImageView ivIconZ;
    private ImageView ivRoomIconB;
    private boolean isBigGiftBlocked = false;
    private View liveSendArea;


    /**
     * Picks the rate label in three steps. If the user already chose a rate in this session, the
     * entry matching AppConstants.currentRateType is shown. Otherwise a saved rate type (not -1)
     * becomes the current type and its entry is shown. Otherwise the first default entry with an
     * RTMP URL is shown. Example: nothing chosen, saved type 2 with desc "HD" gives current type 2
     * and label "HD"; with no match the label keeps the common default text.
     */
    private void refreshMultiRateText() {
        ArrayList<DataMultiRate> dataMultiRates = roomInfo.getMutiRatePlayUrlResp();
        if (dataMultiRates != null && dataMultiRates.size() > 0) {
            String currentRateStr = getString(R.string.common_default);
            if (AppConstants.rateSelected) {
                for (int i = 0; i < dataMultiRates.size(); i++) {
                    DataMultiRate dataMultiRate = dataMultiRates.get(i);
                    if (dataMultiRate.getType() == AppConstants.currentRateType) {
                        currentRateStr = dataMultiRate.getDesc();
                        break;
                    }
                }
            } else {
                if (AppConstants.savedRateType != -1) {
                    AppConstants.currentRateType = AppConstants.savedRateType;
                    for (int i = 0; i < dataMultiRates.size(); i++) {
                        DataMultiRate dataMultiRate = dataMultiRates.get(i);
                        if (dataMultiRate.getType() == AppConstants.currentRateType) {
                            currentRateStr = dataMultiRate.getDesc();
                            break;
                        }
                    }
                } else {
                    for (int i = 0; i < dataMultiRates.size(); i++) {
                        DataMultiRate dataMultiRate = dataMultiRates.get(i);
                        if (dataMultiRate.isDefault() && !TextUtils.isEmpty(dataMultiRate.getRtmpPlayUrl())) {
                            currentRateStr = dataMultiRate.getDesc();
                            break;
                        }
                    }
                }
            }
            landMultiRateView.setText(currentRateStr);
        } else {
            // An empty or missing rate list hides the label even though initData just showed it.
            landMultiRateView.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateVerticalScroll(boolean loadData) {
        if (getActivity() == null) return;
        if (loadData && !isHost && roomInfo != null) {
            DataLiveRoomInfo liveRoomInfo = roomInfo;
            if (liveRoomInfo.getGoldPrice() <= 0L) {
                if (isLiving && RoomConfig.verticalScrollEnabled) {
                    ((LiveStreamingActivity) (getActivity())).setCanScrollVerticalViewPager(true);
                    return;
                }
            }
        }
        ((LiveStreamingActivity) (getActivity())).setCanScrollVerticalViewPager(false);
    }

    @Override
    public void refreshMicList() {
        LiveRoomPresenter liveRoomPresenter = ((LiveRoomPresenter) getPresenter());
        List<DataMicBean> micBeans = liveRoomPresenter.getCurrentOnMicBeans();
        levelTwoContainer.notifyMicersChanged(micBeans);
    }

    @Override
    public void resetMicView() {
        levelTwoContainer.onViewerModeChanged();
    }

    @Override
    public void showVolumeTooLowDialog() {
        try {
            if (getContext() == null || !isAdded()) {
                return;
            }
            new CommonDialog(getContext()).hideTitle()
                    .setMessageRes(R.string.volume_too_lower_msg).hideCancelButton()
                    .setConfirmTextRes(R.string.has_known).show();
            AppConstants.showVolumeLowTip = false;
        } catch (Throwable t) {
            // ignore
        }
    }

    @Override
    public void closeRoom() {
        finishActivity(false);
        DisplayHelper.getInstance().release();
    }

    /**
     * onlyFinishLivAct is passed on to the activity; the minimise button calls with true, closing
     * paths with false. isFinishing is cleared in both cases, even when the activity is not a
     * LiveStreamingActivity.
     */
    private void finishActivity(boolean onlyFinishLivAct) {
        if (getActivity() != null && getActivity() instanceof LiveStreamingActivity) {
            ((LiveStreamingActivity) getActivity()).finishLivAct(onlyFinishLivAct);
        }
        isFinishing = false;
    }

    @Override
    public void showPcCannotOperateDialog() {

        try {
            if (getContext() == null || !isAdded()) {
                return;
            }

            new CommonDialog(getContext()).hideTitle()
                    .setMessageRes(R.string.toast_pc_cannot_operate)
                    .hideCancelButton().setConfirmTextRes(R.string.btn_exit_live_room).setOnConfirmClickListener(new CommonDialog.ConfirmClickListener() {
                @Override
                public void onConfirmClick(View v) {
                    ((LiveRoomPresenter) getPresenter()).closeLiveRoom();
                    closeRoom();
                }
            }).show();
        } catch (Throwable t) {
            //ignore
        }
    }

    @Override
    public void setRoomInfo(DataLiveRoomInfo roomInfo) {
        this.roomInfo = roomInfo;
        if (levelOneContainer != null) {
            levelOneContainer.setRoomInfo(roomInfo);
        }
        if (levelTwoContainer != null) {
            levelTwoContainer.setRoomInfo(roomInfo);
        }
    }

    @Override
    public boolean isSendAreaShown() {
        return getUploadInfo;
    }

    @Override
    public void enterRoom(long roomId, boolean restart) {
        isRestartLive = isHost && isLiving && restart;
        AppLog.logLiveCommon(LOG_TAG, "首次进入直播间" + ",isHost:" + isHost + "; isLiving:" + isLiving);
        if (isHost) {
            if (!isLiving) {
                ((LiveRoomPresenter) getPresenter()).enterLiveRoom(this.roomId + "", true, false, roomInfo.getPushFlow());
            } else {
                if (restart) {
                    ((LiveRoomPresenter) getPresenter()).enterLiveRoom(this.roomId + "", true, true, roomInfo.getPushFlow());
                } else {
                    ((LiveRoomPresenter) getPresenter()).enterLiveRoom(this.roomId + "", true, false, roomInfo.getPushFlow());
                }
            }
        } else {
            if (isLiving) {
                ((LiveRoomPresenter) getPresenter()).enterLiveRoom(this.roomId + "", false, true, roomInfo.getPushFlow());
            } else {
                ((LiveRoomPresenter) getPresenter()).enterLiveRoom(this.roomId + "", false, false, roomInfo.getPushFlow());
            }
        }
    }

    @Override
    public View getLiveSendArea() {
        return liveSendArea;
    }

    @Override
    public void showQuestion22(DataQuestionBean dataQuestionBean) {
        if (dataQuestionBean == null) {
            return;
        }
        levelTwoContainer.notifyQuestionChanged(dataQuestionBean);
    }

    /**
     * Prepares the room body. The host's follow button is hidden, while viewers check follow state
     * and load recent messages. A room not yet live shows the rest banner in rest mode, or the
     * preview, plus the trailer picture for function type 7; a live room removes both the rest and
     * preview views.
     */
    public void loadRoomData() {
        hideSendAreaAndShowControls();
        if (isHost) {
            focusView.setVisibility(View.INVISIBLE);
        } else {
            ((LiveRoomPresenter) getPresenter()).checkIsFollow(roomInfo.getUid());
            ((LiveRoomPresenter) getPresenter()).getLatestMsg(roomInfo.getRoomId());
        }
        ((LiveRoomPresenter) getPresenter()).getMicHangUpDuration();
        if (!isLiving) {
            if (roomInfo.isInRestModeInLive()) {
                ((LiveRoomPresenter) getPresenter()).queryRestRoomBannerInfo();
            } else {
                levelTwoContainer.showPreview(roomInfo, isLiving);
                if (roomInfo.getFuncType() == 7) {
                    String tp = roomInfo.getTrailerPic();
                    levelOneContainer.showTrailerPic(tp);
                }
            }
        } else {
            levelTwoContainer.removeRestView();
            levelTwoContainer.removePreviewView();
        }
    }

    @Override
    public void hideSendArea() {
        liveSendArea.setVisibility(View.GONE);
        if (isHost) {
            levelThreeContainer.setHostBottomCtrlVisibility(true);
        } else {
            levelThreeContainer.setCustomBottomCtrlVisibility(true);
        }
    }

    //显示输入框
    @Override
    public void showSendArea() {
        hideBottomControls();
        liveSendArea.setVisibility(View.VISIBLE);
        inputEditText.requestFocus();
        if (!((LiveRoomPresenter) getPresenter()).isShowBalanceNotEnoughing() && !hasOpenedBroadcastQa) {
            mTabGroup.check(R.id.rb_normal_tab_title);
        }
        hasOpenedBroadcastQa = false;
        ((LiveRoomPresenter) getPresenter()).setShowBalanceNotEnoughing(false);
        showInput();
    }

    @Override
    public void hideBottomControls() {
        if (isHost) {
            levelThreeContainer.setHostBottomCtrlVisibility(false);
        } else {
            levelThreeContainer.setCustomBottomCtrlVisibility(false);
        }
    }

    @Override
    public void hideSendAreaAndShowControls() {
        liveSendArea.setVisibility(View.GONE);
        if (isHost) {
            levelThreeContainer.setHostBottomCtrlVisibility(true);
        } else {
            levelThreeContainer.setCustomBottomCtrlVisibility(true);
        }
    }

    @Override
    public void setQuestion(DataQuestionBean bean) {
        this.currentQuestion = bean;
    }

    /**
     * Looks up every view this fragment drives from the inflated layout. The send area starts
     * hidden and the input gets the newline filter. Level three receives this fragment as its PK
     * listener and level two as its callback, so events from level three reach both.
     */
    private void bindViews(View rootView) {
        edgeLayout = rootView.findViewById(R.id.streaming_root);
        mainViewsContainer = rootView.findViewById(R.id.rl_live_main_views_container);

        liveSendArea = rootView.findViewById(R.id.include_live_send_area);
        liveSendArea.setVisibility(View.GONE);
        inputEditText = rootView.findViewById(R.id.et_live_comment_new);
        InputFilter[] filters = {new NewlineInputFilter()};
        inputEditText.setFilters(filters);
        mInputCountText = rootView.findViewById(R.id.tv_send);

        normalTabRadio = rootView.findViewById(R.id.rb_normal_tab_title);
        goWallRadio = rootView.findViewById(R.id.rb_go_wall_title);
        globalBroadcastRadio = rootView.findViewById(R.id.rb_global_broadcast_title);
        mTabGroup = rootView.findViewById(R.id.rg_send_tab_title);
        mContentView = rootView.findViewById(R.id.iv_global_broadcast_problem);
        titleView = rootView.findViewById(R.id.tv_edit_maxnum);
        mBroadcastWallDivider = rootView.findViewById(R.id.ll_broadcast_qa);
        // The normal tab is checked before initListeners attaches this fragment as the radio-group
        // listener, so no draft saving or analytics runs for this initial check.
        mTabGroup.check(R.id.rb_normal_tab_title);

        videoContainer = rootView.findViewById(R.id.fl_short_video_container);
        fullScreenGiftRoot = rootView.findViewById(R.id.rl_land_room_video_root);
        landVideoContainer = rootView.findViewById(R.id.rl_land_room_video_container);
        giftLayout = rootView.findViewById(R.id.ll_land_gift_container);
        landBackView = rootView.findViewById(R.id.iv_land_back);

        landTitleView = rootView.findViewById(R.id.tv_land_title);
        landListenerCountView = rootView.findViewById(R.id.tv_land_listener_count);
        landCommentView = rootView.findViewById(R.id.tv_land_comment);
        coverImageView2 = rootView.findViewById(R.id.iv_land_danmaku);
        // The same ImageView serves as the landscape chat toggle; setLandChatVisible changes its
        // icon and stores the current state in its tag.
        landChatToggle = coverImageView2;
        ivIconY = rootView.findViewById(R.id.iv_land_recode_screen);
        ivIconZ = rootView.findViewById(R.id.iv_land_share);
        coverImageView = (rootView.findViewById(R.id.iv_land_gift));
        landMultiRateView = (rootView.findViewById(R.id.tv_land_multi_rate));
        ivRoomIconB = (rootView.findViewById(R.id.iv_land_author_header));
        focusView = (rootView.findViewById(R.id.tv_land_follow_status));
        mRootLayout = (rootView.findViewById(R.id.rl_land_chat_container));
        // Forces the follow button to a 30 dp square whatever the layout declares.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) focusView.getLayoutParams();
        layoutParams.width = DensityUtils.dip2px(getContext(), 30.0f);
        layoutParams.height = DensityUtils.dip2px(getContext(), 30.0f);
        focusView.setLayoutParams(layoutParams);

        levelOneContainer = (LiveRoomLevelOneContainer) rootView.findViewById(R.id.level_one_container);
        levelTwoContainer = (LiveRoomLevelTwoContainer) rootView.findViewById(R.id.level_two_container);
        musicEncounterView = (LiveRoomLevelMusicEncounter) rootView.findViewById(R.id.level_music_encounter);
        levelThreeContainer = (LiveRoomLevelThreeContainer) rootView.findViewById(R.id.level_three_container);
        levelFourContainer = (LiveRoomLevelFourContainer) rootView.findViewById(R.id.level_four_container);
        levelThreeContainer.setOnPkEventClick(this);
        levelThreeContainer.setmCallback(levelTwoContainer);
        enterContainer = rootView.findViewById(R.id.view_enter_container);
        containerLayout = rootView.findViewById(R.id.fl_gift_container);
    }

    @Override
    public void bindRoomInfo(DataLiveRoomInfo dataLiveRoomInfo) {
        if (dataLiveRoomInfo == null) return;
        landTitleView.setText(dataLiveRoomInfo.getTitle());
        levelThreeContainer.updateHostDiamonds(dataLiveRoomInfo.getDiamonds());

        if (dataLiveRoomInfo.getUserInfo() != null) {
            ImageLoaderUtils.loadAvatarSized(dataLiveRoomInfo.getUserInfo().getHeadPortraitUrl(), ivRoomIconB, R.drawable.pic_me_avatar);
        }

        if (isLiving && isHost) {
            if (!((LiveRoomPresenter) getPresenter()).isNeedShareBeforeEnterAvRoom()) {
                levelTwoContainer.showPreview(dataLiveRoomInfo, isLiving);
            }
        }


        dataLogin = dataLiveRoomInfo.getUserInfo();
        if (dataLogin == null) {
            ((LiveRoomPresenter) getPresenter()).getUserInfo(dataLiveRoomInfo.getUid());
        } else {
            bindHostUserInfo(dataLogin);
        }
    }

    /* 小礼物连击*/
    @Override
    public void showDoubleHitFragment(DataGoods goods, long goldPrice, long timeStamp, int sendCount) {
        if (goods == null || getRoomInfo() == null || getPresenter() == null || getActivity() == null) {
            return;
        }
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        Fragment fragment = fragmentManager.findFragmentByTag("double_hit_fragment");
        if (fragment != null) {
            ft.remove(fragment);
        }
        DoubleHitFragment doubleHitFragment = DoubleHitFragment.newInstance(goods, ((LiveRoomPresenter) getPresenter()).isForbidedComment(), goods.getGiftReceiverID(), getRoomInfo().getRoomId(), getRoomInfo().getStatus(), goldPrice, timeStamp, sendCount);
        doubleHitFragment.setSendListener((GiftEffectListener) getPresenter());
        doubleHitFragment.setBackpackListener(this);
        ft.add(doubleHitFragment, "double_hit_fragment");
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onReload() {
        if (isAdded() && getActivity() != null && roomInfo != null) {
            if (giftNotEnoughDialog != null && giftNotEnoughDialog.isShowing()) {
                giftNotEnoughDialog.dismiss();
            }
            giftNotEnoughDialog = new CommonDialog(getContext());
            giftNotEnoughDialog.hideTitle();
            giftNotEnoughDialog.setMessage(ResourceUtils.getString(R.string.tip_gift_not_enough));
            giftNotEnoughDialog.setCancelText(ResourceUtils.getString(R.string.dialog_4g_download_model_warning_cancel));
            giftNotEnoughDialog.setConfirmText(ResourceUtils.getString(R.string.go_gashapon));
            giftNotEnoughDialog.setDisplayMode(0);
            giftNotEnoughDialog.setOnCancelClickListener(new CommonDialog.OnCancelClickListener() {
                @Override
                public void onCancelClickListener(View v) {
                    giftNotEnoughDialog.dismiss();
                }
            });
            giftNotEnoughDialog.setOnConfirmClickListener(new CommonDialog.ConfirmClickListener() {
                @Override
                public void onConfirmClick(View v) {
                    RoomFragment.this.onGiftControlClick();
                }
            });
            giftNotEnoughDialog.show();
        }
    }

    /*大礼物连击*/
    @Override
    public void showGiftFragment(DataGoods data, long goldPrice, long timeStamp, int sendCount) {
        if (data == null || getRoomInfo() == null || getPresenter() == null || getActivity() == null) {
            return;
        }
        FragmentManager fragmentManager = ((FragmentActivity) getContext()).getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        Fragment fragment = fragmentManager.findFragmentByTag("double_hit_fragment");
        if (fragment != null) {
            ft.remove(fragment);
        }
        BigGiftDoubleHitFragment bigGiftDoubleHitFragment = BigGiftDoubleHitFragment.newInstance(data, ((LiveRoomPresenter) getPresenter()).isForbidedComment(), data.getGiftReceiverID(), getRoomInfo().getRoomId(), getRoomInfo().getStatus(), goldPrice, timeStamp, sendCount);

        bigGiftDoubleHitFragment.setSendListener((GiftEffectListener) getPresenter());
        bigGiftDoubleHitFragment.setBackpackListener(this);
        ft.add(bigGiftDoubleHitFragment, "double_hit_fragment");
        ft.commitAllowingStateLoss();
    }

    /*大礼物效果展示*/
    @Override
    public void showBigGiftAnim(DynamicEffectGiftQueue giftQueue, DataGoods dataGoods, String from, boolean closeTag) {
        if (closeTag) {
            isBigGiftShown = false;
        }

        if (isBigGiftBlocked) {
            return;
        }

        if (dataGoods != null && isAdded()) {
            AppLog.logLiveMessageDetail(LOG_TAG, "showBigGiftAnim from = " + from + " isShowBigGift = " + isBigGiftShown);
            disableOrientationListener();
            if (bigGiftFragment == null || !isBigGiftShown) {
                FragmentManager fragmentManager2 = getChildFragmentManager();
                FragmentTransaction ft2 = fragmentManager2.beginTransaction();
                Fragment fragment2 = fragmentManager2.findFragmentByTag("big_gift_fragment");
                if (fragment2 != null) {
                    ft2.remove(fragment2);
                }
                isBigGiftShown = true;
                bigGiftFragment = BigGiftAnimFragment.newInstance(dataGoods, roomInfo, !isHost);
                bigGiftFragment.setOnBigGiftAnimEndListener((BigGiftAnimFragment.OnBigGiftAnimEndListener) getPresenter());
                bigGiftFragment.setDismissListener(new BigGiftAnimFragment.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        boolean fullFlag = DensityUtils.isAutoRotateEnabled(AppManager.getInstance().getContext()) && roomInfo != null
                                && isVideoRoom();
                        if (fullFlag) {
                            enableOrientationListener();
                        }

                        FragmentManager fragmentManager = getChildFragmentManager();
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        transaction.remove(bigGiftFragment);
                        transaction.commitAllowingStateLoss();
                        bigGiftFragment = null;
                        containerLayout.removeAllViews();
                    }
                });
                ft2.replace(R.id.fl_gift_container, bigGiftFragment, "big_gift_fragment");
                ft2.commitAllowingStateLoss();
            }
        } else {
            AppLog.logLiveCommon(LOG_TAG, "showBigGiftAnim dataGoods is null or is not added");
        }
    }

    @Override
    public boolean isBigGiftShowing() {
        return isBigGiftShown;
    }
    private static final int PAGE_SIZE = 2;
    private boolean isLandscape = false;
    private String emptyString = "";
    private boolean isInitialized;
    private Dialog currentDialog;
    private int orientation;
    private boolean isVoiceConnectEnabled;
    private FrameLayout frameContainer;
    private ImageView landGiftView;
    private ImageView landShareView;

    @Override
    public void bindHostUserInfo(DataLogin user) {
        dataLogin = user;

        levelThreeContainer.updateHostNickName(user.getNickname());
        levelThreeContainer.setRestMoonVisibility(roomInfo.isInRestModeInLive() ? View.VISIBLE: View.GONE);
        if (roomInfo.isInRestModeInLive()) {
            levelThreeContainer.unbindRoomWatchNum();
            levelThreeContainer.toggleLiveStateUi(false);
            if (landListenerCountView != null) {
                landListenerCountView.setVisibility(View.GONE);
            }
        }

        roomInfo.setUserInfo(user);
    }

    @Override
    public DataLiveRoomInfo getRoomInfo() {
        return roomInfo;
    }

    @Override
    public void updateWatchNum(int onLineUsersCount) {
        if (roomInfo == null || !isAdded()) {
            return;
        }
        if (roomInfo.isInRestModeInLive()) {
            if (landListenerCountView != null) {
                landListenerCountView.setVisibility(View.GONE);
            }
        } else {
            String numStr = NumberFormatUtils.formatCount(onLineUsersCount);
            levelThreeContainer.updateRoomWatchNum(onLineUsersCount);
            levelThreeContainer.toggleLiveStateUi(true);
            if (landListenerCountView != null) {
                landListenerCountView.setText(numStr);
            }
        }
    }

    /**
     * Attaches this fragment as listener on the send field, tab group and landscape controls; each
     * view is checked for null first. The landscape comment view is looked up again if bindViews
     * did not find it. Called from initData, so it runs again on every room switch.
     */
    private void initListeners() {
        if (mainViewsContainer != null) {
            mainViewsContainer.setActionDownUpListener(getPresenter());
        }
        if (inputEditText != null) {
            inputEditText.setOnEditorActionListener(this);
            inputEditText.addTextChangedListener(this);
        }
        if (landCommentView == null && landCommentLayout != null) {
            landCommentView = landCommentLayout.findViewById(R.id.tv_land_comment);
            if (landCommentView != null) {

                landCommentView.setOnClickListener(this);
            }
        } else if (landCommentView != null) {
            landCommentView.setOnClickListener(this);
        }

        if (coverImageView2 != null) {
            coverImageView2.setOnClickListener(this);
        }
        if (landGiftView != null) {
            landGiftView.setOnClickListener(this);
        }
        if (landShareView != null) {
            landShareView.setOnClickListener(this);
        }
        if (coverImageView != null) {
            coverImageView.setOnClickListener(this);
        }
        if (landBackView != null) {
            landBackView.setOnClickListener(this);
        }
        if (focusView != null) {
            focusView.setOnClickListener(this);
        }
        if (fullScreenGiftRoot != null) {
            // A touch-down anywhere on the landscape root is passed to the presenter's
            // onLandMainViewActionUp with its coordinates. Returning false keeps the touch going
            // to the views below.
            fullScreenGiftRoot.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        getPresenter().onLandMainViewActionUp(event.getX(), event.getY());
                    }
                    return false;
                }
            });
        }
        if (landMultiRateView != null) {
            landMultiRateView.setOnClickListener(this);
        }
        if (mTabGroup != null) {
            mTabGroup.setOnCheckedChangeListener(this);
        }
        if (mBroadcastWallDivider != null) {
            mBroadcastWallDivider.setOnClickListener(this);
        }
        if (landListenerCountView != null) {
            landListenerCountView.setOnClickListener(this);
        }
    }

    @Override
    public void setVoiceConnectEnabled(boolean acEnabled) {
        levelThreeContainer.showOrHideMoreRedPointViewerAtCustom(acEnabled);
    }

    @Override
    public void adjustChatListTop(int marginTop) {
        levelThreeContainer.setChatListTopLocation(marginTop - DensityUtils.dip2px(appContext, 12.0F));
    }

    protected LiveRoomPresenter createPresenter17() {
        return new LiveRoomPresenter();
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.live_item_viewer) {
            // Audience avatars carry their DataLogin in the view tag; tapping one opens that
            // user's card unless it is the current user, and records the avatar tap per role.
            DataLogin user = (DataLogin) view.getTag();
            if (user != null) {
                sendEnterRoomMessage(user.getUid(), user.getNickname());
                if (!isHost) {
                    EventTracker.onEvent(appContext,"click_liveroom_audience_groupavatar");
                } else {
                    EventTracker.onEvent(appContext,"click_liveroon_anchor_groupavatar");
                }
            }
        } else if (i == R.id.et_live_comment_new) {
            showInput();
        } else if (i == R.id.tv_send) {
            // The send button pretends the keyboard's send action was pressed, so both paths go
            // through the same checks in onEditorAction. The success events are recorded even when
            // those checks block the message.
            onEditorAction(inputEditText, EditorInfo.IME_ACTION_SEND, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_UNKNOWN));
            if (isHost) {
                EventTracker.onEvent(appContext,"click_liveroom_anchor_chatsuccess");
            } else {
                EventTracker.onEvent(appContext,"click_liveroom_audience_chatsuccess");
            }

            trackEvent("interact", "comment_send_success");
        } else if (i == R.id.tv_land_comment) {
            // In landscape full screen the full-screen window flag is cleared before the input
            // opens; viewers also ask the presenter whether they are muted.
            if (isBigGiftBlocked) {
                ActivityUtils.disableFullScreen(getActivity());
            }
            showSendArea();
            if (isHost) {
                EventTracker.onEvent(appContext,"click_liveroom_anchor_chat");
            } else {
                getPresenter().checkUserIsForbided();
                EventTracker.onEvent(appContext,"click_liveroom_audience_chat");
            }

        } else if (
                i == R.id.iv_land_gift ||
                        i == R.id.btn_gift_viewers) {
            // Both gift buttons check the mute state and open the gift panel for the room owner,
            // with uid 0 when no room is known.
            getPresenter().checkUserIsForbided();
            getPresenter().onClickGiftCtrl(roomInfo == null ? 0L : roomInfo.getUid());
        } else if (i == R.id.iv_land_share) {
            // Stops the presenter from ending a running screen-record upload, then starts sharing.
            getPresenter().setCanStopUploadScreenRecord(false);
            EventTracker.onEvent(appContext,"click_liveroom_share");
            getPresenter().shareLiveRoom(true);
        } else if (i == R.id.iv_land_recode_screen) {
            cg();
        } else if (i == R.id.iv_room_video_full_screen || i == R.id.iv_land_back) {
            // Both ids run dismissRedPacketTips, which flips between portrait and landscape full
            // screen.
            dismissRedPacketTips();
        } else if (i == R.id.tv_chat_click_share) {
            EventTracker.onEvent(AppManager.getInstance().getContext(), "click_liveroom_shareIM");
            getPresenter().shareLiveRoom(false);
        } else if (i == R.id.iv_land_danmaku) {
            // Flips the landscape chat from the state stored in the toggle's tag. With no tag yet
            // the chat is hidden: the first tap gives false, the next one true.
            boolean tmpFlag;
            // 若 tag 起过，则按照tag 翻转原先的状态
            if (coverImageView2.getTag() != null) {
                tmpFlag = !((Boolean) coverImageView2.getTag()).booleanValue();
            } else {
                tmpFlag = false;
            }
            setLandChatVisible(tmpFlag);
        } else if (i == R.id.tv_land_multi_rate) {
            showMultiRateSelect();
        } else if (i == R.id.tv_land_follow_status) {
            // Plays the follow animation and asks the presenter to follow the host.
            focusView.startAnimation();
            getPresenter().onClickFollow(roomInfo.getUid(), true);
        } else if (i == R.id.ll_broadcast_qa) {
            // Opens the broadcast help page and sets hasOpenedBroadcastQa so onResume reopens the
            // input on the same tab.
            PageRouter.openUrl(appContext, "https://live.example/Forapp/gachaintrowall.html");
            hasOpenedBroadcastQa = true;
        } else if (i == R.id.tv_land_listener_count) {
            // 1 equals Configuration.ORIENTATION_PORTRAIT, so the room is laid out in portrait
            // before the audience panel opens on tab 2.
            switchOrientation(1);
            getLiveRoomDialog().show(getChildFragmentManager(), 2, isLiving);
        }
    }

    @NeedPermission(requestCode = 2)
    private void cg() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            ToastUtils.show(ResourceUtils.getString(R.string.toast_sceen_record_system_vertion_too_low));
            return;
        }
        if (ScreenRecordUploader.getInstance().isActive()) {
            ToastUtils.show(ResourceUtils.getString(R.string.toast_sceen_record_dealing));
            return;
        }
        StorageManager.getInstance().requestPermission(new SoftReference<Activity>(getActivity()), true,
                new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        showScreenRecordFragment();
                    }
                });
    }

    /**
     * Shows the recording overlay in the activity's manager, replacing any earlier "screen_record"
     * fragment. Screenshot listening is stopped first, and startVolumeListening will not restart
     * it while that fragment exists. The presenter is told recording is active, which blocks
     * banner clicks and orientation changes.
     */
    public void showScreenRecordFragment() {
        if (getActivity() == null) {
            return;
        }

        stopVolumeListening();

        FragmentManager ft = getActivity().getSupportFragmentManager();
        FragmentTransaction fragment = ft.beginTransaction();

        Fragment prevInput = ft.findFragmentByTag("screen_record");
        if (prevInput != null) {
            fragment.remove(prevInput);
        }
        ScreenRecordFragment newFragment = new ScreenRecordFragment();
        newFragment.setListener((RoomOverlayListener) getPresenter());
        Bundle args = new Bundle();
        // The overlay is told whether the room is live (status 4).
        args.putBoolean("is_living", roomInfo.getStatus() == 4);
        newFragment.setArguments(args);
        fragment.add(newFragment, "screen_record");
        fragment.commitAllowingStateLoss();
        getPresenter().setInRecodScreen(true);
    }

    /**
     * Opens the sound-effect panel. Refused in PC rooms and below Android 5.0. The
     * "is_myself_onmic" argument receives isLiving, and the room function type is added only when
     * a room exists.
     */
    public void showSoundEffectFragment(boolean hostInAvRoom) {
        if (LiveSdkDelegate.getInstance().isPCRoomType()) {
            ToastUtils.show(ResourceUtils.getString(R.string.toast_pc_click_music));
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            ToastUtils.show(ResourceUtils.getString(R.string.live_sound_no_permission));
            return;
        }
        if (getActivity() == null) {
            return;
        }
        FragmentManager ft = getActivity().getSupportFragmentManager();
        FragmentTransaction fragment = ft.beginTransaction();

        Fragment prevInput = ft.findFragmentByTag("sound_effect");
        if (prevInput != null) {
            fragment.remove(prevInput);
        }
        SoundAllianceDialog newFragment = new SoundAllianceDialog();
        Bundle args = new Bundle();
        args.putBoolean("is_myself_onmic",
                isLiving);
        args.putBoolean("host_is_inavroom", hostInAvRoom);
        if (roomInfo != null) {
            args.putInt("room_func_type", roomInfo.getFuncType());
        }

        newFragment.setArguments(args);
        fragment.add(newFragment, "sound_effect");
        fragment.commitAllowingStateLoss();
    }


    /**
     * Maps chat function ids: 52 follows the host, 53 and 701 share without the full panel, 54
     * opens questions and checks the mute state. Other ids do nothing.
     */
    private void handleFunctionClick(int id) {
        if (id == 52) {
            getPresenter().onClickFollow(roomInfo.getUid(), true);
        } else if (id == 53 ||
                id == 701) {
            getPresenter().shareLiveRoom(false);
        } else if (id == 54) {
            getPresenter().onClickQuestionCtrl(getActivity());
            getPresenter().checkUserIsForbided();
        }
    }

    @Override
    public void toggleOrientation() {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        if (isLandscape()) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            startVolumeListening();
        } else {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            stopVolumeListening();
        }
    }

    /**
     * Opens the user card for the tapped user through the presenter, never for the current user.
     */
    private void sendEnterRoomMessage(long userId, String userName) {
        if (ServiceLocator.getInstance().getAccountService().getUid() != userId) {
            getPresenter().showUserCardFragment(userId, roomInfo.getUid(), userName);
        }
    }

    /**
     * Launches the room with the given room and push flow without a new task.
     */
    public static void start(Context context, DataLiveRoomInfo data,
                             String pushFlow) {
        start(context, data, pushFlow, false);
    }

    /**
     * Posts CloseRoomEvent before EnterRoomEvent, so listeners for an open room close before the
     * new one is announced. CLEAR_TOP brings an existing LiveStreamingActivity forward; without
     * the new-task option setFlags replaces any flags already on the intent.
     */
    public static void start(Context context, DataLiveRoomInfo data,
                             String pushFlow, boolean isForceToNewTask) {
        EventBusHelper.post(new CloseRoomEvent());
        EventBusHelper.post(new EnterRoomEvent());

        Intent intent = new Intent(context,
                LiveStreamingActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(
                "dataLiveRoomInfo", data);
        bundle.putString("pushFlow", pushFlow);
        intent.putExtras(bundle);
        if (isForceToNewTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        context.startActivity(intent);
    }

    @Override
    public void updateGuardRanking(List<DataGuardRanking> mRankingBeans, int roomAnchorUid) {
        levelThreeContainer.showGuardRankingAvatarsTop3(mRankingBeans);
    }

    @Override
    public String getPushFlow() {
        return pushFlowUrl;
    }

    @Override
    public View getChatListView() {
        return levelThreeContainer.getChatListView();
    }

    @Override
    public int getChatListCount() {
        if (levelThreeContainer == null) {
            return 0;
        }
        return levelThreeContainer.getChatListCount();
    }

    @Override
    public void setMicCount(int count) {
        levelThreeContainer.setUnanswerQuestionNum(count);
    }

    @Override
    public void setGiftCount(int count) {
        levelThreeContainer.setUnReadMicNum(count);
    }

    @Override
    public void showSystemMsg(LiveChatBean systemMsg, long delayMillis) {
        if (levelThreeContainer != null) {
            DataIMNoble vipNoble = systemMsg.noble;
            if (systemMsg.isVipNoble()) {
                // 贵族显示
                if (NobleIconRes.hasLottie(vipNoble.getEnterLottieId())) {
                    levelThreeContainer.updateSystemMsgOfNobleLottie(systemMsg, vipNoble);
                } else {
                    levelThreeContainer.updateSystemMsgOfNoblePicture(systemMsg, vipNoble);
                }
            } else {
                levelThreeContainer.updateSystemMsgOfAdd(systemMsg);
            }
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getPresenter().showNextSystemMsg();
            }
        }, delayMillis);
    }

    @Override
    public void showQuestionMsg(LiveChatBean systemMsg, long delayMillis) {
        levelThreeContainer.updateSystemMsgOfQuestion(systemMsg);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getPresenter().showNextSystemMsg();
            }
        }, delayMillis);
    }

    @Override
    public void showAnchorMsg(LiveChatBean anchorChatBean, long delayTime) {
        levelThreeContainer.updateSystemMsgOfAnchor(anchorChatBean, delayTime);
    }

    @Override
    public void showPrivilegeMsg(LiveChatBean message, long delayTime) {
        if (levelThreeContainer != null) {
            DataIMNoble vipNoble = message.noble;
            if (message.isVipNoble() && message.privacyType != DataUserPrivacySetting.TYPE_DEFAULT_CLOAKING) {
                // 贵族显示
                if (NobleIconRes.hasLottie(vipNoble.getEnterLottieId())) {
                    levelThreeContainer.updateSystemMsgOfNobleLottie(message, vipNoble);
                } else {
                    levelThreeContainer.updateSystemMsgOfNoblePicture(message, vipNoble);
                }
            } else {
                levelThreeContainer.updateSystemMsgOfPrivilegerAdd(message, delayTime);
            }
        }
    }

    @Override
    public void showEmptySystemMsg() {
        levelThreeContainer.updateSystemMsgOfEmpty();
    }

    @Override
    public void refreshHostData() {
        levelTwoContainer.refreshHostInfo();
        levelOneContainer.refreshHostInfo();
        levelThreeContainer.updateHostDB(isLiving);
    }

    /**
     * Clears the presenter's on-mic record.
     */
    private void clearOnMicBean() {
        getPresenter().emptyCurrentOnMicBean();
    }

    private boolean useVideoPlayer() {
        return LiveSdkDelegate.getInstance().isUseVideoPlayer();
    }

    private boolean isVideoRoom() {
        return LiveSdkDelegate.getInstance().isVideoRoomType();
    }

    /**
     * Re-binds only level two to the current room; bindRoomInfo(DataLiveRoomInfo) refreshes the
     * rest.
     */
    @Override
    public void bindRoomInfo() {
        if (levelTwoContainer != null) {
            levelTwoContainer.bindRoom(this, isHost, roomInfo);
        }
    }

    @Override
    public void clearPreviousRoom() {
        if (isBigGiftBlocked) {
            ActivityUtils.enableFullScreen(getActivity());
        }
        // remove soft input method
        InputMethodManager imm = ((InputMethodManager) appContext.getSystemService(Context.INPUT_METHOD_SERVICE));
        imm.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
        if (orientation == 1) {
            updateVerticalScroll(true);
        } else if (orientation == 0) {
            if (!isMySelfOnMic() && !LiveRoomPresenter.isInRequest()) {
                updateVerticalScroll(true);
            }
        }

        if (BackPackGuideManager.getInstance().isShouldShowGuide()) {
            BackPackGuideManager.getInstance().setRechargeShown(false);
        }
    }

    @Override
    public void showInput() {
        InputMethodManager imm = (InputMethodManager) appContext.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(inputEditText, 0);
        updateVerticalScroll(false);
        // 如果需要引导，要屏蔽充值引导
        if (BackPackGuideManager.getInstance().isShouldShowGuide()) {
            BackPackGuideManager.getInstance().setRechargeShown(true);
        }
    }

    @Override
    public void addChatData(List<LiveChatBean> messages) {
        if (levelThreeContainer != null) {
            levelThreeContainer.addChatListData(messages);
        }
    }

    @Override
    public void startVolumeListening() {
        if (mTimerHelper != null && findFragmentByTag("screen_record") == null) {
            mTimerHelper.start();
            mTimerHelper.setCallback(this);
        }
    }

    @Override
    public void stopVolumeListening() {
        if (mTimerHelper != null) {
            mTimerHelper.stop();
            mTimerHelper.setCallback((ShareHelper.ActivityCallback) null);
        }
    }

    @Override
    public Fragment findFragmentByTag(String tag) {
        if ("big_gift_fragment".equals(tag)) {
            if (isAdded()) {
                return getChildFragmentManager().findFragmentByTag(tag);
            } else {
                return null;
            }
        }


        if (getActivity() == null) {
            return null;
        }

        FragmentManager ft = getActivity().getSupportFragmentManager();
        return ft.findFragmentByTag(tag);
    }
    public static final String PARAM_KEY = "";

    @Override
    public void onOpenCameraRequested() {
        openCamera();
    }

    @Override
    public void dismissFragmentByTag(String tag) {
        if (getActivity() != null) {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            Fragment fragment = fragmentManager.findFragmentByTag(tag);
            if (fragment != null) {
                transaction.remove(fragment);
                transaction.commitAllowingStateLoss();
            }
        }
    }

    public void openCamera() {
        // Kept separate so the NeedPermission-annotated method has a single caller.
        requestCameraPermission();
    }

    @NeedPermission(requestCode = 3)
    private void requestCameraPermission() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(appContext.getPackageManager()) != null) {
            // Create the File where the photo should go
            if (StorageManager.getInstance().checkPermission()) {
                try {
                    captureFile = FileUtils.createTmpFile(appContext);
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            } else {
                captureFile = new File(StoragePaths.getImageDir(), System.currentTimeMillis() + ".png");
            }
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                    FileProviderUtil.getUriForFile(getContext(), captureFile));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                takePictureIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            startActivityForResult(takePictureIntent, DEFAULT_CODE);
        } else {
            ToastUtils.show(ResourceUtils.getString(com.solrino.opensource.R.string.mis_msg_no_camera));
        }
    }

    @Override
    public void requestPermissionWithRationale(String permission, String rationale, int requestCode) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permission)) {
            new AlertDialog.Builder(appContext)
                    .setTitle(R.string.mis_permission_dialog_title)
                    .setMessage(rationale)
                    .setPositiveButton(R.string.mis_permission_dialog_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(RoomFragment.this.getActivity(),
                                    new String[]{permission},
                                    requestCode);
                        }
                    })
                    .setNegativeButton(R.string.mis_permission_dialog_cancel, null)
                    .create().show();
        } else {
            ActivityCompat.requestPermissions(getActivity(), new String[]{permission}, requestCode);
        }
    }

    /**
     * Creates the enter-view factory on first use and builds a new banner view for each message;
     * the factory is released in onDestroy.
     */
    private BaseEnterView createEnterView(int giftFlag) {
        if (mEnterView == null) {
            mEnterView = new EnterViewFactory();
        }
        return mEnterView.create(appContext, giftFlag);
    }

    @Override
    public void showBigGiftBanner(BigGiftBannerBean bigGiftBannerBean) {
        if (enterContainer != null && bigGiftBannerBean != null) {
            BaseEnterView enterView = createEnterView(bigGiftBannerBean.getGiftFlag());
            if (enterView == null) {
                AppLog.logLiveCommon("RoomFragment", "updateBigGiftMsg  view is null");
                return;
            }
            enterView.setData(bigGiftBannerBean)
                    .setClickListener(this)
                    .setAnimationListener(this)
                    .startEnterAnimation();
            enterContainer.removeAllViews();
            enterContainer.addView(enterView);
            EventTracker.trackEvent(getContext(), "show_liveroom_gift_banner");
        } else {
            AppLog.logLiveCommon("RoomFragment", "updateBigGiftMsg  mEnterViewContainer = " + enterContainer + ", giftBannerBean = " + bigGiftBannerBean);
        }
    }

    @Override
    public void showBackpackCompoundGiftMsg(DataBackpackCompoundGift compoundGift) {
        if (enterContainer != null && compoundGift != null) {
            BaseEnterView enterView = createEnterView(compoundGift.getGiftFlag());
            if (enterView == null) {
                AppLog.logLiveCommon("RoomFragment", "updateBackpackCompoundGiftMsg  view is null");
                return;
            }
            enterView.setData(compoundGift)
                    .setClickListener(this)
                    .setAnimationListener(this)
                    .startEnterAnimation();
            enterContainer.removeAllViews();
            enterContainer.addView(enterView);
        } else {
            AppLog.logLiveCommon("RoomFragment", "updateBackpackCompoundGiftMsg  mEnterViewContainer = " + enterContainer + ", compoundGift = " + compoundGift);
        }
    }

    @Override
    public void showCommonMsg(DataCommonMsgBean dataCommonMsgBean) {
        if (enterContainer != null && dataCommonMsgBean != null) {
            RoomHorizontalScrollMsg view = getScrollMsgView();
            view.setEnterClickListener(this)
                    .setEnterListener(this)
                    .showCommonMsg(dataCommonMsgBean);
            enterContainer.removeAllViews();
            enterContainer.addView(view);
        } else {
            AppLog.logLiveCommon("RoomFragment", "updateCommonWholeMsg  mEnterViewContainer = " + enterContainer + ", dataCommonMsgBean = " + dataCommonMsgBean);
        }
    }

    @Override
    public void showGlobalBroadcastMsg(Object dataGlobalBroadcast) {
        if (enterContainer != null && dataGlobalBroadcast != null) {
            BaseEnterView view = createEnterView(5);
            if (view == null) {
                AppLog.logLiveCommon("RoomFragment", "updateGlobalBroadcastMsg  view is null");
                return;
            }
            view.setData(dataGlobalBroadcast)
                    .setClickListener(this)
                    .setAnimationListener(this)
                    .startEnterAnimation();
            enterContainer.removeAllViews();
            enterContainer.addView(view);
        } else {
            AppLog.logLiveCommon("RoomFragment", "updateGlobalBroadcastMsg  mEnterViewContainer = " + enterContainer + ", dataGlobalBroadcast = " + dataGlobalBroadcast);
        }

    }


    @Override
    public void onEnterStart(Object object) {
        if (object != null && object.getClass() == LiveChatBean.class) {
            LiveChatBean bean = (LiveChatBean) object;
            final DataGlobalBroadcast dataGlobalBroadcast = bean.globalBroadcast;
            if (bean.type == 651 && dataGlobalBroadcast != null) {
                long sourceRoomId = dataGlobalBroadcast.getSourceRoomId();
                String commentAreaContent = dataGlobalBroadcast.getCommentAreaContent();
                if (sourceRoomId == roomInfo.getRoomId() && !TextUtils.isEmpty(commentAreaContent)) {
                    bean.content = commentAreaContent;
                    ((LiveRoomPresenter) getPresenter()).cacheMsgChat(bean);
                }
            }
        }
    }

    /**
     * Builds the scroll view once with the app context and reuses it; onDestroy cancels its
     * animations.
     */
    private RoomHorizontalScrollMsg getScrollMsgView() {
        if (mScrollMsgView == null) {
            mScrollMsgView = new RoomHorizontalScrollMsg(appContext);
        }
        return mScrollMsgView;
    }

    @Override
    public boolean isEnterViewContainerEmpty() {
        return enterContainer != null && enterContainer.getChildCount() == 0;
    }


    @Override
    public void onEnterEnd() {
        if (enterContainer == null) {
            AppLog.logLiveCommon("RoomFragment", "onAnimationEnd  mEnterViewContainer is null");
            return;
        }
        enterContainer.removeAllViews();
        ((LiveRoomPresenter) getPresenter()).showNextBigGiftMsg();
    }

    @Override
    public void onEnterClick(Object object) {
        EventTracker.trackEvent(getContext(), "click_liveroom_gift_banner");
        if (isHost || ((LiveRoomPresenter) getPresenter()).isMySelfOnMic() || LiveRoomPresenter.isInRequest()
                || ((LiveRoomPresenter) getPresenter()).isInRecodScreen()
                || ((LiveRoomPresenter) getPresenter()).isInMEGame()) {
            return;
        }

        if (isFullScreenMode()) {
            dismissRedPacketTips();
        }
        if (object == null) {
            return;
        }
        long sourceRoomId = 0;
        if (object.getClass() == BigGiftBannerBean.class) {
            BigGiftBannerBean bigGiftBannerBean = (BigGiftBannerBean) object;
            sourceRoomId = bigGiftBannerBean.getSkipRoomId();
            AppLog.logLiveCommon("RoomFragment", "onWholeGiftClick bigGiftBannerBean: " + bigGiftBannerBean);
        } else if (object.getClass() == DataBackpackCompoundGift.class) {
            DataBackpackCompoundGift backpackCompoundGift = (DataBackpackCompoundGift) object;
            sourceRoomId = backpackCompoundGift.getSourceRoomId();
            AppLog.logLiveCommon("RoomFragment", "onWholeGiftClick backpackCompoundGift: " + backpackCompoundGift);
        } else if (object.getClass() == DataGlobalBroadcast.class) {
            DataGlobalBroadcast dataGlobalBroadcast = (DataGlobalBroadcast) object;
            sourceRoomId = dataGlobalBroadcast.getSourceRoomId();
        } else if (object.getClass() == DataCommonMsgBean.class) {
            DataCommonMsgBean dataCommonMsgBean = (DataCommonMsgBean) object;
            if (!TextUtils.isEmpty(dataCommonMsgBean.getSchemaURL())) {
                PageRouter.openSchema(getContext(), dataCommonMsgBean.getSchemaURL());
            }
            return;
        } else if (object.getClass() == LiveChatBean.class) {
            LiveChatBean bean = (LiveChatBean) object;
            if (bean.type == 651) {
                final DataGlobalBroadcast dataGlobalBroadcast = bean.globalBroadcast;
                if (dataGlobalBroadcast != null) {
                    sourceRoomId = dataGlobalBroadcast.getSourceRoomId();
                }
            }
        }

        if (sourceRoomId != 0 && sourceRoomId != roomInfo.getRoomId()) {
            LiveRoomModel.getInstance().setPendingDataValue(object);
            ((LiveRoomPresenter) getPresenter()).queryRoomInfo(sourceRoomId);
        }
    }

    @Override
    public void setRecordingFlag(boolean isShortVideoShow) {
        if (isVideoRoomType2()) {
            return;
        }

        AppLog.logLiveCommon("RoomFragment", "shortVideo toggleEngineShortVideo isShortVideoShow:" + isShortVideoShow);
        if (isShortVideoShow) {
            levelTwoContainer.notifyShortVideoPlay();
        } else {
            if (!isHost && isOrientationToggled) {
                toggleOrientation();
            }
            levelTwoContainer.notifyShortVideoPlayEnd();
        }
    }

    @Override
    public void setShortVideoViewerVisible(boolean visible) {
        if (visible) {
            levelTwoContainer.notifyShortVideoPlay();
            AppLog.logLiveCommon("RoomFragment", "shortVideo viewer videoplayer visible");
        } else {
            if (isOrientationToggled) {
                toggleOrientation();
            }
            levelTwoContainer.notifyShortVideoPlayEnd();
            AppLog.logLiveCommon("RoomFragment", "shortVideo viewer videoplayer invisible");
        }
    }

    @Override
    public void setSurfaceView(SurfaceView surfaceView) {
        int funcType = roomInfo.getFuncType();
        if (isVideoRoomType2()) {
            levelOneContainer.setVideoView(surfaceView);
        } else {
            levelTwoContainer.setVideoView(surfaceView);
        }
        if (funcType == 6 || funcType == 7) {
            onMicSwitchChanged(false);
        }
    }

    /**
     * True for PC video, VR video or mobile video rooms, but only while no small texture view is
     * in use (isReleased false); addSmallTextureView sets isReleased and onTextureViewSized clears
     * it.
     */
    private boolean isVideoRoomType2() {
        return (LiveSdkDelegate.getInstance().isPCVideoRoomType()
                || LiveSdkDelegate.getInstance().isVRVideoRoomType()
                || LiveSdkDelegate.getInstance().isMobileVideoLive())
                && !isReleased;
    }

    @Override
    public void setMuteFlag(boolean muteFlag) {
        if (isHost && LiveSdkDelegate.getInstance().isPCRoomType()) {
            if (muteFlag) {
                ToastUtils.show(ResourceUtils.getString(R.string.toast_pc_click_mic));
            } else {
                ToastUtils.show(ResourceUtils.getString(R.string.toast_pc_click_show_mic_list));
            }
        } else {
            if (getActivity() != null) {
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                Fragment fragment = fragmentManager.findFragmentByTag("request_mic_list");
                if (fragment != null) {
                    transaction.remove(fragment);
                }
                MicRequestListFragment requestListFragment = new MicRequestListFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("roomId", roomId);
                bundle.putSerializable("isHost", isHost);
                bundle.putBoolean(MicRequestListFragment.KEY_IS_SELF_ON_MIC, ((LiveRoomPresenter) getPresenter()).isMySelfOnMic());
                if (dataLogin != null) {
                    bundle.putSerializable("host_uid", dataLogin.getId());
                }
                ArrayList<String> currentOnMicIds = (ArrayList<String>) ((LiveRoomPresenter) getPresenter()).getCurrentOnMicIds();
                if (currentOnMicIds.size() > 0) {
                    bundle.putLong(MicRequestListFragment.KEY_ON_MIC_UIDS, Long.parseLong(currentOnMicIds.get(0)));
                }

                ArrayList<String> requestMicIds = (ArrayList<String>) ((LiveRoomPresenter) getPresenter()).getRequestMicIds();

                if (requestMicIds.size() > 0) {
                    bundle.putLong("host_confirm_loading_uid", Long.parseLong(requestMicIds.get(0)));
                    bundle.putInt("current_conmic_num", requestMicIds.size());
                }
                bundle.putBoolean("user_beforbided_comment", ((LiveRoomPresenter) getPresenter()).isForbidedComment());
                requestListFragment.setArguments(bundle);
                requestListFragment.setListener((RequestMicListener) getPresenter());
                transaction.add(requestListFragment, "request_mic_list");
                transaction.commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void showSendGiftDialog(DataGoodsList goodsList, DataMicBean currentOnMicBean) {
        if (getActivity() != null) {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            Fragment fragment = fragmentManager.findFragmentByTag("send_gift");
            if (fragment != null) {
                transaction.remove(fragment);
            }
            List<DataLogin> onMicBeans = new ArrayList<>();

            onMicBeans.add(dataLogin);

            List<DataLogin> currentOnMicBeans = DataMicBean.micBeanTransToDataLogin(
                    ((LiveRoomPresenter) getPresenter()).getCurrentOnMicBeans());
            if (currentOnMicBeans != null) {
                onMicBeans.addAll(currentOnMicBeans);
            }
            GiftListFragment giftListFragment = GiftListFragment.newInstance(goodsList, currentOnMicBean,
                    roomInfo, "LiveStreamingActivity", ((LiveRoomPresenter) getPresenter()).isForbidedComment(), onMicBeans);
            giftListFragment.setOnGiftClickSendListener((GiftEffectListener) getPresenter());
            giftListFragment.setPanelCallback((GiftListFragment.GiftPanelCallback) getPresenter());
            transaction.add(giftListFragment, "send_gift");
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void updateGoodsList(DataGoodsList goodsList) {
        if (getActivity() != null) {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            Fragment fragment = fragmentManager.findFragmentByTag("send_gift");
            if (fragment != null) {
                ((GiftListFragment) fragment).updateGoodsList(goodsList);
            }
        }
    }

    @Override
    public void showGiftAnim(ArrayList<DataGoods> normalGoods, ArrayList<DataGoods> specialGoods) {
        if (levelThreeContainer != null) {
            levelThreeContainer.showGiftAnim(normalGoods, specialGoods);
        }
    }

    @Override
    public void showGoWallAnim(ArrayList<LiveChatBean> liveChatBeanList) {
        levelThreeContainer.showGoWallAnim(liveChatBeanList);
    }

    private boolean isMarked = false;

    @Override
    public void onMicStateChanged(boolean muteFlag, int defaultFuncType) {
        mDefaultFuncType = defaultFuncType;
        openImageSelector(muteFlag);
    }

    @Override
    public void resetEnterState(boolean isResetUI) {
        openImageSelector(true);
    }
    private boolean isReleased = false;

    private File captureFile;
    private EnterViewFactory mEnterView;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void playBuyNobleBroadcast(BuyNobleEvent event) {
        if (roomInfo == null || roomInfo.getUserInfo() == null) {
            AppLog.logLiveCommon("RoomFragment", "BuyNobleEvent dataLiveRoomInfo = " + roomInfo);
            return;
        }

        if (event.roomId != 0 && roomInfo.getRoomId() == event.roomId) {
            DataLogin dataLogin = ServiceLocator.getInstance().getAccountService().getCurrentUser();
            if (dataLogin == null) {
                AppLog.logLiveCommon("RoomFragment", "BuyNobleEvent dataLogin = " + dataLogin);
                return;
            }
            if (roomInfo.getStatus() == 4) {
                DataGlobalBroadcast dataGlobalBroadcast = new DataGlobalBroadcast();
                dataGlobalBroadcast.setClientMessage(true);
                dataGlobalBroadcast.setHeadUrl(dataLogin.getHeadPortraitUrl());
                dataGlobalBroadcast.setGender(dataLogin.getGender());
                ArrayList<String> data = new ArrayList<String>();
                data.add(dataLogin.getNickname());
                // A first purchase names the buyer, the anchor and the rank; a renewal names only
                // the buyer and the rank. Example: data becomes [buyer, anchor, rank] for a first
                // purchase and [buyer, rank] for a renewal.
                if (event.isFirstBuy) {
                    data.add(roomInfo.getUserInfo().getNickname());
                    dataGlobalBroadcast.setContent(ResourceUtils.getString(R.string.live_room_buy_noble_broadcast,
                            new Object[]{dataLogin.getNickname(), roomInfo.getUserInfo().getNickname(), event.nobleName}));
                } else {
                    dataGlobalBroadcast.setContent(ResourceUtils.getString(R.string.live_room_renew_noble_broadcast,
                            new Object[]{dataLogin.getNickname(), event.nobleName}));
                }
                data.add(event.nobleName);
                dataGlobalBroadcast.setData(data);
                dataGlobalBroadcast.setSourceRoomId(roomInfo.getRoomId());

                LiveChatBean bean = new LiveChatBean();
                bean.type = 617;
                bean.globalBroadcast = dataGlobalBroadcast;

                ((LiveRoomPresenter) getPresenter()).cacheWholeLivingRoomGift(bean);
            } else {
                AppLog.logLiveCommon("RoomFragment", "BuyNobleEvent status = " + roomInfo.getStatus());
            }

            ((LiveRoomPresenter) getPresenter()).sendMessageNobleBuyLivingRoom(null);

            AppLog.logLiveCommon("RoomFragment", "BuyNobleEvent");
        } else {
            AppLog.logLiveCommon("RoomFragment", "BuyNobleEvent roomId = " + event.roomId + ", currentRoomId = " + roomInfo.getRoomId());
        }
    }

    private boolean isOrientationToggled = false;
    /**
     * 当前是否在直播
     */
    public static boolean isLiving = false;
    private boolean isOrientationLocked = false;

    /**
     * 多图上传相册中发送进度
     */
    private int uploadedPicCount = 0;

    /**
     * 需要发送图片的数目
     */
    private int totalPicCount = 0;
    private long pkId;
    /**
     * 普通tab上一次输入内容
     */
    private String mLastMsgText = "";
    /**
     * 上墙tab上一次输入内容
     */
    private String goWallDraft = "";
    private int pkPattern;

    private boolean extraFlag = false;

    /**
     * Clears the saved text of the current tab and the field itself, and resets the counter to
     * zero out of mMaxInputLength.
     */
    private void clearInput() {
        if (currentTabId == R.id.rb_normal_tab_title) {
            mLastMsgText = "";
        } else if (currentTabId == R.id.rb_global_broadcast_title) {
            broadcastDraft = "";
        } else if (currentTabId == R.id.rb_go_wall_title) {
            goWallDraft = "";
        }
        inputEditText.setText("");
        titleView.setText(String.format(getString(R.string.broadcast_edit_maxnum), 0, mMaxInputLength));
    }

    /**
     * Sends the text along the current tab's route. Normal chat sends custom message type 2 right
     * away, clears and hides the input and records a tracking event with amount 0 and an order id
     * made of the uid plus the current milliseconds (uid 42 at 1000 gives "421000"). Broadcast and
     * wall send only when no send is in flight, then mark one in flight. The wall send carries the
     * next bubble id and the broadcast send 0.
     */
    private void sendByCurrentTab(String msgJson, String content) {
        AppLog.logLiveCommon(LOG_TAG, "handleSend" + currentTabId);

        if (currentTabId == R.id.rb_normal_tab_title) {
            getPresenter().sendCustomMessage(2, msgJson, true);
            clearInput();
            hideSendArea();
            // Hides the keyboard and restores the vertical pager now that the message is out.
            clearPreviousRoom();

            String uid = String.valueOf(ServiceLocator.getInstance().getAccountService().getUid());
            HashMap<String, String> mapCmd = new HashMap<>(4);
            mapCmd.put("userid", uid);
            mapCmd.put("orderid", uid + System.currentTimeMillis());
            mapCmd.put("item", getContext().getResources().getString(R.string.send_bullet_chat));
            mapCmd.put("amount", "0");
            EventTracker.trackEventWithParams(getContext(), "__finish_payment", mapCmd);
        } else if (currentTabId == R.id.rb_global_broadcast_title) {

            // The latch stays set until the presenter calls setAcEnabled(false), so repeated taps
            // while a paid send is pending are dropped.
            if (acEnabled) {
                return;
            }
            acEnabled = true;
            getPresenter().createBroadcast(roomInfo.getRoomId(), content, 0);
            HashMap<String, String> map = new HashMap<>();
            map.put("living_room", String.valueOf(roomInfo.getRoomId()));
            AnalyticsTracker.getInstance().newEvent("pay_gold", "click_guangbo_send")
                    .setPageId(((UxaPageProvider) appContext).getUxaPageId()).setValue("1").setParams(map).report();
            EventTracker.trackClickEvent(appContext, "click_guangbo_send");
        } else if (currentTabId == R.id.rb_go_wall_title) {
            if (acEnabled) {
                return;
            }
            acEnabled = true;
            getPresenter().createGoWall(roomInfo.getRoomId(), content, getNextBubbleId());
            HashMap<String, String> map = new HashMap<>();
            map.put("living_room", String.valueOf(roomInfo.getRoomId()));
            AnalyticsTracker.getInstance().newEvent("pay_gold", "click_shangqiang_send")
                    .setPageId(((UxaPageProvider) appContext).getUxaPageId()).setValue("1").setParams(map).report();
            EventTracker.trackClickEvent(appContext, "click_shangqiang_send");

        }
    }

    @Override
    public boolean isClearLayoutShown() {
        return levelThreeContainer.isClearLayoutVisibility();
    }

    /**
     * 处理返回键
     * @param keyCode 返回键值
     * @param event   事件
     * @return 是否处理按返回键
     */
    public boolean handleKeyBack(int keyCode, KeyEvent event) {

        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        if (isBigGiftBlocked) {
            dismissRedPacketTips();
            return true;
        }
        onCloseRoomClicked();
        return true;
    }

    @Override
    public boolean isFullScreenMode() {
        return isBigGiftBlocked;
    }

    @Override
    public ImageAndVideoFragment getImageListFragment() {
        return (ImageAndVideoFragment) getActivity()
                .getSupportFragmentManager()
                .findFragmentByTag("image_list_fragment");
    }

    @Override
    public void refreshMicerViews() {
        levelTwoContainer.refreshMicers();
    }

    @Override
    public FragmentActivity getHostActivity() {
        return getActivity();
    }

    @Override
    public void onUploadVideoClick() {
        if (roomInfo != null) {
            StorageManager.getInstance().requestPermission(new SoftReference<Activity>(getActivity()), true,
                    new PermissionCallback() {
                        @Override
                        public void onGranted() {
                            LiveRoomUploadVideoActivity.start(RoomFragment.this.getContext(),
                                    roomInfo.getRoomId(), isHost);
                        }
                    });
        }
    }

    @Override
    public void updateMicerImageStyle(boolean enabled) {
        levelThreeContainer.updateMicerImageStyle(enabled);
    }

    @Override
    public void updateMicerUploadProgress(int progress) {
        levelThreeContainer.updateMicerUploadProgress(progress);
    }

    @Override
    public void onMuteMicFromMenu() {
        levelThreeContainer.onClickMuteMicFromLevel2Menu();
    }

    @Override
    public void onPkInfoReceived(DataRoomPkResp resp) {
        if (resp == null) {
            return;
        }
        pkId = resp.getPkId();
        pkPattern = resp.getPattern();
        if (levelTwoContainer != null) {
            levelTwoContainer.setPkType(resp.getPattern());
            if (resp.getPattern() == 4) {
                levelTwoContainer.updatePkRoomInfo(resp);
            } else {
                getPresenter().rollPollingUpdatePkPresenterInfo(resp);
                levelTwoContainer.onPkStarted();
            }
        }
    }

    @Override
    public void onPkEntryClick(int status) {
        if (status == 3) {
            getPresenter().getPkInfo();
        } else {
            PkSettingsDialogFragment.showPkSettings(getHostActivity());
        }
    }

    @Override
    public void showImageListFragment() {
        if (getActivity() == null) {
            return;
        }

        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        Fragment imageListFragment = fragmentManager.findFragmentByTag("image_list_fragment");
        if (imageListFragment != null) {
            fragmentTransaction.remove(imageListFragment);
        }

        ImageAndVideoFragment fragment = new ImageAndVideoFragment();
        fragment.setListener(getPresenter());
        Bundle bundle = new Bundle();
        bundle.putLong("roomId", roomId);
        bundle.putInt("funType", roomInfo.getFuncType());
        bundle.putLong("uid", roomInfo.getUid());
        bundle.putBoolean("isPicVideoSwitcherOpened", getPresenter().isPicVideoSwitcherOpend());
        bundle.putString("bgImage", getCurrentBgUrl());
        bundle.putString("displayImage", getDisplayImageUrl());
        bundle.putBoolean("isLiving", isLiving);
        bundle.putBoolean("isInMEGame", getPresenter().isInMEGame());
        bundle.putInt("effectId", levelOneContainer.getCurrentEffectId());
        fragment.setArguments(bundle);
        if (!isDestoryed()) {
            fragmentTransaction.add(fragment, "image_list_fragment");
            fragmentTransaction.commitAllowingStateLoss();
            getPresenter().setImageSuccess(fragment);
        }
    }

    @Override
    public void removeImageListFragment() {
        if (getActivity() == null) {
            return;
        }
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment fragment = fragmentManager.findFragmentByTag("image_list_fragment");
        if (fragment != null) {
            transaction.remove(fragment);
        }
        transaction.commitAllowingStateLoss();

    }

    @Override
    public void onMicUserJoined(long uid) {
        Fragment micListFragment = getMicListFragment();
        if (micListFragment != null) {
            ((MicRequestListFragment) micListFragment).markOnMic(uid);
        }
    }

    @Override
    public void onMicUserLeft(long uid) {
        Fragment micListFragment = getMicListFragment();
        if (micListFragment != null) {
            ((MicRequestListFragment) micListFragment).markIdle(uid);
        }
    }

    @Override
    public void onMicUserUpdated(long uid) {
        Fragment micListFragment = getMicListFragment();
        if (micListFragment != null) {
            ((MicRequestListFragment) micListFragment).markConnecting(uid);
        }
    }

    @Override
    public void onMicStatusReset() {
        Fragment micListFragment = getMicListFragment();
        if (micListFragment != null) {
            ((MicRequestListFragment) micListFragment).clearOnMic();
        }
    }

    @Override
    public void onMicStatusPaused() {
        Fragment micListFragment = getMicListFragment();
        if (micListFragment != null) {
            ((MicRequestListFragment) micListFragment).showSwitchClose();
        }
    }

    @Override
    public void onMicStatusResumed() {
        Fragment micListFragment = getMicListFragment();
        if (micListFragment != null) {
            ((MicRequestListFragment) micListFragment).showSwitchOpen();
        }
    }

    @Override
    public void onMicUserMuted(long uid) {
        Fragment micListFragment = getMicListFragment();
        if (micListFragment != null) {
            ((MicRequestListFragment) micListFragment).updateOnMicSelection(uid);
        }
    }

    @Override
    public void onMicStatusStopped() {
        Fragment micListFragment = getMicListFragment();
        if (micListFragment != null) {
            ((MicRequestListFragment) micListFragment).showNotOpenMic();
        }
    }

    @Override
    public void showAddBlacklistDialog(final String nickName, final long roomUid,
                                       final ActionSheetDialog sheetDialog, boolean isFollowed) {
        new CommonDialog(appContext).init()
                .setMessage(String.format(ResourceUtils.getString(R.string.add_to_backlist_msg), nickName))
                .setConfirmText(ResourceUtils.getString(R.string.common_confirm))
                .setCancelText(ResourceUtils.getString(R.string.common_cancel))
                .setConfirmListener(new CommonDialog.ConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View v) {
                        getPresenter().onClickForbidUser(roomUid);
                        if (sheetDialog != null) {
                            sheetDialog.dismiss();
                        }
                        EventTracker.trackEvent(appContext, "add_blacklist_windowshow_click");
                    }
                }).show();
    }

    @Override
    public void onForbidUserClick(String nickName, long roomUid, boolean isFollowed, boolean manager) {
        showManageMenu(nickName, roomUid, isFollowed, manager);
    }

    @Override
    public void onAudienceEnterForbidden() {
        showToast(ResourceUtils.getString(R.string.audience_enter_forbidden));
        LiveSdkDelegate.getInstance().backgroudPlayQuitRoom(false);
        closeRoom();
    }

    @Override
    public void setGuardEnabled(boolean isEnabled) {
        levelThreeContainer.setSynWeiBoVisibility(isEnabled);
    }

    @Override
    public void setRedPacketEnabled(boolean isEnabled) {
        levelThreeContainer.updateSyncWeiboStatus(isEnabled);
    }

    /**
     * Returns null without an activity, so each mic callback checks for null before casting.
     */
    private Fragment getMicListFragment() {
        if (getActivity() == null) {
            return null;
        }
        return getActivity().getSupportFragmentManager().findFragmentByTag("request_mic_list");

    }

    @Override
    public void showQuestion(DataQuestionBean questionBean) {
        if (questionBean == null) {
            return;
        }

        long answerStartMs = System.currentTimeMillis();

        this.currentQuestion = questionBean;

        if (getPresenter().getCurrentOnMicBeans() != null
                && getPresenter().getCurrentOnMicBeans().size() > 0) {
            dispatchData(questionBean);
        } else {
            showQuestion22(questionBean);
        }

        if (roomInfo != null) {
            // 答题接通日志上报
            LogReportManager.getInstance().addLog(LogEventFactory
                            .questionAnswerEvent(answerStartMs, roomInfo.getRoomId(),
                                    roomInfo.getStatus(), "200-" + "success",
                                    roomInfo.getUid(),
                                    questionBean.getQuestionUid(), questionBean.getQuestionId(),
                                    questionBean.getGoldPrice()));

        }
    }

    @Override
    public void updateMicList(List<DataMicBean> micBeans, boolean anchor, boolean refresh) {
        if (micBeans == null) {
            return;
        }
        levelTwoContainer.notifyMicersChanged(micBeans);
    }

    @Override
    public void resetMicList() {
        levelTwoContainer.onHostRemoveAllMicers();
    }

    @Override
    public void appendMicList(List<DataMicBean> micBeans) {
        if (micBeans != null && micBeans.size() != 0) {
            levelTwoContainer.notifyMicersChanged(micBeans);
        }
    }

    @Override
    public void showMicAndQuestion(DataMicAndQuestionBean dataMicAndQuestionBean) {
        if (dataMicAndQuestionBean == null) {
            return;
        }
        levelTwoContainer.restoreMicAndQuestion(dataMicAndQuestionBean);
    }

    /**
     * A List is treated as mic beans without checking its elements, and a question is shown by
     * level two; null and other types are ignored.
     */
    public void dispatchData(Object data) {
        if (null == data) {
            return;
        }
        if (data instanceof List) {
            List<DataMicBean> datas = (List<DataMicBean>) data;
            levelTwoContainer.notifyMicersChanged(datas);
        } else if (data instanceof DataQuestionBean){
            DataQuestionBean dataQuestionBean = (DataQuestionBean) data;

            levelTwoContainer.notifyQuestionChanged(dataQuestionBean);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (ServiceLocator.getInstance().getAccountService().isSystemDefend()) {
            ToastUtils.show(getContext().getString(R.string.system_defend_can_not_publish));
            return true;
        }
        if (AppConfig.commentLevelLimit) {
            int level = ServiceLocator.getInstance().getAccountService().getLevel();
            if (!AuthGuard.checkLevelWithPhoneAuth(getActivity(), ANDROID_LOG_TAG,
                    String.format(getString(R.string.comment_level_limit), level), level)) {
                return true;
            }
        }
        if (getPresenter().isForbidedComment() && !isHost) {
            showToast(R.string.user_be_forbided_comment);
            return true;
        }
        if (v == inputEditText && actionId == EditorInfo.IME_ACTION_SEND) {
            String msg = inputEditText.getText().toString().trim();
            if (!TextUtils.isEmpty(msg)) {
                // When PermissionUtils.hasPermission() returns true the message is not sent and a
                // permission request is shown; in full screen the room first returns to portrait
                // and the request follows 300 ms later. Only a false result sends.
                if (PermissionUtils.hasPermission()) {
                    if (isBigGiftBlocked) {
                        dismissRedPacketTips();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                PermissionUtils.requestPermission(getContext());
                            }
                        }, 300);
                    } else {
                        PermissionUtils.requestPermission(getContext());
                    }
                } else {
                    // Only the normal tab attaches a bubble id; broadcast and wall send 0 here.
                    long itemId = 0;
                    if (currentTabId == R.id.rb_normal_tab_title) {
                        itemId = getNextBubbleId();
                    }
                    sendByCurrentTab(LiveRoomMessageFactory.buildChatJson(msg,
                            roomInfo != null ? roomInfo.getRoomId() : 0,
                            itemId), msg);
                }
            } else {
                ToastUtils.show(ResourceUtils.getString(R.string.send_msg_empty));
            }

        }

        return true;
    }

    /**
     * Opens the multi-image selector from the activity with request code 2, configured one way for
     * camera uploads and another way for album picking. The chosen paths return through
     * onActivityResult.
     */
    public void openImageSelector(boolean showCamera) {
        MultiImageSelector multiImageSelector = MultiImageSelector.a();
        if (showCamera) {
            multiImageSelector.a(false).b(3).b().a(1).c(true).d().b(4);
        } else {
            multiImageSelector.a(false)
                    .b(4).c().b(true)
                    .a(ResourceUtils.getString(R.string.select_img_title)).c(true)
                    .d().a(9);
        }
        MediaPicker.openMultiImageSelector(multiImageSelector, getActivity(), 2);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {

                // "select_result" holds the picked paths and "enableCompress" defaults to true.
                // Mode 4 sends them directly; any other mode sends them to the presenter for
                // cropping first.
                ArrayList<String> selectedPhotos = data.getStringArrayListExtra("select_result");
                boolean enableCompress = data.getBooleanExtra("enableCompress", true);
                if (mDefaultFuncType == 4) {
                    sendPictures(selectedPhotos, enableCompress);
                } else {
                    getPresenter().cropUserSendImage(selectedPhotos);
                }
            }
        } else if (requestCode == DEFAULT_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // A successful capture is sent as one uncropped picture.
                if (captureFile != null) {
                    ArrayList<String> files = new ArrayList<>();
                    files.add(captureFile.getAbsolutePath());
                    sendPictures(files, false);
                }
            } else {
                // The temporary capture file is deleted once; if the delete fails the file is
                // left in place and the reference is dropped.
                if (captureFile != null && captureFile.exists()) {
                    captureFile.delete();
                }
                captureFile = null;
                ServiceLocator.getInstance().getShareService().handleActivityResult(requestCode, resultCode, data);
                return;
            }
        } else if (requestCode == 250 && resultCode == Activity.RESULT_OK) {
            // Codes 250 and 252 reset the mic list status.
            onMicStatusReset();
        } else if (requestCode == 252 && resultCode == Activity.RESULT_OK) {
            onMicStatusReset();
        } else if (requestCode == 251 && resultCode == Activity.RESULT_OK) {
            // Code 251 also tells the presenter that a viewer's mic request succeeded.
            onMicStatusReset();
            getPresenter().onClickRequestMicListRequestSuccessViewer(null);
        } else if (requestCode == 203) {

            // The cropped image's URI is turned into a File and sent as a cropped picture; a
            // malformed URI is only printed.
            CropImage.ActivityResult result = CropImage.a(data);
            if (resultCode == Activity.RESULT_OK) {
                try {
                    Uri resultUri = result.e();
                    File file = new File(new URI(resultUri.toString()));
                    ArrayList<String> files = new ArrayList<>();
                    files.add(file.getPath());
                    sendPictures(files, true);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // Code 1 with success goes to the chat service.
            ServiceLocator.getInstance().getChatService().handleActivityResult(getActivity(),
                    requestCode, resultCode, data);
        } else {
            ServiceLocator.getInstance().getShareService().handleActivityResult(appContext, requestCode,
                    resultCode, data);
        }
        ServiceLocator.getInstance().getShareService().handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * 发送图片
     */
    public void sendPictures(ArrayList<String> files, boolean cropped) {
        if (files == null || files.size() <= 0)
            return;
        totalPicCount = files.size();
        String myUid = String.valueOf(ServiceLocator.getInstance().getAccountService().getUid());
        //拿到当前连麦的所有用户ID
        boolean isOnMic = getPresenter().getCurrentOnMicIds().contains(myUid);
        if (!isHost && ((getPresenter().getCurrentOnMicBeans() == null
                || getPresenter().getCurrentOnMicBeans().size() <= 0) || !isOnMic)) {
            ToastUtils.show(ResourceUtils.getString(R.string.toast_not_on_mic_cannot_upload_pic));
            return;
        }

        totalPicCount = files.size();
        getPresenter().queryUploadInfo(files, cropped);

        StringBuilder paths = new StringBuilder();
        for (String imagePath : files) {
            paths.append(imagePath).append("\n");
        }

        AppLog.logLiveMessageDetail("image path", paths.toString());
        if (!isHost) {
            EventTracker.trackEvent(AppManager.getInstance().getContext(), "caller_sendpicture_done");
        }

    }

    @Override
    public void onPicUploadStart() {
        uploadedPicCount = 0;
        if(isDestoryed()) {
            return;
        }
        if (getActivity() != null) {
            ImageAndVideoFragment portImageListFragment = (ImageAndVideoFragment) getActivity()
                    .getSupportFragmentManager()
                    .findFragmentByTag("image_list_fragment");
            if (portImageListFragment != null) {
                portImageListFragment.setUploadCounts(totalPicCount, uploadedPicCount);
                EventTracker.trackEvent(appContext, "load_liveroom");
            }
        }
    }

    @Override
    public void onPicUploaded() {
        uploadedPicCount++;
        if (getActivity() != null) {
            ImageAndVideoFragment portImageListFragment = (ImageAndVideoFragment) getActivity()
                    .getSupportFragmentManager()
                    .findFragmentByTag("image_list_fragment");
            if (portImageListFragment != null) {
                portImageListFragment.setUploadCounts(totalPicCount, uploadedPicCount);
                if (uploadedPicCount == totalPicCount) {
                    onGiftPanelDismiss();

                    totalPicCount = 0;
                    uploadedPicCount = 0;
                    EventTracker.trackEvent(appContext, "click_liveroom_anchor_upload_picturesucess");
                }
            }
        }
    }
    @Override
    public void onAnchorRankChanged(DataLiveAhchorRank rank) {
        levelThreeContainer.setAnchorRankInfo(rank);
    }
    private ShareHelper mShareHelper;
    private RelativeLayout inputLayout;
    private int mKeyboardHeight;
    private View mInputPanel;
    private int mScreenOrientation;
    private TextView mTipsView;
    // 购买房间提示框
    private CommonDialog buyRoomDialog;
    private boolean hasUploadInfo = false;
    private int mCounter = 0;

    /**
     * 处理分享回调消息
     *
     * @param data
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareResult(ResultStatus data) {
        if (data.getExtra() != 0 && data.getExtra() != getActivity().hashCode()) {
            return;
        }

        switch (data.getType()) {
            case 0: // TYPE_SUCCESS
                AppLog.logLiveMessageDetail(LOG_TAG, "onShareResult#ShareBusEvent.TYPE_SUCCESS " + data.getValue() +
                        " " + data.getExtra());
                showToast(R.string.share_success);
                NoDataRequester.sendNoDataRequest(21, roomId, 1, 0, ANDROID_LOG_TAG);
                ((LiveRoomPresenter)getPresenter()).sendCustomMessage(
                        2, LiveRoomMessageFactory.buildFansMessageJson(roomId, getNextBubbleId()));
                // Values 1 to 5 each map to their own success event; other values record none.
                switch (data.getValue()) {
                    case 2:
                        EventTracker.onEvent(AppManager.getInstance().getContext(),
                                "click_share_wechatfriends_success");
                        break;
                    case 3:
                        EventTracker.onEvent(AppManager.getInstance().getContext(),
                                "click_share_wechatcircle_success");
                        break;
                    case 4:
                        EventTracker.onEvent(AppManager.getInstance().getContext(),
                                "click_share_QQfriends_success");
                        break;
                    case 1:
                        EventTracker.onEvent(AppManager.getInstance().getContext(),
                                "click_share_weibo_success");
                        break;
                    case 5:
                        EventTracker.onEvent(AppManager.getInstance().getContext(),
                                "click_share_Qzone_success");
                        break;
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (levelFourContainer != null) {
                    if (!isFollowing()) {
                        levelFourContainer.startFollowGuideShort();
                    }
                }
                break;
            case 1: // TYPE_FAILURE
                Exception e = data.getException();
                AppLog.logLiveMessageDetail(LOG_TAG, "onShareResult#" +
                        "ShareBusEvent.TYPE_FAILURE " + data.getValue() + " " + e.toString());
                showToast(R.string.share_fail);
                break;
            case 2: // TYPE_CANCEL
                AppLog.logLiveMessageDetail(LOG_TAG, "onShareResult#ShareBusEvent.TYPE_CANCEL "
                        + data.getValue() + " ");
                showToast(R.string.share_cancel);

                break;
            case 3: // TYPE_QRCODE

                showRoomWhenReady();
                AppLog.logLiveMessageDetail(LOG_TAG, "onShareResult#ShareBusEvent.TYPE_QRCODE");
                break;
        }
        // startRestModeLive holds the live start until a share result arrives; any result type
        // releases it here.
        if (isPkOngoing) {
            isPkOngoing = false;
            isLiving = true;
            ((LiveRoomPresenter) getPresenter()).onHostClickStartLive();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (headsetPlugReceiver != null && isHost) {
            getContext().unregisterReceiver(headsetPlugReceiver);
            headsetPlugReceiver = null;
        }

        // 针对主播耳机操作回复正常回声问题
        if (isHost && (Boolean) PrefsHelper.getValue(getContext(), "is_head_set_open", false)
                && DeviceUtils.isHeadsetPlugged(getContext())) {
            LiveSdkDelegate.getInstance().setEnableVoiceBackwards(false);
        }
        LiveRoomModel.getInstance().release();
        BackpackManager.getInstance().release();
        removeVirtualLiveView();
        RoomPicAndVideoManager.getInstance().reset();
        AppConstants.enabledEB = false;
        // The monitor preference is cleared after the check above read it, so the next room starts
        // with it off.
        PrefsHelper.putValue(getContext(), "is_head_set_open", Boolean.valueOf(false));
        // The audio player is torn down only if an instance already exists, so none is created
        // here.
        if (GiftAudioPlayer.isInstanceCreated()) {
            GiftAudioPlayer player = GiftAudioPlayer.getInstance();
            player.stopPlayback();
            player.releasePlayer();
            player.clearInstance();
        }
        if (buyRoomDialog != null && buyRoomDialog.isShowing()) {
            buyRoomDialog.dismiss();
        }
        if (mShareHelper != null) {
            mShareHelper.release();
            mShareHelper = null;
        }
        if (mScrollMsgView != null) {
            mScrollMsgView.cancelAnimations();
        }

        if (enterContainer != null) {
            enterContainer.removeAllViews();
        }
        if (mEnterView != null) {
            mEnterView.release();
        }
        if (null != levelFourContainer) {
            levelFourContainer.release();
        }

        BackPackGuideManager.getInstance().reset();
    }

    @Override
    public void onEnterBackground() {
        if (levelOneContainer != null) {
            levelOneContainer.stopAnim();
        }
        if (levelTwoContainer != null) {
            levelTwoContainer.onHostBackground();
        }
        if (levelThreeContainer != null) {
            levelThreeContainer.stopAllAnimation();
        }
        if (levelFourContainer != null) {
            levelFourContainer.startOperationAnim();
        }
    }

    @Override
    public void onEnterForeground() {
        if (levelOneContainer != null) {
            levelOneContainer.resumeAnim();
        }
        if (levelTwoContainer != null) {
            levelTwoContainer.onHostForeground();
        }
        if (levelThreeContainer != null) {
            levelThreeContainer.resumeAllAnimation();
        }

        if (levelFourContainer != null) {
            levelFourContainer.stopOperationAnim();
        }
    }

    @Override
    public void onDestroyView() {
        isFinishing = false;
        super.onDestroyView();
        QuestionListPresenter.resetSelectedTab();
        if (levelThreeContainer != null) {
            levelThreeContainer.destroy();
        }
        unregisterManagerListener();
        PkEstablishPollingManager.getInstance().stopPolling();
        PkSettingsDialogFragment.pageCount = 0;
        GiftListFragment.checkedTabId = R.id.rb_normal_tab_title;
        PkMatchDialog.matchStatus = 0;
    }

    /**
     * 更新直播间简介
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ModifyLiveDescEvent event) {
        if (!TextUtils.isEmpty(event.desc)) {
            roomInfo.setIntroduce(event.desc);
        }
        AppLog.logLiveMessageDetail("tag", "ModifyLiveDescEvent");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(QuestionPaySuccessEvent event) {
        ((LiveRoomPresenter) getPresenter()).questionPaySuccess(event.questionId, event.price);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdateRoomBgEvent event) {
        ((LiveRoomPresenter) getPresenter()).updateBg();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(QueryNewRoomEvent event) {
        ((LiveRoomPresenter) getPresenter()).setShouldQueryNewRoom(true);
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (isAdded()) {
            int currentNum = editable.toString().length();
            if (currentNum == 0) {
                mInputCountText.setTextColor(getResources().getColor(R.color.gray_hint));
                mInputCountText.setOnClickListener(null);
            } else {
                mInputCountText.setTextColor(getResources().getColor(R.color.color_FF8383));
                mInputCountText.setOnClickListener(this);
            }
            String ed = editable.toString().trim();
            // Normal chat is cut to 300 characters of the trimmed text, so leading and trailing
            // spaces are dropped only when the cut happens.
            if (currentTabId == R.id.rb_normal_tab_title) {
                if (editable.toString().trim().length() > 300) {
                    ed = ed.substring(0, 300);
                    inputEditText.setText(ed);
                    inputEditText.setSelection(ed.length());
                }
            } else if (currentTabId == R.id.rb_global_broadcast_title) {
                // The broadcast limit comes from the config's btextNum. Example: limit 25 and 30
                // typed characters keeps the first 25, and the counter shows 25 of 25 rather than
                // 30.
                if (null != mBroadcastConfig) {
                    mMaxInputLength = mBroadcastConfig.getBtextNum();
                }
                if (currentNum > mMaxInputLength) {
                    ed = editable.toString().substring(0, mMaxInputLength);
                    inputEditText.setText(ed);
                    inputEditText.setSelection(ed.length());
                }
                titleView.setText(String.format(getString(R.string.broadcast_edit_maxnum),
                        currentNum > mMaxInputLength ? mMaxInputLength : currentNum, mMaxInputLength));

            } else if (currentTabId == R.id.rb_go_wall_title) {
                // The wall tab uses the config's wtextNum in the same way.
                if (null != mBroadcastConfig) {
                    mMaxInputLength = mBroadcastConfig.getWtextNum();
                }
                if (currentNum > mMaxInputLength) {
                    ed = editable.toString().substring(0, mMaxInputLength);
                    inputEditText.setText(ed);
                    inputEditText.setSelection(ed.length());
                }
                titleView.setText(String.format(getString(R.string.broadcast_edit_maxnum),
                        currentNum > mMaxInputLength ? mMaxInputLength : currentNum, mMaxInputLength));
            }
        }
    }


    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        if (currentTabId == R.id.rb_normal_tab_title) {
            mLastMsgText = inputEditText.getText().toString();
        } else if (currentTabId == R.id.rb_global_broadcast_title) {
            broadcastDraft = inputEditText.getText().toString();
        } else if (currentTabId == R.id.rb_go_wall_title) {
            wallDraft = inputEditText.getText().toString();
        }
        InputFilter[] filters;
        // currentTabId must change before setText below, because the filter and afterTextChanged
        // read it while the restored text is applied.
        currentTabId = i;
        if (i == R.id.rb_normal_tab_title) {
            titleView.setVisibility(View.GONE);
            inputEditText.setHint(getString(R.string.live_tv_send_msg_hint));
            inputEditText.setText(mLastMsgText);
            //edittext光标从第一个开始问题
            try {
                // Failures moving the cursor are only printed, so a tab switch never throws from
                // here.
                inputEditText.setSelection(mLastMsgText.length());
            } catch (Exception e) {
                e.printStackTrace();
            }
            filters = new InputFilter[]{new NewlineInputFilter()};
            inputEditText.setFilters(filters);
        } else if (i == R.id.rb_global_broadcast_title) {
            titleView.setVisibility(View.VISIBLE);
            if (null != mBroadcastConfig) {
                inputEditText.setHint(mBroadcastConfig.getBplaceHolder());
            }
            inputEditText.setText(broadcastDraft);
            //edittext光标从第一个开始问题
            inputEditText.setSelection(broadcastDraft.length());
            // The length filter uses mMaxInputLength as it stands at the switch; afterTextChanged
            // refreshes that value from the tab's config only on the next edit.
            filters = new InputFilter[]{new NewlineInputFilter(), new InputFilter.LengthFilter(mMaxInputLength)};
            inputEditText.setFilters(filters);
            HashMap<String, String> params = new HashMap<>();
            params.put("living_room", String.valueOf(roomInfo.getRoomId()));
            AnalyticsTracker.getInstance().newEvent("default", "click_guangbo").uxaPageId(((UxaPageProvider)
                    appContext).getUxaPageId())
                    .eventType("1").extra(params).report();
            EventTracker.onClickEvent(getContext(), "click_guangbao");
        } else if (i == R.id.rb_go_wall_title) {
            titleView.setVisibility(View.VISIBLE);
            if (null != mBroadcastConfig) {
                inputEditText.setHint(mBroadcastConfig.getWplaceHoder());
            }
            inputEditText.setText(wallDraft);
            //edittext光标从第一个开始问题
            inputEditText.setSelection(wallDraft.length());
            filters = new InputFilter[]{new NewlineInputFilter(), new InputFilter.LengthFilter(mMaxInputLength)};
            inputEditText.setFilters(filters);
            HashMap<String, String> params = new HashMap<>();
            params.put("living_room", String.valueOf(roomInfo.getRoomId()));
            AnalyticsTracker.getInstance().newEvent("default", "click_shangqiang").uxaPageId(((UxaPageProvider)
                    appContext).getUxaPageId())
                    .eventType("1").extra(params).report();
            EventTracker.onClickEvent(appContext, "click_shangqiang");
        }
    }

    @Override
    public void onShowUserCardClick(long uid, String source) {
        if (roomInfo != null) {
            ((LiveRoomPresenter) getPresenter()).showUserCardFragment(uid, roomInfo.getUid(), source);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (getActivity() != null) {
            ((LiveStreamingActivity) getActivity()).unRegisterFragmentTouchListener(this);
        }
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getActivity() != null) {
            ((LiveStreamingActivity) getActivity()).registerFragmentTouchListener(this);
        }
    }

    @Override
    public void setPkAccepted(boolean accepted) {
        if (levelThreeContainer != null) {
            levelThreeContainer.showMoreTips(accepted);
        }
    }

    @Override
    public void setCustomButtonsVisible(boolean visible) {
        if (levelThreeContainer == null) return;
        if (visible) {
            levelThreeContainer.setCusstomSelectPicVisible(true);
            levelThreeContainer.setCusstomMuteMicVisible(true);
        } else {
            levelThreeContainer.setCusstomSelectPicVisible(false);
            levelThreeContainer.setCusstomMuteMicVisible(false);
        }
    }

    @Override
    public DataUploadInfo getUploadInfo() {
        return mUploadInfo;
    }

    /**
     * 接收推流对象
     *
     * @param dataUploadInfo
     */
    @Override
    public void setUploadInfo(DataUploadInfo dataUploadInfo) {
        mUploadInfo = dataUploadInfo;
    }

    @Override
    public void showEnterChatRoomDialog() {
        AppLog.logLiveCommon(LOG_TAG, "showEnterChatRoomDialog");
        if (NetworkUtil.isNetworkConnected(AppManager.getInstance().getContext())) {
            dismissEnterDialog();
            CommonDialog dialog = new CommonDialog(appContext);
            confirmDialog = dialog;
            dialog.hideTitle().setContent(ResourceUtils.getString(R.string.enter_av_room_again))
                    .setConfirmText(ResourceUtils.getString(R.string.common_again))
                    .setCancelText(ResourceUtils.getString(R.string.common_exit))
                    .setConfirmClickListener(new CommonDialog.ConfirmClickListener() {
                        @Override
                        public void onConfirmClick(View v) {
                            enterRoom(roomInfo.getLiveStartTime(), true);
                        }
                    }).setCancelClickListener(new CommonDialog.OnCancelClickListener() {
                @Override
                public void onCancelClickListener(View v) {
                    ((LiveRoomPresenter) getPresenter()).closeLiveRoom();
                    closeRoom();
                }
            }).show();
        } else {
            showToast(R.string.publish_live_net_disconnect);
        }
    }


    @Override
    public void dismissEnterDialog() {
        if (null != confirmDialog && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
            confirmDialog = null;
        }
    }

    /**
     * 游客状态下跳转首页
     */
    protected void jumpHomeIfVisitor() {
        if (ServiceLocator.getInstance().getLoginService().isVisitor() && !AppManager.getInstance()
                .getConfig().allowVisitor()) {
            PageRouter.open(getContext(), SchemeUrls.getHomeSchemeUrl());
        }

    }

    @Override
    public void onFragmentTouch(MotionEvent ev) {
        if (levelThreeContainer != null) {
            levelThreeContainer.onFragmentTouchEvent(ev);
        }
    }

    @Override
    public void onScreenShot(String str) {
        showRoomWhenReady();
    }

    /**
     * 进入聊天室失败，提示重试或退出
     *
     * @param title
     */
    @Override
    public void showEnterRoomRetryDialog(final String title) {
        if (NetworkUtil.isNetworkConnected(AppManager.getInstance().getContext())) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    dismissEnterRoomDialog();
                    CommonDialog dialog = new CommonDialog(appContext);
                    confirmDialog = dialog;
                    dialog.hideTitle().setContent(title).setConfirmTextRes(R.string.common_again)
                            .setCancelTextRes(R.string.common_exit)
                            .setConfirmClickListener(new CommonDialog.ConfirmClickListener() {
                        @Override
                        public void onConfirmClick(View v) {
                            ((LiveRoomPresenter) getPresenter()).enterAvRoom(roomInfo.getRoomId(), isHost,
                                    roomInfo.getPushFlow());
                        }
                    }).setCancelClickListener(new CommonDialog.OnCancelClickListener() {
                        @Override
                        public void onCancelClickListener(View v) {
                            closeRoom();
                        }
                    }).show();
                }
            });
        } else {
            showToast(R.string.publish_live_net_disconnect);
        }
    }

    @Override
    public void dismissEnterRoomDialog() {
        dismissEnterDialog();
    }

    @Override
    public void showCreateLiveRoomDialog() {
        AppLog.logLiveCommon(LOG_TAG, "showCreateLiveRoomDialog");
        if (NetworkUtil.isNetworkConnected(AppManager.getInstance().getContext())) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        dismissCreateRoomDialog();
                        if (getContext() == null || !isAdded()) {
                            return;
                        }
                        CommonDialog dialog = new CommonDialog(appContext);
                        confirmDialog = dialog;
                        dialog.hideTitle().setContent(ResourceUtils.getString(R.string.enter_av_room_again))
                                .setConfirmText(ResourceUtils.getString(R.string.common_again))
                                .setCancelText(ResourceUtils.getString(R.string.common_exit))
                                .setConfirmClickListener(new CommonDialog.ConfirmClickListener() {
                                    @Override
                                    public void onConfirmClick(View v) {
                                        ((LiveRoomPresenter) getPresenter()).startLiveNow();
                                    }
                                }).setCancelClickListener(new CommonDialog.OnCancelClickListener() {
                            @Override
                            public void onCancelClickListener(View v) {
                                closeRoom();
                            }
                        }).show();
                    } catch (Throwable e) {
                        AppLog.logCrash("showCreateLiveRoomDialog", e);
                    }
                }
            });
        } else {
            showToast(R.string.publish_live_net_disconnect);
        }
    }

    @Override
    public void dismissCreateRoomDialog() {
        dismissEnterDialog();
    }

    private boolean roomShowLocked = false;
    private String pendingInputText = "";

    private ImageView landChatToggle;

    private boolean isVideoLandscape = false;

    @Override
    public void showRetryHungupDialog(final String message) {
        AppLog.logLiveCommon(LOG_TAG, "showRetryHungupDialog");
        if (DensityUtils.isNetworkConnected(AppManager.getInstance().getContext())) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    dismissAll();
                    confirmDialog = new CommonDialog(appContext);
                    confirmDialog.setNormalStyle()
                            .setContent(message)
                            .setConfirmText(ResourceUtils.getString(R.string.common_again))
                            .setCancelText(ResourceUtils.getString(R.string.common_exit))
                            .setOnConfirmClickListener(new CommonDialog.ConfirmClickListener() {
                                @Override
                                public void onConfirmClick(View view) {

                                    ((LiveRoomPresenter) getPresenter()).enterAvRoom(roomInfo.getRoomId(), isHost,roomInfo.getPushFlow());

                                }
                            })
                            .setOnCancelClickListener(new CommonDialog.OnCancelClickListener() {
                                @Override
                                public void onCancelClickListener(View view) {
                                        closeRoom();
                                }
                            })
                            .show();
                }
            });


        } else {
            showToast(R.string.publish_live_net_disconnect);
        }
    }

    @Override
    public void dismissAll() {
        dismissEnterDialog();
    }

    @Override
    public void showUnsupportedMusicDialog() {
        String message = ResourceUtils.getString(R.string.current_sdkversion_unsupport_music);
        new CommonDialog(getActivity())
                .setNormalStyle()
                .setContent(message)
                .hideCancel()
                .setConfirmText(ResourceUtils.getString(R.string.known)).show();
    }

    @Override
    public void showMessageDialog(int message) {
        String content = getString(message);
        new CommonDialog(getActivity())
                .setNormalStyle()
                .setContent(content)
                .hideCancel()
                .setConfirmText(ResourceUtils.getString(R.string.known)).show();
    }

    @Override
    public void showRemovedFromManagerDialog() {
        String message = ResourceUtils.getString(R.string.beremoved_manager_msg);
        new CommonDialog(getActivity())
                .setNormalStyle()
                .setContent(message)
                .hideCancel()
                .setConfirmText(ResourceUtils.getString(R.string.known)).show();
    }

    @Override
    public void showAddedManagerDialog() {
        String message = ResourceUtils.getString(R.string.user_beadded_manager_list);
        new CommonDialog(getActivity())
                .setNormalStyle()
                .setContent(message)
                .hideCancel()
                .setConfirmText(ResourceUtils.getString(R.string.known)).show();
    }




    @Override
    public void updateNetworkDelay(int quality, int delay) {
        int tmpDelay = isLiving ? delay : 0;
        levelThreeContainer.setNetworkDelayStatus(quality, tmpDelay);
    }

    @Override
    public void resetNetworkDelay() {
        // Quality -1 with delay 0 puts the network indicator back to its initial state.
        levelThreeContainer.setNetworkDelayStatus(-1, 0);
    }

    /**
     * Bottom menu for managing a user. isRemove switches the first item between removing and
     * adding a manager. The list item opens the manager list, and the blacklist item opens a
     * confirmation dialog and closes the menu. Tapping outside closes it too.
     */
    public void showManageMenu(final String nickname, final long uid, boolean isMicer, final boolean isRemove) {
        final ActionSheetDialog manageMenuDiaolg = new ActionSheetDialog(getActivity());

        setDialogBottomStyle(manageMenuDiaolg);
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_host_manage_menu, null);

        TextView removeUser = (TextView) contentView.findViewById(R.id.tv_remove_user_from_managerlist);
        if (isRemove) {
            removeUser.setText(R.string.host_manage_menu_remove_user);
        } else {
            removeUser.setText(R.string.host_manage_menu_add_manager);
        }
        removeUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isRemove) {
                    ((LiveRoomPresenter) getPresenter()).removeManagerFromList(uid, true);
                } else {
                    ((LiveRoomPresenter) getPresenter()).addManager(uid, nickname);
                }
                manageMenuDiaolg.dismiss();
            }
        });
        View addToBlackList = contentView.findViewById(R.id.tv_add_black);
        View managersListTv = contentView.findViewById(R.id.tv_managers_list);

        managersListTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((LiveRoomPresenter) getPresenter()).showRoomManagerList();
                manageMenuDiaolg.dismiss();
            }
        });

        addToBlackList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddBlacklistDialog(nickname, uid, manageMenuDiaolg, isRemove);
                manageMenuDiaolg.dismiss();
                EventTracker.onEvent(AppManager.getInstance().getContext(), "click_usercard_adminmenu_defriend");
            }
        });

        View cancelTv = contentView.findViewById(R.id.tv_cancel);
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                manageMenuDiaolg.dismiss();
            }
        });
        manageMenuDiaolg.addCustomView(contentView);
        manageMenuDiaolg.setCanceledOnTouchOutside(true);
        manageMenuDiaolg.show();
    }

    /**
     * Bottom sheet styling: menu animation, x at 0 and bottom gravity; applied only when the
     * dialog has a window.
     */
    private void setDialogBottomStyle(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.main_menu_animstyle);
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.x = 0;
            // BOTTOM gravity with no offset: the sheet sits against the bottom edge and its
            // animation runs from there (an offset of the screen's height puts it above the screen
            // where the window is not held to the display).
            wl.y = 0;
            wl.gravity = Gravity.BOTTOM;
            window.setAttributes(wl);
        }

    }


    @Override
    public void onRoomShowChanged(boolean isInRoom) {
        AppLog.logLiveCommon(LOG_TAG, "current room is Show? " + isInRoom);
        if (isInRoom) {

            if (levelTwoContainer != null && levelThreeContainer != null && levelFourContainer != null) {
                levelTwoContainer.stopPkVoice();
                levelTwoContainer.setVisibility(View.VISIBLE);

                levelThreeContainer.setNoneLayoutVisibility(true);
                levelFourContainer.setVisibility(View.VISIBLE);
                levelFourContainer.attachLikesAniViewRight();
            }
        } else {
            if (levelTwoContainer != null && levelThreeContainer != null && levelFourContainer != null) {
                levelTwoContainer.setVisibility(View.GONE);
                levelThreeContainer.setNoneLayoutVisibility(false);
                levelFourContainer.setVisibility(View.GONE);
                levelFourContainer.detachLikesAniView();
                levelThreeContainer.setClearBtnBackBg();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        orientation = newConfig.orientation;
        isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        switchOrientation(newConfig.orientation);
        levelFourContainer.onScreenModeChanged(newConfig.orientation);
        BackPackGuideManager.getInstance().setGuideStep(newConfig.orientation);
        boolean toLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        dismissLandscapeDialogs(toLandscape);
    }

    /**
     * 切到横屏时关闭两个面板弹窗
     */
    private void dismissLandscapeDialogs(boolean toLandscape) {
        if (!toLandscape) {
            return;
        }

        if (guideDialog != null) {
            guideDialog.dismissAllowingStateLoss();
        }

        if (floatingWindowManager != null) {
            floatingWindowManager.dismissAllowingStateLoss();
        }
    }

    @Override
    public void restoreOrientation() {
        if (!isVideoLandscape) {
            if (isBigGiftBlocked) {
                switchOrientation(Configuration.ORIENTATION_LANDSCAPE);
            } else {
                switchOrientation(Configuration.ORIENTATION_PORTRAIT);
            }
        }
    }

    /**
     * 按给定的屏幕方向重新布置房间界面
     */
    private void switchOrientation(int orientationType) {
        if (orientationType == Configuration.ORIENTATION_LANDSCAPE) {
            if (!isAdded()) {
                return;
            }
            ActivityUtils.enableFullScreen(getActivity());

            if (!roomShowLocked) {
                onRoomShowChanged(false);
            }
            setStatusBarPadding(false);
            levelFourContainer.attachLikesAniView(fullScreenGiftRoot);
            if(roomInfo.getFuncType() == 0){
                isVideoLandscape = true;
                // The video view is taken from its current parent before being added, since a View
                // can have only one parent. Viewers not on mic get the normal landscape container
                // size; the host or a user on mic has its surface recreated in the engine instead.
                if (videoContainer != null && levelTwoContainer.getVideoView() != null) {
                    levelTwoContainer.setLandscape(true);
                    View textureView = levelTwoContainer.getVideoView();

                    if (textureView.getParent() != null) {
                        ((ViewGroup) textureView.getParent()).removeView(textureView);
                    }
                    videoContainer.removeAllViews();
                    videoContainer.addView(textureView);
                    if (!isHost && !((LiveRoomPresenter) getPresenter()).isMySelfOnMic()) {
                        levelTwoContainer.setVideoContainerLandNormal();
                    } else {
                        RoomPicAndVideoManager.getInstance().release();
                        LiveSdkDelegate.getInstance().recreateSurfaceViewToEngin();
                    }
                    textureView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT));
                    videoContainer.setVisibility(View.VISIBLE);
                }
            }else {
                // The flag is set before the render view is fetched, so landscape full screen is
                // recorded even when no render view comes back.
                isBigGiftBlocked = true;
                LivePlayRenderView renderView = ((LiveRoomPresenter) getPresenter()).createRenderView();
                // A missing render view returns early, skipping enableOrientationListener and
                // updateVerticalScroll.
                if (renderView == null) {
                    return;
                }
                // Only viewers move the render view into the landscape container and point gift
                // and chat layouts at the full-screen root.
                if (!isHost) {
                    if (renderView == null) {
                        return;
                    }

                    addLandscapeTextureView(renderView);
                    levelThreeContainer.setFullScreenGiftRootView(fullScreenGiftRoot);
                    levelThreeContainer.setGiftLayout(giftLayout);
                }
                enableOrientationListener();
            }

            updateVerticalScroll(false);
        } else if (orientationType == Configuration.ORIENTATION_PORTRAIT) {
            if (!isAdded()) {
                return;
            }
            ActivityUtils.disableFullScreen(getActivity());
            setStatusBarPadding(true);
            levelFourContainer.attachLikesAniViewRight();
            levelThreeContainer.setFullScreenGiftRootView(getRlContainer());

            if (!roomShowLocked) {
                onRoomShowChanged(true);
            }
            if(roomInfo.getFuncType() == 0){
                // Function type 0 returns the video to portrait: the landscape container is
                // emptied, the short video moves back and level two leaves landscape. The host or
                // a user on mic gets the surface recreated, then the PK layout is refreshed.
                isVideoLandscape = false;
                videoContainer.setVisibility(View.GONE);
                videoContainer.removeAllViews();
                levelTwoContainer.moveShortVideoToPort();
                levelTwoContainer.setLandscape(false);
                if (isHost || ((LiveRoomPresenter) getPresenter()).isMySelfOnMic()) {
                    RoomPicAndVideoManager.getInstance().release();
                    LiveSdkDelegate.getInstance().recreateSurfaceViewToEngin();
                }
                if (levelTwoContainer != null) {
                    levelTwoContainer.onPkPatternChanged();
                }
            }else {
                // Leaving full screen hides the landscape root and puts the gift layout back
                // before the render view is fetched.
                isBigGiftBlocked = false;
                fullScreenGiftRoot.setVisibility(View.GONE);
                levelThreeContainer.setGiftLayout();
                LivePlayRenderView renderView = ((LiveRoomPresenter) getPresenter()).createRenderView();
                if (renderView == null) {
                    return;
                }
                if (!isHost) {
                    if (renderView == null) {
                        return;
                    }
                    // A viewer's render view is put back into level two only in small-texture mode
                    // (isReleased).
                    if (isReleased) {
                        addPortraitTextureView(renderView);
                    }
                }
                // Function type 7 rooms do not get the orientation listener back in portrait.
                if(roomInfo!=null && roomInfo.getFuncType() != 7){
                    enableOrientationListener();
                }


            }
            updateVerticalScroll(true);
        }
    }

    /**
     * Puts the render view into level two's video slot, taking it from its previous parent first,
     * and starts video playback there.
     */
    private void addPortraitTextureView(View renderView) {
        if (renderView == null) {
            return;
        }
        if (levelTwoContainer == null) {
            return;
        }
        if (renderView.getParent() != null) {
            ((ViewGroup) renderView.getParent()).removeView(renderView);
        }
        levelTwoContainer.setVideoView(renderView);
        levelTwoContainer.notifyVideoPlay();
    }

    /**
     * Centers the render view at its natural size in the landscape container and shows the
     * full-screen root; any missing view makes it return without changes.
     */
    private void addLandscapeTextureView(View renderView) {
        if (renderView == null) {
            return;
        }
        if (landVideoContainer == null) {
            return;
        }
        if (fullScreenGiftRoot == null) {
            return;
        }

        if (renderView.getParent() != null) {
            ((ViewGroup) renderView.getParent()).removeView(renderView);
        }

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        renderView.setLayoutParams(params);
        landVideoContainer.addView(renderView);

        fullScreenGiftRoot.setVisibility(View.VISIBLE);
    }


    @Override
    public void dismissRedPacketTips() {
        isOrientationLocked = true;
        disableOrientationListener();
        if (isAdded() && getActivity()!=null) {
            if (isBigGiftBlocked) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                startVolumeListening();
                if (levelFourContainer != null) {
                    levelFourContainer.refreshRedPacket();
                }
                resetChat();
            } else {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                stopVolumeListening();
                updateChatLayout();
            }
        }
    }

    /**
     * Orientation has changed, switch in order to change the chat column.
     */
    private void onOrientationTrigger(int orientation) {

        if (isBigGiftBlocked && orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            return;
        }
        if (!isBigGiftBlocked && orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            return;
        }

        if(((LiveRoomPresenter) getPresenter()).isInRecodScreen()){
            return;
        }

        if (findFragmentByTag("RedPacketShareFragment") != null) {
            return;
        }
        if (!isAdded() || getActivity() == null) {
            return;
        }

        cleanupBeforeOrientation();

        if (isBigGiftBlocked) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            startVolumeListening();
            resetChat();

        } else {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            stopVolumeListening();
            updateChatLayout();
        }
    }

    /**
     * Closes everything that would be laid out wrongly after rotating: tagged panels in the
     * activity manager, private message pages, the user card, level three's rank popup and fans
     * guide, the send area and the keyboard. The backpack guide's hint is allowed again.
     */
    private void cleanupBeforeOrientation() {
        dismissFragmentByTag("send_gift");
        dismissFragmentByTag("request_mic_list");
        dismissFragmentByTag("question_list");
        dismissFragmentByTag("bottom_bar");
        dismissFragmentByTag("multirate_select");

        ServiceLocator.getInstance().getChatService().dismissByTag(getActivity(),
                "personal_msg_list");
        ServiceLocator.getInstance().getChatService().dismissByTag(getActivity(),
                "personal_msg_chat_session");

        UserCardManager.getInstance().dismissDialog();
        levelThreeContainer.dismissRankPopupWindow();
        levelThreeContainer.hideFansGroupGuideView();

        if (BackPackGuideManager.getInstance().isShouldShowGuide()) {
            BackPackGuideManager.getInstance().setHintShown(false);
        }

        hideSendArea();

        clearPreviousRoom();
    }

    /**
     * 横屏时，不显示状态栏。竖屏时，显示状态栏
     */
    private void setStatusBarPadding(boolean isshowPadding) {
        if (getActivity() == null || !(getActivity() instanceof LiveStreamingActivity)) {
            return;
        }

        Window window = getActivity().getWindow();
        if (window == null) {
            return;
        }

        View rootContent = getActivity().getWindow().findViewById(android.R.id.content);
        if (rootContent == null) {
            return;
        }
        if (isshowPadding) {
            rootContent.setPadding(0, DensityUtils.getStatusBarHeight(getActivity()), 0, 0);
        } else {
            rootContent.setPadding(0, 0, 0, 0);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(KickOutEvent event) {
        closeRoom();
    }

    /**
     * 初始化横竖屏监听
     */
    private void initOrientationListener() {
        orientationListener = new OrientationEventListener(getContext()) {
            @Override
            public void onOrientationChanged(int rotation) {
                if (rotation > 350 || (rotation < 10 && rotation > 0)) {//手机头朝上
                    // While locked and upright, full screen stays put; otherwise the lock is
                    // released without rotating.
                    if (isOrientationLocked) {
                        if (isBigGiftBlocked) {
                            return;
                        } else {
                            isOrientationLocked = false;
                        }
                    } else {
                        onOrientationTrigger(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                } else if ((rotation > 260 && rotation < 280) || (rotation > 80 && rotation < 100)) { //手机横屏
                    // While locked and sideways, full screen releases the lock without rotating,
                    // while portrait stays put.
                    if (isOrientationLocked) {
                        if (isBigGiftBlocked) {
                            isOrientationLocked = false;
                        } else {
                            return;
                        }
                    } else {
                        onOrientationTrigger(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                }
            }
        };
    }

    /**
     * Builds a one-line chat preview. Content longer than 40 characters keeps its first 39 and
     * adds "..." (a 50-character message becomes 42). A level icon drawable replaces the
     * six-character placeholder "bitmap". The grey colour covers the placeholder, two spaces, the
     * name and the separator: for name "Ann" it spans indexes 0 to 12. A null name becomes empty.
     * On an exception whatever was built so far is returned.
     */
    private SpannableStringBuilder buildMessageSpan(LiveChatBean live) {
        String content = live.content;
        SpannableStringBuilder spannableStringBuilder = null;
        try {
            if (!TextUtils.isEmpty(content) && content.length() > 40) {
                content = content.substring(0, 40 - 1) + "...";
            }

            if (live.name == null) {
                live.name = "";
            }
            String sb = live.name + "：" + content;

            spannableStringBuilder = new SpannableStringBuilder("bitmap");
            int headResId = LevelResources.getInstance()
                    .getChatListHead(AppManager.getInstance().getContext(), live.uid);
            Context context = AppManager.getInstance().getContext();
            Drawable db = context.getResources().getDrawable(headResId);

            db.setBounds(DensityUtils.dip2px(context, 8.0f), 0, DensityUtils.dip2px(context, 23.0f),
                    DensityUtils.dip2px(context, 19.0f));
            spannableStringBuilder.setSpan(new DrawableSpan(db), 0, 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            SpannableString refString = new SpannableString(sb);
            spannableStringBuilder.append("  " + refString);

            StringBuilder sb2 = new StringBuilder();
            sb2.append("  ");
            SpannableString sp = new SpannableString(sb2.toString());
            spannableStringBuilder.append(sp);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#C7C7C7")), 0, 6 + live.name.length() + 3,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        return spannableStringBuilder;
    }

    /**
     * Puts the chat back into its portrait container.
     */
    private void resetChat() {
        levelThreeContainer.resetChatContainer();
    }

    /**
     * Moves the chat into the landscape container and applies the saved landscape chat visibility,
     * shown by default.
     */
    private void updateChatLayout() {

        levelThreeContainer.changeChat(mRootLayout);
        boolean isShowChatList = (boolean) PrefsHelper.getValue(getContext(), "PrefsIsShowLandChatList", true);
        setLandChatVisible(isShowChatList);
    }

    /**
     * Set whether the chat history list is visible.
     */
    private void setLandChatVisible(boolean isVisible) {
        if (isVisible) {
            landChatToggle.setImageResource(R.drawable.icon_landscape_danmaku_open);
            if (giftLayout != null) {
                giftLayout.setVisibility(View.VISIBLE);
            }
        } else {
            landChatToggle.setImageResource(R.drawable.icon_landscape_danmaku_closed);
            if (giftLayout != null) {
                giftLayout.setVisibility(View.INVISIBLE);
            }
        }
        levelThreeContainer.upadtaChatContainerVisable(isVisible);
        landChatToggle.setTag(isVisible);
        PrefsHelper.putValue(getContext(), "PrefsIsShowLandChatList", isVisible);

    }

    /**
     * 关闭横竖屏监听
     */
    private void disableOrientationListener() {
        if (orientationListener != null) {
            orientationListener.disable();
        }
    }

    /**
     * 打开横竖屏监听
     */
    private void enableOrientationListener() {
        if (orientationListener != null) {
            orientationListener.enable();
        }
    }

    @Override
    public void setVideoOrientation(boolean isVideo) {
        levelTwoContainer.setVerticalVideo(isVideo);
        if(isVideo) {
            if(isBigGiftBlocked){
                levelTwoContainer.setLandVideoContainerVerticalParams();
            }else{
                levelTwoContainer.setPortVideoContainerVerticalParams();
            }
        }else{
            if(!isBigGiftBlocked){
                levelTwoContainer.setVideoContainerNormalParams();
            }
        }
    }

    @Override
    public void setVideoPlaying(boolean playing) {
        if (levelTwoContainer != null) {
            levelTwoContainer.updateOpponentSpeaking(playing);
        }

    }


    @Override
    public void showPkDialog(DataLogin anchorInfo, long pkId, String mode) {
        if (isVideoLandscape) {
            return;
        }

        final InvitationDialog dialog = new InvitationDialog(getActivity());
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.bindInvitation(anchorInfo, pkId, mode);
        dialog.setListener(new InvitationDialog.AcceptCallback() {
            @Override
            public void onAccepted() {
                if (getPresenter() != null) {
                    isPkShowing = false;
                    dismissFragmentByTag("PkSettingsFragment");
                    ((LiveRoomPresenter) getPresenter()).rollPolling();
                }
            }
        });
    }

    @Override
    public void showVoiceConnectDialog(DataLogin anchorInfo, long pkId) {
        if (isVideoLandscape) {
            return;
        }
        dismissFragmentByTag("Android_WaitVoiceConnectFragment");

        final VoiceConnectInvitationDialog dialog = new VoiceConnectInvitationDialog(getActivity());
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.showInvitation(anchorInfo, pkId);
        dialog.setAcceptListener(new VoiceConnectInvitationDialog.InvitationAcceptListener() {
            @Override
            public void onAccept() {
                if (getPresenter() != null) {
                    isAnchorEnd = true;
                    dismissFragmentByTag("Android_VoiceConnectFragment");
                    ((LiveRoomPresenter) getPresenter()).rollPolling();
                }
            }
        });
    }

    @Override
    public void registerManagerListener() {
        PkEstablishPollingManager.getInstance().addListener(this);
    }


    @Override
    public void onVoiceStopped() {
        levelTwoContainer.sendCurrentMessage();
    }

    /**
     * Called from onDestroyView so the polling manager stops calling into this fragment.
     */
    private void unregisterManagerListener() {
        PkEstablishPollingManager.getInstance().removeListener(this);
    }


    @Override
    public void onEstablished() {
        isPkShowing = false;
        if (getPresenter() != null) {
            dismissFragmentByTag("PkSettingsFragment");
        }
    }

    private boolean isImageZoomable = false;
    private boolean isPanelOpened = false;
    //离开时弹出框
    private CommonDialog closeRoomDialog;
    private boolean isAnchorMicFlag;
    private long mLastRetryTime;//重试时间戳
    private boolean isMatching;

    @Override
    public void onTimeout(long roomId) {
        isPkShowing = false;
        if (levelTwoContainer != null) {
            levelTwoContainer.setLastPkRoomState(0);
        }
        //超时 ，显示答复内容
        DataPkSettings settings = JsonUtils.fromJson((String) PrefsHelper.getValue(appContext, "PrefsPkSettings", ""), DataPkSettings.class);
        if (settings != null && !isDestoryed() && !isAnchorEnd) {
            DataPkSettings.PatternEntity patternEntity = settings.getSelectedPattern();
            if (patternEntity != null) {
                String currentPattern = patternEntity.getValue();

                if("1".equals(currentPattern)){
                    ToastUtils.showToast(ResourceUtils.getString(R.string.pk_establish_no_reponse_1));
                }else{
                    ToastUtils.showToast(ResourceUtils.getString(R.string.pk_establish_no_reponse_2));
                }

            }
        }
        // Reset before the cancel request, so a later establish cycle starts from false unless
        // onPollingStarted sets it again.
        isAnchorEnd = false;
        ApiRequests.getInstance().cancelPkInvite(roomId, ANDROID_LOG_TAG, new ResponseCallback<ResponseNoData>() {

            @Override
            public void completed(ResponseNoData responseNoData) {
                handleResponse(responseNoData);
            }

            private void handleResponse(ResponseNoData responseNoData){
                if (getPresenter() != null) {
                    getPresenter().rollPolling();
                }
            }

            @Override
            public void failure(Throwable error) {
                if (getPresenter() != null) {
                    getPresenter().rollPolling();
                }
            }
        });

    }

    @Override
    public void onPollingStarted(boolean anchorEnd) {
        isPkShowing = true;
        isAnchorEnd = anchorEnd;
        if (levelTwoContainer != null) {
            levelTwoContainer.setLastPkRoomState(1);
        }
    }

    @Override
    public void onResult(long roomId, boolean isTimeOut) {
        isPkShowing = false;
        isAnchorEnd = false;
        if (levelTwoContainer != null) {
            levelTwoContainer.setLastPkRoomState(0);
        }

        if (isTimeOut) {
            ToastUtils.showToast(ResourceUtils.getString(R.string.invitation_be_refused));
        } else {
            //对方拒绝
            ToastUtils.showToast(ResourceUtils.getString(R.string.pk_establish_refuse));

        }
    }


    @Override
    public void showPkRoomMembers(List<String> list) {
        if (levelTwoContainer != null) {
            levelTwoContainer.updateOpponentSpeakers(list);
        }
    }

    @Override
    public void showRoomWhenReady() {
        if (roomInfo == null) {
            return;
        }
        clearPreviousRoom();
        hideSendArea();
        if (roomInfo.getFuncType() == 7) {
            if (virtualLiveView != null) {
                virtualLiveView.takePhoto(new VirtualLiveView.SnapCallback() {
                    @Override
                    public void onSuccess() {
                        showRoomDialog();
                    }

                    @Override
                    public void onFail() {
                        showRoomDialog();
                    }
                });
                return;
            }
        }

        if (roomInfo.getFuncType() == 0 && videoContainer.getVisibility() != View.VISIBLE) {
            showRoomDialog();
            return;
        }

        if (getPresenter().isVideoRoom()) {
            LivePlayRenderView livePlayRenderView = getPresenter().createRenderView();
            livePlayRenderView.setVideoShot2backgroundListener(new LivePlayRenderView.OnVideoShotBackgroundListener() {
                @Override
                public void onShotToBackground() {
                    showRoomDialog();
                }
            });
        } else {
            showRoomDialog();
        }
    }

    @Override
    public void setAnchorMicFlag(boolean isOnMic) {
        isAnchorMicFlag = isOnMic;
    }

    @Override
    public void ensureHeadsetReceiver() {
        if (headsetPlugReceiver == null) {
            registerHeadsetReceiver();
        }
    }

    @Override
    public boolean isVoiceConnectActive() {
        return levelTwoContainer != null && levelTwoContainer.shouldShowPkEntry() && mPkStatus == 4;
    }

    /**
     * Shows the share dialog. It is created once and cached, so the dismiss listener keeps the
     * needOpen value from the first creation. The orientation listener is turned off while the
     * dialog shows when auto-rotate is on and the screen is not locked, and turned back on at
     * dismissal. Example: the first share with rotation on turns it back on at dismissal; a later
     * share after rotation was switched off still does.
     */
    private void showRoomDialog() {
        if(getActivity() == null){
            return;
        }
        boolean needOpenInitialOrientationListener;
        if (DensityUtils.isScreenRotationOn(AppManager.getInstance().getContext()) && roomInfo != null && canRotateScreen()) {
            needOpenInitialOrientationListener = true;
        } else {
            needOpenInitialOrientationListener = false;
        }

        //弹窗显示期间关闭方向监听，关闭弹窗后恢复
        final boolean needOpen = needOpenInitialOrientationListener;
        if (dialog == null) {
            dialog = ServiceLocator.getInstance().getShareService().createShareDialog(getActivity(), roomInfo, getActivity().hashCode(), isLandscape(), new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (needOpen) {
                        enableOrientationListener();
                    }
                }
            });
        }

        if (dialog != null) {
            dialog.show();
        }

        if (needOpenInitialOrientationListener) {
            disableOrientationListener();
        }
    }

    /**
     * Opens the rate picker, replacing an earlier one. Choosing a rate shows a waiting dialog,
     * restarts playback and shows the new rate text when it is non-empty.
     */
    private void showMultiRateSelect() {
        FragmentManager manager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment prevFragment = manager.findFragmentByTag("multirate_select");
        if (prevFragment != null) {
            transaction.remove(prevFragment);
        }
        VideoRateDialog multiRateDialog = VideoRateDialog.newInstance(roomInfo.getMutiRatePlayUrlResp());
        multiRateDialog.setOnRateSelectListener(new VideoRateDialog.OnRateSelectListener() {
            @Override
            public void onRateSelected(String rateString) {

                showWaitingDialog();
                LiveSdkDelegate.getInstance().startPlayAgain();
                if (!TextUtils.isEmpty(rateString)) {
                    landMultiRateView.setText(rateString);
                }
            }
        });
        transaction.add(multiRateDialog, "multirate_select");
        transaction.commitAllowingStateLoss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HeadsetPlugEvent event) {
        if (event != null && isAdded()) {
            if (event.isPlugged() && !isHeadsetMonitorOpen) {
                getPresenter().openHeadSetMonitor();
                ToastUtils.showToast(ResourceUtils.getString(R.string.musical_sound_effect_is_open));
                isHeadsetMonitorOpen = true;
            } else if (!event.isPlugged()) {
                isHeadsetMonitorOpen = false;
                getPresenter().CloseHeadSetMonitor();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FollowEvent event) {

        if (roomInfo != null && roomInfo.getUid() == event.getUid()) {
            levelThreeContainer.initFollowBtnStatus(event.isFollowed()); //是否关注

            levelFourContainer.hideFollowGuideIfVisible(event.isFollowed());

            if (event.isFollowed()) {
                focusView.setVisibility(View.INVISIBLE);
            } else {
                focusView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onFollowStatusChanged(boolean isFollowing) {
        levelThreeContainer.initFollowBtnStatus(isFollowing);
        if (isFollowing) {
            levelTwoContainer.setReservationVisibility(View.GONE);
            focusView.setVisibility(View.INVISIBLE);
        } else {
            levelTwoContainer.setReservationVisibility(View.VISIBLE);
            focusView.setVisibility(View.VISIBLE);

            levelFourContainer.startFollowGuide();
        }
    }

    @Override
    public void onFollowSucceeded() {
        levelThreeContainer.onFollowSuccess();
        levelTwoContainer.hideReservation();

        levelFourContainer.hideFollowGuideIfVisible(true);

    }

    @Override
    public boolean isFollowing() {
        return levelThreeContainer.getBtnFollowStatus();
    }

    @Override
    public void setImageZoomable(boolean isImageZoomable) {
        this.isImageZoomable = isImageZoomable;
        if (!isHost) {
            levelOneContainer.setDisplayImgZoomable(isImageZoomable);
        }
    }


    @Override
    public void onCloseRoomClicked() {
        EventTracker.onEvent(getContext(), "click_liveroom_closeroom");
        if ((levelTwoContainer != null && levelTwoContainer.shouldShowPkEntry()) || PkMatchDialog.matchStatus == 1) {
            //连麦或者pk
            if(mPkStatus == 3){
                //pk
                ToastUtils.showToast(ResourceUtils.getString(R.string.hang_up_live_pk_first));
            }else if(mPkStatus == 4){
                //连麦
                ToastUtils.showToast(ResourceUtils.getString(R.string.hang_up_live_voice_connect_first));
            }
        } else {
            if (levelThreeContainer == null || !levelThreeContainer.handleBackPressed()) {
                getPresenter().onClickClose();
            }
        }

    }

    @Override
    public void refreshHostDb() {
        levelThreeContainer.updateHostDB(isLiving);
    }

    @Override
    public void onCloseRoomRequested() {
        //首先弹出示意框
        if (roomInfo != null && roomInfo.getStatus() == 4) {
            // The checkbox is offered only to users not following the host when level four asks
            // for it.
            hasPendingExit = levelThreeContainer != null && levelFourContainer != null && !isFollowing() && levelFourContainer.shouldShowFollowOption();
            if (closeRoomDialog == null) {
                View view = View.inflate(getContext(), R.layout.layout_close_room_follow, null);
                followCheckLayout = (LinearLayout) view.findViewById(R.id.ll_room_follow);
                agreeCheckBox = (CheckBox) view.findViewById(R.id.cb_room_follow);
                followDescribeView = (TextView) view.findViewById(R.id.tv_room_follow_describe);
                closeRoomDialog = new CommonDialog(getContext());
                closeRoomDialog.setTitleText(ResourceUtils.getString(R.string.close_live_room));
                closeRoomDialog.setCustomView(view);
                closeRoomDialog.setCancelText(ResourceUtils.getString(R.string.close_room));
                closeRoomDialog.setTitleVisibility(0);
                closeRoomDialog.setOnCancelClickListener(new CommonDialog.OnCancelClickListener() {
                    @Override
                    public void onCancelClickListener(View v) {
                        closeRoomDialog.dismiss();
                        getPresenter().closeLiveRoom();

                        if (getUI() != null) {
                            HashMap<String, String> extMap = new HashMap<>(2);
                            extMap.put("living_room", String.valueOf(getRoomInfo().getRoomId()));
                            extMap.put("user", String.valueOf(getRoomInfo().getUid()));
                            String sourcePageId = getContext() instanceof UxaPageProvider ? ((UxaPageProvider) getContext()).getSourcePageId() : "";
                            AnalyticsTracker.getInstance().newEvent("default", "click_live_room_quit")
                                    .setType("1")
                                    .setCurrentPage("live_room_living")
                                    .setExtras(extMap)
                                    .setSourcePage(sourcePageId)
                                    .send();
                            EventTracker.reportEvent(appContext, "click_live_room_quit");
                        }

                        //进入直播间并且离开超过2min，上传
                        liveEndTimeMillis = System.currentTimeMillis();
                        if (liveEndTimeMillis - liveStartTimeMillis > 2 * 60 * 1000) {
                            ServiceLocator.getInstance().getCommonService().reportWatchDuration("live", getRoomInfo().getRoomId(), getRoomInfo().getTitle(), (liveEndTimeMillis - liveStartTimeMillis) / 60000);
                        }
                        //退出之前关注主播
                        if (hasPendingExit && agreeCheckBox.isChecked() && roomInfo != null) {
                            getPresenter().onClickFollow(roomInfo.getUid(), false, RoomConstants.FOLLOW_FROM_CLOSE_POP);
                        }
                        closeRoom();
                        DisplayHelper.getInstance().dismissAll();
                    }
                });

                closeRoomDialog.setOnConfirmClickListener(new CommonDialog.ConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View v) {
                        closeRoomDialog.dismiss();
                        //点击最小化按钮
                        getPresenter().viewerClickCloseAction();

                        if (getUI() != null) {
                            HashMap<String, String> extMap = new HashMap<>();
                            extMap.put("living_room", String.valueOf(getRoomInfo().getRoomId()));
                            AnalyticsTracker.getInstance().newEvent("consume", "click_live_room_minimize")
                                    .setType("1")
                                    .setCurrentPage("live_room_living")
                                    .setExtras(extMap)
                                    .send();
                            EventTracker.reportEvent(appContext, "click_live_room_minimize");
                        }
                        //退出之前关注主播
                        if (hasPendingExit && agreeCheckBox.isChecked() && roomInfo != null) {
                            getPresenter().onClickFollow(roomInfo.getUid(), false, RoomConstants.FOLLOW_FROM_CLOSE_POP);
                        }
                        // Minimising finishes only the live activity part, not the whole room.
                        finishActivity(true);

                    }
                });
                closeRoomDialog.setConfirmText(ResourceUtils.getString(R.string.room_minimize));

            }
            // With the option shown the box starts checked, and tapping the description flips it;
            // the click listener is set again on every show.
            if (hasPendingExit) {
                followCheckLayout.setVisibility(View.VISIBLE);
                agreeCheckBox.setChecked(true);
                followDescribeView.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        agreeCheckBox.setChecked(!agreeCheckBox.isChecked());
                    }
                });


                if (getUI() != null) {
                    HashMap<String, String> extMap = new HashMap<>();
                    extMap.put("living_room", String.valueOf(getRoomInfo().getRoomId()));
                    AnalyticsTracker.getInstance().newEvent("default", "close_checkbox_show")
                            .setType("3")
                            .setCurrentPage("live_room_living")
                            .setSourcePage(getSourcePageId())
                            .setExtras(extMap)
                            .send();
                    EventTracker.reportEvent(getContext(), "close_checkbox_show");
                }
            } else {
                followCheckLayout.setVisibility(View.GONE);
                agreeCheckBox.setChecked(false);
            }
            closeRoomDialog.show();
        } else {
            getPresenter().viewerClickCloseAction();
            closeRoom();
        }
    }

    @Override
    public void setHostSpeakingOnMic(boolean onMic) {
        if (levelThreeContainer != null) {
            levelThreeContainer.setmHostIsSpeakingOnMic(onMic);
        }
    }

    @Override
    public boolean isPkAvailable() {
        return levelTwoContainer.isNormalMode();
    }

    @Override
    public void openUrl(String url, String title) {
        PrivilegeUtils.showLevelPrivilegeDialog(getContext(), url, title);
    }

    @Override
    public void resetDisplayImage() {
        levelOneContainer.resetDisplayImg();
    }

    @Override
    public void updateMicList(List<DataWriteMicInfo> lists) {
        levelTwoContainer.updateMicDiamonds(lists);
    }


    @Override
    public void showManagerLimitDialog(long targetUserId, long currentUserId) {
        if (commonDialog == null) {
            commonDialog = new CommonDialog(getContext());
        }
        commonDialog.hideTitle();
        commonDialog.setMessage(ResourceUtils.getString(R.string.normal_managers_limit_dialog_msg));
        commonDialog.setConfirmText(ResourceUtils.getString(R.string.normal_managers_limit_dialog_confirm_btn));
        commonDialog.setCancelText(ResourceUtils.getString(R.string.cancel));
        commonDialog.setOnConfirmClickListener(new CommonDialog.ConfirmClickListener() {
            @Override
            public void onConfirmClick(View view) {
                if (currentUserId > 0) {
                    getPresenter().sendCustomMessageC2C(currentUserId + "", LiveRoomMessageFactory.buildRoomInviteJson(targetUserId));
                    if (commonDialog != null) {
                        commonDialog.dismiss();
                    }
                }
            }
        });
        commonDialog.setOnCancelClickListener(new CommonDialog.OnCancelClickListener() {
            @Override
            public void onCancelClickListener(View v) {
                if (commonDialog != null) {
                    commonDialog.dismiss();
                }
            }
        });
        commonDialog.show();
    }

    @Override
    public void showVipManagerDialog() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mTipDialog == null) {
                    mTipDialog = new CommonDialog(getContext());
                }
                mTipDialog.hideTitle();
                mTipDialog.setMessage(ResourceUtils.getString(R.string.user_handle_vip_to_manager_dialog_msg));
                mTipDialog.setConfirmText(ResourceUtils.getString(R.string.confirm_buy_vip_dialog));
                mTipDialog.setCancelText(ResourceUtils.getString(R.string.cancel));
                mTipDialog.setOnConfirmClickListener(new CommonDialog.ConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View view) {
                        PageRouter.route(getContext(), SchemeUrls.getVipRechargeSchemeUrl());
                        if (mTipDialog != null) {
                            mTipDialog.dismiss();
                        }
                    }
                });
                mTipDialog.setOnCancelClickListener(new CommonDialog.OnCancelClickListener() {
                    @Override
                    public void onCancelClickListener(View v) {
                        if (mTipDialog != null) {
                            mTipDialog.dismiss();
                        }
                    }
                });
                mTipDialog.show();
            }
        });

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FansGroupJoinedEvent event) {
        AppLog.logLiveCommon(LOG_TAG, "onEventMainThread: 收到办理会员成功的event，开始查询用户是否是当前直播间的房管");
        //查询当前用户的身份是否发生改变
        getPresenter().checkIsRoomManager(getRoomInfo().getRoomId(), getRoomInfo().getUid(), ServiceLocator.getInstance().getAccountService().getCurrentUid());
    }

    @Override
    public void openSendRedPacket(long roomId) {
        if (isBigGiftBlocked) {
            dismissRedPacketTips();
        }
        SendRedPacketActivity.start(getActivity(), roomId, roomInfo.getUid());
    }

    @Override
    public void updateUnreadMsg(UnReadMsg msg, String source) {
        if (msg != null && levelThreeContainer != null) {
            levelThreeContainer.setPerMsgUnReadNum(msg.getPersonalMsgCount());
        }
    }

    @Override
    public void showUnreadDot() {
        if (levelThreeContainer != null) {
            levelThreeContainer.setPerMsgUnReadNum(1);
        }
    }

    @Override
    public void openUserCard(long userId, String cardType) {
        ServiceLocator.getInstance().getChatService().openUserCard(getActivity(), ANDROID_LOG_TAG, userId, cardType);
    }

    @Override
    public void refreshHostInfo() {
        levelThreeContainer.updateHostInfoView();
    }

    @Override
    public void setRankType(int funcType) {
        this.mDefaultFuncType = funcType;
    }

    @Override
    public void onGuardJoinClick() {
        if (getContext() != null) {
            ServiceLocator.getInstance().getExtraService().showGuardDialog(getContext(), getRoomInfo());
            AnalyticsTracker.getInstance().newEvent("consume", "click_guide_join_guard")
                    .setCurrentPage(getCurrentPageId())
                    .setType("1")
                    .send();
        }
    }
    private View restContainerView;
    private ImageView moreIconView;
    private ImageView closeIconView;
    private RelativeLayout contentLayout;
    private CommonDialog tipDialog;
    private boolean stateFlag = false;
    private boolean bigGiftBlocked = false;
    private ImageView roomIconView;
    private boolean isFirstShow = true;
    private boolean hasShownGuide = false;
    private int retryCount = 0;
    /**
     * Reports a noble icon tap with the user's rank. A noble user sends its noble id and name, a
     * VIP member id -1 and the member label, anyone else id -2 and the plain label. Nothing is
     * sent without a context or a logged-in user.
     */
    private void trackNobleIconClick() {
        DataLogin dataLogin = ServiceLocator
                .getInstance()
                .getAccountService()
                .getLoginUser();
        if (appContext == null || dataLogin == null) {
            return;
        }

        long anchorId = getRoomInfo() != null ?
                getRoomInfo().getUid() : 0;

        long nobleId = -2;
        String nobleName = getResources().getString(R.string.value_noble_normal);
        if (dataLogin.isNobleUser()) {
            DataNoble dataNoble = dataLogin.getUserNobleResp();
            if (dataNoble != null) {
                nobleId = dataNoble.getNobleId();
                nobleName = dataNoble.getName();
            }
        } else if (dataLogin.isKVipUser()) {
            nobleId = -1;
            nobleName = getResources().getString(R.string.value_noble_member);
        }

        long uid = dataLogin.getUid();

        Map<String, String> params = new HashMap<>(4);
        params.put("anchor_uid", String.valueOf(anchorId));
        params.put("uid", String.valueOf(uid));
        params.put("user_noble_id", String.valueOf(nobleId));
        params.put("user_noble_name", nobleName);
        EventTracker.onEvent(appContext, "click_noble_icon", params);
    }

    @Override
    public void showGuardJoinDialog() {
        if (getContext() != null) {
            getLiveRoomDialog().show(getChildFragmentManager(), 0, isLiving);

            //守护邀请图标点击上报
            AnalyticsTracker.getInstance().createEvent("consume", "click_guide_join_guard")
                    .setPageId(getCurrentPageId())
                    .setValue("1").report();

            EventTracker.onEvent(getContext(), "click_liveroom_shouhuranklist");
        }
    }

    @Override
    public void showViewerEnterDialog() {
        // Opens the audience panel on tab 2 and reports the noble icon tap.
        if (getContext() != null) {
            getLiveRoomDialog().show(getChildFragmentManager(), 2, isLiving);

            //观众点击贵族标识埋点
            trackNobleIconClick();
            EventTracker.onEvent(appContext, "click_viewer_enter");
        }
    }

    @Override
    public void showRankListDialog() {
        // Opens the audience panel on tab 1 and reports the contribution list tap immediately.
        if (getContext() != null) {
            getLiveRoomDialog().show(getChildFragmentManager(), 1, isLiving);

            //点击贡献榜图标上报
            EventTracker.onEventImmediately(getContext(), "click_liveroom_shouhuranklist");
        }
    }

    @Override
    public void updateGuardGroupNameAsync(final int styleId, final String guildName) {
        if(!TextUtils.isEmpty(guildName) && getActivity() != null){
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    levelThreeContainer.updateGuardGroupName(styleId, guildName);

                    DataLogin dataLogin = ServiceLocator.getInstance().getAccountService().getLoginUser();
                    if(dataLogin == null){
                        return;
                    }
                    dataLogin.setFansGroupName(guildName);
                    dataLogin.setStyleId(styleId);
                }
            });
        }
    }

    @Override
    public void updateGuardGroupName(boolean isFansGroup, String fansGroupName, int
            styleId, int guardLevel) {
        levelThreeContainer.updateGuardGroupName(styleId, fansGroupName);

        DataLogin dataLogin = ServiceLocator.getInstance().getAccountService().getLoginUser();
        if(dataLogin == null){
            return;
        }
        dataLogin.setFansGroupName(fansGroupName);
        dataLogin.setBuyFansGroup(isFansGroup);
        dataLogin.setStyleId(styleId);
        dataLogin.setGuardLevel(guardLevel);
    }

    /**
     * 选择的图片uri返回
     */
    public void handleImageUri(Uri uri) {
        if (mDefaultFuncType == 7) {
            try {
                File file = new File(new URI(uri.toString()));
                if (ImageUtil.isImage(file.getPath())) {
                    ArrayList<String> list = new ArrayList<>();
                    list.add(file.getPath());
                    sendPictures(list, true);
                }

            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getRoomMode() {
        return mDefaultFuncType;
    }

    @Override
    public void onPkClick(int mainRole) {
        onPkPatternChanged(mainRole);
        hideLevelFour();
        onPkEntryClick(mPkStatus);

    }

    @Override
    public void onFinishPk() {
        if(levelTwoContainer != null){
            levelTwoContainer.onPkEndClick();
        }
    }

    @Override
    public String getCurrentBgUrl() {
        return levelOneContainer.getCurrentBgUrl();
    }

    @Override
    public DataRoomPkResp getLastRoomPkInfo() {
        DataRoomPkResp roomPkResp = null;
        if(levelTwoContainer != null){
            roomPkResp = levelTwoContainer.getlastRoomPkInfo();
        }
        return roomPkResp;
    }

    @Override
    public void setFinishPkButtonVisibility(int groupId, boolean isVisiable) {
        /**
         * 设置结束pk button是否显示
         */
        levelThreeContainer.setBtnFinishPkVisibility(groupId, isVisiable);
    }

    @Override
    public void dismissBottomCtrlBar() {
        levelThreeContainer.setBottomCtrlBarFragmentDisMiss();
    }

    @Override
    public boolean isStateFlagSet() {
        return stateFlag;
    }

    @Override
    public int getModeStateIndex() {
        // 1 while a PK invitation is in progress, 0 otherwise.
        return isPkShowing ? 1 : 0;
    }

    @Override
    public boolean isAnchorEnded() {
        return isAnchorEnd;
    }

    @Override
    public int getModeIndex() {
        return mPkStatus;
    }

    @Override
    public void hideLivePreviewToLiveMode() {
        AppLog.debug(LOG_TAG, "hideLivePreviewView2LiveModeView");
        if(levelTwoContainer != null){
            levelTwoContainer.removePreviewView();
            levelTwoContainer.showLiveMode();
            levelOneContainer.reset();
        }
    }

    @Override
    public void setBgEffect(int type) {
        levelOneContainer.setBgEffect(type);
    }

    @Override
    public void onLiveEffectSelected(int index) {
        if(getContext() != null){
            PrefsHelper.put(getContext(), "last_select_live_effect_id", index);
        }
        if(levelOneContainer != null){
            levelOneContainer.applyEffect(index);
        }
        if (levelTwoContainer != null) {
            levelTwoContainer.onEffectChanged();
        }
    }

    @Override
    public void onMicMuteListUpdated(List<DataMicMuteInfo> infos) {
        if(levelTwoContainer != null){
            levelTwoContainer.updateMicMuteStatus(infos);
        }
    }

    @Override
    public void onWriteMicListUpdated(List<DataWriteMicInfo> list) {
        if(levelTwoContainer != null){
            levelTwoContainer.updateMicStatus(list);
        }
    }

    @Override
    public void updateBottomMicStatus(boolean self) {
        if(levelThreeContainer != null){
            levelThreeContainer.updateBottomMicStatus(self);
        }
    }

    @Override
    public void resetLevelOne() {
        levelOneContainer.reset();
    }

    @Override
    public void setDisplayImage(String url) {
        levelOneContainer.setDisplayImg(url);
    }

    @Override
    public void setBackgroundImage(String url) {
        if (roomInfo != null && roomInfo.getFuncType() == 7) {
            if (virtualLiveView != null) {
                virtualLiveView.setBgImage(url);
            }
        }
        levelOneContainer.setBgImg(url);
    }

    @Override
    public void clearPerformState() {
        levelOneContainer.clearDisplay();
        levelThreeContainer.clearPerformClick();
    }

    @Override
    public String getDisplayImageUrl() {
        return levelOneContainer.getDisplayImgUrl();
    }

    @Override
    public void showSoundMatchDialog() {
        CommonDialog dialog = new CommonDialog(getContext());
        dialog.setTitleText(R.string.sound_match_room_title)
                .setContentText(R.string.sound_match_room_msg)
                .setConfirmText(R.string.sound_match_room_confirm)
                .hideCancel().setButtonStyle(0);
        dialog.show();
    }

    @Override
    public void hideLevelFour() {
        if (levelFourContainer != null) {
            levelFourContainer.hideContent();
        }
    }

    @Override
    public void showLevelFour() {
        if (levelFourContainer != null) {
            levelFourContainer.showContent();
        }
    }

    @Override
    public void onClickFollow(long anchorUid, boolean isFollow) {
        ((LiveRoomPresenter) getPresenter()).onClickFollow(anchorUid, isFollow);
    }

    @Override
    public void showRedPacket(DataRedPacketInfo packetInfo) {
        levelFourContainer.receiveRedPacket(packetInfo);
    }

    @Override
    public void hideRedPacket(DataRedPacketInfo packetInfo) {
        levelFourContainer.removeRedPacket(packetInfo);
    }

    @Override
    public RelativeLayout getRlContainer() {
        return levelFourContainer.getRlContainer();
    }

    @Override
    public void updateRoomIndex(DataFeedIndex dataFeedIndex) {
        levelThreeContainer.updateRoomIndex(dataFeedIndex);
    }

    @Override
    public void onClickGiftCtrl() {
        LiveRoomPresenter presenter = (LiveRoomPresenter) getPresenter();
        presenter.onClickGiftCtrl(roomInfo == null ? 0 : roomInfo.getUid());
    }

    @Override
    public Presenter getRoomPresenter() {
        return getPresenter();
    }

    @Override
    public void onVisibilityChanged(boolean isShowing) {
        if (isLandscape) {
            toggleOrientation();
        }
        if (!isShowing) {
            LiveRoomManager.getInstance().reset();
        }
        videoContainer.setVisibility(View.GONE);
    }

    @Override
    public void setTagList(List<String> tagList) {
        if(levelTwoContainer != null){
            levelTwoContainer.setTags(tagList);
        }
    }

    @Override
    public void updateLevelTwoUser(boolean isV1) {
        levelTwoContainer.updateUser(ServiceLocator.getInstance().getAccountService().getUserInfo(), isV1);
    }

    @Override
    public void refreshLevelTwo() {
        levelTwoContainer.refresh();
    }

    @Override
    public DataUIContent getUIContent() {
        DataUIContent dataUIContent = new DataUIContent();
        int uiType = 0;
        String url = levelOneContainer.getDisplayImgUrl();
        if (!TextUtils.isEmpty(url)) {
            uiType |= 0x01;
            String image = url.substring(url.lastIndexOf("/") + 1);
            dataUIContent.setImage(new DataWriteImage(image));
        }
        List<DataMicBean> list = ((LiveRoomPresenter) getPresenter()).getCurrentOnMicBeans();
        if (list != null && list.size() > 0) {
            uiType |= 0x04;
            DataWriteMic dataMic = new DataWriteMic();

            dataMic.setMicList(toWriteMicInfoList(list));
            dataUIContent.setMic(dataMic);
        }
        DataQuestionBean dataQuestionBean = levelTwoContainer.getDisplayQuestion();
        if (dataQuestionBean != null) {
            uiType |= 0x02;
            dataUIContent.setQuestion(new DataWriteQuestion(dataQuestionBean));
        }
        int bgId = levelOneContainer.getCurrentEffectId();
        if (bgId >= 0) {
            uiType |= 0x08;
            dataUIContent.setEffect(new DataWriteBgEffect(bgId));
        }
        DataMusicEncounter encounter = ((LiveRoomPresenter) getPresenter()).getMusicEncounterData();

        // A visible music game replaces the mic list with its players unless its state is 901 or
        // 912, and sets 0x04 in either case with the game attached.
        if (musicEncounterView.isGameShowing() && encounter != null) {
            if (encounter.state != 901 && encounter.state != 912) {
                List<DataMicBean> meMicBeanList = new ArrayList<>();
                for (int i = 0; i < encounter.players.size(); i++) {
                    DataMusicEncounter.Player player = encounter.players.get(i);
                    DataMicBean micBean = new DataMicBean();
                    micBean.setNickname(player.nickName);
                    micBean.setId(player.uid);
                    meMicBeanList.add(micBean);
                }
                DataWriteMic meWriteMic = new DataWriteMic();
                meWriteMic.isMEGame = true;
                meWriteMic.setMicList(toWriteMicInfoList(meMicBeanList));
                dataUIContent.setMic(meWriteMic);
            }
            uiType |= 0x04;
            dataUIContent.setDataMusicEncounter(encounter);
        }

        DataWritePia orderBean = ((LiveRoomPresenter) getPresenter()).getCurrentPiaScript();
        long piaSessionId = ((LiveRoomPresenter) getPresenter()).getCurrentPiaSessionId();
        if (orderBean != null) {
            DataWritePia dataWriteOrder = new DataWritePia();
            dataWriteOrder.setId(orderBean.getId());
            dataWriteOrder.setTitle(orderBean.getTitle());
            dataWriteOrder.setScriptNo(orderBean.getScriptNo());
            dataWriteOrder.setContentUrl(orderBean.getContentUrl());
            dataWriteOrder.setPiaSessionId(piaSessionId);

            uiType |= 0x10;
            dataUIContent.setPia(dataWriteOrder);
        }

        dataUIContent.setUiType(uiType);
        return dataUIContent;
    }

    @Override
    public boolean isLevelTwoPlaying() {
        return levelTwoContainer.isVideoMode();
    }

    @Override
    public void onMicSwitchChanged(boolean isOn) {
        boolean isVerticalLand = DensityUtils.isLandscape(AppManager.getInstance().getContext());//判断当前是否为横屏
        if (isVideoRoom()) {
            if (isOn) {
                levelTwoContainer.setMicSwitch(true);
                if (isVerticalLand) {//横屏状态
                    enableOrientationListener();
                }
            } else {
                levelTwoContainer.setMicSwitch(false);
                if (isVerticalLand) {//横屏状态
                    disableOrientationListener();
                }
            }
        }
    }

    @Override
    public void recreateSurfaceView() {
        dismissRedPacketTips();
        LiveSdkDelegate.getInstance().recreateSurfaceViewToEngin();
    }

    @Override
    public boolean isBigGiftBlocked() {
        return bigGiftBlocked;
    }

    /**
     * Converts mic beans for writing and skips null entries.
     */
    private List<DataWriteMicInfo> toWriteMicInfoList(List<DataMicBean> src) {
        List<DataWriteMicInfo> dst = new ArrayList<>();
        for (DataMicBean bean : src) {
            if (bean == null) {
                continue;
            }
            DataWriteMicInfo info = new DataWriteMicInfo(bean);
            dst.add(info);
        }
        return dst;
    }

    @Override
    public void updateMusicEncounter(DataMusicEncounter encounter, boolean showResult) {
        musicEncounterView.updateMusicEncounter(encounter, showResult);
        if (encounter.state != 912 && encounter.state != 901) {
            if (isHost) {
                levelThreeContainer.updateHostButton(true);
            }
            setMusicEncounterHeight(DensityUtils.dip2px(getContext(), 341.0F));
        } else {
            setMusicEncounterHeight(DensityUtils.dip2px(getContext(), 0.0F));
            if (isHost) {
                levelThreeContainer.updateHostButton(false);
            }
        }
    }

    @Override
    public void addMusicEncounterTags(List<String> tags) {
        musicEncounterView.updateSpeakStatus(tags);
    }

    @Override
    public void showMusicEncounter(DataMusicEncounter encounter) {
        musicEncounterView.updatePlayers(encounter);
    }

    @Override
    public void onAnchorListUpdated(List<String> voiceList) {
        musicEncounterView.updateMicPlayers(voiceList);
    }

    @Override
    public LiveRoomLevelMusicEncounter getMusicEncounterView() {
        return musicEncounterView;
    }

    @Override
    public boolean isLevelTwoPanelShowing() {
        return levelTwoContainer.isMiniCardShown();
    }

    @Override
    public boolean isLevelTwoDialogShowing() {
        return levelTwoContainer.isDialogShowing();
    }

    @Override
    public void hideMusicEncounter() {
        if (musicEncounterView != null) {
            setMusicEncounterHeight(DensityUtils.dip2px(getContext(), 0.0F));
            musicEncounterView.resetStates();
        }
    }

    @Override
    public void addVirtualLiveView() {
        AppLog.logVirtualCharacter("addVirtualLiveView", "添加虚拟直播view");
        levelThreeContainer.setVirtualFaceTagVisible();
        if (virtualModel != null) {
            if (!mHasVirtualModel) {
                mHasVirtualModel = true;
                virtualLiveView = new VirtualLiveView(getContext());
                virtualLiveView.setup(this, isHost, roomInfo, levelThreeContainer.getFaceTagView(), new EngineStateCallback() {
                    @Override
                    public void onSurfaceTextureAvailable(final boolean isAvailable) {
                        // The callback is moved onto the view's message queue so the view work
                        // happens there.
                        virtualLiveView.post(new Runnable() {
                            @Override
                            public void run() {
                                AppLog.logVirtualCharacter("addVirtualLiveView", "onSurfaceTextureAvailable:" + isAvailable);
                                if (isAvailable) {
                                    if (levelOneContainer != null
                                            && levelOneContainer.getCurrentBgUrl() != null) {
                                        AppLog.logVirtualCharacter("setBgImage", levelOneContainer.getCurrentBgUrl());
                                        virtualLiveView.setBgImage(levelOneContainer.getCurrentBgUrl());
                                    }
                                    virtualLiveView.startEncoder();
                                } else {
                                    ToastUtils.showToast(ResourceUtils.getString(R.string.error_create_sence));
                                }
                            }
                        });
                    }

                    @Override
                    public void onSurfaceTextureDestroyed() {

                    }
                });
                mainViewsContainer.addView(virtualLiveView, 1);
                virtualLiveView.initVirtualModel(virtualModel, false);
            } else {
                if (virtualLiveView != null) {
                    virtualLiveView.restoreFaceView();
                }
            }
        } else {
            AppLog.logVirtualCharacter("addVirtualLiveView", "形象还在下载,延时去检查model有没有下载完成");
            if (handler != null) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        addVirtualLiveView();
                    }
                }, 1000);
            }
        }
    }

    @Override
    public void removeVirtualLiveView() {
        if (AudioEngineManager.getInstance().isRunning()) {
            levelOneContainer.restoreBg();
        }
        AudioEngineManager.getInstance().stop();
        AppLog.logVirtualCharacter("removeVirtualLiveView", "删除虚拟直播view");
        if (virtualLiveView != null) {
            virtualLiveView.release();
            mainViewsContainer.removeView(virtualLiveView);
            mHasVirtualModel = false;
            levelOneContainer.restoreBg();
        }
    }

    @Override
    public View getLocationView() {
        if (locationView == null) {
            locationView = contentLayout.findViewById(R.id.view_for_location);
        }
        return locationView;
    }

    @Override
    public View getRestContainerView() {
        restContainerView = contentLayout.findViewWithTag("LiveRestContainerView#ViewPager");
        return restContainerView;
    }

    @Override
    public void setVirtualModel(DataSingleVirtualModel virtualModel) {
        this.virtualModel = virtualModel;
        this.virtualModel.setDownloadStatus(2);
    }
    //下载模型提示框
    private CommonDialog downloadModelDialog;
    private static final int CUSTOM_MSG_TYPE = 2;

    private boolean isActivated = false;
    private boolean isSwitchOpen = true;



    // 视频直播中，开关状态变化时由主播同步给房间
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LiveSwitchEvent liveSwitchEvent) {
        if (isSwitchOpen == liveSwitchEvent.isOpen()) {
            return;
        }

        isSwitchOpen = liveSwitchEvent.isOpen();

        if (isHost && roomInfo != null
                && (roomInfo.getFuncType() == 7 || LiveSdkDelegate.isMobileVideoLive(roomInfo.getFuncType())) &&
                roomInfo.getStatus() == 4) {

            String content = LiveRoomMessageFactory.buildStatusJson(isSwitchOpen, roomInfo.getRoomId());

            getPresenter().sendCustomMessage(2, content, true);
        }
    }



    @Override
    public void showRestRoomBanner(DataRestRoomBannerInfo restRoomBannerInfo) {
        levelTwoContainer.showRestView(restRoomBannerInfo, roomInfo);
    }

    @Override
    public void switchRoom(DataLiveRoomInfo liveRoomInfo) {

        resetRoomViews();

        Bundle bundle = new Bundle();
        bundle.putSerializable("dataLiveRoomInfo", liveRoomInfo);
        bundle.putString("pushFlow", liveRoomInfo.getPushFlow());
        bundle.putBoolean("switchRoom", true);
        mData = bundle;

        LiveStreamingActivity activity = (LiveStreamingActivity) getActivity();
        if (activity == null || getPresenter() == null) {
            return;
        }

        activity.setNewDataLiveRoomInfo(liveRoomInfo);
        getPresenter().onUICreate(null);

    }

    @Override
    public void resetRoomViews() {
        if (isBigGiftBlocked) {
            dismissRedPacketTips();
            isBigGiftBlocked = false;
        }

        if (videoContainer != null) {
            videoContainer.setVisibility(View.GONE);
            videoContainer.removeAllViews();
        }

        if (fullScreenGiftRoot != null) {
            fullScreenGiftRoot.setVisibility(View.GONE);
        }

        if (levelThreeContainer != null) {

            levelThreeContainer.resetStatus();
        }

        if (levelTwoContainer != null) {
            levelTwoContainer.resetAll();
        }

        if (levelOneContainer != null) {
            levelOneContainer.reset();

        }

        if (musicEncounterView != null) {
            musicEncounterView.resetStates();
        }

        if (levelFourContainer != null) {
            levelFourContainer.reset();
        }

        if (isClearLayoutShown() && levelThreeContainer != null) {
            levelThreeContainer.showOrHideAllUi();
        }

        LiveStreamingActivity.shouldCountDown = true;

        AudioEngineManager.getInstance().reset();

        getPresenter().updateCurrentPiaScript(null);

        virtualModel = null;
    }



    @Override
    public void updateRestMoonVisibility() {
        if (roomInfo == null) {
            return;
        }

        boolean isRest = roomInfo.isInRestModeInLive();

        levelThreeContainer.setRestMoonVisibility(isRest ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showFourGWarningDialog(final DataLiveRoomInfo liveRoomInfo) {
        if (fourGWarningDialog != null && fourGWarningDialog.isShowing()) {
            fourGWarningDialog.dismiss();
        }
        fourGWarningDialog = new CommonDialog(getContext());
        fourGWarningDialog.setContentText(ResourceUtils.getString(R.string.dialog_4g_warning_content));
        fourGWarningDialog.setCancelText(ResourceUtils.getString(R.string.dialog_4g_warning_cancel));
        fourGWarningDialog.setConfirmText(ResourceUtils.getString(R.string.dialog_4g_warning_confirm));
        fourGWarningDialog.setStyleType(0);
        fourGWarningDialog.setOnCancelClickListener(new CommonDialog.OnCancelClickListener() {
            @Override
            public void onCancelClickListener(View view) {
                fourGWarningDialog.dismiss();
                getPresenter().closeLiveRoom();
                closeRoom();
            }
        });
        fourGWarningDialog.setOnConfirmClickListener(new CommonDialog.ConfirmClickListener() {
            @Override
            public void onConfirmClick(View view) {
                if (liveRoomInfo != null) {
                    // 切换到新的房间
                    getPresenter().setIsSwitchRoom(true);
                    switchRoom(liveRoomInfo);
                } else {
                    // 观众开启4G直播后确认
                    getPresenter().viewerReceiveHostStartLiveMsg();
                }
            }
        });
        fourGWarningDialog.show();
    }

    @Override
    public void showDownloadModelDialog (final DataSingleVirtualModel virtualModel) {
        if (downloadModelDialog != null && downloadModelDialog.isShowing()) {
            downloadModelDialog.dismiss();
        }
        if (getContext () == null) {
            return;
        }
        downloadModelDialog = new CommonDialog(getContext());
        downloadModelDialog.setContentText(ResourceUtils.getString(R.string.dialog_4g_download_model_warning_content));
        downloadModelDialog.setCancelText(ResourceUtils.getString(R.string.dialog_4g_download_model_warning_cancel));
        downloadModelDialog.setConfirmText(ResourceUtils.getString(R.string.dialog_4g_download_model_warning_confirm));
        downloadModelDialog.setStyleType(0);
        downloadModelDialog.setOnCancelClickListener(new CommonDialog.OnCancelClickListener() {
            @Override
            public void onCancelClickListener(View view) {
                downloadModelDialog.dismiss();
            }
        });
        downloadModelDialog.setOnConfirmClickListener(new CommonDialog.ConfirmClickListener() {
            @Override
            public void onConfirmClick(View view) {
                if (null != levelTwoContainer) {
                    levelTwoContainer.updateRestModel (virtualModel);
                }
            }
        });
        downloadModelDialog.show();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GiftRedPointEvent giftRedPointEvent) {
        setNewGiftRedPointVisible(giftRedPointEvent.isShow());
    }

    @Override
    public void setNewGiftRedPointVisible(boolean isVisible) {
        if (levelThreeContainer != null) {
            levelThreeContainer.showOrHideBtnNewGiftRedPoint(isVisible);
        }
    }

    @Override
    public void showBuyRoomDialog(final DataLiveRoomInfo liveRoomInfo) {
        if (liveRoomInfo == null) {
            return;
        }

        if (buyRoomDialog != null && buyRoomDialog.isShowing()) {
            buyRoomDialog.dismiss();
        }
        final HashMap<String, String> uniqueMap = new HashMap<>();
        buyRoomDialog = new CommonDialog(getContext());
        buyRoomDialog.setTitleText(ResourceUtils.getString(R.string.dialog_buy_room_title));
        buyRoomDialog.setContentText(String.format(ResourceUtils.getString(R.string.dialog_buy_room_content), liveRoomInfo.getTitle()));
        buyRoomDialog.setCancelText(ResourceUtils.getString(R.string.dialog_buy_room_cancel));
        buyRoomDialog.setConfirmText(ResourceUtils.getString(R.string.dialog_buy_room_goto_pay));
        buyRoomDialog.setStyleType(0);
        buyRoomDialog.setAutoDismiss(false);
        buyRoomDialog.setOnCancelClickListener(new CommonDialog.OnCancelClickListener() {
            @Override
            public void onCancelClickListener(View view) {
                // 点击退出打点
                EventTracker.onEvent(getContext(), "feelive_start_popup", "0");
                buyRoomDialog.dismiss();
                getPresenter().closeLiveRoom();
                closeRoom();
                AnalyticsTracker.getInstance().newEvent("default", "feelive_start_popup_quit").setCurrentPage("live_room").setEventType("1").report();
            }
        });
        buyRoomDialog.setOnCloseClickListener(new CommonDialog.OnCloseClickListener() {
            @Override
            public void onCloseClick(View view) {
                buyRoomDialog.dismiss();
                getPresenter().closeLiveRoom();
                closeRoom();
            }
        });
        buyRoomDialog.setOnConfirmClickListener(new CommonDialog.ConfirmClickListener() {
            @Override
            public void onConfirmClick(View view) {
                EventTracker.onEvent(getContext(), "feelive_start_popup", "1");
                AnalyticsTracker.getInstance().newEvent("pay_amount", "feelive_start_popup_goon").setCurrentPage("live_room").setEventType("1").report();
                RoomManager.enterLiveRoom(getContext(), getPageName(), liveRoomInfo.getRoomId(), 18007L);
            }
        });
        buyRoomDialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LiveImDisconnectEvent event) {
        getPresenter().isLiveIMDisconnect = true;
    }

    @Override
    public String getCurrentPageId() {
        String currentPageId = "live_room";
        if (roomInfo != null) {
            if (roomInfo.getStatus() == 4) {
                currentPageId = "live_room_living";
            } else if (roomInfo.getStatus() == 1) {
                currentPageId = "live_room_preview";
            }
        }
        return currentPageId;
    }

    /**
     * Applies a room the host created: both this fragment and the presenter's static copy point at
     * it, and the SDK gets it. When sharing is required first the presenter tries to share. Rest
     * banner and tags are queried, and a saved background effect is restored when one exists (-1
     * means none).
     */
    public void enterLiveRoom(DataLiveRoomInfo roomInfo, int roomShareType) {
        this.roomInfo = roomInfo;
        LiveRoomPresenter.dataLiveRoomInfo = roomInfo;

        LiveSdkDelegate.getInstance().setDataLiveRoomInfo(roomInfo, true);

        getPresenter().updateHostChooseShareType(roomShareType);


        if (getPresenter().isNeedShareBeforeEnterAvRoom()) {
            AppLog.logLiveCommon(LOG_TAG, "updateRestModeBanner创建预告选择了分享方式，主播尝试分享直播间");
            getPresenter().hostTryShareRoomAfterEnterChatRoom();
        }


        getPresenter().queryRestRoomBannerInfo();
        getPresenter().queryRoomTags2Bg();

        if (levelOneContainer != null) {

            int bgId = (int) PrefsHelper.get(getContext(), "last_select_live_effect_id", -1);
            if (bgId != -1) {
                levelOneContainer.setBgEffect(bgId);
            }
        }

    }


    @Override
    public boolean isNeedShareBeforeEnter() {
        return isPkOngoing;
    }

    /**
     * Starts a live from rest mode. Function type 7 first asks for the host's virtual model. If
     * sharing is needed, isPkOngoing holds the start until onShareResult; otherwise the start
     * begins now.
     */
    public void startRestModeLive(DataLiveRoomInfo roomInfo, int roomShareType) {
        this.roomInfo = roomInfo;
        LiveRoomPresenter.dataLiveRoomInfo = roomInfo;

        LiveSdkDelegate.getInstance().setDataLiveRoomInfo(roomInfo, true);

        if (roomInfo.getFuncType() == 7) {
            getPresenter().queryHostVirtualModel();
        }

        getPresenter().updateHostChooseShareType(roomShareType);


        if (getPresenter().isNeedShareBeforeEnterAvRoom()) {
            isPkOngoing = true;
            AppLog.logLiveCommon(LOG_TAG, "startRestModeLive选择了分享方式，主播尝试分享直播间");
            getPresenter().hostTryShareRoomAfterEnterChatRoom();
        } else {
            isPkOngoing = false;
            getPresenter().onHostClickStartLive();
        }
    }


    @Override
    public void onGiftControlClick() {
        getPresenter().onClickGiftCtrl(roomInfo == null ? 0 : roomInfo.getUid());
    }


    @Override
    public void trackEvent(String eventCode, String action) {

        HashMap<String, String> tracks = new HashMap<>();
        if (roomInfo != null) {
            tracks.put("living_room", String.valueOf(roomInfo.getId()));
            tracks.put("user", String.valueOf(roomInfo.getUid()));
        }
        AnalyticsTracker.getInstance().newEvent(eventCode, action)
                .setCurrentPage(getCurrentPageId())
                .setSourcePage(getSourcePageId())
                .setEventType("1")
                .setExtras(tracks)
                .commit();
    }


    @Override
    public void onPageChanged(String newPageId) {
        HashMap<String, String> tracks = new HashMap<>();
        if (roomInfo != null) {
            tracks.put("living_room", String.valueOf(roomInfo.getRoomId()));
            tracks.put("user", String.valueOf(roomInfo.getUid()));
        }
        AnalyticsTracker.getInstance().newEvent("relation", newPageId)
                .setSourcePage(getUI().getSourcePageId())
                .setCurrentPage(getUI().getCurrentPageId())
                .setExtras(tracks)
                .setEventType("1").commit();
    }

    @Override
    public void showGroup(DataGroup dataGroup) {
        if (levelFourContainer != null) {
            levelFourContainer.updateGroup(dataGroup);
        }
    }

    @Override
    public void refreshLevelFour() {
        if (levelFourContainer != null) {
            levelFourContainer.refresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UnreadRefreshEvent unreadRefreshEvent) {
        ChatRoomNavigator chatRoomNavigator = ServiceLocator.getInstance().getChatRoomNavigator();
        if (levelThreeContainer != null) {
            if (!chatRoomNavigator.isMessageListShowing(getActivity()) && !chatRoomNavigator.isConversationShowing(getActivity())) {
                // 聊天页面未显示时候，才刷新
                levelThreeContainer.setPerMsgUnReadNum(0);
            }
        }
        AppLog.logLiveCommon(LOG_TAG, "UnReadRedEvent");
    }

    public boolean isMySelfOnMic() {
        return getPresenter().isMySelfOnMic();
    }

    public void closeMic() {
        getPresenter().closeMic();
    }


    public void onViewerCloseAction() {
        getPresenter().viewerClickCloseAction();
    }


    public boolean isInRequest() {
        return LiveRoomPresenter.isInRequest();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GoWallEvent goWallEvent) {
        if (goWallEvent == null || goWallEvent.chatBean == null) {
            return;
        }
        LiveChatBean liveChatBean = goWallEvent.chatBean;
        try {
            liveChatBean.content = AppManager.getInstance().getContext().getString(R.string.send_go_wall_for_anchor, URLDecoder.decode(liveChatBean.content, "UTF-8"));
            getPresenter().cacheMsgChat(liveChatBean);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final BroadcastSwitchEvent broadcastSwitchEvent) {

        if (broadcastSwitchEvent == null) {
            return;
        }

        inputEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                showSendArea();
            }
        }, 100);

        inputEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (broadcastSwitchEvent.type == 5) {
                    mTabGroup.check(R.id.rb_global_broadcast_title);
                } else if (broadcastSwitchEvent.type == 6) {
                    mTabGroup.check(R.id.rb_go_wall_title);
                }
            }
        }, 250);
    }

    @Override
    public void setAcEnabled(boolean enabled) {
        this.acEnabled = enabled;
    }

    @Override
    public long getNextBubbleId() {
        if (bubbleList == null || bubbleList.size() == 0) {
            return 0L;
        }

        DataLiveBubble dataLiveBubble;
        if (bubbleIndex < bubbleList.size()) {
            dataLiveBubble = bubbleList.get(bubbleIndex);
            bubbleIndex++;
        } else {
            bubbleIndex = 0;
            dataLiveBubble = bubbleList.get(bubbleIndex);
            bubbleIndex++;
        }

        return dataLiveBubble.getBubbleId();
    }

    @Override
    public void playNextBubble() {
        if (levelFourContainer != null) {
            if (!isFollowing()) {
                levelFourContainer.startFollowGuideShort();
            }
        }
    }

    @Override
    public void setBubbleList(DataLiveBubbleList result) {
        bubbleList = result.getData();
    }

    @Override
    public void showPkMatch(DataPkPlayerUserInfo dataPkPlayerUserInfo) {
        if (getActivity() == null) {
            return;
        }

        PkMatchDialog fragment = (PkMatchDialog) getActivity().getSupportFragmentManager().findFragmentByTag("PkMatchFragment");
        if (fragment != null) {
            fragment.onMatchFound(dataPkPlayerUserInfo);
        } else {
            if (!isHost) {
                return;
            }

            dismissRoomDialogs();

            // 主播点击发起:
            Bundle bundle = new Bundle();
            bundle.putSerializable("key_pk_sponsor_info", dataPkPlayerUserInfo);
            bundle.putSerializable("key_pk_info", pkPlayerInfo);
            PkMatchDialog.matchStatus = 2;
            PkMatchDialog.showWithArguments(getActivity(), bundle);
        }
    }

    /**
     * Closes the room panels that can sit on top of the match dialog, each in its own transaction,
     * then hides the send area. Each tag is expected to belong to a DialogFragment.
     */
    private void dismissRoomDialogs() {
        String[] dialogTags = new String[]{"grab_music_list",
                "personal_msg_list",
                "request_mic_list",
                "question_list",
                "image_list_fragment"
        };

        for (String tag : dialogTags) {
            androidx.fragment.app.FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            androidx.fragment.app.FragmentTransaction ft = fragmentManager.beginTransaction();
            androidx.fragment.app.DialogFragment fragment = (androidx.fragment.app.DialogFragment) fragmentManager.findFragmentByTag(tag);

            if (fragment != null) {
                fragment.dismissAllowingStateLoss();
                ft.remove(fragment);
                ft.commitAllowingStateLoss();
            }
        }

        hideSendArea();
    }

    @Override
    public void hidePkMatch() {
        if (getActivity() == null) {
            return;
        }

        PkMatchDialog fragment = (PkMatchDialog) getActivity().getSupportFragmentManager().findFragmentByTag("PkMatchFragment");
        if (fragment != null) {
            fragment.onPkTimeout();
        } else {
            PkMatchDialog.matchStatus = 0;
        }
    }

    @Override
    public void showPkNotice(String content, int pkStatus) {
        if (levelThreeContainer != null) {
            levelThreeContainer.showPKNotice(content, pkStatus);
        }

    }

    @Override
    public void dismissPkMatch() {
        if (getActivity() == null) {
            return;
        }

        PkMatchDialog fragment = (PkMatchDialog) getActivity().getSupportFragmentManager().findFragmentByTag("PkMatchFragment");
        if (fragment != null) {
            fragment.dismissAllowingStateLoss();
            PkMatchDialog.matchStatus = 0;
        }
    }

    private boolean isAndroidSix;

    private boolean isChatHidden;

    private CommonDialog alertDialog;

    private EnterHelper enterHelper;

    @Override
    public void showForceEndWarn(DataForceEndWarn dataForceEndWarn) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        final ForceEndView forceEndView = new ForceEndView(getActivity());
        forceEndView.setTitle(ResourceUtils.getString(com.solrino.room.R.string.pk_force_end));
        forceEndView.setContent(ResourceUtils.getString(com.solrino.room.R.string.hang_up_before_time_des));
        forceEndView.setPower(String.valueOf(dataForceEndWarn.getLoseScore()));
        forceEndView.showWarn(dataForceEndWarn);
        forceEndView.setConfirmClickListener(new CommonDialog.ConfirmClickListener() {
            @Override
            public void onConfirmClick(View v) {
                getPresenter().forceEndPk(mLastRetryTime);
                forceEndView.dismiss();
                EventTracker.trackEvent(RoomFragment.this.getContext(), "click_confirmEnd_pk1");
            }
        });
        forceEndView.show();
    }

    @Override
    public void handlePkMatchInfo(DataGetPkMatchInfo dataGetPkMatchInfo) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        isMatching = dataGetPkMatchInfo.isMatching();
        if (isMatching) {
            getPresenter().getPkInfo();
        }
        AppLog.logLiveCommon(LOG_TAG, "mIsMatching:" + isMatching);
    }

    @Override
    public void showPkInfo(DataPlayerPkInfo dataPkPlayerInfo) {
        pkPlayerInfo = dataPkPlayerInfo;
        if (isMatching) {
            PkMatchDialog.matchStatus = 1;
            isMatching = false;
        }
        Bundle argument = new Bundle();
        argument.putSerializable("key_pk_info", dataPkPlayerInfo);
        PkMatchDialog.showWithArguments(getHostActivity(), argument);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BackpackBubbleEvent backpackBubbleEvent) {
        getPresenter().getBackpackBubble();
    }

    @Override
    public void setAnchorEnd(boolean anchorEnd) {
        this.isAnchorEnd = anchorEnd;
    }

    @Override
    public void showFansGroupNotice(DataFansGroupNotice notice) {
        if (levelThreeContainer != null) {
            levelThreeContainer.showJoinFansGroupGuide(notice);

            AnalyticsTracker.getInstance().newEvent("consume", "guide_join_guard_show")
                    .setPageName("live_room_living")
                    .setType("7").report();

            if (BackPackGuideManager.getInstance().isShouldShowGuide()) {
                BackPackGuideManager.getInstance().setHintShown(true);
            }
        }
    }

    @Override
    public View getJoinFansGuideView() {
        return levelThreeContainer.getJoinFansGuide();
    }

    @Override
    public void hideJoinFansGroupGuide() {
        if (levelThreeContainer != null) {
            levelThreeContainer.hideJoinGroupGuideView();
        }
        if (BackPackGuideManager.getInstance().isShouldShowGuide()) {
            BackPackGuideManager.getInstance().setHintShown(false);
        }
    }

    @Override
    public boolean isLandscape() {
        return orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    public void queryPkForecast(long pkId, boolean twoDimensionalPk) {
        getPresenter().queryPkForecastResult(pkId, twoDimensionalPk);
    }

    @Override
    public void openPkDetail(long uid, DataGetPkForecastInfo data, boolean twoDimensionalPk) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_pk_info", data);
        bundle.putLong("pk_detail_uid", uid);
        bundle.putBoolean("pk_detail_host", twoDimensionalPk);
        PkDetailDialogFragment.show(this, bundle);
    }

    @Override
    public void dismissPkDetailDialog() {
        try {
            FragmentManager manager = getChildFragmentManager();
            FragmentTransaction fragmentTransaction = manager.beginTransaction();
            Fragment fragment = manager.findFragmentByTag("PkDetailDialogFragment");
            if (fragment != null) {
                fragmentTransaction.remove(fragment);
                fragmentTransaction.commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setChatListHidden(boolean isHidden) {
        isChatHidden = isHidden;
        levelTwoContainer.setChatHidden(isHidden);
        levelThreeContainer.updateChatListVisible(!isHidden);
        levelFourContainer.setChatHidden(isHidden);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PkStatusEvent pkStatusEvent) {
        if (pkStatusEvent != null) {
            if (pkStatusEvent.isShow()) {
                levelTwoContainer.showPkCard();
            } else {
                levelTwoContainer.hidePkCard();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DismissYouthEvent event) {
        if (isHost) {
            getPresenter().hostEndLive(true);
        } else {
            getPresenter().closeLiveRoom();
        }
        closeRoom();
    }

    @Override
    public void triggerGiftClick(boolean show) {
        if (show) {
            if (levelThreeContainer != null) {
                this.levelThreeContainer.performGiftClick();
            }
        }
    }

    @Override
    public void updateMicList(DataWriteMic dataWriteMic, DataWritePia dataWritePia) {
        List<DataMicBean> dataMicBeans = new ArrayList<>();
        if (dataWriteMic != null) {
            List<DataWriteMicInfo> list = dataWriteMic.getMicList();
            if (list != null && list.size() > 0) {
                for (DataWriteMicInfo dataWriteMicInfo : list) {
                    DataMicBean dataMicBean = new DataMicBean(dataWriteMicInfo);
                    dataMicBeans.add(dataMicBean);
                }
            }
        }

        if (dataWritePia == null) {
            levelTwoContainer.notifyMicersChanged(dataMicBeans);
        } else {
            levelTwoContainer.notifyPiaStart(dataWritePia, dataMicBeans);
        }
    }

    @Override
    public void showScriptSearch() {
        getPresenter().showScriptSearchFragment();
    }

    @Override
    public void setMicMuted(boolean micMuted) {
        levelTwoContainer.setMicMuted(micMuted);
    }

    @Override
    public boolean isMicLocked() {
        return levelTwoContainer.isMicLocked();
    }

    @Override
    public boolean isPkCardShowing() {
        return levelTwoContainer.isPkActive();
    }

    @Override
    public boolean isChatHiddenState() {
        return isChatHidden;
    }

    @Override
    public void showBackPackGuide() {
        if (backPackGuideView == null) {
            this.backPackGuideView = new BackPackGuideView(getContext());
        }

        BackPackGuideManager.getInstance().showGuide(ANDROID_LOG_TAG, edgeLayout, backPackGuideView, levelThreeContainer.getGiftIconView(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backPackGuideView.updateScreenBounds();
                GiftListFragment.checkedTabId = com.solrino.room.R.id.rb_normal_tab_title;
                GiftListFragment.backpackTabIndex = 0;
                getPresenter().onClickGiftCtrl(getPresenter().getDataLiveRoomInfo() == null ? 0 : getPresenter().getDataLiveRoomInfo().getUid());
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BackPackGuideManager.getInstance().showSkipDialog(requireContext(), backPackGuideView);
            }
        });
    }

    @Override
    public void onMessageClick(int pageType) {
        handleFunctionClick(pageType);
    }

    @Override
    public void onUserClick(long uid, String pageName) {
        getPresenter().onClickMsgList(uid, pageName);
    }

    @Override
    public void onItemLongClick(View v, int position) {
        if (isInputDisabled()) {
            return;
        }

        // @
        ChatAdapter adapter = levelThreeContainer.getChatListAdapter();
        if (adapter != null && currentTabId == com.solrino.room.R.id.rb_normal_tab_title) {
            LiveChatBean dataChat = adapter.getMessage(position);
            if (dataChat != null && dataChat.uid != -1L) {
                int index = inputEditText.getSelectionStart();
                inputEditText.getText().insert(index, " @" + dataChat.name + " ");
                showSendArea();
            }
        }

        if (v != null) {
            View defineView = v.findViewById(com.solrino.room.R.id.msg_info);
            if (defineView != null) {
                defineView.setTag(true);
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GiftSendEvent giftSendEvent) {
        if (giftSendEvent != null) {
            DataGoods dataGoods = giftSendEvent.getGoods();
            if (dataGoods != null) {
                DataLiveRoomInfo roomInfo = getPresenter().getDataLiveRoomInfo();
                if (roomInfo != null) {
                    dataGoods.setGiftReceiverID(roomInfo.getUid());
                }
                getPresenter().onGiftClickSend(dataGoods, dataGoods.getCount(), dataGoods.getCount(), System.currentTimeMillis(), false, false, -1, false);
            }
        }
    }

    @Override
    public boolean isPkCardExpanded() {
        return levelTwoContainer != null && levelTwoContainer.isPkActive();
    }

    @Override
    public boolean isPkLayoutVisible() {
        return levelTwoContainer != null && levelTwoContainer.isPkActive();
    }

    @Override
    public void clearPkBackground() {
        if (levelTwoContainer == null || !isAdded() || isDetached()) {
            return;
        }

        levelTwoContainer.setBackgroundColor(getResources().getColor(com.solrino.room.R.color.transparent));
    }

    @Override
    public void showLiveRoomNotice(float scale, int direction, long scrollSpeed, long roomUid) {
        if (isDestoryed()) {
            AppLog.logLiveCommon(LOG_TAG, "showLiveRoomNoticeDialog: isDestoryed = true");
            return;
        }
        if (roomUid == 0) {
            AppLog.logLiveCommon(LOG_TAG, "showLiveRoomNoticeDialog: liveRoomUid = 0");
            return;
        }
        levelThreeContainer.setmIsLiveNoticeShown(true);
        levelThreeContainer.checkAndDismissPKNotice();
        FragmentManager manager = getChildFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment prev = manager.findFragmentByTag("LiveRoomNoticeDialogFragment");
        if (prev != null) {
            transaction.remove(prev);
        }
        LiveRoomNoticeDialogFragment liveRoomNoticeDialogFragment = LiveRoomNoticeDialogFragment.newInstance(scrollSpeed, roomUid, scale, direction, com.solrino.room.R.drawable.live_bg_room_notice_right);
        liveRoomNoticeDialogFragment.setDismissListener(new LiveRoomNoticeDialogFragment.DismissListener() {
            @Override
            public void onDismiss() {
                levelThreeContainer.setmIsLiveNoticeShown(false);
            }
        });
        transaction.add(liveRoomNoticeDialogFragment, "LiveRoomNoticeDialogFragment");
        transaction.commitAllowingStateLoss();

        // 直播现场页-单击直播间公告气泡-进入直播间公告页，埋点上报
        EventTracker.trackClick(appContext, "click_noticeBubble_enter");
    }

    /**
     * Returns the cached audience panel or builds one for the current room; its dismiss listener
     * clears the cache.
     */
    private AudiencePanelDialog getLiveRoomDialog() {
        if (guideDialog == null) {
            guideDialog = AudiencePanelDialog.newInstance(getRoomInfo(), 0);
            guideDialog.setOnUserCardClickListener(this);
            guideDialog.setDismissListener(new BottomSheetLiveDialog.DismissListener() {
                @Override
                public void onDismissed() {
                    guideDialog = null;
                }
            });
        }
        return guideDialog;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ActionPanelEvent event) {
        showActivityPanel(event.url);
    }

    @Override
    public void setStartLiveButtonShow(boolean open) {
        if (levelThreeContainer != null) {
            levelThreeContainer.setBtnStartLiveShow(open);
        }
    }

    @Override
    public void dismissPkNotice() {
        if (levelThreeContainer != null) {
            levelThreeContainer.dismissPKNotice();
        }
    }

    @Override
    public long getEnterRoomTime() {
        return enterRoomTime;
    }

    /**
     * Builds the panel for the given page only when none is cached; while one is open a new page
     * name is ignored until it is dismissed.
     */
    public void showActivityPanel(String pageName) {
        if (floatingWindowManager == null) {
            floatingWindowManager = ActivityPanelDialog.newInstance(pageName);
            floatingWindowManager.setDismissListener(new BottomSheetLiveDialog.DismissListener() {
                @Override
                public void onDismissed() {
                    floatingWindowManager = null;
                }
            });
        }
        floatingWindowManager.show(getChildFragmentManager());
    }

    /**
     * Loads the live icon into the cover image.
     */
    private void refreshCoverImage() {
        if (coverImageView == null) {
            return;
        }
        ImageLoader.getInstance().displayImage(coverImageView, LiveUtils.getLiveIconUrl());

    }

    /**
     * 直播间时长上报埋点
     */
    private void reportLivingDuration() {
        if (roomInfo != null && getActivity() instanceof LiveStreamingActivity) {
            boolean isSlideRoom = ((LiveStreamingActivity) getActivity()).isSlideRoom();
            if (!isSlideRoom) {
                System.out.println("测试直播间时长上报:" + roomInfo.getRoomId());
                long durTime = System.currentTimeMillis() - ((LiveStreamingActivity) getActivity()).getEnterRoomTime();
                HashMap<String, String> props = new HashMap<>(2);
                props.put("user", String.valueOf(roomInfo.getUid()));
                props.put("living_room", String.valueOf(roomInfo.getRoomId()));
                HashMap<String, String> props2 = new HashMap<>(2);
                props2.put("living_duration", String.valueOf(durTime));
                Analytics.trackWithExtra("consume", "live_living_duration", "1", props, props2, "live_room_living", getSourcePageId());
                ((LiveStreamingActivity) this.getActivity()).setEnterRoomTime(System.currentTimeMillis());
            }
        }
    }

    @Override
    public ContainerHolder getPkCardContainer() {
        return levelTwoContainer.getPKCardContainer();
    }

    @Override
    public void onPkStart(DataRoomPkResp data, Animator.AnimatorListener listener) {
        // Adds the PK image, shows the opponent's background with the listener, shows the finish
        // button for the pattern and clears the bottom bar and input.
        levelTwoContainer.addPkImageView();
        levelTwoContainer.showPkLayer(data.getOpponentBackPicUrl(), listener);

        setFinishPkButtonVisibility(data.getPattern(), true);
        dismissBottomCtrlBar();
        hideSendArea();
    }

    @Override
    public void bindPkView(View pkCardView) {
        // Hides level two's PK layer behind the given card.
        levelTwoContainer.hidePkLayer(pkCardView);
    }

    @Override
    public void setLastPkState(int lastPkState) {
        levelTwoContainer.setLastPkRoomState(lastPkState);
    }

    @Override
    public boolean isPkSingleMode() {
        // Mode 0 in level two counts as single PK.
        return levelTwoContainer.getCurrentMode() == 0;
    }

    /**
     * Builds the bubble view once with the given context.
     */
    public PkBubbleTipsView getPkBubbleTips(Context context) {
        if (mPkBubbleTips == null) {
            mPkBubbleTips = new PkBubbleTipsView(context);
        }
        return mPkBubbleTips;
    }

    @Override
    public void showPkBubbleTips(View anchor, String tips) {
        Context context = getContext();
        if (context != null) {
            // 字变色
            String mText = tips;
            SpannableString spannableString = DensityUtils.getSpannable(mText, "", "",
                    androidx.core.content.res.ResourcesCompat.getColor(context.getResources(), com.solrino.room.R.color.color_FF8383, null));
            getPkBubbleTips(context).show(levelTwoContainer, anchor, spannableString);
        }
    }

    @Override
    public void hidePkBubbleTips() {
        Context context = getContext();
        if (context != null) {
            getPkBubbleTips(context).hide();
        }
    }

    public boolean handleBackPressed() {
        // Level three decides whether back was consumed; false without it.
        return levelThreeContainer != null && levelThreeContainer.handleBackPressed();
    }

    @Override
    public void hidePkCard() {
        levelTwoContainer.hidePkCard();
    }

    @Override
    public void showPkCard() {
        levelTwoContainer.showPkCard();
    }

    @Override
    public void showGiftPanel2() {
        if (levelThreeContainer != null) {
            levelThreeContainer.showGiftPanel();
        }
    }

    @Override
    public void onTextureViewSized(View textureView, int width, int height) {
        isReleased = false;
        if (levelThreeContainer != null) {
            levelThreeContainer.configChatListMarginTop(false);
            levelThreeContainer.setChatListTopLocation();
        }
        if (levelOneContainer != null) {
            levelOneContainer.addTextureView(textureView, width, height);
        }
        if (orientationListener != null) {
            orientationListener.disable();
        }
    }

    @Override
    public void addSmallTextureView(View textureView) {
        isReleased = true;
        if (levelThreeContainer != null) {
            levelThreeContainer.configChatListMarginTop(true);
        }
        if (isLandscape()) {
            addLandscapeTextureView(textureView);
        } else {
            addPortraitTextureView(textureView);
        }
        AppLog.logIjkVideo("addTextureViewOfSmallSize isLandscape:" + isLandscape());
    }

    @Override
    public void onLiveEnd() {
        if (isLandscape()) {
            toggleOrientation();
        }
        LivePlayRoomManager.getInstance().setStatus(0);
        levelTwoContainer.onLiveEnd();
    }

    @Override
    public int getPageType() {
        // Page type 2 identifies this page to the base classes.
        return 2;
    }

    /**
     * Chat item clicks do nothing here; only long clicks act.
     */
    @Override
    public void onItemClick(View v, int position) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    protected boolean disWaitDialogOnBackPressed() {
        return true;
    }

    @Override
    public void onEditCountChanged(int count) {
    }

    @Override
    public void onRoomEmpty() {

    }

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    public void onChatMessageAdded(LiveChatBean liveChatBean) {

    }

    @Override
    public void onChatListRefresh() {

    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    public void onKeyboardVisible(boolean isVisible) {

    }

    @Override
    protected boolean isBindEventBus() {
        return true;
    }

    @Override
    public void onGiftPanelDismiss() {

    }
    private int uploadPictureType;

    private boolean isCountDownRunning;

    @Override
    public boolean canShowBigGiftMsg() {
        // The next banner waits until the enter container has finished the current one.
        return isAdded() && isEnterViewContainerEmpty();
    }

    @Override
    public void cancelRequest() {
        resetConnectMicButton();
        onMicStatusReset();
    }

    @Override
    public void closeShortVideo(boolean byUser) {
        if (levelTwoContainer != null) {
            levelTwoContainer.notifyShortVideoPlayEnd();
        }
        if (byUser) {
            getPresenter().toggleEngineShortVideo(false);
        }
    }

    @Override
    public void dismissGiftPanel() {
        Fragment fragment = findFragmentByTag("gift_list_fragment");
        if (fragment instanceof androidx.fragment.app.DialogFragment) {
            ((androidx.fragment.app.DialogFragment) fragment).dismissAllowingStateLoss();
        }
        isGiftPanelShown = false;
    }

    @Override
    public void dismissPopups() {
        dismissRedPacketTips();
        hidePkBubbleTips();
        if (levelThreeContainer != null) {
            levelThreeContainer.dismissRankPopupWindow();
        }
    }

    @Override
    public void exitFullScreen() {
        if (isLandscape) {
            toggleOrientation();
        }
    }

    @Override
    public void finishPage() {
        finishActivity(false);
    }

    @Override
    public long getCurrentTimestamp() {
        return System.currentTimeMillis();
    }

    @Override
    public String getEncounterTip() {
        String nickName = roomInfo == null || roomInfo.getUserInfo() == null ? "" : roomInfo.getUserInfo().getNickname();
        return String.format(ResourceUtils.getString(R.string.music_encounter_create_tip), nickName);
    }

    @Override
    public View getMsgBarrageView() {
        return enterContainer;
    }

    @Override
    public int getUploadContext() {
        return uploadPictureType;
    }

    @Override
    public void hideInteractView() {
        if (levelTwoContainer != null) {
            levelTwoContainer.closeQuestion(currentQuestion);
        }
    }

    @Override
    public void hideMediaPanel() {
        removeImageListFragment();
    }

    @Override
    public void hideScreenRecordView() {
        setControlsVisibility(View.GONE);
    }

    @Override
    public void hideWaitingViews() {
        if (levelTwoContainer != null) {
            levelTwoContainer.removePreviewView();
        }
    }

    @Override
    public boolean isChatTopCustomized() {
        return isMarked;
    }

    @Override
    public boolean isCountDownAnimating() {
        return isCountDownRunning;
    }

    @Override
    public boolean isDefaultChatLayout() {
        // The default chat layout is portrait with chat visible.
        return !isLandscape && !isChatHidden;
    }

    @Override
    public boolean isDrawerOpen() {
        return isPanelOpened;
    }

    @Override
    public boolean isGiftPanelShowing() {
        return isGiftPanelShown;
    }

    @Override
    public boolean isLiveStarted() {
        return isLiving;
    }

    @Override
    public boolean isMicConnected() {
        return isVoiceConnectActive();
    }

    @Override
    public boolean isPiaLive() {
        return roomInfo != null && roomInfo.getFuncType() == 9;
    }

    @Override
    public boolean isPiaMode() {
        return levelTwoContainer != null && levelTwoContainer.isPiaMode();
    }

    @Override
    public boolean isPkPreparing() {
        return isMatching;
    }

    @Override
    public boolean isPkUiRefreshPaused() {
        // PK UI refresh pauses while detached or not added.
        return isDetached() || !isAdded();
    }

    @Override
    public boolean isPraiseIntercepted() {
        // Praise is blocked while the upload flag behind isSendAreaShown is set or the gift panel
        // is open.
        return isSendAreaShown() || isGiftPanelShown;
    }

    @Override
    public boolean isQuestionMode() {
        return levelTwoContainer != null && levelTwoContainer.isQuestionMode();
    }

    @Override
    public boolean isQuestionRunning() {
        return currentQuestion != null;
    }

    @Override
    public boolean isRestartLive() {
        return isRestartLive;
    }

    @Override
    public boolean isUserCardShowing() {
        return findFragmentByTag("user_card") != null;
    }

    @Override
    public boolean isVideoRunning() {
        return levelTwoContainer != null && levelTwoContainer.isVideoMode();
    }

    @Override
    public void notifyCameraUpload(int index) {
        onPicUploadStart();
    }

    @Override
    public void notifyPiaScriptChanged(boolean isCancel) {
        if (levelTwoContainer == null) {
            return;
        }
        if (isCancel) {
            levelTwoContainer.notifyPiaEnd(getPresenter().getCurrentOnMicBeans());
        } else {
            levelTwoContainer.notifyPiaStart(getPresenter().getCurrentPiaScript(), getPresenter().getCurrentOnMicBeans());
        }
    }

    @Override
    public void onAllMicHangUp() {
        resetMicList();
        onMicStatusStopped();
    }

    @Override
    public void onAutoFollowAnchor(long anchorUid, boolean isFollow) {
        onClickFollow(anchorUid, !isFollow);
    }

    @Override
    public void onEmptyMicClick(boolean isHostClick) {
        if (isHostClick) {
            getPresenter().onClickMicHost(levelTwoContainer);
        } else {
            getPresenter().onClickMicViewers(levelTwoContainer);
        }
    }

    @Override
    public void onHostStartedLive() {
        isLiving = true;
        setStartLiveButtonShow(false);
    }

    @Override
    public void onLiveStartFinished() {
        hideLivePreviewToLiveMode();
    }

    @Override
    public void onLiveStarted() {
        isLiving = true;
        if (levelThreeContainer != null) {
            levelThreeContainer.toggleLiveStateUi(true);
        }
    }

    @Override
    public void onStartLiveFailed() {
        isLiving = false;
        setStartLiveButtonShow(true);
    }

    @Override
    public void onMEGameEnd() {
        hideMusicEncounter();
    }

    @Override
    public void onMusicEncounterError(DataMusicEncounter musicEncounter) {
        if (musicEncounterView != null) {
            musicEncounterView.resetStates();
        }
    }

    @Override
    public void onMemberDetailInfoSuccess(int memberType) {
        updateWatchNum(memberType);
    }

    @Override
    public void onMicRequestChanged() {
        // Rebuilds the open mic request list by detaching and reattaching it.
        refreshByTag("request_mic_list");
    }

    @Override
    public void onMicSwitchedOn() {
        setMicRequestEnabled(true);
    }

    @Override
    public void onOrderCreated() {
        setOrderLoading(true);
    }

    /**
     * Shows a loading dialog while an order is being created and closes it afterwards.
     */
    @Override
    public void setOrderLoading(boolean loading) {
        if (loading) {
            showWaitingDialog(R.string.common_loading);
        } else {
            dismissWaitingDialogIfShowing();
        }
    }

    @Override
    public void onPiaExpandChanged(boolean isExpand) {
        if (levelThreeContainer != null) {
            levelThreeContainer.updateChatListVisible(!isExpand);
        }
    }

    @Override
    public void onPicVideoSwitchChanged(boolean isOpened) {
        setPicVideoSwitcherOpened(isOpened);
    }

    @Override
    public void setPicVideoSwitcherOpened(boolean isOpened) {
        if (levelThreeContainer != null) {
            levelThreeContainer.setCusstomSelectPicVisible(isOpened);
        }
    }

    @Override
    public void onPkHangUp() {
        hidePkCard();
        clearPkBackground();
    }

    @Override
    public void onPkStateChanged(int pkType, boolean isStart) {
        isPkShowing = isStart;
        mPkStatus = isStart ? pkType : 0;
        setFinishPkButtonVisibility(pkType, isStart);
    }

    @Override
    public void onPkStateChanged() {
        refreshPkLayout();
    }

    @Override
    public void refreshPkLayout() {
        if (levelThreeContainer != null) {
            levelThreeContainer.setChatListTopLocation();
        }
    }

    @Override
    public void onPkViewFadeOut(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    @Override
    public void onPraiseAnimEnd() {
        if (levelFourContainer != null) {
            levelFourContainer.stopLikesAnimation();
        }
    }

    @Override
    public void showPraiseAnim() {
        if (levelFourContainer != null) {
            levelFourContainer.startLikesAnimation();
        }
    }

    @Override
    public void showLandPraiseAnim() {
        if (levelFourContainer != null) {
            levelFourContainer.startLikesAnimation();
        }
    }

    @Override
    public void onQuestionStateChanged() {
        refreshByTag("question_list");
    }

    @Override
    public void onLeftUserClick() {
        if (levelTwoContainer != null) {
            levelTwoContainer.onPkUserClick();
        }
    }

    @Override
    public void onRightUserClick() {
        if (levelTwoContainer != null) {
            levelTwoContainer.onPkUserClickViewer();
        }
    }

    @Override
    public void onServerNotice() {
        refreshHostInfo();
    }

    @Override
    public void onSystemMsgShowFinished() {
        showEmptySystemMsg();
    }

    @Override
    public void onUploadImagesComplete() {
        onPicUploaded();
    }

    @Override
    public void onUploadImagesError() {
        onPicUploaded();
        showUploadError();
    }

    @Override
    public void showUploadError() {
        ToastUtils.showToast(R.string.toast_pic_upload_faile);
    }

    @Override
    public void onViewerHangUp() {
        updateBottomMicStatus(false);
    }

    @Override
    public void onVirtualModelClick(DataSingleVirtualModel model) {
        if (model != null) {
            showDownloadModelDialog(model);
        }
    }

    @Override
    public void showVirtualModel(DataSingleVirtualModel model) {
        if (model == null) {
            return;
        }
        setVirtualModel(model);
        addVirtualLiveView();
    }

    @Override
    public void openPrivateChat(long uid, String nickName) {
        ServiceLocator.getInstance().getChatService().openChat(getActivity(), ANDROID_LOG_TAG, uid, nickName, false);
    }

    @Override
    public void prepareUpload() {
        hasUploadInfo = mUploadInfo != null;
    }

    @Override
    public void startImageUpload(boolean isPia, int msgIdentify) {
        uploadPictureType = msgIdentify;
        openImageSelector(!isPia);
    }

    @Override
    public void refreshAfterReconnect() {
        refreshHostInfo();
        refreshMicList();
    }

    @Override
    public void refreshBottomBar() {
        if (levelThreeContainer != null) {
            levelThreeContainer.updateHostButton(isMySelfOnMic());
        }
    }

    @Override
    public void refreshByTag(String tag) {
        Fragment fragment = findFragmentByTag(tag);
        if (fragment != null && fragment.isAdded()) {
            fragment.getParentFragmentManager().beginTransaction().detach(fragment).attach(fragment)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void refreshChatList() {
        if (levelThreeContainer != null && levelThreeContainer.getChatListAdapter() != null) {
            levelThreeContainer.getChatListAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void refreshChatList(List<LiveChatBean> messages) {
        addChatData(messages);
    }

    @Override
    public void refreshManagerState() {
        refreshHostInfo();
    }

    @Override
    public void refreshNetworkState() {
        resetNetworkDelay();
    }

    @Override
    public void refreshPicVideoList() {
        ImageAndVideoFragment fragment = getImageListFragment();
        if (fragment != null) {
            fragment.refreshUserPics();
        }
    }

    @Override
    public void refreshRequestMicList() {
        refreshByTag("request_mic_list");
    }

    @Override
    public void refreshRoomTags() {
        if (roomInfo != null && roomInfo.getTagList() != null) {
            List<String> tags = new ArrayList<>();
            for (DataTag tag : roomInfo.getTagList()) {
                tags.add(tag.getHonor());
            }
            setTagList(tags);
        }
    }

    @Override
    public void refreshRoomView() {
        refreshLevelTwo();
        refreshLevelFour();
    }

    @Override
    public void refreshVideoLayout() {
        recreateSurfaceView();
    }

    @Override
    public void registerOpponentGiftListener() {
        registerManagerListener();
    }

    @Override
    public void registerPKListener() {
        registerManagerListener();
    }

    @Override
    public void registerPkListener() {
        registerManagerListener();
    }

    @Override
    public void removeMicRequest(long uid) {
        onMicUserLeft(uid);
    }

    @Override
    public void removeRequestMic(long uid) {
        onMicUserLeft(uid);
    }

    @Override
    public void removeShortVideoFromUI() {
        setShortVideoViewerVisible(false);
    }

    @Override
    public void reportClickEvent(String category, String eventName) {
        AnalyticsTracker.getInstance().newEvent(category, eventName)
                .setPageName(getCurrentPageId()).report();
    }

    @Override
    public void reportWindowEvent(String eventName) {
        reportClickEvent("interact", eventName);
    }

    @Override
    public void resetConnectMicButton() {
        if (levelThreeContainer != null) {
            levelThreeContainer.updateBottomMicStatus(false);
        }
    }

    @Override
    public void resizeShortVideo(boolean isFullSize) {
        if (levelTwoContainer == null) {
            return;
        }
        if (isFullSize) {
            levelTwoContainer.setVideoContainerLandNormal();
        } else {
            levelTwoContainer.setVideoContainerNormalParams();
        }
    }

    @Override
    public void restoreViews() {
        restoreOrientation();
        setControlsVisibility(View.VISIBLE);
    }

    @Override
    public void setControlsVisibility(int visibility) {
        if (levelThreeContainer != null) {
            levelThreeContainer.setCustomBottomCtrlVisibility(visibility == View.VISIBLE);
        }
    }

    @Override
    public void resumeLiveTimer(long liveStartTime, boolean restart) {
        if (restart || liveTimerStartTime == 0) {
            liveTimerStartTime = liveStartTime;
        }
    }

    @Override
    public void sendBgImage(String url) {
        setBackgroundImage(url);
    }

    @Override
    public void setLevelTwoHeight(int height) {
        if (levelTwoContainer == null) {
            return;
        }
        ViewGroup.LayoutParams params = levelTwoContainer.getLayoutParams();
        if (params != null) {
            params.height = height;
            levelTwoContainer.setLayoutParams(params);
        }
    }

    @Override
    public void setMcHostEnabled(boolean enabled) {
        setAcEnabled(enabled);
    }

    @Override
    public void setMicBarEnabled(boolean enabled) {
        if (levelThreeContainer != null) {
            levelThreeContainer.setCusstomMuteMicVisible(enabled);
        }
    }

    @Override
    public void setMicChangeEnabled(boolean enabled) {
        setVoiceConnectEnabled(enabled);
    }

    @Override
    public void setMicRequestEnabled(boolean enabled) {
        if (levelThreeContainer != null) {
            levelThreeContainer.updateHostButton(enabled);
        }
    }

    @Override
    public void setRequestMicEnabled(boolean enabled) {
        setMicRequestEnabled(enabled);
    }

    @Override
    public void setRequestMicState(boolean inRequest) {
        updateBottomMicStatus(inRequest);
    }

    @Override
    public void setTalkingState(boolean talking) {
        setHostSpeakingOnMic(talking);
    }

    @Override
    public void setSelfOnMic(boolean onMic) {
        setAnchorMicFlag(onMic);
        updateBottomMicStatus(onMic);
    }

    @Override
    public void setPreviewMode(boolean preview) {
        if (levelTwoContainer == null) {
            return;
        }
        if (preview) {
            levelTwoContainer.showPreview(roomInfo, false);
        } else {
            levelTwoContainer.removePreviewView();
        }
    }

    @Override
    public void showPreviewLayout(boolean show) {
        setPreviewMode(show);
    }

    @Override
    public void updatePreviewState(boolean preview) {
        setPreviewMode(preview);
    }

    @Override
    public void setRestMode(boolean isRest) {
        if (levelThreeContainer != null) {
            levelThreeContainer.setRestMoonVisibility(isRest ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setUnReadMicNum(int num) {
        if (levelThreeContainer != null) {
            levelThreeContainer.setUnReadMicNum(num);
        }
    }

    @Override
    public void setUnanswerQuestionNum(int num) {
        if (levelThreeContainer != null) {
            levelThreeContainer.setUnanswerQuestionNum(num);
        }
    }

    @Override
    public void setVoiceBackwardsOpen(boolean open) {
        isHeadsetMonitorOpen = open;
    }

    @Override
    public void updateHeadSetMonitor(boolean open) {
        isHeadsetMonitorOpen = open;
    }

    @Override
    public void setVoiceConnectState(boolean open) {
        isVoiceConnectEnabled = open;
    }

    @Override
    public boolean shouldHideFollowGuide() {
        return isHost || isFollowing();
    }

    @Override
    public boolean shouldPlayPkAnim() {
        return isAdded() && !isLandscape;
    }

    @Override
    public boolean shouldStartLiveDirectly() {
        return !isNeedShareBeforeEnter();
    }

    @Override
    public void showAdminDefriend(String nickName, long roomUid, ActionSheetDialog sheetDialog, boolean isFollowed) {
        showAddBlacklistDialog(nickName, roomUid, sheetDialog, isFollowed);
    }

    @Override
    public void showAnswerQuestion(DataQuestionBean question) {
        setQuestion(question);
        showQuestion(question);
    }

    @Override
    public void showAvRoomTip() {
        ToastUtils.showToast(R.string.enter_av_room_success);
    }

    @Override
    public void showBackpackBubble(DataLiveBubble bubble) {
        if (bubble == null) {
            return;
        }
        if (bubbleList == null) {
            bubbleList = new ArrayList<>();
        }
        bubbleList.add(bubble);
        playNextBubble();
    }

    @Override
    public void showBroadcastOrWallConfig(DataBroadcastOrWall config) {
        updateWallConfig(config);
    }

    @Override
    public void showChosenEffect(int effectId) {
        setBgEffect(effectId);
    }

    @Override
    public void showCountDown() {
        startCountDownAnimation();
    }

    @Override
    public void startCountDownAnimation() {
        if (levelTwoContainer != null && roomInfo != null) {
            isCountDownRunning = true;
            levelTwoContainer.showCountDown(roomInfo, false);
        }
    }

    @Override
    public void showFragmentByTag(String tag) {
        // Only "image_list_fragment" can be opened by tag; other tags are ignored.
        if ("image_list_fragment".equals(tag)) {
            showImageListFragment();
        }
    }

    @Override
    public void showGraffitiCover(String url) {
        setDisplayImage(url);
    }

    @Override
    public void showLandFullScreen() {
        if (!isLandscape) {
            toggleOrientation();
        }
    }

    @Override
    public void showVerticalFullScreen() {
        if (levelTwoContainer != null) {
            levelTwoContainer.setVerticalVideo(true);
        }
    }

    @Override
    public void showLiveChatMsg(LiveChatBean liveChatBean) {
        List<LiveChatBean> list = new ArrayList<>();
        list.add(liveChatBean);
        addChatData(list);
    }

    @Override
    public void showLiveViews() {
        hideLivePreviewToLiveMode();
        showLevelFour();
    }

    @Override
    public void showMicPanel(boolean isHostPanel) {
        setMuteFlag(false);
    }

    @Override
    public void showOnMicUserList(boolean show) {
        if (show) {
            refreshMicList();
        } else {
            dismissFragmentByTag("request_mic_list");
        }
    }

    @Override
    public void showOperationTip(String tag, String tip) {
        if (!TextUtils.isEmpty(tip)) {
            ToastUtils.showToast(tip);
        }
    }

    @Override
    public void showOperationalDialog(String tag, String message) {
        if (getActivity() == null || TextUtils.isEmpty(message)) {
            return;
        }
        new CommonDialog(getActivity())
                .setNormalStyle()
                .setContent(message)
                .hideCancel()
                .setConfirmText(ResourceUtils.getString(R.string.known)).show();
    }

    @Override
    public void showPicOrVideo(String url) {
        setDisplayImage(url);
    }

    @Override
    public void showPkLevel(long uid, boolean isAnchor) {
        // PK user levels open the user card with a source naming anchor or opponent.
        onShowUserCardClick(uid, isAnchor ? "pk_anchor" : "pk_opponent");
    }

    @Override
    public void showPkResult() {
        showPkCard();
    }

    @Override
    public void showSyncWeibo(boolean show) {
        if (levelThreeContainer != null) {
            levelThreeContainer.setSynWeiBoVisibility(show);
        }
    }

    @Override
    public void showVideoLayout(int visibility) {
        if (videoContainer != null) {
            videoContainer.setVisibility(visibility);
        }
    }

    @Override
    public void startLive() {
        isCountDownRunning = false;
        getPresenter().onHostClickStartLive();
    }

    @Override
    public void toggleSelfMic() {
        onMuteMicFromMenu();
    }

    @Override
    public void toggleShortVideo(boolean show) {
        setShortVideoViewerVisible(show);
    }

    @Override
    public void toggleShortVideoSurface(boolean show) {
        showVideoLayout(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void updateMicSpeakingStatus(List<String> speakers) {
        if (levelTwoContainer != null) {
            levelTwoContainer.updateSpeakStatus(speakers);
        }
    }

    @Override
    public void updateSpeakingStatus(List<String> speakers) {
        updateMicSpeakingStatus(speakers);
    }

    @Override
    public void updateOpponentSpeakingStatus(List<String> speakers) {
        if (levelTwoContainer != null) {
            levelTwoContainer.updateOpponentSpeakers(speakers);
        }
    }

    @Override
    public void updateMicState(boolean onMic) {
        updateBottomMicStatus(onMic);
    }

    @Override
    public void updateMuteMode(boolean muted) {
        setMuteFlag(muted);
    }

    @Override
    public void updatePkAndVoiceConnectInfo(DataRoomPkResp info) {
        if (levelTwoContainer != null) {
            levelTwoContainer.updatePkRoomInfo(info);
        }
    }

    @Override
    public void updatePkMode(int mode) {
        if (levelTwoContainer != null) {
            levelTwoContainer.setPkType(mode);
        }
    }

    @Override
    public void updatePkPattern(int pattern, boolean refresh) {
        pkPattern = pattern;
        if (refresh && levelTwoContainer != null) {
            levelTwoContainer.onPkPatternChanged();
        }
    }

    @Override
    public void updateSlot(int slot, boolean refresh) {
        if (levelTwoContainer != null) {
            levelTwoContainer.setLastPkRoomState(slot);
        }
    }

    @Override
    public void updateRoomViews() {
        refreshHostInfo();
        refreshLevelTwo();
    }

    private boolean needShare;

    private long liveTimerStartTime;

    private boolean isRestartLive;

    @Override
    public void onCommonMsgClick(DataCommonMsgBean commonMsg) {
        onEnterClick(commonMsg);
    }

    @Override
    public void onCommonMsgAnimationEnd() {
        onEnterEnd();
    }

    @Override
    public void initRoomViews() {
        initData();
    }

    @Override
    public void startVideoUpload() {
        onUploadVideoClick();
    }

    @Override
    public void setSurfaceViewSize(int width, int height) {
        if (videoContainer == null) {
            return;
        }
        ViewGroup.LayoutParams params = videoContainer.getLayoutParams();
        if (params != null) {
            params.width = width;
            params.height = height;
            videoContainer.setLayoutParams(params);
        }
    }

    @Override
    public void showTypedNotice(int type, String notice) {
        showPkNotice(notice, type);
    }

    @Override
    public void dismissRedPacket(long roomId) {
        dismissRedPacketTips();
        if (levelFourContainer != null) {
            levelFourContainer.clearRedPackets();
        }
    }

    @Override
    public void showPopupView(View anchor, int offsetX, int offsetY) {
        if (anchor == null || mTipsView == null) {
            return;
        }
        mTipsView.setTranslationX(anchor.getX() + offsetX);
        mTipsView.setTranslationY(anchor.getY() + offsetY);
        mTipsView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showPkResultAnim(DataRoomPkResp body, Animator.AnimatorListener listener) {
        onPkStart(body, listener);
    }

    @Override
    public void handleCustomEvent(Object event) {
        dispatchData(event);
    }

    @Override
    public boolean isLevelTwoWFlag() {
        return isLevelTwoPanelShowing();
    }

    @Override
    public boolean isLevelTwoDFlag() {
        return isLevelTwoDialogShowing();
    }

    @Override
    public void hideCoverLiveLoadingView() {
        if (coverMaskView != null) {
            coverMaskView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isLiveRoomReady() {
        return isInitialized && roomInfo != null;
    }

    @Override
    public void pauseLiveAnimations() {
        onEnterBackground();
    }

    @Override
    public void closeDialogs() {
        dismissAll();
        dismissRoomDialogs();
    }

    @Override
    public void showHistoryMessage() {
        refreshChatList();
    }

    @Override
    public RelativeLayout getRootLayout() {
        return mRootLayout;
    }

    @Override
    public View getRootContentView() {
        return mContentView;
    }

    @Override
    public DataRoomPkResp getPkResp() {
        return getLastRoomPkInfo();
    }

    @Override
    public int getWatchNum() {
        return roomInfo == null ? 0 : roomInfo.getWatchNumber();
    }

    @Override
    public void setOnlineCount(int onlineCount) {
        updateWatchNum(onlineCount);
    }

    @Override
    public void showPkInviteDialog(long roomId, String content) {
        showOperationalDialog("pk_invite", content);
    }

    @Override
    public void showGiftPanel(DataGoods dataGoods, long roomId, long uid, int giftCount) {
        showGiftFragment(dataGoods, roomId, uid, giftCount);
    }

    @Override
    public void showWebDialog(String url, String title) {
        openUrl(url, title);
    }

    @Override
    public boolean isApiSwitchOn() {
        return isSwitchOpen;
    }

    @Override
    public boolean isHost() {
        return isHost;
    }

    @Override
    public void refreshLevelTwoButtons() {
        refreshLevelTwo();
    }

    @Override
    public void showLevelTwo() {
        if (levelTwoContainer != null) {
            levelTwoContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean isOnMic() {
        return isMySelfOnMic();
    }

    @Override
    public void hideKeyboard() {
        if (inputEditText != null) {
            KeyboardUtils.hideKeyboard(getContext(), inputEditText);
        }
    }

    @Override
    public boolean isKeyboardShown() {
        // The keyboard counts as shown when a positive height is recorded.
        return mKeyboardHeight > 0;
    }

    @Override
    public void showRoomGuide() {
        isGuideShowing = true;
        if (guideAnchorView != null) {
            guideAnchorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideRoomGuide() {
        isGuideShowing = false;
        if (guideAnchorView != null) {
            guideAnchorView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isRestMode() {
        return roomInfo != null && roomInfo.isInRestModeInLive();
    }

    @Override
    public boolean isPkOngoing() {
        return isPkShowing;
    }

    @Override
    public void startPk() {
        getPresenter().getPkSetting();
    }

    @Override
    public void setGiftMsgTrio(DataQuestionBean dataGiftMessage) {
        setQuestion(dataGiftMessage);
    }

    @Override
    public void setRoomTitle(String roomName) {
        if (landTitleView != null) {
            landTitleView.setText(roomName);
        }
        if (titleView != null) {
            titleView.setText(roomName);
        }
    }

    @Override
    public void refreshRoomInfo() {
        bindRoomInfo(roomInfo);
    }

    @Override
    public void updateLevelTwo(DataLiveRoomInfo dataLiveRoomInfo) {
        if (levelTwoContainer != null) {
            levelTwoContainer.setRoomInfo(dataLiveRoomInfo);
        }
    }

    @Override
    public void setManagerFlag(boolean isManager) {
        if (dataLogin != null) {
            dataLogin.setIsManager(isManager ? 1 : 0);
        }
    }

    @Override
    public void showCloseConfirmDialog() {
        onCloseRoomClicked();
    }

    @Override
    public void showShareDialog() {
        getPresenter().shareLiveRoom(false);
    }

    @Override
    public void setRoomCover(String url) {
        if (coverImageView != null && !TextUtils.isEmpty(url)) {
            ImageLoader.getInstance().display(coverImageView, url);
        }
    }

    @Override
    public void appendWriteMicList(List<DataWriteMicInfo> writeMicInfoList) {
        onWriteMicListUpdated(writeMicInfoList);
    }

    @Override
    public void showTyping(boolean showTyping) {
        if (showTyping) {
            showSendArea();
        } else {
            hideSendArea();
        }
    }

    @Override
    public void hideInput() {
        hideKeyboard();
        hideSendArea();
    }

    @Override
    public void refreshGiftList() {
        onReload();
    }

    @Override
    public void showHotWords(List<String> hotWords) {
        setTagList(hotWords);
    }

    @Override
    public void showRoomMenu() {
        if (levelThreeContainer != null) {
            levelThreeContainer.showMoreTips(isHost);
        }
    }

    @Override
    public void hideRoomMenu() {
        dismissBottomCtrlBar();
    }

    @Override
    public void setPkState(int pkState) {
        mPkStatus = pkState;
    }

    @Override
    public void startLiveTimer() {
        liveTimerStartTime = System.currentTimeMillis();
    }

    @Override
    public void stopLiveTimer() {
        liveTimerStartTime = 0;
    }

    @Override
    public void setLiveMode(int liveMode) {
        mDefaultFuncType = liveMode;
    }

    @Override
    public void updateLevelTwoBtnHost(boolean onMic) {
        updateLevelTwoUser(onMic);
    }

    @Override
    public void updateLevelTwoBtn(boolean isOnVoice) {
        updateLevelTwoUser(isOnVoice);
    }

    @Override
    public void setSoundMatchEnabled(boolean soundMatchEnabled) {
        extraFlag = soundMatchEnabled;
    }

    @Override
    public void showNetworkTips() {
        if (mTipsView != null) {
            mTipsView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideNetworkTips() {
        if (mTipsView != null) {
            mTipsView.setVisibility(View.GONE);
        }
    }

    @Override
    public void refreshFollowState() {
        onFollowStatusChanged(isFollowing());
    }

    @Override
    public void refreshGuardInfo() {
        refreshHostInfo();
    }

    @Override
    public void showMusicPanel() {
        musicPlaying = true;
        // Marks music as playing before the sound-effect panel opens for the host flag.
        showSoundEffectFragment(isHost);
    }

    @Override
    public void hideMusicPanel() {
        musicPlaying = false;
        dismissFragmentByTag("sound_effect_fragment");
    }

    @Override
    public View getGiftAnimContainer() {
        return fullScreenGiftRoot;
    }

    @Override
    public int getScreenOrientation() {
        return mScreenOrientation;
    }

    @Override
    public void refreshLevelOne() {
        if (levelOneContainer != null) {
            levelOneContainer.refreshHostInfo();
        }
    }

    @Override
    public void setNeedShare(boolean needShare) {
        this.needShare = needShare;
    }

    @Override
    public boolean isPlaying() {
        return isLevelTwoPlaying();
    }

    @Override
    public void showRedPacket(long redPacketId) {
        if (levelFourContainer != null) {
            levelFourContainer.onRedPacketClick();
        }
    }

    @Override
    public void onPkStart() {
        isPkShowing = true;
        showPkCard();
        refreshPkLayout();
    }

    public boolean canRotateScreen() {
        // Rotation is allowed only while the orientation lock from dismissRedPacketTips is off.
        return !isOrientationLocked;
    }

    public boolean isInputDisabled() {
        // Input counts as disabled when the field is missing or turned off.
        return inputEditText == null || !inputEditText.isEnabled();
    }

    @Override
    public void onPkPatternChanged(int pkPattern) {
        this.pkPattern = pkPattern;
        if (levelTwoContainer != null) {
            levelTwoContainer.onPkPatternChanged();
        }
    }

    /**
     * Sets the music card's height when it has layout params; updateMusicEncounter and
     * hideMusicEncounter switch it between 341 dp and 0.
     */
    public void setMusicEncounterHeight(int height) {
        if (musicEncounterView == null) {
            return;
        }
        ViewGroup.LayoutParams params = musicEncounterView.getLayoutParams();
        if (params != null) {
            params.height = height;
            musicEncounterView.setLayoutParams(params);
        }
    }

    @Override
    public boolean isVideoMode() {
        return levelTwoContainer != null && levelTwoContainer.isVideoMode();
    }

    /**
     * 录屏权限切面放行后执行的点击处理
     */
    static void startScreenRecord(RoomFragment fragment, JoinPoint joinPoint) {
        fragment.showScreenRecordFragment();
    }

    /**
     * 相机权限切面放行后执行的拍照
     */
    static void takePhoto(RoomFragment fragment, JoinPoint joinPoint) {
        fragment.openCamera();
    }
}
