/*
 * The constructor builds a fixed stack of children: background image, then video frame, then
 * display image. The effects view is added lazily on the first effect and lands on top, because
 * later children draw above earlier ones. Setters cache the current background url, display url
 * and effect id so callers can read them back. reset clears all of them when switching rooms.
 * Video views are detached from any previous parent before being placed in the video frame, which
 * holds at most one view.
 */
package com.solrino.room.core.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.room.core.RoomFragment;
import com.solrino.room.liveeffect.LiveEffectsView;

/**
 * 直播间最底层：背景图、主播展示图（可缩放）、背景粒子特效、视频画面.
 * 从下到上依次为背景图、视频区、展示图、特效层.
 */
public class LiveRoomLevelOneContainer extends FrameLayout {

    private ImageView bgImageView;
    private FrameLayout videoContainer;
    private ImageView displayImageView;
    private LiveEffectsView effectsView;

    private RoomFragment roomFragment;
    private boolean isHost;
    private DataLiveRoomInfo roomInfo;
    private String currentBgUrl;
    private String displayImgUrl;
    private int currentEffectId;
    private boolean displayImgZoomable;

    public LiveRoomLevelOneContainer(Context context) {
        this(context, null);
    }

    public LiveRoomLevelOneContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The order of the addView calls sets the z-order: each later child draws above the earlier
     * ones.
     */
    public LiveRoomLevelOneContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bgImageView = new ImageView(context);
        bgImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(bgImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        videoContainer = new FrameLayout(context);
        addView(videoContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        displayImageView = new ImageView(context);
        displayImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Starts hidden; only setDisplayImg with a non-empty url shows it.
        displayImageView.setVisibility(View.GONE);
        addView(displayImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * When switchRoom is true, reset runs before the new room is stored, so the previous room's
     * visuals are gone first. fragment and isHost are stored in either case.
     */
    public void bindRoom(RoomFragment fragment, boolean isHost, DataLiveRoomInfo roomInfo, boolean switchRoom) {
        this.roomFragment = fragment;
        this.isHost = isHost;
        if (switchRoom) {
            reset();
        }
        setRoomInfo(roomInfo);
    }

    public void setRoomInfo(DataLiveRoomInfo roomInfo) {
        this.roomInfo = roomInfo;
    }

    public void refreshHostInfo() {
        // Falls back to the room cover only while no background url is set, so an explicitly
        // chosen background is kept.
        if (roomInfo != null && TextUtils.isEmpty(currentBgUrl)) {
            restoreBg();
        }
    }

    /* ---------------- 背景 ---------------- */

    public void setBgImg(String url) {
        // The url is stored before the check. For example, setBgImg(null) leaves currentBgUrl
        // null, so a later refreshHostInfo restores the cover.
        currentBgUrl = url;
        if (TextUtils.isEmpty(url)) {
            bgImageView.setImageDrawable(null);
        } else {
            ImageLoader.getInstance().displayImage(bgImageView, url);
        }
    }

    public String getCurrentBgUrl() {
        return currentBgUrl;
    }

    /**
     * 恢复为直播间封面作背景.
     */
    public void restoreBg() {
        // With no room info the cover is null, which clears the background.
        String cover = roomInfo == null ? null : roomInfo.getBackPic();
        setBgImg(cover);
    }

    /**
     * 直播预告图作背景.
     */
    public void showTrailerPic(String url) {
        setBgImg(url);
    }

    /* ---------------- 展示图 ---------------- */

    public void setDisplayImg(String url) {
        displayImgUrl = url;
        // An empty url goes through clearDisplay, which also nulls displayImgUrl and hides the
        // view.
        if (TextUtils.isEmpty(url)) {
            clearDisplay();
            return;
        }
        displayImageView.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().displayImage(displayImageView, url);
    }

    public String getDisplayImgUrl() {
        return displayImgUrl;
    }

    public void clearDisplay() {
        displayImgUrl = null;
        displayImageView.setImageDrawable(null);
        displayImageView.setVisibility(View.GONE);
    }

    public void setDisplayImgZoomable(boolean zoomable) {
        this.displayImgZoomable = zoomable;
        // Zoomable crops the image to fill the view; otherwise the whole image fits inside it.
        displayImageView.setScaleType(zoomable ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_CENTER);
    }

    public void resetDisplayImg() {
        // Undoes any scale and translation applied to the display image; the scale type is left as
        // set.
        displayImageView.setScaleX(1f);
        displayImageView.setScaleY(1f);
        displayImageView.setTranslationX(0f);
        displayImageView.setTranslationY(0f);
    }

    /* ---------------- 特效 ---------------- */

    public void setBgEffect(int effectId) {
        applyEffect(effectId);
    }

    /**
     * The effects view is created once and then reused. Because it is added last, it draws above
     * the display image.
     */
    public void applyEffect(int effectId) {
        currentEffectId = effectId;
        if (effectsView == null) {
            effectsView = new LiveEffectsView(getContext());
            addView(effectsView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        effectsView.setEffect(effectId);
    }

    public int getCurrentEffectId() {
        return currentEffectId;
    }

    /**
     * Only hides the view; the effect id is kept and resumeAnim shows it again. Before any effect
     * exists, both methods do nothing.
     */
    public void stopAnim() {
        if (effectsView != null) {
            effectsView.setVisibility(View.GONE);
        }
    }

    public void resumeAnim() {
        if (effectsView != null) {
            effectsView.setVisibility(View.VISIBLE);
        }
    }

    /* ---------------- 视频 ---------------- */

    public void setVideoView(SurfaceView surfaceView) {
        // Clears the old view first, so a null surface leaves the video area empty.
        videoContainer.removeAllViews();
        if (surfaceView != null) {
            // A view still attached to another parent must be removed first, or Android's addView
            // throws IllegalStateException.
            detach(surfaceView);
            videoContainer.addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void addTextureView(View textureView, int width, int height) {
        if (textureView == null) {
            return;
        }
        videoContainer.removeAllViews();
        detach(textureView);
        // For example, 720 by 1280 gives a fixed-size view centred in the frame. Zero or a
        // negative value in either dimension falls back to filling the parent.
        LayoutParams params = width > 0 && height > 0
                ? new LayoutParams(width, height, android.view.Gravity.CENTER)
                : new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        videoContainer.addView(textureView, params);
    }

    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * 切换直播间时清空背景、展示图、特效和视频.
     */
    public void reset() {
        // Clearing the background also nulls currentBgUrl, so refreshHostInfo can restore the
        // cover after the switch.
        setBgImg(null);
        clearDisplay();
        videoContainer.removeAllViews();
        if (effectsView != null) {
            // Removed and nulled, so the next applyEffect creates a fresh view on top again.
            removeView(effectsView);
            effectsView = null;
        }
        currentEffectId = 0;
    }
}
