/*
 * Runs a polling match session: startMatching records the start time and sends the first match
 * request, and each "no match yet" answer, unknown type or failed request posts MSG_POLL one
 * second later, which handleMessage turns into another request until 20 seconds have passed. A
 * type 1 result is handed to the UI, while a type 2 result fetches the room info, jumps into that
 * room and closes the page. Three failed requests without a successful response between them, the
 * timeout, or a failed room lookup show the error dialog and stop matching. Separately,
 * loadMatchText fills the rolling texts, and startLive enters the user's own room, first running
 * the real-name audit for a logged-in user who is not an anchor.
 */
package com.solrino.room.soundmatch;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.solrino.audit.AuditCallback;
import com.solrino.audit.RealNameAuditor;
import com.solrino.base.bean.RoomJumpExtra;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataSoundMatch;
import com.solrino.base.bean.data.SoundMatchText;
import com.solrino.base.bean.response.ResponseLiveRoomInfo;
import com.solrino.base.bean.response.ResponseSoundMatch;
import com.solrino.base.bean.response.ResponseSoundMatchText;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.RequestCall;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.PrefsHelper;
import com.solrino.base.utils.ToastUtils;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.room.R;
import com.solrino.room.core.LiveSdkDelegate;
import com.solrino.room.core.creat.LiveStreamingActivity;
import com.solrino.room.manager.RoomManager;

/**
 * Also serves as the Handler.Callback of its own handler, so delayed MSG_POLL messages come back
 * to handleMessage.
 */
public class SoundMatchPresenter extends BasePresenter<SoundMatchUi> implements Handler.Callback {

    private Handler handler;
    /**
     * Latest match request; it is replaced on every poll and cancelled by stopMatching.
     */
    private RequestCall<ResponseSoundMatch> mMatchCall;
    //超时时间 20s
    private static final int TIMEOUT = 20 * 1000;
    private static final int MSG_POLL = 200;
    /**
     * Delay in milliseconds between a response or failure and the next poll.
     */
    private static final int POLL_DELAY = 1000;
    /**
     * Sent as the page size with both the match request and the match text request.
     */
    private long pageSize = 100L;
    /**
     * Set only by startMatching, so polls and retries never extend the 20 s timeout that
     * handleMessage measures from it.
     */
    private long startTime = 0L;
    // 请求失败重试次数
    private int retryCount = 0;
    /**
     * True only for the first request of a session; every response and every failure set it false,
     * so later requests go out as polls.
     */
    private boolean isRequest = true;

    public SoundMatchPresenter() {
        this.handler = new Handler(this);
    }

    /**
     * 开始匹配
     */
    public void startMatching() {
        // startTime has to be set before the first request, because the timeout check in
        // handleMessage is measured from it.
        this.startTime = System.currentTimeMillis();
        this.isRequest = true;
        requestMatch();
    }

    /**
     *  结束匹配
     */
    public void stopMatching() {
        // Removing pending messages first keeps a queued MSG_POLL from sending a new request after
        // the cancel.
        this.handler.removeCallbacksAndMessages(null);
        this.mMatchCall.cancel();
    }

    /**
     * 请求匹配结果
     */
    private void requestMatch() {
        // Each call replaces mMatchCall; the callbacks below either end the loop or post a single
        // MSG_POLL that leads to the next request.
        mMatchCall = ApiRequests.getInstance().getSoundMatch(getUI().getPageName(), pageSize, isRequest, new ResponseCallback<ResponseSoundMatch>() {
            @Override
            public void completed(ResponseSoundMatch data) {
                onMatchResponse(data);
            }

            @Override
            public void failure(Throwable ex) {
                // Once the activity is destroyed nothing is rescheduled, which stops the poll
                // loop.
                if (isActivityDestoryed()) {
                    return;
                }
                isRequest = false;
                retryCount += 1;
                // Example: the first and second failures each post a retry, and the third shows
                // the error dialog; any successful response resets the count to zero.
                if (retryCount >= 3) {
                    showMatchError();
                } else {
                    handler.sendEmptyMessageDelayed(MSG_POLL, POLL_DELAY);
                }
            }

            @Override
            public boolean isDealErrorCode(int code, String msg) {
                // Returns true only for 1400001, the same code onMatchResponse treats as no match
                // yet.
                if (1400001 == code) {
                    return true;
                }
                return false;
            }

            private void onMatchResponse(ResponseSoundMatch response) {
                if (isActivityDestoryed()) {
                    return;
                }
                // 请求状态改为轮询
                isRequest = false;
                //重试次数清空
                retryCount = 0;
                if (response.getBaseHeader().getCode() == 1400001) {
                    //无匹配成功的结果，继续轮询
                    handler.sendEmptyMessageDelayed(MSG_POLL, POLL_DELAY);
                    return;
                }
                DataSoundMatch data = response.getData();
                // A response without data is treated like no match and polled again.
                if (data == null) {
                    handler.sendEmptyMessageDelayed(MSG_POLL, POLL_DELAY);
                    return;
                }
                int matchType = data.getType();
                // Type 1 shows the match and type 2 joins the matched room; neither posts another
                // poll, so both end the loop, while any other type keeps polling.
                switch (matchType) {
                    case 1:
                        showMatchResult(data);
                        break;
                    case 2:
                        handleInviteMatch(data);
                        break;
                    default:
                        handler.sendEmptyMessageDelayed(MSG_POLL, POLL_DELAY);
                        break;
                }
            }

        });
    }

    //处理当为邀请匹配时的逻辑
    private void handleInviteMatch(DataSoundMatch data) {
        joinMatchedRoom(data);
    }

    /**
     *  匹配成功
     *  @param data 匹配数据
     */
    private void showMatchResult(DataSoundMatch data){
        getUI().showMatchSuccess(data);
    }

    /**
     *  匹配失败
     */
    private void showMatchError() {
        // Shows the dialog from string resources, then calls the UI's stopMatching; the retry
        // limit, the timeout and a failed room lookup all end the session here.
        getUI().showDialog(R.string.sound_match_error_title, R.string.sound_match_error_msg, R.string.sound_match_error_cancel, R.string.sound_match_error_confirm);
        // 请求错误结束匹配
        getUI().stopMatching();
    }

    /**
     *  通过匹配数据，拉取匹成功的房间信息
     *  @param data 匹配成功的数据
     */
    public void joinMatchedRoom(final DataSoundMatch data) {
        // Looks up the room by the matched roomId. A failure ends matching with the error dialog.
        ApiRequests.getInstance().getLiveRoomInfoByRoomId(data.getRoomId(), getUI().getPageName(), new ResponseCallback<ResponseLiveRoomInfo>() {
            @Override
            public void completed(ResponseLiveRoomInfo response) {
                onMatchRoomInfo(response);
            }

            @Override
            public void failure(Throwable ex) {
                if (isActivityDestoryed()) {
                    return;
                }
                showMatchError();
            }

            private void onMatchRoomInfo(ResponseLiveRoomInfo response) {
                final DataLiveRoomInfo roomInfo = response.getData();
                // Jumps only while the activity exists and the room info has a positive room id;
                // otherwise the response is dropped and no further poll is posted.
                if (isActivityExist() && roomInfo != null && roomInfo.getRoomId() > 0L) {
                    // The match data travels with the room info handed to goLiveRoom.
                    roomInfo.setSoundMatchData(data);
                    RoomJumpExtra extra = new RoomJumpExtra();
                    extra.isNotification = true;
                    extra.sourceSubtype = 19001L;
                    RoomManager.goLiveRoom(getContext(), roomInfo, extra);
                    // The matching page is closed only when the UI is itself an Activity.
                    if (getUI() instanceof Activity) {
                        ((Activity) getUI()).finish();
                    }
                }
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        if(msg.what == MSG_POLL){
            // Example: with startTime at 0, a poll handled at 19 500 ms sends another request,
            // while one handled at 20 000 ms or later shows the error.
            if ((System.currentTimeMillis() - startTime) >= TIMEOUT) {
                //结束匹配
                showMatchError();
            } else{
                requestMatch();
            }
        }
        // Every message is reported as handled, whatever its what value.
        return true;
    }

    /**
     *  请求匹配有关文案
     */
    public void loadMatchText() {
        ApiRequests.getInstance().getSoundMatchText(getUI().getPageName(), pageSize, new ResponseCallback<ResponseSoundMatchText>() {
            @Override
            public void completed(ResponseSoundMatchText data) {
                onMatchTextResponse(data);
            }

            // A failed text request leaves the rolling texts as they were.
            @Override
            public void failure(Throwable ex) {}

            public void onMatchTextResponse(ResponseSoundMatchText data) {
                if (isActivityDestoryed()) {
                    return;
                }
                SoundMatchText matchText = data.getData();
                // Example: a desc of "a|b|c" becomes three rolling texts; the pipe is escaped
                // because split takes a regular expression.
                if (matchText!= null && !TextUtils.isEmpty(matchText.getDesc())) {
                    String[] strings = matchText.getDesc().split("\\|");
                    getUI().setRollingTexts(strings);
                }
            }
        });
    }

    /**
     * 以音遇模式开播并进入直播间
     */
    public void startLive() {
        DataLogin data = ServiceLocator.getInstance().getAccountService().getLoginData();
        // A logged-in user who is not an anchor must pass the real-name audit first; missing login
        // data falls through to entering the room directly.
        if (data != null && data.getIsAnchor() != 1) {
            RealNameAuditor.getInstance().startAudit(0, getContext(), getUI().getPageName(), new AuditCallback() {
                @Override
                public void onPass(String liveType, String junpUrl) {
                    // On a pass the method runs again, checking the login data afresh before
                    // entering the room.
                    startLive();
                }

                @Override
                public void onFail(String liveType, String message, boolean hasShown) {
                    if (hasShown) {
                        ToastUtils.show(message);
                    }
                }
            });
        } else {
            // Reuses the cover saved under LAST_CREATE_LIVE_USED_COVER, falling back to an empty
            // string when none was stored.
            String usedCover = (String) PrefsHelper.getValue(getContext(), "LAST_CREATE_LIVE_USED_COVER", "");
            ApiRequests.getInstance().enterLiveRoom(getUI().getPageName(), ServiceLocator.getInstance().getAccountService().getUid(), usedCover, new ResponseCallback<ResponseLiveRoomInfo>() {
                @Override
                public void completed(ResponseLiveRoomInfo data) {
                    onCreateRoomInfo(data);
                }

                public void onCreateRoomInfo(ResponseLiveRoomInfo data) {
                    DataLiveRoomInfo dataLiveRoomInfo = data.getData();
                    if (dataLiveRoomInfo != null) {
                        DataSoundMatch sound = new DataSoundMatch();
                        // Type 3 is set locally, apart from types 1 and 2, which come from match
                        // responses in onMatchResponse.
                        sound.setType(3);
                        dataLiveRoomInfo.setSoundMatchData(sound);
                        // onUiDestroy is called on the SDK delegate before the streaming activity
                        // launches, and the page then closes if its context is an Activity.
                        LiveSdkDelegate.getInstance().onUiDestroy();
                        LiveStreamingActivity.launchFromCreateLive(getContext(), dataLiveRoomInfo, dataLiveRoomInfo.getPushFlow(), 0, true);
                        if (getContext() instanceof Activity) {
                            ((Activity) getContext()).finish();
                        }
                    }
                }

                // A failure to enter the room is ignored and the user stays on this page.
                @Override
                public void failure(Throwable ex) {

                }
            });
        }
    }
}
