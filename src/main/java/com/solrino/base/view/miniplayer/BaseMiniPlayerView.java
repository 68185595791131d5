/*
 * Holds the views of the floating mini player and routes its clicks to the abstract playback
 * actions a subclass supplies. bindViews must run first: it finds each part by tag, except the
 * close button by id, builds the image options, sets this object as click listener and then calls
 * initView. Play state is kept here and also handed to DisplayHelper. ProgressView draws the
 * replay progress as a filled bar.
 */
package com.solrino.base.view.miniplayer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrino.base.R;
import com.solrino.base.imageloader.ImageOptions;

/**
 * The content of the floating mini player: cover, title, play/pause and close buttons and a
 * progress line. DisplayHelper shows it over the top activity; a subclass decides what the
 * player plays (updateUI, togglePlay, toPlayerPage, ...).
 */
public abstract class BaseMiniPlayerView implements View.OnClickListener {

    protected Context context;
    protected View rootLayout;
    protected ImageView backgroundImage;
    protected ImageView coverImage;
    protected View livingStatusView;
    protected TextView titleView;
    protected ImageView playButton;
    protected ImageView closeButton;
    protected View progressLayout;
    protected ProgressView progressView;
    protected ImageOptions backgroundImageConfig;
    protected ImageOptions coverImageConfig;
    /**
     * Last value passed to setPlayState.
     */
    protected int playState;

    /**
     * Takes the views of the mini player layout (made by DisplayHelper) and sets them up.
     */
    public void bindViews(View rootLayout) {
        this.rootLayout = rootLayout;
        this.context = rootLayout.getContext();
        backgroundImage = rootLayout.findViewWithTag(DisplayHelper.TAG_BACKGROUND);
        coverImage = rootLayout.findViewWithTag(DisplayHelper.TAG_COVER);
        livingStatusView = rootLayout.findViewWithTag(DisplayHelper.TAG_LIVING);
        titleView = rootLayout.findViewWithTag(DisplayHelper.TAG_TITLE);
        playButton = rootLayout.findViewWithTag(DisplayHelper.TAG_PLAY);
        closeButton = rootLayout.findViewById(R.id.iv_mini_close);
        progressLayout = rootLayout.findViewWithTag(DisplayHelper.TAG_PROGRESS);
        progressView = rootLayout.findViewWithTag(DisplayHelper.TAG_PROGRESS_BAR);
        // The cover corner radius is half of 48dp, e.g. 72 px at density 3, so a cover of that
        // size shows as a circle.
        int coverSize = (int) (48 * context.getResources().getDisplayMetrics().density);
        backgroundImageConfig = ImageOptions.create();
        coverImageConfig = ImageOptions.create().cornerRadius(coverSize / 2);
        rootLayout.setOnClickListener(this);
        if (playButton != null) {
            playButton.setOnClickListener(this);
        }
        if (closeButton != null) {
            closeButton.setOnClickListener(this);
        }
        initView();
    }

    protected void initView() {
        // Both views are used without a null check, so the layout must contain the living and
        // progress tags.
        livingStatusView.setVisibility(View.GONE);
        progressLayout.setVisibility(View.GONE);
    }

    /**
     * Called once when DisplayHelper takes this view.
     */
    protected void onAttached() {
    }

    @Override
    public void onClick(View view) {
        // The close button is matched by id and the others by identity; a click anywhere else on
        // the root opens the player page.
        if (view.getId() == R.id.iv_mini_close) {
            closeMiniPlayer();
        } else if (view == playButton) {
            togglePlay();
        } else if (view == rootLayout) {
            toPlayerPage();
        }
    }

    public abstract void onShowMiniPlayer();

    public abstract void onHideMiniPlayer();

    public abstract void closeMiniPlayer();

    public abstract void updateUI();

    public abstract void toPlayerPage();

    public abstract void togglePlay();

    protected void showView() {
        if (rootLayout != null) {
            rootLayout.setVisibility(View.VISIBLE);
        }
    }

    protected void hideView() {
        if (rootLayout != null) {
            rootLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Takes the mini player off the screen.
     */
    protected void dismissView() {
        // Removal is left to DisplayHelper, unlike hideView, which only changes visibility.
        DisplayHelper.getInstance().detachPlayerLayout();
    }

    /**
     * 0 stopped, 1 playing.
     */
    protected void setPlayState(int playState) {
        this.playState = playState;
        // Stored here and handed to DisplayHelper in the same call.
        DisplayHelper.getInstance().setPlayState(playState);
    }

    protected void setPlayIcon(boolean playing, int iconRes) {
        if (playButton != null) {
            playButton.setImageResource(iconRes);
            // The selected state mirrors playing, so a selector drawable can follow it alongside
            // the set icon.
            playButton.setSelected(playing);
        }
    }

    /**
     * Thin progress line of a replay: value out of max.
     */
    public static class ProgressView extends View {

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private long maxProgress;
        private long progressValue;

        public ProgressView(Context context) {
            super(context);
            paint.setColor(Color.WHITE);
        }

        public long getMaxProgress() {
            return maxProgress;
        }

        public void setMaxProgress(long maxProgress) {
            this.maxProgress = maxProgress;
            invalidate();
        }

        public void setProgressValue(long progressValue) {
            this.progressValue = progressValue;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // Without a positive max nothing is drawn, which also avoids dividing by zero.
            if (maxProgress <= 0) {
                return;
            }
            // Progress past max is capped to a full bar; e.g. 30 of 120 in a 400 px view fills 100
            // px from the left.
            float fraction = Math.min(1f, (float) progressValue / maxProgress);
            canvas.drawRect(0, 0, getWidth() * fraction, getHeight(), paint);
        }
    }
}
