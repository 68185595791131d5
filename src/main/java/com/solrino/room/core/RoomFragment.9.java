package com.solrino.room.core;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.solrino.analytics.AnalyticsReporter;
import com.solrino.base.AppManager;
import com.solrino.base.Presenter;
import com.solrino.base.bean.data.DataFeedIndex;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataMicBean;
import com.solrino.base.bean.data.DataMicMuteInfo;
import com.solrino.base.bean.data.DataMusicEncounter;
import com.solrino.base.bean.data.DataNoble;
import com.solrino.base.bean.data.DataQuestionBean;
import com.solrino.base.bean.data.DataRedPacketInfo;
import com.solrino.base.bean.data.DataRoomPkResp;
import com.solrino.base.bean.data.DataSingleVirtualModel;
import com.solrino.base.bean.data.DataUIContent;
import com.solrino.base.bean.data.DataWriteBgEffect;
import com.solrino.base.bean.data.DataWriteImage;
import com.solrino.base.bean.data.DataWriteMic;
import com.solrino.base.bean.data.DataWriteMicInfo;
import com.solrino.base.bean.data.DataWritePia;
import com.solrino.base.bean.data.DataWriteQuestion;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.log.AppLog;
import com.solrino.base.mvp.BaseMvpFragment;
import com.solrino.base.mvp.ItemEventListener;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.utils.ImageUtil;
import com.solrino.base.utils.ShareHelper;
import com.solrino.base.utils.PrefsHelper;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.base.view.CommonDialog;
import com.solrino.base.view.LiveMainViewsContainer;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.room.R;
import com.solrino.room.anchorrank.OnUserCardClickListener;
import com.solrino.room.core.adapter.ChatAdapter;
import com.solrino.room.core.creat.LiveStreamingActivity;
import com.solrino.room.core.engine.AudioEngineManager;
import com.solrino.room.core.view.LiveRoomLevelFourContainer;
import com.solrino.room.core.view.LiveRoomLevelOneContainer;
import com.solrino.room.core.view.LiveRoomLevelThreeContainer;
import com.solrino.room.core.view.LiveRoomLevelTwoContainer;
import com.solrino.room.gift.backpack.BackpackReloadListener;
import com.solrino.room.manager.LiveRoomManager;
import com.solrino.room.manager.PkManager;
import com.solrino.room.receiver.HeadsetPlugReceiver;
import com.solrino.room.view.BackPackGuideView;
import com.solrino.room.view.LiveRoomLevelMusicEncounter;
import com.solrino.room.view.PkBubbleTipsView;
import com.solrino.room.view.RoomHorizontalScrollMsg;
import com.solrino.room.view.VirtualLiveView;
import com.solrino.room.view.enter.EnterAnimationListener;
import com.solrino.room.view.enter.EnterClickListener;
import com.solrino.virtualimage.engine.EngineStateCallback;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 直播间
 */
public class RoomFragment extends BaseMvpFragment implements TextWatcher,
        View.OnClickListener, RadioGroup.OnCheckedChangeListener,
        TextView.OnEditorActionListener, ItemEventListener,
        ShareHelper.ActivityCallback, OnUserCardClickListener, LiveRoomView,
        ChatAdapter.ChatActionListener, LiveStreamingActivity.FragmentTouchListener,
        LiveRoomLevelThreeContainer.OnPkEventListener,
        BackpackReloadListener, PkManager.PkEstablishCallback,
        EnterAnimationListener, EnterClickListener {

    public static final int REQUEST_CODE_110 = 110;
    public static final int REQUEST_CODE_111 = 111;
    public static boolean isLiving;
    private long liveStartTimeMillis;
    private long liveEndTimeMillis;
    private long enterRoomTime;
    private Handler handler = new Handler();
    private LiveRoomLevelThreeContainer levelThreeContainer;
    private LiveRoomLevelOneContainer levelOneContainer;
    private LiveRoomLevelFourContainer levelFourContainer;
    private LiveRoomLevelTwoContainer levelTwoContainer;
    private VirtualLiveView virtualLiveView;
    private LiveRoomLevelMusicEncounter musicEncounterView;
    private RadioButton goWallRadio;
    private View restContainerView;
    private DataLiveRoomInfo roomInfo;
    private ImageView moreIconView;
    private ImageView closeIconView;
    private TextView landTitleView;
    private RelativeLayout contentLayout;
    private TextView landMultiRateView;
    private View locationView;
    private int mPkStatus;

    private CommonDialog giftNotEnoughDialog;
    private CommonDialog tipDialog;
    private PkBubbleTipsView mPkBubbleTips;
    private boolean isPkShowing;

    private ImageView coverImageView;
    private RadioGroup mTabGroup;
    private View landBackView;
    private LinearLayout giftLayout;
    private BackPackGuideView backPackGuideView;
    private HeadsetPlugReceiver headsetPlugReceiver;
    private Context appContext;
    private LiveMainViewsContainer mainViewsContainer;
    private boolean stateFlag = false;
    private boolean bigGiftBlocked = false;

    public int mDefaultFuncType = 4;
    private boolean mHasVirtualModel;
    private DataSingleVirtualModel virtualModel;
    private ImageView roomIconView;
    private boolean isHeadsetMonitorOpen;
    private boolean isHost;

    private RoomHorizontalScrollMsg mScrollMsgView;//直播滚动信息
    private LinearLayout enterContainer;

    public static final String ANDROID_LOG_TAG = "Android_RoomFragment";
    public static final String LOG_TAG = "RoomFragment";

    private boolean isLandscape = false;
    private boolean isFirstShow = true;
    private boolean hasShownGuide = false;
    private boolean isAnchorMicFlag;
    private FrameLayout videoContainer;
    private int retryCount = 0;
    private int clickCount = 0;
    private boolean isAnchorEnd;
    private String currentPageIdValue;
    /**
     * Reports a noble icon click. nobleId is -2 for a normal user and -1 for a KVip user. A noble
     * user keeps -2 and the normal label when no noble data is attached. The anchor id falls back
     * to 0 when there is no room info.
     */
    private void trackNobleIconClick() {
        DataLogin dataLogin = ServiceLocator
                .getInstance()
                .getAccountService()
                .getLoginUser();
        // Without a context or a logged-in user, nothing is reported.
        if (appContext == null || dataLogin == null) {
            return;
        }

        long anchorId = getRoomInfo2() != null ?
                getRoomInfo2().getUid() : 0;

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
            AnalyticsReporter.getInstance().createEvent("consume", "click_guide_join_guard")
                    .setPageId(getCurrentPageId())
                    .setValue("1").report();

            EventTracker.onEvent(getContext(), "click_liveroom_shouhuranklist");
        }
    }

    @Override
    public void showViewerEnterDialog() {
        if (getContext() != null) {
            getLiveRoomDialog().show(getChildFragmentManager(), 2, isLiving);

            //观众点击贵族标识埋点
            trackNobleIconClick();
            EventTracker.onEvent(appContext, "click_viewer_enter");
        }
    }

    @Override
    public void showRankListDialog() {
        if (getContext() != null) {
            getLiveRoomDialog().show(getChildFragmentManager(), 1, isLiving);

            //点击贡献榜图标上报
            EventTracker.onEventImmediately(getContext(), "click_liveroom_shouhuranklist");
        }
    }

    @Override
    public void updateGuardGroupNameAsync(final int styleId, final String guildName) {
        // An empty name or a missing activity drops the update. The view change is posted to the
        // UI thread, and after that the cached login user is updated too.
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
    public void updateGuardGroupName2(boolean isFansGroup, String fansGroupName, int
            styleId, int guardLevel) {
        // Same update as updateGuardGroupNameAsync, but run on the caller's thread and without any
        // empty-name check.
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
     * Strips line breaks from typed or pasted text on every tab except the normal tab. There,
     * returning null keeps the input unchanged.
     */
    public class NewlineInputFilter implements InputFilter {

        @Override
        public CharSequence filter(CharSequence charSequence, int start, int p2, Spanned spanned, int p4, int p5) {

            if (currentTabId == R.id.rb_normal_tab_title) {
                return null;
            } else {
                // The non-short-circuit | evaluates both contains calls. The result is the same as
                // || because both sides are side-effect free.
                if (charSequence.toString().contains("\n") | charSequence.toString().contains("\r")) {
                    charSequence = charSequence.toString().replace("\n", "");
                    charSequence = charSequence.toString().replace("\r", "");
                    return charSequence;
                } else {
                    return null;
                }

            }

        }
    }

    /**
     * 选择的图片uri返回
     */
    public void handleImageUri(Uri uri) {
        // Only func type 7 accepts picked images. A uri that is not a valid hierarchical file URI
        // is dropped after logging the exception. File(URI) also throws IllegalArgumentException
        // for non-file schemes, and that exception is not caught here.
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
        hideLevelFour2();

    }

    @Override
    public void onFinishPk() {
        if(levelTwoContainer != null){
            levelTwoContainer.finishPk();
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
        // 1 while a PK is showing, otherwise 0.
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
            levelTwoContainer.hidePreview();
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
            levelTwoContainer.updateMicMute(infos);
        }
    }

    @Override
    public void onWriteMicListUpdated(List<DataWriteMicInfo> list) {
        if(levelTwoContainer != null){
            levelTwoContainer.updateWriteMic(list);
        }
    }

    @Override
    public void updateBottomMicStatus2(boolean self) {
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
        // In func type 7 the background goes to the virtual view as well as to layer one.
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
    public void onClickFollow2(long anchorUid, boolean isFollow) {
        ((LiveRoomPresenter) getPresenter()).onClickFollow(anchorUid, isFollow);
    }

    @Override
    public void showRedPacket(DataRedPacketInfo packetInfo) {
        levelFourContainer.showRedPacket(packetInfo);
    }

    @Override
    public void hideRedPacket(DataRedPacketInfo packetInfo) {
        levelFourContainer.hideRedPacket(packetInfo);
    }

    @Override
    public RelativeLayout getRlContainer() {
        return levelFourContainer.getRlContainer();
    }

    @Override
    public void updateRoomIndex2(DataFeedIndex dataFeedIndex) {
        levelThreeContainer.updateRoomIndex(dataFeedIndex);
    }

    @Override
    public void onClickGiftCtrl2() {
        LiveRoomPresenter presenter = (LiveRoomPresenter) getPresenter();
        // Without room info, uid 0 is passed.
        presenter.onClickGiftCtrl(roomInfo == null ? 0 : roomInfo.getUid());
    }

    @Override
    public Presenter getRoomPresenter() {
        return getPresenter();
    }

    @Override
    public void onVisibilityChanged(boolean isShowing) {
        // The fragment is returned to portrait before hiding. When it becomes hidden, the shared
        // room manager state is reset. The video container is hidden in both cases.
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
    public DataUIContent buildUiContent() {
        DataUIContent dataUIContent = new DataUIContent();
        int uiType = 0;
        String url = levelOneContainer.getDisplayImgUrl();
        if (!TextUtils.isEmpty(url)) {
            uiType |= 0x01;
            // Only the last path segment is kept, so "a/b/c.png" becomes "c.png". When the url has
            // no slash, lastIndexOf returns -1 and the whole url is used.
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
        // A negative effect id means no effect is applied, so bit 0x08 stays clear.
        if (bgId >= 0) {
            uiType |= 0x08;
            dataUIContent.setEffect(new DataWriteBgEffect(bgId));
        }
        DataMusicEncounter encounter = ((LiveRoomPresenter) getPresenter()).getMusicEncounterData();

        // When the music encounter is showing, its player list replaces any mic list set above,
        // and bit 0x04 is set even if the state is 901 or 912 and no player list is written.
        if (musicEncounterView.isShowing() && encounter != null) {
            if (encounter.state != 901 && encounter.state != 912) {
                List<DataMicBean> meMicBeanList = new ArrayList<>();
                // Players are copied into DataMicBean so that the same toWriteMicInfoList
                // conversion serves both lists.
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
        // The session id is read even when there is no script, but it is only written when
        // orderBean is not null.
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
        return levelTwoContainer.isPlaying();
    }

    @Override
    public void onMicSwitchChanged(boolean isOn) {
        // The orientation listener is switched only for video rooms and only while the device is
        // in landscape.
        boolean isVerticalLand = DensityUtils.isLandscape(AppManager.getInstance().getContext());//判断当前是否为横屏
        if (isVideoRoom2()) {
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
     * Null entries in src are skipped, so the result can be shorter than src. An empty src gives
     * an empty list.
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
        musicEncounterView.update(encounter, showResult);
        // States 901 and 912 are the two states that collapse the encounter panel to zero height
        // and turn the host button off. Every other state shows the panel at 341 dp.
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
        musicEncounterView.addTags(tags);
    }

    @Override
    public void showMusicEncounter(DataMusicEncounter encounter) {
        musicEncounterView.show(encounter);
    }

    @Override
    public void onAnchorListUpdated(List<String> voiceList) {
        musicEncounterView.updateAnchorList(voiceList);
    }

    @Override
    public LiveRoomLevelMusicEncounter getMusicEncounterView() {
        return musicEncounterView;
    }

    @Override
    public boolean isLevelTwoPanelShowing() {
        return levelTwoContainer.isPanelShowing();
    }

    @Override
    public boolean isLevelTwoDialogShowing() {
        return levelTwoContainer.isDialogShowing();
    }

    @Override
    public void hideMusicEncounter() {
        if (musicEncounterView != null) {
            setMusicEncounterHeight(DensityUtils.dip2px(getContext(), 0.0F));
            musicEncounterView.dismiss();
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
                virtualLiveView.init(this, isHost, roomInfo, levelThreeContainer.getFaceTagView(), new EngineStateCallback() {
                    @Override
                    public void onSurfaceTextureAvailable(final boolean isAvailable) {
                        // The callback may arrive off the UI thread, so the work is posted to the
                        // view before it touches other views.
                        virtualLiveView.post(new Runnable() {
                            @Override
                            public void run() {
                                AppLog.logVirtualCharacter("addVirtualLiveView", "onSurfaceTextureAvailable:" + isAvailable);
                                if (isAvailable) {
                                    // The background is applied before rendering starts, so the
                                    // first frame already shows the current room background.
                                    if (levelOneContainer != null
                                            && levelOneContainer.getCurrentBgUrl() != null) {
                                        AppLog.logVirtualCharacter("setBgImage", levelOneContainer.getCurrentBgUrl());
                                        virtualLiveView.setBgImage(levelOneContainer.getCurrentBgUrl());
                                    }
                                    virtualLiveView.startRender();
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
                // Index 1 places the virtual view just above the bottom child of the container.
                mainViewsContainer.addView(virtualLiveView, 1);
                virtualLiveView.loadModel(virtualModel, false);
            } else {
                if (virtualLiveView != null) {
                    virtualLiveView.resume();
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
        // The check runs before stop(), because after stop() the engine no longer reports running
        // and the background would not be restored.
        if (AudioEngineManager.getInstance().isRunning()) {
            levelOneContainer.restoreBg();
        }
        AudioEngineManager.getInstance().stop();
        AppLog.logVirtualCharacter("removeVirtualLiveView", "删除虚拟直播view");
        if (virtualLiveView != null) {
            virtualLiveView.release();
            mainViewsContainer.removeView(virtualLiveView);
            // Clearing the flag lets a later addVirtualLiveView create a new view instead of
            // resuming the released one.
            mHasVirtualModel = false;
            levelOneContainer.restoreBg();
        }
    }

    @Override
    public View getLocationView() {
        // Looked up once and then cached. In contrast, getRestContainerView looks its view up
        // again on every call.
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
        // Every model passed in is marked with download status 2. A null argument throws here.
        this.virtualModel.setDownloadStatus(2);
    }
}
