/*
 * A press-and-hold record button that records audio through AudioRecorder and reports the outcome
 * to a DubbingCallback. Touch events drive a four-value state machine in setState, which runs the
 * enter and exit animations only when the state changes. When the recorder reports a start, the
 * handler sets recording and starts a background timer thread. That thread adds 100 ms to
 * elapsedTime per tick, posts amplitude updates, and at 50 s posts a once-per-second countdown
 * that stops the take at zero. Releasing the finger discards the take (over the cancel area),
 * finishes it, or shows a too-short toast; resetState then clears the shared flags for the next
 * press.
 */
package com.solrino.talker.view;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrino.analytics.AnalyticsTracker;
import com.solrino.base.log.AppLog;
import com.solrino.base.permission.annotation.NeedPermission;
import com.solrino.base.storage.StoragePaths;
import com.solrino.base.utils.ToastUtils;
import com.solrino.talker.AudioRecorder;
import com.solrino.talker.R;
import com.solrino.talker.helper.DensityUtils;

import org.aspectj.lang.JoinPoint;

import java.io.File;

/**
 * 按住录音、移到取消区域松手取消的配音按钮
 */
public class DubbingView extends RelativeLayout implements AudioRecorder.RecordListener{

    /**
     * Used as the log tag, and by _after$uncaughtException when a view instance is available.
     */
    private final String tag = getClass().getSimpleName();
    //按钮状态
    private static final int STATE_IDLE = 1;
    private static final int STATE_PRESS = 2;
    private static final int STATE_TO_CANCEL = 3;
    private static final int STATE_CANCEL_RELEASE = 4;
    //配音的最短时长
    private  final long tickInterval = 1000;
    /**
     * Message codes handled by the handler below; the timer thread only posts them, so their work
     * runs on the handler's thread.
     */
    private static final int MSG_CANCEL = 0x110;
    private static final int MSG_COUNT_DOWN = 0x111;
    private static final int MSG_DUBBING_START = 0x112;
    private static final int MSG_AMPLITUDE = 0x113;
    /**
     * Set true only when MSG_DUBBING_START arrives, that is after the recorder reports a start,
     * not when the finger goes down. The timer thread loops while this is true.
     */
    public boolean recording; // 正在录音中
    /**
     * Written by the timer thread in 100 ms steps and read on the handler and touch thread.
     */
    private volatile long elapsedTime;//录音的时长
    private int state = STATE_IDLE;
    private final Context context;
    private Rect hitRect;
    private TextView cancelText;
    private TextView pressStartText;
    private ImageView dubbingIcon;
    private ImageView dubbingGrayIcon;
    private ImageView voiceIcon;
    private ImageView closeIcon;
    private FrameLayout cancelLayout;
    private View closeBg;
    private final AudioRecorder recorder;
    private DubbingCallback dubbingListener;
    /**
     * True only after startPress actually started the recorder, which needs RECORD_AUDIO granted.
     * An ACTION_UP with this false just returns the button to idle.
     */
    private boolean pressed;
    private final long maxDuration = 60 * 1000;//录音的最大时长为60秒
    /**
     * 50 s leaves 10 s before maxDuration, which matches the starting value of countdown.
     */
    private final long countDownStart = 50 * 1000;//配音剩余10秒开始倒数字
    /**
     * Set on an ACTION_UP over the cancel area so that resetPressUi leaves the cancel layout and
     * start text to cancelAnimator's end listener.
     */
    private boolean cancelling;
    private ObjectAnimator fadeAnimator;
    private ValueAnimator fadeOutAnimator;
    private ValueAnimator cancelAnimator;
    /**
     * Set by the timer thread the first time elapsedTime reaches countDownStart, so the countdown
     * message chain is started only once per take.
     */
    private boolean countingDown;
    /**
     * Seconds left to report. Any value other than 10 also tells ACTION_UP that the countdown has
     * begun.
     */
    private int countdown = 10;
    /**
     * A single set shared by expandCloseBg and shrinkCloseBg.
     */
    private final AnimatorSet scaleSet;
    /**
     * Created with the looper of the thread that constructs the view. release() sets it to null,
     * and the timer thread checks for that.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // Arrives 600 ms after a too-short release, or immediately on ACTION_CANCEL, and
                // puts the UI and flags back to idle.
                case MSG_CANCEL:
                    {
                        AppLog.logLiveCommon(tag, "dubbing MSG_CANCEL  ");
                        resetPressUi();
                        resetState();
                    }
                    break;
                case MSG_COUNT_DOWN:
                    {
                        AppLog.logLiveCommon(tag, "dubbing MSG_COUNT_DOWN  ");
                        // The first message reports 10 and leaves 9. Each later one reports the
                        // next value and reschedules itself a second later. The decrement happens
                        // only while a listener is set.
                        if (countdown >= 0 && countingDown) {
                            if (dubbingListener != null) {
                                dubbingListener.onCountDown(countdown);
                                countdown--;
                            }
                            handler.sendEmptyMessageDelayed(MSG_COUNT_DOWN, 1000);
                        }

                        // Reporting 1 leaves countdown at 0, so the take is stopped on that same
                        // tick, about 9 s after the first countdown message. The already-scheduled
                        // next message then finds countingDown false after resetState and does
                        // nothing.
                        if (countdown == 0 && countingDown) {
                            recorder.stopRecording();
                            if (dubbingListener != null) {
                                // Clearing recording ends the timer thread's loop.
                                recording = false;
                                setState(STATE_IDLE);
                                dubbingListener.onDubbingFinished(elapsedTime, recorder.getRecordFilePath());
                                resetState();
                            }
                        }
                    }
                    break;
                case MSG_DUBBING_START:
                    {

                        // Must be true before the thread starts, or its while loop would exit at
                        // once.
                        recording = true;

                        AppLog.logLiveCommon(tag, "dubbing MSG_DUBBING_START  ");

                        // A new timer thread is started for each recording start.
                        new Thread(timerTask).start();
                    }
                    break;
                case MSG_AMPLITUDE:
                    {
                        if (dubbingListener != null) {
                            dubbingListener.onAmplitude(recorder.getVolumeLevel(8));
                        }
                    }
                    break;
            }
            return false;
        }
    });
    /**
     * Each loop sleeps 100 ms and adds 100 ms. It stops when recording is cleared, when the
     * handler has been released, or on interruption.
     */
    Runnable timerTask = new Runnable() {
        @Override
        public void run() {
            try {
                while (recording) {
                    Thread.sleep(100);
                    elapsedTime += 100;
                    // Read into a local once per tick so that release() nulling the field between
                    // the check and the sends cannot affect this tick.
                    Handler h = handler;
                    if (h == null) {
                        break;
                    }

                    // Example: the tick that brings elapsedTime to 50000 sets countingDown and
                    // posts the first countdown message. Later ticks skip this because
                    // countingDown is already true.
                    if (elapsedTime >= countDownStart && elapsedTime < maxDuration && !countingDown) {
                        countingDown = true;
                        h.sendEmptyMessage(MSG_COUNT_DOWN);
                    }
                    h.sendEmptyMessage(MSG_AMPLITUDE);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    };

    public DubbingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DubbingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attachToRoot is true, so the inflated children become this view's children and
        // findViewById below can find them.
        LayoutInflater.from(context).inflate(R.layout.t_layout_dubbing_press, this, true);

        this.context = context;
        cancelText = findViewById(R.id.tv_dubbing_release_cancel);
        pressStartText = findViewById(R.id.tv_dubbing_press_start);
        dubbingIcon = findViewById(R.id.iv_dubbing);
        dubbingGrayIcon = findViewById(R.id.iv_dubbing_gray);
        voiceIcon = findViewById(R.id.iv_voice);
        closeIcon = findViewById(R.id.iv_dubbing_close);
        cancelLayout = findViewById(R.id.fl_dubbing_cancel);
        closeBg = findViewById(R.id.view_dubbing_close_bg);

        scaleSet = new AnimatorSet();

        // Creates the chat audio directory if needed. The mkdirs result is only logged.
        File audioDir = new File(StoragePaths.getChatAudioDir());
        if (!audioDir.exists()) {
            boolean mkdirs = audioDir.mkdirs();
            AppLog.logLiveCommon(tag, "RecordingButton mkdirs = " + mkdirs);
        }

        // Registering this view as listener is what delivers onRecordStarted, which starts the
        // timer.
        recorder = AudioRecorder.getInstance(audioDir.getPath());
        recorder.setListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A down outside the start text, or while it is hidden during a take, is still
                // consumed, so the following MOVE and UP events still arrive here.
                if (!isTouchInside(pressStartText, event.getRawX(), event.getRawY())) {
                    return true;
                }
                if (pressStartText.getVisibility() != View.VISIBLE) {
                    return true;
                }
                // Runs startPress only when coming from another state.
                setState(STATE_PRESS);
                break;
            case MotionEvent.ACTION_MOVE:
                //手指移动到取消区域内时变为待取消状态, 移出时恢复
                if (isTouchInside(cancelLayout, event.getRawX(), event.getRawY())) {
                    setState(STATE_TO_CANCEL);
                } else {
                    setState(STATE_CANCEL_RELEASE);
                }
                break;
            case MotionEvent.ACTION_UP://手指离开录音按钮
                // Cleared first so that a release outside the cancel area lets resetPressUi
                // restore the idle layout.
                cancelling = false;
                AppLog.logLiveCommon(tag, "dubbing ACTION_UP  ");
                // Reached when the down did not start recording, for example without audio
                // permission.
                if (!pressed) {
                    AppLog.logLiveCommon(tag, "dubbing ACTION_UP  ");
                    setState(STATE_IDLE);
                    return super.onTouchEvent(event);
                }

                // A release over the cancel area discards the take and plays the cancel animation.
                // On this path the listener is notified through onDubbingStart.
                if (isTouchInside(cancelLayout, event.getRawX(), event.getRawY())) {
                    cancelling = true;
                    animateToCancel();
                    AppLog.logLiveCommon(tag, "dubbing STATE_TO_CANCEL  ");
                    if (dubbingListener != null) {
                        dubbingListener.onDubbingStart();
                    }
                    recorder.discardRecording();
                }else {
                    // A take of at least 1000 ms that is still recording is stopped and reported
                    // with its elapsed time and file path.
                    if (elapsedTime >= tickInterval && recording) {
                        AppLog.logLiveCommon(tag, "dubbing STATE_DUBBING  ");
                        recorder.stopRecording();
                        if (dubbingListener != null) {
                            dubbingListener.onDubbingFinished(elapsedTime , recorder.getRecordFilePath());
                        }
                    }

                    // The take counts as too short unless it is recording with at least 1000 ms,
                    // or the countdown has already moved off 10.
                    boolean tooShort = !(recording &&
                            elapsedTime >= tickInterval ||
                            countdown != 10);
                    // Example: a release at 800 ms while recording gives recording && 800 >= 1000
                    // as false, and countdown is still 10, so the take is too short. It is
                    // discarded and MSG_CANCEL is posted 600 ms later. A release at 1500 ms is
                    // first finished above and then counts as not too short.
                    if(tooShort) {
                        AppLog.logLiveCommon(tag, "mRecording  " + recording + "mTime " + elapsedTime);
                        ToastUtils.show(context, R.layout.t_toast_dubbing_too_short, Toast.LENGTH_SHORT);
                        recorder.discardRecording();
                        if (handler != null) {
                            handler.sendEmptyMessageDelayed(MSG_CANCEL, 600);
                        }
                    }
                }
                // Runs before the delayed MSG_CANCEL, so the flags are already clear for a new
                // press; MSG_CANCEL then resets them again.
                setState(STATE_IDLE);
                resetState();
                break;
            case MotionEvent.ACTION_CANCEL:
                // When the system cancels the gesture, the take is always discarded and the reset
                // message is posted at once.
                recorder.discardRecording();
                handler.sendEmptyMessage(MSG_CANCEL);
                setState(STATE_IDLE);
                resetState();
                return super.onTouchEvent(event);
        }
        return true;
    }

    /**
     * getDrawingRect yields a rect sized to the view (offset by any scroll); left and top are then
     * replaced by the screen position. Example: a view at screen (100, 800) sized 200x80 with no
     * scroll gives (100, 800, 300, 880).
     */
    private boolean isTouchInside(View view, float x, float y) {
        if (hitRect == null) {
            hitRect = new Rect();
        }
        view.getDrawingRect(hitRect);
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        hitRect.left = location[0];
        hitRect.top = location[1];
        hitRect.right = hitRect.right + location[0];
        hitRect.bottom = hitRect.bottom + location[1];
        return hitRect.contains((int) x, (int) y);
    }

    /**
     * Returns early when the state is unchanged, so repeated MOVE events over the same area do not
     * restart the animations.
     */
    private void setState(int state) {

        if (this.state == state) {
            return;
        }
        switch (state) {
            case STATE_IDLE:
                resetPressUi();
                break;
            case STATE_PRESS:
                startPress();
                break;
            case STATE_CANCEL_RELEASE:
                // Cancel visuals are undone only when leaving STATE_TO_CANCEL. A move from
                // STATE_PRESS only records the new state.
                if (this.state == STATE_TO_CANCEL) {
                    exitCancelState();
                }
                break;
            case STATE_TO_CANCEL:
                enterCancelState();
                break;
            default:
                break;
        }

        this.state = state;
    }

    @NeedPermission(requestCode = 2)
    private void askPermission() {
    }

    /**
     * Without RECORD_AUDIO nothing is shown or recorded and pressed stays false, although setState
     * still records STATE_PRESS.
     */
    private void startPress() {
        trackEvent("click_tuoke_editor_dub_press");
        if (androidx.core.content.ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            pressStartText.setVisibility(INVISIBLE);
            dubbingIcon.setSelected(true);
            dubbingIcon.setVisibility(VISIBLE);
            voiceIcon.setVisibility(VISIBLE);
            cancelLayout.setVisibility(VISIBLE);
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(dubbingIcon, "scaleX", 0.f, 1.0f);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(dubbingIcon, "scaleY", 0.f, 1.0f);
            AnimatorSet animSet = new AnimatorSet();
            animSet.play(scaleX).with(scaleY);
            animSet.setDuration(200);
            animSet.start();
            Vibrator vib = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
            assert vib != null;
            // Vibrates with alternating off and on times in milliseconds. A repeat index of -1
            // plays the pattern once.
            vib.vibrate(new long[]{5, 9, 5, 9, 5, 9}, -1);
            // recording is not set here; it waits for the recorder's onRecordStarted.
            recorder.startRecording();
            pressed = true;
        } else {
            askPermission();
        }

    }

    /**
     * Returns the button to its idle look. While cancelling, the cancel layout and start text are
     * left for cancelAnimator's end listener.
     */
    private void resetPressUi() {
        if (!cancelling) {
            cancelLayout.setVisibility(GONE);
            pressStartText.setVisibility(VISIBLE);
        }
        dubbingIcon.setVisibility(GONE);
        dubbingIcon.setSelected(true);
        voiceIcon.setVisibility(GONE);
        closeIcon.setSelected(false);
        cancelLayout.setSelected(false);
        cancelText.setVisibility(INVISIBLE);
    }

    /**
     * Fades the gray icon and the cancel text in over 500 ms, and starts fadeOutPressIcon once
     * near the midpoint.
     */
    private void showCancelHint() {
        dubbingGrayIcon.setVisibility(VISIBLE);
        cancelText.setVisibility(VISIBLE);
        fadeAnimator = ObjectAnimator.ofFloat(dubbingGrayIcon, "alpha", 0f, 1f).setDuration(500);
        fadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            // Belongs to this listener instance, so each call of showCancelHint triggers the
            // midpoint step once.
            private boolean midpointReached = false;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final float fraction = animation.getAnimatedFraction();
                // Matches any frame fraction from 0.4 to 0.6, for example 0.43, so a few skipped
                // frames near 0.5 still trigger it.
                if (Math.abs(fraction - 0.5) < 0.1 && !midpointReached) {
                    midpointReached = true;
                    fadeOutPressIcon();
                }
                cancelText.setAlpha(fraction);
            }
        });
        fadeAnimator.start();
    }

    /**
     * Over 100 ms the record icon fades out and slides down 10 dp, after which the voice icon is
     * marked selected.
     */
    private void fadeOutPressIcon() {
        fadeOutAnimator = ValueAnimator.ofFloat(1f, 0f).setDuration(100);
        fadeOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = animation.getAnimatedFraction();
                dubbingIcon.setAlpha(1 - fraction);
                dubbingIcon.setTranslationY(DensityUtils.dpToPx(10) * fraction);
            }
        });
        fadeOutAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                voiceIcon.setSelected(true);
            }
        });
        fadeOutAnimator.start();
    }

    /**
     * Over 500 ms the gray icon, cancel text and cancel layout fade out while the layout slides
     * down. Example: at alpha 0.5 it has moved 50 dp.
     */
    private void animateToCancel() {
        trackEvent("click_tuoke_editor_dub_cancel");
        cancelAnimator = ValueAnimator.ofFloat(1f, 0f).setDuration(500);
        cancelAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            int TRANSLATION_DISTANCE = DensityUtils.dpToPx(100);

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alp = (float) animation.getAnimatedValue();
                dubbingGrayIcon.setAlpha(alp);
                cancelText.setAlpha(alp);
                cancelLayout.setAlpha(alp);
                cancelLayout.setTranslationY(TRANSLATION_DISTANCE * (1 - alp));
            }
        });
        cancelAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The end listener restores every alpha, translation, scale and selection these
                // animations changed, and shows the start text, so the next press begins from the
                // idle look.
                cancelLayout.setAlpha(1f);
                cancelLayout.setTranslationY(0f);
                cancelLayout.setVisibility(GONE);
                closeBg.setScaleX(1f);
                closeBg.setScaleY(1f);

                dubbingGrayIcon.setVisibility(GONE);
                dubbingIcon.setAlpha(1f);
                dubbingIcon.setTranslationY(0f);
                pressStartText.setAlpha(1f);
                pressStartText.setVisibility(VISIBLE);
                voiceIcon.setSelected(false);
            }
        });
        cancelAnimator.start();
    }

    /**
     * Stops any running cancel-side animation, then reverses fadeOutPressIcon. Over 100 ms the
     * record icon fades back in and rises from a 10 dp offset to 0.
     */
    private void resetButtonAnimation() {
        if (fadeAnimator != null) {
            fadeAnimator.cancel();
        }
        if (fadeOutAnimator != null) {
            fadeOutAnimator.cancel();
        }
        if (cancelAnimator != null) {
            cancelAnimator.cancel();
        }
        dubbingGrayIcon.setVisibility(GONE);
        voiceIcon.setSelected(false);
        ValueAnimator alphaAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(100);
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = animation.getAnimatedFraction();
                dubbingIcon.setTranslationY(DensityUtils.dpToPx(10) * (1 - fraction));
                dubbingIcon.setAlpha(fraction);
            }
        });
        alphaAnimator.start();
    }

    /**
     * Shown while the finger is over the cancel area: highlights the cancel layout and close icon,
     * grows the close background and plays the cancel hint.
     */
    private void enterCancelState() {
        cancelText.setVisibility(VISIBLE);
        cancelLayout.setSelected(true);
        dubbingIcon.setSelected(false);
        closeIcon.setSelected(true);
        expandCloseBg();
        showCancelHint();
    }

    private void exitCancelState() {
        cancelText.setVisibility(INVISIBLE);
        cancelLayout.setSelected(false);
        closeIcon.setSelected(false);
        dubbingIcon.setSelected(true);
        shrinkCloseBg();
        resetButtonAnimation();
    }

    /**
     * Grows the close background to 1.41 times its size in 200 ms; shrinkCloseBg plays the reverse
     * on the same set.
     */
    private void expandCloseBg() {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(closeBg, "scaleX", 1.0f, 1.41f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(closeBg, "scaleY", 1.0f, 1.41f);
        scaleSet.play(scaleX).with(scaleY);
        scaleSet.setDuration(200);
        scaleSet.start();
    }

    private void shrinkCloseBg() {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(closeBg, "scaleX", 1.41f, 1.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(closeBg, "scaleY", 1.41f, 1.0f);
        scaleSet.play(scaleX).with(scaleY);
        scaleSet.setDuration(200);
        scaleSet.start();
    }

    /**
     * Called by the recorder. Posting through the handler moves the timer start onto the handler's
     * thread, and is skipped after release().
     */
    @Override
    public void onRecordStarted() {
        if(handler != null) {
            handler.sendEmptyMessage(MSG_DUBBING_START);
        }
    }

    /**
     * Returns all per-take flags and counters to their starting values; countdown goes back to 10.
     */
    private void resetState() {
        pressed = false;
        recording = false;
        elapsedTime = 0;
        countingDown = false;
        countdown = 10;
    }

    public void setOnDubbingFinishListener(DubbingCallback dubbingListener) {

        this.dubbingListener = dubbingListener;
    }
    /**
     * Pending messages are removed and the handler is cleared. A timer thread that is still
     * running stops when it sees the null handler.
     */
    public void release() {
        if(null != handler){
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * Receives the countdown seconds (10 down to 1), the amplitude level on each 100 ms tick, and
     * the elapsed time with file path of a finished take.
     */
    public interface DubbingCallback {
        void onDubbingStart();

        void onCountDown(int countSecond);

        void onDubbingFinished(long time, String audioPath);

        void onAmplitude(int amplitude);
    }

    /**
     * Sends an analytics event under the "produce" category, type "1", tagged with the page id
     * below.
     */
    private void trackEvent(String e) {
        AnalyticsTracker.getInstance().newEvent("produce", e).withType("1").withPageId(getCurrentPageId()).commit();
    }

    public String getCurrentPageId(){
        return "tuoke_editor";
    }


    /**
     * Body of the after-advice that runs when a DubbingView method throws: the failure is logged.
     */
    static void _after$uncaughtException(DubbingView view, JoinPoint joinPoint) {
        AppLog.logLiveCommon(view != null ? view.tag : "DubbingView",
                "uncaught exception in " + (joinPoint != null ? joinPoint.getSignature() : null));
    }
}
