/*
 * Renders a two-sided PK contest inside a RelativeLayout. The caller sets the PK type, the current
 * PK record and the display area, then calls checkState whenever fresh PK data arrives. checkState
 * reads the record's state and routes it to one of three paths: updatePkState (scores, timer, user
 * info), the end-of-PK path (result images or PkFinishListener, continue-match button, auto
 * hang-up timer), or archiving the record by PK id so the same PK is not taken up again. One
 * WeakHandler drives the per-second timer, the 100 ms mic-level poll and the post-PK timeouts.
 * Nearly every layout branch depends on pkType: 3 uses the star-level layout, 4 the voice-connect
 * layout, and anything else the older layout.
 */
package com.solrino.room.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.Gson;
import com.solrino.base.bean.data.DataPkSettings;
import com.solrino.base.bean.data.DataPkUserInfo;
import com.solrino.base.bean.data.DataRoomPkResp;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.log.AppLog;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.PrefsHelper;
import com.solrino.base.view.AvatarImageView;
import com.solrino.weakhandler.WeakHandler;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.library.utils.density.TimeUtils;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.room.R;
import com.solrino.room.pk.view.StarLevelView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Also acts as the click listener for every tappable area registered in setClickListeners; onClick
 * dispatches on the view id.
 */
public class RoomPkView extends RelativeLayout implements View.OnClickListener {
    private static final String TAG = "RoomPkView";

    /**
     * Values stored in showArea. They choose between the compact badge (smallPkView) and the full
     * Lottie vs animation (bigPkAnimView) in setVsShowArea, resetPkViewVisibility and
     * setPkViewShowArea.
     */
    public static final int SHOW_AREA_SMALL = 0;
    public static final int SHOW_AREA_BIG = 1;

    /**
     * Message codes for countDownHandler. Code 2 is not used here, and MSG_MIC_DB re-posts itself
     * every 100 ms while a PkMicChangeListener is set.
     */
    private static final int MSG_COUNT_DOWN = 0;
    private static final int MSG_MIC_DB = 1;
    private static final int MSG_MATCH_PK_DURATION = 3;
    private static final int MSG_AUTO_HANGUP_DURATION = 4;
    private static final int MSG_COUNT_UP = 5;

    /**
     * Fallbacks in milliseconds, used by setupContinueMatch when the cached settings are missing
     * or give 0: 30 000 ms before the continue-match button is hidden and 120 000 ms before
     * PkEndListener.onPkEnd fires.
     */
    public static final int CONTINUE_MATCH_DEFAULT_TIME = 30 * 1000;
    public static final int AUTO_HANGUP_DEFAULT_TIME = 2 * 60 * 1000;

    /**
     * The PK record currently displayed, or null between PKs. Most public methods dereference it,
     * so setCurrentRoomPkInfo must have stored a record before they are called.
     */
    private DataRoomPkResp currentRoomPkInfo;
    /**
     * PK records archived at state 5, keyed by PK id. canSetPkInfo and setCurrentRoomPkInfo
     * consult it so that a finished PK delivered again is not displayed. Entries are only added
     * here, never removed.
     */
    private Map<Long, DataRoomPkResp> pkInfoMap;
    /**
     * Uid compared against the record's sponsor uid to decide which party is drawn on the left
     * (host) side of every layout.
     */
    private long currentUid;

    /**
     * Set once the result for the current PK has been shown or reported, so repeated state-4
     * updates do not replay it; cleared by resetCurrentRoomPkInfo.
     */
    private boolean pkFinished = false;

    /**
     * One-shot guards. userInfoShown limits name and avatar binding per pass, while
     * countdownStarted and micDbStarted stop the timer and mic loops from being posted again on
     * each update. loadingAnimStarted is not cleared anywhere in this class, so the marker pulse
     * starts at most once for the view's lifetime.
     */
    private boolean userInfoShown = false;
    private boolean countdownStarted = false;
    private boolean loadingAnimStarted = false;
    private boolean micDbStarted = false;

    /**
     * Holds SHOW_AREA_SMALL or SHOW_AREA_BIG; any other value makes resetPkViewVisibility leave
     * both vs views untouched.
     */
    private int showArea;

    private LottieAnimationView bigPkAnimView;
    private ImageView smallPkView;
    private TextView countDownView;
    private TextView newCountDownView;
    private TextView voiceConnectTimeView;
    private TextView continueMatchView;
    private LinearLayout hostInfoLayout;
    private View hostContainer;
    private View hostResultContainer;
    private ImageView hostAvatarView;
    private AvatarImageView newHostAvatar;
    private ImageView newHostLevelIcon;
    private ImageView newGuestLevelIcon;
    private TextView hostNameView;
    private TextView newHostNameView;
    private ImageView hostBgCircle;
    private RelativeLayout guestInfoLayout;
    private View guestContainer;
    private AvatarImageView newGuestAvatar;
    private ImageView guestAvatarView;
    private TextView guestNameView;
    private TextView newGuestNameView;
    private ImageView guestBgCircle;
    private View newGuestInfoLayout;

    private ProgressBar scoreProgressBar;
    private TextView hostScoreView;
    private TextView guestScoreView;
    private ImageView loadingIcon;

    private PkEndListener pkEndListener;
    private PkDetailListener pkDetailListener;
    private PkFinishListener pkFinishListener;
    private PkMicChangeListener pkMicChangeListener;
    private PkInfoClickListener pkInfoClickListener;

    private View pkResultLayout;
    private View drawResultContainer;
    private RelativeLayout progressRoot;
    private RelativeLayout newPkProgressLayout;

    private ImageView hostResultAnimView;
    private ImageView hostResultView;
    private ImageView drawResultAnimView;
    private ImageView drawResultView;
    private ImageView guestResultAnimView;
    private ImageView guestResultView;

    private TextView hostCombatValueView;
    private TextView guestCombatValueView;
    private StarLevelView hostStarLevelView;
    private StarLevelView guestStarLevelView;
    private View newUserInfoLayout;
    private View starLevelLayout;
    private View oldUserInfoLayout;
    private View pkResultView;

    private LinearLayout newPkResultLayout;
    private View guestResultContainer;

    /**
     * Usable width of the score bar in px (screen width minus 20 dp), used to turn a 0–100
     * progress value into a horizontal offset for the marker.
     */
    private int progressBarWidth;

    /**
     * Endless pulse on loadingIcon, kept in a field so handlePkEnd can cancel it when the PK ends.
     */
    private AnimatorSet loadingAnimSet;

    // 3: 随机匹配PK, 4: 语音连线, 其它: 普通PK
    private int pkType;
    private ImageView newHostResultImg;
    private ImageView newGaustResultImg;
    private LinearLayout hostWedgeArea;
    private LinearLayout guestWedgeArea;

    /**
     * Delays in ms computed by setupContinueMatch and posted as MSG_MATCH_PK_DURATION and
     * MSG_AUTO_HANGUP_DURATION.
     */
    private long continueMatchShowTime;
    private long autoHangUpShowTime;

    private View rootView;
    private View voiceConnectLayout;
    private View voiceConnectHostContainer;
    private ImageView voiceHostBg;
    private ImageView voiceHostBgCircle;
    private View voiceConnectGuestContainer;
    private ImageView voiceGuestBg;
    private ImageView voiceGuestBgCircle;
    private TextView voiceHostNameView;
    private TextView voiceGuestNameView;
    /**
     * Top margins applied to the voice-connect block by setVoiceConnectTopMargin: 100 dp when the
     * mic is on, 20 dp otherwise.
     */
    private int voiceTopMarginLarge;
    private int voiceTopMarginSmall;
    private LottieAnimationView pkParticleView;

    public RoomPkView(Context context) {
        this(context, null);
    }

    public RoomPkView(Context context, AttributeSet attrs) {
        // Passes -1 as defStyleAttr to the three-argument constructor, which does all of the
        // setup.
        this(context, attrs, -1);
    }

    public RoomPkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The map is created before initView, so it already exists when a caller first queries
        // canSetPkInfo.
        pkInfoMap = new HashMap<>();
        initView(context);
    }

    private void initView(Context context) {
        // inflate with this as root attaches the layout to this view and returns this. rootView is
        // therefore the view itself, and all lookups in findViews search its children.
        rootView = inflate(context, R.layout.layout_pk_view, this);
        findViews();
        setClickListeners();

        // For example, on a 1080 px wide screen at density 3 this is 1080 - 60 = 1020 px.
        progressBarWidth = DensityUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 20f);
        voiceTopMarginLarge = DensityUtils.dp2px(context, 100f);
        voiceTopMarginSmall = DensityUtils.dp2px(context, 20f);
    }

    /**
     * Binds every child view field. It must run before setClickListeners and before any other
     * method, because all view fields start out null.
     */
    private void findViews() {
        bigPkAnimView = rootView.findViewById(R.id.lav_pk_big);
        countDownView = rootView.findViewById(R.id.tv_pk_time);
        hostInfoLayout = rootView.findViewById(R.id.ll_pk_host_info);
        hostNameView = rootView.findViewById(R.id.tv_pk_host_name);
        hostBgCircle = rootView.findViewById(R.id.iv_host_bg_circle);
        hostAvatarView = rootView.findViewById(R.id.iv_pk_host);
        guestInfoLayout = rootView.findViewById(R.id.ll_pk_guest_info);
        guestNameView = rootView.findViewById(R.id.tv_pk_guest_name);
        guestBgCircle = rootView.findViewById(R.id.iv_guest_bg_circle);
        guestAvatarView = rootView.findViewById(R.id.iv_pk_guest);
        scoreProgressBar = rootView.findViewById(R.id.progressBar);
        hostScoreView = rootView.findViewById(R.id.tv_host_pk_num);
        guestScoreView = rootView.findViewById(R.id.tv_guest_pk_num);
        loadingIcon = rootView.findViewById(R.id.iv_pk_loading);

        pkResultLayout = rootView.findViewById(R.id.ll_pk_result);
        hostResultContainer = rootView.findViewById(R.id.fl_pk_host_result);
        hostResultAnimView = rootView.findViewById(R.id.iv_host_animation);
        hostResultView = rootView.findViewById(R.id.iv_host_result);
        drawResultContainer = rootView.findViewById(R.id.fl_pk_draw);
        drawResultAnimView = rootView.findViewById(R.id.iv_draw_animation);
        drawResultView = rootView.findViewById(R.id.iv_pk_draw);
        guestResultContainer = rootView.findViewById(R.id.fl_pk_guest_result);
        guestResultAnimView = rootView.findViewById(R.id.iv_guest_animation);
        guestResultView = rootView.findViewById(R.id.iv_guest_result);

        smallPkView = rootView.findViewById(R.id.iv_pk_small);
        progressRoot = rootView.findViewById(R.id.rl_pk_progress_root);

        hostContainer = rootView.findViewById(R.id.fl_host);
        guestContainer = rootView.findViewById(R.id.fl_guest);

        newCountDownView = rootView.findViewById(R.id.new_tv_pk_time);
        newGuestInfoLayout = rootView.findViewById(R.id.new_ll_pk_guest_info);

        newHostAvatar = rootView.findViewById(R.id.new_iv_pk_host);
        newGuestAvatar = rootView.findViewById(R.id.new_iv_pk_guest);

        newHostNameView = rootView.findViewById(R.id.new_tv_pk_host_name);
        newGuestNameView = rootView.findViewById(R.id.new_tv_pk_guest_name);

        hostStarLevelView = rootView.findViewById(R.id.host_pk_star_level_view_lf);
        guestStarLevelView = rootView.findViewById(R.id.host_pk_star_level_view_rt);

        newUserInfoLayout = rootView.findViewById(R.id.new_layout_pk_user_info);
        starLevelLayout = rootView.findViewById(R.id.new_layout_pk_star_level);
        oldUserInfoLayout = rootView.findViewById(R.id.old_layout_pk_user_info);
        newHostLevelIcon = rootView.findViewById(R.id.new_iv_pk_level_lf);
        newGuestLevelIcon = rootView.findViewById(R.id.new_iv_pk_level_rt);

        hostCombatValueView = rootView.findViewById(R.id.tv_combat_value_lf);
        guestCombatValueView = rootView.findViewById(R.id.tv_combat_value_rt);
        pkParticleView = rootView.findViewById(R.id.lav_pk_particle);

        // These three lookups are scoped to starLevelLayout because the ids iv_host_result and
        // iv_guest_result are also used by the older result views found from the root. Searching
        // the root would return whichever copy comes first in traversal.
        newPkResultLayout = starLevelLayout.findViewById(R.id.new_pk_result_anim);
        newHostResultImg = starLevelLayout.findViewById(R.id.iv_host_result);
        newGaustResultImg = starLevelLayout.findViewById(R.id.iv_guest_result);

        hostWedgeArea = rootView.findViewById(R.id.pk_wedge_area_lf);
        guestWedgeArea = rootView.findViewById(R.id.pk_wedge_area_rt);

        continueMatchView = rootView.findViewById(R.id.new_tv_continue_match);

        voiceConnectLayout = rootView.findViewById(R.id.new_layout_voice_connect_user_info);
        voiceConnectHostContainer = rootView.findViewById(R.id.aiv_layout_voice_connect_host);
        voiceHostBg = rootView.findViewById(R.id.iv_voice_connect_host_bg);
        voiceHostBgCircle = rootView.findViewById(R.id.iv_voice_connect_host_bg_circle);
        voiceConnectGuestContainer = rootView.findViewById(R.id.aiv_layout_voice_connect_guest);
        voiceGuestBg = rootView.findViewById(R.id.iv_voice_connect_guest_bg);
        voiceGuestBgCircle = rootView.findViewById(R.id.iv_voice_connect_guest_bg_circle);
        voiceConnectTimeView = rootView.findViewById(R.id.tv_layout_voice_connect_time);
        voiceHostNameView = rootView.findViewById(R.id.tv_layout_voice_connect_host_name);
        voiceGuestNameView = rootView.findViewById(R.id.tv_layout_voice_connect_guest_name);

        pkResultView = rootView.findViewById(R.id.pk_result_view);

    }

    /**
     * Every view registered here reaches onClick, which maps its id to a host tap, a guest tap, a
     * continue-match tap or a wedge-area detail tap.
     */
    private void setClickListeners() {
        hostInfoLayout.setOnClickListener(this);
        guestInfoLayout.setOnClickListener(this);

        hostContainer.setOnClickListener(this);
        guestContainer.setOnClickListener(this);

        newGuestInfoLayout.setOnClickListener(this);
        continueMatchView.setOnClickListener(this);

        newHostAvatar.setOnClickListener(this);

        guestWedgeArea.setOnClickListener(this);
        hostWedgeArea.setOnClickListener(this);
        voiceConnectGuestContainer.setOnClickListener(this);
        voiceConnectHostContainer.setOnClickListener(this);
    }

    /**
     * True from setCurrentRoomPkInfo until the record is reset at state 5, by an archived id, or
     * by releaseAll.
     */
    public boolean hasPkInfo() {
        return currentRoomPkInfo != null;
    }

    /**
     * Accepts a record only when no PK is being shown and its PK id has not been archived. Any
     * record is refused while one is displayed, even when its id matches the displayed PK.
     */
    public boolean canSetPkInfo(DataRoomPkResp roomPkResp) {
        if (currentRoomPkInfo == null && !pkInfoMap.containsKey(roomPkResp.getPkId())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * If the PK id was already archived, the current state is cleared instead of storing the
     * record, so a late copy of a finished PK leaves the view empty. Otherwise the record replaces
     * the current one without touching the one-shot flags. Updates to a running PK therefore
     * neither restart the timer nor rebind user info.
     */
    public void setCurrentRoomPkInfo(DataRoomPkResp currentRoomPkInfo, long currentUid) {
        if (pkInfoMap.containsKey(currentRoomPkInfo.getPkId())) {
            resetCurrentRoomPkInfo();
        } else {
            this.currentRoomPkInfo = currentRoomPkInfo;
            this.currentUid = currentUid;
        }
    }

    /**
     * Starts the entrance animation for the chosen area. With no record, only the area is stored.
     */
    public void setVsShowArea(int showArea) {
        this.showArea = showArea;
        if (currentRoomPkInfo == null) {
            return;
        }
        // A record already at state 4 skips the vs animation: the badges are hidden, the big view
        // is collapsed for pkType 3, and only the user info fades in.
        if (currentRoomPkInfo.getState() == 4) {
            resetPkViewVisibility();
            setBigPkVisible(false);
            showUserInfoAnimation();
        } else if (showArea == SHOW_AREA_SMALL) {
            bigPkAnimView.setVisibility(GONE);
            smallPkView.setVisibility(VISIBLE);
            startSmallPkAnimation();
            AppLog.debug(TAG, "setVsShowArea show small pk");
        } else {
            bigPkAnimView.setVisibility(VISIBLE);
            smallPkView.setVisibility(GONE);
            startBigPkAnimation();
            AppLog.debug(TAG, "setVsShowArea show big pk");
        }
    }

    /**
     * Fades the badge in while growing it from half size over 600 ms, then fades in the user info
     * when the set ends.
     */
    private void startSmallPkAnimation() {
        // Scale is applied before starting, so the first frame is not drawn at full size.
        smallPkView.setScaleX(0.5f);
        smallPkView.setScaleY(0.5f);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(smallPkView, "alpha", 0, 1);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(smallPkView, "scaleX", 0.5f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(smallPkView, "scaleY", 0.5f, 1f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(alpha, scaleX, scaleY);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.setDuration(600);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                showUserInfoAnimation();
            }
        });
        animatorSet.start();
        // Runs right after the set starts. For voice connect, the score bar is hidden and the user
        // info fade begins immediately, so showUserInfoAnimation runs once here and again when the
        // badge set ends.
        if (pkType == 4) {
            progressRoot.setVisibility(GONE);
            showUserInfoAnimation();
        } else {
            progressRoot.setVisibility(VISIBLE);
        }
    }

    /**
     * Plays the big_pk Lottie asset with images from pk_images. When it ends, the user info fades
     * in and the big view shrinks: into the badge slot for pkType 3, or by scaling in place for
     * other types.
     */
    private void startBigPkAnimation() {
        // A run still in progress is cancelled before the asset is loaded and played again.
        if (bigPkAnimView.isAnimating()) {
            bigPkAnimView.cancelAnimation();
        }
        bigPkAnimView.setAnimation("big_pk.json");
        bigPkAnimView.setImageAssetsFolder("pk_images");
        bigPkAnimView.playAnimation();
        bigPkAnimView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                showUserInfoAnimation();
                if (pkType == 3) {
                    shrinkBigPkToSmall();
                } else {
                    shrinkBigPkAnimation();
                }
            }
        });
        // As in startSmallPkAnimation, voice connect hides the score bar and fades in the user
        // info without waiting for the Lottie end.
        if (pkType == 4) {
            progressRoot.setVisibility(GONE);
            showUserInfoAnimation();
        } else {
            progressRoot.setVisibility(VISIBLE);
        }
    }

    /**
     * Hides the Lottie view while keeping its space and shows the badge. It then animates the
     * badge height from its current value down to 41 dp over 600 ms, keeping the width at
     * 1.3902439 times the height (41 dp tall gives about 57 dp wide). The same size is copied to
     * the Lottie view, so both occupy the same box.
     */
    private void shrinkBigPkToSmall() {
        bigPkAnimView.setVisibility(INVISIBLE);
        smallPkView.setVisibility(VISIBLE);

        final ViewGroup.LayoutParams smllLayoutParams = smallPkView.getLayoutParams();
        // A 360 × 256 dp box is set first. The animator's start value comes from getHeight(),
        // which still reports the last laid-out height, because this setLayoutParams call has not
        // been laid out yet.
        smllLayoutParams.width = DensityUtils.dp2px(getContext(), 360);
        smllLayoutParams.height = DensityUtils.dp2px(getContext(), 256);

        smallPkView.setLayoutParams(smllLayoutParams);
        final ViewGroup.LayoutParams bigLayoutParame = bigPkAnimView.getLayoutParams();

        float pxHeight = (float) DensityUtils.dp2px(getContext(), 41);
        ValueAnimator va = ValueAnimator.ofFloat(smallPkView.getHeight(), pxHeight);
        va.setInterpolator(new LinearInterpolator());
        va.setDuration(600);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = (float) animation.getAnimatedValue();
                smllLayoutParams.height = (int) animatedValue;
                smllLayoutParams.width = (int) (animatedValue * (1.3902439f));
                bigLayoutParame.height = smllLayoutParams.height;
                bigLayoutParame.width = smllLayoutParams.width;
                smallPkView.setLayoutParams(smllLayoutParams);
                bigPkAnimView.setLayoutParams(bigLayoutParame);
            }
        });
        va.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                smallPkView.setVisibility(VISIBLE);
            }
        });
        va.start();
    }

    /**
     * Scales the Lottie view to 42% and moves it 140 dp down over 500 ms. Only transform
     * properties change, so its layout size and its neighbours stay as they were.
     */
    private void shrinkBigPkAnimation() {
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(bigPkAnimView, "scaleX", 1.0f, 0.42f);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(bigPkAnimView, "scaleY", 1.0f, 0.42f);
        int height = DensityUtils.dp2px(getContext(), 140);
        ObjectAnimator transitionYAnim = ObjectAnimator.ofFloat(bigPkAnimView, "translationY", 0.0f, height);

        AnimatorSet bigSet = new AnimatorSet();
        bigSet.setDuration(500);
        bigSet.playTogether(scaleXAnim, scaleYAnim, transitionYAnim);
        bigSet.start();
    }

    /**
     * Fades in the user-info block that matches pkType, together with the score bar, over 500 ms.
     * For pkType 3 the star-level block fades in alongside them.
     */
    private void showUserInfoAnimation() {
        ObjectAnimator alphaStar = null;
        ObjectAnimator alphaUserInfo;
        if (pkType == 3) {
            alphaUserInfo = ObjectAnimator.ofFloat(newUserInfoLayout, "alpha", 0f, 1f);
            alphaStar = ObjectAnimator.ofFloat(starLevelLayout, "alpha", 0f, 1f);
        } else if (pkType == 4) {
            alphaUserInfo = ObjectAnimator.ofFloat(voiceConnectLayout, "alpha", 0f, 1f);
        } else {
            alphaUserInfo = ObjectAnimator.ofFloat(oldUserInfoLayout, "alpha", 0f, 1f);
        }
        ObjectAnimator alphaFetchBar = ObjectAnimator.ofFloat(progressRoot, "alpha", 0f, 1f);
        AnimatorSet animatorSet = new AnimatorSet();
        if (pkType == 3) {
            // play().with() starts all three at once. alphaStar is non-null here because it is
            // only built in the pkType 3 branch above.
            animatorSet.play(alphaUserInfo).with(alphaFetchBar).with(alphaStar);
        } else {
            animatorSet.playTogether(alphaUserInfo, alphaFetchBar);
        }
        animatorSet.setDuration(500);
        animatorSet.start();
    }

    public DataRoomPkResp getCurrentRoomPkInfo() {
        return currentRoomPkInfo;
    }

    /**
     * Returns whatever text the voice-connect guest label currently holds, so the value reflects
     * the last setVoiceConnectUserInfo call.
     */
    public String getOpponentUserName() {
        if (voiceGuestNameView != null) {
            return voiceGuestNameView.getText().toString();
        }
        return "";
    }

    /**
     * Binds names and avatars for the older layout. When currentUid equals the sponsor uid, the
     * sponsor goes into the host views and the opponent into the guest views; otherwise the
     * opponent goes on the host side. A side whose info is null keeps its previous name and
     * avatar.
     */
    public void setPkUserInfo() {
        // hostPkUserInfo holds the opponent and guestPkUserInfo the sponsor; the sponsor test
        // below decides which of them lands in the host views.
        DataPkUserInfo hostPkUserInfo = currentRoomPkInfo.getOpponentUserInfo();
        DataPkUserInfo guestPkUserInfo = currentRoomPkInfo.getSponsorUserInfo();
        AppLog.debug(TAG, hostPkUserInfo + "," + guestPkUserInfo);
        if (currentRoomPkInfo.getSponsorUid() == currentUid) {
            if (guestPkUserInfo != null) {
                // A null or empty nickname is written as an empty string, so the label is cleared
                // rather than left unchanged.
                hostNameView.setText(TextUtils.isEmpty(guestPkUserInfo.getNickname()) ?
                        "" : guestPkUserInfo.getNickname());
                ImageLoader.loadAvatar(guestPkUserInfo.getHeadPortraitUrl(), hostAvatarView,
                        R.drawable.pic_me_avatar);
            }
            if (hostPkUserInfo != null) {
                guestNameView.setText(TextUtils.isEmpty(hostPkUserInfo.getNickname()) ?
                        "" : hostPkUserInfo.getNickname());
                ImageLoader.loadAvatar(hostPkUserInfo.getHeadPortraitUrl(), guestAvatarView,
                        R.drawable.pic_me_avatar);
            }
        } else {
            if (hostPkUserInfo != null) {
                hostNameView.setText(TextUtils.isEmpty(hostPkUserInfo.getNickname()) ?
                        "" : hostPkUserInfo.getNickname());
                ImageLoader.loadAvatar(hostPkUserInfo.getHeadPortraitUrl(), hostAvatarView,
                        R.drawable.pic_me_avatar);
            }
            if (guestPkUserInfo != null) {
                guestNameView.setText(TextUtils.isEmpty(guestPkUserInfo.getNickname()) ?
                        "" : guestPkUserInfo.getNickname());
                ImageLoader.loadAvatar(guestPkUserInfo.getHeadPortraitUrl(), guestAvatarView,
                        R.drawable.pic_me_avatar);
            }
        }
    }

    /**
     * Star-level counterpart of setPkUserInfo. Besides names and avatars, it fills both
     * StarLevelView widgets, the level badges and the combat values, all placed by the same
     * sponsor test, and then restarts the particle animation that rides the score bar.
     * getSponsorUserPkResp and getOpponentUserPkResp must both be non-null when this runs.
     */
    public void setNewPkUserInfo() {
        DataPkUserInfo hostPkUserInfo = currentRoomPkInfo.getOpponentUserInfo();
        DataPkUserInfo guestPkUserInfo = currentRoomPkInfo.getSponsorUserInfo();
        AppLog.debug(TAG, hostPkUserInfo + "," + guestPkUserInfo);

        hostStarLevelView.setLevelTextColor(getContext().getResources().getColor(R.color.color_FFFFFF));
        hostStarLevelView.setLevelNumTextColor(getContext().getResources().getColor(R.color.color_FFFFFF));
        hostStarLevelView.setLevelTextSize(11);
        guestStarLevelView.setLevelTextColor(getContext().getResources().getColor(R.color.color_FFFFFF));
        guestStarLevelView.setLevelNumTextColor(getContext().getResources().getColor(R.color.color_FFFFFF));
        guestStarLevelView.setLevelTextSize(11);

        if (currentRoomPkInfo.getSponsorUid() == currentUid) {
            if (guestPkUserInfo != null) {
                newHostNameView.setText(TextUtils.isEmpty(guestPkUserInfo.getNickname()) ?
                        "" : guestPkUserInfo.getNickname());
                // AvatarImageView takes a DataLogin, so a fresh one is filled with just the gender
                // and portrait URL.
                DataLogin dataLogin = new DataLogin();
                dataLogin.setGender(guestPkUserInfo.getGender());
                dataLogin.setHeadPortraitUrl(guestPkUserInfo.getHeadPortraitUrl());
                newHostAvatar.setData(dataLogin);
            }
            if (hostPkUserInfo != null) {
                newGuestNameView.setText(TextUtils.isEmpty(hostPkUserInfo.getNickname()) ?
                        "" : hostPkUserInfo.getNickname());
                DataLogin dataLogin = new DataLogin();
                dataLogin.setGender(hostPkUserInfo.getGender());
                dataLogin.setHeadPortraitUrl(hostPkUserInfo.getHeadPortraitUrl());
                newGuestAvatar.setData(dataLogin);
            }

            // In this branch the left star view gets the sponsor's PK data, matching the sponsor's
            // avatar on the left; the else branch mirrors it.
            hostStarLevelView.setLiveUserPkResp(currentRoomPkInfo.getSponsorUserPkResp(),
                    getResources().getDrawable(R.drawable.kl_icon_live_pk_popup_star_red_small));
            guestStarLevelView.setLiveUserPkResp(currentRoomPkInfo.getOpponentUserPkResp(),
                    getResources().getDrawable(R.drawable.kl_icon_live_pk_popup_star_red_small));
            loadPkLevelIcons(true);

            // R.string.pk_fight_value is a format string filled with the score after
            // NumberFormatUtils.formatScore.
            hostCombatValueView.setText(getContext().getResources().getString(R.string.pk_fight_value
                    , NumberFormatUtils.formatScore(currentRoomPkInfo.getSponsorUserPkResp().getScore())));
            guestCombatValueView.setText(getContext().getResources().getString(R.string.pk_fight_value
                    , NumberFormatUtils.formatScore(currentRoomPkInfo.getOpponentUserPkResp().getScore())));
        } else {
            if (hostPkUserInfo != null) {
                newHostNameView.setText(TextUtils.isEmpty(hostPkUserInfo.getNickname()) ?
                        "" : hostPkUserInfo.getNickname());
                DataLogin dataLogin = new DataLogin();
                dataLogin.setGender(hostPkUserInfo.getGender());
                dataLogin.setHeadPortraitUrl(hostPkUserInfo.getHeadPortraitUrl());
                newHostAvatar.setData(dataLogin);
            }
            if (guestPkUserInfo != null) {
                newGuestNameView.setText(TextUtils.isEmpty(guestPkUserInfo.getNickname()) ?
                        "" : guestPkUserInfo.getNickname());
                DataLogin dataLogin = new DataLogin();
                dataLogin.setGender(guestPkUserInfo.getGender());
                dataLogin.setHeadPortraitUrl(guestPkUserInfo.getHeadPortraitUrl());
                newGuestAvatar.setData(dataLogin);
            }

            hostStarLevelView.setLiveUserPkResp(currentRoomPkInfo.getOpponentUserPkResp(),
                    getResources().getDrawable(R.drawable.kl_icon_live_pk_popup_star_red_small));
            guestStarLevelView.setLiveUserPkResp(currentRoomPkInfo.getSponsorUserPkResp(),
                    getResources().getDrawable(R.drawable.kl_icon_live_pk_popup_star_red_small));
            loadPkLevelIcons(false);

            hostCombatValueView.setText(getContext().getResources().getString(R.string.pk_fight_value
                    , NumberFormatUtils.formatScore(currentRoomPkInfo.getOpponentUserPkResp().getScore())));
            guestCombatValueView.setText(getContext().getResources().getString(R.string.pk_fight_value
                    , NumberFormatUtils.formatScore(currentRoomPkInfo.getSponsorUserPkResp().getScore())));
        }
        // Both star views get a shadow of black at alpha 0x80, roughly half opacity.
        hostStarLevelView.setShadow(Color.parseColor("#80000000"));
        guestStarLevelView.setShadow(Color.parseColor("#80000000"));

        // The composition is set again, then cancelled and played, so it restarts from its first
        // frame each time user info is bound.
        pkParticleView.setVisibility(VISIBLE);
        pkParticleView.setAnimation("pk_lizi.json");
        pkParticleView.setImageAssetsFolder("pkimages");
        pkParticleView.cancelAnimation();
        pkParticleView.playAnimation();
    }

    /**
     * Looks up level badge URLs in the PK settings JSON cached in preferences under
     * PrefsPkSettings. Big levels are 1-based, so big level 1 maps to list index 0; a level that
     * falls outside the list leaves that badge unchanged. When isSponsor is true, the sponsor's
     * badge goes on the host side and the opponent's on the guest side; otherwise the reverse.
     */
    private void loadPkLevelIcons(boolean isSponsor) {
        String pkSettingData = (String) PrefsHelper.get(getContext(),
                "PrefsPkSettings", "");
        // A null parse result skips the whole lookup, and both badges keep their current images.
        DataPkSettings pkSettings = new Gson().fromJson(pkSettingData, DataPkSettings.class);
        if (pkSettings != null) {
            List<String> pkLevelIconList = pkSettings.getPkLevelIconList();

            // For example, with three icons a big level of 3 gives index 2 and loads the last
            // icon, while a big level of 4 gives index 3 and fails the bounds check below.
            int opponentBigLevelNum = currentRoomPkInfo.getOpponentUserPkResp().getBigLevel() - 1;
            int sponsorBigLevelNum = currentRoomPkInfo.getSponsorUserPkResp().getBigLevel() - 1;

            if (opponentBigLevelNum >= 0 && opponentBigLevelNum < pkLevelIconList.size()) {
                ImageLoader.loadImage(pkLevelIconList.get(opponentBigLevelNum),
                        isSponsor ? newGuestLevelIcon : newHostLevelIcon);
            }
            if (sponsorBigLevelNum >= 0 && sponsorBigLevelNum < pkLevelIconList.size()) {
                ImageLoader.loadImage(pkLevelIconList.get(sponsorBigLevelNum),
                        isSponsor ? newHostLevelIcon : newGuestLevelIcon);
            }
        }
    }

    /**
     * Voice-connect counterpart of setPkUserInfo. It uses the same sponsor test to decide which
     * user goes on the host side, and loads the avatars into the large background image views.
     */
    public void setVoiceConnectUserInfo() {
        DataPkUserInfo hostPkUserInfo = currentRoomPkInfo.getOpponentUserInfo();
        DataPkUserInfo guestPkUserInfo = currentRoomPkInfo.getSponsorUserInfo();

        if (currentRoomPkInfo.getSponsorUid() == currentUid) {
            if (guestPkUserInfo != null) {
                voiceHostNameView.setText(TextUtils.isEmpty(guestPkUserInfo.getNickname()) ?
                        "" : guestPkUserInfo.getNickname());
                ImageLoader.loadAvatar(guestPkUserInfo.getHeadPortraitUrl(), voiceHostBg,
                        R.drawable.pic_me_avatar);
            }
            if (hostPkUserInfo != null) {
                voiceGuestNameView.setText(TextUtils.isEmpty(hostPkUserInfo.getNickname()) ?
                        "" : hostPkUserInfo.getNickname());
                ImageLoader.loadAvatar(hostPkUserInfo.getHeadPortraitUrl(), voiceGuestBg,
                        R.drawable.pic_me_avatar);
            }
        } else {
            if (hostPkUserInfo != null) {
                voiceHostNameView.setText(TextUtils.isEmpty(hostPkUserInfo.getNickname()) ?
                        "" : hostPkUserInfo.getNickname());
                ImageLoader.loadAvatar(hostPkUserInfo.getHeadPortraitUrl(), voiceHostBg,
                        R.drawable.pic_me_avatar);
            }
            if (guestPkUserInfo != null) { // 发起者
                voiceGuestNameView.setText(TextUtils.isEmpty(guestPkUserInfo.getNickname()) ?
                        "" : guestPkUserInfo.getNickname());
                ImageLoader.loadAvatar(guestPkUserInfo.getHeadPortraitUrl(), voiceGuestBg,
                        R.drawable.pic_me_avatar);
            }
        }
    }

    /**
     * Case 4 clears userInfoShown so user info is bound again, draws the final scores, shows the
     * end label through updateCountDown(0), shows or reports the result, then posts the
     * continue-match timers. Case 5 removes every pending message, including those timers and the
     * count loop, before archiving the record under its PK id.
     */
    private void checkPkState() {
        if (currentRoomPkInfo != null) {
            int state = currentRoomPkInfo.getState();
            AppLog.debug(TAG, "checkPkState state = " + state);
            // 3: PK进行中, 4: PK结束并展示结果, 5: 记录该场PK并重置
            switch (state) {
                case 3:
                    updatePkState();
                    break;
                case 4:
                    userInfoShown = false;
                    updatePkState();
                    updateCountDown(0);
                    handlePkEnd();
                    setupContinueMatch();
                    break;
                case 5:
                    countDownHandler.removeCallbacksAndMessages(null);
                    pkInfoMap.put(currentRoomPkInfo.getPkId(), currentRoomPkInfo);
                    resetCurrentRoomPkInfo();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Clears the record and the per-PK flags so the next record starts fresh. It does not touch
     * handler messages or animations; checkPkState at state 5 and releaseAll remove the messages
     * themselves.
     */
    private void resetCurrentRoomPkInfo() {
        currentRoomPkInfo = null;
        pkFinished = false;
        countdownStarted = false;
        micDbStarted = false;
        userInfoShown = false;
        AppLog.debug(TAG, "resetCurrentRoomPkInfo");
    }

    /**
     * Finds the other party's uid, then compares the winner with currentUid and with that uid: 1
     * when currentUid won, 2 when the other party won, 0 for anything else. For example, with
     * sponsor 100, opponent 200, currentUid 200 and winner 100, opponentUid is 100 and the result
     * is 2. For pkType 3 the code goes to PkFinishListener, which must be set; other types animate
     * it here.
     */
    private void handlePkEnd() {
        if (currentRoomPkInfo != null) {
            long opponentUid = 0;
            if (currentRoomPkInfo.getSponsorUid() == currentUid) {
                opponentUid = currentRoomPkInfo.getOpponentUid();
            } else {
                opponentUid = currentRoomPkInfo.getSponsorUid();
            }

            // pkFinished makes this run once per PK, even though state-4 updates can arrive
            // repeatedly.
            if (currentRoomPkInfo.getState() == 4 && !pkFinished) {
                // 结果: 0 平局, 1 主播胜, 2 对方胜
                if (pkType == 3) {
                    if (currentRoomPkInfo.getWinner() == currentUid) {
                        pkFinishListener.onPkFinish(1);
                    } else if (currentRoomPkInfo.getWinner() == opponentUid) {
                        pkFinishListener.onPkFinish(2);
                    } else {
                        pkFinishListener.onPkFinish(0);
                    }
                } else {
                    if (currentRoomPkInfo.getWinner() == currentUid) {
                        startPkResultAnimation(1);
                    } else if (currentRoomPkInfo.getWinner() == opponentUid) {
                        startPkResultAnimation(2);
                    } else {
                        startPkResultAnimation(0);
                    }
                }
                pkFinished = true;
                // Stops the marker pulse once the result is out.
                if (loadingAnimSet != null && loadingAnimSet.isRunning()) {
                    loadingAnimSet.cancel();
                }
            }
        }
    }

    /**
     * Public entry for showing a result code. 0 shows a draw, using the paired result images for
     * pkType 3 and the single centred draw image otherwise. 1 and 2 show a host win and a guest
     * win. Any other value does nothing.
     */
    public void startPkResultAnimation(int result) {
        if (result == 0) {
            if (pkType == 3) {
                showPkResult(0);
            } else {
                startPkDrawAnimation();
            }
            AppLog.debug(TAG, "startPkResultAnimation pk_result pie");
        } else if (result == 1) {
            showPkResult(1);
            AppLog.debug(TAG, "startPkResultAnimation pk_result host win");
        } else if (result == 2) {
            showPkResult(2);
            AppLog.debug(TAG, "startPkResultAnimation pk_result guest win");
        }
    }

    /**
     * Hides the vs graphics and makes the result slots visible: the two older containers, or the
     * star layout's result row for pkType 3. Both result images then fade in from half size over
     * 600 ms.
     */
    private void showPkResult(int result) {
        resetPkViewVisibility();
        if (pkType != 3) {
            hostResultContainer.setVisibility(VISIBLE);
            guestResultContainer.setVisibility(VISIBLE);
        } else {
            newPkResultLayout.setVisibility(VISIBLE);
        }
        // The centred draw slot is set to INVISIBLE rather than GONE, so it keeps its space in the
        // row.
        drawResultContainer.setVisibility(INVISIBLE);

        ImageView hostResult;
        ImageView guestResult;

        boolean hostWin = result == 1;
        boolean guestWin = result == 2;
        if (pkType == 3) {
            hostResult = newHostResultImg;
            guestResult = newGaustResultImg;
        } else {
            hostResult = hostResultView;
            guestResult = guestResultView;
        }
        // The host image shows win, lose or draw for result 1, 2 or 0, and the guest image the
        // opposite, so result 0 shows draw on both.
        hostResult.setImageResource(hostWin ? R.drawable.icon_live_pk_win :
                guestWin ? R.drawable.icon_live_pk_lose : R.drawable.icon_live_pk_draw);
        guestResult.setImageResource(hostWin ? R.drawable.icon_live_pk_lose :
                guestWin ? R.drawable.icon_live_pk_win : R.drawable.icon_live_pk_draw);

        hostResult.setScaleX(0.5f);
        hostResult.setScaleY(0.5f);
        guestResult.setScaleX(0.5f);
        guestResult.setScaleY(0.5f);

        ObjectAnimator alpha = ObjectAnimator.ofFloat(hostResult, "alpha", 0, 1);
        ObjectAnimator alpha2 = ObjectAnimator.ofFloat(guestResult, "alpha", 0, 1);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(hostResult, "scaleX", 0.5f, 1f);
        ObjectAnimator scaleX2 = ObjectAnimator.ofFloat(guestResult, "scaleX", 0.5f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(hostResult, "scaleY", 0.5f, 1f);
        ObjectAnimator scaleY2 = ObjectAnimator.ofFloat(guestResult, "scaleY", 0.5f, 1f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(alpha, alpha2, scaleX, scaleX2, scaleY, scaleY2);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.setDuration(600);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {

            }
        });
        animatorSet.start();
    }

    /**
     * Hides the vs graphics before a result is shown. In the big area with pkType 3 the badge
     * stays visible, matching the state shrinkBigPkToSmall leaves behind. In every other case both
     * views are hidden, and the small-area case uses GONE for the Lottie view.
     */
    private void resetPkViewVisibility() {
        if (showArea == SHOW_AREA_BIG) {
            if (pkType == 3) {
                bigPkAnimView.setVisibility(INVISIBLE);
                smallPkView.setVisibility(VISIBLE);
            } else {
                smallPkView.setVisibility(INVISIBLE);
                bigPkAnimView.setVisibility(INVISIBLE);
            }
        } else if (showArea == SHOW_AREA_SMALL) {
            smallPkView.setVisibility(INVISIBLE);
            bigPkAnimView.setVisibility(GONE);
        }
    }

    /**
     * Draw result for types other than 3: hides both side containers, then fades the single draw
     * image in while scaling it from half size to full over 600 ms.
     */
    private void startPkDrawAnimation() {
        resetPkViewVisibility();
        hostResultContainer.setVisibility(INVISIBLE);
        guestResultContainer.setVisibility(INVISIBLE);
        drawResultContainer.setVisibility(VISIBLE);
        drawResultView.setScaleX(0.5f);
        drawResultView.setScaleY(0.5f);

        ObjectAnimator alpha = ObjectAnimator.ofFloat(drawResultView, "alpha", 0, 1);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(drawResultView, "scaleX", 0.5f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(drawResultView, "scaleY", 0.5f, 1f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(alpha, scaleX, scaleY);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.setDuration(600);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {

            }
        });
        animatorSet.start();
    }

    /**
     * Sets the anim_pk_result drawable and starts it. The cast needs that resource to inflate as
     * an AnimationDrawable.
     */
    public void playResultAnimation(ImageView imageView) {
        imageView.setImageResource(R.drawable.anim_pk_result);
        AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();
        animationDrawable.start();
    }

    /**
     * Single handler for all timed work, so removeCallbacksAndMessages(null) on it cancels every
     * loop and timer at once. Each loop tick posts its own next message, so a loop ends when a
     * branch does not post again or when its messages are removed.
     */
    private WeakHandler countDownHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MSG_COUNT_DOWN) {
                // The remaining time travels in msg.obj as a boxed Long, and each tick subtracts
                // 1000 ms before showing it. The first message is sent with no delay, so the value
                // drawn by updatePkState is replaced at once by one 1 000 ms lower. From 3 500 ms
                // the ticks show 2 500, 1 500 and 500, then -500 ends the loop without drawing
                // anything. From 3 000 ms the tick that reaches 0 shows the end label, and the
                // next tick stops.
                if (msg.obj instanceof Long) {
                    long time = (long) msg.obj;
                    time -= 1000;
                    Log.i(TAG, "time:" + time);
                    if (time >= 0) {
                        updateCountDown(time);
                        Message message = Message.obtain();
                        message.obj = time;
                        message.what = MSG_COUNT_DOWN;
                        countDownHandler.sendMessageDelayed(message, 1000);
                    }
                }
            } else if (msg.what == MSG_COUNT_UP) {
                // Count-up for voice connect adds 1000 ms per tick. The loop only stops when the
                // sum is still negative, which can happen only if it started below -1000.
                if (msg.obj instanceof Long) {
                    long time = (long) msg.obj;
                    time += 1000;
                    if (time >= 0) {
                        updateCountDown(time);
                        Message message = Message.obtain();
                        message.obj = time;
                        message.what = MSG_COUNT_UP;
                        countDownHandler.sendMessageDelayed(message, 1000);
                    }
                }
            } else if (msg.what == MSG_MIC_DB) {
                // Polls the listener's mic level every 100 ms and passes it to setPkMicDb. With no
                // listener the loop ends, and it is only posted again from updatePkState after the
                // flags are reset.
                if (pkMicChangeListener != null) {
                    setPkMicDb(pkMicChangeListener.getPkMicDb(), true);
                    Message message = Message.obtain();
                    message.what = MSG_MIC_DB;
                    countDownHandler.sendMessageDelayed(message, 100);
                }
            } else if (msg.what == MSG_MATCH_PK_DURATION) {
                // Hides the continue-match button once its display time has passed.
                if (continueMatchView.getVisibility() == VISIBLE) {
                    continueMatchView.setVisibility(GONE);
                }
                AppLog.debug(TAG, "MSG_MATCH_PK_DURATION");
            } else if (msg.what == MSG_AUTO_HANGUP_DURATION) {
                // Fires after autoHangUpShowTime, unless the state-5 cleanup or releaseAll removed
                // the message first.
                if (pkEndListener != null) {
                    pkEndListener.onPkEnd();
                }
                AppLog.debug(TAG, "MSG_AUTO_HANGUP_DURATION");
            }
            // Returning true marks every message as handled, including codes not matched above.
            return true;
        }
    });

    /**
     * Public entry for new PK data. Any Throwable raised while handling the state is logged here
     * instead of reaching the caller.
     */
    public void checkState() {
        try {
            checkPkState();
        } catch (Throwable e) {
            AppLog.error(TAG, "checkCurrentState", e);
        }
    }

    /**
     * Writes the same time to all three timer labels. A value of 0 shows the end label. Other
     * values fill R.string.count_down with TimeUtils.formatHms, except the voice-connect label,
     * which uses formatMs.
     */
    private void updateCountDown(long time) {
        String countDown = String.format(getResources().getString(R.string.count_down),
                TimeUtils.formatHms(time));

        if (countDownView != null) {
            if (time == 0) {
                countDownView.setText(R.string.room_pk_state_end);
            } else {
                countDownView.setText(countDown);
            }
        }
        if (newCountDownView != null) {
            if (time == 0) {
                newCountDownView.setText(R.string.room_pk_state_end);
            } else {
                newCountDownView.setText(countDown);
            }
        }
        if (voiceConnectTimeView != null) {
            if (time == 0) {
                voiceConnectTimeView.setText(R.string.room_pk_state_end);
            } else {
                String voiceConnectCountDown = String.format(getResources().getString(R.string.count_down),
                        TimeUtils.formatMs(time));
                voiceConnectTimeView.setText(voiceConnectCountDown);
            }
        }
    }

    /**
     * The host's share of the combined score, on a 0–100 scale truncated toward zero, drives both
     * the bar and the marker position. For example, host 300 and guest 100 give 100 * 300 / 400 =
     * 75.
     */
    private void updateScore(long hostScore, long guestScore) {
        if (scoreProgressBar != null) {
            // 双方都为0时避免除零,进度停在中间
            if (hostScore == 0 && guestScore == 0) {
                scoreProgressBar.setMax(100);
                scoreProgressBar.setProgress(50);
                setPkLoadingProgress(50);
            } else {
                scoreProgressBar.setMax(100);
                int max = scoreProgressBar.getMax();
                // max is an int but hostScore is a long, so the product is computed in long before
                // the division and the cast to int.
                scoreProgressBar.setProgress((int) (max * hostScore / (hostScore + guestScore)));
                setPkLoadingProgress((int) (max * hostScore / (hostScore + guestScore)));
            }
        }

        if (hostScoreView != null) {
            hostScoreView.setText(NumberFormatUtils.formatCount(hostScore));
        }
        if (guestScoreView != null) {
            guestScoreView.setText(NumberFormatUtils.formatCount(guestScore));
        }
    }

    /**
     * Only acts when sendDelay is true, which is what the MSG_MIC_DB loop passes; a call with
     * false changes nothing. A level above 0 shows the host rings in both the older and the
     * voice-connect layouts.
     */
    public void setPkMicDb(int db, boolean sendDelay) {
        if (sendDelay) {
            hostBgCircle.setVisibility(db > 0 ? VISIBLE : INVISIBLE);
            voiceHostBgCircle.setVisibility(db > 0 ? VISIBLE : INVISIBLE);
        }
    }

    /**
     * Draws the scores, starts the timer once per PK when the state is 3, and binds user info once
     * per pass for the layout matching pkType.
     */
    public void updatePkState() {
        if (currentRoomPkInfo != null) {
            // Scores are ordered so the host side of the bar gets the same party as the host side
            // of the user info: the sponsor when currentUid is the sponsor, the opponent
            // otherwise.
            if (currentRoomPkInfo.getSponsorUid() == currentUid) {
                long sponsorScore = currentRoomPkInfo.getSponsorScore();
                long opponentScore = currentRoomPkInfo.getOpponentScore();
                updateScore(sponsorScore, opponentScore);
            } else {
                long sponsorScore = currentRoomPkInfo.getSponsorScore();
                long opponentScore = currentRoomPkInfo.getOpponentScore();
                updateScore(opponentScore, sponsorScore);
            }
            if (!countdownStarted && currentRoomPkInfo.getState() == 3) {
                long duration = 0;
                if (pkType != 4) {
                    // Remaining time is the duration in minutes converted to ms, minus the time
                    // already elapsed by the server's own clock. For example, 5 minutes with
                    // serverSysTime - startTime = 65 000 gives 300 000 - 65 000 = 235 000 ms left.
                    duration = currentRoomPkInfo.getDuration() * 60 * 1000 -
                            (currentRoomPkInfo.getServerSysTime() - currentRoomPkInfo.getStartTime());
                    updateCountDown(duration);
                    countdownStarted = true;
                    // Clearing pending messages before posting keeps two count loops from running
                    // together. It also drops any pending MSG_MIC_DB, which the block below posts
                    // again while micDbStarted is false.
                    countDownHandler.removeCallbacksAndMessages(null);
                    Message message = Message.obtain();
                    message.obj = duration;
                    message.what = MSG_COUNT_DOWN;
                    countDownHandler.sendMessage(message);
                } else {
                    // Voice connect counts up, starting from the time already elapsed since the
                    // start on the server clock.
                    duration = currentRoomPkInfo.getServerSysTime() - currentRoomPkInfo.getStartTime();
                    updateCountDown(duration);
                    countdownStarted = true;
                    countDownHandler.removeCallbacksAndMessages(null);
                    Message message = Message.obtain();
                    message.obj = duration;
                    message.what = MSG_COUNT_UP;
                    countDownHandler.sendMessage(message);
                }
                if (!micDbStarted) {
                    Message message1 = Message.obtain();
                    message1.what = MSG_MIC_DB;
                    countDownHandler.sendMessageDelayed(message1, 100);
                    micDbStarted = true;
                }
            }
            // userInfoShown is cleared when state 4 arrives, so names and avatars are bound once
            // more alongside the result.
            if (!userInfoShown) {
                if (pkType == 3) {
                    setNewPkUserInfo();
                } else if (pkType == 4) {
                    setVoiceConnectUserInfo();
                } else {
                    setPkUserInfo();
                }
                userInfoShown = true;
            } else {
                AppLog.debug(TAG, "hasShowedUserInfo = true");
            }
        } else {
            AppLog.debug(TAG, "currentRoomPkInfo = null!");
        }
    }

    /**
     * Moves the marker on the score bar to the host's share. For pkType 3 the particle Lottie
     * slides there in 100 ms, offset left by half of 200 dp. Other types hide the particle and set
     * the round icon's left margin, offset by half of 20 dp. At density 3 with a 1020 px bar and
     * progress 75, the base is 765 px, giving 765 - 300 = 465 px for the particle and 765 - 30 =
     * 735 px for the icon.
     */
    private void setPkLoadingProgress(int hostLoadingProgress) {
        if (pkType == 3) {
            loadingIcon.setVisibility(GONE);
            pkParticleView.setVisibility(VISIBLE);
            int offset = (hostLoadingProgress * progressBarWidth / 100) - DensityUtils.dp2px(getContext(), 200f) / 2;
            ObjectAnimator translationX =
                    ObjectAnimator.ofFloat(pkParticleView, "translationX", pkParticleView.getTranslationX(),
                            offset);
            translationX.setDuration(100);
            translationX.start();
        } else {
            loadingIcon.setVisibility(VISIBLE);
            pkParticleView.setVisibility(GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) loadingIcon.getLayoutParams();
            int offset = (hostLoadingProgress * progressBarWidth / 100) - DensityUtils.dp2px(getContext(), 20f) / 2;
            layoutParams.leftMargin = offset;
            loadingIcon.setLayoutParams(layoutParams);
        }

        // The pulse is only for the round icon, so pkType 3 never starts it.
        if (!loadingAnimStarted && (pkType != 3)) {
            startLoadingAnimation();
            loadingAnimStarted = true;
        }
    }

    /**
     * Grows the icon to 1.5× and back every 200 ms, repeating without end until handlePkEnd
     * cancels the set.
     */
    private void startLoadingAnimation() {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(loadingIcon, "scaleX", 1f, 1.5f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(loadingIcon, "scaleY", 1f, 1.5f, 1f);
        scaleX.setRepeatCount(ObjectAnimator.INFINITE);
        scaleY.setRepeatCount(ObjectAnimator.INFINITE);

        loadingAnimSet = new AnimatorSet();
        loadingAnimSet.setDuration(200);
        loadingAnimSet.setInterpolator(new DecelerateInterpolator());
        loadingAnimSet.playTogether(scaleX, scaleY);
        loadingAnimSet.start();
    }

    @Override
    public void onClick(View v) {
        // Host-side views report onHostClick and guest-side views onGuestClick, whatever the
        // sponsor arrangement. The two wedge areas instead resolve a uid: the left one gets the
        // host-side party (the sponsor when currentUid is the sponsor, else the opponent) with
        // true, and the right one gets the other party with false. The wedge branches need both
        // currentRoomPkInfo and pkDetailListener to be set.
        int i = v.getId();
        if (i == R.id.fl_host || i == R.id.ll_pk_host_info || i == R.id.new_iv_pk_host ||
                i == R.id.aiv_layout_voice_connect_host) {
            if (pkInfoClickListener != null) {
                pkInfoClickListener.onHostClick();
            }
        } else if (i == R.id.fl_guest || i == R.id.ll_pk_guest_info || i == R.id.new_ll_pk_guest_info ||
                i == R.id.aiv_layout_voice_connect_guest) {
            if (pkInfoClickListener != null) {
                pkInfoClickListener.onGuestClick();
            }
        } else if (i == R.id.new_tv_continue_match) {
            if (pkInfoClickListener != null) {
                pkInfoClickListener.onContinueMatch();
                // The tracking event is recorded only when a listener received the tap.
                EventTracker.trackEvent(getContext(), "click_again_pk");
            }
        } else if (i == R.id.pk_wedge_area_lf) {
            long uid;
            if (currentRoomPkInfo.getSponsorUid() == currentUid) {
                uid = currentRoomPkInfo.getSponsorUid();
            } else {
                uid = currentRoomPkInfo.getOpponentUid();
            }
            pkDetailListener.onPkDetailClick(uid, true);
        } else if (i == R.id.pk_wedge_area_rt) {
            long otherUid;
            if (currentRoomPkInfo.getSponsorUid() == currentUid) {
                otherUid = currentRoomPkInfo.getOpponentUid();
            } else {
                otherUid = currentRoomPkInfo.getSponsorUid();
            }
            pkDetailListener.onPkDetailClick(otherUid, false);
        }
    }

    /**
     * Switches area without replaying the entrance animation. For the big area it loads big_pk and
     * jumps to its last frame with setProgress(1f), or shows the badge instead for pkType 3. In
     * the small area the badge is hidden once the PK is at state 4. A current record is required.
     */
    public void setPkViewShowArea(int showArea) {
        this.showArea = showArea;
        if (showArea == SHOW_AREA_SMALL) {
            if (currentRoomPkInfo.getState() != 4) {
                if (smallPkView.getAlpha() == 0.0f) {
                    smallPkView.setAlpha(100);
                }
                smallPkView.setVisibility(VISIBLE);
            } else {
                smallPkView.setVisibility(GONE);
            }
            bigPkAnimView.setVisibility(GONE);
            AppLog.debug(TAG, "setPkViewShowArea show small pk ");
        } else {
            if (pkType == 3) {
                bigPkAnimView.setVisibility(INVISIBLE);
                smallPkView.setVisibility(VISIBLE);
            } else {
                bigPkAnimView.setVisibility(VISIBLE);
                smallPkView.setVisibility(GONE);
                if (currentRoomPkInfo.getState() != 4) {
                    bigPkAnimView.setAnimation("big_pk.json");
                    bigPkAnimView.setImageAssetsFolder("pk_images");
                    bigPkAnimView.setProgress(1.f);
                }
                AppLog.debug(TAG, "setPkViewShowArea show big pk ");
            }
        }
    }

    /**
     * Every later branch reads pkType, so this should be called before the PK data is processed.
     * It shows the user-info blocks for the given type and hides the rest; the result view is
     * hidden only for voice connect, where setVoiceConnectVisible decides whether that block
     * appears.
     */
    public void setPkType(int pkType, boolean micOn, boolean isGuestMicOn) {
        AppLog.debug(TAG, "pkType:" + pkType);
        this.pkType = pkType;
        if (this.pkType == 3) {
            oldUserInfoLayout.setVisibility(GONE);
            newUserInfoLayout.setVisibility(VISIBLE);
            starLevelLayout.setVisibility(VISIBLE);
            voiceConnectLayout.setVisibility(GONE);
            pkResultView.setVisibility(VISIBLE);
        } else if (this.pkType == 4) {
            setVoiceConnectVisible(micOn, isGuestMicOn);
            pkResultView.setVisibility(GONE);
            oldUserInfoLayout.setVisibility(GONE);
            newUserInfoLayout.setVisibility(GONE);
            starLevelLayout.setVisibility(GONE);
        } else {
            oldUserInfoLayout.setVisibility(VISIBLE);
            pkResultView.setVisibility(VISIBLE);
            newUserInfoLayout.setVisibility(GONE);
            starLevelLayout.setVisibility(GONE);
            voiceConnectLayout.setVisibility(GONE);
        }
    }

    /**
     * The voice-connect block is hidden when isGuestMicOn is true. The margin is applied
     * afterwards because setVoiceConnectTopMargin only acts on a visible block.
     */
    public void setVoiceConnectVisible(boolean micOn, boolean isGuestMicOn) {
        voiceConnectLayout.setVisibility(isGuestMicOn ? GONE : VISIBLE);
        setVoiceConnectTopMargin(micOn);
    }

    /**
     * The cast requires the block's parent to be a LinearLayout; the change is skipped while the
     * block is not visible.
     */
    public void setVoiceConnectTopMargin(boolean micOn) {
        if (voiceConnectLayout.getVisibility() == VISIBLE) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout
                    .LayoutParams) voiceConnectLayout.getLayoutParams();
            if (micOn) {
                layoutParams.topMargin = voiceTopMarginLarge;
            } else {
                layoutParams.topMargin = voiceTopMarginSmall;
            }
            voiceConnectLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * Only runs for random match PK. It reads the two delays in seconds from the cached settings,
     * and each value falls back to its default when it is 0 or the config is missing; for example,
     * 15 and 0 give 15 000 ms and 120 000 ms. The button and both timers are set up only when
     * currentUid matches the logged-in account's uid.
     */
    private void setupContinueMatch() {
        if (pkType != 3) {
            return;
        }
        String pkSettingData = (String) PrefsHelper.get(getContext(),
                "PrefsPkSettings", "");
        DataPkSettings pkSettings = new Gson().fromJson(pkSettingData, DataPkSettings.class);
        if (pkSettings != null && pkSettings.getRandomMatchPkConfig() != null) {
            int onceAgainButtonDurationAfterPkEndTime = pkSettings.getRandomMatchPkConfig()
                    .getOnceAgainButtonDurationAfterPkEnd();
            int autoHangUpDurationAfterPkEndTime = pkSettings.getRandomMatchPkConfig()
                    .getAutoHangUpDurationAfterPkEnd();
            continueMatchShowTime = onceAgainButtonDurationAfterPkEndTime != 0 ?
                    onceAgainButtonDurationAfterPkEndTime * 1000 : CONTINUE_MATCH_DEFAULT_TIME;
            autoHangUpShowTime = autoHangUpDurationAfterPkEndTime != 0 ?
                    autoHangUpDurationAfterPkEndTime * 1000 : AUTO_HANGUP_DEFAULT_TIME;
        } else {
            continueMatchShowTime = CONTINUE_MATCH_DEFAULT_TIME;
            autoHangUpShowTime = AUTO_HANGUP_DEFAULT_TIME;
        }
        AppLog.debug(TAG, "continueMatchShowTime:" + continueMatchShowTime +
                ",autoHangUpDurationAfterPkEndTime:" + autoHangUpShowTime);
        long uid = ServiceLocator.getInstance().getAccountService().getUser().getUid();
        if (currentUid == uid) {
            continueMatchView.setVisibility(VISIBLE);
            // Both timers are posted on countDownHandler, so the state-5 cleanup and releaseAll
            // cancel them too.
            countDownHandler.sendEmptyMessageDelayed(MSG_MATCH_PK_DURATION, continueMatchShowTime);
            countDownHandler.sendEmptyMessageDelayed(MSG_AUTO_HANGUP_DURATION, autoHangUpShowTime);
        } else {
            continueMatchView.setVisibility(GONE);
        }
    }

    public void setPkDetailListener(PkDetailListener pkDetailListener) {
        this.pkDetailListener = pkDetailListener;
    }

    public void setPkFinishListener(PkFinishListener pkFinishListener) {
        this.pkFinishListener = pkFinishListener;
    }

    public void setPkEndListener(PkEndListener pkEndListener) {
        this.pkEndListener = pkEndListener;
    }

    /**
     * Only acts for pkType 3. With false, the Lottie view is hidden but keeps its space, and its
     * height is set to 41 dp, the height shrinkBigPkToSmall ends at; setVsShowArea uses this for a
     * PK already at state 4.
     */
    public void setBigPkVisible(boolean visible) {
        if (pkType == 3) {
            bigPkAnimView.setVisibility(visible ? GONE : INVISIBLE);
            if (!visible) {
                ViewGroup.LayoutParams bigLayoutParame = bigPkAnimView.getLayoutParams();
                bigLayoutParame.height = DensityUtils.dp2px(getContext(), 41);
                bigPkAnimView.setLayoutParams(bigLayoutParame);
            }
        }
    }

    public void setOnPKInfoClickListener(PkInfoClickListener pkInfoClickListener) {
        this.pkInfoClickListener = pkInfoClickListener;
    }

    public void setOnPkMicChangeListner(PkMicChangeListener pkMicChangeListener) {
        this.pkMicChangeListener = pkMicChangeListener;
    }

    /**
     * Teardown. It drops the record and per-PK flags, cancels every pending handler message and
     * stops both Lottie animations; the particle view is hidden only if it was still animating.
     * The archived pkInfoMap and pkType are kept.
     */
    public void releaseAll() {
        resetCurrentRoomPkInfo();
        currentRoomPkInfo = null;

        if (countDownHandler != null) {
            countDownHandler.removeCallbacksAndMessages(null);
        }
        if (bigPkAnimView != null) {
            if (bigPkAnimView.isAnimating()) {
                bigPkAnimView.cancelAnimation();
            }
        }
        if (pkParticleView != null) {
            if (pkParticleView.isAnimating()) {
                pkParticleView.cancelAnimation();
                pkParticleView.setVisibility(GONE);
            }
        }
        AppLog.debug(TAG, "releaseAll resource");
    }

    /**
     * Only applies to records flagged isVoiceIntercommunicate. It shows the guest-side rings in
     * both layouts when micOn is true and hides them otherwise.
     */
    public void setVoiceIntercommunicateVisible(boolean micOn) {
        if (currentRoomPkInfo == null || !currentRoomPkInfo.isVoiceIntercommunicate()) {
            return;
        }
        if (guestBgCircle != null) {
            if (micOn) {
                guestBgCircle.setVisibility(VISIBLE);
            } else {
                guestBgCircle.setVisibility(INVISIBLE);
            }
        }
        if (voiceGuestBgCircle != null) {
            if (micOn) {
                voiceGuestBgCircle.setVisibility(VISIBLE);
            } else {
                voiceGuestBgCircle.setVisibility(INVISIBLE);
            }
        }
    }

    /**
     * Lights the guest-side rings when ids contains the other party's item id as a decimal string:
     * the opponent's item id when currentUid is the sponsor, the sponsor's otherwise. For example,
     * an item id of 42 matches the entry "42" but not "042". A null list hides both rings.
     */
    public void updateVoiceMicIcons(List<String> ids) {
        if (currentRoomPkInfo == null || !currentRoomPkInfo.isVoiceIntercommunicate()) {
            return;
        }

        if (guestBgCircle != null) {
            String uid = currentRoomPkInfo.getSponsorUid() == currentUid ? String.valueOf(currentRoomPkInfo
                    .getOpponentItemId()) : String.valueOf(currentRoomPkInfo
                    .getSponsorItemId());
            if (ids != null && ids.contains(uid)) {
                guestBgCircle.setVisibility(VISIBLE);
            } else {
                guestBgCircle.setVisibility(INVISIBLE);
            }
        }

        if (voiceGuestBgCircle != null) {
            String uid = currentRoomPkInfo.getSponsorUid() == currentUid ? String.valueOf(currentRoomPkInfo
                    .getOpponentItemId()) : String.valueOf(currentRoomPkInfo
                    .getSponsorItemId());
            if (ids != null && ids.contains(uid)) {
                voiceGuestBgCircle.setVisibility(VISIBLE);
            } else {
                voiceGuestBgCircle.setVisibility(INVISIBLE);
            }
        }
    }

    /**
     * True until the current PK's result has been shown or reported, and again after any reset.
     */
    public boolean isPkNotFinished() {
        return !pkFinished;
    }

    /**
     * Receives the uid resolved for a wedge-area tap. isCurrentUser is true for the left wedge and
     * false for the right.
     */
    public interface PkDetailListener {
        void onPkDetailClick(long otherUid, boolean isCurrentUser);
    }

    /**
     * Receives the code computed in handlePkEnd for pkType 3 PKs, which are not animated by this
     * view.
     */
    public interface PkFinishListener {

        void onPkFinish(int result);
    }

    /**
     * Called when the auto hang-up delay posted by setupContinueMatch elapses.
     */
    public interface PkEndListener {
        void onPkEnd();
    }

    /**
     * Polled every 100 ms while a PK timer runs; any value above 0 lights the host rings.
     */
    public interface PkMicChangeListener {
        int getPkMicDb();
    }

    /**
     * Host and guest callbacks fire for taps on either layout's avatar or info areas, and
     * onContinueMatch fires for the continue-match button that setupContinueMatch shows.
     */
    public interface PkInfoClickListener {
        void onHostClick();

        void onGuestClick();

        void onContinueMatch();
    }

}
