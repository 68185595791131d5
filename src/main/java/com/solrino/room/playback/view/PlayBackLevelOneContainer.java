/*
 * Stacks a room's playback backdrop in one FrameLayout: a full-size background image at the
 * bottom, an effects layer above it, an optional display image inserted between the two, and any
 * views added through addScaledView on top. Background and display images load from URLs sized to
 * the screen. An empty URL falls back to a built-in drawable for the background or hides the
 * display image. The last URLs set are kept for the getters.
 */
package com.solrino.room.playback.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.room.R;
import com.solrino.room.liveeffect.LiveEffectsView;
import com.solrino.room.manager.LocalBackgroundManager;
import com.solrino.room.playback.PlayerView;

/**
 * 一级容器，房间第一层布局，包含一个背景image，一个特效层，一个展示图片
 */
public class PlayBackLevelOneContainer extends FrameLayout {

    private ImageView bgImg;
    private ImageView displayImg;//展示图片
    /**
     * Kept from the constructor for building child views later; createDisplayImage and
     * setDisplayImg return early without it.
     */
    private Context context;

    private LiveEffectsView effectsView;
    private PlayerView playbackCallback;

    private DataLiveRoomInfo roomInfo;
    private String bgUrl;
    private String displayImgUrl;

    public PlayBackLevelOneContainer(Context context) {
        this(context, null);
    }

    public PlayBackLevelOneContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayBackLevelOneContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        createBgImage();
        // Adding in this order puts the background at child index 0 and the effects view at index
        // 1, until a display image is inserted at index 1.
        ensureEffectsView();
        addView(bgImg);
        addView(effectsView);
    }

    public void setRoomData(PlayerView playbackCallback, DataLiveRoomInfo roomInfo) {
        this.playbackCallback = playbackCallback;
        this.roomInfo = roomInfo;
    }

    private void ensureEffectsView() {
        if (effectsView == null) {
            effectsView = new LiveEffectsView(context);
        }
    }

    private void createDisplayImage() {
        if (context == null) {
            return;
        }
        displayImg = new ImageView(context);
        // -1 is MATCH_PARENT on both sides, so the image fills the container.
        LayoutParams layoutParams = new LayoutParams(-1, -1);
        displayImg.setLayoutParams(layoutParams);
        displayImg.setImageResource(R.drawable.bg_bro);
    }

    private void createBgImage() {
        if (context == null) {
            return;
        }

        bgImg = new ImageView(context);
        bgImg.setLayoutParams(new LayoutParams(-1, -1));
        bgImg.setImageResource(R.drawable.bg_bro);
        bgImg.setScaleType(ImageView.ScaleType.CENTER_CROP);

    }

    /**
     * Records the URL even when it is empty, so getCurrentBgUrl then returns that empty value;
     * loading targets the full screen size with the default drawable as placeholder.
     */
    public void setBgImg(String url) {
        this.bgUrl = url;
        if (TextUtils.isEmpty(url)) {
            bgImg.setImageResource(R.drawable.bg_bro);
        } else {
            int width = DensityUtils.getScreenWidth(getContext());
            int height = DensityUtils.getScreenHeight(getContext());

            ImageLoader.getInstance().loadImage(bgImg, url, R.drawable.bg_bro, width, height);
        }
    }

    /**
     * Unlike setBgImg, this leaves bgUrl unchanged.
     */
    public void setLocalBg(DataLiveRoomInfo info, String imageUrl) {
        if (TextUtils.isEmpty(imageUrl)) {
            bgImg.setImageResource(R.drawable.bg_bro);
        } else {
            LocalBackgroundManager.loadRoomCover(info, bgImg, imageUrl);
        }
    }

    public void setDisplayImg(String displayUrl) {
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(displayUrl)) {
            hideDisplayImage();
        } else {
            showDisplayImage(displayUrl);
        }
    }

    private void showDisplayImage(String displayUrl) {
        if (displayImg == null) {
            createDisplayImage();
        }
        if (displayImg.getParent() == null) {
            // Index 1 puts the image above the background and below the effects view; the parent
            // check avoids adding it twice.
            addView(displayImg, 1);
        }
        this.displayImgUrl = displayUrl;
        displayImg.setVisibility(View.VISIBLE);

        int width = DensityUtils.getScreenWidth(getContext());
        int height = DensityUtils.getScreenHeight(getContext());
        //加载图片
        ImageLoader.getInstance().loadImage(displayImg, displayImgUrl, 0, width, height);
    }

    /**
     * Hides the image but leaves it attached, so a later show reuses it; also clears the URL the
     * getter reports.
     */
    public void hideDisplayImage() {
        if (displayImg != null) {
            displayImg.setVisibility(GONE);
            displayImgUrl = null;
        }
    }

    /**
     * Sizes the view to cover the screen at its own aspect ratio, centred: height matches the
     * screen and width follows, unless that width is narrower than the screen. On a 1080x1920
     * screen, a 1280x720 source becomes 3413x1920, while a 480x1280 source first gives 720 wide,
     * then widens to 1080 and becomes 2880 tall. Non-positive sizes keep MATCH_PARENT.
     */
    public void addScaledView(View view, int originalWidth, int originalHeight) {
        if (view == null) {
            return;
        }
        LayoutParams layoutParams = new LayoutParams(-1, -1);

        if (originalHeight > 0 && originalWidth > 0) {
            int screenWidth = DensityUtils.getScreenWidth(getContext());
            int screenHeight = DensityUtils.getScreenHeight(getContext());
            float screenRatio = (float) originalWidth / (float) originalHeight;
            int width = (int) (screenHeight * screenRatio);
            int height = screenHeight;
            if (width < screenWidth) {
                width = screenWidth;
                height = (int) (width / screenRatio);
            }

            layoutParams.width = width;
            layoutParams.height = height;
            layoutParams.gravity = Gravity.CENTER;
        }
        view.setLayoutParams(layoutParams);
        // A view can have only one parent and addView throws otherwise, so the view is detached
        // from any old parent first.
        if (view.getParent() != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            parent.removeView(view);
        }
        addView(view);
    }

    public String getCurrentBgUrl() {
        return this.bgUrl;
    }

    public String getDisplayImgUrl() {
        return this.displayImgUrl;
    }

    public void setEffect(int effect) {
        if (effectsView != null) {
            effectsView.setEffect(effect);
        }
    }
}
