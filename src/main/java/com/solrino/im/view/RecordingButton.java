/*
 * A push-to-talk button for voice messages. A long press vibrates, starts the shared AudioRecorder
 * and requests the record permission. When the recorder reports that it has started, the handler
 * shows the recording dialog, sets recording and starts a thread that adds 100 ms per step to
 * recordDuration and posts volume updates. Finger moves switch between the send and cancel states
 * by vertical distance, and they start a 10 second countdown near the 60 second limit. On release
 * the clip is sent, cancelled or rejected as too short, and reset returns every flag to the idle
 * state.
 */
package com.solrino.im.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.solrino.base.AppManager;
import com.solrino.base.log.AppLog;
import com.solrino.base.storage.StoragePaths;
import com.solrino.base.user.ServiceLocator;
import com.solrino.im.R;
import com.solrino.im.chat.audio.AudioRecorder;
import com.solrino.im.chat.audio.RecordingDialog;

import java.io.File;

public class RecordingButton extends Button implements AudioRecorder.RecordStartListener {
    private static final String TAG = "RecordingButton";
    private AudioRecorder recorder;
    private RecordFinishListener recordFinishListener;
    private RecordingDialog indicator;
    /**
     * Pixels a finger may move above or below the button before a move counts as cancel; only the
     * vertical axis is checked.
     */
    private final int cancelSlop = 300;

    public interface RecordFinishListener {
        void onRecordFinish(long duration, String path);
    }

    /**
     * Written by the ticker thread and read on the handler's thread, hence volatile; it grows in
     * 100 ms steps.
     */
    private volatile long recordDuration;
    /**
     * A clip must be longer than this to be sent; shorter ones get the too-short hint.
     */
    private final long minRecordDuration = 600;
    private final long maxRecordDuration = 60 * 1000L;
    /**
     * 60000 minus 10000 gives 50000 ms; moves from this point on start the final countdown toward
     * the 60000 ms limit.
     */
    private final long warnDuration = maxRecordDuration - 10 * 1000L;
    /**
     * Set only once the recorder has started and the dialog is shown. The ticker thread loops
     * while it stays true, so clearing it stops that thread.
     */
    public boolean recording = false;
    /**
     * Makes sure the countdown starts only once per recording, even though many move events fall
     * inside the warning window.
     */
    private boolean limitWarned;
    /**
     * Tells a real recording gesture apart from a plain tap; a release without it only resets the
     * button.
     */
    private boolean longPressed;
    private static final int STATE_HOLD = 1;
    private static final int STATE_END = 2;
    private static final int STATE_CANCEL = 3;
    private int state = STATE_HOLD;
    /**
     * Seconds shown on the countdown; each tick shows the value and then decrements it.
     */
    private int countdown = 10;
    private static final int MSG_STOP_DELAYED = 272;
    private static final int MSG_TICK = 273;
    private static final int MSG_START = 274;
    private static final int MSG_UPDATE_VOLUME = 275;

    public RecordingButton(Context context) {
        super(context, null);
    }

    /**
     * Only this constructor sets up the dialog, the recorder and the long-click handling.
     */
    public RecordingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        indicator = new RecordingDialog(context);
        // Creates the chat audio directory if it is absent and logs whether mkdirs succeeded; the
        // recorder is then obtained for that directory path.
        File dir = new File(StoragePaths.getChatAudioDir());
        if (!dir.exists()) {
            AppLog.logLiveCommon(TAG, "RecordingButton mkdirs = " + dir.mkdirs());
        }
        recorder = AudioRecorder.getInstance(dir.getPath());
        initLongClick();
    }

    private void initLongClick() {
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                longPressed = true;
                Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
                assert vibrator != null;
                // The pattern alternates off and on durations in milliseconds, and -1 plays it
                // once without repeating.
                vibrator.vibrate(new long[]{5, 9, 5, 9, 5, 9,}, -1);
                // Passing this registers onRecordStarted, which is what later shows the dialog and
                // sets recording.
                recorder.start(RecordingButton.this);
                requestPermission();
                return false;
            }
        });
    }

    private void requestPermission() {
        ServiceLocator.getInstance().getImModuleService().requestRecordPermission(getContext());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (action) {
            // A press shows the release-to-end state at once, before any long press has started
            // recording.
            case MotionEvent.ACTION_DOWN:
                setState(STATE_END);
                break;
            case MotionEvent.ACTION_MOVE: {
                // Moves are ignored until the recorder has confirmed that it started.
                if (recording) {
                    if (isReadyToCancel(x, y)) {
                        setState(STATE_CANCEL);
                    } else {
                        setState(STATE_END);
                        // For example, a move at 50100 ms sends the first tick. Later moves in the
                        // window skip it because limitWarned is set, and moves at 60000 ms or
                        // later never start it.
                        if (recordDuration >= warnDuration && recordDuration < maxRecordDuration) {
                            //time to count down
                            if (handler != null && !limitWarned) {
                                limitWarned = true;
                                handler.sendEmptyMessage(MSG_TICK);
                            }
                        }
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // A tap without a long press only restores the idle look.
                if (!longPressed) {
                    reset();
                    break;
                }
                // Duration must exceed 600 ms, so a release at exactly 600 ms still counts as too
                // short.
                if (recording && recordDuration > minRecordDuration) {
                    if (state == STATE_END) {
                        indicator.dismiss();
                        recorder.stop();
                        if (recordFinishListener != null) {
                            recordFinishListener.onRecordFinish(recordDuration, recorder.getOutputPath());
                        }
                    } else if (state == STATE_CANCEL) {
                        indicator.dismiss();
                        recorder.cancel();
                    }
                } else {
                    //too short
                    indicator.showTimeHint(true);
                    // The too-short path cancels the recording but leaves the hint visible; the
                    // message sent 600 ms later dismisses it and resets again.
                    recorder.cancel();
                    if (handler != null) {
                        handler.sendEmptyMessageDelayed(MSG_STOP_DELAYED, 600);
                    }
                }
                // Runs on every long-press release, so pending ticks are cleared and recording is
                // set false before the delayed dismiss fires.
                reset();
                break;
            }
        }
        // Passing the event on to Button keeps its long-click detection working, and that
        // detection is what starts recording.
        return super.onTouchEvent(event);
    }

    /**
     * Removing pending ticks keeps a countdown from finishing a recording after release; clearing
     * recording also ends the ticker thread's loop.
     */
    private void reset() {
        if (handler != null) {
            handler.removeMessages(MSG_TICK);
        }
        longPressed = false;
        recording = false;
        recordDuration = 0;
        countdown = 10;
        limitWarned = false;
        setState(STATE_HOLD);
    }

    /**
     * y is measured from the button's top. With a 120 px tall button, a y below -300 or above 420
     * counts as cancel.
     */
    private boolean isReadyToCancel(int x, int y) {
        String TAG = "isReadyToCancel";
        if (y < -cancelSlop || y > getHeight() + cancelSlop) {
            AppLog.logLiveCommon(RecordingButton.TAG, TAG + " 2 true");
            return true;
        } else {
            AppLog.logLiveCommon(RecordingButton.TAG, TAG + " false = " + y);
            return false;
        }
    }

    /**
     * Skips unchanged states, so the dialog is not shown again on every move event.
     */
    private void setState(int state) {
        if (this.state != state) {
            this.state = state;
            switch (state) {
                case STATE_HOLD:
                    //hold to talk
                    setText(R.string.im_hold_to_speak);
                    setBackgroundResource(R.drawable.im_rect_f4f4f4_c6);
                    break;
                case STATE_END:
                    //release to end recording
                    setText(AppManager.getInstance().getContext().getString(R.string.im_release_end));
                    setBackgroundResource(R.drawable.im_rect_e0e0e0_c6);
                    if (indicator != null) {
                        indicator.showRecording();
                    }
                    break;
                case STATE_CANCEL:
                    //release to cancel recording
                    setText(AppManager.getInstance().getContext().getString(R.string.im_release_fingue_cancel_send));
                    setBackgroundResource(R.drawable.im_rect_e0e0e0_c6);
                    if (indicator != null) {
                        indicator.showCancelHint();
                    }
                    break;
            }
        }
    }

    /**
     * Created without an explicit looper, so it handles messages on the thread that builds the
     * view, including those posted from the recorder callback and the ticker thread.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_STOP_DELAYED:
                    if (indicator != null) {
                        indicator.dismiss();
                    }
                    reset();
                    break;
                // Each tick redraws the recording state unless the user is in cancel, shows the
                // count and schedules the next tick a second later. Starting at 10 it shows 10
                // down to 0; after 0 is shown the count becomes -1, and the recording is stopped
                // and reported.
                case MSG_TICK:
                    if (indicator != null) {
                        if (state != STATE_CANCEL) {
                            indicator.showRecording();//any state other than cancel
                        }
                        indicator.updateCountDown(countdown);
                    }
                    countdown--;
                    if (countdown >= 0) {
                        handler.sendEmptyMessageDelayed(MSG_TICK, 1000);
                    } else {
                        //end
                        if (indicator != null) {
                            indicator.dismiss();
                        }
                        recorder.stop();
                        if (recordFinishListener != null) {
                            // Clearing longPressed makes the later finger release take the tap
                            // path and only reset, instead of stopping the recorder again.
                            longPressed = false;
                            recordFinishListener.onRecordFinish(recordDuration, recorder.getOutputPath());
                        }
                    }
                    break;
                // The dialog and the recording flag are set only when the dialog is not already
                // showing, but every start message launches a ticker thread.
                case MSG_START:
                    if (!indicator.isShowing()) {
                        indicator.show();
                        recording = true;
                    }
                    new Thread(durationTicker).start();
                    break;
                case MSG_UPDATE_VOLUME:
                    // Runs after each 100 ms step of the ticker thread.
                    indicator.setVolumeLevel(recorder.getVoiceLevel(8));
                    break;
            }
            return false;
        }
    });

    @Override
    public void onRecordStarted() {
        if (handler != null) {
            handler.sendEmptyMessage(MSG_START);
        }
    }

    /**
     * Counts sleep steps instead of measuring elapsed time, so recordDuration approximates the
     * real recording time.
     */
    Runnable durationTicker = new Runnable() {
        @Override
        public void run() {
            try {
                while (recording) {
                    Thread.sleep(100);
                    recordDuration += 100f;
                    handler.sendEmptyMessage(MSG_UPDATE_VOLUME);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * The listener receives the duration in milliseconds and the recorder's output path, both on a
     * normal release and when the countdown runs out.
     */
    public void setOnRecordFinishListener(RecordFinishListener listener) {
        this.recordFinishListener = listener;
    }
}
