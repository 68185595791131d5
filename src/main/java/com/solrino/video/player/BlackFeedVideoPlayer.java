/*
 * Feed-style video player view built on StandardGSYVideoPlayer that adds its own controls, a
 * danmaku switch, a custom progress view, cover sizing and portrait/landscape switching on top of
 * the base player's state machine. Most base UI-state callbacks are overridden to run the base
 * version first and then updateControlsVisibility, so the bottom bar and back button are finally
 * set by the orientation field. That field is the shared switch: the rotate, back and fullscreen
 * buttons, the seek bar and updateFullscreenState change it, and enterPortraitLayout or
 * enterLandscapeLayout apply it to the window, the widgets and the GSYTextureView. Seeks, replays,
 * starts, stops and errors go to VideoReportManager and the block-log policy, and an optional
 * LoadingListener hears when loading or switching starts and ends.
 */
package com.solrino.video.player;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solrino.base.bean.data.DataLogcenterM;
import com.solrino.base.imageloader.ImageLoaderUtils;
import com.solrino.base.log.AppLog;
import com.solrino.base.utils.ToastUtils;
import com.solrino.gsylibrarysource.GSYVideoManager;
import com.solrino.gsylibrarysource.listener.FrameCaptureListener;
import com.solrino.gsylibrarysource.utils.DebugLog;
import com.solrino.gsylibrarysource.render.view.GSYTextureView;
import com.solrino.gsylibrarysource.video.SampleCoverVideoBlack;
import com.solrino.gsylibrarysource.video.StandardGSYVideoPlayer;
import com.solrino.gsylibrarysource.video.base.GSYBaseVideoPlayer;
import com.solrino.gsylibrarysource.video.base.GSYVideoPlayer;
import com.solrino.video.R;
import com.solrino.video.report.StatManagerHolder;
import com.solrino.video.report.VideoReportManager;
import com.solrino.video.blocklog.VideoBlockEventLogPolicy;
import com.solrino.video.util.ScreenOrientationHelper;
import com.solrino.video.view.BlackVideoProgressView;
import com.solrino.video.view.LikePopView;

/**
 * Feed 流中的视频播放器 .
 */

public class BlackFeedVideoPlayer extends StandardGSYVideoPlayer {
    /**
     * Public so callers can reach the cover view directly; setCover removes it from
     * thumbImageViewLayout and adds it back each time, so it has at most one parent.
     */
    public ImageView thumbImage;
    private ProgressBar volumeProgressBar;
    private BlackVideoProgressView playProgressView;
    private ImageView playButton;
    private View replayFullscreenLayout;
    private View externalControlView;
    private View jumpNextVideoLayout;
    private ImageView rotateButton;
    private RelativeLayout danmakuContainer;
    private ImageView danmakuSwitcher;
    private TextView jumpNextVideoText;
    private LikePopView likePopView;
    private NoteClickListener noteClickListener;
    private LikeDoubleClickListener likeDoubleClickListener;

    /**
     * Set through setScreenSwitch. updateFullscreenState checks it for null, but onCompletion
     * calls stopSensor on it directly, so it must be set before a video can complete.
     */
    private ScreenOrientationHelper screenSwitchListener;
    private int videoWidth;
    private int videoHeight;
    private static final String TAG = "BlackFeedVideoPlayer";
    private ImageView landScreenShare;
    private View bottomLine;
    /**
     * Last total time passed to setProgressAndTime. It stays 0 until the first progress update,
     * and until then all three seek bar handlers return at once.
     */
    private int totalDuration;
    private static final int ORIENTATION_PORTRAIT = 0;
    private static final int ORIENTATION_LANDSCAPE = 1;
    // videos whose total duration (ms) is not above this value do not show the progress view
    private int longPressThreshold = 15000;
    private ObjectAnimator showPlayAnimator;
    private ObjectAnimator hidePlayAnimator;
    /**
     * Holds ORIENTATION_PORTRAIT or ORIENTATION_LANDSCAPE. It starts as 0, which is portrait, and
     * is changed only by this class's button handlers, the seek bar handler, updateFullscreenState
     * and the two layout methods.
     */
    private int orientation;
    /**
     * Used only in landscape. When it is false, the next start-button tap just shows the bottom
     * bar and back button; when it is true, the tap pauses or resumes playback. showNormalUi and
     * enterPortraitLayout reset it to false.
     */
    private boolean controlsPending = false;
    /**
     * Optional; each call to it is null-checked. onLoadingChanged mirrors the loading view's
     * visibility, and onSwitchChanged(false) or onSwitchChanged(true) marks the start or end of a
     * drag on the progress view or a reset.
     */
    private BlackFeedVideoPlayer.LoadingListener loadingListener;

    public BlackFeedVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public BlackFeedVideoPlayer(Context context) {
        super(context);
    }

    public BlackFeedVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.video_layout_black_feed;
    }

    @Override
    public void init(Context context) {
        // The base init inflates getLayoutId, so every findViewById below depends on that layout
        // and must come after this call.
        super.init(context);

        landScreenShare = (ImageView) findViewById(R.id.iv_share);
        bottomLine = findViewById(R.id.view_bottom_line);
        playButton = (ImageView) findViewById(R.id.iv_play);
        volumeProgressBar = (ProgressBar) findViewById(R.id.vol_progressbar);
        playProgressView = (BlackVideoProgressView) findViewById(R.id.play_progressbar);
        // The custom progress view reports a drag in two phases. USING fires while the user drags:
        // it hides the external controls and records the seek start. ENDING fires on release: it
        // seeks, restarts playback and records the seek end.
        playProgressView.setProgressListener(new BlackVideoProgressView.ProgressListener() {
            @Override
            public void onStateChange(BlackVideoProgressView.ProgressState state, int i) {
                // While dragging, the external control view is hidden and the listener is told a
                // switch is under way, so outside UI stays out of the way.
                if (state == BlackVideoProgressView.ProgressState.USING) {
                    if (externalControlView != null) {
                        externalControlView.setVisibility(View.GONE);
                    }
                    if (loadingListener != null) {
                        loadingListener.onSwitchChanged(false);
                    }

                    VideoReportManager.getInstance().getPlayReporter().onSeek(i, true);
                } else if (state == BlackVideoProgressView.ProgressState.ENDING) {
                    if (externalControlView != null) {
                        externalControlView.setVisibility(View.VISIBLE);
                    }

                    if (loadingListener != null) {
                        loadingListener.onLoadingChanged(true);
                        loadingListener.onSwitchChanged(true);
                    }

                    // The value i from the progress view is passed straight to seekTo, so it is
                    // treated as a position in milliseconds.
                    seekTo((long) i);
                    try {
                        // The player is restarted directly and the state is forced to 2, the same
                        // state the like-pop handler treats as the one to pause from, so the UI
                        // matches without waiting for a callback. Any exception is only printed,
                        // and the seek report below still runs.
                        if (GSYVideoManager.instance().mediaPlayer() != null) {
                            GSYVideoManager.instance().mediaPlayer().start();
                            setStateAndUi(2, "scrollToPlayPosition");
                            hidePlayButton();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    VideoReportManager.getInstance().getPlayReporter().onSeek((long) i, false);
                }
            }
        });

        jumpNextVideoLayout = findViewById(R.id.ll_jump_next_video);
        replayFullscreenLayout = findViewById(R.id.ll_replay_fullscreen);
        jumpNextVideoText = (TextView) findViewById(R.id.tv_jump_next_video);
        danmakuContainer = (RelativeLayout) findViewById(R.id.rl_danmaku_container);

        // Replay restarts playback from the base class, hides the countdown to the next video, and
        // records a replay.
        replayFullscreenLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                BlackFeedVideoPlayer.this.startPlayback();
                hideNextVideoHint();

                VideoReportManager.getInstance().getPlayReporter().onReplay();
            }
        });

        danmakuSwitcher = (ImageView) findViewById(R.id.iv_danmaku_switer);
        danmakuSwitcher.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // switchDanmaku toggles the shared manager's danmaku and returns the new on/off
                // state, which picks the icon shown.
                if (GSYVideoManager.instance().switchDanmaku()) { // 当前是开启状态
                    danmakuSwitcher.setImageResource(R.drawable.select_video_feed_danmaku_open);
                } else { // 当前是关闭状态
                    danmakuSwitcher.setImageResource(R.drawable.select_video_feed_danmaku_close);
                }
            }
        });

        likePopView = (LikePopView) findViewById(R.id.likePopView);
        likePopView.setOnLikePopClickListenser(new LikePopView.LikeClickListener() {
            @Override
            public void onLikeClick() {
                // A single tap on the like-pop area toggles playback: it pauses when the state is
                // 2 and resumes in any other state.
                if (getCurrentState() == 2) {
                    onVideoPause();
                } else {
                    onVideoResume();
                }
            }
        });

        likePopView.setOnDoubleClickListener(new LikePopView.DoubleClickListener() {
            @Override
            public void onDoubleClick() {
                if (likeDoubleClickListener != null) {
                    likeDoubleClickListener.onLikeDoubleClick();
                }
            }
        });

        rotateButton = (ImageView) findViewById(R.id.iv_rotate);
        rotateButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rotate button only goes from portrait to landscape. The layout change itself
                // happens later, when updateFullscreenState or notifyScreenOrientation runs.
                if(orientation == ORIENTATION_PORTRAIT) { // current state is portrait
                    orientation = ORIENTATION_LANDSCAPE;
                    ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    VideoReportManager.getInstance().reportEvent("horizontal_fullscreen_overturn_click");
                }
            }
        });

        // The back and fullscreen buttons only leave landscape; in portrait they do nothing. Only
        // the fullscreen button sends the overturn event.
        getBackButton().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(orientation == ORIENTATION_LANDSCAPE) {
                    orientation = ORIENTATION_PORTRAIT;
                    ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        });

        getFullscreenButton().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(orientation == ORIENTATION_LANDSCAPE) {
                    orientation = ORIENTATION_PORTRAIT;
                    ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    VideoReportManager.getInstance().reportEvent("horizontal_fullscreen_overturn_click");
                }
            }
        });

        // in landscape mode, when the user scrolls beyond this point ,we roll back to portrait mode
        final int toPortraitThreshold = 1500;
        // Seek bar progress is treated as a percentage of totalDuration. Dragging near the end in
        // landscape drops back to portrait, and both drag start and drag end are reported.
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // if we are already in portrait mode, nothing to do
                if(orientation == ORIENTATION_LANDSCAPE) {
                    // No duration is known yet, so the percentage cannot be turned into a
                    // position.
                    if (totalDuration <= 0) return;
                    // Example: with totalDuration 60000 ms and progress 98, the position is 58800
                    // ms. That leaves 1200 ms, which is within the 1500 ms threshold, so portrait
                    // is requested.
                    int positionInMillSec = (int) (progress / 100.0f * totalDuration);
                    if (totalDuration - positionInMillSec <= toPortraitThreshold) {
                        // switch to portrait mode
                        if(orientation == ORIENTATION_LANDSCAPE) {
                            ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            orientation = ORIENTATION_PORTRAIT;
                            // orientation is set before this call, but enterPortraitLayout sets it
                            // again and also applies the window flags and widget visibility.
                            enterPortraitLayout();
                        }
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (totalDuration <= 0) return;
                // Only the position where the drag starts is reported here; the actual seek waits
                // for onStopTrackingTouch.
                int positionInMillSec = (int) (seekBar.getProgress() / 100.0f * totalDuration);

                VideoReportManager.getInstance().getPlayReporter().onSeek(positionInMillSec, true);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (totalDuration <= 0) return;

                int positionInMillSec = (int) (seekBar.getProgress() / 100.0f * totalDuration);
                // Same conversion as above: progress 50 with a 30000 ms total seeks to 15000 ms.
                seekTo((long) positionInMillSec);

                VideoReportManager.getInstance().getPlayReporter().onSeek((long) positionInMillSec, false);
            }
        });

        thumbImage = (ImageView) findViewById(R.id.thumbImage_cv);

    }

    /**
     * When the surface is destroyed, the placeholder image that copyNormalToMyself fills is
     * cleared before the base class handles the event.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // This view may not be in the layout; if it is missing, pauseBitmap is left as is.
        ImageView bottomImage = (ImageView) findViewById(R.id.iv_tmp_for_for_surface_null);
        if (bottomImage != null) {
            bottomImage.setImageDrawable(null);
            // Once the surface is gone, the image and the stored snapshot bitmap pauseBitmap are both
            // released.
            pauseBitmap = null;
        }

        return super.onSurfaceTextureDestroyed(surface);
    }

    /**
     * This override acts only in landscape; in portrait, taps on the start button do nothing.
     */
    @Override
    public void onStartButtonClick() {
        if (orientation == ORIENTATION_LANDSCAPE) {
            // The first tap reveals the controls; once they show, later taps toggle pause and
            // resume.
            if (controlsPending) {
                if (getCurrentState() == 2) {
                    onVideoPause();
                } else {
                    onVideoResume();
                }
            } else {
                setViewShowState(bottomContainer, View.VISIBLE);
                setViewShowState(backButton, View.VISIBLE);
                controlsPending = true;
            }
        }
    }

    /**
     * Portrait hides the bottom bar and back button and landscape shows them. The base bottom
     * progress bar and start button are always hidden, because this class uses its own progress
     * view and play button.
     */
    private void updateControlsVisibility() {
        if (orientation == ORIENTATION_LANDSCAPE) {
            setViewShowState(bottomContainer, View.VISIBLE);
            setViewShowState(backButton, View.VISIBLE);
        } else {
            setViewShowState(bottomContainer, View.INVISIBLE);
            setViewShowState(backButton, View.INVISIBLE);
        }

        setViewShowState(bottomProgressBar, View.INVISIBLE);
        setViewShowState(startButton, View.INVISIBLE);
    }

    /**
     * In landscape during state 2, the controls go back to hidden and the next tap must reveal
     * them again.
     */
    @Override
    public void showNormalUi() {
        super.showNormalUi();

        updateControlsVisibility();
        // This check runs after updateControlsVisibility, so in that case it overrides the VISIBLE
        // it just set.
        if (orientation == ORIENTATION_LANDSCAPE && getCurrentState() == 2) {
            setViewShowState(bottomContainer, View.INVISIBLE);
            setViewShowState(backButton, View.INVISIBLE);
            controlsPending = false;
        }
    }

    @Override
    public void onPrepared() {
        // The report runs before the base onPrepared, so it sees the position and duration as they
        // stand before the base class reacts to preparation.
        VideoReportManager.getInstance().getPlayReporter().reportProgress(this.getCurrentPositionWhenPlaying(), getDuration());
        super.onPrepared();

        // The video size is known by now, so the orientation logic and rotate button can be chosen
        // from isLandscapeVideo.
        updateFullscreenState();
        updateControlsVisibility();
    }

    @Override
    public void showPreparingUi() {
        super.showPreparingUi();

        updateControlsVisibility();
    }

    /**
     * After completion the orientation sensor is stopped, and the progress view and volume bar are
     * hidden so only the completed UI is left.
     */
    @Override
    public void onCompletion() {
        super.onCompletion();
        screenSwitchListener.stopSensor();
        updateControlsVisibility();
        setViewShowState(playProgressView, View.INVISIBLE);
        setViewShowState(volumeProgressBar, View.GONE);
    }

    @Override
    public void showPlayingUi() {
        super.showPlayingUi();

        updateControlsVisibility();
    }

    @Override
    public void showPausedUi() {
        super.showPausedUi();

        updateControlsVisibility();
        // The base thumbnail layer is hidden while paused, so the paused frame stays in view
        // instead of the cover.
        setViewShowState(thumbImageViewLayout, View.INVISIBLE);
    }

    @Override
    public void showBufferingUi() {
        super.showBufferingUi();

        updateControlsVisibility();
    }

    @Override
    public void showCompletedUi() {
        super.showCompletedUi();

        updateControlsVisibility();
        setViewShowState(playProgressView, INVISIBLE);
    }

    @Override
    public void showErrorUi() {
        super.showErrorUi();

        updateControlsVisibility();
    }

    @Override
    public void clearPreparingUi() {
        super.clearPreparingUi();

        updateControlsVisibility();
    }

    @Override
    public void clearPlayingUi() {
        super.clearPlayingUi();

        updateControlsVisibility();
    }

    @Override
    public void clearPausedUi() {
        super.clearPausedUi();

        updateControlsVisibility();
    }

    @Override
    public void clearBufferingUi() {
        super.clearBufferingUi();

        updateControlsVisibility();
    }

    @Override
    public void clearUi() {
        super.clearUi();

        updateControlsVisibility();
    }

    @Override
    public void clearCompletedUi() {
        super.clearCompletedUi();

        updateControlsVisibility();
    }

    @Override
    public void hideAllWidgets() {
        super.hideAllWidgets();

        updateControlsVisibility();
    }

    @Override
    public void onSeekComplete() {
        super.onSeekComplete();
    }

    @Override
    public void onPlaybackComplete() {
        // The play button is hidden and the danmaku cleared before a new start is reported.
        super.onPlaybackComplete();
        hidePlayButton();
        GSYVideoManager.instance().clearDanmaku();

        // The start is reported only when a URL has been set.
        if (url != null) {
            VideoReportManager.getInstance().getPlayReporter().onPlayStart();
        }
    }

    /**
     * The base volume dialog is replaced by a toast showing the percentage; distanceX is not used.
     */
    @Override
    public void showVolumeDialog(float distanceX, int volumePercent) {
        ToastUtils.show("音量:" + volumePercent);
    }

    @Override
    public GSYBaseVideoPlayer startFullscreen(Context context, boolean actionBar,
                                                      boolean statusBar) {
        AppLog.log("SampleCoverVideo", "startWindowFullscreen .......");
        // The manager is marked as fullscreen before the base class builds the fullscreen player.
        GSYVideoManager.instance().setInFullscreen(true);
        GSYBaseVideoPlayer gsyBaseVideoPlayer = super.startFullscreen(context, actionBar, statusBar);
        // The player returned by the base class is cast to SampleCoverVideoBlack; any other type
        // would throw ClassCastException here.
        SampleCoverVideoBlack blackVideoPlayer = (SampleCoverVideoBlack) gsyBaseVideoPlayer;
        RelativeLayout danmakuContainer = blackVideoPlayer.getDanmakuContainer();
        if (danmakuContainer != null) {
            // Danmaku is attached to the fullscreen player's container, and the switch icon is
            // synced with the manager's current state so both views agree.
            GSYVideoManager.instance().attachDanmaku(danmakuContainer, 40);
        }

        ImageView danmakuSwitcher = blackVideoPlayer.getDanmakuSwitcher();
        if (danmakuSwitcher != null) {
            if (GSYVideoManager.instance().isDanmakuOn()) { // 当前是开启状态
                danmakuSwitcher.setImageResource(R.drawable.select_video_feed_danmaku_open);
            } else { // 当前是关闭状态
                danmakuSwitcher.setImageResource(R.drawable.select_video_feed_danmaku_close);
            }

            danmakuSwitcher.setVisibility(View.VISIBLE);
        }
        return gsyBaseVideoPlayer;
    }

    @Override
    public void restoreFromFullscreen(View surface, ViewGroup surfaceVp, GSYVideoPlayer gsyVideoPlayer) {
        super.restoreFromFullscreen(surface, surfaceVp, gsyVideoPlayer);

        // The fullscreen flag is cleared after the base restore, and this player's switcher is
        // hidden again, since it is only made visible on the fullscreen copy.
        GSYVideoManager.instance().setInFullscreen(false);
        if (danmakuSwitcher != null) {
            danmakuSwitcher.setVisibility(View.GONE);
        }
    }

    /**
     * 显示跳转下一个视频的界面
     *
     * @param time 设置显示的倒计时的值
     */
    public void showNextVideoHint(int time) {
        String countText = getResources().getString(R.string.jump_next_video_countdown_count);
        // The number comes first and the localized suffix follows: time 5 shows as "5" followed by
        // the countdown string.
        jumpNextVideoText.setText(time + countText);
        jumpNextVideoLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏显示的跳转下一个视频的界面
     */
    public void hideNextVideoHint() {
        // INVISIBLE keeps the hint's layout space, whereas GONE would let the views around it
        // shift.
        jumpNextVideoLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * 获取弹幕的ViewGroup
     */
    public RelativeLayout getDanmakuContainer() {
        return danmakuContainer;
    }

    /**
     * 获取弹幕的开关ImageView
     */
    public ImageView getDanmakuSwitcher() {
        return danmakuSwitcher;
    }

    // when was the last time we call #showVolumeIndicator
    private long lastVolumeShowTime = 0;

    /**
     * Shows the current music-stream volume as a percentage for 800 ms, then fades it out over 300
     * ms and sets it to GONE.
     */
    private void showVolumeIndicator() {
        // Example: volume 6 out of a maximum of 15 gives 0.4 * 100 = 40 percent.
        int volumePercentage = (int) ((float) ((AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC) / ((AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE)).getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 100.0f);
        volumeProgressBar.setVisibility(View.VISIBLE);
        volumeProgressBar.setAlpha(1);
        volumeProgressBar.setProgress(volumePercentage);

        // The last call time is stored so that only the newest pending runnable starts the
        // fade-out.
        lastVolumeShowTime = System.currentTimeMillis();
        volumeProgressBar.postDelayed(new Runnable() {
            // startTime is captured when the runnable is built, which is right after
            // lastVolumeShowTime is set. For calls at 1000 ms and 1500 ms, the first runnable has
            // 1000 < 1500 and skips, and only the second one fades.
            private long startTime = System.currentTimeMillis();
            @Override
            public void run() {
                if (startTime >= lastVolumeShowTime) {
                    ObjectAnimator fadeOutAnimator = ObjectAnimator.ofFloat(volumeProgressBar, "Alpha", 1.0f, 0.0f);
                    fadeOutAnimator.setDuration(300);
                    fadeOutAnimator.start();

                    // The bar is set to GONE only after the 300 ms fade, so it does not vanish in
                    // the middle of the animation.
                    volumeProgressBar.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            volumeProgressBar.setVisibility(View.GONE);
                        }
                    }, 300);
                }
            }
        },800);
    }

    @Override
    public void prepareVideo() {
        super.prepareVideo();
        // The player position right after preparation is reported as the start position. A missing
        // player skips the report, and exceptions are only printed.
        try {
            if (GSYVideoManager.instance().mediaPlayer() != null) {
                long currentPosition = GSYVideoManager.instance().mediaPlayer().getCurrentPosition();
                VideoReportManager.getInstance().getPlayReporter().reportStartPosition(currentPosition);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void resetToNormal() {
        super.resetToNormal();
        // Before the base reset, the position is reported as the stop position; then any open
        // block event is ended and the listener is told the switch is over.
        try {
            if (GSYVideoManager.instance().mediaPlayer() != null) {
                long currentPosition = GSYVideoManager.instance().mediaPlayer().getCurrentPosition();
                VideoReportManager.getInstance().getPlayReporter().reportStopPosition(currentPosition);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        StatManagerHolder.getInstance().getBlockLogPolicy().endBlock();
        if (loadingListener != null) {
            loadingListener.onSwitchChanged(true);
        }
    }

    /**
     * The play button is faded in, then its visibility is set by orientation: landscape hides it,
     * since the bottom bar handles playback there.
     */
    @Override
    public void onVideoPause() {
        super.onVideoPause();
        showPlayButton();
        if (orientation == ORIENTATION_LANDSCAPE) {
            playButton.setVisibility(View.GONE);
        } else {
            playButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Resuming first reports the position, then either starts playback again from state 0 or
     * leaves it to the base class, then hides the play button and reports a start if the state is
     * now 2.
     */
    @Override
    public void onVideoResume() {
        VideoReportManager.getInstance().getPlayReporter().reportPlayState(false, this.getCurrentPositionWhenPlaying());
        // In state 0 the buffer point is reset, and playback is started only when there is a start
        // seek position and a player exists; otherwise nothing starts here.
        if (currentState == 0) {
            bufferPoint = 0;
            try {
                if (seekOnStart > 0 && GSYVideoManager.instance().mediaPlayer() != null) {
                    startPlayback();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            super.onVideoResume();
        }
        hidePlayButton();
        // The start is reported only when the resume actually reached state 2.
        if (getCurrentState() == 2) {
            VideoReportManager.getInstance().getPlayReporter().onPlayStart();
        }
    }

    /**
     * Showing or hiding the base loading view is passed on to the LoadingListener as
     * onLoadingChanged, so outside UI can follow the loading state.
     */
    @Override
    public void setViewShowState(View view, int visibility) {
        if (view.getId() == loadingProgressBar.getId()) { // 状态是Loading视图状态
            if (visibility == View.VISIBLE) {
                notifyLoadingShow();
            } else {
                notifyLoadingHide();
            }
        } else {
            super.setViewShowState(view, visibility);
        }
        super.setViewShowState(view, visibility);
    }

    public void notifyLoadingShow() {
        if (loadingListener != null) loadingListener.onLoadingChanged(true);
    }

    public void notifyLoadingHide() {
        if (loadingListener != null) loadingListener.onLoadingChanged(false);
    }

    public void setOnNoteClickListener(NoteClickListener listener) {
        this.noteClickListener = listener;
    }

    public void setOnLikeDoubleClickListener(LikeDoubleClickListener listener) {
        this.likeDoubleClickListener = listener;
    }

    private void showPlayButton() {
        // Each animator is created once on first use and restarted on later calls. The show
        // animator makes the button visible as it starts fading in.
        if (showPlayAnimator == null) {
            showPlayAnimator = ObjectAnimator.ofFloat(playButton, "alpha", 0, 1f);
            showPlayAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    playButton.setVisibility(View.VISIBLE);
                }
            });
            showPlayAnimator.setDuration(200);
        }

        showPlayAnimator.start();
    }

    private void hidePlayButton() {
        // The hide animator sets INVISIBLE only when the fade ends, so the button stays laid out
        // while it fades.
        if (hidePlayAnimator == null) {
            hidePlayAnimator = ObjectAnimator.ofFloat(playButton, "alpha", 1, 0f);
            hidePlayAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    playButton.setVisibility(View.INVISIBLE);
                }
            });
            hidePlayAnimator.setDuration(100);
        }

        hidePlayAnimator.start();
    }

    @Override
    public void onInfo(int what, int extra) {
        DebugLog.logDebug("GSYVideoView onInfo what = " + what);
        // On info code 701 the current state is saved, and the UI moves to state 3 only if
        // playback has begun and the state is above 0 and not 1.
        if (what == 701) {
            backUpPlayingBufferState = currentState;
            if (hasPlayed && currentState != 1 && currentState > 0) {
                setStateAndUi(3, "onInfo 11");
            }
        } else if (what == 702) {
            if (backUpPlayingBufferState != -1) {
                if (hasPlayed && currentState != 1 && currentState > 0) {
                    setStateAndUi(backUpPlayingBufferState, "onInfo 222");
                }
                backUpPlayingBufferState = -1;
            }
        } else if (what == 3) {
            onVideoSizeChanged();
        }
    }

    @Override
    public void onError(int what, int extra) {
        super.onError(what, extra);
        // Only error code 12000 creates a block-log entry for the current URL, with block reason
        // "1".
        if (what == 12000) {
            VideoBlockEventLogPolicy videoBlockEventLogPolicy = StatManagerHolder.getInstance().getBlockLogPolicy();
            DataLogcenterM dataLogcenterM = new DataLogcenterM();
            dataLogcenterM.setVideoUrl(url);
            dataLogcenterM.setBlockReason("1");
            videoBlockEventLogPolicy.executeBlock(dataLogcenterM);
        }
    }

    private int getCurrentVideoWidth() {
        return videoWidth;
    }

    private int getCurrentVideoHeight() {
        return videoHeight;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public void setVideoWidth(int videoWidth) { this.videoWidth = videoWidth; }

    /**
     * With an unknown video size the cover is loaded as is. Otherwise the layout is reset and the
     * cover is scaled to match the video's shape and the screen.
     */
    @Override
    public void setCover(String url, int identifier) {
        //先移除，防止重复
        thumbImageViewLayout.removeView(thumbImage);

        //视频宽高未知时直接加载封面
        if ((videoWidth <= 0 || videoHeight <= 0)) {
            // coverUrl and coverPlaceholder are stored so that copyNormalToMyself can call
            // setCover again later.
            this.coverUrl = url;
            this.coverPlaceholder = identifier;
            ImageLoaderUtils.loadCoverSized(url, thumbImage, identifier);
            thumbImageViewLayout.addView(thumbImage);
            return;
        }

        // 重绘缩放容器布局背景
        thumbImageViewLayout.removeAllViews();
        // The cover fills the container and is centered; setClipChildren(false) lets a scaled
        // image draw past the container's bounds.
        RelativeLayout.LayoutParams thumbParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        thumbParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        thumbImage.setLayoutParams(thumbParams);
        thumbImageViewLayout.setClipChildren(false);
        // Landscape videos and portrait videos wider than the screen ratio both fit inside;
        // narrower portrait videos are cropped to fill.
        if (isLandscapeVideo()) {
            thumbImage.setScaleType(ImageView.ScaleType.FIT_CENTER); // 居中显示
        } else {
            if (isWiderThanScreen()) {
                // 满宽显示
                thumbImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            } else {
                // 充满视频宽高显示
                thumbImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
        }

        // The cover is added again after removeAllViews, so it is the only child of the thumbnail
        // layout.
        thumbImageViewLayout.addView(thumbImage);

        this.coverUrl = url;
        this.coverPlaceholder = identifier;

        ImageLoaderUtils.loadCoverSized(url, thumbImage, identifier);
    }

    /**
     * Compares width/height ratios. Example: on a 1080x2340 screen (0.46), a 720x1280 video
     * (0.5625) counts as wider, while 540x1280 (0.42) does not. It is only called after setCover
     * has checked that both sizes are positive.
     */
    private boolean isWiderThanScreen() {
        float screenRadioWH = (float)getResources().getDisplayMetrics().widthPixels/(float)getResources().getDisplayMetrics().heightPixels;
        float videoRadio = (float)videoWidth/(float)videoHeight;
        return videoRadio > screenRadioWH;
    }

    /**
     * Example: 1920x1080 gives 1.78, which counts as landscape; 1000x950 gives 1.05, which does
     * not. A size of zero in either dimension returns false.
     */
    public boolean isLandscapeVideo() {
        // 宽高比大于 1.1 视为横屏视频
        return videoHeight > 0 && videoWidth > 0 && ((float)videoWidth / (float)videoHeight) > 1.1f;
    }

    /**
     * Chooses the orientation from the video's shape. For landscape videos it keeps the current
     * orientation, starts the sensor and shows the rotate button only in portrait; for other
     * videos it forces portrait and stops the sensor. It then applies the layout.
     */
    private void updateFullscreenState() {
        if (isLandscapeVideo()) {
            // Setting orientation to portrait inside the portrait branch leaves the value as it
            // was; only the landscape branch actually sets a new value.
            if(orientation == ORIENTATION_PORTRAIT) {
                rotateButton.setVisibility(View.VISIBLE);
                orientation = ORIENTATION_PORTRAIT;
            } else {
                rotateButton.setVisibility(View.GONE);
                orientation = ORIENTATION_LANDSCAPE;
            }
            if (screenSwitchListener != null) {
                screenSwitchListener.startSensor((Activity) getContext());
            }

            VideoReportManager.getInstance().reportEvent("video_fullscreen_horizontal_show");
        } else {
            rotateButton.setVisibility(View.GONE);
            orientation = ORIENTATION_PORTRAIT;

            if (screenSwitchListener != null) {
                screenSwitchListener.stopSensor();
            }

            VideoReportManager.getInstance().reportEvent("video_fullscreen_vertical_show");
        }

        // The chosen orientation is handed to the layout methods and to the texture view.
        notifyScreenOrientation(orientation);
    }

    /**
     * 将普通播放器的播放状态复制到当前播放器
     *
     * @param gsyVideoPlayer 被复制状态的普通播放器
     */
    public void copyNormalToMyself(final StandardGSYVideoPlayer gsyVideoPlayer) {
        DebugLog.log("copyNormalToMyself begin  " + this);
        if (gsyVideoPlayer == null) {
            return;
        }
        // The view state comes from the shared manager, and the manager is repointed so that this
        // player becomes the current view and the source becomes the last view.
        currentState = GSYVideoManager.instance().getCurrentViewState();
        cloneParams(gsyVideoPlayer, this);

        GSYVideoManager.instance().setCurrentView(this);
        GSYVideoManager.instance().setLastView(gsyVideoPlayer);
        // The source's rotation is captured before the frame callback, so the captured frame is
        // rotated by the source's rotation.
        final int fromRotate = gsyVideoPlayer.baseRotation;
        final int rotate = this.baseRotation;
        // The captured frame is rotated and stored in pauseBitmap; the block below shows
        // pauseBitmap in the placeholder only if it is set and not recycled.
        gsyVideoPlayer.taskShotPic(new FrameCaptureListener() {
            @Override
            public void onFrameCaptured(Bitmap bitmap) {
                DebugLog.logDebug("copyNormalToMyself taskShotPic success " + "setBackgroundDrawable fromRotate = " + BlackFeedVideoPlayer.this.baseRotation + " this.rotate = " + rotate);
                pauseBitmap = BlackFeedVideoPlayer.this.rotateBitmap(bitmap, fromRotate);
            }
        });

        if (pauseBitmap != null && !pauseBitmap.isRecycled()) {
            BitmapDrawable ad = new BitmapDrawable(pauseBitmap);
            ad.setAntiAlias(true);
            ImageView bottomImage = (ImageView) findViewById(R.id.iv_tmp_for_for_surface_null);
            bottomImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            bottomImage.setImageDrawable(ad);
        }
        // The source's render views are removed so the surface is not held by two containers.
        if (gsyVideoPlayer.surfaceContainer != null && gsyVideoPlayer.surfaceContainer.getChildCount() > 0) {
            gsyVideoPlayer.surfaceContainer.removeAllViews();
        }
        saveChangeViewTime = System.currentTimeMillis();
        if (videoListener != null) {
            DebugLog.log("copyNormalToMyself over mVideoAllCallBack != null " + this);
        }
        // setCover is called again with the cover fields copied from the source, which sizes the
        // cover for this player.
        setCover(coverUrl, coverPlaceholder);
    }

    @Override
    public void setProgressAndTime(int progress, int secProgress, int currentTime, int totalTime) {
        super.setProgressAndTime(progress, secProgress, currentTime, totalTime);

        // totalDuration must be updated before the checks, because the seek bar handlers read it.
        totalDuration = totalTime;

        // the progress view is hidden for short videos and while the loading view or the volume indicator is shown;
        // in landscape mode it is left untouched
        if (progress > 0 && totalTime > longPressThreshold
            && loadingProgressBar.getVisibility() != View.VISIBLE && volumeProgressBar.getVisibility() != VISIBLE) {
            // In landscape the progress view keeps whatever state the layout methods gave it.
            if (orientation == ORIENTATION_LANDSCAPE) {
                return;
            }
            if (playProgressView.getVisibility() != VISIBLE) {
                playProgressView.setVisibility(View.VISIBLE);
            }

            // While the progress view has focus, as during a drag, it is not updated, so its
            // position is not overwritten.
            if (!playProgressView.hasFocus()) {
                playProgressView.setProgress(progress, totalTime);
            }
        } else {
            // Example: for a 12000 ms video, totalTime is not above 15000, so the progress view
            // stays hidden for the whole video.
            playProgressView.setVisibility(View.INVISIBLE);
        }

    }


    /**
     * Hides the bottom line and play button right away with no animation; showBottomControls
     * brings back only the line.
     */
    public void hideBottomControls() {
        bottomLine.setVisibility(View.INVISIBLE);
        playButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void refreshShowType() {
        super.refreshShowType();
    }

    public void showBottomControls() {
        bottomLine.setVisibility(View.VISIBLE);
    }

    public void setExtenalLoading(LoadingListener listener) {
        this.loadingListener = listener;
    }

    public void setExternalControlView(View view) {
        this.externalControlView = view;
    }

    public void setScreenSwitch(ScreenOrientationHelper listener) {
        this.screenSwitchListener = listener;
    }

    /**
     * Callbacks for outside UI. onLoadingChanged follows the loading indicator, and
     * onSwitchChanged is false while the user drags the progress view and true once the drag or a
     * reset ends.
     */
    public interface LoadingListener {
        void onLoadingChanged(boolean loadingVisible);
        void onSwitchChanged(boolean switching);
    }

    public interface NoteClickListener {
        void onNoteClick();
    }

    public interface LikeDoubleClickListener {
        void onLikeDoubleClick();
    }

    public void onPlayPrepared() { }

    public void onPlayReleased() { }

    public void notifyScreenOrientation(int videoOrientation) {
        // Without a texture view the layout is not applied and orientation stays as it is.
        if (textureView == null) {
            AppLog.log("SampleCoverVideo", "notifyVideoScreenOration: textureView == null");
            return;
        }

        View showView = textureView;
        // Only a GSYTextureView gets the layout change and the orientation value; other render
        // views are only logged.
        if (showView instanceof GSYTextureView) {
            if (videoOrientation == ORIENTATION_PORTRAIT) {
                enterPortraitLayout();
            } else {
                enterLandscapeLayout();
            }
            ((GSYTextureView)showView).setScreenOrientation(orientation);
        } else {
            AppLog.log("SampleCoverVideo", "notifyVideoScreenOration: showView !instanceof GSYTextureView");
        }
    }

    /**
     * Goes fullscreen: hides the feed widgets (play button, progress view, like area, bottom line,
     * rotate button) and shows the bottom bar and back button. State 5 gets the paused UI with
     * controlsPending set, so the next tap toggles playback; any other state gets the playing UI,
     * so the next tap only reveals the controls.
     */
    private void enterLandscapeLayout() {
        ((Activity) getContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        orientation = ORIENTATION_LANDSCAPE;
        playButton.setVisibility(View.GONE);
        playProgressView.setVisibility(View.GONE);
        likePopView.setVisibility(View.GONE);
        bottomLine.setVisibility(View.GONE);
        getFullscreenButton().setImageResource(R.drawable.kl_icon_video_screen_cross);
        setThumbPlay(true);

        rotateButton.setVisibility(View.GONE);
        setViewShowState(bottomContainer, View.VISIBLE);
        setViewShowState(backButton, View.VISIBLE);
        // The paused or playing UI is shown after the bottom bar is set visible; for state 5
        // showPausedUi runs updateControlsVisibility again, which in landscape keeps the bottom
        // bar visible.
        if (getCurrentState() == 5) {
            showPausedUi();
            controlsPending = true;
        } else {
            showPlayingUi();
            controlsPending = false;
        }
    }

    /**
     * Leaves fullscreen: restores the like area and bottom line, hides the landscape controls, and
     * clears controlsPending so a later landscape entry starts with hidden controls.
     */
    private void enterPortraitLayout() {
        ((Activity) getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        orientation = ORIENTATION_PORTRAIT;
        likePopView.setVisibility(View.VISIBLE);
        bottomLine.setVisibility(View.VISIBLE);
        setThumbPlay(false);

        // The rotate button is shown again only for landscape videos, the only ones that can turn.
        if (isLandscapeVideo()) {
            rotateButton.setVisibility(View.VISIBLE);
        } else {
            rotateButton.setVisibility(View.GONE);
        }
        setViewShowState(bottomContainer, View.INVISIBLE);
        setViewShowState(backButton, View.INVISIBLE);
        controlsPending = false;

        // The play button is shown when the state is not 2; in state 2 it stays as it was.
        if (getCurrentState() != 2) {
            playButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the share button only while it is visible; a caller gets null if it is hidden or
     * missing.
     */
    public ImageView getLandScreenShare (){
        if(landScreenShare!=null && landScreenShare.getVisibility() == View.VISIBLE){
            return  landScreenShare;
        }
        return null;
    }
}
