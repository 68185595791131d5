/*
 * Builds the player's controls in code and keeps them in step with the play state. init runs the
 * base setup first, then adds the start button (when the layout lacks one), the bottom bar with
 * seek bar and times, the thin bottom bar, a loading spinner and a back button. Each setStateAndUi
 * call shows the controls for that state and starts or stops a runnable on the main looper. While
 * playing, paused or buffering, the runnable reads position and duration every 300 ms and pushes
 * them into the bars, the time texts and the progress listener. Dragging the seek bar pauses these
 * updates for the seek bar only, and on release seeks by percent.
 */
package com.solrino.gsylibrarysource.video.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solrino.base.R;

import java.util.Locale;

/**
 * Player view with its controls: the start button, the bottom bar (seek bar and times), the thin
 * bottom progress bar and the back button, shown per play state by the show.../clear... methods.
 * Controls the layout lacks are made here.
 */
public abstract class GSYVideoControlView extends GSYVideoView {

    /**
     * Delay in ms between progress polls, so the bars and times refresh a little over three times
     * a second.
     */
    private static final long PROGRESS_INTERVAL = 300;

    protected View startButton;
    protected ViewGroup bottomContainer;
    public SeekBar progressBar;
    protected ProgressBar bottomProgressBar;
    protected TextView currentTimeText;
    public TextView totalTimeText;
    protected ImageView backButton;
    protected ImageView fullscreenButton;
    protected View loadingProgressBar;
    protected int bufferPoint;
    /**
     * True while the user drags the seek bar; setProgressAndTime then leaves the seek bar alone so
     * polling cannot pull the thumb away from the finger.
     */
    protected boolean touchingProgressBar;
    protected com.solrino.gsylibrarysource.video.VideoProgressListener progressListener;
    /**
     * Asked first on a start-button tap; when its a(...) returns true, the player's own start,
     * pause or resume is skipped.
     */
    protected b_2 outSideDealClickListener;

    /**
     * Bound to the main looper so the runnable can update views directly.
     */
    private final Handler progressHandler = new Handler(Looper.getMainLooper());
    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // The runnable reposts itself only in these three states, so moving to any other state
            // ends the loop on its next run even without removeCallbacks.
            if (currentState == CURRENT_STATE_PLAYING || currentState == CURRENT_STATE_PAUSE
                    || currentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
                int position = getCurrentPositionWhenPlaying();
                int duration = getDuration();
                // Percent with long math so position * 100 cannot overflow int on long videos: at
                // 90,000 ms of 120,000 ms, 9,000,000 / 120,000 gives 75. A duration of 0 (no media
                // player, or not the owner) gives 0.
                int progress = duration > 0 ? (int) (position * 100L / duration) : 0;
                // secProgress 0 leaves the seek bar's buffered mark as onBufferingUpdate set it.
                setProgressAndTime(progress, 0, position, duration);
                progressHandler.postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    public GSYVideoControlView(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public GSYVideoControlView(Context context) {
        super(context);
    }

    public GSYVideoControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        // The base init inflates the layout first, so the lookup below finds a start button the
        // layout already has.
        super.init(context);
        startButton = findViewById(R.id.start);
        // Made only when the layout has none; it gets the same id so later lookups find it.
        if (startButton == null) {
            ImageView start = new ImageView(context);
            start.setId(R.id.start);
            start.setImageResource(android.R.drawable.ic_media_play);
            addView(start, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            startButton = start;
        }
        startButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The outside listener sees the tap and the current state before any default
                // action.
                if (outSideDealClickListener != null && outSideDealClickListener.a(currentState, v)) {
                    return;
                }
                onStartButtonClick();
            }
        });
        LinearLayout bottom = new LinearLayout(context);
        bottom.setOrientation(LinearLayout.HORIZONTAL);
        bottom.setGravity(Gravity.CENTER_VERTICAL);
        currentTimeText = new TextView(context);
        currentTimeText.setTextColor(Color.WHITE);
        totalTimeText = new TextView(context);
        totalTimeText.setTextColor(Color.WHITE);
        progressBar = new SeekBar(context);
        // Range 0 to 100 to match the percent the runnable computes.
        progressBar.setMax(100);
        bottom.addView(currentTimeText);
        // the players' pages lay the bar out by RelativeLayout rules (aligned to the bottom)
        RelativeLayout track = new RelativeLayout(context);
        track.addView(progressBar, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Width 0 with weight 1 gives the seek bar all the space left between the two time texts.
        bottom.addView(track, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        bottom.addView(totalTimeText);
        fullscreenButton = new ImageView(context);
        bottom.addView(fullscreenButton);
        bottomContainer = bottom;
        addView(bottom, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        bottomProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        bottomProgressBar.setMax(100);
        // Added after the bottom bar, so at the same bottom edge it draws on top of it.
        addView(bottomProgressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        ProgressBar loading = new ProgressBar(context);
        loading.setId(View.generateViewId());
        // Hidden at first; setStateAndUi shows it only while preparing or buffering.
        loading.setVisibility(INVISIBLE);
        addView(loading, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        loadingProgressBar = loading;
        backButton = new ImageView(context);
        backButton.setVisibility(GONE);
        addView(backButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Set on touch start; cleared on release below before seeking.
                touchingProgressBar = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                touchingProgressBar = false;
                int duration = getDuration();
                // With no known duration the drag does nothing to the playback.
                if (duration > 0) {
                    // Converts the percent back to ms, in long math: progress 40 of a 150,000 ms
                    // video seeks to 60,000 ms.
                    seekTo((long) seekBar.getProgress() * duration / 100);
                }
            }
        });
        // Starts in the look of the normal state, before any setStateAndUi call.
        showNormalUi();
    }

    /**
     * Start, pause or resume, by the play state.
     */
    protected void onStartButtonClick() {
        // Normal, error and completed all start over through startPlayback; taps while preparing
        // or buffering do nothing here.
        if (currentState == CURRENT_STATE_NORMAL || currentState == CURRENT_STATE_ERROR
                || currentState == CURRENT_STATE_AUTO_COMPLETE) {
            startPlayback();
        } else if (currentState == CURRENT_STATE_PLAYING) {
            onVideoPause();
        } else if (currentState == CURRENT_STATE_PAUSE) {
            onVideoResume();
        }
    }

    /**
     * Gets the taps on the player's controls first; returning true consumes the tap.
     */
    public void setOnOutSideDealClickListener(b_2 listener) {
        this.outSideDealClickListener = listener;
    }

    public void setOnVideoProgressChangedListener(com.solrino.gsylibrarysource.video.VideoProgressListener listener) {
        this.progressListener = listener;
    }

    public ImageView getBackButton() {
        return backButton;
    }

    public ImageView getFullscreenButton() {
        return fullscreenButton;
    }

    public View getStartButton() {
        return startButton;
    }

    /**
     * Shows the volume the user set by a gesture (subclasses show it).
     */
    protected void showVolumeDialog(float deltaY, int volumePercent) {
    }

    /**
     * Null views are skipped, so each show or clear method works with any control missing.
     */
    public void setViewShowState(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    @Override
    public void setStateAndUi(int state, String reason) {
        super.setStateAndUi(state, reason);
        // The spinner follows the state alone, apart from the switch below.
        setViewShowState(loadingProgressBar, state == CURRENT_STATE_PREPAREING
                || state == CURRENT_STATE_PLAYING_BUFFERING_START ? VISIBLE : INVISIBLE);
        switch (state) {
            case CURRENT_STATE_NORMAL:
                // Leaving play for the normal, completed or error state stops polling at once.
                progressHandler.removeCallbacks(progressRunnable);
                showNormalUi();
                break;
            case CURRENT_STATE_PREPAREING:
                showPreparingUi();
                break;
            case CURRENT_STATE_PLAYING:
                showPlayingUi();
                // Removing before posting keeps a single loop when PLAYING is set again, as on
                // resume, instead of two loops running side by side.
                progressHandler.removeCallbacks(progressRunnable);
                progressHandler.post(progressRunnable);
                break;
            case CURRENT_STATE_PAUSE:
                // Paused and buffering leave the runnable running; both are in its allowed states,
                // so times keep refreshing.
                showPausedUi();
                break;
            case CURRENT_STATE_PLAYING_BUFFERING_START:
                showBufferingUi();
                break;
            case CURRENT_STATE_AUTO_COMPLETE:
                progressHandler.removeCallbacks(progressRunnable);
                showCompletedUi();
                break;
            case CURRENT_STATE_ERROR:
                progressHandler.removeCallbacks(progressRunnable);
                showErrorUi();
                break;
            default:
                break;
        }
    }

    public void setProgressAndTime(int progress, int secProgress, int currentTime, int totalTime) {
        // Only the seek bar waits while dragged; the thin bar, the listener and the times still
        // update.
        if (!touchingProgressBar && progressBar != null) {
            progressBar.setProgress(progress);
            if (secProgress > 0) {
                progressBar.setSecondaryProgress(secProgress);
            }
        }
        if (bottomProgressBar != null) {
            bottomProgressBar.setProgress(progress);
        }
        if (progressListener != null) {
            // The listener always gets a max of 100, as progress is a percent.
            progressListener.onProgressChanged(progress, 100);
        }
        if (currentTimeText != null) {
            currentTimeText.setText(formatTime(currentTime));
        }
        // A total of 0 or less keeps the last shown total instead of showing 00:00.
        if (totalTimeText != null && totalTime > 0) {
            totalTimeText.setText(formatTime(totalTime));
        }
    }

    @Override
    public void onBufferingUpdate(int percent) {
        super.onBufferingUpdate(percent);
        bufferPoint = percent;
        // The buffered percent goes straight in as secondary progress, on the same 0 to 100 scale.
        if (progressBar != null && percent > 0) {
            progressBar.setSecondaryProgress(percent);
        }
    }

    protected static String formatTime(int timeMs) {
        // Negative times count as 0. For 3,725,000 ms: 3725 s gives 1:02:05; for 65,000 ms: 65 s
        // gives 01:05 with no hour part.
        int totalSeconds = Math.max(timeMs, 0) / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    public void showNormalUi() {
        setViewShowState(startButton, VISIBLE);
        setViewShowState(bottomContainer, INVISIBLE);
        setViewShowState(bottomProgressBar, INVISIBLE);
    }

    public void showPreparingUi() {
        setViewShowState(startButton, INVISIBLE);
        setViewShowState(bottomContainer, VISIBLE);
        setViewShowState(bottomProgressBar, INVISIBLE);
    }

    public void showPlayingUi() {
        setViewShowState(startButton, VISIBLE);
        setViewShowState(bottomContainer, VISIBLE);
        setViewShowState(bottomProgressBar, INVISIBLE);
    }

    public void showPausedUi() {
        setViewShowState(startButton, VISIBLE);
        setViewShowState(bottomContainer, VISIBLE);
        setViewShowState(bottomProgressBar, INVISIBLE);
    }

    public void showBufferingUi() {
        setViewShowState(startButton, INVISIBLE);
        setViewShowState(bottomContainer, VISIBLE);
        setViewShowState(bottomProgressBar, INVISIBLE);
    }

    public void showCompletedUi() {
        setViewShowState(startButton, VISIBLE);
        setViewShowState(bottomContainer, VISIBLE);
        setViewShowState(bottomProgressBar, INVISIBLE);
    }

    public void showErrorUi() {
        setViewShowState(startButton, VISIBLE);
        setViewShowState(bottomContainer, INVISIBLE);
        setViewShowState(bottomProgressBar, INVISIBLE);
    }

    /**
     * The clear... variants hide the bottom bar; those for playing, paused and buffering show the
     * thin bar in its place.
     */
    public void clearPreparingUi() {
        setViewShowState(startButton, INVISIBLE);
        setViewShowState(bottomContainer, INVISIBLE);
        setViewShowState(bottomProgressBar, INVISIBLE);
    }

    public void clearPlayingUi() {
        setViewShowState(startButton, INVISIBLE);
        setViewShowState(bottomContainer, INVISIBLE);
        setViewShowState(bottomProgressBar, VISIBLE);
    }

    public void clearPausedUi() {
        setViewShowState(startButton, INVISIBLE);
        setViewShowState(bottomContainer, INVISIBLE);
        setViewShowState(bottomProgressBar, VISIBLE);
    }

    public void clearBufferingUi() {
        setViewShowState(startButton, INVISIBLE);
        setViewShowState(bottomContainer, INVISIBLE);
        setViewShowState(bottomProgressBar, VISIBLE);
    }

    public void clearUi() {
        setViewShowState(startButton, INVISIBLE);
        setViewShowState(bottomContainer, INVISIBLE);
        setViewShowState(bottomProgressBar, INVISIBLE);
    }

    public void clearCompletedUi() {
        setViewShowState(startButton, VISIBLE);
        setViewShowState(bottomContainer, INVISIBLE);
        setViewShowState(bottomProgressBar, VISIBLE);
    }

    public void hideAllWidgets() {
        setViewShowState(startButton, INVISIBLE);
        setViewShowState(bottomContainer, INVISIBLE);
        setViewShowState(bottomProgressBar, INVISIBLE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops polling once the view leaves the window, so no more updates are posted for it.
        progressHandler.removeCallbacks(progressRunnable);
    }

    /**
     * Listener that sees a tap on a control view before the player (with the play state).
     */
    public interface b_2 {
        /**
         * Returning true consumes the tap before the player handles it.
         */
        boolean a(int state, View view);
    }
}
