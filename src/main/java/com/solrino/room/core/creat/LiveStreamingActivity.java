/*
 * Hosts a vertically swipeable pager of live rooms, with one RoomFragment at a time, which is
 * added to the current page once the presenter has loaded that room's data. The room passed in the
 * launch bundle is seeded as the first list entry. From then on, page-change, transformer and
 * slide callbacks remove the old fragment, load the next room, and ask the presenter for more
 * rooms when the list offset nears either end. One LiveBlackList instance holds the room list, its
 * offset and a has-more flag, and the adapter, scroll locks and paging logic all read it. Static
 * launch helpers build the intent, finish paths release shared managers and player resources, and
 * key, result, image and push events are passed on to the current RoomFragment.
 */
package com.solrino.room.core.creat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.solrino.analytics.Analytics;
import com.solrino.analytics.page.AnalyticsPage;
import com.solrino.analytics.page.UxaPageProvider;
import com.solrino.base.AppManager;
import com.solrino.base.BaseFragment;
import com.solrino.base.BaseView;
import com.solrino.base.bean.RoomJumpExtra;
import com.solrino.base.bean.data.DataEnterRoomInfoMessage;
import com.solrino.base.bean.data.DataJPushInfo;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataSoundMatch;
import com.solrino.base.bean.data.DataUploadInfo;
import com.solrino.base.bean.data.WBVideoLiveAuth;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.event.ActivityFinishEvent;
import com.solrino.base.event.CloseRoomEvent;
import com.solrino.base.event.FinishLiveStreamingEvent;
import com.solrino.base.event.LiveRoomExitEvent;
import com.solrino.base.event.LiveStreamingCreateEvent;
import com.solrino.base.event.LiveStreamingLaunchEvent;
import com.solrino.base.event.LiveStreamingStartEvent;
import com.solrino.base.event.MinimizeRoomEvent;
import com.solrino.base.event.EventBusHelper;
import com.solrino.base.gift.LottieGiftManager;
import com.solrino.base.log.AppLog;
import com.solrino.base.manage.NobleLottieGiftManager;
import com.solrino.base.mvp.BasePhotoMVPActivity;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.permission.annotation.NeedPermission;
import com.solrino.base.user.ChatRoomNavigator;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.PrefsHelper;
import com.solrino.base.view.CommonDialog;
import com.solrino.base.view.FloatViewManager;
import com.solrino.base.view.display.DisplayCallbacks;
import com.solrino.base.view.display.DisplayHelper;
import com.solrino.base.view.viewpager.VerticalViewPager;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.library.view.LoadingDialog;
import com.solrino.makeface.FaceModelHelper;
import com.solrino.makeface.FaceModelLoader;
import com.solrino.room.R;
import com.solrino.room.adapter.RoomPagerAdapter;
import com.solrino.room.core.LiveSdkDelegate;
import com.solrino.room.core.RoomFragment;
import com.solrino.room.core.manager.LiveRoomModel;
import com.solrino.room.liveplayservice.LivePlayRoomManager;
import com.solrino.room.liveutil.LiveBlackList;
import com.solrino.room.manager.RoomManager;
import com.solrino.room.miniplayer.MiniPlayerHelper;
import com.solrino.room.network.data.DataLiveBlackBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 直播播放
 */

public class LiveStreamingActivity extends BasePhotoMVPActivity<LiveStreamingPresenter> implements View.OnClickListener,
        AnalyticsPage, LiveStreamingCallback {
    // bundle参数
    public static final String BLACK_SCENE_TYPE = "sceneType";
    /**
     * Bundle key set by launch from RoomJumpExtra. When true, the first settled page goes through
     * the presenter's forbid check instead of a plain load, and a one-room list with more data
     * available is refetched rather than closed. loadVideoAndChatRoom clears it after the first
     * successful load.
     */
    private static final String FILTER_INVALID_LIVE = "filterInvalidLive";
    /**
     * Bundle key; when its value is true, finish() posts an ActivityFinishEvent so other listeners
     * learn the screen closed.
     */
    private static final String NEED_FINISH_LIVESTREAMING_EVENT = "needFinishLiveStreamingEvent";



    public static final String TAG = "LiveStreamingActivity";
    /**
     * Tag for the single RoomFragment. Several lookups spell out the literal "roomFragment"
     * instead of using this constant, so the two must stay identical.
     */
    public static final String TAG_FINDFRAGMENT = "roomFragment";

    public static final String REQUEST_PAGE = "Android_LiveStreamingActivity";
    /**
     * Adapter whose data provider is the shared LiveBlackList; it is reattached to the pager
     * whenever onNewIntent rebuilds the list.
     */
    private RoomPagerAdapter mVerticalPagerAdapter;
    private VerticalViewPager mVerticalViewPager;
    /**
     * Index of the page being shown, updated on every scroll frame and selection. The transformer
     * compares it with a page's view id, and loadVideoAndChatRoom adds 10000 to it to find the
     * fragment container.
     */
    private int mCurrentItemBig = -1;
    /**
     * Index of the page that already holds a loaded fragment, so repeated transformer calls at
     * offset 0 do nothing. Setting it to -1 forces the next settled page to load again, even at
     * the same index.
     */
    private int mCurrentItemTemp = -1;
    /**
     * Position whose watch time is reported next; moved to the current page after each report.
     */
    private int oldSlideItemPos = 0;
    /**
     * Static flag set to true only when onCreateExecute runs with a bundle, and cleared in finish
     * and finishMySelf.
     */
    public static boolean isRunning = false;
    public static boolean shouldCountDown = true;
    /**
     * True means moving toward higher list indices. It is taken from the sign of the slide offset
     * and from comparing the last room position with the new one, and it decides which end of the
     * list triggers paging.
     */
    private boolean isSlidingDirection = true;
    /**
     * Single loading dialog instance; show and dismiss keep at most one on screen and drop the
     * reference once dismissed.
     */
    private LoadingDialog mWaitingDialog = null;
    private Context mContext;
    /**
     * True while the pager reports a drag in progress; passed to the presenter's forbid check so
     * it knows whether the user is mid-gesture.
     */
    private boolean mPageScrollStateChange;

    // 直播数据
    private DataLiveRoomInfo dataLiveRoomInfo;
    /**
     * Sound-match payload from the first room info; passed to exactly one RoomFragment and then
     * cleared.
     */
    private DataSoundMatch mSoundMatchData;
    /**
     * Auth object captured from the launch room info and copied onto each room info loaded later,
     * so swiped-to rooms carry the same value.
     */
    private WBVideoLiveAuth wbRtcSdkAuth;
    /**
     * Scene type from the bundle, default 0; sent with every paging request.
     */
    private long mSceneType;
    private int mGroupId;
    /**
     * Start of the current watch-time window in milliseconds; reset each time a slide report is
     * sent.
     */
    private long mEnterRoomTime;
    /**
     * Room id the activity was opened with. It is passed to paging requests and marks the fragment
     * for that room with lead = 1.
     */
    private long mBeginningRoomId;


    /**
     * Read from the bundle and passed to every RoomFragment so it can open the gift panel on
     * entry.
     */
    private boolean mShowGift;

    private int hostChooseShareType; // 切换房间时需要用到

    private boolean isFilterInvalidLive = false;  //是否需要过滤无效直播间
    private DataEnterRoomInfoMessage enterRoomInfoMessage;  //进入直播间时带入的信息
    private boolean isSlideRoom;  //是否在滑动直播间时为true  固定直播间时为false

    private int lastRoomPosition;  //上一个直播间
    /**
     * True until the first settled page has been handled. That first pass loads through the filter
     * or loadRoomInfo path; later passes go through nextLiveRoomInfo. onNewIntent sets it back to
     * true when it switches to another room.
     */
    private boolean isFirstLoadRoomFragment = true;

    //finish时是否需要发送结束事件
    private boolean mNeedFinishLiveStreamingEvent = false;

    /**
     * Created lazily by getLiveBlackList or addFirstLiveData and reset and nulled in onDestroy,
     * which is why most callers check it for null first.
     */
    private LiveBlackList liveBlackListUtil;
    private FragmentManager mFragmentManager;

    /**
     * Listeners that see every touch event before normal dispatch; ArrayList order sets the order
     * of callbacks.
     */
    private ArrayList<FragmentTouchListener> toFragmentTouchListeners = new ArrayList<>();
    private boolean isFrontCamear;

    /**
     * Lets fragments observe raw touch events from dispatchTouchEvent; they cannot consume them.
     */
    public interface FragmentTouchListener {
        void onFragmentTouch(MotionEvent event);
    }

    /**
     * The keep-screen-on flag is set before the content view is created, so it covers the whole
     * time the screen is shown.
     */
    @Override
    protected void beforeSetContentView() {
        super.beforeSetContentView();
        // 设置常亮
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Reads launch extras into fields, builds the pager and posts the startup events. The early
     * return for a device that fails the check skips all view setup and event posting.
     */
    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        setContentView(R.layout.activity_room_and_playback);
        // Starts the play service with AppManager's current activity rather than with this
        // instance.
        LivePlayRoomManager.getInstance().startService(AppManager.getInstance().getCurrentActivity());
        // 全屏
        if (Build.VERSION.SDK_INT >= 16) {
            View view = this.findViewById(android.R.id.content);
            if (view != null) {
                // Fullscreen layout lets content extend under the status bar; the padding that
                // follows pushes it back down by exactly the status bar height.
                view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                // 顶部留出状态栏高度
                view.setPadding(0, DensityUtils.getStatusBarHeight(this), 0, 0);
            }
        }

        // Without a bundle, every field keeps its default and initViews still runs, seeding the
        // list with a null room info.
        if (null != mBundle) {
            AppLog.logLiveMessageDetail("ivantest1", this + "onCreateExecute\n"
                    + "pushFlow = " + mBundle.getString("pushFlow") + "\n" + "dataLiveRoomInfo = "
                    + mBundle.getSerializable("dataLiveRoomInfo"));
            isRunning = true;
            mContext = this;

            dataLiveRoomInfo = (DataLiveRoomInfo) this.mBundle.getSerializable("dataLiveRoomInfo");
            //主播本人的虚拟人直播间需要先通过检查
            if (dataLiveRoomInfo != null && dataLiveRoomInfo.getFuncType() == 7
                    && dataLiveRoomInfo.getUid() == ServiceLocator.getInstance().getAccountManager().getUid()) {
                // For funcType 7 rooms owned by the logged-in user, a device that is not high-end
                // gets a toast and the screen closes before any view is built.
                if (!FaceModelHelper.isHighEndDevice(LiveStreamingActivity.this)) {
                    showToast(R.string.virtual_live_request);
                    finishLivAct(false);
                    return;
                }
            }
            mShowGift = this.mBundle.getBoolean("showGift", false);

            isFrontCamear = mBundle.getBoolean("isFrontCamear", true);
            // getInt returns 0 when the share-way key is missing; the value is later forwarded to
            // each RoomFragment.
            hostChooseShareType = this.mBundle.getInt("CREATE_LIVE_SHARE_WAY");
            // The sound-match payload, auth and beginning room id come only from the launch room
            // info; a null room info leaves all three unset.
            if (dataLiveRoomInfo != null) {
                mSoundMatchData = dataLiveRoomInfo.getSoundMatchData();
                wbRtcSdkAuth = dataLiveRoomInfo.getWbRtcSdkAuth();

                //第一个直播间
                mBeginningRoomId = dataLiveRoomInfo.getRoomId();
            }

            mSceneType = this.mBundle.getLong(BLACK_SCENE_TYPE, 0);
            mGroupId = this.mBundle.getInt("group", 0);

            // Both flags default to false when the launch did not go through RoomJumpExtra.
            isFilterInvalidLive = this.mBundle.getBoolean(FILTER_INVALID_LIVE, false);
            mNeedFinishLiveStreamingEvent = this.mBundle.getBoolean(NEED_FINISH_LIVESTREAMING_EVENT, false);

        }

        // The first watch-time window starts at creation, before any room has loaded.
        mEnterRoomTime = System.currentTimeMillis();

        // initViews must run after dataLiveRoomInfo is read, because it seeds the room list from
        // that field.
        initViews();

        // A CloseRoomEvent is posted first, then the create and start events, so subscribers close
        // any other room before learning this one started.
        EventBusHelper.post(new CloseRoomEvent());
        EventBusHelper.post(new LiveStreamingCreateEvent());
        EventBusHelper.post(new LiveStreamingStartEvent());

        // Swiping starts locked and is unlocked later through the list and paging callbacks.
        setCanScrollVerticalViewPager(false);
        FaceModelLoader.getInstance().setRenderSkip(true);
    }

    /**
     * Runs when the activity is reused for a new launch. The same room id updates the existing
     * fragment in place; a different room id rebuilds the list and pager around the new room.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Intents without extras leave all state unchanged.
        if (null != intent && null != intent.getExtras()) {
            mBundle = intent.getExtras();
            mSceneType = mBundle.getLong(BLACK_SCENE_TYPE, 0);
            mGroupId = mBundle.getInt("group", 0);
            isFilterInvalidLive = mBundle.getBoolean(FILTER_INVALID_LIVE, false);
            mNeedFinishLiveStreamingEvent = mBundle.getBoolean(NEED_FINISH_LIVESTREAMING_EVENT, false);
            AppLog.logLiveMessageDetail("ivantest1", this + "onNewIntent\n"
                    + "pushFlow = " + mBundle.getString("pushFlow") + "\n" + "dataLiveRoomInfo = "
                    + mBundle.getSerializable("dataLiveRoomInfo"));

            DataLiveRoomInfo newRoomInfo = (DataLiveRoomInfo) mBundle.getSerializable("dataLiveRoomInfo");
            if (dataLiveRoomInfo != null && newRoomInfo != null) {
                AppLog.logLiveMessageDetail(TAG, "old dataLiveRoomInfo roomId:"
                        + dataLiveRoomInfo.getRoomId() + "new dataLiveRoomInfo roomId:" + newRoomInfo.getRoomId());
                // Same room: the fragment is never recreated. Only when the current room is in
                // rest mode does the fragment get new data, and only then is the stored room info
                // replaced, and only when the new info has left rest mode.
                if (dataLiveRoomInfo.getRoomId() == newRoomInfo.getRoomId()) {
                    RoomFragment roomFragment = (RoomFragment) mFragmentManager.findFragmentByTag("roomFragment");
                    AppLog.logLiveMessageDetail(TAG, "old dataLiveRoomInfo is restMode");
                    // Example: old room in rest mode and new info also in rest mode calls
                    // enterLiveRoom and keeps the old info. Old in rest mode and new not in rest
                    // mode stores the new info and calls startRestModeLive.
                    if (dataLiveRoomInfo.isInRestModeInLive()) {
                        if (roomFragment == null) {
                            AppLog.logLiveMessageDetail(TAG, "roomFragment = null");
                            return;
                        }
                        isFrontCamear = mBundle.getBoolean("isFrontCamear", true);
                        if (newRoomInfo.isInRestModeInLive()) {
                            AppLog.logLiveMessageDetail(TAG, "new dataLiveRoomInfo is restMode,attempt to update RestModeBanner");
                            roomFragment.enterLiveRoom(newRoomInfo, mBundle.getInt("CREATE_LIVE_SHARE_WAY", 0));
                        } else {
                            AppLog.logLiveMessageDetail(TAG, "new dataLiveRoomInfo is not restMode,try startLive");
                            int shareWay = mBundle.getInt("CREATE_LIVE_SHARE_WAY", 0);
                            dataLiveRoomInfo = newRoomInfo;
                            roomFragment.startRestModeLive(dataLiveRoomInfo, shareWay);
                        }
                        roomFragment.triggerGiftClick(mBundle.getBoolean("showGift"));
                    } else {
                        if (roomFragment != null) {
                            roomFragment.triggerGiftClick(mBundle.getBoolean("showGift"));
                        }
                    }
                    return;
                }

                // Different room: clearing the list drops every paged room, so the new room
                // becomes the only seeded entry.
                if (liveBlackListUtil != null) {
                    liveBlackListUtil.reset();
                }

                //主播本人的虚拟人直播间需要先通过检查
                if (newRoomInfo.getFuncType() == 7 && newRoomInfo.getUid() == ServiceLocator.getInstance().getAccountManager().getUid()) {
                    // The same funcType 7 owner check as at creation also guards a switch to
                    // another room.
                    if (!FaceModelHelper.isHighEndDevice(LiveStreamingActivity.this)) {
                        showToast(R.string.virtual_live_request);
                        finishLivAct(false);
                        return;
                    }
                }

                // The presenter receives the new bundle before the list is seeded from the current
                // dataLiveRoomInfo field.
                getPresenter().onUICreate(mBundle);
                addFirstLiveData();
                // These resets make the transformer treat the next settled page as a first load:
                // no page counts as loaded, direction starts from position 0, and the first-load
                // branch runs.
                mCurrentItemTemp = -1;
                lastRoomPosition = 0;
                isFirstLoadRoomFragment = true;

                //第一个直播间
                mBeginningRoomId = dataLiveRoomInfo.getRoomId();

                // Setting the adapter again forces the pager to rebuild its pages from the
                // reseeded list before jumping to the list's last position.
                mVerticalPagerAdapter.setDataProvider(liveBlackListUtil);
                mVerticalViewPager.setAdapter(mVerticalPagerAdapter);
                mVerticalViewPager.setCurrentItem(liveBlackListUtil.getLastPosition());
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Closes the screen when the bundle or its room info is missing. Otherwise it logs both uids,
     * asks the gift managers for resources with this page's request name, and prepares the mini
     * player.
     */
    @Override
    public void initData() {
        if (null != mBundle) {
            dataLiveRoomInfo = (DataLiveRoomInfo) this.mBundle.getSerializable("dataLiveRoomInfo");
            if (dataLiveRoomInfo == null) {
                // 数据错误
                finishMySelf();
                return;
            }
            AppLog.logLiveMessageDetail("LiveRoomIM", "本地uid" + ServiceLocator.getInstance().getAccountManager().getUid());
            AppLog.logLiveMessageDetail("LiveRoomIM", "房间uid      " + dataLiveRoomInfo.getUid() + "\n"
                    + "房间号      " + dataLiveRoomInfo.getRoomId());
            // The numeric resource types are passed through to the gift manager unchanged.
            LottieGiftManager.getInstance().requestResources(REQUEST_PAGE, 7);
            LottieGiftManager.getInstance().requestResources(REQUEST_PAGE, 41);

            NobleLottieGiftManager.getInstance().fetchLottieResources(REQUEST_PAGE);

            MiniPlayerHelper.initMiniPlayer();
        } else {
            finishMySelf();

        }
    }

    /**
     * Used for data errors and empty lists. Beyond finishLivAct it also tells the SDK delegate
     * that the UI is gone.
     */
    @Override
    public void finishMySelf() {
        finishLivAct(false);
        isRunning = false;
        LiveSdkDelegate.getInstance().onUiDestroy();

    }


    /**
     * Tells the fragment the keyboard is hidden when the screen stops; nothing happens when no
     * fragment is attached.
     */
    @Override
    protected void onStop() {
        super.onStop();
        RoomFragment roomFragment = (RoomFragment) mFragmentManager.findFragmentByTag(TAG_FINDFRAGMENT);
        if (roomFragment == null) {
            return;
        }
        roomFragment.onKeyboardVisible(false);
    }

    /**
     * The order matters: the list is seeded before the adapter gets its data provider, and the
     * listeners are installed before setCurrentItem, so the first settled page passes through the
     * transformer.
     */
    private void initViews() {
        /*
         * 初始化垂直滑动ViewPagerVerticalViewPager
         */
        mVerticalViewPager = (VerticalViewPager) findViewById(R.id.vertical_view_pager);
        // The fragment manager is stored here and used by every later fragment lookup, so
        // initViews must run before any of them.
        mFragmentManager = getSupportFragmentManager();

        mVerticalPagerAdapter = new RoomPagerAdapter();
        addFirstLiveData();
        mVerticalViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Updated on every scroll frame, so the transformer compares against the page
                // currently under the user's finger.
                mCurrentItemBig = position;
            }

            @Override
            public void onPageSelected(int position) {
                // Selection marks a slide for the watch-time report, moves the list offset, and
                // locks further scrolling while a loading dialog shows. loadVideoAndChatRoom or a
                // failure path later dismisses the dialog.
                isSlideRoom = true;
                liveBlackListUtil.updatePosition(position);
                mCurrentItemBig = position;
                mVerticalViewPager.setScanScroll(false);
                showCurrentWaitingDialog(R.string.common_loading);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // State 1 is ViewPager.SCROLL_STATE_DRAGGING and 0 is SCROLL_STATE_IDLE; the
                // settling state is left unchanged.
                if (state == 1) {
                    mPageScrollStateChange = true;
                } else if (state == 0) {
                    // Reporting on idle means one report per completed page change, after the
                    // finger is lifted.
                    mPageScrollStateChange = false;
                    // 手动拖拽或者是松手之后一页的切换
                    slideRoomReportWatchTime();
                }
            }
        });

        // The transformer is used to detect that a page has settled: it acts only when the page
        // whose view id equals the current index sits exactly at offset 0.
        mVerticalViewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                ViewGroup viewGroup = (ViewGroup) page;
                int id = viewGroup.getId();
                if (id == mCurrentItemBig && position == 0.0F) {
                    // Guards against the transformer firing many times at offset 0 for a page that
                    // already has its fragment.
                    if (mCurrentItemBig == mCurrentItemTemp) {
                        return;
                    }
                    if (liveBlackListUtil == null) {
                        return;
                    }

                    // Example: last position 3 and current 4 gives true (forward); current 2 gives
                    // false.
                    isSlidingDirection = lastRoomPosition <= mCurrentItemBig;
                    // The previous fragment is removed before loading, so only one fragment with
                    // the tag ever exists.
                    removeCurrentRoom();
                    if (mBundle != null) {
                        enterRoomInfoMessage = (DataEnterRoomInfoMessage) mBundle.getSerializable("enterRoomInfoMessage");
                    }

                    // The first pass also re-adds the launch room if it is missing from the list.
                    // Then it either runs the forbid check or loads room info directly, with the
                    // final argument set to true.
                    if (isFirstLoadRoomFragment) {
                        isFirstLoadRoomFragment = false;
                        if (!isInVerticalList(dataLiveRoomInfo)) {
                            addFirstLiveData();
                        }
                        if (isFilterInvalidLive) {
                            checkIsForbidRoomInfo(viewGroup, enterRoomInfoMessage);
                        } else {
                            getPresenter().loadRoomInfo(viewGroup, enterRoomInfoMessage, true);
                        }
                        // On first load, moving forward at offset 0 prefetches more rooms at once
                        // instead of waiting for the user to reach the list end.
                        int offset = liveBlackListUtil.getOffset();
                        if (isSlidingDirection && offset == 0) {
                            queryTimeLineLiving(false, false, viewGroup);
                        }
                    } else {
                        nextLiveRoomInfo(viewGroup, enterRoomInfoMessage);
                    }
                    // Records this index as lastRoomPosition; the next settled page compares
                    // against it to find the direction.
                    slideIntoRoomReport(mCurrentItemBig);
                    // Removing the message from the bundle means the launch entry message applies
                    // only to the first room entered.
                    mBundle.remove("enterRoomInfoMessage");
                }
            }
        });

        // Called as the user drags. It recomputes direction and the item-scroll lock, and asks for
        // more rooms when the drag pushes past either end of the list.
        mVerticalViewPager.setSlideDirectionCallBack(new VerticalViewPager.SlideDirectionCallBack() {
            @Override
            public void onSlide(float slideOffset) {
                // Offsets whose absolute value is under 10 are ignored and change neither
                // direction nor locks.
                if (Math.abs(slideOffset) < 10) {
                    return;
                }
                //滑动方向
                if (dataLiveRoomInfo == null || mVerticalViewPager == null || liveBlackListUtil == null) {
                    return;
                }
                isSlidingDirection = slideOffset > 0f;
                setCanScrollItem();
                if (!liveBlackListUtil.getHasMore()) {
                    return;
                }
                // Example: size 5, offset 4 and dragging forward (or offset 0 and dragging back)
                // calls queryTimeLineLiving with isUpData true and no container.
                int offset = liveBlackListUtil.getOffset();
                //offset在列表两端且继续向外滑动时, 拉取下一页接口
                if ((offset == 0 && !isSlidingDirection) || (offset == (liveBlackListUtil.getSize() - 1)
                        && isSlidingDirection)) {
                    queryTimeLineLiving(true, false, null);
                }
            }
        });

        mVerticalPagerAdapter.setDataProvider(liveBlackListUtil);
        mVerticalViewPager.setAdapter(mVerticalPagerAdapter);
        mVerticalViewPager.setCurrentItem(liveBlackListUtil.getLastPosition());
        // Scrolling is not allowed while there is no network connection.
        mVerticalViewPager.setNotConnectedCanScroll(false);
    }

    /**
     * Only records the position; it feeds the direction check and becomes mCurrentItemTemp when
     * the room finishes loading.
     */
    public void slideIntoRoomReport(int currentItem) {
        lastRoomPosition = currentItem;
    }

    @Override
    public boolean getIsSlidingDirection() {
        return isSlidingDirection;
    }

    /**
     * 获取直播间列表
     */
    @Override
    public LiveBlackList getLiveBlackList() {
        // Creates the list on first access, so presenter callers never receive null before
        // onDestroy.
        if (liveBlackListUtil == null) {
            liveBlackListUtil = new LiveBlackList();
        }
        return liveBlackListUtil;
    }

    @Override
    public long getSceneType() {
        return mSceneType;
    }

    @Override
    public int getGroupId() {
        return mGroupId;
    }

    @Override
    public long getBeginningRoomId() {
        return mBeginningRoomId;
    }

    @Override
    public boolean isFilterInvalidLive() {
        return isFilterInvalidLive;
    }

    /**
     * Returns false when the list does not exist yet, which makes the caller seed the room.
     */
    private boolean isInVerticalList(DataLiveRoomInfo bean) {
        if (liveBlackListUtil == null) {
            return false;
        }
        return liveBlackListUtil.containsRoom(bean);
    }

    /**
     * 设置是否限制滑动页
     */
    public void setCanScrollVerticalViewPager(boolean b) {
        // SDK 18 always disables scanning scroll. Elsewhere a single room with no more data also
        // disables it, whatever the argument; otherwise the argument decides.
        if (mVerticalViewPager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR2) {
            mVerticalViewPager.setScanScroll(false);
        } else {
            if (liveBlackListUtil != null && liveBlackListUtil.getSize() == 1
                    && !liveBlackListUtil.getHasMore()) {
                mVerticalViewPager.setScanScroll(false);
            } else {
                mVerticalViewPager.setScanScroll(b);
            }
        }
    }

    /**
     * 移除当前房间
     */
    @Override
    public void removeCurrentRoom() {
        // commitAllowingStateLoss lets the removal run even after onSaveInstanceState, for example
        // when a load finishes while the screen is in the background.
        Fragment fragmentById = mFragmentManager.findFragmentByTag("roomFragment");
        if (null != fragmentById) {
            mFragmentManager.beginTransaction().remove(fragmentById).commitAllowingStateLoss();
        }
    }

    @Override
    public void moveToNextImagePage(int position) {

        if (liveBlackListUtil == null || mVerticalViewPager == null) {
            return;
        }

        if (liveBlackListUtil.getSize() <= 1) {
            AppLog.logLiveCommon(TAG, "moveToNextImagePage liveBlackListUtil数据只有一个时");
            dismissCurrentWaitingDialog();
            showToast(R.string.live_no_listen_to);
            finishMySelf();
            return;
        }

        // Resetting the loaded index makes the transformer load the target page even if its index
        // matches the last loaded one.
        mCurrentItemTemp = -1;
        mVerticalViewPager.setCurrentItem(position, true);
    }

    @Override
    public void updateVerticalList(List<DataLiveBlackBean> mResp, boolean isLeft) {
        if (liveBlackListUtil == null) {
            return;
        }
        if (mResp == null || mResp.size() == 0) {
            liveBlackListUtil.setHasMore(false);
            setCanScrollVerticalViewPager(liveBlackListUtil.getSize() <= 1 ? false : true);
            return;
        }
        liveBlackListUtil.setHasMore(true);
        liveBlackListUtil.addAllItems(mResp, false, isLeft);

        setCanScrollItem();
    }

    /**
     * 从垂直列表中移除指定的直播间数据
     */
    @Override
    public void removeVerticalListItem(DataLiveRoomInfo dataLiveRoomInfo, boolean isTop, ViewGroup viewGroup) {
        // Drops a room the presenter rejected and moves on. With one room left, it either
        // refetches (filter mode with more data) or closes; with more, it removes the room and
        // loads whichever room now holds the offset.
        if (dataLiveRoomInfo == null || liveBlackListUtil == null) {
            return;
        }
        if (mVerticalViewPager == null) {
            return;
        }
        int size = liveBlackListUtil.getSize();
        if (size <= 1) {
            // Passing true as toCheckPosition asks the presenter to recheck the position once the
            // new rooms arrive, instead of closing on an empty list.
            if (isFilterInvalidLive && liveBlackListUtil.getHasMore()) {
                queryTimeLineLiving(false, true, viewGroup);
            } else {
                dismissCurrentWaitingDialog();
                showToast(R.string.live_no_listen_to);
                AppLog.logLiveCommon(TAG, "removeVerticalListItem liveBlackListUtil数据只有一个时");
                finishMySelf();

            }
        } else if (size > 1) {
            liveBlackListUtil.removeRoom(dataLiveRoomInfo, isTop);

            // After removal leaves one room, swiping locks if no more data exists, and the offset
            // returns to 0 so it cannot point past the end.
            if (liveBlackListUtil.getSize() == 1) {
                if (!liveBlackListUtil.getHasMore()) {
                    setCanScrollVerticalViewPager(false);
                }
                liveBlackListUtil.setOffset(0); //列表长度为1, 重置offset
            }

            showCurrentWaitingDialog(R.string.common_loading);
            // Reuses the stored entry message, which may still hold the launch message if the
            // first room was rejected before the transformer cleared the bundle.
            nextLiveRoomInfo(viewGroup, enterRoomInfoMessage);
        }
    }

    /*显示数据*/
    @Override
    public void loadVideoAndChatRoom(ViewGroup viewGroup, DataLiveRoomInfo dataLiveRoomInfo, DataEnterRoomInfoMessage enterRoomInfoMessage) {
        // Final step of every room switch. The room info becomes current, a fresh RoomFragment
        // gets its own bundle, and it is put into the page container whose id is the current index
        // plus 10000.
        dismissCurrentWaitingDialog();

        // The launch auth is copied onto each later room info, so swiped-to rooms carry the same
        // value.
        if (wbRtcSdkAuth != null) {
            dataLiveRoomInfo.setWbRtcSdkAuth(wbRtcSdkAuth);
        }
        setNewDataLiveRoomInfo(dataLiveRoomInfo);
        ServiceLocator.getInstance().getChatRoomNavigator().bindActivity(this);

        AppLog.logLiveCommon("ivantestSlide", "viewGroup = " + viewGroup);
        // A null container means there is nowhere to put the fragment, so the screen closes.
        if (viewGroup == null) {
            finishMySelf();
            return;
        }

        // This local bundle shadows the field of the same name; the activity's launch extras stay
        // untouched.
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("dataLiveRoomInfo", dataLiveRoomInfo);
        mBundle.putSerializable("enterRoomInfoMessage", enterRoomInfoMessage);
        mBundle.putString("pushFlow", dataLiveRoomInfo.getPushFlow());

        // The sound-match payload is cleared after use, so only the first fragment built receives
        // it.
        if (mSoundMatchData != null) {
            mBundle.putSerializable("sound_match_data", mSoundMatchData);
            mSoundMatchData = null;
        }

        mBundle.putInt("CREATE_LIVE_SHARE_WAY", hostChooseShareType);
        mBundle.putString("key_source_page", getSourcePageId());
        mBundle.putBoolean("showGift", mShowGift);

        // Example: beginning room 100 loading room 100 gives lead 1; after swiping to room 205 it
        // gives 0.
        long lead = getBeginningRoomId() == dataLiveRoomInfo.getRoomId() ? 1 : 0;
        mBundle.putLong("lead", lead);

        RoomFragment room = RoomFragment.newInstance(mBundle);

        AppLog.logLiveCommon("ivantestSlide", "loadVideoAndChatRoom add position = " + mCurrentItemBig);
        // Marks the page recorded by the transformer as loaded, which stops repeated transformer
        // calls from reloading it.
        mCurrentItemTemp = lastRoomPosition;
        // Filtering applies only until the first room loads; later one-room removals close instead
        // of refetching.
        isFilterInvalidLive = false;
        // Example: current index 2 looks up container id 10002 inside the page; if it is not
        // found, no fragment is added.
        FrameLayout mViewPagerbig = (FrameLayout) viewGroup.findViewById(mCurrentItemBig + 10000);
        if (null != mViewPagerbig) {
            AppLog.logLiveCommon("ivantestSlide", "loadVideoAndChatRoom fragmentContainer = " + mViewPagerbig);
            mFragmentManager.beginTransaction().replace(mViewPagerbig.getId(), room, TAG_FINDFRAGMENT).commitAllowingStateLoss();
        }
    }

    @Override
    public DataLiveRoomInfo getRoomInfo() {
        return dataLiveRoomInfo;
    }

    @Override
    protected LiveStreamingPresenter createPresenter() {
        return new LiveStreamingPresenter();
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }


    /**
     * Variant for a host who has just created a room. It carries camera side and share way, adds
     * no task flags, and returns silently for a null room info.
     */
    public static void launchFromCreateLive(final Context launchContext, final DataLiveRoomInfo info, final String pushFlow,
                                            final int shareWay, final boolean isFrontCamear) {
        if (null == info) {
            return;
        }

        // The start runs inside a DisplayHelper callback, so the intent is built and started only
        // when that helper executes it.
        DisplayHelper.getInstance().execute(new DisplayCallbacks.Callback() {
            @Override
            public void onExecute() {
                Intent intent = new Intent(launchContext, LiveStreamingActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("dataLiveRoomInfo", info);
                mBundle.putString("pushFlow", pushFlow);
                mBundle.putBoolean("isFrontCamear", isFrontCamear);
                mBundle.putInt("CREATE_LIVE_SHARE_WAY", shareWay);
                intent.putExtras(mBundle);
                // The caller's page id is attached only when the launching context provides one.
                if (launchContext instanceof UxaPageProvider) {
                    intent.putExtra("key_source_page", ((UxaPageProvider) launchContext).getUxaPageId());
                }
                AppLog.logLiveMessageDetail("ivantest1", "launchForResult \n" + "dataLiveRoomInfo = " + info);
                EventBusHelper.post(new LiveStreamingLaunchEvent());
                launchContext.startActivity(intent);

                if (launchContext instanceof Activity) {
                    ((Activity) launchContext).overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_out_ex);
                }
            }
        });

    }

    // 执行前由 PermissionAspect 检查权限
    @NeedPermission(requestCode = 4)
    public static void launchWithCameraPermission(Context contextOuter, DataLiveRoomInfo dataLiveRoomInfo, RoomJumpExtra extra) {
        launch(contextOuter, dataLiveRoomInfo, extra);
    }

    /**
     * General entry point. It does nothing without logged-in user info or a room info, and copies
     * each RoomJumpExtra field into extras when one is given.
     */
    public static void launch(final Context sourceContext, final DataLiveRoomInfo info, final RoomJumpExtra jumpExtra) {
        DisplayHelper.getInstance().execute(new DisplayCallbacks.Callback() {
            @Override
            public void onExecute() {
                if (ServiceLocator.getInstance().getAccountManager().getUserInfo() == null) {
                    return;
                }

                if (info == null) return;

                Intent intent = new Intent(sourceContext, LiveStreamingActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("dataLiveRoomInfo", info);
                mBundle.putString("pushFlow", info.getPushFlow());
                // The entry message goes into the bundle that the transformer reads on the first
                // settled page.
                if (jumpExtra != null) {
                    mBundle.putSerializable("enterRoomInfoMessage", jumpExtra.enterRoomInfoMessage);
                }

                intent.putExtras(mBundle);

                if (jumpExtra != null) {
                    intent.putExtra("showGift", jumpExtra.showGift);
                    intent.putExtra(BLACK_SCENE_TYPE, jumpExtra.sceneType);
                    intent.putExtra("group", jumpExtra.mGroupId);
                    intent.putExtra(FILTER_INVALID_LIVE, jumpExtra.filterInvalidLive);
                    intent.putExtra(NEED_FINISH_LIVESTREAMING_EVENT, jumpExtra.needFinishLiveStreamingEvent);
                }

                AppLog.logLiveMessageDetail("ivantest1", "launchForResult \n" + "dataLiveRoomInfo = " + info);
                // Notification launches add NEW_TASK and CLEAR_TOP; other launches replace all
                // flags with CLEAR_TOP alone, clearing activities above an existing instance.
                if (jumpExtra != null && jumpExtra.isNotification) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                } else {
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }

                // Starting an activity from a non-Activity context requires
                // FLAG_ACTIVITY_NEW_TASK.
                if (!(sourceContext instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                if (sourceContext instanceof UxaPageProvider) {
                    intent.putExtra("key_source_page", ((UxaPageProvider) sourceContext).getUxaPageId());
                }

                EventBusHelper.post(new LiveStreamingLaunchEvent());
                sourceContext.startActivity(intent);

                if (sourceContext instanceof Activity) {
                    // Entering from the mini player uses a scale-in animation; other launches
                    // slide in from the bottom.
                    if (jumpExtra != null && jumpExtra.isMinPlayerEnter) {
                        ((Activity) sourceContext).overridePendingTransition(R.anim.scale_live_min_in,
                                R.anim.slide_bottom_out_ex);
                    } else {
                        ((Activity) sourceContext).overridePendingTransition(R.anim.slide_bottom_in,
                                R.anim.slide_bottom_out_ex);
                    }

                }
            }
        });
    }

    /**
     * 关闭房间, 退出房间
     */
    public void finishLivAct(boolean isFromLiveMinTop) {
        // finish() runs first, and its override already clears isRunning and may post
        // ActivityFinishEvent. The exit event, transition and DisplayHelper notice then follow.
        finish();
        if (isFromLiveMinTop) {
            EventBusHelper.post(new LiveRoomExitEvent());
            overridePendingTransition(R.anim.slide_bottom_in_ex, R.anim.slide_bottom_out);
            DisplayHelper.getInstance().onLiveRoomExit(true);
        } else {
            overridePendingTransition(R.anim.slide_bottom_in_ex, R.anim.slide_bottom_out);
            DisplayHelper.getInstance().onLiveRoomExit(false);
        }
        // Pending room-model data is taken whichever way the screen closes.
        LiveRoomModel.getInstance().takePendingData();

        // The play manager is kept alive while background playback is active; otherwise it is
        // released here.
        if (!LiveSdkDelegate.isBackgroundPlaying()) {
            // 没有后台播放时才释放
            LivePlayRoomManager.getInstance().release();
        }

    }

    /**
     * 图片回调
     */
    @Override
    public void imageCallBack(Uri imageUri) {
        // Delivers a picked image to the RoomFragment after any waiting dialog closes; without
        // that fragment the image is only logged.
        dismissWaitingDialogIfShowing();
        AppLog.logLiveCommon(TAG, "imageCallBack imageUri: " + imageUri.toString());
        Fragment fragmentById = mFragmentManager.findFragmentByTag(TAG_FINDFRAGMENT);

        if (fragmentById != null && fragmentById instanceof RoomFragment) {
            ((RoomFragment) fragmentById).handleImageUri(imageUri);
        } else {
            AppLog.logLiveCommon(TAG, "roomFragment == null!!!");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        Fragment fragmentById = mFragmentManager.findFragmentByTag(TAG_FINDFRAGMENT);
        if (null != fragmentById) {
            AppLog.logLiveCommon("ivantestSlide", "fragmentById != null 执行onKeyDown");
            if (fragmentById instanceof RoomFragment && null != fragmentById) {
                return ((RoomFragment) fragmentById).handleKeyBack(keyCode, event);
            }
        } else {
            AppLog.logLiveCommon("ivantestSlide", "fragmentById = null 不执行onKeyDown");
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment fragmentById = mFragmentManager.findFragmentByTag(TAG_FINDFRAGMENT);
        if (null != fragmentById) {
            AppLog.logLiveCommon("ivantestSlide", "fragmentById != null 执行onActivityResult");
            if (fragmentById instanceof RoomFragment && null != fragmentById) {
                ((RoomFragment) fragmentById).onActivityResult(requestCode, resultCode, data);
            }
        } else {
            AppLog.logLiveCommon("ivantestSlide", "fragmentById = null 不执行onActivityResult");
        }
    }

    @Override
    public void finish() {
        super.finish();
        isRunning = false;
        AppLog.logLiveCommon(TAG, this + "finish");
        releaseRoomSingletonClass();
        if (mNeedFinishLiveStreamingEvent) {
            EventBusHelper.post(new ActivityFinishEvent());
        }
    }

    /**
     * Releases the floating view manager shared across screens.
     */
    private void releaseRoomSingletonClass() {
        FloatViewManager.getInstance().release();
    }

    @Override
    protected void onDestroy() {
        AppLog.logLiveMessageDetail("ivantest1", this + "onDestroy");
        super.onDestroy();
        isOnLowMemory = false;
        if (liveBlackListUtil != null) {
            liveBlackListUtil.reset();
            liveBlackListUtil = null;
        }
        dismissCurrentWaitingDialog();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FinishLiveStreamingEvent event) {
        if (dataLiveRoomInfo != null && dataLiveRoomInfo.isInRestModeInLive()) {
            return;
        }
        LiveSdkDelegate.getInstance().backgroudPlayQuitRoom(false);
        finishLivAct(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MinimizeRoomEvent event) {
        if (dataLiveRoomInfo != null && dataLiveRoomInfo.isInRestModeInLive()) {
            LiveSdkDelegate.getInstance().backgroudPlayQuitRoom(false);
            finishLivAct(false);
        }
    }

    @Override
    public DataUploadInfo getDataUploadInfo() {
        return mDataUploadInfo;
    }

    @Override
    public void setDataUploadInfo(DataUploadInfo mDataUploadInfo) {
        this.mDataUploadInfo = mDataUploadInfo;
    }


    /**
     * 从请求列表中移除一条
     *
     * @param roomId
     * @param requestType
     * @param uid
     * @param actionId
     */
    public void removeFromRequestList(long roomId, int requestType, long uid, long actionId) {
        // Sends the record request with this page's name; both the success and failure callbacks
        // are empty, so the caller learns nothing.
        ApiRequests.getInstance().saveRecord(roomId, requestType, uid, actionId,
                REQUEST_PAGE, new ResponseCallback<ResponseNoData>() {
                    @Override
                    public void completed(ResponseNoData resp) {

                    }

                    @Override
                    public void failure(Throwable cause) {

                    }
                });
    }

    /**
     * 点赞
     *
     * @param roomId
     * @param likeAction
     */
    public void plusCountLikes(long roomId, int likeAction) {
        // Passes the like count report to LiveRoomModel with this page's request name.
        LiveRoomModel.getInstance().reportPraiseCount(roomId, likeAction, REQUEST_PAGE);
    }

    /**
     * 刷新最新的房间信息
     *
     * @param dataLiveRoomInfo
     */
    public void setNewDataLiveRoomInfo(DataLiveRoomInfo dataLiveRoomInfo) {
        // Replaces the current room; getCurrentPageId, push filtering and the event handlers read
        // this field.
        this.dataLiveRoomInfo = dataLiveRoomInfo;
    }

    @Override
    public BaseFragment getCurrentFragment() {
        Fragment fragment = mFragmentManager.findFragmentByTag(TAG_FINDFRAGMENT);
        if (fragment instanceof BaseFragment) {
            return (BaseFragment) fragment;
        }
        return null;
    }

    public void registerFragmentTouchListener(FragmentTouchListener listener) {
        // Adding the same listener twice makes it receive each event twice, and it then needs two
        // unregister calls.
        toFragmentTouchListeners.add(listener);
    }

    public void unRegisterFragmentTouchListener(FragmentTouchListener listener) {
        toFragmentTouchListeners.remove(listener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        for (FragmentTouchListener listener : toFragmentTouchListeners) {
            listener.onFragmentTouch(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        ChatRoomNavigator chatRoomNavigator = ServiceLocator.getInstance().getChatRoomNavigator();
        if (!chatRoomNavigator.isInitialized()) {
            chatRoomNavigator.setInitialized(true);
        }
    }

    @Override
    public int getImageUploadType() {
        return 2;
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    protected String uploadPhotoSource() {
        return "5";
    }

    @Override
    public void imageUploadOSSCallBack(int imageType, String imagePath, String errCode, String errMsg) {
    }

    @Override
    public String getCurrentPageId() {
        if (this.dataLiveRoomInfo != null) {
            if (this.dataLiveRoomInfo.getStatus() == 4) {  //正在直播
                return "live_room_living";
            } else if (this.dataLiveRoomInfo.getStatus() == 1) { //直播预约
                return "live_room_preview";
            }
        }

        return "live_room";
    }

    @Override
    public String getRequestPage() {
        return REQUEST_PAGE;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        toDefaultLocale();
    }

    /**
     * 使用应用设置的语言
     */
    public void toDefaultLocale() {
        // Overwrites the locale on the current resource configuration in place, then pushes it
        // back with the current display metrics.
        Configuration cfg = getResources().getConfiguration();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        cfg.locale = AppManager.getInstance().getSettings().getLocale();
        getResources().updateConfiguration(cfg, dm);
    }

    @Override
    public void addCommonPushView(DataJPushInfo dataJPushInfo) {
        if (dataLiveRoomInfo != null) {
            if (dataLiveRoomInfo.getId() == dataJPushInfo.getRoomInfo().getId()) {
                return;
            }
            if (dataLiveRoomInfo.getUserInfo() != null) {
                if (dataLiveRoomInfo.getUserInfo().getId() == ServiceLocator.getInstance().getAccountManager().getUid()
                        || dataLiveRoomInfo.getUserInfo().getId() == dataJPushInfo.getUserInfo().getId()) {
                    return;
                }
                super.addCommonPushView(dataJPushInfo);
            } else {
                AppLog.logLiveCommon(TAG, "user 信息为空");
            }
        }
    }

    @Override
    public boolean onPushClick(DataJPushInfo dataJPushInfo) {
        if (dataJPushInfo == null || dataJPushInfo.getRoomInfo() == null) {
            return true;
        }

        Fragment fragmentById = mFragmentManager.findFragmentByTag(TAG_FINDFRAGMENT);
        DataLiveRoomInfo roomInfo = dataJPushInfo.getRoomInfo();
        if (fragmentById instanceof RoomFragment) {
            RoomFragment room = (RoomFragment) fragmentById;
            if (room.isMySelfOnMic() || room.isInRequest()) {
                showIsMicDialog(room, roomInfo);
            } else {
                if (roomInfo != null) {
                    // The source value 18003L is passed to RoomManager unchanged.
                    RoomManager.enterLiveRoom(this, getRequestPage(), roomInfo.getRoomId(), 18003L);
                }
            }
        }
        return true;
    }

    /**
     * The confirm handler checks mic and request state again at click time, because it may have
     * changed while the dialog was open, and then chains into the matching dialog.
     */
    private void showIsMicDialog(final RoomFragment room, final DataLiveRoomInfo roomInfo) {
        if (isActivityDestoryed()) {
            return;
        }
        final CommonDialog dialog = new CommonDialog(this);
        dialog.initDefault().setMessageRes(R.string.confirm_leave_page_go_room)
                .setConfirmText(getString(R.string.dialog_buy_room_goto_pay))
                .setCancelText(getString(R.string.hand_slipped))
                .setConfirmListener(new CommonDialog.ConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View v) {
                        if (room.isMySelfOnMic()) {                        //已经在麦上
                            showCloseMicDialog(room, roomInfo);
                        } else if (room.isInRequest()) {                    //已经在申请列表中
                            showCloseRequestDialog(room, roomInfo);
                        } else {
                            if (roomInfo != null) {
                                RoomManager.enterLiveRoom(LiveStreamingActivity.this, getRequestPage(), roomInfo.getRoomId(), 18003L);
                            }
                        }
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                });
        dialog.show();
    }


    /**
     * Confirming closes the user's mic and then enters the pushed room.
     */
    private void showCloseMicDialog(final RoomFragment room, final DataLiveRoomInfo roomInfo) {
        if (isActivityDestoryed()) {
            return;
        }
        String tipText = getString(R.string.dialog_hangup_and_exit_room_viewer);
        String confirmText = getString(R.string.common_confirm);
        final CommonDialog closeMicDialog = new CommonDialog(this);
        closeMicDialog.initDefault()
                .setMessage(tipText)
                .setConfirmText(confirmText)
                .setConfirmListener(new CommonDialog.ConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View v) {
                        room.closeMic();
                        if (roomInfo != null) {
                            RoomManager.enterLiveRoom(LiveStreamingActivity.this, getRequestPage(), roomInfo.getRoomId(), 18003L);
                        }
                        closeMicDialog.dismiss();
                    }
                });
        closeMicDialog.show();
    }


    /**
     * Camera side read from the launch or onNewIntent bundle, default front; updateCameraStatus
     * lets the fragment change it.
     */
    public boolean isFrontCamear() {
        return isFrontCamear;
    }

    public void updateCameraStatus(boolean isFrontCamear) {
        this.isFrontCamear = isFrontCamear;
    }

    /**
     * This dialog is built with mContext, which is assigned only when onCreateExecute had a
     * bundle. Confirming cancels the mic request and then enters the room.
     */
    private void showCloseRequestDialog(final RoomFragment roomFragment, final DataLiveRoomInfo roomInfo) {
        if (isActivityDestoryed()) {
            return;
        }
        String tipText = getString(R.string.request_mic_exit_will_remove_from_mic_list);
        new CommonDialog(mContext).initDefault()
                .setMessage(tipText)
                .setConfirmTextRes(R.string.common_confirm_exit)
                .setCancelTextRes(R.string.common_bule)
                .setConfirmListener(new CommonDialog.ConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View v) {
                        // 取消上麦请求
                        roomFragment.onViewerCloseAction();
                        if (roomInfo != null) {
                            RoomManager.enterLiveRoom(LiveStreamingActivity.this, getRequestPage(), roomInfo.getRoomId(), 18003L);
                        }
                    }
                }).show();
    }

    /**
     * Set by onLowMemory and cleared in onDestroy.
     */
    public boolean isOnLowMemory;

    @Override
    public void onLowMemory() {
        isOnLowMemory = true;
    }

    /**
     * Also stays on this screen when the per-user preference key, made of "youth_model_status"
     * plus the uid, holds 1.
     */
    @Override
    protected void backToHome() {  //如果处于青少年模式下，不跳回首页

        boolean isYouthModeOpened = AppManager.getInstance().getSettings().isYouthModeOpened();
        int modeStatus = (int) PrefsHelper.getValue(this, "youth_model_status"
                + ServiceLocator.getInstance().getAccountManager().getUid(), 0);
        boolean isForceOffline = (modeStatus == 1);
        if (!isYouthModeOpened && !isForceOffline) {
            super.backToHome();
        }
    }

    /**
     * 统计滑动直播间观看时长
     */
    private void slideRoomReportWatchTime() {
        // Reports how long the previous page was watched. It runs only after a selection set
        // isSlideRoom, so a drag that settles back on the same page sends nothing.
        if (liveBlackListUtil == null) {
            return;
        }
        // Skips the report when the position did not change, when the old position is negative,
        // and when the list is empty.
        if (oldSlideItemPos == mCurrentItemBig || oldSlideItemPos < 0 || liveBlackListUtil.getSize() <= 0) {
            return;
        }
        DataLiveBlackBean dataLiveBlackBean = liveBlackListUtil.getItemByOffset(oldSlideItemPos);
        if (dataLiveBlackBean == null) {
            return;
        }
        DataLiveRoomInfo roomInfo = dataLiveBlackBean.getRoomResp();
        if (roomInfo == null) {
            return;
        }
        if (isSlideRoom) {
            // Example: window started at 1000 ms and the page settles at 61000 ms gives a
            // living_duration of 60000.
            long livingDuration = System.currentTimeMillis() - mEnterRoomTime;
            HashMap<String, String> eventT =
                    new HashMap<>(2);
            eventT.put("user", String.valueOf(roomInfo.getUid()));
            eventT.put("living_room", String.valueOf(roomInfo.getRoomId()));
            HashMap<String, String> eventC =
                    new HashMap<>(2);
            eventC.put("living_duration", String.valueOf(livingDuration));
            Analytics.trackWithExtra("consume", "live_living_duration",
                    "4",
                    eventT, eventC, "live_room_living", getSourcePageId());
            // Moving the old position, restarting the timer and clearing the flag make each page
            // change report once.
            oldSlideItemPos = mCurrentItemBig;
            mEnterRoomTime = System.currentTimeMillis();
            isSlideRoom = false;
        }
    }

    public long getEnterRoomTime() {
        return mEnterRoomTime;
    }

    public void setEnterRoomTime(long mEnterRoomTime) {
        this.mEnterRoomTime = mEnterRoomTime;
    }

    public boolean isSlideRoom() {
        return isSlideRoom;
    }

    /**
     * Wraps the current room info in a bean and passes index 0 to addFirstItem, creating the list
     * first if needed.
     */
    private void addFirstLiveData() {
        if (liveBlackListUtil == null) {
            liveBlackListUtil = new LiveBlackList();
        }
        DataLiveBlackBean liveBlackBean = new DataLiveBlackBean();
        liveBlackBean.setRoomResp(dataLiveRoomInfo);
        liveBlackListUtil.addFirstItem(liveBlackBean, 0);
    }

    /**
     * Blocks item scrolling only while more data exists and the user drags outward at an end.
     * Example: size 3, offset 2 and moving forward gives false until new rooms are appended.
     */
    private void setCanScrollItem() {
        if (mVerticalViewPager == null || liveBlackListUtil == null) {
            return;
        }
        int offset = liveBlackListUtil.getOffset();
        int size = liveBlackListUtil.getSize();
        if (!liveBlackListUtil.getHasMore()) {
            mVerticalViewPager.setCanScrollItem(true);
            return;
        }

        if ((offset == 0 && !isSlidingDirection) || (offset == (size - 1) && isSlidingDirection)) {
            mVerticalViewPager.setCanScrollItem(false);
        } else {
            mVerticalViewPager.setCanScrollItem(true);
        }
    }

    /**
     * 拉取下一组直播间数据以供列表切换
     */
    private void queryTimeLineLiving(boolean isUpData, boolean toCheckPosition, ViewGroup viewGroup) {
        // Returns early once the list reports no more data. Otherwise it asks the presenter for a
        // page of 10 rooms using the presenter's own page number and cursor, plus the current
        // direction.
        if (!liveBlackListUtil.getHasMore()) {
            return;
        }
        LiveStreamingPresenter presenter = null;
        if (getPresenter() instanceof LiveStreamingPresenter) {
            presenter = (LiveStreamingPresenter) getPresenter();
        }
        if (null == presenter) {
            AppLog.logLiveCommon(TAG, "queryTimeLineLiving 中 presenter 为空");
            return;
        }
        presenter.queryTimeLineLiving(mSceneType, mGroupId, getBeginningRoomId(), presenter.pageNo, 10, presenter.pageCursor, isUpData, isSlidingDirection, toCheckPosition, viewGroup);
    }


    /**
     * Checks and loads the room at the new offset, then prefetches when the offset is within two
     * of the end, or within one of the start while moving back. Example: size 6, offset 4 gives 4
     * ≥ 4, so it fetches.
     */
    private void nextLiveRoomInfo(ViewGroup viewGroup, DataEnterRoomInfoMessage mRoomInfoMessage) {
        checkIsForbidRoomInfo(viewGroup, mRoomInfoMessage);
        int offset = liveBlackListUtil.getOffset();
        if ((liveBlackListUtil.getSize() >= 2 && offset >= liveBlackListUtil.getSize() - 2)
                || (!isSlidingDirection && offset <= 1)) {
            queryTimeLineLiving(false, false, viewGroup);
        }
    }

    /**
     * Shows a new dialog only when none is showing and the screen is not finishing. Errors while
     * showing are printed and swallowed, so a switch still continues without the dialog.
     */
    public void showCurrentWaitingDialog(int stringId) {
        if (isFinishing() || isActivityDestoryed()) {
            return;
        }
        if (mWaitingDialog != null && mWaitingDialog.isShowing()) {
            return;
        }
        mWaitingDialog = new LoadingDialog(this);
        try {
            mWaitingDialog.showLoading(getResources().getString(stringId), true);
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    /**
     * The reference is cleared only after a showing dialog is dismissed; a dialog that is not
     * showing stays referenced.
     */
    public void dismissCurrentWaitingDialog() {
        if (isActivityDestoryed()) {
            return;
        }
        if (mWaitingDialog != null && mWaitingDialog.isShowing()) {
            try {
                mWaitingDialog.dismiss();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            mWaitingDialog = null;
        }
    }


    /**
     * Needs both a page container and the presenter. The presenter gets the drag state and
     * direction so it can decide how to handle a forbidden room.
     */
    private void checkIsForbidRoomInfo(ViewGroup viewGroup, DataEnterRoomInfoMessage mRoomInfoMessage) {
        if (viewGroup == null) {
            AppLog.logLiveCommon(TAG, "nextLiveRoomInfo 中 viewGroup 为空");
            return;
        }
        LiveStreamingPresenter presenter = null;
        if (getPresenter() instanceof LiveStreamingPresenter) {
            presenter = (LiveStreamingPresenter) getPresenter();
        }
        if (null == presenter) {
            AppLog.logLiveCommon(TAG, "nextLiveRoomInfo 中 presenter 为空");
            return;
        }
        presenter.checkIsForbidRoomInfo(viewGroup, mPageScrollStateChange, isSlidingDirection, mRoomInfoMessage);
    }

}
