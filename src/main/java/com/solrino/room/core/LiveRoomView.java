/*
 * Contract between the live-room presenters and the screen that renders a live room. Presenters
 * push room info, chat, gifts, mic seats, PK and music-encounter data into it, and query state
 * such as host, on-mic, landscape or keyboard visibility. The shown callers reach it by casting a
 * presenter's getUI() result: GrabSeatCallback fetches the music-encounter view, and
 * RoomMsgPresenter shows chat messages it has filtered. No member has a default body, so an
 * implementation must supply every one, including near-duplicate pairs.
 */
package com.solrino.room.core;

import android.animation.Animator;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.solrino.base.BaseView;
import com.solrino.base.Presenter;
import com.solrino.base.bean.data.DataBroadcastOrWall;
import com.solrino.base.bean.data.DataFansGroupNotice;
import com.solrino.base.bean.data.DataFeedIndex;
import com.solrino.base.bean.data.DataForceEndWarn;
import com.solrino.base.bean.data.DataGetPkForecastInfo;
import com.solrino.base.bean.data.DataGetPkMatchInfo;
import com.solrino.base.bean.data.DataGoods;
import com.solrino.base.bean.data.DataGoodsList;
import com.solrino.base.bean.data.DataGroup;
import com.solrino.base.bean.data.DataGuardRanking;
import com.solrino.base.bean.data.DataLiveAhchorRank;
import com.solrino.base.bean.data.DataLiveBubble;
import com.solrino.base.bean.data.DataLiveBubbleList;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataMicAndQuestionBean;
import com.solrino.base.bean.data.DataMicBean;
import com.solrino.base.bean.data.DataMicMuteInfo;
import com.solrino.base.bean.data.DataMusicEncounter;
import com.solrino.base.bean.data.DataPkPlayerUserInfo;
import com.solrino.base.bean.data.DataPlayerPkInfo;
import com.solrino.base.bean.data.DataQuestionBean;
import com.solrino.base.bean.data.DataRedPacketInfo;
import com.solrino.base.bean.data.DataRestRoomBannerInfo;
import com.solrino.base.bean.data.DataRoomPkResp;
import com.solrino.base.bean.data.DataSingleVirtualModel;
import com.solrino.base.bean.data.DataUIContent;
import com.solrino.base.bean.data.DataUploadInfo;
import com.solrino.base.bean.data.DataWriteMic;
import com.solrino.base.bean.data.DataWriteMicInfo;
import com.solrino.base.bean.data.DataWritePia;
import com.solrino.base.bean.data.UnReadMsg;
import com.solrino.library.view.ActionSheetDialog;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.room.bean.BigGiftBannerBean;
import com.solrino.room.bean.DataBackpackCompoundGift;
import com.solrino.room.bean.DataCommonMsgBean;
import com.solrino.room.core.chat.LiveChatBean;
import com.solrino.room.core.part.view.ContainerHolder;
import com.solrino.room.gift.queue.DynamicEffectGiftQueue;
import com.solrino.room.video.ImageAndVideoFragment;
import com.solrino.room.view.LiveRoomLevelMusicEncounter;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播间界面
 */
public interface LiveRoomView extends BaseView {

    void hideLivePreviewToLiveMode();

    void updateBottomMicStatus(boolean micStatus);

    void refreshHostData();

    void setRecordingFlag(boolean isRecording);

    void stopVolumeListening();

    void onMicSwitchChanged(boolean isChecked);

    DataUploadInfo getUploadInfo();

    void updateVerticalScroll(boolean isScrollEnabled);

    int getModeIndex();

    void addLiveView();

    void resetDisplayImage();

    void initRoomViews();

    void dismissPkMatch();

    void dismissPkNotice();

    void onLiveEnd();

    void onFollowSucceeded();

    void ensureHeadsetReceiver();

    void hideBottomControls();

    void showVipManagerDialog();

    void showLevelFour();

    boolean isNeedShareBeforeEnter();

    boolean isClearLayoutShown();

    void onOpenCameraRequested();

    void resetLevelOne();

    void resetRoomViews();

    void refreshHostInfo();

    void refreshMicList();

    void showPkCard();

    void startVideoUpload();

    void showVolumeTooLowDialog();

    void showInput();


    void setMicCount(int micCount);

    void setSurfaceViewSize(int width, int height);

    void showTypedNotice(int type, String notice);

    void setFinishPkButtonVisibility(int visibility, boolean isMatch);

    void dismissRedPacket(long roomId);

    void showManagerLimitDialog(long roomId, long managerId);

    void openPkDetail(long pkId, DataGetPkForecastInfo dataGetPkFrontInfo, boolean isFromSuspension);

    void showHangUpPkDialog(long pkId, String headImg);

    void onClickFollow(long uid, boolean selected);

    void setSurfaceView(SurfaceView videoView);

    void addSmallTextureView(View view);

    void showPopupView(View anchor, int offsetX, int offsetY);

    void showPkBubbleTips(View pkContainer, String pkBubble);

    void updateWallConfig(DataBroadcastOrWall broadcastOrWall);

    void showFansGroupNotice(DataFansGroupNotice fansGroupNotice);

    void updateRoomIndex(DataFeedIndex dataFeedIndex);

    void showForceEndWarn(DataForceEndWarn forceEndWarn);

    void handlePkMatchInfo(DataGetPkMatchInfo clickResBean);

    /**
     * Takes the same parameter list as showGiftPanel, so the two can be confused at call sites.
     */
    void showGiftFragment(DataGoods dataGoods, long roomId, long uid, int giftCount);

    void updateGoodsList(DataGoodsList dataGoodsList);

    void showSendGiftDialog(DataGoodsList dataGoodsList, DataMicBean currentUsingMicBean);

    void showGroup(DataGroup dataGroup);

    void onAnchorRankChanged(DataLiveAhchorRank currentUsingRankBean);

    void setBubbleList(DataLiveBubbleList dataLiveBubbleList);

    void setRoomInfo(DataLiveRoomInfo roomLiveInfo);

    void showMicAndQuestion(DataMicAndQuestionBean dataMicAndQuestionBean);

    void showMusicEncounter(DataMusicEncounter musicEncounter);

    void updateMusicEncounter(DataMusicEncounter musicEncounter, boolean isClosePk);

    void showPkMatch(DataPkPlayerUserInfo matchedPlayers);

    void showPkInfo(DataPlayerPkInfo dataGetPkInfo);

    void setQuestion(DataQuestionBean dataQuestionListBean);

    /**
     * Overloaded by showRedPacket(long), which takes only a red-packet id instead of the full info
     * object.
     */
    void showRedPacket(DataRedPacketInfo callRedPacketInfo);

    void showRestRoomBanner(DataRestRoomBannerInfo restRoomBannerInfo);

    void onPkInfoReceived(DataRoomPkResp body);

    /**
     * The listener is passed in by the caller, so the caller can react to the result animation's
     * lifecycle.
     */
    void showPkResultAnim(DataRoomPkResp body, Animator.AnimatorListener listener);

    void showDownloadModelDialog(DataSingleVirtualModel dataVirtualLiveRoom);

    void setUploadInfo(DataUploadInfo uploadInfo);

    /**
     * One of three updateMicList overloads; this one takes a write-mic and a pia object rather
     * than a list.
     */
    void updateMicList(DataWriteMic dataWriteMic, DataWritePia dataWritePia);

    void updateUnreadMsg(UnReadMsg unreadMsg, String unread);

    void bindHostUserInfo(DataLogin dataLogin);

    void showVoiceConnectDialog(DataLogin dataLogin, long identityOfLive);

    void showPkDialog(DataLogin dataLogin, long identityOfLive, String from);

    void showBigGiftBanner(BigGiftBannerBean bannerBean);

    void showBackpackCompoundGiftMsg(DataBackpackCompoundGift compoundGift);

    void showCommonMsg(DataCommonMsgBean commonMsgBean);

    void onChatMessageAdded(LiveChatBean chatBean);

    void showQuestionMsg(LiveChatBean questionBean, long pushRoomId);

    void showBigGiftAnim(DynamicEffectGiftQueue queue, DataGoods dataGoods, String roomId,
                         boolean isHost);

    void handleCustomEvent(Object event);

    void showPkNotice(String pkNotice, int from);

    void showAddBlacklistDialog(String avatarUrl, long userIdentity, ActionSheetDialog addBlackListDialog,
                                boolean isNewProtocol);

    void onForbidUserClick(String userAccId, long roomId, boolean forbiddenTalk, boolean isGuardian);

    void openUrl(String url, String title);

    void requestPermissionWithRationale(String permission, String rationale, int requestCode);

    void showGoWallAnim(ArrayList<LiveChatBean> giftMsgList);

    void showGiftAnim(ArrayList<DataGoods> wallArr, ArrayList<DataGoods> effectArr);

    void addChatData(List<LiveChatBean> chatMsgList);

    void updateGuardRanking(List<DataGuardRanking> notifyRank, int type);

    /**
     * List overload for DataMicBean entries, told apart from the DataWriteMicInfo list overload by
     * its two extra boolean flags.
     */
    void updateMicList(List<DataMicBean> dataMicBeanList, boolean forceKeepTeamWar, boolean firstToFront);

    void setNewGiftRedPointVisible(boolean visibility);

    void onMicStateChanged(boolean isShow, int state);

    void updateGuardGroupName(boolean isGroupRequest, String priGroupId, int priGroupIndex, int ladderIndex);

    int getPageType();

    boolean isBigGiftShowing();

    void showEmptySystemMsg();

    void onChatListRefresh();

    DataUIContent getUIContent();

    void playNextBubble();

    boolean isLandscape();

    boolean isPkCardExpanded();

    void onMuteMicFromMenu();

    void dismissRedPacketTips();

    void refreshLevelTwo();

    boolean isLevelTwoWFlag();

    void refreshLevelFour();

    void hideMusicEncounter();

    void hidePkMatch();

    void hidePkBubbleTips();

    void hideJoinFansGroupGuide();

    void closeRoom();

    void dismissPkDetailDialog();

    void showScriptSearch();

    void dismissCreateRoomDialog();

    /**
     * GrabSeatCallback accepts a null return here, and appends to the returned view's encounter
     * players only while there are fewer than four.
     */
    LiveRoomLevelMusicEncounter getMusicEncounterView();

    void hideSendAreaAndShowControls();

    void onPicUploaded();

    boolean isLevelTwoDFlag();

    boolean isSendAreaShown();

    void hideCoverLiveLoadingView();

    void clearPreviousRoom();

    boolean isLiveRoomReady();

    ImageAndVideoFragment getImageListFragment();

    void onAudienceEnterForbidden();

    FragmentActivity getHostActivity();

    void showAddedManagerDialog();

    boolean isPkCardShowing();

    void dismissEnterRoomDialog();

    void pauseLiveAnimations();

    void closeDialogs();

    void showSendArea();

    void onRoomReady();

    Presenter getRoomPresenter();

    boolean isFullScreenMode();

    void onCloseRoomRequested();

    void startVolumeListening();

    void resetNetworkDelay();

    void showHistoryMessage();

    RelativeLayout getRootLayout();

    int getModeStateIndex();

    DataRoomPkResp getPkResp();

    boolean isEnterViewContainerEmpty();

    void removeVirtualLiveView();

    void showImageListFragment();

    int getWatchNum();

    boolean isFollowing();

    String getPushFlow();

    void onPkPatternChanged(int pkPattern);

    void onMicUserMuted(long uid);

    void showPkInviteDialog(long roomId, String content);

    void enterRoom(long roomId, boolean isOpen);

    void bindPkView(View pkContainer);

    void showGiftPanel(DataGoods dataGoods, long roomId, long uid, int giftCount);

    /**
     * Overloaded by the no-argument bindRoomInfo, which receives no room data.
     */
    void bindRoomInfo(DataLiveRoomInfo roomInfo);

    void showQuestion(DataQuestionBean dataQuestion);

    void hideRedPacket(DataRedPacketInfo callRedPacket);

    void setVirtualModel(DataSingleVirtualModel dataVirtualLiveRoom);

    void showAnchorMsg(LiveChatBean baseChatBean, long identityOfLive);

    void setBackgroundImage(String bgUrl);

    void showWebDialog(String url, String title);

    void appendMicList(List<DataMicBean> dataMicBeanList);

    void updateLevelTwoUser(boolean isLevelTwoUser);

    void showCreateLiveRoomDialog();

    void restoreOrientation();

    void showSoundMatchDialog();

    boolean isMicLocked();

    boolean isVoiceConnectActive();

    void removeImageListFragment();

    ContainerHolder getPkCardContainer();

    void clearPerformState();

    boolean isPkAvailable();

    void dismissAll();

    void resetMicList();

    void onGuardJoinClick();

    void onMicStatusPaused();

    void resetMicView();

    long getNextBubbleId();

    boolean isApiSwitchOn();

    void onPicUploadStart();

    void showGiftPanel2();

    void recreateSurfaceView();

    View getChatListView();

    View getLiveSendArea();

    void loadRoomData();

    void onMicStatusResumed();

    void onMicStatusStopped();

    void onMicStatusReset();

    boolean isHost();

    /**
     * Sits next to onGiftControlClick; both are parameterless gift-control hooks with separate
     * names.
     */
    void onClickGiftCtrl();

    void onGiftControlClick();

    void hideSendArea();

    void refreshLevelTwoButtons();

    void showLevelTwo();

    boolean isOnMic();

    View getLocationView();

    void hideKeyboard();

    boolean isKeyboardShown();

    void showRoomGuide();

    void hideRoomGuide();

    boolean isRestMode();

    boolean isVideoMode();

    boolean isPkOngoing();

    void startPk();

    long getEnterRoomTime();

    String getDisplayImageUrl();

    void setLastPkState(int lastPkState);

    void onMicUserLeft(long uid);

    void queryPkForecast(long identityOfLive, boolean showPkForecast);

    void showBuyRoomDialog(DataLiveRoomInfo userStateResponse);

    void setGiftMsgTrio(DataQuestionBean dataGiftMessage);

    void showPrivilegeMsg(LiveChatBean questionBean, long pushRoomId);

    void setRoomTitle(String roomName);

    void setTagList(List<String> tagList);

    void setPkAccepted(boolean pkAccepted);

    void refreshRoomInfo();

    void updateWatchNum(int watchNum);

    void onTimeout(long errorCode);

    void updateLevelTwo(DataLiveRoomInfo dataLiveRoomInfo);

    void showSystemMsg(LiveChatBean chatBean, long pushRoomId);

    void setDisplayImage(String imageUrl);

    void addMusicEncounterTags(List<String> musicTags);

    void setManagerFlag(boolean isManager);

    void showCloseConfirmDialog();

    void setRankType(int rankType);

    void onMicUserJoined(long uid);

    void showFourGWarningDialog(DataLiveRoomInfo dataLiveRoomInfo);

    void dismissFragmentByTag(String tag);

    void onWriteMicListUpdated(List<DataWriteMicInfo> writeMicInfoList);

    void setVoiceConnectEnabled(boolean voiceConnectEnabled);

    void showShareDialog();

    void setBgEffect(int effect);

    void setRoomCover(String url);

    void onMicMuteListUpdated(List<DataMicMuteInfo> micMuteInfoList);

    void setCustomButtonsVisible(boolean isCustomButtonsVisible);

    Fragment findFragmentByTag(String tag);

    void dismissBottomCtrlBar();

    void setGiftCount(int giftCount);

    void appendWriteMicList(List<DataWriteMicInfo> writeMicInfoList);

    void showTyping(boolean showTyping);

    void hideInput();

    void onEditCountChanged(int count);

    void onPageChanged(String pageName);

    void showPkRoomMembers(List<String> pkMembers);

    void setStartLiveButtonShow(boolean isShow);

    void refreshGiftList();

    void onLiveEffectSelected(int effect);

    void showHotWords(List<String> hotWords);

    void onKeyboardVisible(boolean visible);

    /**
     * An implementing Fragment subclass satisfies this with the inherited Fragment.isAdded.
     */
    boolean isAdded();

    void showRoomMenu();

    void setOnlineCount(int onlineCount);

    void setMicMuted(boolean muted);

    void hideRoomMenu();

    void setPkState(int pkState);

    void setAnchorMicFlag(boolean anchorMicFlag);

    void startLiveTimer();

    void setLiveMode(int liveMode);

    void updateLevelTwoBtnHost(boolean onMic);

    DataLiveRoomInfo getRoomInfo();

    void setSoundMatchEnabled(boolean soundMatchEnabled);

    String getPageName();

    void setGuardEnabled(boolean guardEnabled);

    void stopLiveTimer();

    void resetEnterState(boolean isAnchorEnd);

    void showNetworkTips();

    void updateLevelTwoBtn(boolean isOnVoice);

    void hideNetworkTips();

    void setAcEnabled(boolean acEnabled);

    void refreshFollowState();

    void setRedPacketEnabled(boolean redPacketEnabled);

    void refreshGuardInfo();

    void setImageZoomable(boolean isZoomable);

    void onFollowStatusChanged(boolean isFollow);

    boolean isPlaying();

    void showMusicPanel();

    void setVideoOrientation(boolean isVideoPortrait);

    void hideMusicPanel();

    void setHostSpeakingOnMic(boolean host);

    View getRootContentView();

    void setShortVideoViewerVisible(boolean isVisible);

    View getGiftAnimContainer();

    void setMuteFlag(boolean isMuted);

    int getScreenOrientation();

    void setChatListHidden(boolean hidden);

    void refreshLevelOne();

    void setNeedShare(boolean needShare);

    boolean isMusicPlaying();



    void onRoomShowChanged(boolean isInRoom);

    void registerManagerListener();

    void onCloseRoomClicked();

    DataRoomPkResp getLastRoomPkInfo();

    RelativeLayout getRlContainer();

    void addVirtualLiveView();

    View getRestContainerView();

    void trackEvent(String eventCode, String action);

    void showLiveRoomNotice(float scale, int direction, long scrollSpeed, long roomUid);

    /**
     * Overloaded by the parameterless onPkStart; this form carries the PK response and an
     * animation listener.
     */
    void onPkStart(DataRoomPkResp data, Animator.AnimatorListener listener);

    void onTextureViewSized(View textureView, int width, int height);

    boolean isLevelTwoPlaying();

    void refreshMicerViews();

    int getChatListCount();


    boolean isChatHiddenState();

    void showManageMenu(String nickname, long uid, boolean isMicer, boolean isRemove);

    void showDoubleHitFragment(DataGoods goods, long goldPrice, long timeStamp, int sendCount);

    void showGlobalBroadcastMsg(Object dataGlobalBroadcast);

    void showBackPackGuide();

    void showQuestion22(DataQuestionBean dataQuestionBean);

    void showRetryHungupDialog(String message);

    void switchRoom(DataLiveRoomInfo liveRoomInfo);

    void updateGuardGroupNameAsync(int styleId, String guildName);

    void updateNetworkDelay(int quality, int delay);

    void updateMicerUploadProgress(int progress);

    void onMicUserUpdated(long uid);

    void onAnchorListUpdated(List<String> voiceList);

    void onEnterBackground();

    void onEnterForeground();

    void setVideoPlaying(boolean playing);

    void showMessageDialog(int message);

    void showEnterChatRoomDialog();

    void showEnterRoomRetryDialog(String title);



    void openImageSelector(boolean showCamera);

    void onUploadVideoClick();

    void onViewerCloseAction();

    void openCamera();

    void bindRoomInfo();

    void showGuardJoinDialog();

    void showRankListDialog();

    void showViewerEnterDialog();

    boolean isPkLayoutVisible();

    boolean isStateFlagSet();

    boolean canShowBigGiftMsg();

    void cancelRequest();

    void closeShortVideo(boolean byUser);

    void dismissGiftPanel();

    void dismissPopups();

    void exitFullScreen();

    void finishPage();

    long getCurrentTimestamp();

    String getEncounterTip();

    View getMsgBarrageView();

    int getUploadContext();

    void hideInteractView();

    void hideMediaPanel();

    void hideScreenRecordView();

    void hideWaitingViews();

    boolean isChatTopCustomized();

    boolean isCountDownAnimating();

    boolean isDefaultChatLayout();

    boolean isDrawerOpen();

    boolean isGiftPanelShowing();

    boolean isLiveStarted();

    boolean isMicConnected();

    boolean isPiaLive();

    boolean isPiaMode();

    boolean isPkPreparing();

    boolean isPkUiRefreshPaused();

    boolean isPraiseIntercepted();

    boolean isQuestionMode();

    boolean isQuestionRunning();

    boolean isRestartLive();

    boolean isUserCardShowing();

    boolean isVideoRunning();

    void notifyCameraUpload(int index);

    void notifyPiaScriptChanged(boolean isCancel);

    void onAllMicHangUp();

    void onAutoFollowAnchor(long anchorUid, boolean isFollow);

    void onEmptyMicClick(boolean isHostClick);

    void onHostStartedLive();

    void onLiveStartFinished();

    void onLiveStarted();

    void onStartLiveFailed();

    void onMEGameEnd();

    void onMusicEncounterError(DataMusicEncounter musicEncounter);

    void onMemberDetailInfoSuccess(int memberType);

    void onMicRequestChanged();

    void onMicSwitchedOn();

    void onOrderCreated();

    void setOrderLoading(boolean loading);

    void onPiaExpandChanged(boolean isExpand);

    void onPicVideoSwitchChanged(boolean isOpened);

    void setPicVideoSwitcherOpened(boolean isOpened);

    void onPkHangUp();

    /**
     * Overloaded by the parameterless onPkStateChanged, which carries no PK type or start flag.
     */
    void onPkStateChanged(int pkType, boolean isStart);

    void onPkStateChanged();

    void refreshPkLayout();

    void onPkViewFadeOut(View view);

    void onPraiseAnimEnd();

    void showPraiseAnim();

    void showLandPraiseAnim();

    void onQuestionStateChanged();

    void onLeftUserClick();

    void onRightUserClick();

    void onServerNotice();

    void onSystemMsgShowFinished();

    void onUploadImagesComplete();

    void onUploadImagesError();

    void showUploadError();

    void onViewerHangUp();

    void onVirtualModelClick(DataSingleVirtualModel model);

    void showVirtualModel(DataSingleVirtualModel model);

    void openPrivateChat(long uid, String nickName);

    void prepareUpload();

    void startImageUpload(boolean isPia, int msgIdentify);

    void refreshAfterReconnect();

    void refreshBottomBar();

    void refreshByTag(String tag);

    /**
     * Overloaded by refreshChatList(List), which receives the messages to show.
     */
    void refreshChatList();

    void refreshChatList(List<LiveChatBean> messages);

    void refreshManagerState();

    void refreshNetworkState();

    void refreshPicVideoList();

    void refreshRequestMicList();

    void refreshRoomTags();

    void refreshRoomView();

    void refreshVideoLayout();

    void registerOpponentGiftListener();

    /**
     * Java is case-sensitive, so registerPKListener and registerPkListener are two separate
     * methods that both need bodies.
     */
    void registerPKListener();

    void registerPkListener();

    /**
     * Has the same signature shape as removeRequestMic(long); the two names are distinct methods.
     */
    void removeMicRequest(long uid);

    void removeRequestMic(long uid);

    void removeShortVideoFromUI();

    void reportClickEvent(String category, String eventName);

    void reportWindowEvent(String eventName);

    void resetConnectMicButton();

    void resizeShortVideo(boolean isFullSize);

    void restoreViews();

    void setControlsVisibility(int visibility);

    void resumeLiveTimer(long liveStartTime, boolean restart);

    void sendBgImage(String url);

    void setLevelTwoHeight(int height);

    void setMcHostEnabled(boolean enabled);

    void setMicBarEnabled(boolean enabled);

    void setMicChangeEnabled(boolean enabled);

    void setMicRequestEnabled(boolean enabled);

    void setRequestMicEnabled(boolean enabled);

    void setRequestMicState(boolean inRequest);

    void setTalkingState(boolean talking);

    void setSelfOnMic(boolean onMic);

    void setPreviewMode(boolean preview);

    void showPreviewLayout(boolean show);

    void updatePreviewState(boolean preview);

    void setRestMode(boolean isRest);

    void setUnReadMicNum(int num);

    void setUnanswerQuestionNum(int num);

    void setVoiceBackwardsOpen(boolean open);

    void updateHeadSetMonitor(boolean open);

    void setVoiceConnectState(boolean open);

    boolean shouldHideFollowGuide();

    boolean shouldPlayPkAnim();

    boolean shouldStartLiveDirectly();

    void showAdminDefriend(String nickName, long roomUid, ActionSheetDialog sheetDialog, boolean isFollowed);

    void showAnswerQuestion(DataQuestionBean question);

    void showAvRoomTip();

    void showBackpackBubble(DataLiveBubble bubble);

    void showBroadcastOrWallConfig(DataBroadcastOrWall config);

    void showChosenEffect(int effectId);

    void showCountDown();

    void startCountDownAnimation();

    void showFragmentByTag(String tag);

    void showGraffitiCover(String url);

    void showLandFullScreen();

    void showVerticalFullScreen();

    /**
     * RoomMsgPresenter calls this once per parsed message, in list order, and only when the
     * message's room id equals the bean's fromRoomId.
     */
    void showLiveChatMsg(LiveChatBean liveChatBean);

    void showLiveViews();

    void showMicPanel(boolean isHostPanel);

    void showOnMicUserList(boolean show);

    void showOperationTip(String tag, String tip);

    void showOperationalDialog(String tag, String message);

    void showPicOrVideo(String url);

    void showPkLevel(long uid, boolean isAnchor);

    void showPkResult();

    void showSyncWeibo(boolean show);

    void showVideoLayout(int visibility);

    void startLive();

    void toggleSelfMic();

    void toggleShortVideo(boolean show);

    void toggleShortVideoSurface(boolean show);

    /**
     * This and the next two methods share one shape, a list of speaker strings, and differ only in
     * name.
     */
    void updateMicSpeakingStatus(List<String> speakers);

    void updateSpeakingStatus(List<String> speakers);

    void updateOpponentSpeakingStatus(List<String> speakers);

    void updateMicState(boolean onMic);

    void updateMuteMode(boolean muted);

    void updatePkAndVoiceConnectInfo(DataRoomPkResp info);

    void updatePkMode(int mode);

    void updatePkPattern(int pattern, boolean refresh);

    void updateSlot(int slot, boolean refresh);

    void updateRoomViews();

    void onCommonMsgClick(DataCommonMsgBean commonMsg);

    void onCommonMsgAnimationEnd();

    void initData();

    void showPcCannotOperateDialog();

    void adjustChatListTop(int marginTop);

    void toggleOrientation();

    void updateMicerImageStyle(boolean enabled);

    void onPkEntryClick(int status);

    void dismissEnterDialog();

    void showUnsupportedMusicDialog();

    void showRemovedFromManagerDialog();

    void onVoiceStopped();

    void showRoomWhenReady();

    void refreshHostDb();

    /**
     * This single-list overload can coexist with the DataMicBean list overload only because their
     * parameter counts differ; both erase to List, so another one-List updateMicList would not
     * compile.
     */
    void updateMicList(List<DataWriteMicInfo> lists);

    void openSendRedPacket(long roomId);

    void showUnreadDot();

    void openUserCard(long userId, String cardType);

    int getRoomMode();

    String getCurrentBgUrl();

    boolean isAnchorEnded();

    void hideLevelFour();

    void onVisibilityChanged(boolean isShowing);

    boolean isBigGiftBlocked();

    boolean isLevelTwoPanelShowing();

    boolean isLevelTwoDialogShowing();

    void updateRestMoonVisibility();

    void setAnchorEnd(boolean anchorEnd);

    View getJoinFansGuideView();

    void triggerGiftClick(boolean show);

    void clearPkBackground();

    boolean isPkSingleMode();

    void hidePkCard();

    void onRoomEmpty();

    void onGiftPanelDismiss();

    /**
     * A long-id form of showRedPacket, distinct from the overload that takes DataRedPacketInfo.
     */
    void showRedPacket(long redPacketId);

    /**
     * Parameterless form of onPkStart.
     */
    void onPkStart();


}
