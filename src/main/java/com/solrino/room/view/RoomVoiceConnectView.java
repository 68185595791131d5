/*
 * Shows the voice-connect pairing as two columns: this room's host on the left and the connected
 * host on the right. setCurrentVoiceConnectRoomInfo stores the connection data and the host uid,
 * then fills each column by checking whether the host is the sponsor or the opponent. The
 * connected state, PK-in-progress state and opponent name are all derived from that stored data.
 * The host's speaking dot is refreshed by polling OnMicChangeListener every 500 ms while
 * connected. Tapping the opponent column fetches that host's room info and passes it to
 * OnInfoClickListener. release stops the polling and clears the stored data.
 */
package com.solrino.room.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataPkUserInfo;
import com.solrino.base.bean.data.DataRoomPkResp;
import com.solrino.base.bean.response.ResponseLiveRoomInfo;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;

import java.util.List;

/**
 * 主播连线条：左边本房主播、右边连线的对方主播，显示头像、昵称和说话状态。
 * 点击对方主播查询其直播间并回调OnInfoClickListener；本方说话状态按OnMicChangeListener给的音量刷新.
 */
public class RoomVoiceConnectView extends FrameLayout {

    private static final String REQUEST_PAGE = "Android_RoomFragment";
    /** 连线中 */
    private static final int STATE_CONNECTED = 3;
    /** 连线惩罚/收尾阶段，仍在连线 */
    private static final int STATE_ENDING = 4;
    /**
     * The host counts as speaking only above this value: a level of 10 shows no dot and 11 shows
     * it.
     */
    private static final int SPEAK_DB_THRESHOLD = 10;
    private static final long VOICE_REFRESH_MS = 500L;

    public interface OnInfoClickListener {
        void onInfoClickReport(DataLiveRoomInfo roomInfo);
    }

    public interface OnMicChangeListener {
        /**
         * Polled by the refresh loop, not pushed, so a level change shows up only on the next
         * tick, up to 500 ms later.
         */
        int getSpeakDb();
    }

    private final ImageView selfAvatar;
    private final TextView selfName;
    private final View selfSpeaking;
    private final ImageView opponentAvatar;
    private final TextView opponentName;
    private final View opponentSpeakingView;

    private OnInfoClickListener infoClickListener;
    private OnMicChangeListener micChangeListener;
    private DataRoomPkResp currentRoomInfo;
    private long hostUid;
    private boolean opponentSpeaking;
    private List<String> opponentSpeakers;

    /**
     * Reposts itself only while connected, so the loop ends by itself once the state leaves 3 or
     * 4.
     */
    private final Runnable voiceRefreshTask = new Runnable() {
        @Override
        public void run() {
            updateSelfSpeaking();
            if (isConnected()) {
                postDelayed(this, VOICE_REFRESH_MS);
            }
        }
    };

    public RoomVoiceConnectView(Context context) {
        this(context, null);
    }

    public RoomVoiceConnectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int size = dp(44);
        LinearLayout self = column(context);
        selfAvatar = new ImageView(context);
        selfName = label(context);
        selfSpeaking = speakingDot(context);
        self.addView(selfAvatar, new LinearLayout.LayoutParams(size, size));
        self.addView(selfName);
        self.addView(selfSpeaking, new LinearLayout.LayoutParams(dp(6), dp(6)));
        LinearLayout opponent = column(context);
        opponentAvatar = new ImageView(context);
        opponentName = label(context);
        opponentSpeakingView = speakingDot(context);
        opponent.addView(opponentAvatar, new LinearLayout.LayoutParams(size, size));
        opponent.addView(opponentName);
        opponent.addView(opponentSpeakingView, new LinearLayout.LayoutParams(dp(6), dp(6)));
        // Zero width with weight 1 on both columns splits the row evenly, whatever the name
        // lengths.
        row.addView(self, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        row.addView(opponent, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        // Only the opponent column is clickable; the host's own column has no listener.
        opponent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openOpponentRoom();
            }
        });
    }

    private LinearLayout column(Context context) {
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);
        return column;
    }

    private TextView label(Context context) {
        TextView text = new TextView(context);
        text.setTextColor(0xFFFFFFFF);
        text.setSingleLine(true);
        text.setGravity(Gravity.CENTER);
        return text;
    }

    private View speakingDot(Context context) {
        View dot = new View(context);
        dot.setBackgroundColor(0xFF6CFFA5);
        dot.setVisibility(INVISIBLE);
        return dot;
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    public void setOnInfoClickListener(OnInfoClickListener listener) {
        this.infoClickListener = listener;
    }

    public void setOnMicChangeListner(OnMicChangeListener listener) {
        this.micChangeListener = listener;
    }

    /**
     * 空闲模式（没有其他互动区）时连线条贴近顶部，否则下移让出位置.
     */
    public void setVoiceConnectTopMargin(boolean idleMode) {
        ViewGroup.LayoutParams params = getLayoutParams();
        // Before the view is attached to a parent with margin support, the params are not
        // MarginLayoutParams, so the call does nothing; otherwise the margin is 0 when idle and
        // 60dp when not.
        if (params instanceof MarginLayoutParams) {
            ((MarginLayoutParams) params).topMargin = idleMode ? 0 : dp(60);
            setLayoutParams(params);
        }
    }

    public void updateLayout(boolean idleMode, boolean isPk) {
        setVoiceConnectTopMargin(idleMode);
        // The bar is hidden completely during PK and shown otherwise.
        setVisibility(isPk ? GONE : VISIBLE);
    }

    public boolean isNewRoundOfPk(DataRoomPkResp pkInfo) {
        // Must be called before setCurrentVoiceConnectRoomInfo stores the new data, because it
        // compares against what is stored; a null argument always gives false.
        return pkInfo != null && (currentRoomInfo == null || currentRoomInfo.getPkId() != pkInfo.getPkId());
    }

    public void setCurrentVoiceConnectRoomInfo(DataRoomPkResp pkInfo, long hostUid) {
        // A null pkInfo clears the stored data but leaves the names and avatars on screen
        // unchanged.
        this.currentRoomInfo = pkInfo;
        this.hostUid = hostUid;
        if (pkInfo == null) {
            return;
        }
        // Example: with hostUid 100 and sponsor uid 200, the left column gets the opponent's info
        // and the right column gets the sponsor's.
        boolean hostIsSponsor = pkInfo.getSponsorUid() == hostUid;
        bindUser(hostIsSponsor ? pkInfo.getSponsorUserInfo() : pkInfo.getOpponentUserInfo(), selfAvatar, selfName);
        bindUser(hostIsSponsor ? pkInfo.getOpponentUserInfo() : pkInfo.getSponsorUserInfo(), opponentAvatar, opponentName);
    }

    private void bindUser(DataPkUserInfo user, ImageView avatar, TextView name) {
        if (user == null) {
            return;
        }
        name.setText(user.getNickname());
        // An empty avatar url keeps whatever image the view already shows.
        if (!TextUtils.isEmpty(user.getHeadPortraitUrl())) {
            ImageLoader.getInstance().displayImage(avatar, user.getHeadPortraitUrl());
        }
    }

    public DataRoomPkResp getCurrentVoiceConnectRoomInfo() {
        return currentRoomInfo;
    }

    public boolean isConnected() {
        // Both state 3 and state 4 count as connected, while isPkInProgress below accepts only
        // state 3.
        return currentRoomInfo != null
                && (currentRoomInfo.getState() == STATE_CONNECTED || currentRoomInfo.getState() == STATE_ENDING);
    }

    public boolean isPkInProgress() {
        return currentRoomInfo != null && currentRoomInfo.getState() == STATE_CONNECTED;
    }

    public String getOpponentUserName() {
        if (currentRoomInfo == null) {
            return "";
        }
        // Uses the same sponsor check as the column binding: if the host sponsored the connection,
        // the other side is the opponent.
        return currentRoomInfo.getSponsorUid() == hostUid ? currentRoomInfo.getOpponentNickName()
                : currentRoomInfo.getSponsorNickName();
    }

    /**
     * 连线中每隔一段时间按音量刷新本方说话状态.
     */
    public void refreshVoiceStatus() {
        // Cancels any pending tick first so repeated calls do not start parallel polling loops.
        removeCallbacks(voiceRefreshTask);
        updateSelfSpeaking();
        if (isConnected()) {
            postDelayed(voiceRefreshTask, VOICE_REFRESH_MS);
        } else {
            // When not connected, both dots are hidden, including the opponent dot set through
            // setOpponentSpeaking.
            selfSpeaking.setVisibility(INVISIBLE);
            opponentSpeakingView.setVisibility(INVISIBLE);
        }
    }

    private void updateSelfSpeaking() {
        // With no listener set, the host is always shown as not speaking.
        boolean speaking = micChangeListener != null && micChangeListener.getSpeakDb() > SPEAK_DB_THRESHOLD;
        selfSpeaking.setVisibility(speaking ? VISIBLE : INVISIBLE);
    }

    public void setOpponentSpeaking(boolean speaking) {
        this.opponentSpeaking = speaking;
        opponentSpeakingView.setVisibility(speaking ? VISIBLE : INVISIBLE);
    }

    public void setOpponentSpeakers(List<String> speakers) {
        this.opponentSpeakers = speakers;
        // Any non-empty list turns the opponent's dot on; a null or empty list turns it off.
        setOpponentSpeaking(speakers != null && !speakers.isEmpty());
    }

    private void openOpponentRoom() {
        if (currentRoomInfo == null || infoClickListener == null) {
            return;
        }
        // Picks the uid on the other side from the host using the same sponsor rule, then requests
        // that room's info asynchronously.
        long opponentUid = currentRoomInfo.getSponsorUid() == hostUid ? currentRoomInfo.getOpponentUid()
                : currentRoomInfo.getSponsorUid();
        ApiRequests.getInstance().getLiveRoomInfo(REQUEST_PAGE, opponentUid, new ResponseCallback<ResponseLiveRoomInfo>() {
            @Override
            public void completed(ResponseLiveRoomInfo response) {
                // The listener is checked again because it may have been replaced or cleared while
                // the request was running; a failed request is ignored.
                if (infoClickListener != null && response != null && response.getData() != null) {
                    infoClickListener.onInfoClickReport(response.getData());
                }
            }

            @Override
            public void failure(Throwable throwable) {
            }
        });
    }

    public void release() {
        removeCallbacks(voiceRefreshTask);
        // Clearing the data also makes isConnected false, so a tick that still runs will not
        // repost itself.
        currentRoomInfo = null;
    }
}
