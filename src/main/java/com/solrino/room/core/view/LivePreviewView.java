/*
 * Shows the preview state of a live room that has not started. `setLivePreviewData` stores the
 * room, host flag and started flag. `updateTimeDisplay` then fills the start time, buttons and
 * remaining time once. A main-looper `Handler` refreshes the text every second, or every minute
 * when the start is more than a day away, passing each string to `updateStartTime`. For a host,
 * the tick inside ten minutes passes the `live_start` string, which swaps the time row for the
 * start button. `showCountdown` runs a `CountdownOverlay` whose end fades the background and
 * reports `onPreviewHidden`; `release` stops further ticks.
 */
package com.solrino.room.core.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.base.AppManager;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.log.AppLog;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.library.utils.density.DateUtils;
import com.solrino.library.utils.density.DurationFormatUtils;
import com.solrino.library.utils.density.TimeUtils;
import com.solrino.room.R;
import com.solrino.room.core.RoomFragment;
import com.solrino.room.manager.CountdownOverlay;

/**
 * 预览直播间
 */
public class LivePreviewView extends FrameLayout implements View.OnClickListener, CountdownOverlay.CountdownListener {
    private static final String TAG = "LivePreviewView";
    /**
     * 600 × 1000 = 600,000 ms, ten minutes. It is the window in which a host may start early and
     * in which the ticking text gives way to the start button.
     */
    private static final int TEN_MINUTES_MS = 600 * 1000;

    private View bgView;
    private LinearLayout timeLayout;
    private TextView timeText;
    private TextView startPreviewBtn;
    private View countdownIcon;
    private TextView deletePreviewBtn;
    private TextView previewTimeText;
    private TextView reservationBtn;

    /**
     * Set while a countdown runs so that repeated `showCountdown` calls return early.
     * `onCountdownEnd` clears it.
     */
    private boolean isPreviewShown;
    private boolean isHost; // 判断是否为主播
    private boolean isLiveStarted;
    private boolean pendingFlag;
    private DataLiveRoomInfo roomInfo;
    private CountdownOverlay countdown;
    private LivePreviewEventListener eventListener;

    /**
     * Every refresh message uses this code, so `removeMessages` in `startLive` and each
     * self-repost refer to the same chain.
     */
    private final int UPDATE_WHAT = 100;
    /**
     * Runs on the main looper, so it may touch views directly. Each message recomputes the
     * remaining time and either reposts itself or lets the chain end.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // `roomInfo` must be set before the first message arrives; `setLivePreviewData`
            // assigns it before posting.
            long mills = roomInfo.getLiveStartTime() - System.currentTimeMillis();
            // 1000 × 60 × 60 × 24 = 86,400,000 ms, one day. Beyond that a relative date is shown
            // and refreshed once a minute.
            if (mills > 1000 * 60 * 60 * 24) {
                String timeStr = "";
                if (isHost) {
                    timeStr = DateUtils.formatLiveRelativeTime(getContext(), roomInfo.getLiveStartTime(),
                            TimeUtils.getCurrentMillis());
                } else {
                    timeStr = DateUtils.formatRelativeTime(getContext(),
                            roomInfo.getLiveStartTime(), TimeUtils.getCurrentMillis());
                }
                updateStartTime(timeStr);
                handler.sendEmptyMessageDelayed(UPDATE_WHAT, 1000 * 60);
            } else {
                String timeStr;
                if (isHost) {
                    // For the host, 10 min < mills ≤ 1 day keeps the per-second H/M/S countdown
                    // going. For example, 3,600,000 ms (one hour) reposts after 1000 ms. At or
                    // under ten minutes nothing is reposted and `live_start` is handed over
                    // instead.
                    if (mills > TEN_MINUTES_MS) {
                        timeStr = DurationFormatUtils.formatDurationHms(mills);
                        handler.sendEmptyMessageDelayed(UPDATE_WHAT, 1000);
                    } else {
                        timeStr = ResourceUtils.getString(R.string.live_start);
                    }
                } else {
                    // A viewer keeps ticking down to zero. Once the start time has passed,
                    // `just_now_start` is shown and the chain stops.
                    if (mills < 0) {
                        timeStr = ResourceUtils.getString(R.string.just_now_start);
                    } else {
                        timeStr = DurationFormatUtils.formatDurationHms(mills);
                        handler.sendEmptyMessageDelayed(UPDATE_WHAT, 1000);
                    }
                }
                updateStartTime(timeStr);
            }
        }
    };

    public LivePreviewView(Context context) {
        this(context, null);
    }

    public LivePreviewView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public LivePreviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateView(context);
    }

    private void inflateView(Context context) {
        // The layout is attached to this view, so the returned root is this view and the lookups
        // search its children.
        View contentView = View.inflate(context, R.layout.layout_live_notice_state_view, this);
        bindViews(contentView);
        bindListeners();
    }

    private void bindViews(View root) {
        timeText = (TextView) root.findViewById(R.id.tv_live_preview_time);
        timeLayout = (LinearLayout) root.findViewById(R.id.ll_live_preview_time);
        startPreviewBtn = (TextView) root.findViewById(R.id.tv_start_preview_live);
        countdownIcon = root.findViewById(R.id.iv_countdown);
        deletePreviewBtn = (TextView) root.findViewById(R.id.tv_delete_preview);
        previewTimeText = (TextView) root.findViewById(R.id.tv_preview_live_time);
        bgView = root.findViewById(R.id.iv_bg);
        reservationBtn = (TextView) root.findViewById(R.id.tv_reservation);
    }

    private void bindListeners() {
        startPreviewBtn.setOnClickListener(this);
        deletePreviewBtn.setOnClickListener(this);
        reservationBtn.setOnClickListener(this);
    }

    /**
     * Hides the start, delete and time controls and makes the background fully opaque before the
     * countdown begins.
     */
    public void showCountdown() {
        if (isPreviewShown) {
            return;
        }
        isPreviewShown = true;
        bgView.setAlpha(1);
        startPreviewBtn.setVisibility(GONE);
        deletePreviewBtn.setVisibility(GONE);
        previewTimeText.setVisibility(GONE);

        // A new overlay is built on each showing, driving the countdown icon with the value 3 and
        // reporting the end through `onCountdownEnd`.
        countdown = new CountdownOverlay(countdownIcon, 3, this);
        ((FrameLayout) getParent()).postDelayed(new Runnable() {
            @Override
            public void run() {
                countdown.start();
            }
        }, 500);
    }

    @Override
    public void onCountdownEnd() {
        // Clearing the flag lets a later `showCountdown` run again.
        isPreviewShown = false;
        fadeOutBackground();
    }

    private void fadeOutBackground() {
        // Fades the background from alpha 1 to 0 linearly over 500 ms. The listener hears
        // `onPreviewHidden` only after the fade finishes.
        ObjectAnimator animator = ObjectAnimator.ofFloat(bgView, "alpha", 1, 0);
        animator.setDuration(500);
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (eventListener != null) {
                    eventListener.onPreviewHidden();
                }
            }
        });
        animator.start();
    }

    /**
     * Ticking starts one second later unless `RoomFragment.isLiving` is set. The immediate
     * `updateTimeDisplay` covers the time until the first tick.
     */
    public void setLivePreviewData(DataLiveRoomInfo roomInfo, boolean isHost, boolean isLiveStarted) {
        this.roomInfo = roomInfo;
        this.isHost = isHost;
        this.isLiveStarted = isLiveStarted;
        if (!RoomFragment.isLiving) {
            handler.sendEmptyMessageDelayed(UPDATE_WHAT, 1000);
        }
        updateTimeDisplay();
    }

    /**
     * 更新倒计时显示
     */
    private void updateTimeDisplay() {
        AppLog.logLiveCommon(TAG, "room live is start  = " + isLiveStarted);
        // Nothing is changed when the live has already started.
        if (!isLiveStarted) {
            previewTimeText.setVisibility(View.VISIBLE);
            previewTimeText.setText(ResourceUtils.getString(R.string.live_live_start_time) + DateUtils.formatDateTimeMinute(roomInfo.getLiveStartTime()));
            countdownIcon.setVisibility(View.GONE);
            timeLayout.setVisibility(View.VISIBLE);
            long mills = roomInfo.getLiveStartTime() - System.currentTimeMillis();
            if (isHost) {
                deletePreviewBtn.setVisibility(View.VISIBLE);
                // Host branches: more than a day away shows a relative date, more than ten minutes
                // shows H/M/S, and otherwise the time text is hidden.
                if (mills > 1000 * 60 * 60 * 24) {
                    String timeStr = DateUtils.formatLiveRelativeTime(AppManager.getInstance().getContext(),
                            roomInfo.getLiveStartTime(), TimeUtils.getCurrentMillis());
                    timeText.setText(timeStr);
                } else if (mills > TEN_MINUTES_MS) {
                    String timeStr = DurationFormatUtils.formatDurationHms(mills);
                    timeText.setText(timeStr);
                } else {
                    ResourceUtils.getString(R.string.live_start);
                    // Within ten minutes the time text is hidden here. If ticking was started, the
                    // next tick sends `live_start` to `updateStartTime`, which shows the start
                    // button.
                    timeText.setVisibility(View.GONE);
                }
            } else {
                // The reservation button appears only when `getIsFollowed()` is not 1.
                reservationBtn.setVisibility(roomInfo.getIsFollowed() == 1 ? View.GONE : View.VISIBLE);
                deletePreviewBtn.setVisibility(View.GONE);
                String timeStr;
                // The viewer checks a passed start first, then the one-day threshold, then falls
                // back to H/M/S.
                if (mills < 0) {
                    timeStr = ResourceUtils.getString(R.string.just_now_start);
                } else if (mills > 1000 * 60 * 60 * 24) {
                    timeStr = DateUtils.formatLiveRelativeTime(AppManager.getInstance().getContext(),
                            roomInfo.getLiveStartTime(), TimeUtils.getCurrentMillis());
                } else {
                    timeStr = DurationFormatUtils.formatDurationHms(mills);
                }
                timeText.setText(timeStr);
            }
        }
    }

    private void updateStartTime(String startTime) {
        AppLog.logLiveCommon(TAG, "updateStartTime startTime = " + startTime);
        // Recognises the start signal by string equality with the `live_start` resource, and only
        // for the host. Any other string fills the time row and hides the start button.
        if (ResourceUtils.getString(R.string.live_start).equals(startTime) && isHost) {
            startPreviewBtn.setVisibility(VISIBLE);
            timeLayout.setVisibility(GONE);
            if (eventListener != null) {
                eventListener.onStartVisible();
                AppLog.logLiveCommon(TAG, "onStartVisiable");
            }
        } else {
            timeLayout.setVisibility(VISIBLE);
            startPreviewBtn.setVisibility(GONE);
            timeText.setText(startTime);
        }
    }

    /**
     * Drops all pending refresh messages and nulls the handler, so no more ticks arrive. A second
     * call does nothing.
     */
    public void release() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
            AppLog.logLiveCommon(TAG, "releaseAll resource");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_start_preview_live) {
            startLive();
        } else if (id == R.id.tv_delete_preview) {
            cancelPreview();
        } else if (id == R.id.tv_reservation) {
            if (eventListener != null) {
                eventListener.onReservationClick(roomInfo.getUid());
            }
        }
    }

    private void cancelPreview() {
        // Needs both a listener and bound room data; otherwise the click is ignored.
        if (eventListener != null && roomInfo != null) {
            eventListener.onCancelPreview(roomInfo.getRoomId(), roomInfo.getGoldPrice());
            AppLog.logLiveCommon(TAG, "live preview cancel");
        }
    }

    /**
     * Viewers cannot start. Pending ticks are removed before notifying the listener so the
     * countdown text stops changing.
     */
    private void startLive() {
        if (!isHost) {
            return;
        }
        boolean canStart = canStartImmediately();
        if (canStart) {
            handler.removeMessages(UPDATE_WHAT);
            if (eventListener != null) {
                eventListener.onStartLive();
                AppLog.logLiveCommon(TAG, "live preview start");
            }
        }
    }

    private boolean canStartImmediately() {
        if (roomInfo.isImmeStart()) {
            return true;
        }
        // now + 600,000 − start ≤ 0 means the start is still ten minutes or more away. Start in 15
        // min gives −300,000, so the host cannot start; start in 5 min gives +300,000, so it can.
        // `isImmeStart` bypasses this check.
        if ((TimeUtils.getCurrentMillis() + TEN_MINUTES_MS - roomInfo.getLiveStartTime()) <= 0) {
            return false;
        }
        return true;
    }

    /**
     * Applies the given visibility only for viewers; a host's reservation button is never changed
     * here.
     */
    public void setReservationBtnGone(int visibility) {
        if (!isHost) {
            reservationBtn.setVisibility(visibility);
        }
    }

    public void setOnLivePreviewEventListener(LivePreviewEventListener listener) {
        this.eventListener = listener;
    }

    /**
     * 预览事件监听回调
     */
    public interface LivePreviewEventListener {
        /**
         * 预览隐藏
         */
        void onPreviewHidden();

        /**
         * 开始直播
         */
        void onStartLive();

        /**
         * 开始按钮可见（提前10分钟）
         */
        void onStartVisible();

        /**
         * 取消预览
         */
        void onCancelPreview(long roomId, double goldPrice);

        /**
         * 进入预告时预约按钮
         */
        void onReservationClick(long anchorId);

    }
}
