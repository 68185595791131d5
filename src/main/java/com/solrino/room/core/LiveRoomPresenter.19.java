package com.solrino.room.core;

import android.text.TextUtils;
import com.gl.softphone.UGoManager;
import com.solrino.base.bean.data.DataCreateMEGame;
import com.solrino.base.bean.data.DataLiveMsgContent;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataMcTopicSingleItem;
import com.solrino.base.bean.data.DataMicBean;
import com.solrino.base.bean.data.DataMusicEncounter;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.log.AppLog;
import com.solrino.base.log.LogEventFactory;
import com.solrino.base.log.LogReportManager;
import com.solrino.base.mvp.MvpPresenter;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.receiver.ConnectionListener;
import com.solrino.base.user.HostActivityCallback;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.LiveMainViewsContainer;
import com.solrino.room.R;
import com.solrino.room.core.listener.LiveRoomEventListener;
import com.solrino.room.core.listener.LiveRoomListener;
import com.solrino.room.core.manager.RoomMessageHandler;
import com.solrino.room.gift.BigGiftAnimFragment;
import com.solrino.room.gift.GiftCallback;
import com.solrino.room.gift.GiftEffectListener;
import com.solrino.room.gift.GiftListFragment;
import com.solrino.room.grabmusic.GrabMusicFragments;
import com.solrino.room.manager2.RoomManagerListFragment;
import com.solrino.room.mic.RequestMicListener;
import com.solrino.room.music.MusicEncounterPlayer;
import com.solrino.room.overlay.RoomOverlayCallback;
import com.solrino.room.overlay.RoomOverlayListener;
import com.solrino.room.question.AnswerQuestionListener;
import com.solrino.room.surface.RemoteSurfaceListener;
import java.util.ArrayList;
import java.util.List;

public class LiveRoomPresenter extends MvpPresenter<LiveRoomView, RoomMessageHandler>
        implements HostActivityCallback, ConnectionListener, LiveMainViewsContainer.OnMainViewActionListener,
        LiveRoomEventListener, LiveRoomListener, MusicEncounterPlayer, RemoteSurfaceListener,
        BigGiftAnimFragment.OnBigGiftAnimEndListener, GiftListFragment.GiftPanelCallback, GiftCallback,
        GiftEffectListener, RoomManagerListFragment.OnRemoveManagerListener, RoomOverlayListener,
        RoomOverlayCallback, RequestMicListener, AnswerQuestionListener {
    public static DataLiveRoomInfo dataLiveRoomInfo;
    private LiveSdkDelegate sdkDelegate;

    MessageHandler mHandler;

    /**
     * 为true时跳过一次音乐相遇消息的写入
     */
    private boolean isFromLastMsg;

    /**
     * 是不是主播
     */
    private boolean isHost;

    interface ResultCallback {
        void onResult(boolean result);
    }

    interface StateCallback {
        void onStateChanged(boolean state);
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
                            .buildMusicScoreJson(dataLiveRoomInfo == null ? 0 : dataLiveRoomInfo.getRoomId(), mMEData));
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
                .buildMusicHintJson(dataLiveRoomInfo == null ? 0 : dataLiveRoomInfo.getRoomId(), mMEData));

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
                buildMusicPrepareJson(dataLiveRoomInfo == null ? 0 : dataLiveRoomInfo.getRoomId(), mMEData));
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
                buildMusicReadyJson(dataLiveRoomInfo == null ? 0 : dataLiveRoomInfo.getRoomId(), mMEData));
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
                            buildMusicCancelJson(dataLiveRoomInfo == null ? 0 : dataLiveRoomInfo.getRoomId(), mMEData));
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

        sendCustomMessageC2C(dataLiveRoomInfo.getUid() + "", LiveRoomMessageFactory.buildMusicPlayerJson(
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

        sendCustomMessageC2C(dataLiveRoomInfo.getUid() + "", LiveRoomMessageFactory.buildMusicResultJson(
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
                    LiveRoomMessageFactory.buildMusicTimeJson(dataLiveRoomInfo == null ? 0 : dataLiveRoomInfo.getRoomId(), mMEData));
            GrabMusicFragments.showGrabResult(getUI().getRoomFragmentManager(), dataLiveRoomInfo, mMEData.players, 0, this);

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
                    .buildMusicScoreJson(dataLiveRoomInfo == null ? 0 : dataLiveRoomInfo.getRoomId(), mMEData));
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
                    LiveRoomMessageFactory.buildMusicTimeJson(dataLiveRoomInfo == null ? 0 : dataLiveRoomInfo.getRoomId(), mMEData));
            GrabMusicFragments.showGrabResult(getUI().getRoomFragmentManager(), dataLiveRoomInfo, mMEData.players, 0, this);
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
            if (TextUtils.isEmpty(getUI().getBackgroundPicPath())) {
                //只设置音乐相遇
                writeMEMsg();
            } else {
                writeMEAndPicMsg();
            }
        }
    }

    private boolean isHostInMEMuteMode;

    private boolean needAutoJoinGame;
    private long autoJoinGameId;
    private String autoJoinMicKey;
    private boolean isMuteMode;

    private List<String> currentOnMEMicIds;

    private DataCreateMEGame mCreateMEData;

    /**
     * 音乐相遇详细信息
     */
    private DataMusicEncounter mMEData;

    private DataMcTopicSingleItem mCurrentMcTopic;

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
        contents.setUc(getUI().getUc());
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
        String bgFileNamePath = getUI().getBackgroundPicPath();
        if (bgFileNamePath != null) {
            // Only the file name after the last '/' is sent. For example, "/a/b/bg.jpg" gives
            // "bg.jpg", and a path with no '/' is sent whole.
            contents.picUrl = bgFileNamePath.substring(bgFileNamePath.lastIndexOf("/") + 1);
        }
        contents.setUc(getUI().getUc());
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
}
