/*
 * Runs one matching screen where the user answers a talker's dialog questions, or, in created-QA
 * mode, records answers to their own QA, while the presenter drives the stages through the
 * TalkerMatchView callbacks. Setup reads the MatchInfo in matchArgs, whose status, match mode and
 * match order decide which widgets, tips and animations appear. In the normal flow the profile
 * info slides in, the end of the slide starts the match countdown, and time-up or a background tap
 * moves on to the questions. Each chosen branch updates correctCount, the face model and the
 * progress view, and reaching two or three correct answers loads the live room or finishes the
 * match. Outcomes go to MatchCallback for matches or to QaDetailView for QA instances, and
 * EventBus events update the guide and unlock state.
 */
package com.solrino.talker.match;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Constraints;

import com.solrino.base.BaseView;
import com.solrino.base.Presenter;
import com.solrino.base.bean.data.DataMediaRes;
import com.solrino.base.bean.data.DataTag;
import com.solrino.base.bean.data.UserCharacterResp;
import com.solrino.base.cache.ReportUtils;
import com.solrino.base.event.DeblockEvent;
import com.solrino.base.event.EventBusHelper;
import com.solrino.base.log.AppLog;
import com.solrino.base.mvp.BaseMvpFragment;
import com.solrino.base.permission.PermissionCheck;
import com.solrino.base.user.AppStateHelper;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.PrefsHelper;
import com.solrino.base.view.CommonDialog;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.makeface.FaceModelHelper;
import com.solrino.makeface.FaceModelLoader;
import com.solrino.makeface.TalkerModelView;
import com.solrino.talker.R;
import com.solrino.talker.event.StateEvent;
import com.solrino.talker.event.StatusEvent;
import com.solrino.talker.event.TalkerEvent;
import com.solrino.talker.helper.DensityUtils;
import com.solrino.talker.helper.PermissionDialogHelper;
import com.solrino.talker.helper.RecordPermissionChecker;
import com.solrino.talker.helper.ScreenUtil;
import com.solrino.talker.helper.TalkerNavigator;
import com.solrino.talker.match.qa.CreateQAActivity;
import com.solrino.talker.match.qa.QaDetailView;
import com.solrino.talker.match.qa.RecordQaWidget;
import com.solrino.talker.match.qa.bean.DataQaDetail;
import com.solrino.talker.match.qa.bean.TalkerQA;
import com.solrino.talker.view.AnswerCorrectAnimView;
import com.solrino.talker.view.AnswerResultProgressView;
import com.solrino.talker.view.BlurTextView;
import com.solrino.talker.view.DailyMaskView;
import com.solrino.talker.view.FollowButton;
import com.solrino.talker.view.MatchResultView;
import com.solrino.talker.view.TalkerMatchCountDownView;
import com.solrino.talker.view.TalkerMatchTipsView;
import com.solrino.talker.view.UserTagView;
import com.solrino.talker.view.VariableUserInfoView;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fragment is itself the presenter's view and the listener for its child widgets, so every
 * callback lands on this one object. Which widget those callbacks touch depends on
 * matchArgs.isStatusCreated().
 */
public class TalkerMatchFragment extends BaseMvpFragment
        implements View.OnClickListener, FaceModelLoader.ModelShowedCallback, TalkerMatchView,
        RecordQaWidget.RecordQaCallback, AnswerCorrectAnimView.AnswerCorrectAnimListener,
        AnswerResultProgressView.OnProgressAnimEndListener,
        MatchResultView.MatchResultListener {

    private static final String TAG = TalkerMatchFragment.class.getSimpleName();
    private static final String KEY_SAVED_STATE = "savedInstanceState";
    private static final String KEY_FIRST_SELECT_TALKER_ANSWER = "isFirstSelectTalkerAnswer";
    /**
     * Highest correct count that has its own progress level. progressRunnable does nothing once
     * correctCount goes above it.
     */
    private static final int MAX_PROGRESS_STAGE = 3;
    /**
     * Correct count at which onBranchChosen asks the presenter to load live room info, in normal
     * status only.
     */
    public static final int STAGE_SECOND = 2;
    /**
     * Correct count that finishes a normal-status match in onBranchChosen. DeblockEvent also
     * checks it before showing the unlock result.
     */
    public static final int STAGE_FIRST = 3;
    /**
     * Minimum gap between handled clicks in onClick. A click exactly this long after the previous
     * one is still dropped, because the test is strictly greater.
     */
    private static final long CLICK_INTERVAL_MS = 1000L;
    /**
     * Used as the one-second duration of the slide-in animation.
     */
    private static final int TICK_DELAY_MS = 1000;

    private ConstraintLayout rootLayout;
    private VariableUserInfoView userInfoView;
    private TalkerMatchWidget matchWidget;
    private View dailyLayout;
    private View intentLayout;
    private View titleLayout;
    private View actionsButton;
    private View audioButton;
    private TalkerMatchTipsView tipsView;
    private AnswerResultProgressView resultProgressView;
    private AnswerCorrectAnimView correctAnimView;
    private View locationLayout;
    private BlurTextView locationText;
    private DailyMaskView dailyMaskView;
    private TalkerMatchCountDownView countDownView;
    private FollowButton followButton;
    private View backButton;
    private View editQaButton;
    private TalkerModelView modelView;
    private RecordQaWidget recordQaWidget;
    private MatchResultView matchResultView;
    private TextView resultTipsView;
    private ConstraintLayout limitTipsLayout;
    private TalkerMatchCountDownView limitCountDownView;

    private AnimationDrawable animationDrawable;
    private ValueAnimator valueAnimator;

    /**
     * Starts as an empty MatchInfo and is replaced only by a non-null factory argument or by saved
     * state, so the shown code never leaves it null.
     */
    private MatchInfo matchArgs = new MatchInfo();
    private MatchCallback matchCallback;
    private QaDetailView qaCallback;

    /**
     * Set by the first onModelShowed so the fade-in runs once. Later calls only update the
     * speaking state.
     */
    private boolean modelShown;
    /**
     * Becomes true when the 150ms fade-in of the model ends, and is exposed through
     * isModelAnimDone.
     */
    private boolean modelAnimDone;
    /**
     * Posted 500ms after a background tap to refresh the stage. onDestroy removes it from
     * countDownView so it cannot run on a destroyed fragment.
     */
    private TalkerMatchPresenter.MatchRefreshRunnable stageClickListener = new TalkerMatchPresenter.MatchRefreshRunnable(this);
    private PermissionDialogHelper permissionDialogHelper = new PermissionDialogHelper();

    /**
     * Starts at 0, so the first click always gets past the throttle.
     */
    private long lastClickTime;
    /**
     * Counts only answers whose branch is met. It drives the progress level, the end point of the
     * answer animation and the STAGE_SECOND and STAGE_FIRST thresholds.
     */
    private int correctCount;
    /**
     * Counts every chosen branch, met or not, and is passed to the level and choice tracking as
     * the question number.
     */
    private int answeredCount;
    /**
     * Set once by onFinished. After that, onFinished returns early and showDialog plays no further
     * dialogs.
     */
    private boolean finished;
    private boolean hasNicknameTag;
    private boolean hasEmotionalTags;
    /**
     * Set by a DeblockEvent of type 2. It switches the back, change and chat tracking to their
     * deblock variants.
     */
    private boolean deblocked;

    /**
     * Loaded from preferences, where a missing value counts as true. Once cleared, the
     * first-answer tip does not show again, even on later launches.
     */
    private boolean firstSelectTalkerAnswer;
    /**
     * Marks that the countdown stage has been left, by resetStage or by playAnswerAnimation. It
     * makes playAnswerAnimation run at most once and lets onQuestionFinished reset the QA view in
     * normal status.
     */
    private boolean timeUp;
    private boolean showBackOnly;

    /**
     * Request code for the microphone request in onSayHelloClick.
     */
    private static final int REQUEST_RECORD_AUDIO = 0x1001;

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    /**
     * showBackOnly is stored only when matchInfo is non-null. With null, the default empty
     * MatchInfo stays and the back button keeps its layout visibility.
     */
    public static TalkerMatchFragment newInstance(MatchInfo matchInfo, MatchCallback matchCallback, boolean showBackOnly) {
        TalkerMatchFragment fragment = new TalkerMatchFragment();
        if (matchInfo != null) {
            fragment.matchArgs = matchInfo;
            fragment.showBackOnly = showBackOnly;
        }
        fragment.matchCallback = matchCallback;
        return fragment;
    }

    /**
     * Leaves matchCallback null, so every match-callback notification is skipped and outcomes
     * reach the caller only through qaCallback.
     */
    public static TalkerMatchFragment newQaInstance(MatchInfo matchInfo, QaDetailView qaCallback) {
        TalkerMatchFragment fragment = new TalkerMatchFragment();
        if (matchInfo != null) {
            fragment.matchArgs = matchInfo;
        }
        fragment.qaCallback = qaCallback;
        return fragment;
    }

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.t_fragment_match, container, false);
        // Saved MatchInfo is restored before bindViews, because binding reads matchArgs to choose
        // layouts and widgets.
        if (savedInstanceState != null && savedInstanceState.getSerializable(KEY_SAVED_STATE) instanceof MatchInfo) {
            matchArgs = (MatchInfo) savedInstanceState.getSerializable(KEY_SAVED_STATE);
        }
        bindViews(rootView);
        // Runs after bindViews, which already used any saved MatchInfo restored above.
        restoreState(savedInstanceState);
        return rootView;
    }

    private void restoreState(Bundle savedInstanceState) {
        // Defaults to true when nothing is stored, so the first-answer tip shows until
        // showFirstSelectTips writes false.
        firstSelectTalkerAnswer = (boolean) PrefsHelper.getValue(getContext(), KEY_FIRST_SELECT_TALKER_ANSWER, true);
        if (savedInstanceState != null) {
            Object saved = savedInstanceState.getSerializable(KEY_SAVED_STATE);
            if (saved instanceof MatchInfo) {
                matchArgs = (MatchInfo) saved;
            }
        }
        ((TalkerMatchPresenter) getPresenter()).setMatchInfo(matchArgs);
        // Runs after the presenter has received matchArgs, so the model request and the presenter
        // use the same match.
        loadModel();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving matchArgs lets onCreateViewExecute rebuild the same mode after recreation.
        outState.putSerializable(KEY_SAVED_STATE, matchArgs);
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the result view is showing outside bound mode, the say-hello state is rebuilt on
        // each resume because hasCreatedQa may have changed while the user was away.
        if (matchResultView != null && matchResultView.getVisibility() == View.VISIBLE && !matchArgs.isMatchModeBound()) {
            AppStateHelper appHelper = ServiceLocator.getInstance().getCommonService();
            matchResultView.showSayHelloState(appHelper.hasCreatedQa(), matchArgs.isGuideMode());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the model's speaking animation while the fragment is paused.
        setModelAnimating(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending posts are removed first so that neither runnable touches views after destroy.
        countDownView.removeCallbacks(stageClickListener);
        resultProgressView.removeCallbacks(progressRunnable);

        // Both animations are stopped so their listeners do not fire into a destroyed fragment.
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
        }

        animationDrawable = null;
        if (valueAnimator != null && valueAnimator.isRunning()) {
            valueAnimator.cancel();
        }

        setModelAnimating(false);
        FaceModelLoader.getInstance().release(false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Three outcomes: a denied grant shows the record-permission dialog, a grant on a device
        // that still cannot record shows the no-record dialog, and only when both checks pass is
        // the QA recreated.
        if (!PermissionCheck.verifyPermissions(grantResults)) {
            permissionDialogHelper.showRecordDialog(getContext());
            return;
        }
        if (!RecordPermissionChecker.canRecordAudio()) {
            permissionDialogHelper.showNoRecordDialog(getContext());
            return;
        }
        ((TalkerMatchPresenter) getPresenter()).recreateQa();
    }

    private void bindViews(View rootView) {
        rootLayout = rootView.findViewById(R.id.cl_root);
        userInfoView = rootView.findViewById(R.id.user_info_view);
        audioButton = rootView.findViewById(R.id.iv_audio);
        followButton = rootView.findViewById(R.id.btn_follow);
        matchResultView = rootView.findViewById(R.id.match_result_view);
        dailyLayout = rootView.findViewById(R.id.ll_daily);
        intentLayout = rootView.findViewById(R.id.ll_make_friend_intent);
        titleLayout = rootView.findViewById(R.id.ll_title);
        matchWidget = rootView.findViewById(R.id.talker_match_widget);
        modelView = rootView.findViewById(R.id.talker_model_view);
        modelView.setVisibility(View.GONE);
        actionsButton = rootView.findViewById(R.id.iv_actions);
        resultProgressView = rootView.findViewById(R.id.answer_result_progress_view);
        correctAnimView = rootView.findViewById(R.id.answer_correct_anim);
        locationLayout = rootView.findViewById(R.id.ll_location);
        locationText = rootView.findViewById(R.id.tv_location);
        dailyMaskView = rootView.findViewById(R.id.ll_daily_sub_container);
        countDownView = rootView.findViewById(R.id.count_down_view);
        backButton = rootView.findViewById(R.id.iv_back);
        editQaButton = rootView.findViewById(R.id.tv_edit_qa);
        limitTipsLayout = rootView.findViewById(R.id.cl_aside_container_limit_tips);
        limitCountDownView = rootView.findViewById(R.id.count_down_view_limit_tips);

        ConstraintLayout.LayoutParams dailyParams = (ConstraintLayout.LayoutParams) dailyLayout.getLayoutParams();
        // Daily and intent boxes take four fifths of the screen width, for example 864px on a
        // 1080px-wide screen.
        dailyParams.width = ScreenUtil.getScreenWidth() * 4 / 5;
        dailyLayout.setLayoutParams(dailyParams);

        ConstraintLayout.LayoutParams intentParams = (ConstraintLayout.LayoutParams) intentLayout.getLayoutParams();
        intentParams.width = ScreenUtil.getScreenWidth() * 4 / 5;
        intentLayout.setLayoutParams(intentParams);

        if (showBackOnly) {
            backButton.setVisibility(View.VISIBLE);
        }

        // Normal-status matches reserve 50dp on the right side of the widget's aside area.
        if (matchArgs.isStatusNone()) {
            matchWidget.setAsidePaddingRight(DensityUtils.dpToPx(50));
        }

        // Order matters here: setupRecordQa must run before bindListeners and refreshVisibility,
        // which use recordQaWidget in created status. bindUserInfo must also set the tag flags
        // before refreshVisibility reads them.
        bindResultState(rootView);
        // Profile details are bound only for match order 0. Order 1 is handled by bindResultState
        // with the retry dialog.
        if (matchArgs.matchOrder == 0) {
            bindUserInfo(rootView);
        }
        bindRecreateState(rootView);
        setupRecordQa();
        bindListeners(rootView);
        refreshVisibility();
    }

    private void bindUserInfo(View rootView) {
        userInfoView.bindUserInfo(matchArgs.talkerUser, matchArgs.character);
        if (!TextUtils.isEmpty(matchArgs.city)) {
            locationText.setText(matchArgs.city);
        }

        UserCharacterResp resp = matchArgs.character;
        if (resp == null) {
            return;
        }

        // hasNicknameTag and hasEmotionalTags are read later by refreshVisibility to show or hide
        // the title and intent rows.
        String nicknameTag = resp.getNicknameTagDesc();
        if (!TextUtils.isEmpty(nicknameTag)) {
            hasNicknameTag = true;
            ((UserTagView) rootView.findViewById(R.id.ll_title)).setTagText(nicknameTag);
        }

        List<DataTag> emotionalTags = resp.getEmotionalTags();
        if (emotionalTags != null && emotionalTags.size() > 0) {
            hasEmotionalTags = true;
            StringBuilder sb = new StringBuilder();
            // At most three tag names are joined with spaces, and the substring drops the trailing
            // space. For tags a, b, c and d the text becomes "a b c".
            for (int i = 0; i < emotionalTags.size() && i < 3; i++) {
                sb.append(emotionalTags.get(i).getName()).append(" ");
            }
            ((UserTagView) rootView.findViewById(R.id.ll_make_friend_intent))
                    .setTagText(sb.substring(0, sb.length() - 1));
        }

        // The daily text decides hasDaily, which refreshVisibility uses for the daily row.
        dailyMaskView.setDaily(resp.getDaily());
        matchWidget.bindUser(matchArgs.talkerUser, matchArgs.character, matchArgs.matchMode);
    }

    private void bindRecreateState(View rootView) {
        // Matched status hides navigation and progress and shows the recreate and edit controls.
        // Height 0 with top-to-parent and bottom-to-recreate constraints makes the widget fill the
        // space above the recreate button, with a 40dp gap.
        if (matchArgs.isStatusMatched()) {
            backButton.setVisibility(View.GONE);
            actionsButton.setVisibility(View.GONE);
            resultProgressView.setVisibility(View.GONE);
            rootView.findViewById(R.id.tv_recreate_qa).setVisibility(View.VISIBLE);
            editQaButton.setVisibility(View.VISIBLE);

            ConstraintLayout.LayoutParams widgetParams = (ConstraintLayout.LayoutParams) matchWidget.getLayoutParams();
            widgetParams.height = 0;
            widgetParams.topToTop = 0;
            widgetParams.bottomToTop = R.id.tv_recreate_qa;
            widgetParams.bottomMargin = DensityUtils.dpToPx(40);
            matchWidget.setLayoutParams(widgetParams);
            matchWidget.setAsidePaddingTop(DensityUtils.dpToPx(24));
        }
    }

    private void setupRecordQa() {
        // Created status swaps in a RecordQaWidget, which starts hidden until refreshVisibility
        // shows it.
        if (matchArgs.isStatusCreated()) {
            backButton.setVisibility(View.GONE);
            actionsButton.setVisibility(View.GONE);
            resultProgressView.setVisibility(View.GONE);
            // Put the record widget in the match widget's place in the layout
            int index = rootLayout.indexOfChild(matchWidget);
            recordQaWidget = new RecordQaWidget(matchWidget.getContext());
            recordQaWidget.setRecordQaCallback(this);
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
            recordQaWidget.setLayoutParams(layoutParams);
            recordQaWidget.setVisibility(View.GONE);
            // Adding at the match widget's index before removing it keeps the new widget at the
            // same drawing position among its siblings.
            rootLayout.addView(recordQaWidget, index);
            rootLayout.removeView(matchWidget);
        }
    }

    private void bindResultState(View rootView) {
        // resultTipsView is looked up only past this return, so it stays null in matched and
        // created statuses.
        if (matchArgs.isStatusMatched() || matchArgs.isStatusCreated()) {
            return;
        }

        resultTipsView = rootView.findViewById(R.id.tv_result_tips);
        // Match order 1 hides the answering UI and offers only the retry dialog, which asks for
        // another talker.
        if (matchArgs.matchOrder == 1) {
            matchWidget.setVisibility(View.GONE);
            audioButton.setVisibility(View.GONE);
            resultTipsView.setVisibility(View.GONE);
            correctAnimView.setVisibility(View.GONE);
            showRetryDialog();
        }

        // Match mode 1 shows the success tip without progress, mode 2 shows the failed tip, and
        // any other mode hides the tip.
        if (matchArgs.matchMode == 1) {
            correctAnimView.setVisibility(View.GONE);
            resultProgressView.setVisibility(View.GONE);
            resultTipsView.setVisibility(View.VISIBLE);
            resultTipsView.setText(R.string.t_match_result_success);
        } else if (matchArgs.matchMode == 2) {
            correctAnimView.setVisibility(View.GONE);
            resultTipsView.setVisibility(View.VISIBLE);
            resultTipsView.setText(R.string.t_match_result_failed);
        } else {
            resultTipsView.setVisibility(View.GONE);
        }
    }

    private void loadModel() {
        // Only high-end devices request the face model, so on other devices no model load is
        // started for this fragment.
        if (FaceModelHelper.isHighEndDevice(getContext())) {
            FaceModelLoader.getInstance().loadModelWithNext(matchArgs.roomId, matchArgs.matchId,
                    modelView, 34, matchArgs.matchTime, matchArgs.extraInfo, this);
        }
    }

    private void bindListeners(View rootView) {
        editQaButton.setOnClickListener(this);
        rootView.findViewById(R.id.tv_recreate_qa).setOnClickListener(this);
        if (matchArgs.isStatusCreated()) {
            // The presenter's stage listener goes to whichever widget is in the layout for this
            // status.
            recordQaWidget.setOnClickStageListener(((TalkerMatchPresenter) getPresenter()).getMatchView());
        } else {
            matchWidget.setOnClickStageListener(((TalkerMatchPresenter) getPresenter()).getMatchView());
        }
        matchResultView.setMatchResultListener(this);
        actionsButton.setOnClickListener(this);
        audioButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        rootLayout.setOnClickListener(this);
        correctAnimView.setAnswerCorrectAnimListener(this);
        resultProgressView.setOnProgressAnimEndListener(this);
    }

    public void refreshVisibility() {
        // Bound mode or any non-none status just shows the active widget. For created status it
        // also starts the dubbing guide.
        if (matchArgs.isMatchModeBound() || !matchArgs.isStatusNone()) {
            if (matchArgs.isStatusCreated()) {
                recordQaWidget.setVisibility(View.VISIBLE);
                recordQaWidget.showDubbingGuide();
            } else {
                matchWidget.setVisibility(View.VISIBLE);
            }
            return;
        }

        // The intro with profile rows, countdown and slide-in runs only for match order 0 when a
        // callback exists and reports the match as not open.
        if (matchArgs.matchOrder == 0 && matchCallback != null && !matchCallback.isMatchOpen()) {
            if (!TextUtils.isEmpty(matchArgs.city)) {
                locationLayout.setVisibility(View.VISIBLE);
            }

            // Each row is shown only when bindUserInfo or DailyMaskView found content for it.
            dailyLayout.setVisibility(dailyMaskView.hasDaily() ? View.VISIBLE : View.GONE);
            titleLayout.setVisibility(hasNicknameTag ? View.VISIBLE : View.GONE);
            intentLayout.setVisibility(hasEmotionalTags ? View.VISIBLE : View.GONE);

            userInfoView.setVisibility(View.VISIBLE);
            countDownView.setVisibility(View.VISIBLE);
            startSlideAnimation();
        }
    }

    private void startSlideAnimation() {
        // Slides the info views up from one screen height below to their place in 1s. The match
        // countdown starts only when the slide ends on its own.
        valueAnimator = ValueAnimator.ofFloat(ScreenUtil.getScreenHeight(), 0F)
                .setDuration(TICK_DELAY_MS);
        // All five info views share one translation, so they move up together.
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                userInfoView.setTranslationY(value);
                locationLayout.setTranslationY(value);
                titleLayout.setTranslationY(value);
                intentLayout.setTranslationY(value);
                dailyLayout.setTranslationY(value);
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                ((TalkerMatchPresenter) getPresenter()).startMatchCountdown();
            }
        });
        valueAnimator.start();
    }

    private void showRetryDialog() {
        if (getActivity() == null) {
            return;
        }

        String male = getString(R.string.t_gender_male);
        String target = male;
        // Gender 2 uses the female text, and any other value uses the male text.
        if (matchArgs.gender == 2) {
            target = getString(R.string.t_gender_female);
        }
        String message = String.format(getString(R.string.t_novel_abnormal_tip), target);
        CommonDialog dialog = new CommonDialog(getActivity())
                .hideTitle().setMessage(message).hideCancel().setConfirmText(R.string.t_change_another_one)
                .setConfirmClickListener(new CommonDialog.ConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View v) {
                        if (matchCallback != null) {
                            matchCallback.onChangeRequested();
                        }
                    }
                });
        // Checked right before showing, so a dialog is not shown on a fragment that has gone away
        // or become hidden.
        if (!isDetached() && !isDestoryed() && !isHidden() && getActivity() != null) {
            dialog.show();
        }
    }

    @Override
    public void onModelShowed() {
        // The model speaks whenever it appears while audio is playing, even on repeat calls.
        if (((TalkerMatchPresenter) getPresenter()).isAudioPlaying()) {
            setModelAnimating(true);
        }

        if (modelShown) {
            return;
        }

        modelShown = true;
        // Posting to the model view defers the fade-in until the view has been laid out.
        modelView.post(new Runnable() {
            @Override
            public void run() {
                fadeInModel();
            }
        });
    }

    public boolean isModelAnimDone() {
        return modelAnimDone;
    }

    private void fadeInModel() {
        // The model fades in from transparent to opaque over 150ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(modelView, "alpha", 0.0f, 1.0f)
                .setDuration(150);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The waiting dialog stays up until the model is fully visible.
                dismissWaitingDialogIfShowing();
                modelAnimDone = true;
            }
        });
        animator.start();
    }

    private void onQuestionFinished() {
        // With no dialogs loaded there is no question to show.
        if (((TalkerMatchPresenter) getPresenter()).getDialogList().size() == 0) {
            return;
        }

        // In normal status the QA view is reset only after time is up, so questions do not replace
        // the intro early. Every other mode resets at once and notifies the QA callback.
        if (matchArgs.isStatusNone() && !matchArgs.isMatchModeBound()) {
            if (timeUp) {
                AppLog.logLiveCommon(TAG, "倒计时结束后自动显示问题");
                ((TalkerMatchPresenter) getPresenter()).resetQaView();
            }
        } else {
            ((TalkerMatchPresenter) getPresenter()).resetQaView();
            if (qaCallback != null) {
                qaCallback.onQuestionShown();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Ignore clicks that follow the previous one within the interval
        long now = System.currentTimeMillis();
        // For example, a click at 0ms is handled, one at 800ms is dropped, and one at 1200ms is
        // handled.
        if (now - lastClickTime > CLICK_INTERVAL_MS) {
            lastClickTime = now;
            handleClick(v);
        }
    }

    private void trackBackClick() {
        if (matchArgs != null) {
            // Guide mode outside bound mode logs the deblock back or plain back event according to
            // deblocked. Bound mode logs nothing, and any other case logs the guide back event.
            if (matchArgs.isGuideMode() || matchArgs.isMatchModeBound()) {
                if (!matchArgs.isMatchModeBound()) {
                    if (deblocked) {
                        ((TalkerMatchPresenter) getPresenter()).trackKilaEvent("click_tuoke_match_guide_deblock_back");
                    } else {
                        ((TalkerMatchPresenter) getPresenter()).trackKilaEvent("click_tuoke_match_back");
                    }
                }
            } else {
                ((TalkerMatchPresenter) getPresenter()).trackKilaEvent("click_tuoke_match_guide_back");
            }
        }
    }

    private void handleClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_actions) {
            if (matchCallback != null) {
                matchCallback.onActionsClick();
            }
        } else if (id == R.id.iv_back) {
            if (getActivity() != null) {
                trackBackClick();
                getActivity().finish();
            }
        } else if (id == R.id.iv_audio) {
            // The button's selected state is flipped, and the presenter receives the new state,
            // which is the opposite of the old one.
            boolean selected = audioButton.isSelected();
            if (selected) {
                audioButton.setSelected(false);
            } else {
                audioButton.setSelected(true);
            }

            ((TalkerMatchPresenter) getPresenter()).setPlayState(!selected);
        } else if (id == R.id.cl_root) {
            // Tapping the background during the normal countdown skips it. The countdown is
            // cancelled, the stage refresh runs 500ms later, and the slide-in jumps to its end.
            // Its listeners are removed first, so the match countdown does not start again.
            if (matchArgs.isStatusNone() && !matchArgs.isMatchModeBound()) {
                ((TalkerMatchPresenter) getPresenter()).cancelMatchCountdown();
                countDownView.stopCountDown();
                countDownView.postDelayed(stageClickListener, 500);
                if (valueAnimator != null) {
                    valueAnimator.removeAllListeners();
                    // end() jumps the info views straight to translation 0. No countdown starts
                    // because the listeners were removed just before.
                    valueAnimator.end();
                }
            }

            // In created status a background tap stops the guide text.
            if (matchArgs.isStatusCreated() && recordQaWidget != null) {
                recordQaWidget.stopGuideText();
            }
        } else if (id == R.id.tv_edit_qa) {
            TalkerNavigator.openEditQa(getActivity(), 1);
        }
    }

    @Override
    public void clearOptions() {
        // The tip view is dismissed once and the reference cleared, so a repeated call does
        // nothing.
        if (tipsView != null) {
            tipsView.dismiss();
            tipsView = null;
        }
    }

    @Override
    public boolean hasNextStage() {
        // The presenter may advance only while the fragment is visible and not paused.
        return isVisible() && !isPaused();
    }

    @Override
    public void onStageEnd() {
        CreateQAActivity.start(getContext(), 1);
    }

    @Override
    public void resetStage() {
        ((TalkerMatchPresenter) getPresenter()).cancelMatchCountdown();
        // The countdown runs out without an answer. The fragment marks time up, hides the match
        // and profile UI and switches to the limit tips, whose own countdown the presenter starts.
        timeUp = true;
        actionsButton.setVisibility(View.GONE);
        modelView.setVisibility(View.GONE);
        matchWidget.setVisibility(View.GONE);
        countDownView.setVisibility(View.GONE);
        userInfoView.setVisibility(View.GONE);
        locationLayout.setVisibility(View.GONE);
        dailyLayout.setVisibility(View.GONE);
        titleLayout.setVisibility(View.GONE);
        intentLayout.setVisibility(View.GONE);
        resultTipsView.setVisibility(View.GONE);
        limitTipsLayout.setVisibility(View.VISIBLE);
        ((TalkerMatchPresenter) getPresenter()).startPromptCountdown();
    }

    @Override
    public void onDialogIdChanged(long dialogId) {
        // The limit countdown restarts whenever the presenter reports a new dialog id.
        limitCountDownView.startCountDown();
    }

    @Override
    public void onExit() {
        ((TalkerMatchPresenter) getPresenter()).enterLiveRoom();
    }

    @Override
    public void showError() {
        if (matchCallback != null) {
            matchCallback.onErrorShown();
        }
    }

    @Override
    public void onUserIdLoaded(long fromId) {
        // The match countdown view starts once the presenter has the user id.
        countDownView.startCountDown();
    }

    @Override
    public void playAnswerAnimation() {
        // The timeUp guard keeps this from running twice, and from running after resetStage.
        if (timeUp) {
            return;
        }

        timeUp = true;
        matchWidget.setVisibility(View.VISIBLE);
        // The answer progress bar is shown only outside bound mode.
        if (!matchArgs.isMatchModeBound()) {
            resultProgressView.setVisibility(View.VISIBLE);
        }
        countDownView.setVisibility(View.GONE);
        userInfoView.setVisibility(View.GONE);
        locationLayout.setVisibility(View.GONE);
        dailyLayout.setVisibility(View.GONE);
        titleLayout.setVisibility(View.GONE);
        intentLayout.setVisibility(View.GONE);

        // The presenter starts the match only when it has dialogs to play.
        if (((TalkerMatchPresenter) getPresenter()).getDialogList().size() > 0) {
            ((TalkerMatchPresenter) getPresenter()).onMatchStart();
        }

        ((TalkerMatchPresenter) getPresenter()).trackFeedsPickClick();
        if (matchCallback != null) {
            matchCallback.onMatchStarted();
        }
    }

    @Override
    public void onChangeClick() {
        if (matchCallback != null) {
            matchCallback.onChangeTapped();
        }

        // Guide mode logs the deblock or the plain change click according to deblocked. Outside
        // guide mode the abandon-guide click is logged.
        if (matchArgs.isGuideMode()) {
            if (deblocked) {
                ((TalkerMatchPresenter) getPresenter()).trackDeblockChangeClick();
            } else {
                ((TalkerMatchPresenter) getPresenter()).trackMatchChangeClick();
            }
        } else {
            ((TalkerMatchPresenter) getPresenter()).trackAbandonGuideClick();
        }
    }

    @Override
    public void onSayHelloClick() {
        // Guide or bound mode goes to chat or the live room when a QA already exists or the match
        // is bound, and otherwise opens QA editing; resources are released either way. Any other
        // mode asks for the microphone so the user can create a QA.
        if (matchArgs.isGuideMode() || matchArgs.isMatchModeBound()) {
            if (!matchArgs.isMatchModeBound()) {
                if (deblocked) {
                    ((TalkerMatchPresenter) getPresenter()).trackDeblockChatClick();
                } else {
                    ((TalkerMatchPresenter) getPresenter()).trackMatchChatClick();
                }
            }
            AppStateHelper appHelper = ServiceLocator.getInstance().getCommonService();
            if (appHelper.hasCreatedQa() || matchArgs.isMatchModeBound()) {
                ((TalkerMatchPresenter) getPresenter()).trackChatPopupClick();
                ((TalkerMatchPresenter) getPresenter()).trackClickWatchLive();
                if (matchCallback != null) {
                    matchCallback.onPlayRequested(matchArgs.uid, matchArgs.nickname, ((TalkerMatchPresenter) getPresenter()).isLiveRoomOnAir(), ((TalkerMatchPresenter) getPresenter()).getLiveRoomId(), true);
                }
            } else {
                TalkerNavigator.openEditQa(getActivity(), 1);
            }
            ((TalkerMatchPresenter) getPresenter()).releaseResources();
        } else {
            // The answer arrives in onRequestPermissionsResult, which recreates the QA only when
            // recording is possible.
            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_RECORD_AUDIO);
            ((TalkerMatchPresenter) getPresenter()).trackCreateGuideClick();
        }
    }

    @Override
    public void onPageStart() {
        // Created status has no match widget in the layout, so only the other statuses end its
        // dialog.
        if (!matchArgs.isStatusCreated()) {
            matchWidget.onDialogEnd();
        }
    }

    @Override
    public void showDialog(DataQaDetail.DialogRespsBean bean) {
        ((TalkerMatchPresenter) getPresenter()).trackGuideDialogueClick();
        // The click is tracked even after the finish, but no further dialog is played.
        if (finished) {
            return;
        }

        // Voice setup comes before binding, so the presenter holds the new dialog's audio URL by
        // the time the widget shows it.
        playDialogVoice(bean);
        if (matchArgs.isStatusCreated()) {
            recordQaWidget.setNext(bean);
        } else {
            matchWidget.bindDialog(bean);
        }
    }

    @Override
    public void showTitle(String title) {
        if (qaCallback != null) {
            qaCallback.showTitle(title);
        }
    }

    @Override
    public void showText(String text, boolean finished) {
        // setDubbing has an empty body, so only the presenter call here has an effect.
        setDubbing(true);
        ((TalkerMatchPresenter) getPresenter()).playAudioUrl(text, finished);
    }

    @Override
    public void setLoading(boolean loading) {
        // Loading stops both the widget's dubbing animation and the model's speaking animation.
        matchWidget.stopDubbingAnimation();
        setModelAnimating(false);
    }

    @Override
    public void showStage(int stage) {
        // Stage 1 in normal status means the countdown ran out, which leads to the limit-tips
        // state instead of a question.
        if (matchArgs.isStatusNone() && stage == 1) {
            resetStage();
            return;
        }
        modelView.setVisibility(View.VISIBLE);
        onQuestionFinished();
    }

    @Override
    public void showOptionAt(int[] location) {
        // Bound mode and created status show no correct-answer animation or progress.
        if (matchArgs.isMatchModeBound() || matchArgs.isStatusCreated()) {
            return;
        }

        correctAnimView.setVisibility(View.VISIBLE);
        // The animation flies from a quarter of the screen width, 5dp below the option, to a point
        // 30dp from the left at the height for this stage. On a 1080x1600 screen with correctCount
        // 1, it goes from (270, y+5dp) to (30dp, 400).
        correctAnimView.play(
                !matchArgs.isStatusMatched(),
                new Point(ScreenUtil.getScreenWidth() / 4, location[1] + DensityUtils.dpToPx(5)),
                new Point(DensityUtils.dpToPx(30), computeOffset(correctCount - 1)));
        // Progress updates one second later, after the fly-in animation has had time to land.
        resultProgressView.postDelayed(progressRunnable, 1000);
    }

    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // Counts above MAX_PROGRESS_STAGE leave the progress unchanged.
            if (correctCount <= MAX_PROGRESS_STAGE) {
                resultProgressView.setProgress(progressForStage(correctCount));
            }
        }
    };

    @Override
    public void onCorrectAnimEnd() {
        correctAnimView.setVisibility(View.GONE);
    }

    @Override
    public void onProgressAnimEnd() {
        // The follow button appears after the progress animation only when the talker is not
        // already followed. A missing talker also shows it.
        if (matchArgs.talkerUser != null && matchArgs.talkerUser.isFollowed) {
            return;
        }

        followButton.setVisibility(View.VISIBLE);
        followButton.startAnimation();
    }

    private int computeOffset(int stage) {
        // Heights for a 1600px screen: stage 0 is 400, stage 1 is 300, and stage 2, any other
        // stage or a negative stage is 200.
        int screenHeight = ScreenUtil.getScreenHeight();
        float ratio;
        switch (stage) {
            case 0:
                ratio = (float) screenHeight / 4;
                break;
            case 1:
                ratio = (float) (3 * screenHeight) / 16;
                break;
            case 2:
            default:
                ratio = (float) screenHeight / 8;
                break;
        }
        return (int) ratio;
    }

    private AnswerResultProgressView.Progress progressForStage(int stage) {
        AnswerResultProgressView.Progress progress;
        // Stages 1 to 3 map to their own progress level, and any other value maps to PROGRESS_0.
        switch (stage) {
            case 1:
                progress = AnswerResultProgressView.Progress.PROGRESS_1;
                break;
            case 2:
                progress = AnswerResultProgressView.Progress.PROGRESS_2;
                break;
            case 3:
                progress = AnswerResultProgressView.Progress.PROGRESS_3;
                break;
            default:
                progress = AnswerResultProgressView.Progress.PROGRESS_0;
                break;
        }
        return progress;
    }

    private void playDialogVoice(DataQaDetail.DialogRespsBean dialog) {
        // Content type 4 neither stops dubbing nor sets a voice URL.
        if (dialog.getContentType() == 4) {
            return;
        }

        ((TalkerMatchPresenter) getPresenter()).stopDubbing();
        DataQaDetail.DialogRespsBean.DialogMaterialResp response = dialog.getDialogMaterialResp();
        // A missing material or voice resource sets an empty URL, so the presenter does not keep
        // the previous dialog's audio.
        if (response == null) {
            ((TalkerMatchPresenter) getPresenter()).setVoiceUrl("");
            return;
        }

        DataMediaRes resource = response.getVoiceResource();
        if (resource == null || TextUtils.isEmpty(resource.getUrl())) {
            ((TalkerMatchPresenter) getPresenter()).setVoiceUrl("");
        } else {
            ((TalkerMatchPresenter) getPresenter()).setVoiceUrl(resource.getUrl());
        }
    }

    @Override
    public void hideDialog() {
        // Created status plays no dubbing when the dialog hides.
        if (!matchArgs.isStatusCreated()) {
            ((TalkerMatchPresenter) getPresenter()).playDubbing();
        }
    }

    @Override
    public void onPageEnd() {
        // The widget's dubbing animation and the model's speaking state start together at page
        // end.
        matchWidget.startDubbingAnimation();
        setModelAnimating(true);
    }

    @Override
    public void onVoiceSaved(String url) {
        if (qaCallback != null) {
            qaCallback.onVoiceSaved(url);
        }
    }

    @Override
    public void onCountDownStarted() {
        ((TalkerMatchPresenter) getPresenter()).trackEffectShow();
    }

    @Override
    public void onNextClicked() {
        ((TalkerMatchPresenter) getPresenter()).trackFirstAnswerComplete();
    }

    @Override
    public void onBranchChosen(DataQaDetail.DialogRespsBean dialog, DataQaDetail.BranchJumpBean branch, int index) {
        // answeredCount goes up for every choice, and correctCount only for met branches.
        answeredCount++;
        boolean meet = branch.isMeet();
        if (meet) {
            correctCount++;
        }

        // Created status resumes the model, while other statuses show the right or wrong face
        // configured on the dialog.
        if (matchArgs.isStatusCreated()) {
            modelView.resume();
        } else {
            modelView.applyModelConfig(meet ? dialog.getRightFace() : dialog.getWrongFace());
        }

        showFirstSelectTips(meet);
        ((TalkerMatchPresenter) getPresenter()).trackAnswerClick(branch.getOptionNum());
        ((TalkerMatchPresenter) getPresenter()).trackQuestionLevelClick(answeredCount);
        ((TalkerMatchPresenter) getPresenter()).trackFeedsMatch(answeredCount, branch.isMeet());
        ((TalkerMatchPresenter) getPresenter()).trackQuestionChoose(answeredCount, index, dialog.getDialogId());
        ((TalkerMatchPresenter) getPresenter()).onDialogAnswered(dialog, index, correctCount);

        // Reporting runs after the presenter has recorded the answer. In created status it first
        // rewrites the met flags of the options.
        reportBranchJump(dialog, branch);
        // Only normal status acts on thresholds. Two correct answers load the live room info and
        // three finish the match.
        if (matchArgs.isStatusNone()) {
            if (correctCount == STAGE_SECOND) {
                ((TalkerMatchPresenter) getPresenter()).loadLiveRoomInfo();
            } else if (correctCount == STAGE_FIRST) {
                onFinished();
            }
        }
    }

    private void showFirstSelectTips(boolean matched) {
        // The tip shows once, on the first answer, and never in bound mode.
        if (!firstSelectTalkerAnswer || matchArgs.isMatchModeBound()) {
            return;
        }

        // The flag is cleared before the context check, so a missing context also skips the tip
        // for the rest of this session.
        firstSelectTalkerAnswer = false;
        Context context = getContext();
        if (context == null) {
            return;
        }

        PrefsHelper.putValue(context, KEY_FIRST_SELECT_TALKER_ANSWER, false);
        // The tip sits 5dp above the progress view and 60dp from the parent's start.
        ConstraintLayout.LayoutParams params = new Constraints.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        params.bottomToTop = R.id.answer_result_progress_view;
        params.startToStart = 0;
        params.leftMargin = DensityUtils.dpToPx(60);
        params.bottomMargin = DensityUtils.dpToPx(5);

        tipsView = new TalkerMatchTipsView(context);
        TextView textView = tipsView.findViewById(R.id.tv_tips);
        if (matched) {
            textView.setText(R.string.t_keep_going);
        } else {
            textView.setText(R.string.t_try_next_question);
        }

        rootLayout.addView(tipsView, params);
    }

    private void reportBranchJump(DataQaDetail.DialogRespsBean dialog, DataQaDetail.BranchJumpBean branch) {
        if (matchArgs.isStatusCreated()) {
            // In created-QA mode the chosen branch is the author's answer: it alone counts as met
            // before the QA callback is told.
            for (DataQaDetail.BranchJumpBean option : dialog.getOptionsList()) {
                if (option != null) {
                    // Comparison is by reference, so only the chosen object is marked met, even if
                    // another option holds equal data.
                    option.setMeet(option == branch ? 1 : 0);
                }
            }
        }
        if (qaCallback != null) {
            qaCallback.onBranchSelected();
        }
    }

    @Override
    public void onFinished() {
        // The finish runs once, whether it is reached through three correct answers or a direct
        // presenter call.
        if (finished) {
            return;
        }

        finished = true;
        if (matchArgs.isStatusCreated()) {
            recordQaWidget.setVisibility(View.GONE);
        } else {
            matchWidget.setVisibility(View.GONE);
        }

        // Created status hands the full dialog list to the QA callback and shows no match result.
        if (matchArgs.isStatusCreated()) {
            if (qaCallback != null) {
                qaCallback.onQaFinished(((TalkerMatchPresenter) getPresenter()).getDialogList());
            }
            return;
        }

        if (matchCallback != null) {
            matchCallback.onMatchFinished();
        }

        DataLogin login = ServiceLocator.getInstance().getAccountService().getLogin();
        // Bound mode shows the browse result, with success meaning match mode 1. Other modes show
        // the match result, which succeeds at three or more correct answers, and post a
        // StateEvent.
        if (matchArgs.isMatchModeBound()) {
            matchResultView.showBrowseResult(matchArgs.matchMode == 1, matchArgs.isGuideMode(),
                    ((TalkerMatchPresenter) getPresenter()).getLiveRoomInfo(), login, matchArgs.talkerUser);
        } else {
            ((TalkerMatchPresenter) getPresenter()).trackWatchLive();
            matchResultView.showMatchResult(correctCount >= 3, matchArgs.isGuideMode(),
                    ((TalkerMatchPresenter) getPresenter()).getLiveRoomInfo(), login, matchArgs.talkerUser);
            EventBusHelper.post(new StateEvent(true));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StatusEvent event) {
        int status = event.getStatus();
        // Status two ends the match in the presenter, and status three sends a report for the
        // talker's uid.
        if (status == StatusEvent.STATUS_TWO) {
            ((TalkerMatchPresenter) getPresenter()).onMatchEnd();
        } else if (status == StatusEvent.STATUS_THREE) {
            ReportUtils.reportBizType19(getContext(), matchArgs.uid, matchArgs.uid);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeblockEvent event) {
        // A type 2 event unlocks the guide. If the match already reached three correct answers in
        // normal status, the result view switches to the unlock-success state.
        if (event.getType() == 2) {
            deblocked = true;
            matchArgs.guideStatus = 1;
            if (correctCount == STAGE_FIRST && matchArgs.isStatusNone()) {
                ((TalkerMatchPresenter) getPresenter()).updateCorrectCount(STAGE_FIRST);
                matchResultView.showUnlockSuccess(((TalkerMatchPresenter) getPresenter()).isLiveRoomOnAir());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TalkerEvent event) {
        // Type 1 resets guideStatus to 0. Type 3 asks the match callback to play with the event's
        // timestamp in the room-id slot, marked on air.
        if (event.getType() == 1) {
            matchArgs.guideStatus = 0;
        } else if (event.getType() == 3) {
            // A QA instance built with newQaInstance has a null callback, so it ignores this event.
            if (matchCallback != null) {
                matchCallback.onPlayRequested(matchArgs.uid, matchArgs.nickname, true, event.getTimestamp(), false);
            }
        }
    }

    public void addQa(TalkerQA qa) {
        ((TalkerMatchPresenter) getPresenter()).addQa(qa);
    }

    public void resetNextButtons() {
        // Hides the edit button and the match widget and releases the presenter's resources.
        editQaButton.setVisibility(View.GONE);
        matchWidget.setVisibility(View.GONE);
        ((TalkerMatchPresenter) getPresenter()).releaseResources();
    }

    public void setModelAnimating(boolean animating) {
        // Every speaking-state change, from dubbing, audio, pause or destroy, goes through this
        // method.
        modelView.setSpeaking(animating);
    }

    @Override
    public void onDubbingStateChanged(boolean playing) {
        setModelAnimating(playing);
    }

    /**
     * Subclasses may override this to supply their own presenter, which createPresenter returns.
     */
    protected TalkerMatchPresenter newPresenter() {
        return new TalkerMatchPresenter();
    }

    @Override
    public void setDubbing(boolean dubbing) {
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    protected boolean isBindEventBus() {
        // The @Subscribe handlers above depend on this returning true.
        return true;
    }
}
