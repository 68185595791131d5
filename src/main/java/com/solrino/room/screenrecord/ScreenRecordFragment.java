/*
 * Records the screen for up to 60 seconds inside a bottom-anchored dialog and passes the resulting
 * file path to a RoomOverlayListener. Attaching starts and binds RecordService, and once it
 * connects the service is configured with the decor view's measured size and the display density.
 * Tapping the record button asks the system for screen-capture consent through
 * startActivityForResult. A granted result hands a MediaProjection to the service and starts a
 * one-second TimerHandler tick that drives the progress bar. A recording ends by a second tap, the
 * 60-second limit, the stop dialog, a CallStateEvent or onStop, and each of these goes through
 * stopRecord and then onRecordSuccess or dealRecordCancel, which both dismiss the fragment.
 */
package com.solrino.room.screenrecord;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import com.solrino.base.AppManager;
import com.solrino.base.event.CallStateEvent;
import com.solrino.base.event.EventBusHelper;
import com.solrino.base.log.AppLog;
import com.solrino.base.prefs.AppConstants;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.utils.PrefsHelper;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.CommonDialog;
import com.solrino.library.view.ScreenRecordProgressBar;
import com.solrino.room.R;
import com.solrino.room.overlay.RoomOverlayListener;

import java.io.File;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ScreenRecordFragment extends DialogFragment implements View.OnClickListener {

    public static final String TAG = "ScreenRecordFragment";

    /**
     * The what value of the only message TimerHandler posts. TIMER_INTERVAL_MS is both the delay
     * between ticks and the duration of one half-cycle of the record button pulse.
     */
    private static final int MSG_TIMER = 0;
    private static final int TIMER_INTERVAL_MS = 1000;

    /**
     * Request code used for the consent screen; onActivityResult ignores results that carry any
     * other code.
     */
    private static final int REQUEST_CODE_SCREEN_CAPTURE = 201;

    private static final int REQUEST_CODE_RESERVED_202 = 202;

    private static final int REQUEST_CODE_RESERVED_203 = 203;

    private MediaProjectionManager projectionManager;

    /**
     * Obtained from the granted consent result in startRecordWithProjection and handed straight to
     * recordService.
     */
    private MediaProjection mediaProjection;

    /**
     * Set in onServiceConnected and null until the bind completes, which is why most uses check it
     * before calling it.
     */
    private RecordService recordService;

    private RelativeLayout rootView;

    private ScreenRecordProgressBar progressBar;

    private ImageView cancelButton;

    private ImageView recordButton;

    /**
     * Created in onCreate only on Lollipop and above; on older versions it stays null and
     * onActivityCreated closes the fragment.
     */
    private TimerHandler timerHandler;

    /**
     * Stop confirmation built by showStopDialog; onStop dismisses it, and the 60-second tick
     * checks whether it is showing before finishing automatically.
     */
    private CommonDialog tipDialog;

    /**
     * Comes from the is_living argument and picks live or replay event names for analytics.
     */
    private boolean isLiving;

    /**
     * Receives the output path and the dismiss callback; dismissFragment clears it after
     * notifying, so a listener gets onScreenRecordFragmentDismiss once.
     */
    private RoomOverlayListener listener;

    public void setListener(RoomOverlayListener listener) {
        this.listener = listener;
    }

    /**
     * Tag values of the record button: ready to start / recording.
     */
    private final int STATE_START = 1;

    private final int STATE_STOP = 2;

    /**
     * Labels passed to handleRecordError to choose which failure toast is shown.
     */
    private final String ACTION_START_RECORD = "startScreenRecord";

    private final String ACTION_STOP_RECORD = "stopScreenRecord";

    /**
     * Elapsed recording time in seconds, at most 60.
     */
    private int recordSeconds = 0;

    /**
     * Set once the screen capture permission was granted.
     */
    private boolean recordStarted = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.LibraryDialog);
        // Registered here and unregistered in onDestroy, so a CallStateEvent can cancel a
        // recording at any point in the fragment's life.
        EventBusHelper.register(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (timerHandler == null) {
                timerHandler = new TimerHandler();
            } else {
                // A handler that already exists has its pending ticks dropped before it is reused.
                timerHandler.removeCallbacksAndMessages(null);
            }
            // Needed later by requestScreenCapture and startRecordWithProjection; stays null below
            // Lollipop.
            projectionManager = (MediaProjectionManager) getContext().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        }

        if (getArguments() != null) {
            // Without arguments, or without the key, isLiving stays false and replay events are
            // reported.
            isLiving = getArguments().getBoolean("is_living", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout root is cast to RelativeLayout, so the layout must use that type at its top
        // level.
        rootView = (RelativeLayout) inflater.inflate(R.layout.fragment_screen_record, container, false);
        initViews(rootView);
        setClickListeners();
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Android O and above the service is started as a foreground service before
            // binding; on earlier versions it is only bound, and BIND_AUTO_CREATE creates it.
            // onDestroy undoes both steps.
            Intent intent = new Intent(context, RecordService.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                getActivity().startForegroundService(intent);
            }
            getActivity().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

            // The density comes from the display metrics, while width and height come from the
            // decor view's measured size, which is zero if that view has not been measured yet.
            DisplayMetrics metrics = new DisplayMetrics();
            View currentView = getActivity().getWindow().getDecorView();

            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

            // The binder is cast to RecordService.RecordBinder, so the service's onBind must
            // return that type.
            RecordService.RecordBinder recordBinder = (RecordService.RecordBinder) service;
            recordService = recordBinder.getService();
            recordService.configure(currentView.getMeasuredWidth(), currentView.getMeasuredHeight(), metrics.densityDpi);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    private void initViews(View root) {
        cancelButton = (ImageView) root.findViewById(R.id.iv_screen_record_cancel);
        recordButton = (ImageView) root.findViewById(R.id.iv_screen_record);
        // The tag starts at STATE_START; onClick reads it to choose between asking for capture and
        // stopping.
        recordButton.setTag(STATE_START);
        progressBar = (ScreenRecordProgressBar) root.findViewById(R.id.pb_record_screen);
        progressBar.setProgress(0);
    }

    /**
     * Sets the click listeners and, after the first layout, shows the permission guide once per user.
     */
    private void setClickListeners() {
        cancelButton.setOnClickListener(this);
        recordButton.setOnClickListener(this);
        // The listener removes itself on the first layout pass, so the guide check below runs once
        // per view.
        recordButton.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        try {
                            // Below Jelly Bean only the older removeGlobalOnLayoutListener name
                            // exists; a failure to remove is logged and the guide check still
                            // runs.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                                recordButton.getViewTreeObserver()
                                        .removeGlobalOnLayoutListener(this);
                            } else {
                                recordButton.getViewTreeObserver()
                                        .removeOnGlobalLayoutListener(this);
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                            AppLog.logLiveCommon(TAG, "removeOnGlobalLayoutListener \u5f02\u5e38");
                        }
                        // The key is the shared constant with the account uid appended and
                        // defaults to true, so each account sees the guide once; the flag is
                        // written false before the dialog opens.
                        boolean shouldShowScreenPermissionGuideDialog = (boolean) PrefsHelper.getValue(AppManager.getInstance().getContext(),
                                AppConstants.showScreenRecordPermissionGuideFlag + ServiceLocator.getInstance().getAccountService().getUid(),
                                true);
                        if (shouldShowScreenPermissionGuideDialog) {
                            PrefsHelper.putValue(getContext(),
                                    AppConstants.showScreenRecordPermissionGuideFlag + ServiceLocator.getInstance().getAccountService().getUid(),
                                    false);
                            showPermissionGuideDialog();
                        }

                    }
                });

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The window is anchored to the bottom, spans the full width, wraps its height and dims
        // nothing behind it.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.LibraryAnimFade);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setDimAmount(0.0f);
            configureDialog();
        }

        // Below Lollipop no handler, projection manager or service was set up, so the fragment
        // shows a toast and closes itself.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            ToastUtils.showToast(getContext(), getString(R.string.toast_sceen_record_system_vertion_too_low), Toast.LENGTH_SHORT);
            dismissFragment();
        }
    }

    private void configureDialog() {
        if (getDialog() != null) {
            // Neither a cancel nor an outside touch closes the dialog, so it closes only through
            // the fragment's own end paths.
            getDialog().setCancelable(false);
            getDialog().setCanceledOnTouchOutside(false);
            // Consume the back key so the dialog stays open
            getDialog().setOnKeyListener(new Dialog.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    }
                    return false;
                }
            });
        } else {
            AppLog.logLiveCommon(TAG, TAG + " dialog is null");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Leaving the foreground after consent was granted cancels the recording and closes the
        // fragment. recordStarted is set in onActivityResult and cleared before each new consent
        // request.
        if (recordStarted) {
            dealRecordCancel("onStop");
        }
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
        // Pending ticks are dropped so none reaches the handler after destruction.
        if (timerHandler != null) {
            timerHandler.removeCallbacksAndMessages(null);
        }

        if (this.getActivity() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Pairs with the bindService in onAttach and is skipped once the activity is gone.
            getActivity().unbindService(serviceConnection);
            // From Android O the explicitly started service is also stopped, because unbinding
            // alone does not end a started service.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                getActivity().stopService(new Intent(getContext(), RecordService.class));
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_screen_record_cancel) {
            // Cancelling during a recording asks for confirmation without the minimum-duration
            // flag; otherwise the fragment closes at once.
            if (recordService != null && recordService.isRecording()) {
                showStopDialog(false);
            } else {
                dismissFragment();
            }
        } else if (id == R.id.iv_screen_record) {
            // The event is reported for every tap on the record button, whether the tap starts or
            // stops.
            HashMap<String, String> map = new HashMap<>();
            map.put("identity", "audience");

            if (isLiving) {
                EventTracker.reportEventWithParams(getContext(), "click_live_startrecord", map);
            } else {
                EventTracker.reportEventWithParams(getContext(), "click_replay_startrecord", map);
            }
            if (v.getTag() != null) {
                int tag = (int) v.getTag();
                if (tag == STATE_START) {
                    requestScreenCapture();
                } else if (tag == STATE_STOP) {
                    // Under 5 seconds the tap opens the stop dialog instead of stopping: at
                    // recordSeconds 3 the dialog appears, at 5 the recording stops and the path is
                    // delivered.
                    if (recordSeconds < 5) {
                        showStopDialog(true);
                    } else {

                        if (isLiving) {
                            EventTracker.reportEvent(AppManager.getInstance().getContext(), "click_live_video_finish");
                        } else {
                            EventTracker.reportEvent(AppManager.getInstance().getContext(), "click_replay_video_finish");
                        }

                        stopRecord();
                        onRecordSuccess();
                    }
                }
            }
        }
    }


    private void dismissFragment() {
        // Acts only while the fragment is visible. commitAllowingStateLoss lets the removal go
        // through even after the host has saved its state, as can happen when this runs from
        // onStop.
        if (isVisible()) {
            if (listener != null){
                listener.onScreenRecordFragmentDismiss();
                listener = null;
            }

            Dialog dialog = getDialog();
            if (dialog != null) {
                dialog.dismiss();
            }

            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.remove(this);
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * Cancel path: stop, end the pulse and close, without passing the file path to the listener.
     */
    private void dealRecordCancel(String from) {
        AppLog.logLiveCommon(TAG, "dealRecordCancel from " + from);
        stopRecord();
        stopRecordingAnimation();
        dismissFragment();
    }


    private void onRecordSuccess() {
        // The path is reported only when both the listener and the service are present; the
        // fragment closes either way.
        if (listener != null && recordService != null) {
            listener.onScreenRecordSuccess(recordService.getOutputPath());
        }
        dismissFragment();
    }

    private void requestScreenCapture() {
        try{
            // A tap while the service is already recording is ignored.
            if (recordService != null && recordService.isRecording()) {
                AppLog.logLiveCommon(TAG, "startScreenRecordPrevious recordService.isRunning() return");
                return;
            }
            // Kept false while the consent screen is up, so an onStop during that time does not
            // run dealRecordCancel.
            recordStarted = false;
            Intent captureIntent = projectionManager.createScreenCaptureIntent();
            startActivityForResult(captureIntent, REQUEST_CODE_SCREEN_CAPTURE);
        } catch (Throwable e) {
            dismissFragment();
        }

    }

    private void startRecordWithProjection(int resultCode, Intent data) {
        // The tag switches to STATE_STOP before starting; handleRecordError sets it back to
        // STATE_START if startRecord throws or returns false.
        recordButton.setTag(STATE_STOP);
        mediaProjection = projectionManager.getMediaProjection(resultCode, data);
        recordService.setMediaProjection(mediaProjection);
        try {
            // A false return is turned into an exception so both kinds of failure take the same
            // error path.
            if (!recordService.startRecord()) {
                throw new IllegalStateException("startRecord returned false");
            }
        } catch (Exception e) {
            handleRecordError(ACTION_START_RECORD, e);
            return;
        }
        AppLog.logLiveCommon(TAG, "startScreenRecord \u6b63\u5e38");
        startRecordingAnimation();
        // The tick is posted only if none is pending, so a repeated start cannot run two
        // countdowns.
        if (!timerHandler.hasMessages(MSG_TIMER)) {
            timerHandler.sendEmptyMessage(MSG_TIMER);
        }
    }

    /**
     * Stops the recording; on failure the partial video file is deleted and the fragment closed.
     */
    private void stopRecord() {
        try {
            // Only a running recording is stopped, but the button, timer and pulse are reset
            // afterwards whether or not one was running.
            if (recordService != null && recordService.isRecording()) {
                recordService.stopRecord();
            }
        } catch (Exception e) {
            handleRecordError(ACTION_STOP_RECORD, e);
            // After a failed stop the file at the service's output path is deleted so no partial
            // video remains, then the fragment closes and the normal reset below is skipped.
            String videoPath = recordService.getOutputPath();
            AppLog.logLiveCommon(TAG, "videoPath = " + videoPath);
            File file = new File(videoPath);
            if (file.exists()) {
                file.delete();
                AppLog.logLiveCommon(TAG, "file.delete();  " + videoPath);
            }
            dismissFragment();
            return;
        }
        if (recordButton != null) {
            recordButton.setTag(STATE_START);
        }
        if (timerHandler != null) {
            timerHandler.removeMessages(MSG_TIMER);
        }

        stopRecordingAnimation();
    }

    /**
     * Shared reset after a failed start or stop: it logs, shows a toast chosen by action, then
     * returns the button, progress bar, timer and pulse to the idle state.
     */
    private void handleRecordError(String action, Exception e) {
        AppLog.logLiveCommon(TAG, action + " e = " + e.toString());
        if (TextUtils.equals(action, ACTION_START_RECORD)) {
            ToastUtils.showToast(getString(R.string.toast_scree_record_video_fail) + "00");
        } else if (TextUtils.equals(action, ACTION_STOP_RECORD)) {
            ToastUtils.showToast(getString(R.string.toast_upload_scree_record_video_fail) + "00");
        }

        if (recordButton != null) {
            recordButton.setTag(STATE_START);
        }
        if (progressBar != null) {
            progressBar.setProgress(0);
        }
        if (timerHandler != null) {
            timerHandler.removeMessages(MSG_TIMER);
        }

        stopRecordingAnimation();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A refused consent leaves recordStarted false and the button at STATE_START, so the user
        // can tap again.
        if (requestCode == REQUEST_CODE_SCREEN_CAPTURE) {
            if (resultCode == Activity.RESULT_OK) {
                recordStarted = true;
                AppLog.logLiveCommon(TAG, TAG + "    onActivityResult");
                startRecordWithProjection(resultCode, data);
            }
        }
    }

    private void startRecordingAnimation() {

        // Scales the button from full size down to 75 percent around its center; with REVERSE and
        // INFINITE repeats it pulses, one half-cycle per second.
        ScaleAnimation recordAnimation = new ScaleAnimation(1, 0.75f, 1, 0.75f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        recordAnimation.setDuration(TIMER_INTERVAL_MS);
        recordAnimation.setRepeatMode(Animation.REVERSE);
        recordAnimation.setRepeatCount(Animation.INFINITE);
        // The animation is set on the view before starting it so that getAnimation later returns
        // this instance for stopRecordingAnimation to cancel.
        recordButton.setAnimation(recordAnimation);
        recordButton.startAnimation(recordButton.getAnimation());
    }

    private void stopRecordingAnimation() {
        if (recordButton != null && recordButton.getAnimation() != null) {
            recordButton.getAnimation().cancel();
        }
    }

    /**
     * Receives the elapsed second count from TimerHandler, 1 through 60.
     */
    private void updateProgress(int progress) {
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
    }

    /**
     * Asks whether to keep recording or quit.
     *
     * @param record true when the recording is still shorter than the minimum duration
     */
    public void showStopDialog(final boolean record) {
        try {
            // A new CommonDialog is built on each call and stored in tipDialog, replacing any
            // earlier reference.
            String mTitle = getContext().getString(R.string.dialog_screen_record_title_not_complete);
            tipDialog = new CommonDialog(getContext());
            tipDialog.initDialog()
                    .setTitle(mTitle)
                    .setConfirmText(R.string.dialog_screen_record_btn_continue)
                    .setConfirmListener(new CommonDialog.ConfirmClickListener() {
                        @Override
                        public void onConfirmClick(View view) {
                            // Continue leaves the recording running, unless the 60-second limit
                            // passed while the dialog was open; in that case the tick skipped
                            // delivery, so confirming delivers the file.
                            if (recordSeconds >= 60) {
                                onRecordSuccess();
                            }

                        }
                    })
                    .setCancelText(R.string.dialog_screen_record_btn_cancel)
                    .setCancelListener(new CommonDialog.OnCancelClickListener() {
                        @Override
                        public void onCancelClickListener(View view) {
                            // Quit reports one of four events, chosen by live or replay and by
                            // whether the dialog came from the minimum-duration check, then
                            // cancels the recording.
                            HashMap<String, String> map = new HashMap<>();
                            map.put("identity", "audience");
                            if (isLiving) {
                                if (record) {
                                    EventTracker.reportEventWithParams(getContext(), "click_live_record_quit_minduration", map);
                                } else {
                                    EventTracker.reportEventWithParams(getContext(), "click_live_record_quit", map);
                                }
                            } else {
                                if (record) {
                                    EventTracker.reportEventWithParams(getContext(), "click_replay_record_quit_minduration", map);
                                } else {
                                    EventTracker.reportEventWithParams(getContext(), "click_replay_record_quit", map);
                                }
                            }
                            tipDialog.dismiss();
                            dealRecordCancel("showScreenRecordCancelDialog");
                        }
                    })
                    .show();
        } catch (Exception e) {
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CallStateEvent event) {
        dealRecordCancel("PhoneStateChangeEvent");
    }

    public void showPermissionGuideDialog() {

        try {
            // Shown only while the fragment is attached to an activity, with a single confirm
            // button.
            if (getActivity() != null && isAdded()) {
                CommonDialog dialog = new CommonDialog(getContext());
                dialog.initDialog()
                        .setContent(R.string.dialog_screen_record_permission_guide)
                        .hideCancelButton()
                        .setConfirmText(R.string.known)
                        .show();
            }
        } catch (Throwable e) {

        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Dismissing the dialog stops further ticks; the recording itself is stopped on the other
        // paths.
        if (timerHandler != null) {
            timerHandler.removeMessages(MSG_TIMER);
        }
    }

    /**
     * Advances the progress once a second and finishes the recording at 60 seconds.
     */
    private class TimerHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // The first tick runs immediately and sets the count to 1, and later ticks follow
            // every second, so the count reaches 60 after about 59 seconds and the next tick,
            // about 60 seconds after the start, finishes the recording.
            if (msg.what == MSG_TIMER) {
                if (recordSeconds < 60) {
                    recordSeconds++;
                    timerHandler.sendEmptyMessageDelayed(MSG_TIMER, TIMER_INTERVAL_MS);
                    updateProgress(recordSeconds);
                } else {
                    AppLog.logLiveCommon(TAG, "\u5f55\u5c4f\u523060s");

                    if (isLiving) {
                        EventTracker.reportEvent(AppManager.getInstance().getContext(), "click_live_video_finish");
                    } else {
                        EventTracker.reportEvent(AppManager.getInstance().getContext(), "click_replay_video_finish");
                    }


                    stopRecord();
                    // If the stop dialog is open at the limit the file is not delivered here; its
                    // continue button does that.
                    if (tipDialog == null || !tipDialog.isShowing()) {
                        AppLog.logLiveCommon(TAG, "\u5f55\u5c4f\u523060s\u65f6\u6ca1\u6709\u663e\u793a\u53d6\u6d88\u5f39\u6846     \u5219\u6309\u5f55\u5c4f\u5b8c\u6210\u5904\u7406");
                        onRecordSuccess();
                    }
                }
            }
        }
    }

}
