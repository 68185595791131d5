package com.solrino.room.core;

import com.solrino.base.bean.data.DataCreateMEGame;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataMicBean;
import com.solrino.base.bean.data.DataMusicEncounter;
import com.solrino.base.bean.data.DataRequestMicItemBean;
import com.solrino.base.bean.data.DataUIContent;
import com.solrino.base.bean.data.DataUserGuardGroupInfo;
import com.solrino.base.bean.response.ResponseCreateMEGame;
import com.solrino.base.bean.response.ResponseIsManager;
import com.solrino.base.bean.response.ResponseMEGrabSeat;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.bean.response.ResponseUserGuardGroupInfo;
import com.solrino.base.check.PermissionUtils;
import com.solrino.base.log.AppLog;
import com.solrino.base.mvp.MvpPresenter;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.permission.annotation.NeedPermission;
import com.solrino.base.receiver.ConnectionListener;
import com.solrino.base.user.HostActivityCallback;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.JsonUtils;
import com.solrino.base.utils.PrefsHelper;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.LiveMainViewsContainer;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.room.R;
import com.solrino.room.core.listener.LiveRoomEventListener;
import com.solrino.room.core.listener.LiveRoomListener;
import com.solrino.room.core.manager.RoomMessageHandler;
import com.solrino.room.gift.BigGiftAnimFragment;
import com.solrino.room.gift.GiftCallback;
import com.solrino.room.gift.GiftEffectListener;
import com.solrino.room.gift.GiftListFragment;
import com.solrino.room.manager2.RoomManagerListFragment;
import com.solrino.room.mic.RequestMicListener;
import com.solrino.room.music.MusicEncounterPlayer;
import com.solrino.room.overlay.RoomOverlayCallback;
import com.solrino.room.overlay.RoomOverlayListener;
import com.solrino.room.question.AnswerQuestionListener;
import com.solrino.room.surface.RemoteSurfaceListener;
import com.solrino.room.view.LiveRoomLevelMusicEncounter;
import java.util.ArrayList;
import java.util.List;

public class LiveRoomPresenter extends MvpPresenter<LiveRoomView, RoomMessageHandler> implements HostActivityCallback, ConnectionListener, LiveMainViewsContainer.OnMainViewActionListener, LiveRoomEventListener, LiveRoomListener, MusicEncounterPlayer, RemoteSurfaceListener, BigGiftAnimFragment.OnBigGiftAnimEndListener, GiftListFragment.GiftPanelCallback, GiftCallback, GiftEffectListener, RoomManagerListFragment.OnRemoveManagerListener, RoomOverlayListener, RoomOverlayCallback, RequestMicListener, AnswerQuestionListener {
    /**
     * Static, so the room info is shared by every presenter instance and stays set after the UI is
     * gone.
     */
    public static DataLiveRoomInfo dataLiveRoomInfo;
    private long initTag;
    private DataMusicEncounter mMEData;
    private boolean isHost;
    private List<String> currentOnMEMicIds; // 当前在麦上的玩家
    private boolean hostAutoCreateMEGame;
    private DataCreateMEGame mCreateMEData;
    MessageHandler mHandler;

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
            getUI().openGuardGroup();
        }
    }

    public void clickWatchLive() {
        if (isUIExists()) {
            getUI().openWatchLive();
        }
    }

    public void clickGuardRanking() {
        if (isUIExists()) {
            getUI().openGuardRanking();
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
                    getUI().updateGuardGroupInfo(false, ResourceUtils.getStringRes(R.string.tv_guard_group), 1, 1);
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
                        getUI().updateGuardGroupInfo(dataUserGuardGroupInfo.isBuyFansGroup(), dataUserGuardGroupInfo.getFansGroupName(),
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
        DataUIContent content = getUI().getUiContent();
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
        if (getUI().isPkRunning()) { // 在PK中
            ToastUtils.showToast(String.format(getString(R.string.music_encounter_create_tip), "PK"));
            return false;
        }
        if (getUI().isVideoPlaying()) { // 在播放视频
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
                                getUI().showMusicEncounter(mMEData, false);
                                sendCustomMessage(1, LiveRoomMessageFactory.buildMusicCreateJson(dataLiveRoomInfo == null ?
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

    boolean isGrabing;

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
                    getUI().updateMicList(onMicUids);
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
            getUI().updateMicList(onMicUids);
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
                                    getUI().showMusicEncounter(mMEData, false);
                                    DataRequestMicItemBean.DataBean dataBean = new DataRequestMicItemBean.DataBean();
                                    dataBean.setId(player.uid);
                                    // The mic of the removed player is hung up by uid.
                                    requestMicHangUp(String.valueOf(dataBean.getId()));
                                    sendCustomMessage(1, LiveRoomMessageFactory.buildMusicRoundJson(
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
        sendCustomMessage(1, LiveRoomMessageFactory.buildMusicSettleJson(dataLiveRoomInfo == null ? 0 : dataLiveRoomInfo.getRoomId(), mMEData));
        sendMEOldVersionIM();
        getUI().showMusicEncounterState(mMEData);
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
            sendCustomMessage(1, LiveRoomMessageFactory.buildMicListJson(mIMBeanList, getUI().getUiContent(),
                    dataLiveRoomInfo.getRoomId()));
        } else {
            String question = getUI().getEncounterTip();
            DataUIContent dataUIContent = getUI().getUiContent();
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
                                sendCustomMessageC2C(dataLiveRoomInfo.getUid() + "", LiveRoomMessageFactory.buildMusicUpdateJson(dataLiveRoomInfo == null ? 0 : dataLiveRoomInfo.getRoomId(), mMusicEncounter));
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
        sendCustomMessageC2C(dataLiveRoomInfo.getUid() + "", LiveRoomMessageFactory.buildMusicGradeJson(
                dataLiveRoomInfo == null ? 0 : dataLiveRoomInfo.getRoomId(), mMusicEncounter));
    }

    interface BooleanCallback {
        public void onResult(boolean success);
    }

    interface BooleanListener {
        void onResult(boolean isPaid);
    }
}
