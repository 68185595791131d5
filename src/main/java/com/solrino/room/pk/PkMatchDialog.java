/*
 * A bottom-anchored dialog fragment that runs random PK matching: the user starts or cancels a
 * match and sees a placeholder opponent while matching. Once an opponent is known, the button is
 * disabled and counts down, and the dialog dismisses itself when the count ends. The static
 * matchStatus holds the current state across instances, and updateUiForStatus renders each state,
 * with the slide and fade animators and the delayed snapshot feeding into it. Presenter callbacks
 * drive the transitions: onPkEnd moves to matching, onPkStart plays the show animation whose end
 * returns to ready, and onPkTimeout returns to ready with a toast. loadPkSettings must run before
 * any switch to the started state, because it creates the countdown timer that state starts.
 */
package com.solrino.room.pk;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.solrino.base.AppManager;
import com.solrino.base.BaseView;
import com.solrino.base.Presenter;
import com.solrino.base.bean.data.DataPkPlayerUserInfo;
import com.solrino.base.bean.data.DataPkSettings;
import com.solrino.base.bean.data.DataPlayerPkInfo;
import com.solrino.base.log.AppLog;
import com.solrino.base.mvp.BaseDialogFragment;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.utils.JsonUtils;
import com.solrino.base.utils.PageRouter;
import com.solrino.base.utils.PrefsHelper;
import com.solrino.base.utils.SpanUtils;
import com.solrino.base.utils.ToastUtils;
import com.solrino.library.utils.BitmapUtils;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.library.view.OnSingleClickListener;
import com.solrino.room.R;
import com.solrino.room.pk.view.PkUserInfoView;

/**
 * PK匹配对话框
 */
public class PkMatchDialog extends BaseDialogFragment implements View.OnClickListener,
        PkView {

    public static final String LOG_TAG = "PkMatchFragment";
    public static final String LOG_TAG_ANDROID = "Android_PkMatchFragment";

    public static final String KEY_PK_SPONSOR_INFO = "key_pk_sponsor_info";
    public static final String KEY_MATCH_STATUS = "key_match_status";
    public static final String KEY_PK_INFO = "key_pk_info";
    /**
     *  未开始
     */
    public static final int STATUS_READY = 0;
    /**
     *  匹配中
     */
    public static final int STATUS_MATCHING = 1;
    /**
     *  PK已开始
     */
    public static final int STATUS_PK_STARTED = 2;
    /**
     *  未初始化状态
     */
    public static final int STATUS_UNSET = 3;

    /**
     * Static, so it outlives each dialog and is read again on the next open; it starts as 0, which
     * is STATUS_READY, and this class never assigns STATUS_UNSET itself.
     */
    public static int matchStatus;

    /**
     * Seconds the countdown runs after a match; 3 is the fallback kept when settings lack the
     * random-match config.
     */
    private int countdownSeconds = 3;
    /**
     * Milliseconds for the card slide and snapshot fade in both the hide and the show animation.
     */
    private int animationDuration = 800;
    private RelativeLayout rootLayout;
    private PkUserInfoView leftUserInfoView;
    private PkUserInfoView rightUserInfoView;
    private TextView seasonNameView;
    private Button bottomButton;
    /**
     * True only in the started state, where the key listener consumes the back key.
     */
    private boolean matchInProgress;
    private DataPkSettings pkSettings;
    private ImageView vsImageView;
    private View cacheView;
    private CountDownTimer countdownTimer;
    private AnimatorSet hideAnimatorSet;
    private AnimatorSet showAnimatorSet;
    /**
     * Captured once on the first entry into matching; later entries reuse it and skip the 100 ms
     * capture delay.
     */
    private Bitmap snapshotBitmap;
    private AnimatorSet vsAnimatorSet;

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    @Override
    public void onPkStart() {
        playShowAnimation();
    }

    @Override
    public void onPkRefresh() {
    }

    @Override
    public void onPkEnd() {
        updateUiForStatus(STATUS_MATCHING);
    }

    public void onPkTimeout() {
        updateUiForStatus(STATUS_READY);
        ToastUtils.show(getString(R.string.pk_match_timeout));

    }

    @Override
    public void onPkTimeoutAlt() {

    }

    /**
     * Acts only in ready or matching; in the started state the button is disabled, so no request
     * is sent.
     */
    OnSingleClickListener buttonClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (matchStatus == STATUS_READY) {
                ((PkMatchPresenter) getPresenter()).startMatch();
                EventTracker.onEvent(getContext(),"click_start_pk");

            } else if (matchStatus == STATUS_MATCHING) {
                ((PkMatchPresenter) getPresenter()).cancelMatch();
                EventTracker.onEvent(getContext(),"click_cancel_pk");
            }
        }
    };

    public static void show(FragmentActivity activity) {

        showWithArguments(activity, null);
    }

    public static void showWithArguments(FragmentActivity activity,
                                         Bundle arguments) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Removing an earlier dialog with the same tag in the same transaction keeps at most one
        // on screen; commitAllowingStateLoss lets it show even after the activity has saved its
        // state.
        Fragment prev = fragmentManager.findFragmentByTag(LOG_TAG);
        if (prev != null) {
            transaction.remove(prev);
        }

        PkMatchDialog dialog = new PkMatchDialog();
        if (arguments != null) {
            dialog.setArguments(arguments);
        }
        transaction.add(dialog, LOG_TAG);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.LibraryDialog);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootLayout = (RelativeLayout) inflater.inflate(R.layout.fragment_pk_match_new, container, false);
        // Set transition setting
        LayoutTransition transition = new LayoutTransition();
        transition.setAnimator(LayoutTransition.APPEARING, createTranslationAnimator(transition));
        transition.setDuration(LayoutTransition.APPEARING,
                50);
        rootLayout.setLayoutTransition(transition);
        // Views must be bound before readArguments, which renders state into them.
        initViews();
        readArguments();
        return rootLayout;
    }

    protected PkMatchPresenter newPresenter() {
        return new PkMatchPresenter();
    }

    private void initViews() {
        seasonNameView = (TextView) rootLayout.findViewById(R.id.tv_season_name);
        View qaView = rootLayout.findViewById(R.id.iv_qa);
        qaView.setOnClickListener(this);
        bottomButton = (Button) rootLayout.findViewById(R.id.btn_bottom_operation);
        bottomButton.setOnClickListener(buttonClickListener);
        leftUserInfoView = (PkUserInfoView) rootLayout.findViewById(R.id.view_pk_userinfo_left);
        rightUserInfoView = (PkUserInfoView) rootLayout.findViewById(R.id.view_pk_userinfo_right);
        cacheView =  rootLayout.findViewById(R.id.view_cache);
        vsImageView = (ImageView) rootLayout.findViewById(R.id.iv_vs);
        // getDialog() can be null, in which case no back-key handling is installed.
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                    // Returning true consumes back, so during the started-state countdown the
                    // dialog cannot be closed this way.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {

                        return matchInProgress;
                    }

                    return false;
                }
            });
        }

    }

    private void readArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // With both opponent and own PK info present, a match already exists. Own info is
            // shown, settings load to create the timer, and onMatchFound jumps straight to the
            // started state, ignoring the stored status. The return avoids loading settings twice.
            if (getArguments().getSerializable(KEY_PK_SPONSOR_INFO) != null
                    && arguments.getSerializable(KEY_PK_INFO) != null){

                DataPkPlayerUserInfo pkPlayerUserInfo = (DataPkPlayerUserInfo) arguments.getSerializable(KEY_PK_SPONSOR_INFO);

                DataPlayerPkInfo pkInfo = (DataPlayerPkInfo) arguments.getSerializable(KEY_PK_INFO);
                showPkInfo(pkInfo);
                loadPkSettings();
                onMatchFound(pkPlayerUserInfo);
                return;
            } else if(arguments.getSerializable(KEY_PK_INFO) != null) {
                DataPlayerPkInfo pkInfo = (DataPlayerPkInfo) arguments.getSerializable(KEY_PK_INFO);
                showPkInfo(pkInfo);
            }
        }

        // Must run before updateUiForStatus, since the started branch starts the timer created
        // here.
        loadPkSettings();

        int status = matchStatus;
        // On STATUS_UNSET it sends the request with ACTION_CANCEL; a non-null response reaches
        // onPkEnd, which shows the matching state.
        if (status == STATUS_UNSET) {
            ((PkMatchPresenter) getPresenter()).requestPkMatch(PkMatchPresenter.ACTION_CANCEL);
        } else {
            updateUiForStatus(status);
        }
    }

    /**
     * When settings are missing or lack the random-match config, the fallback countdownSeconds is
     * kept and countdownTimer is still created with it.
     */
    private void loadPkSettings() {
        // Stored JSON with an empty default; parsing may give null, which the check below
        // tolerates.
        String json = (String) PrefsHelper.getValue(getActivity(), "PrefsPkSettings", "");
        pkSettings = JsonUtils.fromJson(json, DataPkSettings.class);
        if (pkSettings == null || pkSettings.getRandomMatchPkConfig() == null) {
            AppLog.logLiveCommon(LOG_TAG, "dataPkSettings == null || dataPkSettings.getRandomMatchPkConfig() == null");
        } else {
            countdownSeconds = pkSettings.getRandomMatchPkConfig().getRandomMatchPkAutoStartDuration();
        }

        // The extra 300 ms makes the first tick show the full count under integer division: with 3
        // seconds the timer starts at 3300 ms, so 3300 / 1000 reads 3 instead of 2.
        countdownTimer = new CountDownTimer((countdownSeconds * 1000) + 300, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                AppLog.logLiveCommon(LOG_TAG, millisUntilFinished + "millisUntilFinished");
                String buttonText = String.format(getString(R.string.countdown_match), millisUntilFinished / 1000);
                bottomButton.setText(buttonText);
            }

            @Override
            public void onFinish() {
                // On finish the dialog closes and the shared status goes back to ready, so the
                // next open starts from the start button.
                try {
                    dismissAllowingStateLoss();
                    matchStatus = STATUS_READY;
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        };
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Window sizing happens here, once the dialog exists: full width, 378 dp high, pinned to
        // the bottom with a 0.3 dim.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            int height = DensityUtils.dip2px(getActivity(),
                    378);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height);
            window.setWindowAnimations(R.style.LibraryAnimFade);
            window.setDimAmount(0.3f);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The timer and every animator set are cancelled, stripped of listeners and nulled, so
        // none fires into a destroyed view and a new view rebuilds them.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        if (hideAnimatorSet != null) {
            hideAnimatorSet.cancel();
            hideAnimatorSet.removeAllListeners();
            hideAnimatorSet = null;
        }
        if (showAnimatorSet != null) {
            showAnimatorSet.cancel();
            showAnimatorSet.removeAllListeners();
            showAnimatorSet = null;
        }
        if (vsAnimatorSet != null) {
            vsAnimatorSet.cancel();
            vsAnimatorSet.removeAllListeners();
            vsAnimatorSet = null;
        }

    }

    private Animator createTranslationAnimator(LayoutTransition transition) {
        // Negative screen width, so an appearing child starts one full width off the left edge and
        // moves to 0. The target is null because LayoutTransition applies the animator to each
        // appearing child.
        int distance = -AppManager.getInstance().getContext().getResources().getDisplayMetrics().widthPixels;
        ObjectAnimator animator = ObjectAnimator.ofFloat(null, "translationX", distance, 0);
        animator.setDuration(transition.getDuration(LayoutTransition.APPEARING));
        return animator;
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.iv_qa) {
            PageRouter.openUrl(getContext(), "https://rules.example/rule/pkmatch1.html");
            EventTracker.onEvent(getContext(),"click_rule_pk1");
        }

    }

    /**
     * 根据匹配状态更新界面
     */
    private void updateUiForStatus(int status) {
        if (getActivity() == null) {
            return;
        }

        // Each card's width when two are shown side by side is half of the screen width less 39
        // dp; for example, 1080 px at density 3 gives (1080 - 117) / 2 = 481 px. One card alone
        // takes 208 dp.
        int selInfoWidth = (DensityUtils.getScreenWidth(getActivity()) - DensityUtils.dip2px(getActivity(), 39)) / 2;
        int selFullWidth = DensityUtils.dip2px(getActivity(), 208);

        // State shared by every branch is reset first, so only the started branch sets
        // matchInProgress again and disables the button.
        matchStatus = status;
        matchInProgress = false;
        rightUserInfoView.stopFlowerAnimations();
        bottomButton.setEnabled(true);

        if (matchStatus == STATUS_READY) {
            bottomButton.setText(R.string.start_match);

            // Ready shows a single full-width card with the start button.
            rightUserInfoView.setVisibility(View.GONE);
            RelativeLayout.LayoutParams leftParams =
                    (RelativeLayout.LayoutParams) leftUserInfoView.getLayoutParams();
            leftParams.width = selFullWidth;
            leftUserInfoView.setLayoutParams(leftParams);

            bottomButton.setBackground(getActivity().getResources().getDrawable(R.drawable.round_ff8383));
            bottomButton.setTextColor(getActivity().getResources().getColor(R.color.color_FFFFFF));

            leftUserInfoView.updateDividerMargin(true, false);
            leftUserInfoView.updateSnowFlowerVisibility(false, false);
        } else if (matchStatus == STATUS_MATCHING) {
            // The left card is first set back to full width. 100 ms later it is drawn into a
            // bitmap that becomes cacheView's background, which the hide animation fades out as
            // the two cards slide in.
            if (snapshotBitmap == null) {
                RelativeLayout.LayoutParams leftParams =
                        (RelativeLayout.LayoutParams) leftUserInfoView.getLayoutParams();
                leftParams.width = selFullWidth;
                leftUserInfoView.setLayoutParams(leftParams);

                leftUserInfoView.updateDividerMargin(true, false);
                leftUserInfoView.updateSnowFlowerVisibility(false, false);

                leftUserInfoView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The posted runnable can run after the fragment is gone, so it stops
                        // here.
                        if (isDestoryed()) {
                            return;
                        }

                        snapshotBitmap = BitmapUtils.createViewBitmap(leftUserInfoView);
                        BitmapDrawable bitmapDrawable = new BitmapDrawable(snapshotBitmap);
                        // The cached background is set only once.
                        if (cacheView.getBackground() == null) {
                            cacheView.setBackground(bitmapDrawable);
                        }

                        showCancelMatchState();
                    }
                },100);
            } else {
                showCancelMatchState();
            }
        } else {
            // Widths are split only when the right card was hidden, as when coming from ready;
            // coming from matching, it is already visible at split width.
            if (rightUserInfoView.getVisibility() == View.GONE) {
                rightUserInfoView.setVisibility(View.VISIBLE);
                ((RelativeLayout.LayoutParams) rightUserInfoView.getLayoutParams()).width = selInfoWidth;
                ((RelativeLayout.LayoutParams) leftUserInfoView.getLayoutParams()).width = selInfoWidth;

                leftUserInfoView.updateDividerMargin(true, true);
            }

            bottomButton.setEnabled(false);
            bottomButton.setBackground(getActivity().getResources().getDrawable(R.drawable.round_7ff2f3f5));
            bottomButton.setTextColor(getActivity().getResources().getColor(R.color.color_40FF8383));
            // The button shows the full count at once, before the timer's first tick replaces it.
            String countdownText = String.format(getString(R.string.countdown_match), countdownSeconds);
            bottomButton.setText(countdownText);

            // loadPkSettings creates the timer, with the fallback duration when settings are missing.
            countdownTimer.start();
            // Cancel and touch-outside are turned off for the countdown, alongside the back-key
            // block set through matchInProgress.
            getDialog().setCancelable(false);
            getDialog().setCanceledOnTouchOutside(false);

            matchInProgress = true;

            playVsAnimation(vsImageView);


            leftUserInfoView.updateSnowFlowerVisibility(true, false);
            rightUserInfoView.updateSnowFlowerVisibility(true, false);
        }
    }

    private void showCancelMatchState() {
        // Also reached from the delayed runnable, so it returns early when the fragment is no
        // longer attached.
        if(getContext() == null || !isAdded()){
            return;
        }
        int selInfoWidth = (DensityUtils.getScreenWidth(getActivity()) - DensityUtils.dip2px(getActivity(), 39)) / 2;
        bottomButton.setText(R.string.cancel_match);

        rightUserInfoView.setVisibility(View.VISIBLE);
        ((RelativeLayout.LayoutParams) rightUserInfoView.getLayoutParams()).width = selInfoWidth;
        ((RelativeLayout.LayoutParams) leftUserInfoView.getLayoutParams()).width = selInfoWidth;

        // A placeholder opponent with uid 0 and the level-name text is shown while searching.
        DataPlayerPkInfo pkInfo = new DataPlayerPkInfo();
        pkInfo.setUid(0);
        pkInfo.setSmallLevelName(getString(R.string.level_name));
        pkInfo.setBigLevelName("");
        rightUserInfoView.bindData(pkInfo, false, true);

        leftUserInfoView.updateDividerMargin(true, true);

        bottomButton.setBackground(getActivity().getResources().getDrawable(R.drawable.round_f2f3f5));
        bottomButton.setTextColor(getActivity().getResources().getColor(R.color.color_FF8383));

        playHideAnimation();

        leftUserInfoView.updateSnowFlowerVisibility(false, true);
        rightUserInfoView.updateSnowFlowerVisibility(false, true);
    }

    /**
     * The cards slide from 220 dp outward back to their place while the snapshot fades from opaque
     * to clear.
     */
    private void playHideAnimation() {

        int amplitude = DensityUtils.dip2px(getActivity(), 220);

        ObjectAnimator leftAnim = ObjectAnimator.ofFloat(leftUserInfoView, "TranslationX", -amplitude, 0);
        leftAnim.setDuration(animationDuration);

        ObjectAnimator rightAnim = ObjectAnimator.ofFloat(rightUserInfoView, "TranslationX", amplitude, 0);
        rightAnim.setDuration(animationDuration);

        ObjectAnimator cacheAnim = ObjectAnimator.ofFloat(cacheView, "alpha", 1.0f, 0.0f);
        cacheAnim.setDuration(animationDuration);

        // The set is built with the first call's animators and replayed on later calls.
        if (hideAnimatorSet == null) {
            hideAnimatorSet = new AnimatorSet();

            hideAnimatorSet.playTogether(leftAnim, rightAnim, cacheAnim);
        }

        hideAnimatorSet.start();
    }

    /**
     * Reverses the hide motion: the cards slide 220 dp outward and the snapshot fades in, then the
     * end listener collapses the layout to ready.
     */
    private void playShowAnimation() {
        int amplitude = DensityUtils.dip2px(getActivity(), 220);

        ObjectAnimator leftAnim = ObjectAnimator.ofFloat(leftUserInfoView, "TranslationX", 0, -amplitude);
        leftAnim.setDuration(animationDuration);

        ObjectAnimator rightAnim = ObjectAnimator.ofFloat(rightUserInfoView, "TranslationX", 0, amplitude);
        rightAnim.setDuration(animationDuration);

        ObjectAnimator cacheAnim = ObjectAnimator.ofFloat(cacheView, "alpha", 0.0f, 1.0f);
        cacheAnim.setDuration(animationDuration);

        if (showAnimatorSet == null) {
            showAnimatorSet = new AnimatorSet();

            showAnimatorSet.playTogether(leftAnim, rightAnim, cacheAnim);

            // The listener is added once with the set, so each replay ends in
            // updateUiForStatus(STATUS_READY).
            showAnimatorSet.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);

                    updateUiForStatus(STATUS_READY);
                }
            });
        }

        showAnimatorSet.start();
    }

    /**
     * Binds the user's own PK info into the left card and writes the season label; nothing happens
     * for null info or a detached fragment.
     */
    public void showPkInfo(DataPlayerPkInfo pkInfo) {
        if (pkInfo == null) {
            return;
        }

        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        leftUserInfoView.bindData(pkInfo, false, false);
        SpanUtils.with(seasonNameView)
                .append(getResources().getString(R.string.pk_season))
                .appendSpace(DensityUtils.dip2px(activity, 2.0f))
                .append(String.format(getResources().getString(R.string.pk_season_2), pkInfo.getSeason()))
                .setForegroundColor(getResources().getColor(R.color.color_99FFFFFF))
                .create();

    }

    /**
     * The started state is entered first, which reveals the right card and starts the countdown,
     * and then the opponent is bound; the argument must not be null.
     */
    public void onMatchFound(DataPkPlayerUserInfo dataPkPlayerUserInfo) {
        updateUiForStatus(STATUS_PK_STARTED);

        // The opponent's PK info object is filled in place with nickname, avatar and gender before
        // binding.
        DataPlayerPkInfo pkPlayerInfo = dataPkPlayerUserInfo.getUserPkInfo();
        pkPlayerInfo.setNickname(dataPkPlayerUserInfo.getNickname());
        pkPlayerInfo.setHeadPortraitUrl(dataPkPlayerUserInfo.getHeadPic());
        pkPlayerInfo.setGender(dataPkPlayerUserInfo.getGender());

        rightUserInfoView.bindData(pkPlayerInfo, true, true);
        leftUserInfoView.updateFrameBackground(true, true);
        AppLog.logLiveCommon(LOG_TAG, "new pk Match SucessdataPkPlayerUserInfo:" + dataPkPlayerUserInfo.toString());
        // The shared status returns to ready at once while the screen keeps the started layout, so
        // a later open reads ready.
        matchStatus = STATUS_READY;

    }

    @Override
    protected BaseView getMvpView() {
        return this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (rightUserInfoView != null) {
            rightUserInfoView.stopFlowerAnimations();
        }
    }

    /**
     * The VS image shrinks from 3 times its size to normal on both axes over 500 ms.
     */
    private void playVsAnimation(ImageView vsImageView) {
        vsImageView.setVisibility(View.VISIBLE);

        ObjectAnimator vsAnimatorI = ObjectAnimator.ofFloat(vsImageView, "scaleX", 3, 1);
        vsAnimatorI.setDuration(500);

        ObjectAnimator vsAnimatorII = ObjectAnimator.ofFloat(vsImageView, "scaleY", 3, 1);
        vsAnimatorII.setDuration(500);

        if (vsAnimatorSet == null) {

            vsAnimatorSet = new AnimatorSet();
            vsAnimatorSet.playTogether(vsAnimatorI, vsAnimatorII);
        }

        vsAnimatorSet.start();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // Only dismissal in ready or matching is logged; the started state logs nothing.
        int i 	=	matchStatus;
        if(i == STATUS_READY)
        {
            EventTracker.onEvent(getContext(),"click_hideStart_pk");
        }
        else if(i == STATUS_MATCHING )
        {
            EventTracker.onEvent(getContext(),"click_hideMatch_pk");
        }
    }
}
