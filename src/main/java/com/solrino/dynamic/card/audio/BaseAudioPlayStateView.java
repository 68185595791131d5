/*
 * Shared play state for audio card views. It tracks whether the card shows playing or stopped, and
 * calls the subclass's showPlayingState or showStoppedState only when that changes.
 * refreshPlayState asks the media service whether this item's audio id is playing. The view
 * listens for player events only while its window is visible, and falls back to stopped when
 * hidden or when any player event other than attach arrives.
 */
package com.solrino.dynamic.card.audio;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleObserver;

import com.solrino.base.bean.data.DataAudioResp;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.user.PlayerCallback;
import com.solrino.base.user.ServiceLocator;

import tv.danmaku.uxijk.media.player.IMediaPlayer;

/**
 * Function：动态卡片 语音动态播 播放状态管理复用
 */

public abstract class BaseAudioPlayStateView extends FrameLayout implements LifecycleObserver, PlayerCallback {
    protected TimelineItemResp item;
    protected DataAudioResp audioResp;
    protected boolean isPlayingUi;
    protected boolean isStoppedUi;
    protected AudioCardActionBase clickListener;


    public BaseAudioPlayStateView(Context context) {
        this(context, null);
    }

    public BaseAudioPlayStateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseAudioPlayStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initView runs here, before subclass field initializers, so subclasses must set up their
        // views in it without relying on their own initialized fields.
        initView(context, attrs, defStyleAttr);
    }

    protected abstract void initView(Context context, AttributeSet attrs, int defStyleAttr);

    /**
     * Data without audio hides the card and returns early. Both flags are cleared so that
     * refreshPlayState reapplies the state for the new item instead of skipping it as unchanged.
     */
    protected void setBaseData(TimelineItemResp data) {
        if (null != data && data.getAudioResp() != null) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
            return;
        }
        item = data;
        if (null != item) {
            audioResp = item.getAudioResp();
        }
        isPlayingUi = false;
        isStoppedUi = false;
        refreshPlayState();
    }


    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == View.VISIBLE) {
            ServiceLocator.getInstance().getMediaService().addPlayerCallback(this);
            refreshPlayState();
        } else {
            ServiceLocator.getInstance().getMediaService().removePlayerCallback(this);
            showStoppedUi();
        }
    }

    public void refreshPlayState() {
        boolean isPlaying = item != null && audioResp != null &&
                ServiceLocator.getInstance().getMediaService().isPlaying(audioResp.getId());
        if (isPlaying) {
            showPlayingUi();
        } else {
            showStoppedUi();
        }
    }

    /**
     * The flags make these calls idempotent: two calls to showPlayingUi in a row call
     * showPlayingState once. Each method clears the other's flag, so the next switch goes through.
     */
    protected void showPlayingUi() {
        isStoppedUi = false;
        if (isPlayingUi) {
            return;
        }
        isPlayingUi = true;
        showPlayingState();
    }

    protected abstract void showPlayingState();

    protected void showStoppedUi() {
        isPlayingUi = false;
        if (isStoppedUi) {
            return;
        }
        isStoppedUi = true;
        showStoppedState();
    }

    protected abstract void showStoppedState();

    /**
     * Only attach queries the media service again. Detach, state changes, start and stop all show
     * stopped, and the playing state returns on the next refreshPlayState.
     */
    @Override
    public void onPlayerAttached(IMediaPlayer player) {
        refreshPlayState();
    }

    @Override
    public void onPlayerDetached(IMediaPlayer player) {
        showStoppedUi();
    }

    @Override
    public void onStateChanged(int state) {
        showStoppedUi();
    }

    @Override
    public void onStart() {
        showStoppedUi();
    }

    @Override
    public void onStop() {
        showStoppedUi();
    }

    public void setAudioTypeClickListener(AudioCardActionBase clickListener) {
        this.clickListener = clickListener;
    }
}
