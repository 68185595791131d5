/*
 * Drives the match screen for one MatchInfo. It loads and answers the Q&A through TalkerQaManager,
 * plays a dubbing clip through BgmPlayer and a second sound through AudioPlayer, runs two
 * three-second countdowns, fetches live-room data, and reports match history and analytics.
 * setMatchInfo must come first, since it creates both players and starts the Q&A load that the
 * lifecycle callbacks rely on. Answers gathered in historyList are sent by reportMatchEvent, gated
 * by the match state. The isPlaying flag, set by setPlayState, decides whether the players are
 * muted, and the shared main-thread handler carries delayed dubbing attempts until onUIDestory
 * clears it.
 */
package com.solrino.talker.match;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.solrino.analytics.AnalyticsTracker;
import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.response.ResponseLiveRoomInfo;
import com.solrino.base.cache.ResourceCache;
import com.solrino.base.download.CommonDownloadManager;
import com.solrino.base.download.DownloadListenerAdapter;
import com.solrino.base.event.EventBusHelper;
import com.solrino.base.log.AppLog;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.storage.StoragePaths;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.EventTracker;
import com.solrino.library.utils.density.FileUtils;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.talker.event.TalkerEvent;
import com.solrino.talker.helper.MatchReportHelper;
import com.solrino.talker.helper.UserStatus;
import com.solrino.talker.match.qa.bean.DataQaDetail;
import com.solrino.talker.match.qa.bean.ResponseReCreateQA;
import com.solrino.talker.match.qa.bean.ResponseTalkerLivingRoomInfo;
import com.solrino.talker.match.qa.bean.TalkerQA;
import com.solrino.talker.qa.TalkerQaService;
import com.solrino.talker.tracking.TalkerTracker;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TalkerMatchPresenter extends BasePresenter<TalkerMatchView> implements AudioPlayer.AudioPlayerListener, BgmPlayer.BgmPlayerListener {

    private final String TAG = TalkerMatchPresenter.class.getSimpleName();
    private static final int PAGE_SIZE = 20;
    // 页码
    private int pageIndex = 1;


    /**
     * Caps playCachedAudio attempts; the counter grows on each call and goes back to 0 only when a
     * player reports prepared or error.
     */
    private static final int MAX_RETRY = 3;
    private static final long DELAY_MS = 500L;
    private static final float FULL_VOLUME = 1.0F;
    private int retryCount;
    /**
     * Last attempt scheduled on mainHandler, kept so that the prepared and error callbacks can
     * remove it.
     */
    private Runnable delayedPlayTask;

    private MatchCountdownTimer matchCountdown;
    private PromptCountdownTimer promptCountdown;

    private DataLiveRoomInfo liveRoomInfo;
    private long liveRoomId;
    /**
     * Remembered from playAudioUrl and applied only when setPlayState unmutes, giving 0.2 instead
     * of 1.
     */
    private boolean lowVolume;

    private AudioPlayer audioPlayer;
    private BgmPlayer bgmPlayer;
    private MatchInfo matchInfo = new MatchInfo();
    /**
     * Each entry is a one-key map from a dialog id string to the chosen option index; duplicates
     * are kept, and the whole list goes into every report.
     */
    private List<Map<String, Integer>> historyList = new ArrayList<>();
    private TalkerQaManager qaManager;
    private String voiceUrl = "";
    /**
     * Set by onMatchStart and onMatchEnd so that destroying the page does not also send the exit
     * report.
     */
    private boolean matchEnded;
    /**
     * True while the page is in its playing state; both players stay muted for as long as it
     * holds.
     */
    private boolean isPlaying = false;
    /**
     * Set by onUIStop and cleared again at the next onUIStart.
     */
    private boolean stoppedInBackground;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public <T extends BaseView> void init(Context context, T ui) {
        super.init(context, ui);
        // The manager gets the view here, before setMatchInfo asks it to load the list.
        qaManager = new TalkerQaManager(getUI());
    }

    @Override
    public void onUIStart() {
        super.onUIStart();
        ServiceLocator.getInstance().getCommonService().onPageStart();
        // audioPlayer and bgmPlayer come from setMatchInfo, so this and the other lifecycle
        // callbacks assume it has already run.
        audioPlayer.resume();
        bgmPlayer.start();
        if (stoppedInBackground) {
            stoppedInBackground = false;
        }
    }

    @Override
    public void onUIResume() {
        // When the dubbing is playing and the page is not in its playing state, the view is told
        // the page has ended, as setPlayState and onPlayPrepared also do.
        if (bgmPlayer.isPlaying() && !isPlaying) {
            getUI().onPageEnd();
        }
    }

    @Override
    public void onUIStop() {
        super.onUIStop();
        audioPlayer.pause();
        bgmPlayer.pause();
        stoppedInBackground = true;
        // Only the prompt countdown stops in the background; the match countdown keeps running
        // until onUIDestory.
        if (promptCountdown != null) {
            promptCountdown.cancel();
        }
    }

    @Override
    public void onUIDestory() {
        super.onUIDestory();
        if (matchCountdown != null) {
            matchCountdown.cancel();
        }
        // Must run while matchInfo is intact; it sends a -1 report when the page closes in STATE_0
        // without onMatchStart or onMatchEnd having run.
        reportExitIfNeeded();
        // Drops any pending dubbing attempt or post-download play so none of them runs after the
        // players are nulled below.
        mainHandler.removeCallbacksAndMessages(null);
        audioPlayer.release();
        audioPlayer = null;
        bgmPlayer.release();
        bgmPlayer = null;
        CommonDownloadManager.getInstance().cancelCurrentDownload();
    }

    void setMatchInfo(MatchInfo info) {
        matchInfo = info;
        // Players are created here rather than in init, so playback is only possible once a match
        // is set.
        bgmPlayer = new BgmPlayer();
        audioPlayer = new AudioPlayer();
        // The Q&A list depends on the novel, state and gender of this match.
        qaManager.loadQaList(info.novelId, info.state, info.gender);
        // Reports the feed exposure, which only fires for STATE_0 matches.
        trackFeedsShow();
    }

    void startMatchCountdown() {
        // Created once; cancel leaves the field set, so a later call does not start it again.
        if (matchCountdown == null) {
            matchCountdown = new MatchCountdownTimer(getUI());
            matchCountdown.start();
        }
    }

    void cancelMatchCountdown() {
        if (matchCountdown != null) {
            matchCountdown.cancel();
        }
    }

    void startPromptCountdown() {
        // Same single-start rule as the match countdown, but the living-room lookup below runs on
        // every call.
        if (promptCountdown == null) {
            promptCountdown = new PromptCountdownTimer(getUI());
            promptCountdown.start();
        }
        loadLivingRoomInfo();
    }

    public TalkerMatchWidget.StageListener getMatchView() {
        return qaManager;
    }

    public DataLiveRoomInfo getLiveRoomInfo() {
        return liveRoomInfo;
    }

    boolean isLiveRoomOnAir() {
        return liveRoomInfo != null && liveRoomInfo.getStatus() == 4; // 4 = ON_AIR
    }

    long getLiveRoomId() {
        // Returns 0 until loadLiveRoomInfo has succeeded.
        return liveRoomInfo != null ? liveRoomInfo.getRoomId() : 0;
    }

    public void loadLiveRoomInfo() {
        // Looks up the room of the matched user by uid; on success liveRoomInfo feeds
        // isLiveRoomOnAir and the watch-live tracking, and on failure it keeps its previous value.
        ApiRequests.getInstance().getLiveRoomInfo(getUI().getPageName(), matchInfo.uid, new ResponseCallback() {
            @Override
            public void completed(Object response) {
                handleRoomInfo((ResponseLiveRoomInfo) response);
            }

            @Override
            public void failure(Throwable t) {
                AppLog.logLiveCommon(TAG, "");
            }

            public void handleRoomInfo(ResponseLiveRoomInfo resp) {
                if (resp.isSuccess()) {
                    liveRoomInfo = resp.getData();
                }
            }
        });
    }

    public void loadLivingRoomInfo() {
        // Skips the request once the activity is gone.
        if (isActivityDestoryed()) {
            return;
        }
        // Fetches the first page of living rooms (pageIndex stays 1); a successful response leaves
        // a single room id in liveRoomId, which enterLiveRoom and trackMatchLimit use.
        TalkerQaService.getInstance().getLivingRoom(getUI().getPageName(),pageIndex, PAGE_SIZE, new ResponseCallback() {
            @Override
            public void completed(Object response) {
                handleLivingRoomInfo((ResponseTalkerLivingRoomInfo) response);
            }

            @Override
            public void failure(Throwable t) {
                AppLog.logLiveCommon(TAG, "");
            }

            public void handleLivingRoomInfo(ResponseTalkerLivingRoomInfo resp) {
                if (resp.isSuccess() && resp.getData() != null) {
                    liveRoomId = resp.getData().getData();
                }
            }
        });
    }

    public void enterLiveRoom() {
        if (isActivityExist()) {
            // Tracked before entering, so the event carries the current liveRoomId, which is still
            // 0 if loadLivingRoomInfo has not succeeded.
            trackMatchLimit();
            ServiceLocator.getInstance().getLiveModuleService().enterRoom(getContext(),getUI().getPageName(),liveRoomId,21004L);
        }
    }

    public void recreateQa() {
        // Asks the server for a new story; on success, and only while the activity exists, it
        // broadcasts a TalkerEvent with the new novel id and ends the current stage.
        TalkerQaService.getInstance().resetStory(getUI().getPageName(), new ResponseCallback() {
            @Override
            public void completed(Object response) {
                handleRecreateResult((ResponseReCreateQA) response);
            }

            @Override
            public void failure(Throwable t) {
                AppLog.logLiveCommon(TAG, t.getMessage());
            }

            public void handleRecreateResult(ResponseReCreateQA resp) {
                if (resp.isSuccess() && resp.getData() != null && isActivityExist()) {
                    long novelId = resp.getData().getNovelId();
                    EventBusHelper.post(new TalkerEvent(1, novelId));
                    getUI().onStageEnd();
                }
            }
        });
    }

    void setVoiceUrl(String url) {
        voiceUrl = url;
        AppLog.logLiveCommon(TAG, "mVoiceUrl   :" + voiceUrl);
    }

    void playDubbing() {

        AppLog.logLiveCommon(TAG, "playDubbing   " + voiceUrl);

        // Acts as a toggle: a call while the clip plays stops it and refreshes the loading state
        // instead of replaying.
        if (bgmPlayer.isPlaying()) {
            bgmPlayer.stop();
            getUI().setLoading(isPlaying);
            return;
        }

        if (TextUtils.isEmpty(voiceUrl)) {
            return;
        }

        // The cache path is the chat audio directory plus the file name taken from the URL, so
        // equal file names share one cached file.
        String fileName = ResourceCache.extractFileName(voiceUrl);
        String cache = StoragePaths.getChatAudioDir() + File.separator + fileName;

        if (FileUtils.exists(cache)) {
            playCachedAudio(cache);
        } else {
            downloadDubbing(voiceUrl, cache);
        }
    }

    // 下载配音文件
    private void downloadDubbing(String dubbingUrl, String cache) {
        // The listener holds the presenter weakly, so a pending download does not keep a destroyed
        // page alive.
        CommonDownloadManager.getInstance().download(dubbingUrl, cache, new DubbingDownloadListener(this, dubbingUrl));
    }

    // 下载成功后播放配音文件
    void playAfterDownload(String filePath) {
        // Posting to mainHandler runs playback on the main thread and lets onUIDestory drop it.
        mainHandler.post(new DubbingPlayRunnable(this, filePath, "下载成功后播放"));
    }

    // 播放音频文件
    void playCachedAudio(String filePath) {
        // Returns when onUIDestory has already nulled the player.
        if (bgmPlayer == null) {
            return;
        }
        if (!TextUtils.isEmpty(filePath)) {
            // Each call counts as one attempt: calls 1 to 3 play and schedule another call after
            // 500 ms, call 3 releases the player before playing, and call 4 plays without
            // scheduling more. A prepared or error callback sets the count back to 0 and removes
            // the pending call.
            retryCount++;

            if (retryCount == MAX_RETRY) {
                bgmPlayer.release();
            }

            bgmPlayer.play(filePath, false, this);

            if (retryCount <= MAX_RETRY) {
                delayedPlayTask = new DubbingPlayRunnable(this, filePath, "");
                mainHandler.postDelayed(delayedPlayTask, DELAY_MS);
            }

        }

        // Runs even for an empty path, so the volume always follows isPlaying.
        if (isPlaying) {
            bgmPlayer.setVolume(0.0f);
        } else {
            bgmPlayer.setVolume(FULL_VOLUME);
        }
    }

    // 停止配音文件播放
    void stopDubbing() {
        if (bgmPlayer.isPlaying()) {
            bgmPlayer.stop();
        }
    }

    /**
     * Checks for null because onUIDestory nulls the players.
     */
    public boolean isAudioPlaying() {
        if (bgmPlayer != null) {
            return bgmPlayer.isPlaying();
        }
        return false;
    }

    void setPlayState(boolean isPlaying) {
        this.isPlaying = isPlaying;

        // Muting silences both players; unmuting sets the second player to 0.2 or 1 depending on
        // lowVolume from the last playAudioUrl, and a running dubbing clip ends the page as in
        // onUIResume.
        if (isPlaying) {
            bgmPlayer.setVolume(0.0f);
            audioPlayer.mute();
        } else {
            bgmPlayer.setVolume(FULL_VOLUME);
            audioPlayer.setVolume(lowVolume ? 0.2f : 1f);

            if (bgmPlayer.isPlaying()) {
                getUI().onPageEnd();
            }
        }
    }

    // 播放音频结束
    @Override
    public void onPlayComplete(MediaPlayer mp) {

        AppLog.logLiveCommon(TAG, "playAudio complete");

        if (isActivityDestoryed()) {
            return;
        }

        // Both players receive this presenter as listener in their play calls, so this stops the
        // dubbing player whichever one finished, then refreshes the loading state.
        bgmPlayer.stop();

        getUI().setLoading(isPlaying);

    }

    // 播放音频错误
    @Override
    public void onPlayError(MediaPlayer mp, int what, int extra) {

        AppLog.logLiveCommon(TAG, "playAudio err");

        // Ends the retry cycle of playCachedAudio before the destroyed check, so no further
        // attempt is scheduled even after destruction.
        retryCount = 0;
        mainHandler.removeCallbacks(delayedPlayTask);

        if (isActivityDestoryed()) {
            return;
        }


        getUI().setLoading(isPlaying);

    }

    // 播放音频
    @Override
    public void onPlayPrepared(MediaPlayer mp) {
        // Same reset as on error: a prepared player stops the retry loop.
        retryCount = 0;
        mainHandler.removeCallbacks(delayedPlayTask);

        AppLog.logLiveCommon(TAG, "playAudio ready");

        if (isActivityDestoryed()) {
            return;
        }

        // The dubbing starts only when the view has another stage and the page is not in its
        // playing state.
        if (getUI().hasNextStage()) {
            if (!isPlaying) {
                bgmPlayer.start();
                getUI().onPageEnd();
            }
        }

    }

    public void playAudioUrl(String url, boolean lowVolume) {

        this.lowVolume = lowVolume;

        if (getContext() == null || isActivityDestoryed()) {
            return;
        }
        audioPlayer.play(url,false,this);
        // Always starts at 0.2; lowVolume only takes effect later in setPlayState.
        audioPlayer.setVolume(0.2f);
    }

    @Override
    public void onPlayProgress(MediaPlayer mp, int what, int extra) {

    }

    @Override
    public void onPlayStopped(MediaPlayer mp) {

    }

    void resetQaView() {
        qaManager.onStageIdle();
    }

    public void addQa(TalkerQA talkerQA) {
        qaManager.applyAnswer(talkerQA);
    }

    public List<DataQaDetail.DialogRespsBean> getDialogList() {
        return qaManager.getLoadedDialogs();
    }

    public void onMatchStart() {
        // Marks the match as handled so onUIDestory skips the exit report; the guide-mode report
        // uses branch type 0.
        matchEnded = true;
        resetQaView();
        if (matchInfo.isGuideMode()) {
            reportMatchEvent(0);
        }
    }

    // 上报聊天历史
    void reportMatchEvent(int branchType) {

        // Reports only for states other than STATE_1 and STATE_2, such as the default STATE_0. The
        // branch type is 0 from onMatchStart and onMatchEnd, -1 on exit and on non-guide answers,
        // the answer type in guide mode, or the count from updateCorrectCount.
        if (matchInfo.isStatusCreated() || matchInfo.isStatusMatched()) {
            return;
        }

        MatchReportHelper.uploadReport(MatchReportHelper.buildReport(matchInfo.uid, matchInfo.novelId, branchType, historyList));
    }

    private void reportExitIfNeeded() {
        if (!matchEnded && matchInfo.isStatusNone()) {
            reportMatchEvent(-1);
        }
    }

    /**
     * Reports the match again with the given correct-answer count, e.g. after a deblock turned the
     * match into a guided one.
     */
    void updateCorrectCount(int correctCount) {
        reportMatchEvent(correctCount);
    }

    public void onMatchEnd() {
        matchEnded = true;
        reportMatchEvent(0);
    }

    private void recordDialogAnswer(long dialogId, int answer) {
        Map<String, Integer> map = new HashMap<>();
        // The key is the dialog id as text, so dialog 42 answered with option 1 gives {"42": 1}.
        map.put(dialogId + "", answer);
        historyList.add(map);
    }

    public void onDialogAnswered(DataQaDetail.DialogRespsBean response, int answer, int type) {
        // Answers are not recorded for STATE_1 or STATE_2 matches, nor for MATCH_TYPE_1 or
        // MATCH_TYPE_2 modes.
        if (matchInfo.isStatusMatched() || matchInfo.isStatusCreated() || matchInfo.isMatchModeBound()) {
            return;
        }
        recordDialogAnswer(response.getDialogId(), answer);
        // Type 3 also records the meeting options of all loaded dialogs after this answer.
        if(type==3){
            recordMeetOptions();
        }
        if (matchInfo.isGuideMode()) {
            reportMatchEvent(type);
        } else {
            reportMatchEvent(-1);
        }
    }

    private void recordMeetOptions() {
        List<DataQaDetail.DialogRespsBean> list = qaManager.getLoadedDialogs();
        if (list == null) return;
        // For each dialog only the index of the first option marked as meet is recorded, so
        // options [no, yes, yes] on dialog 42 add {"42": 1}, while dialogs without such an option
        // add nothing.
        for (DataQaDetail.DialogRespsBean item : list) {
            List<DataQaDetail.BranchJumpBean> options = item.getOptionsList();
            if (options == null) continue;
            for (int i = 0; i < options.size(); i++) {
                if (options.get(i).isMeet()) {
                    recordDialogAnswer(item.getDialogId(), i);
                    break;
                }
            }
        }
    }

    void trackEvent(String group, String action, String label, HashMap<String, String> params) {
        // The label moves to the fifth argument and the remaining arguments are empty.
        TalkerTracker.trackEvent(group, action, "", params, label, "");
    }

    public void trackAnswerClick(int answer) {
        // Only STATE_0 matches report answer clicks.
        if (matchInfo.isStatusNone()) {
            HashMap<String, String> params = new HashMap<>();
            params.put("answer", String.valueOf(answer));
            trackEvent("produce", "click_tuoke_option", "tuoke", params);
        }
    }

    public void trackChatPopupClick() {
        HashMap<String, String> params = new HashMap<>();
        params.put("user", String.valueOf(matchInfo.uid));
        trackEvent("interact", "click_tuoke_match_popup_chat", "profile_host", params);
    }

    public void trackGuideDialogueClick() {
        // STATE_2 sends the guide-dialogue event, any state other than STATE_1 and STATE_2 sends
        // the plain dialogue event, and STATE_1 sends nothing.
        if (matchInfo.isStatusCreated()) {
            trackEvent("produce", "click_tuoke_guide_dialogue", "profile_host", null);
        } else if (!matchInfo.isStatusMatched()) {
            trackEvent("produce", "click_tuoke_dialogue", "tuoke", null);
        }
    }

    public void trackFeedsPickClick() {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", "" + ServiceLocator.getInstance().getAccountService().getUid());
        params.put("picked_uid", "" + matchInfo.uid);
        params.put("is_new", UserStatus.isLoginNewUser() ? "1" : "0");
        trackEvent("consume", "click_tuoke_feeds_pick", "tuoke", params);
    }

    public void trackCreateGuideClick() {
        HashMap<String, String> params = new HashMap<>();
        params.put("is_new", UserStatus.isLoginNewUser() ? "1" : "0");
        params.put("uid", "" + ServiceLocator.getInstance().getAccountService().getUid());
        trackEvent("consume", "click_tuoke_match_guide_create", "tuoke", params);
        EventTracker.onEvent(getContext(), "click_tuoke_match_guide_create", params);
    }

    public void trackAbandonGuideClick() {
        HashMap<String, String> params = new HashMap<>();
        params.put("is_new", UserStatus.isLoginNewUser() ? "1" : "0");
        params.put("uid", "" + ServiceLocator.getInstance().getAccountService().getUid());
        trackEvent("consume", "click_tuoke_match_guide_abandon", "tuoke", params);
        EventTracker.onEvent(getContext(), "click_tuoke_match_guide_abandon", params);
    }

    public void trackDeblockChatClick() {
        HashMap<String, String> params = new HashMap<>();
        params.put("is_new", UserStatus.isLoginNewUser() ? "1" : "0");
        params.put("matched_uid", "" + matchInfo.uid);
        params.put("uid", "" + ServiceLocator.getInstance().getAccountService().getUid());
        trackEvent("consume", "click_tuoke_match_guide_deblock_chat", "tuoke", params);
    }

    public void trackMatchLimit() {
        HashMap<String, String> params = new HashMap<>();
        params.put("living_room", String.valueOf(liveRoomId));
        params.put("uid", "" + ServiceLocator.getInstance().getAccountService().getUid());
        trackEvent("consume", "index_tuoke_match_limit", "tuoke", params);
    }

    public void trackKilaEvent(String event) {
        // Expects getLoginInfo to return a non-null login.
        DataLogin user = ServiceLocator.getInstance().getAccountService().getLoginInfo();
        HashMap<String, String> params = new HashMap<>();
        params.put("is_kilanew", String.valueOf(user.getIsKilaNew()));
        trackEvent("consume",event,"tuoke",params);
    }

    public void trackDeblockChangeClick() {
        HashMap<String, String> params = new HashMap<>();
        params.put("is_new", UserStatus.isLoginNewUser() ? "1" : "0");
        // Here uid carries the matched user's id, not the account id that the other click events
        // send.
        params.put("uid", "" + matchInfo.uid);
        trackEvent("consume", "click_tuoke_match_guide_deblock_change", "tuoke", params);
    }

    public void trackMatchChangeClick() {
        HashMap<String, String> params = new HashMap<>();
        params.put("is_new", UserStatus.isLoginNewUser() ? "1" : "0");
        params.put("uid", "" + ServiceLocator.getInstance().getAccountService().getUid());
        trackEvent("consume", "click_tuoke_match_change", "tuoke", params);
    }

    public void trackMatchChatClick() {
        HashMap<String, String> params = new HashMap<>();
        params.put("is_new", UserStatus.isLoginNewUser() ? "1" : "0");
        params.put("matched_uid", "" + matchInfo.uid);
        params.put("uid", "" + ServiceLocator.getInstance().getAccountService().getUid());
        trackEvent("consume", "click_tuoke_match_chat", "tuoke", params);
    }

    public void trackFeedsMatch(int index, boolean isGuided) {
        if (matchInfo.isStatusNone()) {
            HashMap<String, String> params = new HashMap<>();
            // The key includes the index, so index 2 on a guided match gives "result2" = "1".
            params.put("result" + index, isGuided ? "1" : "0");
            params.put("matched_uid", "" + matchInfo.uid);
            params.put("uid", "" + ServiceLocator.getInstance().getAccountService().getUid());
            trackEvent("consume", "index_tuoke_feeds_match", "tuoke", params);
            EventTracker.onEvent(getContext(), "index_tuoke_feeds_match", params);
        }
    }

    public void trackQuestionChoose(int level, int answer, long questionId) {
        if (matchInfo.isStatusCreated()) {
            HashMap<String, String> params = new HashMap<>();
            params.put("questionid", "" + questionId);
            params.put("answer", "" + answer);
            params.put("question_level", "" + level);
            params.put("uid", "" + ServiceLocator.getInstance().getAccountService().getUid());
            params.put("source",""+matchInfo.sourceType);
            trackEvent("produce", "click_tuoke_createtuoke_question_choose", "tuoke", params);
        }
    }

    private void trackFeedsShow() {
        // Only STATE_0 matches; voice_rank is added only when the match came from fromTalkerUser
        // with a non-null user.
        if (!matchInfo.isStatusNone()) {
            return;
        }
        HashMap<String, String> paramArr = new HashMap<>();
        DataLogin loginInfo = ServiceLocator.getInstance().getAccountService().getLoginInfo();

        paramArr.put("novelid", String.valueOf(matchInfo.novelId));
        paramArr.put("exposed_uid", String.valueOf(matchInfo.uid));
        paramArr.put("uid", String.valueOf(loginInfo.getUid()));
        paramArr.put("is_kilanew", String.valueOf(loginInfo.getIsKilaNew()));
        paramArr.put("source", matchInfo.source);
        if (matchInfo.talkerUser != null) {
            paramArr.put("voice_rank", String.valueOf(matchInfo.talkerUser.score));
        }
        trackAnalytics("consume", "index_tuoke_feeds_show", "3", "tuoke", paramArr);
        EventTracker.onEvent(getContext(), "index_tuoke_feeds_show", paramArr);
    }
    void trackEffectShow() {
        if (!matchInfo.isStatusCreated()) {
            return;
        }
        HashMap<String, String> map = buildCommonParams();
        trackAnalytics("produce", "index_tuoke_createtuoke_effect_show", "3", "tuoke", map);
        EventTracker.onEvent(getContext(), "index_tuoke_createtuoke_effect_show", map);
    }

    /**
     * Shared params for the create-flow events: source is the match's sourceType, and uid and
     * is_kilanew come from the login info, which must be non-null.
     */
    private HashMap<String, String> buildCommonParams() {
        HashMap<String, String> map = new HashMap<>();
        DataLogin loginInfo = ServiceLocator.getInstance().getAccountService().getLoginInfo();
        map.put("source", String.valueOf(matchInfo.sourceType));
        map.put("uid", String.valueOf(loginInfo.getUid()));
        map.put("is_kilanew", String.valueOf(loginInfo.getIsKilaNew()));
        return map;
    }

    public void trackQuestionLevelClick(int level) {
        // Only STATE_2 matches; levels outside 1 to 3 keep the initial group.
        if(!matchInfo.isStatusCreated())return;
        String group = "";
        switch (level) {
            case 1:
                group = "";
                break;
            case 2:
                group = "";
                break;
            case 3:
                group = "";
                break;
        }
        HashMap<String, String> map = buildCommonParams();
        trackAnalytics("produce", group, "1", "tuoke", map);
        EventTracker.onEvent(getContext(), group, map);
    }

    public void trackFirstAnswerComplete() {
        HashMap<String, String> paramArr = buildCommonParams();
        trackAnalytics("produce", "click_tuoke_createtuoke_firstquestion_answer_complete", "1", "tuoke", paramArr);
        EventTracker.onEvent(getContext(), "click_tuoke_createtuoke_firstquestion_answer_complete", paramArr);
    }

    public void trackRerecord() {
        HashMap<String, String> map = buildCommonParams();
        trackAnalytics("produce", "click_tuoke_createtuoke_rerecord", "1", "tuoke", map);
        EventTracker.onEvent(getContext(), "click_tuoke_createtuoke_rerecord", map);
    }

    public void trackWatchLive(){
        // Both watch-live events need guide mode and a room with status 4, which in turn needs
        // loadLiveRoomInfo to have succeeded.
        if(matchInfo.isGuideMode() && isLiveRoomOnAir()) {
            trackAnalytics("consume", "index_tuoke_match_watchlive", "3", "tuoke", null);
            EventTracker.onEvent(getContext(), "index_tuoke_match_watchlive");
        }
    }

    public void trackClickWatchLive(){
        if(matchInfo.isGuideMode() && isLiveRoomOnAir()) {
            HashMap<String, String> params = new HashMap<>();
            // liveRoomInfo is non-null here because isLiveRoomOnAir checked it.
            params.put("roomId", "" + liveRoomInfo.getRoomId());
            params.put("anchor_id", "" + liveRoomInfo.getUid());
            trackAnalytics("consume", "click_tuoke_match_watchlive", "3", "tuoke", params);
            EventTracker.onEvent(getContext(), "click_tuoke_match_watchlive");
        }
    }

    void trackAnalytics(String group, String action, String label, String currentPage, HashMap<String, String> params) {
        // The label becomes the event type and currentPage the page name; params are attached only
        // when non-null.
        AnalyticsTracker.EventBuilder builder = AnalyticsTracker.getInstance().newEvent(group, action).setEventType(label).setNowPageName(currentPage);

        if (params != null) builder.setRelationParams(params);
        builder.report();
    }

    @Override
    public void onPlayStart(MediaPlayer mp) {
        audioPlayer.resume();
    }

    public void releaseResources() {
        // Unlike onUIDestory, this leaves the fields set, so later calls still reach the released
        // players.
        audioPlayer.release();
        bgmPlayer.release();
    }

    // 下载完成后播放配音的辅助类
    private static class DubbingPlayRunnable implements Runnable {

        /**
         * A weak reference, so a queued attempt does not keep the presenter alive; run skips the
         * call once the presenter is collected.
         */
        private final WeakReference<TalkerMatchPresenter> presenter;
        private final String voiceUrl;
        private final String message;
        private static final String TAG = DubbingPlayRunnable.class.getSimpleName();

        public DubbingPlayRunnable(TalkerMatchPresenter presenter, String voiceUrl, String message) {
            this.presenter = new WeakReference<>(presenter);
            this.voiceUrl = voiceUrl;
            this.message = message;
        }

        @Override
        public void run() {
            AppLog.logLiveCommon(TAG, message + String.valueOf(presenter.get()));

            if (presenter.get() != null) {
                presenter.get().playCachedAudio(voiceUrl);
            }
        }

    }

    /**
     * Plays the file once the download succeeds; on error it only logs, so the dubbing stays
     * silent until the next playDubbing call tries again.
     */
    private static class DubbingDownloadListener extends DownloadListenerAdapter {
        private String dubbingUrl;
        private WeakReference<TalkerMatchPresenter> presenter;

        public DubbingDownloadListener(TalkerMatchPresenter presenter, String dubbingUrl) {
            this.presenter = new WeakReference<>(presenter);
            this.dubbingUrl = dubbingUrl;
        }

        @Override
        public void onSuccess(String url, String filePath) {
            super.onSuccess(url, filePath);
            AppLog.logLiveCommon(DubbingDownloadListener.class.getSimpleName(), filePath + " -- " + String.valueOf(presenter.get()));

            if (presenter.get() != null) {
                presenter.get().playAfterDownload(filePath);
            }
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            super.onError(errorCode, errorMsg);
            AppLog.logLiveCommon(DubbingDownloadListener.class.getSimpleName(),
                    "downLoad dubbing fail " + errorCode + " msg = " + errorMsg + " = url = " + dubbingUrl);
        }
    }

    /**
     * Three-second timer started by startMatchCountdown: each tick passes the remaining
     * milliseconds to the view's onUserIdLoaded, and the finish triggers playAnswerAnimation.
     */
    private static class MatchCountdownTimer extends CountDownTimer {

        private static final long TOTAL_MS = 3000;
        private static final long INTERVAL_MS = 1000;

        /**
         * Holds the view weakly, so ticks and the finish do nothing once the view is collected.
         */
        private WeakReference<TalkerMatchView> presenter;

        public MatchCountdownTimer(TalkerMatchView presenter) {
            super(TOTAL_MS, INTERVAL_MS);
            this.presenter = new WeakReference<>(presenter);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (presenter.get() != null) {
                presenter.get().onUserIdLoaded(millisUntilFinished);
            }
        }

        @Override
        public void onFinish() {
            if (presenter.get() != null) {
                presenter.get().playAnswerAnimation();
            }
        }
    }

    /**
     * Triggers the answer animation only while the view is still referenced and not destroyed.
     */
    static class MatchRefreshRunnable implements Runnable {

        private WeakReference<TalkerMatchView> presenter;

        public MatchRefreshRunnable(TalkerMatchView presenter) {
            this.presenter = new WeakReference<>(presenter);
        }

        @Override
        public void run() {
            if (presenter.get() != null && !presenter.get().isDestoryed()) {
                presenter.get().playAnswerAnimation();
            }
        }

    }

    /**
     * Same three-second shape as MatchCountdownTimer, but ticks go to onDialogIdChanged and the
     * finish calls onExit; onUIStop cancels it.
     */
    private static class PromptCountdownTimer extends CountDownTimer {

        private static final long TOTAL_MS = 3000;
        private static final long INTERVAL_MS = 1000;

        private WeakReference<TalkerMatchView> presenter;

        public PromptCountdownTimer(TalkerMatchView presenter) {
            super(TOTAL_MS, INTERVAL_MS);
            this.presenter = new WeakReference<>(presenter);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (presenter.get() != null) {
                presenter.get().onDialogIdChanged(millisUntilFinished);
            }
        }

        @Override
        public void onFinish() {
            if (presenter.get() != null) {
                presenter.get().onExit();
            }
        }
    }
}
