/*
 * Floating mini player shown over other screens for a live room or its replay, built on
 * BaseMiniPlayerView. DisplayHelper holds the current player info, the top activity and the play
 * state, and this view keeps them in step with LivePlayBackRoomManager. While shown it listens to
 * that manager so pause, progress and play-state messages update the icon, the living animation
 * and the progress bar. Tapping it checks whether the user is forbidden before entering the room,
 * and the end of a live room stops or clears the player.
 */
package com.solrino.room.miniplayer;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.solrino.base.BaseActivity;
import com.solrino.base.bean.data.DataMiniPlayerInfo;
import com.solrino.base.bean.response.ResponseIsForbid;
import com.solrino.base.event.FinishLiveStreamingEvent;
import com.solrino.base.event.EventBusHelper;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.log.AppLog;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.miniplayer.BaseMiniPlayerView;
import com.solrino.base.view.miniplayer.DisplayHelper;
import com.solrino.library.utils.network.NetworkUtil;
import com.solrino.room.R;
import com.solrino.room.core.LiveSdkDelegate;
import com.solrino.room.liveplayservice.LivePlayBackRoomManager;
import com.solrino.room.liveplayservice.LivePlayRoomManager;
import com.solrino.room.liveplayservice.listener.PlayerListenerAdapter;
import com.solrino.room.manager.RoomManager;

import java.util.HashMap;

/**
 * FileName: LiveMiniPlayerView
 * Description: 直播间小窗
 */

public class LiveMiniPlayerView extends BaseMiniPlayerView implements LiveSdkDelegate.LiveRoomEndListener {
    private static final String TAG = "LiveMiniPlayerView";
    /**
     * Set false when playback starts and true when the player reports a pause; togglePlay uses it
     * to choose restart over resume.
     */
    private boolean isPlaying;

    @Override
    protected void initView() {
        super.initView();
        backgroundImage.setBackgroundResource(R.drawable.rect_80000000_c100);
        livingStatusView.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onAttached() {
        super.onAttached();
        // Registers for room-end events so onLiveRoomEnd can stop the mini player.
        LiveSdkDelegate.getInstance().addLiveRoomEndListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Closing ends the live stream through the event bus and releases the replay player if it
        // can still play.
        if (view.getId() == com.solrino.base.R.id.iv_mini_close) {
            EventBusHelper.post(new FinishLiveStreamingEvent());
            if (LivePlayBackRoomManager.getInstance().isPlayable()) {
                LivePlayBackRoomManager.getInstance().release();
            }
        }
    }

    @Override
    public void onLiveRoomEnd() {
        // A visible mini player stops its playback UI; a hidden one just clears its player.
        if (DisplayHelper.getInstance().isShowing()) {
            stopPlayback();
        } else {
            DisplayHelper.getInstance().clearPlayer();
        }
    }

    /**
     * Marquee scrolling only runs on a focused view with horizontal scrolling enabled; the repeat
     * limit of 1 scrolls the title once.
     */
    private void setupMarquee(TextView textView) {
        textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        textView.setMarqueeRepeatLimit(1);
        textView.setFocusable(true);
        textView.setFocusableInTouchMode(true);
        textView.requestFocus();
        textView.setHorizontallyScrolling(true);

    }


    @Override
    public void bindViews(View rootLayout) {
        super.bindViews(rootLayout);
    }

    @Override
    public void onShowMiniPlayer() {
        BaseActivity activity = DisplayHelper.getInstance().getTopActivity();
        if (activity == null) {
            return;
        }

        // Live and replay states are combined: if either is playing, the view shows the playing
        // state.
        boolean playable = LivePlayRoomManager.getInstance().isPlaying();
        boolean replayable = LivePlayBackRoomManager.getInstance().isPlaying();

        DisplayHelper.getInstance().setPlayerLayout(rootLayout);
        showView();

        showLivingAnim(playable || replayable);
        setupMarquee(titleView);

        // Paired with removePlayerListener in onHideMiniPlayer so callbacks update only a shown
        // player.
        LivePlayBackRoomManager.getInstance().addPlayerListener(playerListener);
        setPlayState(playable || replayable ? 1 : 0);
        updatePlayIcon(playable || replayable);
        // The max progress is taken from the replay duration only when updateUI has not already
        // set one.
        if (progressView.getMaxProgress() == 0) {
            progressView.setMaxProgress(LivePlayBackRoomManager.getInstance().getDuration());
        }
    }

    @Override
    public void onHideMiniPlayer() {
        hideView();
        showLivingAnim(false);
        LivePlayBackRoomManager.getInstance().removePlayerListener(playerListener);
    }

    @Override
    public void closeMiniPlayer() {
        AppLog.logLiveCommon(TAG, "closeMiniPlayer");
        // Dismisses the view, then runs the hide steps, then marks it invisible in DisplayHelper.
        dismissView();
        onHideMiniPlayer();
        DisplayHelper.getInstance().setVisible(false);
    }

    private void showLivingAnim(boolean show) {
        if (show) {
            livingStatusView.setVisibility(View.VISIBLE);
            // The drawable must be set as the background before it can be read back and started as
            // an animation.
            livingStatusView.setBackgroundResource(R.drawable.living_status_anim);
            Drawable drawable = livingStatusView.getBackground();
            if (drawable instanceof AnimationDrawable) {
                ((AnimationDrawable) drawable).start();
            }
        } else {
            livingStatusView.setVisibility(View.GONE);
            // Removing the background stops the animation drawable from showing.
            livingStatusView.setBackground(null);
        }

    }


    @Override
    public void updateUI() {//更新小窗UI
        DataMiniPlayerInfo playerInfo = DisplayHelper.getInstance().getPlayerInfo();
        // Nothing is updated until DisplayHelper has player info.
        if (playerInfo == null) {
            return;
        }
        ImageLoader.getInstance().display(backgroundImage, playerInfo.getPlayerIcon(), backgroundImageConfig);
        ImageLoader.getInstance().display(coverImage, playerInfo.getPlayerIcon(), coverImageConfig);
        titleView.setText(playerInfo.getPlayerTitle());

        // Only status 10 shows the progress bar, with the info's duration as its maximum; every
        // other status hides it.
        if (playerInfo.getStatus() == 10) {
            progressView.setVisibility(View.VISIBLE);
            progressView.setMaxProgress(playerInfo.getDuration());
            progressLayout.setVisibility(View.VISIBLE);
        } else {
            progressView.setVisibility(View.GONE);
            progressLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void toPlayerPage() {
        BaseActivity activity = DisplayHelper.getInstance().getTopActivity();
        if (activity == null) {
            return;
        }

        DataMiniPlayerInfo playerInfo = DisplayHelper.getInstance().getPlayerInfo();
        if (playerInfo == null) {
            return;
        }
        // Entry goes through the forbid check, and the click is reported whether or not the room
        // is entered.
        AppLog.logLiveCommon(TAG, "toPlayerPage" + playerInfo.toString());
        //检测禁言及进入房间
        checkForbidAndEnter(activity, playerInfo);
        reportClick("Um_Event_click_mini_player_live", playerInfo);
    }

    @Override
    public void togglePlay() {
        // The living animation is cleared first; updatePlayIcon turns it back on only when
        // playback resumes.
        showLivingAnim(false);
        if (LivePlayBackRoomManager.getInstance().isPlaying()) {
            LivePlayBackRoomManager.getInstance().pause();
            updatePlayIcon(false);
            DisplayHelper.getInstance().setPlayState(0);
        } else {
            // After a reported pause the player is restarted; otherwise it is resumed.
            if (isPlaying) {
                LivePlayBackRoomManager.getInstance().restart();
            } else {
                LivePlayBackRoomManager.getInstance().resume();
            }
            updatePlayIcon(true);
            DisplayHelper.getInstance().setPlayState(1);
        }

    }

    private void updatePlayIcon(boolean playable) {
        setPlayIcon(playable, playable ? R.drawable.icon_mini_player_pause : R.drawable.icon_mini_player_play);
        showLivingAnim(playable);
    }

    /**
     * Needs a network connection; offline it only shows a toast and makes no request.
     */
    private void checkForbidAndEnter(final BaseActivity activity, final DataMiniPlayerInfo info) {
        if (NetworkUtil.isConnected(this.context)) {
            ApiRequests.getInstance().getForbidStatus(info.getPlayerId(), ServiceLocator.getInstance().getAccountService().getUid(), activity.getPageName(), new ResponseCallback<ResponseIsForbid>() {
                @Override
                public void completed(ResponseIsForbid response) {
                    // The top activity is read again because it may change while the request is
                    // running.
                    BaseActivity activity = DisplayHelper.getInstance().getTopActivity();
                    if (activity == null) {
                        return;
                    }
                    // A missing, failed or empty response does nothing, so the user stays in the
                    // mini player.
                    if (response != null && response.isSuccess() && response.getData() != null) {
                        if (response.getData().isForbid()) {
                            ToastUtils.showToast(R.string.audience_enter_forbidden);
                            DisplayHelper.getInstance().setPlayState(0);
                            // A forbidden user gets a toast, the play state is set to 0 and
                            // background playback leaves the room.
                            LiveSdkDelegate.getInstance().backgroudPlayQuitRoom(true);
                        } else {
                            RoomManager.enterLiveRoom(activity, activity.getPageName(), info.getPlayerId(), 19001L);
                        }
                    }
                }

                @Override
                public void failure(Throwable e) {
                    AppLog.logLiveCommonThrowable(TAG, "检查禁言失败", e);
                }
            });
        } else {
            ToastUtils.showToast(R.string.disconnect_network);
        }
    }

    /**
     * Resets the play state, deactivates and stops the shared player, then asks DisplayHelper to
     * refresh its state.
     */
    private void stopPlayback() {
        setPlayState(0);
        DisplayHelper.getInstance().setActive(false);
        showLivingAnim(false);
        DisplayHelper.getInstance().stopPlay();
        DisplayHelper.getInstance().updateState();
    }

    private PlayerListenerAdapter playerListener = new PlayerListenerAdapter() {
        @Override
        public void onStart() {
            isPlaying = false;
        }

        @Override
        public void onInfo(int what, int extra) {
            super.onInfo(what, extra);
        }

        @Override
        public void onPause() {
            // Recorded before stopping so togglePlay restarts rather than resumes next time.
            isPlaying = true;
            stopPlayback();
        }

        @Override
        public void onBinMessage(boolean isPlaying) {
            // The message flag sets both the stored play state and the icon, 1 for playing and 0
            // otherwise.
            setPlayState(isPlaying ? 1 : 0);
            updatePlayIcon(isPlaying);
        }

        @Override
        public void onProgress(int current) {
            super.onProgress(current);
            progressView.setProgressValue(current);
        }
    };

    /**
     * Sends one tracking event keyed by the room id as text; nothing is sent for null info.
     */
    public void reportClick(String eventKey, DataMiniPlayerInfo info) {
        if (info == null) {
            return;
        }
        HashMap<String, String> map = new HashMap<>(2);
        map.put("Um_Key_roomID", String.valueOf(info.getPlayerRadioId()));
        EventTracker.onEvent(DisplayHelper.getInstance().getTopActivity(), eventKey, map);
    }
}
