package com.solrino.room.core;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.gl.softphone.UGoAPIParam;
import com.gl.softphone.UGoManager;
import com.solrino.base.AppManager;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataPkSettings;
import com.solrino.base.bean.data.DataRoomPkResp;
import com.solrino.base.bean.response.ResponseLiveRoomInfo;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.bean.response.ResponsePkSettings;
import com.solrino.base.bean.response.ResponseUser;
import com.solrino.base.log.AppLog;
import com.solrino.base.mvp.MvpPresenter;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.receiver.ConnectionListener;
import com.solrino.base.storage.StoragePaths;
import com.solrino.base.user.HostActivityCallback;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.utils.JsonUtils;
import com.solrino.base.utils.PageRouter;
import com.solrino.base.utils.PrefsHelper;
import com.solrino.base.view.CommonDialog;
import com.solrino.base.view.LiveMainViewsContainer;
import com.solrino.base.view.follow.AttentionButton;
import com.solrino.config.AppConfig;
import com.solrino.config.SchemeUrls;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.room.R;
import com.solrino.room.manager2.RoomManagerListFragment;
import com.solrino.room.card.UserCardManager;
import com.solrino.room.core.listener.LiveRoomEventListener;
import com.solrino.room.core.listener.LiveRoomListener;
import com.solrino.room.core.manager.RoomMessageHandler;
import com.solrino.room.core.part.PkConfig;
import com.solrino.room.core.part.PkPresenter;
import com.solrino.room.gift.BigGiftAnimFragment;
import com.solrino.room.gift.GiftCallback;
import com.solrino.room.gift.GiftEffectListener;
import com.solrino.room.gift.GiftListFragment;
import com.solrino.room.manager.ManagerOperationHelper;
import com.solrino.room.manager.RoomManager;
import com.solrino.room.mic.RequestMicListener;
import com.solrino.room.music.MusicEncounterPlayer;
import com.solrino.room.overlay.RoomOverlayCallback;
import com.solrino.room.overlay.RoomOverlayListener;
import com.solrino.room.pk.PkMatchDialog;
import com.solrino.room.question.AnswerQuestionListener;
import com.solrino.room.surface.RemoteSurfaceListener;

import imagecropper.CropImage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiveRoomPresenter extends MvpPresenter<LiveRoomView, RoomMessageHandler> implements HostActivityCallback, ConnectionListener,
        LiveMainViewsContainer.OnMainViewActionListener, LiveRoomEventListener, LiveRoomListener, MusicEncounterPlayer,
        RemoteSurfaceListener, GiftListFragment.Callback, BigGiftAnimFragment.Callback, GiftCallback, GiftEffectListener,
        RoomManagerListFragment.Callback, RoomOverlayCallback, RoomOverlayListener, RequestMicListener,
        AnswerQuestionListener {

    /**
     * Static, so it is shared by every presenter instance and outlives any single one. The card
     * and Weibo paths read it without a null check.
     */
    public static DataLiveRoomInfo dataLiveRoomInfo;
    private boolean isHost, isSyncWeibo, mGlobalVoiceConnectOpen;
    private boolean isInRecodScreen;
    private PkPresenter mPkPresenter;
    private boolean isWeiboLogin, globalSwitchOpened;

    public void showUserCardFragment(final long uid, final long baseUserId, final String userName) {
        if (!isUIExists()) {
            return;
        }

        UserCardManager userCardManager = UserCardManager.getInstance();
        userCardManager.show(getUI().getRoomFragmentManager(), uid, isHost, baseUserId, dataLiveRoomInfo.getRoomId(), "Android_RoomFragment", true, new UserCardManager.UserCardListener() {
            @Override
            public void onSendMessage(String content, long roomId, boolean isadmin, boolean isSameUser, boolean isHalfBlock) {
                if (isadmin) {
                    getUI().showAdminMenu(content, roomId, isSameUser, isHalfBlock);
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
                    return !getUI().getMeGameSelfInfo().getIsOut();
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
                    // The gift operation carries the current account's uid, not the uid of the
                    // card's owner.
                    ManagerOperationHelper.handleOperation(getContext(), dataLiveRoomInfo, 10, ServiceLocator.getInstance().getAccountService().getUid());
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
        userCardManager.show(getUI().getRoomFragmentManager(), uid, isHost, baseUserId, dataLiveRoomInfo.getRoomId(), "Android_RoomFragment", true, new UserCardManager.UserCardListener() {
            @Override
            public void onSendMessage(String content, long roomId, boolean isadmin, boolean isSameUser, boolean isHalfBlock) {
                if (isadmin) {
                    getUI().showAdminMenu(content, roomId, isSameUser, isHalfBlock);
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
                    ManagerOperationHelper.handleOperation(getContext(), dataLiveRoomInfo, 10, ServiceLocator.getInstance().getAccountService().getUid());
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
        getUI().showRetryHangupTimeoutDialog(reason);
    }

    public void updateOnMicUserSpeakingStatus(List<String> siglist) {
        // If no room info has arrived yet, speaking updates are dropped.
        if (dataLiveRoomInfo != null) {
            if (isInMEGame()) {
                getUI().updateMeGameSpeakingStatus(siglist);
            } else {
                getUI().updateMicSpeakingStatus(siglist);

                //process myself
                if (siglist.contains(String.valueOf(dataLiveRoomInfo.getUid()))) {
                    getUI().updateHostSpeakingStatus(true);
                } else {
                    getUI().updateHostSpeakingStatus(false);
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
            getUI().updateOpponentTalking(isOpponentTalking);
        }
    }

    public void updateViewWithRoomInfoData(DataLiveRoomInfo roomInfo) {
        if (isUIExists()) {
            getUI().updateViewWithRoomInfo(roomInfo);
        }

    }



    public boolean isInRecodScreen() {
        return isInRecodScreen;
    }

    public void setInRecodScreen(boolean isInRecodScreen) {
        this.isInRecodScreen = isInRecodScreen;
    }

    public void queryRoomInfo(long roomId) {
        ApiRequests.getInstance().getLiveRoomInfo2(roomId, "Android_RoomFragment", new ResponseCallback() {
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
            getUI().updatePkAndVoiceConnectInfo(info);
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
                            getUI().showPkInviteDialog(userInfo, roomId, requestId);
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
                            getUI().showVoiceConnectInviteDialog(userInfo, requestId);
                        }
                    }
                }
            }
        });
    }

    public void hangupLiveRoomPk(long pkId) {
        ApiRequests.getInstance().deleteRecord(pkId, "Android_RoomFragment", new ResponseCallback() {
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
        ApiRequests.getInstance().deleteRecord(pkId, "Android_RoomFragment", new ResponseCallback() {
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



    interface BooleanListener {
        void onResult(boolean b);
    }

    interface BooleanCallback {
        void onResult(boolean b);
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
        File cameraDir = StoragePaths.getImageDir();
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
        getUI().removeDisplayImage();
        getUI().dismissFragmentByTag("image_list_fragment");
    }

    @Override
    public void sendDisplayImageToLive(String url) {
        getUI().sendDisplayImage(url);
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

}
