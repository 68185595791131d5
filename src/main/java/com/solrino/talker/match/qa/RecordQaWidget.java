/*
 * Runs one question-and-answer dubbing screen. It shows a dialog line, counts down, records the
 * user's voice, trims the recording to its loud span and plays it back, and for choice blocks it
 * lays out options the user can tap. A block enters through showDialog or setNext. Text blocks run
 * a three-second countdown on the first pass and then the dubbing countdown, while onRecording
 * tracks when the volume goes above the configured threshold. When onFinish is called, a short
 * pulse ends the recording and asks NetworkRequester to crop the file; the result comes back
 * through mainHandler, which plays it, stores it on currentDialog and notifies the listeners.
 * Option taps run a press animation, an optional wrong-answer animation and a staggered fade-out
 * before StageListener hears which branch was chosen.
 */
package com.solrino.talker.match.qa;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.LeadingMarginSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.RenderMode;
import com.gl.softphone.SoundRecordManager;
import com.solrino.base.bean.data.DataConfiguration;
import com.solrino.base.bean.data.DataMediaRes;
import com.solrino.base.callback.CropCallback;
import com.solrino.base.log.AppLog;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.PrefsHelper;
import com.solrino.base.view.CommonDialog;
import com.solrino.talker.R;
import com.solrino.talker.edit.CountDownAnimManager;
import com.solrino.talker.helper.DensityUtils;
import com.solrino.talker.helper.NetworkRequester;
import com.solrino.talker.match.TalkerMatchWidget;
import com.solrino.talker.match.qa.bean.DataQaDetail;
import com.solrino.talker.view.GradientImageView;
import com.solrino.talker.view.GradientTextView;
import com.solrino.talker.view.SubtitleTextView;
import com.solrino.talker.view.TMDubbingCountDownView;

import java.lang.ref.WeakReference;
import java.util.List;

public class RecordQaWidget extends RelativeLayout implements SoundRecordManager.RecordListener,
        CountDownAnimManager.CountDownCallback,
        QaDubbingRecorder.PlaybackListener,
        GradientTextView.AnimEndListener, SubtitleTextView.SubtitleAnimListener {

    private static final String LOG_TAG = "RecordQaWidget";

    /**
     * Preference key for whether the first-tap option tip is still due; read in the constructor,
     * written false by showOptionTips.
     */
    private static final String KEY_FIRST_CLICK_OPTION = "isFirstClickOption";
    /**
     * Bundle key that carries the cropped clip's length in seconds (cutEndTime minus cutStartTime)
     * from the crop callback to mainHandler.
     */
    private static final String KEY_VOICE_DURATION = "voiceDuration";
    /**
     * Length in seconds of the pre-recording countdown given to CountDownAnimManager.
     */
    private static final int COUNT_DOWN_SECONDS = 3;

    /**
     * True until the option mask has been shown or hidden once; both showGuideMask and
     * hideGuideMask clear it, so the mask appears at most once per widget.
     */
    private boolean guideMaskPending;
    /**
     * True until the first setNext call or the end of the guide-copy move; while it is true,
     * setNext only previews the text instead of showing the block.
     */
    private boolean nextPending;
    private ImageView dubbingIcon;
    private GradientTextView asideText;
    private SubtitleTextView guideCopyText;
    private TextView dubbingAsideText;
    private TextView continueText;
    private TextView optionTipsText;
    private LinearLayout clickOptionTips;
    private View maskView;
    /**
     * While this is INVISIBLE, showDialog runs the three-second countdown first;
     * onCountDownFinished sets it GONE, so later blocks skip that countdown.
     */
    private View countDownView;
    private View asideContainer;
    private LinearLayout optionContainer;
    private View guideCopyContainer;
    private CountDownAnimManager countDownHelper;
    private TMDubbingCountDownView dubbingCountDownView;
    /**
     * Created on the first dubbing countdown and reused for later ones; cancelled on detach.
     */
    private TMDubbingCountDownView.CountDownTask countDownTask;

    private GradientImageView gradientImage;

    private AnimationDrawable dubbingAnimation;
    private LeadingMarginSpan.Standard leadingMarginSpan;
    /**
     * 8.5 dp converted to pixels in the constructor.
     */
    private int leadingMarginPx;
    /**
     * Reused for every text block and cleared before each new aside, so no text from the previous
     * block remains.
     */
    private SpannableStringBuilder contentBuilder = new SpannableStringBuilder();

    private ValueAnimator pulseAnimator;
    /**
     * Start and end of the loud span, in whole seconds from recordStartTime; both reset to 0 at
     * each dubbing start and moved only by onRecording.
     */
    private int cutStartTime;
    private int cutEndTime;

    /**
     * Wall-clock milliseconds at the last recording start; onRecording measures elapsed time
     * against it.
     */
    private long recordStartTime;
    /**
     * Held weakly so this view does not keep the owner alive; every use checks get() for null
     * first.
     */
    private WeakReference<RecordQaCallback> callbackRef;
    /**
     * True until the first text block is shown; that block alone keeps the dubbing countdown view
     * hidden.
     */
    private Boolean firstContent;

    private DataQaDetail.DialogRespsBean nextDialog;
    /**
     * Last text block shown; the saved voice is written to it, and the retry button in the error
     * dialog shows it again.
     */
    private DataQaDetail.DialogRespsBean currentDialog;

    /**
     * True until the option tip has been shown once; the value is kept in preferences across
     * launches.
     */
    private boolean firstClickOption;
    /**
     * An option tap held back while the first-time tip is showing; the continue button replays it
     * with these three values.
     */
    private View pendingOptionView;
    private DataQaDetail.DialogRespsBean pendingDialog;
    private int pendingOptionIndex;
    private TalkerMatchWidget.StageListener stageListener;

    private QaDubbingRecorder recordController;

    /**
     * Read once at construction; if it is null, onRecording skips trimming and both cut times stay
     * 0.
     */
    private DataConfiguration dataConfiguration;
    /**
     * True until the first sample above the threshold in a recording sets cutStartTime; later loud
     * samples move cutEndTime instead.
     */
    private boolean awaitingCutStart = true;
    /**
     * Limits the onRecording log to about one line per second.
     */
    private long lastLogTime = System.currentTimeMillis();

    /**
     * Kept as fields so onDetachedFromWindow can remove them from pulseAnimator before cancelling
     * it.
     */
    private ValueAnimator.AnimatorUpdateListener updateListener;
    private AnimatorListenerAdapter animatorListener;

    public RecordQaWidget(Context context) {
        this(context, null);
    }

    public RecordQaWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordQaWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        nextPending = true;
        guideMaskPending = true;
        leadingMarginPx = DensityUtils.dpToPx(8.5f);
        firstContent = true;
        // The crop callback may run off the UI thread; posting its result to a main-looper handler
        // makes playback, the data write and the callbacks run on the UI thread. It also lets
        // onDetachedFromWindow drop a result that has not been handled yet.
        mainHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                String filePath = (String) msg.obj;
                Bundle bundle = msg.getData();

                // getLong gives 0 when the key is absent; the value is a length in seconds.
                Long duration = bundle.getLong(KEY_VOICE_DURATION);

                // The cropped file becomes the path to play, and togglePlayback starts playing it,
                // which leads to onPlayStarted.
                recordController.setRecordPath(filePath);
                recordController.togglePlayback();

                saveVoiceResource(filePath, duration);

                if (stageListener != null) {
                    stageListener.onTypingFinished();
                }

                if (callbackRef != null && callbackRef.get() != null) {
                    callbackRef.get().onVoiceSaved(filePath);
                }
            }
        };

        // The layout must be inflated before bindViews looks up the views.
        LayoutInflater.from(context).inflate(R.layout.t_layout_record_qa_widget, this);

        bindViews();
        initListeners();
        initAnimator();

        // Stored as a Boolean preference that defaults to true, so the tip shows on first use
        // until showOptionTips writes false.
        firstClickOption = (Boolean) PrefsHelper
                .getValue(context, KEY_FIRST_CLICK_OPTION, true);
        recordController = new QaDubbingRecorder();
        recordController.setCallback(this);
        dataConfiguration = ServiceLocator.getInstance().getAccountService().getDataConfiguration();
    }

    private void bindViews() {
        maskView = findViewById(R.id.iv_mask);
        optionTipsText = findViewById(R.id.tv_option_tips);
        clickOptionTips = findViewById(R.id.ll_click_option_tips);
        continueText = findViewById(R.id.tv_continue);
        asideText = findViewById(R.id.tv_aside);
        // 对话choices的容器
        optionContainer = findViewById(R.id.ll_container);
        // 录音时字幕
        dubbingAsideText = findViewById(R.id.tv_dubbing_aside);
        dubbingIcon = findViewById(R.id.iv_dubbing);
        countDownView = findViewById(R.id.count_down_view);
        // 包含对话以及录音字幕
        asideContainer = findViewById(R.id.cl_aside_container);
        guideCopyContainer = findViewById(R.id.cl_guide_copy_text);
        guideCopyText = findViewById(R.id.stv_guide_copy_text);
        dubbingCountDownView = findViewById(R.id.tm_dubbing_count_down_view);
    }

    private void initListeners() {
        dubbingCountDownView.setAnimListener(new TMDubbingCountDownView.CountDownAnimListener() {

            @Override
            public void onAnimEnd() {
                // The aside text animation begins only when the dubbing countdown animation ends.
                asideText.startAnimation();
            }
        });
        // Both text views report their animation events back to this widget through the interfaces
        // it implements.
        asideText.setAnimListener(this);
        guideCopyText.setAnimListener(this);

        continueText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The continue button appears after the first option tap. It hides the tip and
                // replays the held-back tap, which now passes the first-click check because
                // showOptionTips has already cleared the flag. The index check skips the replay
                // when no tap is pending or the list no longer holds that index, and onNextClicked
                // fires in every case.
                hideOptionTips();
                if (pendingDialog != null
                        && pendingDialog.getOptionsList() != null
                        && pendingOptionIndex < pendingDialog.getOptionsList().size()) {
                    DataQaDetail.BranchJumpBean jump = pendingDialog
                            .getOptionsList()
                            .get(pendingOptionIndex);
                    onOptionChosen(pendingOptionView, pendingDialog, jump, pendingOptionIndex);
                }

                if (callbackRef != null && callbackRef.get() != null) {
                    callbackRef.get().onNextClicked();
                }
            }
        });

        // Registers with the shared SoundRecordManager so that volume samples reach onRecording.
        SoundRecordManager.getInstance().setRecordListener(this);
    }

    // 录音完成波动动画
    private void initAnimator() {
        // Scales the aside container from 1 to 0.95 and back over 500 ms. A repeat count of 1
        // plays it twice, so the end listener fires after about 1000 ms.
        pulseAnimator = ValueAnimator
                .ofFloat(1f, 0.95f, 1f)
                .setDuration(500);
        pulseAnimator.setRepeatCount(1);

        updateListener = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float scale = (float) animation.getAnimatedValue();
                asideContainer.setScaleX(scale);
                asideContainer.setScaleY(scale);
            }
        };
        pulseAnimator.addUpdateListener(updateListener);

        animatorListener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // When the pulse ends, the recording stops and the crop request asks for the loud
                // span as a start second and a length. For example, start 1 and end 4 ask for 3
                // seconds beginning at second 1.
                setAsideVisible(false);
                setDubbingVisible(true);
                setCountDownVisible(false);
                recordController.stopRecording();

                // 请求接口获取要裁剪后的资源文件
                NetworkRequester.request(recordController.getRecordPath(),
                        cutStartTime,
                        cutEndTime - cutStartTime,
                        new CropCallback() {
                            @Override
                            public void onCropFinished(boolean success, String filePath) {
                                // On failure the user is asked to record again or give up; on
                                // success the path and length go to mainHandler.
                                if (!success) {
                                    showVoiceErrorDialog();
                                } else {
                                    Message message = Message.obtain();
                                    message.obj = filePath;

                                    Bundle bundle = new Bundle();
                                    bundle.putLong(KEY_VOICE_DURATION, cutEndTime - cutStartTime);
                                    message.setData(bundle);

                                    mainHandler.sendMessage(message);
                                }
                            }
                        });
            }
        };
        pulseAnimator.addListener(animatorListener);
    }

    /**
     * Cancel finishes the host activity when the context is one. Confirm shows currentDialog
     * again, which restarts the dubbing countdown and the recording for the same line.
     */
    private void showVoiceErrorDialog() {
        CommonDialog dialog = new CommonDialog(getContext());
        dialog.setTitleText(getContext().getString(R.string.t_system_unable_to_detect_voice))
                .setMessageRes(R.string.t_please_dubbing_again)
                .setConfirmText(getContext().getString(R.string.t_change_record))
                .setCancelText(getContext().getString(R.string.t_give_up_dubbing_voice))
                .setCancelListener(new CommonDialog.OnCancelClickListener() {
                    @Override
                    public void onCancelClickListener(View view) {
                        if (getContext() instanceof Activity) {
                            ((Activity) getContext()).finish();
                        }
                    }
                }).setConfirmListener(new CommonDialog.ConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View view) {
                        if (RecordQaWidget.this.currentDialog != null) {
                            showDialog(currentDialog);
                        }
                    }
                });
        dialog.show();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops every timer, animation and the recorder so that nothing keeps running or calls
        // back after the view leaves the window.
        if (countDownTask != null) {
            countDownTask.cancel();
        }
        recordController.finishRecording();
        asideText.stopAnimation();
        guideCopyText.releaseAnim();
        dubbingIcon.clearAnimation();
        if (dubbingAnimation != null && dubbingAnimation.isRunning()) {
            dubbingAnimation.stop();
        }
        if (countDownHelper != null) {
            countDownHelper.stop();
        }
        // Drops any crop result not yet handled, so it is neither played nor saved after detach.
        mainHandler.removeCallbacksAndMessages(null);
        // The listeners are removed before cancel because ValueAnimator.cancel also calls
        // onAnimationEnd, which would otherwise stop the recording and send a crop request after
        // detach.
        pulseAnimator.removeUpdateListener(updateListener);
        pulseAnimator.removeListener(animatorListener);
        pulseAnimator.cancel();
        if (callbackRef != null && callbackRef.get() != null) {
            callbackRef.get().onDubbingStateChanged(false);
        }
    }

    private void startCountDown() {
        // 倒计时
        View countDownView = this.findViewById(R.id.iv_countdown);
        this.findViewById(R.id.tv_countdown_tips).setVisibility(INVISIBLE);

        countDownHelper = new CountDownAnimManager(
                countDownView,
                COUNT_DOWN_SECONDS,
                new WeakEditListener(this));
        countDownHelper.start();

        if (callbackRef != null && callbackRef.get() != null) {
            callbackRef.get().onCountDownStarted();
        }
    }

    @Override
    public void onCountDownFinished() {
        // Fades the mask out over 500 ms; only after the fade ends are the pre-recording views
        // removed and the dubbing countdown and recording started.
        ObjectAnimator maskAnimator = ObjectAnimator.ofFloat(maskView, "alpha", 1f, 0f);
        maskAnimator.setInterpolator(new LinearInterpolator());
        maskAnimator.setDuration(500);
        maskAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                maskView.setVisibility(GONE);

                countDownView.setVisibility(GONE);
                guideCopyContainer.setVisibility(GONE);
                setCountDownVisible(true);
                startDubbingCountDown();
            }
        });
        maskAnimator.start();
    }

    @Override
    public void onPlayStarted() {
        // The frame animation is loaded on the first playback and reused after that.
        if (dubbingAnimation == null) {
            dubbingAnimation = (AnimationDrawable) ResourcesCompat
                    .getDrawable(getResources(),
                            R.drawable.t_anim_talker_match_dubbing_playing,
                            null);
        }

        dubbingIcon.clearAnimation();
        dubbingIcon.setImageDrawable(dubbingAnimation);
        dubbingAnimation.start();

        if (callbackRef != null && callbackRef.get() != null) {
            callbackRef.get().onDubbingStateChanged(true);
        }
    }

    @Override
    public void onPlayStopped() {
        // Stops the frame animation and puts back the static icon, then reports that playback has
        // ended.
        if (dubbingAnimation != null && dubbingAnimation.isRunning()) {
            dubbingAnimation.stop();
        }
        dubbingIcon.setImageDrawable(ResourcesCompat
                .getDrawable(getResources(), R.drawable.t_icon_dubbing_white3, null));

        if (callbackRef != null && callbackRef.get() != null) {
            callbackRef.get().onDubbingStateChanged(false);
        }
    }

    @Override
    public void onFinish() {
        // Starts the pulse that ends the recording. The isRunning check keeps a second call during
        // the pulse from restarting it and sending a second crop request.
        if (pulseAnimator != null && !pulseAnimator.isRunning()) {
            pulseAnimator.start();
        }
    }

    private Handler mainHandler;

    /**
     * Writes the voice into the dialog's material object, attaching a new one when the dialog has
     * none.
     */
    private void saveVoiceResource(String filePath, long duration) {
        // Does nothing if no text block has been shown yet; otherwise the block's voice resource
        // is set to a new object holding the cropped path and its length in seconds.
        DataQaDetail.DialogRespsBean currentBlock = currentDialog;
        if (currentBlock != null) {
            // 同步到currentBlock
            DataQaDetail.DialogRespsBean.DialogMaterialResp resp
                    = currentBlock.getDialogMaterialResp();
            if (resp == null) {
                resp = new DataQaDetail.DialogRespsBean.DialogMaterialResp();
                currentBlock.setDialogMaterialResp(resp);
            }

            DataMediaRes voice = new DataMediaRes();
            voice.setUrl(filePath);
            voice.setDuration(duration);

            resp.setVoiceResource(voice);
        }
    }

    private void setAsideVisible(boolean visible) {
        // Uses INVISIBLE rather than GONE, so hidden views keep their space and the layout does
        // not shift.
        int flag = visible ? VISIBLE : INVISIBLE;
        asideText.setVisibility(flag);
    }

    private void setDubbingVisible(boolean visible) {
        int flag = visible ? VISIBLE : INVISIBLE;
        dubbingAsideText.setVisibility(flag);
        dubbingIcon.setVisibility(flag);
    }

    private void setCountDownVisible(boolean visible) {
        int flag = visible ? VISIBLE : INVISIBLE;
        dubbingCountDownView.setVisibility(flag);
        // Also switches the countdown view's active state along with its visibility.
        dubbingCountDownView.setActive(visible);
    }

    /**
     * 显示对话信息
     */
    public void showDialog(DataQaDetail.DialogRespsBean currentBlock) {
        // 设置成最新的
        if (currentBlock != null
                && currentBlock.getContentType() == 4) {
            // Content type 4 marks a choice block. It fills the option list and shows the mask the
            // first time, and it leaves currentDialog unchanged.
            addOptionViews(currentBlock);
            showGuideMask();
        } else if (currentBlock != null) {
            // Any other non-null block is a line to dub; a null block does nothing.
            currentDialog = currentBlock;

            String asideContent = currentBlock.getContent();

            setAsideVisible(true);
            setDubbingVisible(false);

            // The first text block keeps the dubbing countdown view hidden, and every later block
            // shows it.
            if (firstContent) {
                setCountDownVisible(false);
                firstContent = false;
            } else {
                setCountDownVisible(true);
            }

            // 记录字幕时的内容
            contentBuilder.clear();
            if (!TextUtils.isEmpty(asideContent)) {
                contentBuilder.append(asideContent);
            }
            dubbingAsideText.setText(contentBuilder);
            asideText.setContent(asideContent);

            // 首条对话显示亮起，并返回
            if (countDownView.getVisibility() == INVISIBLE) {
                // Goes through the three-second countdown and returns; onCountDownFinished later
                // calls startDubbingCountDown. Once the view is GONE, later blocks and retries go
                // straight to startDubbingCountDown below.
                countDownView.setVisibility(VISIBLE);

                startCountDown();
                return;
            }
            startDubbingCountDown();
        }
    }

    private void startDubbingCountDown() {
        // Starts the visual countdown and the recording together and resets the trim state, so cut
        // times from an earlier attempt never carry over.
        if (countDownTask == null) {
            countDownTask = new TMDubbingCountDownView.CountDownTask(dubbingCountDownView);
        }
        countDownTask.start();
        recordController.startRecording();
        recordStartTime = System.currentTimeMillis();
        cutStartTime = 0;
        cutEndTime = 0;
        awaitingCutStart = true;
    }


    /**
     * 设置下一条文字
     */
    public void setNext(DataQaDetail.DialogRespsBean nextBlock) {
        // Kept so that the end of the guide-copy move can show it if setNext has already been
        // called.
        nextDialog = nextBlock;

        // The first call only previews the next line's text and arms later calls; from the second
        // call on, or once the dubbing guide has ended, the given block is shown at once.
        if (!nextPending) {
            showDialog(nextDialog);
        } else {
            nextPending = false;

            if (nextDialog != null) {
                String nextAside = nextDialog.getContent();

                asideText.setContent(nextAside);
                asideText.setVisibility(VISIBLE);
            }
        }

    }

    public void showDubbingGuide() {
        // The text and animation are posted to guideCopyText so that they run on a later pass of
        // the UI thread, after the visibility change above.
        guideCopyContainer.setVisibility(VISIBLE);
        guideCopyText.post(new Runnable() {
            @Override
            public void run() {
                guideCopyText.setText(R.string.t_show_dubbing_guide_tips);
                guideCopyText.setVisibility(VISIBLE);

                maskView.setVisibility(VISIBLE);
                guideCopyText.startSubtitleAnim();
            }
        });
    }

    public void stopGuideText() {
        guideCopyText.stopSubtitleAnim();
    }

    @Override
    public void showGuideArrowAndMove() {
        ImageView iv = findViewById(R.id.iv_guide_arrow_options);
        iv.setVisibility(VISIBLE);

        View targetView = findViewById(R.id.count_down_view);
        int[] location = new int[2];
        targetView.getLocationOnScreen(location);

        PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofFloat("scaleX", 1f, 0.7F);
        PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofFloat("scaleY", 1f, 0.7F);
        // Moves the guide copy from the aside container's current offset down to the countdown
        // view's on-screen y plus 75 px, shrinking it to 70%. The next dialog is shown only when
        // the move finishes; if it has not come yet, setNext shows it when it does.
        PropertyValuesHolder translateYHolder = PropertyValuesHolder.ofFloat("translationY",
                asideContainer.getTranslationY(), location[1] + 75);

        ObjectAnimator itemAnimator =
                ObjectAnimator.ofPropertyValuesHolder(guideCopyContainer, scaleXHolder,
                        scaleYHolder, translateYHolder).setDuration(1000);
        itemAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                nextPending = false;
                showDialog(nextDialog);
            }
        });
        itemAnimator.start();
    }

    private void showGuideMask() {
        // Shows the mask and the tips text only while the one-time flag is still set.
        if (guideMaskPending) {
            guideMaskPending = false;
            maskView.setVisibility(VISIBLE);
            optionTipsText.setVisibility(VISIBLE);
        }
    }

    private void hideGuideMask() {
        guideMaskPending = false;
        maskView.setVisibility(GONE);
        optionTipsText.setVisibility(GONE);
    }

    private void showOptionTips() {
        // Writes false to preferences before showing the tip, so it appears only once across
        // launches as long as the stored preference is kept.
        if (firstClickOption) {
            firstClickOption = false;
            PrefsHelper.putValue(getContext(), KEY_FIRST_CLICK_OPTION, false);
            clickOptionTips.setVisibility(VISIBLE);
        }
    }

    private void hideOptionTips() {
        clickOptionTips.setVisibility(GONE);
    }

    /**
     * 选项添加到 ll_container
     *
     * @param currentBlock 当前的对话
     */
    private void addOptionViews(final DataQaDetail.DialogRespsBean currentBlock) {
        // Old option views are cleared first, so a second call replaces the list. Each non-null
        // option is added hidden and slides in 160 ms after the previous one; for example, three
        // options start at 0, 160 and 320 ms, each taking 200 ms. Null entries are skipped and do
        // not add to the delay.
        List<DataQaDetail.BranchJumpBean> optionList = currentBlock.getOptionsList();
        optionContainer.removeAllViews();

        if (optionList != null && optionList.size() > 0) {
            final int startFrom = 160;
            long delay = 0;

            for (int i = 0; i < optionList.size(); i++) {
                final DataQaDetail.BranchJumpBean option = optionList.get(i);
                if (option != null) {
                    Context context = getContext();

                    FrameLayout layout =
                            (FrameLayout) View.inflate(context, R.layout.t_item_novel_one_option,
                                    null);
                    layout.setAlpha(0);

                    TextView textView = layout.findViewById(R.id.tv_option);
                    textView.setText(option.getContent());

                    // This is the index in the full option list, null entries included, so it
                    // matches getOptionsList().get(index) in the continue handler.
                    final int optionIndex = i;
                    layout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (stageListener != null) {
                                stageListener.onDialogTapped();
                            }

                            // Playback of the recorded voice stops as soon as an option is tapped.
                            playOptionPressAnimation(v, currentBlock, option, optionIndex);
                            recordController.stopPlayback();
                        }
                    });

                    LinearLayout.LayoutParams layoutLp =
                            new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutLp.leftMargin = com.solrino.library.utils.density.DensityUtils.dip2px(context, 19f);
                    layoutLp.rightMargin = com.solrino.library.utils.density.DensityUtils.dip2px(context, 14f);
                    layoutLp.bottomMargin = com.solrino.library.utils.density.DensityUtils.dip2px(context, 12f);
                    optionContainer.addView(layout, layoutLp);

                    animateOptionIn(layout, delay);
                    delay += startFrom;
                }
            }
        }
    }

    private void onOptionChosen(View itemView, DataQaDetail.DialogRespsBean currentBlock,
                                DataQaDetail.BranchJumpBean option, int index) {
        // Runs after the press animation, and again from the continue button. On the very first
        // tap it only shows the tip and keeps the tap pending. After that, the wrong-answer
        // animation plays first when the stage listener allows advancing and isMeet is false;
        // otherwise the options leave at once.
        hideGuideMask();

        // 首次点击选项
        if (firstClickOption) {
            showOptionTips();

            pendingOptionView = itemView;
            pendingDialog = currentBlock;
            pendingOptionIndex = index;

            return;
        }

        if (stageListener != null && stageListener.canAdvance() && !option.isMeet()) {
            playWrongAnswerAnimation(itemView, currentBlock, option, index);
        } else {
            hideOptionsAndProceed(currentBlock, option, index);
        }
    }

    private void animateOptionIn(View layout, long delay) {
        // Fades the view in and lifts it from 150 px below into place over 200 ms, after the given
        // delay.
        Animator itemAnimator = ObjectAnimator.ofPropertyValuesHolder(layout,
                PropertyValuesHolder.ofFloat("alpha", 0f, 1f),
                PropertyValuesHolder.ofFloat("translationY", 150f, 0f)
        ).setDuration(200);
        itemAnimator.setStartDelay(delay);
        itemAnimator.start();
    }

    // 选择文字时的放大动画
    private void playOptionPressAnimation(final View itemView,
                                          final DataQaDetail.DialogRespsBean currentBlock,
                                          final DataQaDetail.BranchJumpBean option,
                                          final int index) {

        // Every option is disabled, so further taps are ignored while this choice is handled;
        // views newly inflated by addOptionViews start enabled.
        for (int i = 0; i < optionContainer.getChildCount(); i++) {
            optionContainer.getChildAt(i).setEnabled(false);
        }

        if (stageListener != null) {
            int[] loc = new int[2];
            // Reports the tapped option's position in window coordinates to the stage listener.
            itemView.getLocationInWindow(loc);

            stageListener.onOptionClicked(currentBlock, option, loc, index);
        }

        PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofFloat("scaleX", 1f, 1.1f, 1f);
        PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofFloat("scaleY", 1f, 1.1f, 1f);
        ObjectAnimator itemAnimator =
                ObjectAnimator.ofPropertyValuesHolder(itemView, scaleXHolder, scaleYHolder)
                        .setDuration(200);

        // The choice is handled only after the 200 ms bounce from 1 to 1.1 and back ends.
        itemAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                onOptionChosen(itemView, currentBlock, option, index);
            }
        });
        itemAnimator.start();

        if (callbackRef != null && callbackRef.get() != null) {
            callbackRef.get().onDubbingStateChanged(false);
        }
    }

    // 选项没有匹配上时晃动动画，返回将修改了背景图片，重新恢复
    private void playWrongAnswerAnimation(View itemView, final DataQaDetail.DialogRespsBean currentBlock,
                                          final DataQaDetail.BranchJumpBean option, final int index) {

        // The item and text backgrounds switch to the wrong-answer look; the end listener below
        // restores the text background before the flow continues.
        itemView.setBackgroundResource(R.drawable.t_rect_989a9b_c3_st1_3f3131);
        final TextView optionTv = itemView.findViewById(R.id.tv_option);
        optionTv.setBackground(null);

        final LottieAnimationView optionAnsWrong =
                itemView.findViewById(R.id.lottie_answer_wrong);
        optionAnsWrong.setSpeed(1.2f);
        // Continuing waits for the Lottie animation, played at 1.2x speed, to end.
        optionAnsWrong.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                optionTv.setBackgroundResource(R.drawable.t_bg_avg_option);
                optionAnsWrong.setVisibility(GONE);
                hideOptionsAndProceed(currentBlock, option, index);
            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            optionAnsWrong.setSafeMode(true);
        }
        optionAnsWrong.setRenderMode(RenderMode.HARDWARE);
        optionAnsWrong.setVisibility(VISIBLE);
        optionAnsWrong.playAnimation();
    }

    private void hideOptionsAndProceed(final DataQaDetail.DialogRespsBean currentBlock,
                                       final DataQaDetail.BranchJumpBean option, final int index) {

        final int startFrom = 160;
        long delay = 0;
        // Options fade out and drop 150 px in reverse index order, each starting 160 ms after the
        // previous one, so index 0 starts last. Its end listener clears the container and reports
        // the branch. Without a stage listener the views fade out but are never removed.
        for (int i = optionContainer.getChildCount(); i >= 0; i--) {
            PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
            PropertyValuesHolder transYHolder = PropertyValuesHolder.ofFloat("translationY", 0f,
                    150f);
            ObjectAnimator itemAnimator = ObjectAnimator
                    .ofPropertyValuesHolder(optionContainer.getChildAt(i), alphaHolder,
                            transYHolder)
                    .setDuration(200);
            itemAnimator.setStartDelay(delay);

            if (i == 0 && stageListener != null) {
                itemAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        optionContainer.removeAllViews();
                        stageListener.onBranchSelected(currentBlock, option, index);
                    }
                });
            }

            itemAnimator.start();
            delay += startFrom;
        }
    }

    public void setOnClickStageListener(TalkerMatchWidget.StageListener listener) {
        stageListener = listener;
    }

    public void setRecordQaCallback(RecordQaCallback callback) {
        // Wraps the callback in a WeakReference; a callback that has been garbage-collected is
        // skipped silently at every call site.
        callbackRef = new WeakReference<>(callback);
    }

    @Override
    public void onRecording(float audioVol) {
        // 如果没这个配置直接跳过
        if (dataConfiguration == null) {
            return;
        }

        // Samples at or below the configured threshold never move the cut points.
        float audioDb = dataConfiguration.getTalkerAudioCutMiniDb();
        if (audioVol > audioDb) {

            // The first loud sample sets the start, rounded down to whole seconds, so 1234 ms
            // after the start gives 1. Each later loud sample sets the end, rounded up, so 3456 ms
            // gives 4, and the end follows the last loud sample.
            if (awaitingCutStart) {
                awaitingCutStart = false;
                cutStartTime = (int) Math.floor(NumberFormatUtils.divide(
                        (System.currentTimeMillis() - recordStartTime), 1000L, 2));
            } else {
                cutEndTime = (int) Math.ceil(NumberFormatUtils.divide(
                        System.currentTimeMillis() - recordStartTime, 1000L, 2));
            }
        }

        // Logs the cut points, threshold and volume at most about once per second.
        if (System.currentTimeMillis() - lastLogTime > 1000) {
            lastLogTime = System.currentTimeMillis();
            AppLog.logLiveCommon(LOG_TAG,
                    "mCutStartTime:" + cutStartTime
                            + ",mCutEndTime:" + cutEndTime
                            + ",audioDb:" + audioDb
                            + ",voice:" + audioVol);
        }
    }

    /**
     * Passes the countdown's end to the widget through a weak reference, so the manager never
     * keeps the widget alive; once the widget has been collected, the call is dropped.
     */
    private static class WeakEditListener implements CountDownAnimManager.CountDownCallback {

        private WeakReference<CountDownAnimManager.CountDownCallback> listenerRef;

        public WeakEditListener(CountDownAnimManager.CountDownCallback listener) {
            this.listenerRef = new WeakReference<>(listener);
        }

        @Override
        public void onCountDownFinished() {
            if (listenerRef.get() != null) {
                listenerRef.get().onCountDownFinished();
            }
        }
    }

    /**
     * Events for the screen that owns this widget. onVoiceSaved gets the cropped path.
     * onDubbingStateChanged is true when playback starts and false when it stops, when an option
     * is tapped and on detach. onCountDownStarted fires when the first countdown begins, and
     * onNextClicked fires on every tap of the continue button.
     */
    public interface RecordQaCallback {

        void onVoiceSaved(String voice);

        void onDubbingStateChanged(boolean isRecording);

        void onCountDownStarted();

        void onNextClicked();

    }
}
