/*
 * Cover-style player built on the video_layout_cover layout that keeps the bottom control bar and
 * the start button hidden in every UI state. Each show and clear override calls the base version
 * first and then hides these views, so the base class's visibility changes never leave them shown.
 * When the surface is destroyed it clears the temporary image and drops pauseBitmap before handing
 * off to the base class. The playback and pause/resume overrides only delegate.
 */
package com.solrino.gsylibrarysource.video;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.solrino.base.R;
import com.solrino.gsylibrarysource.utils.PlayerLogger;

/**
 * 带封面的
 */

public class SampleCoverVideo extends StandardGSYVideoPlayer {

    public SampleCoverVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public SampleCoverVideo(Context context) {
        super(context);
    }

    public SampleCoverVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // Logs the instance itself, so separate player objects can be told apart in the log.
        PlayerLogger.printLog("SampleCoverVideo init  *************** " + this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.video_layout_cover;
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // The placeholder image is cleared and pauseBitmap dropped only if the layout holds that
        // image view; the base handling runs either way.
        ImageView imageView = (ImageView) findViewById(R.id.iv_tmp_for_for_surface_null);
        if (null != imageView) {
            imageView.setImageDrawable(null);
            pauseBitmap = null;
        }
        return super.onSurfaceTextureDestroyed(surface);
    }

    @Override
    public void startPlayback() {
        super.startPlayback();
    }

    @Override
    public void prepareVideo() {
        super.prepareVideo();
    }

    @Override
    public void showPreparingUi() {
        super.showPreparingUi();
        // In the preparing state only the start button is hidden, and the bottom bar keeps
        // whatever state the base class gave it.
        setViewShowState(startButton, INVISIBLE);
    }

    @Override
    public void showNormalUi() {
        super.showNormalUi();
        // Hiding after the super call matters, because the base call may show these views again.
        setViewShowState(bottomContainer, INVISIBLE);
        setViewShowState(startButton, INVISIBLE);
    }

    @Override
    public void showPlayingUi() {
        super.showPlayingUi();
        setViewShowState(bottomContainer, INVISIBLE);
        setViewShowState(startButton, INVISIBLE);
    }

    @Override
    public void showPausedUi() {
        super.showPausedUi();
        setViewShowState(bottomContainer, INVISIBLE);
        setViewShowState(startButton, INVISIBLE);
    }

    @Override
    public void showBufferingUi() {
        super.showBufferingUi();
        setViewShowState(bottomContainer, INVISIBLE);
        setViewShowState(startButton, INVISIBLE);
    }

    @Override
    public void showCompletedUi() {
        super.showCompletedUi();
        setViewShowState(bottomContainer, INVISIBLE);
        setViewShowState(startButton, INVISIBLE);
    }

    @Override
    public void showErrorUi() {
        super.showErrorUi();
        setViewShowState(bottomContainer, INVISIBLE);
        setViewShowState(startButton, INVISIBLE);
    }

    @Override
    public void clearPreparingUi() {
        super.clearPreparingUi();
        setViewShowState(bottomContainer, INVISIBLE);
        setViewShowState(startButton, INVISIBLE);
    }

    @Override
    public void clearPlayingUi() {
        super.clearPlayingUi();
        setViewShowState(bottomContainer, INVISIBLE);
        setViewShowState(startButton, INVISIBLE);
    }

    @Override
    public void clearPausedUi() {
        super.clearPausedUi();
        setViewShowState(bottomContainer, INVISIBLE);
        setViewShowState(startButton, INVISIBLE);
    }

    @Override
    public void clearBufferingUi() {
        super.clearBufferingUi();
        setViewShowState(bottomContainer, INVISIBLE);
        setViewShowState(startButton, INVISIBLE);
    }

    @Override
    public void clearUi() {
        super.clearUi();
        setViewShowState(bottomContainer, INVISIBLE);
        setViewShowState(startButton, INVISIBLE);
    }

    @Override
    public void clearCompletedUi() {
        super.clearCompletedUi();
        setViewShowState(bottomContainer, INVISIBLE);
        setViewShowState(startButton, INVISIBLE);
    }

    @Override
    public void hideAllWidgets() {
        super.hideAllWidgets();
        setViewShowState(bottomContainer, INVISIBLE);
        setViewShowState(startButton, INVISIBLE);
    }

    @Override
    public void onVideoPause() {
        super.onVideoPause();
    }

    @Override
    public void onVideoResume() {
        super.onVideoResume();
    }
}
