/*
 * Drives the PK battle overlay inside a live room: it inflates the PK layout once, binds its
 * views, and redraws them from each DataRoomPkResp it is given. One of updateInPking,
 * updateInPkKillReady, updateInPkKillStarted or updateInPkEnd is called per response; each
 * switches view visibility only when pkState changes, then rebinds players, contributions, prop
 * slots and scores, so repeated responses for the same stage only refresh data. Player info,
 * scores, contributions and level icons put the sponsor's data on the left when
 * pkPresenter.isSponsor() is true and the opponent's data there otherwise. Fog, talk bubbles and
 * thrown props are driven by prop-layout callbacks and by PKPropPart's queues; they fade
 * pkProgressView or add overlay views to pkContainer. updateInPkHangUp and onDestroy call
 * resetState, which drops pkContainer so the next attachLayout inflates a fresh layout.
 */
package com.solrino.room.core.part;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import com.solrino.base.ScreenSize;
import com.solrino.base.bean.data.DataPKPropDetail;
import com.solrino.base.bean.data.DataPkUserInfo;
import com.solrino.base.bean.data.DataPlayerPkInfo;
import com.solrino.base.bean.data.DataRoomPkResp;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.imageloader.ImageOptions;
import com.solrino.base.log.AppLog;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.base.utils.ToastUtils;
import com.solrino.room.R;
import com.solrino.room.core.LiveRoomPresenter;
import com.solrino.room.core.LiveRoomView;
import com.solrino.room.core.base.BaseController;
import com.solrino.room.core.base.BaseRoomPart;
import com.solrino.room.core.part.view.ContainerHolder;
import com.solrino.room.core.part.view.PKContributionView;
import com.solrino.room.core.part.view.PKInteractPropView;
import com.solrino.room.core.part.view.PKKillLayout;
import com.solrino.room.core.part.view.PKPropLayout;
import com.solrino.room.core.part.view.PKTalkPropView;
import com.solrino.room.core.part.view.PkLottieAnimator;
import com.solrino.room.core.part.view.PkSwordAnimView;
import com.solrino.room.pkresult.GiftRankFragment;
import com.solrino.room.pk.dialog.PkContributionDialog;
import com.solrino.room.pk.dialog.PkRankListFragment;
import com.solrino.room.pkresult.PkResultDialogFragment;
import com.solrino.room.view.BottomSheetLiveDialog;
import com.solrino.room.view.FogWindmillView;
import com.solrino.room.view.PKAnchorUserInfoView;
import com.solrino.room.view.PKOpponentUserInfoView;
import com.solrino.room.view.PKProgressView;

import java.util.List;

/**
 * pk过程帮助类,所有pk中的view
 *
 */

public class PkRoomPart extends BaseRoomPart<PkPresenter> implements View.OnClickListener, PKPropLayout.PropListener, FogWindmillView.FogWindmillAnimListener {

    /**
     * Duration in milliseconds of both fog alpha animators, since ValueAnimator.setDuration takes
     * milliseconds.
     */
    private static final int ANIM_DURATION = 600;
    private static final String TEXT_SEPARATOR = "^^";
    /**
     * Stage codes stored in pkState; each update method compares pkState against its own code so
     * the layout switch runs only on entering a stage. pkState starts at 0 and resetState sets it
     * to -1, and neither matches any code, so the first update after creation or reset always
     * redraws the layout.
     */
    public static final int PK_STATE_IN_PK = 1;
    public static final int PK_STATE_KILL_READY = 2;
    public static final int PK_STATE_KILL_STARTED = 3;
    public static final int PK_STATE_END = 4;

    /**
     * Captured in addController and null until a PKPropPart is added; it supplies the queued
     * thrown props polled by the interact-prop animations, and resetState clears its queues.
     */
    private PKPropPart propController;

    /**
     * Root of the inflated PK layout; null until attachLayout and again after resetState, which is
     * why the overlay methods check it before adding child views.
     */
    private ConstraintLayout pkContainer;
    private PKAnchorUserInfoView anchorUserInfoView;
    private PKOpponentUserInfoView opponentUserInfoView;

    private ImageView smallPkIcon;
    /**
     * Built in bindViews from the holder's container, pkContainer and the small PK icon; used for
     * stage animation, the hang-up fade-out and the result-badge entry.
     */
    private PkLottieAnimator pkAnimHelper;
    /**
     * 剑的动画
     */
    private PkSwordAnimView swordAnimView;

    private TextView countDownTv;
    private PKKillLayout killLayout;
    private TextView killTextTv;
    private TextView killReadyTv;
    private TextView killOverTv;

    private ImageView levelLeftImage;
    private ImageView levelRightImage;

    private PKPropLayout leftPropLayout;
    private PKPropLayout rightPropLayout;
    private PKProgressView pkProgressView;
    private FogWindmillView fogWindmillView;

    private TextView supportHostTv;
    private TextView continueMatchTv;

    private PKContributionView leftContributionView;
    private PKContributionView rightContributionView;
    private ImageView mvpImage;

    private TextView lookOverResultTv;
    private ImageView leftResultImage;
    private ImageView rightResultImage;
    /**
     * When true, the next bindBasicInfo rebinds player info and level icons; it is cleared after a
     * bind and set again by bindUserInfo when a side's user is missing, by updateInPkEnd and by
     * resetState.
     */
    private boolean needBindBasicInfo = true;

    /**
     * Last stage whose layout was applied by one of the show*Layout methods.
     */
    private int pkState;

    public PkRoomPart(Context context, LiveRoomView roomView, LiveRoomPresenter liveRoomPresenter) {
        super(context, roomView, liveRoomPresenter);
    }

    /**
     * Keeps a typed reference to the prop controller so this part can poll its prop queues; other
     * controllers are only registered with the base class.
     */
    @Override
    public void addController(BaseController controller) {
        super.addController(controller);
        if (controller instanceof PKPropPart) {
            propController = (PKPropPart) controller;
        }
    }

    @Override
    protected boolean isPkPart() {
        return true;
    }

    /**
     * Inflates the layout on first use or after resetState, and binds views and listeners at that
     * point. Later calls reuse the same view tree, removing it from its previous parent first
     * because ViewGroup.addView rejects a child that already has a parent, so the views keep their
     * state when moved between containers.
     */
    public void attachLayout(ContainerHolder holder) {
        if (pkContainer == null) {
            // attachToRoot is false so the root is added explicitly below in both branches.
            pkContainer = (ConstraintLayout) LayoutInflater.from(holder.container.getContext()).inflate(R.layout.room_layout_pk, holder.container, false);
            bindViews(holder.container);
        } else {
            if (pkContainer.getParent() instanceof ViewGroup) {
                ((ViewGroup) pkContainer.getParent()).removeView(pkContainer);
            }
        }
        holder.container.addView(pkContainer);
    }

    /**
     * Null before attachLayout and after resetState.
     */
    public View getView() {
        return pkContainer;
    }

    private void bindViews(FrameLayout container) {
        anchorUserInfoView = pkContainer.findViewById(R.id.host_left_user_view);
        opponentUserInfoView = pkContainer.findViewById(R.id.pk_right_user_view);
        smallPkIcon = pkContainer.findViewById(R.id.iv_pk_small);

        pkAnimHelper = new PkLottieAnimator(container, pkContainer, smallPkIcon);

        countDownTv = pkContainer.findViewById(R.id.entire_count_down_tv);
        levelLeftImage = pkContainer.findViewById(R.id.pk_level_left);
        levelRightImage = pkContainer.findViewById(R.id.pk_level_right);
        leftPropLayout = pkContainer.findViewById(R.id.prop_left_layout);
        rightPropLayout = pkContainer.findViewById(R.id.prop_right_layout);

        killLayout = pkContainer.findViewById(R.id.kill_layout);
        killTextTv = pkContainer.findViewById(R.id.kill_text_tv);
        killReadyTv = pkContainer.findViewById(R.id.kill_ready_tv);
        killOverTv = pkContainer.findViewById(R.id.kill_over_tv);

        pkProgressView = pkContainer.findViewById(R.id.pk_value_progress);
        fogWindmillView = pkContainer.findViewById(R.id.fog_windmill_view);
        supportHostTv = pkContainer.findViewById(R.id.support_host_tv);
        continueMatchTv = pkContainer.findViewById(R.id.continue_match_tv);

        leftContributionView = pkContainer.findViewById(R.id.contribution_left);
        rightContributionView = pkContainer.findViewById(R.id.contribution_right);
        mvpImage = pkContainer.findViewById(R.id.pk_mvp);
        swordAnimView = pkContainer.findViewById(R.id.kill_sword);

        lookOverResultTv = pkContainer.findViewById(R.id.look_over_result);
        leftResultImage = pkContainer.findViewById(R.id.pk_result_left);
        rightResultImage = pkContainer.findViewById(R.id.pk_result_right);
        bindListeners();
    }

    /**
     * This part is the click listener for every tappable view and the listener for both prop
     * layouts and the fog view; onClick tells the views apart by id.
     */
    private void bindListeners() {
        fogWindmillView.setFogWindmillAnimListener(this);

        rightContributionView.setOnClickListener(this);
        leftContributionView.setOnClickListener(this);
        leftPropLayout.setListener(this);
        rightPropLayout.setListener(this);

        lookOverResultTv.setOnClickListener(this);
        supportHostTv.setOnClickListener(this);
        continueMatchTv.setOnClickListener(this);

        anchorUserInfoView.setOnClickListener(this);
        opponentUserInfoView.setOnClickListener(this);
        levelLeftImage.setOnClickListener(this);
        levelRightImage.setOnClickListener(this);
        fogWindmillView.setOnClickListener(this);
        mvpImage.setOnClickListener(this);
    }

    /**
     * Visibility is switched before pkState is updated, so it runs only on the first response of
     * this stage, while the data binding below runs on every call.
     */
    public void updateInPking(DataRoomPkResp data) {
        AppLog.logLiveCommon(tag, "updateInPKing: ");
        if (pkState != PK_STATE_IN_PK) {
            showInPkLayout();
        }
        pkState = PK_STATE_IN_PK;

        bindBasicInfo(data);
        bindContribution(data);
        bindPropLayouts(data);
        refreshPkValue(data);
    }

    /**
     * bindKillScore runs before the layout check on every call, so the kill score text and the
     * presenter's kill-lead timer are refreshed with each ready-stage response, not only on
     * entering the stage.
     */
    public void updateInPkKillReady(DataRoomPkResp data) {
        AppLog.logLiveCommon(tag, "updateInPkKillReady: ");

        bindKillScore(data);
        if (pkState != PK_STATE_KILL_READY) {
            showKillReadyLayout();
        }
        pkState = PK_STATE_KILL_READY;

        bindBasicInfo(data);
        bindContribution(data);
        bindPropLayouts(data);
        refreshPkValue(data);
    }

    /**
     * updateKillState runs on every response of this stage, refreshing the kill layout and the
     * lead countdown after the basic info is bound.
     */
    public void updateInPkKillStarted(DataRoomPkResp data) {
        AppLog.logLiveCommon(tag, "updateInPkKillStarted: ");
        if (pkState != PK_STATE_KILL_STARTED) {
            showKillStartedLayout();
        }
        pkState = PK_STATE_KILL_STARTED;

        bindBasicInfo(data);
        updateKillState(data);

        bindContribution(data);
        bindPropLayouts(data);
        refreshPkValue(data);
    }

    /**
     * Binds the end screen: forces a fresh bindBasicInfo, shows the MVP and result badges,
     * replaces the kill text with the end text, and clears progress particles, user buffer markers
     * and any fog left from the fight.
     */
    public void updateInPkEnd(DataRoomPkResp data) {
        AppLog.logLiveCommon(tag, "updateInPKEnd: ");
        if (pkState != PK_STATE_END) {
            showPkEndLayout();
        }
        pkState = PK_STATE_END;
        // Set before bindBasicInfo so the end screen rebinds users and level icons even if they
        // were already bound during the fight.
        needBindBasicInfo = true;

        bindBasicInfo(data);
        bindMvp(data);

        bindContribution(data);
        bindPropLayouts(data);
        bindPkResult(data);

        // Runs after showPkEndLayout and overwrites any kill score or stay text left in
        // killOverTv.
        showPkEndText();
        refreshPkValue(data);
        resetPkProgress();
        resetUserViews();
        hideFog();
    }

    /**
     * A null response is ignored. Otherwise pattern-specific children fade out, the room leaves
     * the PK pattern, and resetState drops the layout and cancels all running effects.
     */
    public void updateInPkHangUp(DataRoomPkResp data) {
        if (data == null) {
            return;
        }
        AppLog.logLiveCommon(tag, "updateInPKHangUp: ");
        pkAnimHelper.fadeOutChild(data.getPattern(), roomView);
        roomView.updatePkPattern(data.getPattern(), false);
        roomView.onPkHangUp();
        resetState();
    }

    /**
     * Places each side's user on the left or right view according to isSponsor. A missing side
     * leaves that view unchanged and sets needBindBasicInfo again so the next update retries.
     * Example: viewer not sponsor, sponsor A, opponent B → B on the left, A on the right.
     */
    private void bindUserInfo(DataRoomPkResp data) {
        if (pkPresenter == null) {
            return;
        }
        DataPkUserInfo sponsorUser = data.getSponsorUserInfo();
        DataPkUserInfo opponentUser = data.getOpponentUserInfo();
        if (sponsorUser == null || opponentUser == null) {
            needBindBasicInfo = true;
            AppLog.logLiveCommon(tag, "bindUserInfo user is null");
        }

        if (pkPresenter.isSponsor()) {
            if (sponsorUser != null) {
                anchorUserInfoView.setUserInfo(sponsorUser);
            }

            if (opponentUser != null) {
                opponentUserInfoView.setUserInfo(opponentUser);
            }
        } else {
            if (opponentUser != null) {
                anchorUserInfoView.setUserInfo(opponentUser);
            }

            if (sponsorUser != null) {
                opponentUserInfoView.setUserInfo(sponsorUser);
            }
        }
    }

    /**
     * Writes the two scores to the progress bar, own side first. When the response has fog, is of
     * IM type and needsFogRefresh() is false, the scores are not applied and
     * liveRoomPresenter.rollPolling() is called instead.
     */
    public void refreshPkValue(DataRoomPkResp data) {
        if (pkPresenter == null || pkProgressView == null) {
            return;
        }

        if (data.isHasFog() && data.isIMType() && !needsFogRefresh()) {
            if (liveRoomPresenter != null) {
                liveRoomPresenter.rollPolling();
            }

            AppLog.logLiveCommon(tag, "refresh pk value");
            return;
        }

        // Example: sponsor score 300, opponent score 120, viewer not sponsor → setScores(120,
        // 300).
        if (pkPresenter.isSponsor()) {
            pkProgressView.setScores(data.getSponsorScore(), data.getOpponentScore());
        } else {
            pkProgressView.setScores(data.getOpponentScore(), data.getSponsorScore());
        }
    }

    /**
     * Icons come from PkConfig as a list indexed by bigLevel minus one, and levels outside the
     * list are skipped. With five icons, bigLevel 1 maps to index 0 and bigLevel 5 to index 4,
     * while bigLevel 0 or 6 loads nothing. The sponsor's icon goes left when the viewer is the
     * sponsor and right otherwise.
     */
    private void bindLevelIcons(DataRoomPkResp data) {
        List<String> pkLevelIcons = PkConfig.getPkLevelIcons();
        if (pkLevelIcons == null || pkLevelIcons.size() == 0) {
            return;
        }
        boolean isSponsor = pkPresenter.isSponsor();
        DataPlayerPkInfo opponentUserPkResp = data.getOpponentUserPkResp();
        // Both icons are loaded resized to 50 by 45 dp.
        ImageOptions options = ImageOptions.create().resize(ScreenSize.ONE_DP * 50, ScreenSize.ONE_DP * 45);

        if (opponentUserPkResp != null) {
            int level = opponentUserPkResp.getBigLevel() - 1;
            if (level >= 0 && level < pkLevelIcons.size()) {
                ImageLoader.getInstance().load(isSponsor ? levelRightImage : levelLeftImage, pkLevelIcons.get(level), options);
            }
        }
        DataPlayerPkInfo sponsorUserPkResp = data.getSponsorUserPkResp();
        if (sponsorUserPkResp != null) {
            int level = sponsorUserPkResp.getBigLevel() - 1;
            if (level >= 0 && level < pkLevelIcons.size()) {
                ImageLoader.getInstance().load(isSponsor ? levelLeftImage : levelRightImage, pkLevelIcons.get(level), options);
            }
        }
    }

    /**
     * 基础信息，仅会进行一次
     */
    public void bindBasicInfo(DataRoomPkResp data) {
        // The flag is cleared before binding so that bindUserInfo can set it again when a user is
        // missing.
        if (!this.needBindBasicInfo) {
            return;
        }
        this.needBindBasicInfo = false;
        AppLog.logLiveCommon(tag, "bindBasicInfo ");

        bindUserInfo(data);
        bindLevelIcons(data);
    }

    /**
     * Delegates stage-change animation to pkAnimHelper with the room view; none of this class's
     * update methods call it.
     */
    public void refreshPkAnim(DataRoomPkResp data) {
        pkAnimHelper.onPkStateChanged(data, roomView);
    }

    /**
     * resetState runs after the base teardown and cancels the sword, fog, prop and talk
     * animations.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        resetState();
    }

    /**
     * Returns the part to its pre-PK state: stage -1 so the next update redraws, needBindBasicInfo
     * true, no cached kill lead, and animators and prop queues cancelled or cleared. pkContainer
     * and the sword, interact and talk views become null, so attachLayout and the bubble and prop
     * methods create fresh ones. anchorPropPoint, opponentPropPoint and lastKillEndTime keep their
     * values.
     */
    private void resetState() {
        this.needBindBasicInfo = true;
        this.pkState = -1;
        this.lastKillLead = null;
        resetPkProgress();
        if (swordAnimView != null) {
            swordAnimView.cancelAnimations();
            // With the sword view null, the show*Layout methods skip it until bindViews finds it
            // again in a newly inflated layout.
            swordAnimView = null;
        }
        if (fogWindmillView != null) {
            fogWindmillView.reset();
        }
        if (fogHideAnimator != null && fogHideAnimator.isRunning()) {
            fogHideAnimator.cancel();
        }
        if (fogShowAnimator != null && fogShowAnimator.isRunning()) {
            fogShowAnimator.cancel();
        }
        this.pkContainer = null;
        if (propController != null) {
            propController.clearQueues();
        }
        if (leftInteractProp != null) {
            leftInteractProp.cancelAnimation();
            leftInteractProp = null;
        }
        if (rightInteractProp != null) {
            rightInteractProp.cancelAnimation();
            rightInteractProp = null;
        }
        if (anchorTalkProp != null) {
            anchorTalkProp.resetAnimators();
            anchorTalkProp = null;
        }
        if (opponentTalkProp != null) {
            opponentTalkProp.resetAnimators();
            opponentTalkProp = null;
        }
    }

    private void resetPkProgress() {
        if (pkProgressView != null) {
            pkProgressView.hideParticles();
        }
    }

    /**
     * countDownTv also shows the MVP line, so each setter sets the colour every time because the
     * other one changes it.
     */
    public void showCountDownText(String text) {
        countDownTv.setTextColor(Color.WHITE);
        countDownTv.setText(text);
    }

    public void showMvpText() {
        countDownTv.setTextColor(getColor(R.color.color_FED636));
        countDownTv.setText(R.string.pk_mvp_content);
    }

    /**
     * Each of the four stage layouts sets every view it controls, so any stage can follow any
     * other. Here the kill texts are dimmed, the result badges are hidden and transparent, and
     * only the support button is offered.
     */
    private void showInPkLayout() {
        final int someColor = getColor(R.color.white_70alpha);
        killTextTv.setVisibility(View.VISIBLE);
        killTextTv.setTextColor(someColor);

        killReadyTv.setVisibility(View.VISIBLE);
        killReadyTv.setTextColor(someColor);
        // The typeface is reset to normal because showKillReadyLayout makes this text bold.
        killReadyTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        killOverTv.setVisibility(View.GONE);

        killLayout.setVisibility(View.GONE);
        smallPkIcon.setVisibility(View.VISIBLE);

        mvpImage.setVisibility(View.GONE);
        if (swordAnimView != null) {
            swordAnimView.cancelAnimations();
        }

        lookOverResultTv.setVisibility(View.GONE);

        rightResultImage.setVisibility(View.GONE);
        leftResultImage.setVisibility(View.GONE);

        rightResultImage.setAlpha(0);
        leftResultImage.setAlpha(0);

        supportHostTv.setVisibility(View.VISIBLE);
        continueMatchTv.setVisibility(View.GONE);
    }

    /**
     * The kill text turns red, the ready countdown turns white and bold, and killOverTv shows the
     * kill score that bindKillScore sets.
     */
    private void showKillReadyLayout() {
        killTextTv.setVisibility(View.VISIBLE);
        killTextTv.setTextColor(getColor(R.color.color_FF8383));

        killReadyTv.setVisibility(View.VISIBLE);
        killReadyTv.setTextColor(Color.WHITE);
        killReadyTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        killOverTv.setVisibility(View.VISIBLE);
        killOverTv.setTextColor(getColor(R.color.white_70alpha));

        killLayout.setVisibility(View.GONE);
        smallPkIcon.setVisibility(View.VISIBLE);

        mvpImage.setVisibility(View.GONE);
        if (swordAnimView != null) {
            swordAnimView.cancelAnimations();
        }

        lookOverResultTv.setVisibility(View.GONE);

        rightResultImage.setVisibility(View.GONE);
        leftResultImage.setVisibility(View.GONE);

        rightResultImage.setAlpha(0);
        leftResultImage.setAlpha(0);

        supportHostTv.setVisibility(View.VISIBLE);
        continueMatchTv.setVisibility(View.GONE);
    }

    /**
     * Swaps the small PK icon for the kill layout, starts the sword swing and hides any fog shown
     * during the fight.
     */
    private void showKillStartedLayout() {
        killTextTv.setVisibility(View.GONE);
        killReadyTv.setVisibility(View.GONE);
        killOverTv.setVisibility(View.VISIBLE);
        killOverTv.setTextColor(getColor(R.color.white_70alpha));

        killLayout.setVisibility(View.VISIBLE);
        smallPkIcon.setVisibility(View.GONE);
        mvpImage.setVisibility(View.GONE);
        if (swordAnimView != null) {
            swordAnimView.startSwing();
        }
        lookOverResultTv.setVisibility(View.GONE);

        rightResultImage.setVisibility(View.GONE);
        leftResultImage.setVisibility(View.GONE);

        rightResultImage.setAlpha(0);
        leftResultImage.setAlpha(0);

        supportHostTv.setVisibility(View.VISIBLE);
        continueMatchTv.setVisibility(View.GONE);
        hideFog();
    }

    /**
     * smallPkIcon and mvpImage are left for bindMvp to set. The result badges become visible but
     * fully transparent, and bindPkResult then passes them to pkAnimHelper.playEntryAnimation.
     */
    private void showPkEndLayout() {
        killTextTv.setVisibility(View.GONE);
        killReadyTv.setVisibility(View.GONE);
        killOverTv.setVisibility(View.VISIBLE);
        killOverTv.setTextColor(getColor(R.color.white_70alpha));

        killLayout.setVisibility(View.GONE);
        if (swordAnimView != null) {
            swordAnimView.cancelAnimations();
        }

        lookOverResultTv.setVisibility(View.VISIBLE);

        rightResultImage.setVisibility(View.VISIBLE);
        leftResultImage.setVisibility(View.VISIBLE);

        rightResultImage.setAlpha(0);
        leftResultImage.setAlpha(0);

        supportHostTv.setVisibility(View.GONE);
        showContinueMatchIfHost();
    }

    /**
     * Shows the rematch button and starts the presenter's PK timers only when the current account
     * is the room host. A negative host id returns without touching the button, so it keeps
     * whatever visibility it had.
     */
    private void showContinueMatchIfHost() {
        long hostId = getHostId();
        if (hostId < 0) {
            return;
        }

        if (hostId == ServiceLocator.getInstance().getAccountService().getUid()) {
            continueMatchTv.setVisibility(View.VISIBLE);
            if (pkPresenter != null) {
                pkPresenter.schedulePkTimers();
            }
        } else {
            continueMatchTv.setVisibility(View.GONE);
        }
    }

    public void hideContinueMatch() {
        if (continueMatchTv != null) {
            continueMatchTv.setVisibility(View.GONE);
        }
    }

    /**
     * Clamped at one, so a countdown of 0 or below still reads as one minute.
     */
    public void showMinuteCountdown(int countdown) {
        killReadyTv.setText(ResourceUtils.formatString(R.string.pk_x_minute_text, Math.max(countdown, 1)));
    }

    /**
     * Clamped at zero, so -3 shows 0.
     */
    public void showReadyCountdown(int countdown) {
        killReadyTv.setText(ResourceUtils.formatString(R.string.pk_ready_text, Math.max(countdown, 0)));
    }

    /**
     * Fills the kill score text and starts the presenter's local kill-lead timer from the server's
     * kill start time and server clock. pkPresenter must already be set when this runs.
     */
    public void bindKillScore(DataRoomPkResp data) {
        String killScore = NumberFormatUtils.formatCount(data.getKillScore());
        killOverTv.setText(ResourceUtils.formatString(R.string.pk_kill_score_text, killScore));
        // 此处开启本地计时器
        pkPresenter.startKillLead(data.getKillStartTime(), data.getServerSysTime());
    }

    public void showPkEndText() {
        killOverTv.setText(R.string.live_pk_end);
    }

    /**
     * Last lead side passed to refreshKillLeadTask: true when the room's anchor held the kill, and
     * null until the first lead or after resetState. Together with lastKillEndTime it lets
     * updateKillState restart the timer only when the lead or the end time changes.
     */
    private Boolean lastKillLead;
    private long lastKillEndTime;

    /**
     * killLayout binds the kill scores and reports whether this side's contribution is lower. A
     * positive killUid means a side holds the lead, and the lead task is refreshed only when the
     * leader or end time changed, so identical responses keep the running countdown. Without a
     * leader the countdown is cancelled and the text takes its lead or lag form from
     * contributeLower.
     */
    public void updateKillState(DataRoomPkResp data) {
        boolean isSponsor = pkPresenter.isSponsor();
        boolean contributeLower = killLayout.bindKillScore(data, isSponsor);

        long killUid = data.getKillUid();
        boolean leadChanged = false;
        boolean timeChanged = false;
        AppLog.logLiveCommon(tag ,"kill uid = " + killUid);
        if (killUid > 0) {
            boolean leads = pkPresenter.getAnchorUid() == killUid ;
            if (lastKillLead == null || lastKillLead != leads) {
                leadChanged = true;
            }

            if (lastKillEndTime != data.getKillEndTime()) {
                timeChanged = true;
            }

            if (leadChanged || timeChanged) {
                AppLog.logLiveCommon(tag, "leadChange = " + leadChanged + " / endTimeChange = " + timeChanged);

                // Remaining time is measured on the server's clock, not the device's. Example: an
                // end time of 1,000,060,000 and a server time of 1,000,000,000 give 60,000 in the
                // same unit.
                long leadTime = data.getKillEndTime() - data.getServerSysTime();
                pkPresenter.refreshKillLeadTask(leads, leadTime);

                lastKillLead = leads;
                lastKillEndTime = data.getKillEndTime();
            }
        } else {
            pkPresenter.cancelKillLead();
            String killScore = NumberFormatUtils.formatCount(data.getKillScore());
            if (contributeLower) {
                killOverTv.setText(ResourceUtils.formatString(R.string.pk_kill_score_text, killScore));
            } else {
                killOverTv.setText(ResourceUtils.formatString(R.string.pk_kill_score_text_lag, killScore));
            }
        }
    }

    /**
     * With an MVP, the avatar replaces the small PK icon at 30 dp with a default-avatar
     * placeholder, and the MVP line replaces the countdown. Without one, the small icon comes back
     * and the end text is shown.
     */
    private void bindMvp(DataRoomPkResp resp) {
        DataPkUserInfo mvp = resp.getMvpUserInfo();
        if (mvp != null) {
            mvpImage.setVisibility(View.VISIBLE);
            smallPkIcon.setVisibility(View.GONE);
            showMvpText();
            int iconSize = ScreenSize.ONE_DP * 30;
            ImageLoader.getInstance().loadWithPlaceholder(mvpImage, mvp.getHeadPortraitUrl(), R.drawable.pic_me_avatar, iconSize, iconSize);
        } else {
            mvpImage.setVisibility(View.GONE);
            smallPkIcon.setVisibility(View.VISIBLE);
            showCountDownText(ResourceUtils.getString(R.string.pk_end_content));
        }
    }

    /**
     * The left badge always shows the host's result and the right badge the other side's, found by
     * comparing winner against the host id and the derived opponent id. Any other winner value,
     * such as 0, shows a draw on both. A host id of 0 or below skips the badges.
     */
    private void bindPkResult(DataRoomPkResp resp) {
        long hostId = getHostId();
        if (hostId <= 0) {
            AppLog.logLiveCommon(tag, "bindPKResult hostId = " + hostId);
            return;
        }

        // Example: host 10, sponsor 10, opponent 20 → opponentId 20; winner 20 → left lose, right
        // win.
        long opponentId = resp.getSponsorUid() == hostId ? resp.getOpponentUid() : resp.getSponsorUid();
        if (resp.getWinner() == hostId) {
            leftResultImage.setImageResource(R.drawable.icon_live_pk_win);
            rightResultImage.setImageResource(R.drawable.icon_live_pk_lose);
        } else if (resp.getWinner() == opponentId) {
            leftResultImage.setImageResource(R.drawable.icon_live_pk_lose);
            rightResultImage.setImageResource(R.drawable.icon_live_pk_win);
        } else {
            leftResultImage.setImageResource(R.drawable.icon_live_pk_draw);
            rightResultImage.setImageResource(R.drawable.icon_live_pk_draw);
        }

        if (pkAnimHelper != null) {
            pkAnimHelper.playEntryAnimation(leftResultImage, rightResultImage);
        }
    }

    /**
     * Overwrites killOverTv with the stay-time text in its lead or lag form, inserting staySeconds
     * as given.
     */
    public void showKillStayText(boolean isUserAtLead, int staySeconds) {
        if (isUserAtLead) {
            killOverTv.setText(ResourceUtils.formatString(R.string.room_pk_kill_stay_lead, staySeconds));
        } else {
            killOverTv.setText(ResourceUtils.formatString(R.string.room_pk_kill_stay_lag, staySeconds));
        }
    }

    /**
     * Ignored while fog is already up. Otherwise the fog view is shown and pkProgressView fades
     * from opaque to transparent, so the scores are hidden while the fog lasts.
     */
    public void showFog(DataPKPropDetail pkPropDetail) {
        AppLog.logLiveCommon(tag, "show fog, current fog status:" + fogWindmillView.isFogShown());
        if (fogWindmillView.isFogShown()) {
            return;
        }

        fogWindmillView.setVisibility(View.VISIBLE);
        fogWindmillView.showFog(pkPropDetail);
        startFogShowAnim();
    }

    /**
     * Ignored when no fog is shown. Otherwise the fog view hides its fog and pkProgressView fades
     * back in.
     */
    private void hideFog() {
        AppLog.logLiveCommon(tag, "hide fog, current fog status:" + fogWindmillView.isFogShown());
        if (!fogWindmillView.isFogShown()) {
            return;
        }

        fogWindmillView.hideFog();
        startFogHideAnim();
    }

    @Override
    public void onBubbleTextClick(String text) {
        // Shows the bubble over the anchor view when the left prop layout holds prop type 12, and
        // over the opponent view otherwise.
        if (leftPropLayout.hasPropType(12)) {
            showBubble(anchorUserInfoView, text);
        } else {
            showBubble(opponentUserInfoView, text);
        }
    }

    /**
     * Tips are shown only while roomView exists and reports isAdded().
     */
    private void showBubble(View targetView, String text) {
        if (roomView != null && roomView.isAdded()) {
            roomView.showPkBubbleTips(targetView, text);
        }
    }

    /**
     * Does anything only while fog is up; when the fog view later calls onWindmillStopped, the
     * progress bar fades back in.
     */
    public void showWindmill() {
        AppLog.logLiveCommon(tag, "show windmill, current fog status:" + fogWindmillView.isFogShown());
        if (!fogWindmillView.isFogShown()) {
            return;
        }
        fogWindmillView.showWindmill();
    }

    /**
     * Only the progress-bar fade runs here; fogWindmillView.hideFog is not called.
     */
    @Override
    public void onWindmillStopped() {
        startFogHideAnim();
    }

    /**
     * Created lazily and reused. The hide animator drives pkProgressView alpha from 0 to 1 and the
     * show animator from 1 to 0, both over ANIM_DURATION, and resetState cancels either one while
     * it runs.
     */
    private ValueAnimator fogHideAnimator;
    private ValueAnimator fogShowAnimator;

    private void startFogShowAnim() {
        if (fogShowAnimator == null) {
            fogShowAnimator = ValueAnimator.ofFloat(1f, 0f).setDuration(ANIM_DURATION);
            fogShowAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    onFogAnimUpdate(animation);
                }
            });
        }
        // A running animation is not restarted, so repeated calls don't make the alpha jump back
        // to its start value.
        if (fogShowAnimator.isRunning()) {
            return;
        }

        fogShowAnimator.start();
    }

    private void startFogHideAnim() {
        if (fogHideAnimator == null) {
            fogHideAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(ANIM_DURATION);
            fogHideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    onFogAnimUpdate(animation);
                }
            });
        }
        if (fogHideAnimator.isRunning()) {
            return;
        }

        fogHideAnimator.start();
    }

    /**
     * Both animators feed their float value straight into the progress-bar alpha.
     */
    private void onFogAnimUpdate(ValueAnimator animation) {
        if (pkProgressView != null) {
            pkProgressView.setAlpha((Float) animation.getAnimatedValue());
        }
    }

    /**
     * Top-contributor lists follow the same side rule as the scores, with the viewer's own side on
     * the left.
     */
    private void bindContribution(DataRoomPkResp resp) {
        final boolean sponsor = pkPresenter.isSponsor();
        leftContributionView.setData(sponsor ? resp.getSponsorContributeTopN() : resp.getOpponentContributeTopN());
        rightContributionView.setData(sponsor ? resp.getOpponentContributeTopN() : resp.getSponsorContributeTopN());
    }

    /**
     * Each prop layout receives the whole response plus isSponsor and picks its own side from
     * them.
     */
    private void bindPropLayouts(DataRoomPkResp pkInfo) {
        boolean isSponsor = pkPresenter.isSponsor();
        leftPropLayout.bindPkResp(pkInfo, isSponsor);
        rightPropLayout.bindPkResp(pkInfo, isSponsor);
    }

    /**
     * Ignored when roomView is gone or not added, or before pkPresenter exists. A contribution tap
     * opens the contribution dialog, or shows the fog bubble text when needsFogRefresh() is true.
     * A level tap resolves its uid from the host id, so left shows the host's level and right the
     * other side's.
     */
    @Override
    public void onClick(View v) {
        if (roomView == null || !roomView.isAdded()) {
            return;
        }

        if (pkPresenter == null) {
            return;
        }

        int viewId = v.getId();
        if (viewId == R.id.contribution_left) {
            showPkUserDialog(true, needsFogRefresh(), getFogBubbleText());
        } else if (viewId == R.id.contribution_right) {
            showPkUserDialog(false, needsFogRefresh(), getFogBubbleText());
        } else if (viewId == R.id.look_over_result) {
            showPkResultDialog();
        } else if (viewId == R.id.support_host_tv) {
            roomView.onGiftControlClick();
        } else if (viewId == R.id.continue_match_tv) {
            // A rematch is requested only with a positive PK id, and the click is also logged as
            // an analytics event.
            long pkId = pkPresenter.getPkId();
            if (pkId > 0) {
                liveRoomPresenter.hangupLiveRoomPkContinueMatch(pkId);
                EventTracker.onEvent(getContext(), "click_again_pk");
            }
        } else if (viewId == R.id.host_left_user_view) {
            roomView.onLeftUserClick();
        } else if (viewId == R.id.pk_right_user_view) {
            roomView.onRightUserClick();
        } else if (viewId == R.id.pk_level_left) {
            // Example: host 10, sponsor 10, opponent 20 → a left tap shows 10 and a right tap 20;
            // with sponsor 20 and opponent 10, a left tap still shows 10.
            DataRoomPkResp pkInfo = pkPresenter.getPkRoomInfo();
            if (pkInfo != null) {
                long uid;
                if (pkInfo.getSponsorUid() == getHostId()) {
                    uid = pkInfo.getSponsorUid();
                } else {
                    uid = pkInfo.getOpponentUid();
                }
                roomView.showPkLevel(uid, true);
            }
        } else if (viewId == R.id.pk_level_right) {
            DataRoomPkResp pkInfo = pkPresenter.getPkRoomInfo();
            if (pkInfo != null) {
                long uid;
                if (pkInfo.getSponsorUid() == getHostId()) {
                    uid = pkInfo.getOpponentUid();
                } else {
                    uid = pkInfo.getSponsorUid();
                }
                roomView.showPkLevel(uid, false);
            }
        } else if (viewId == R.id.pk_mvp) {
            DataRoomPkResp pkInfo = pkPresenter.getPkRoomInfo();
            // When the MVP is in stealth state, any viewer other than the MVP gets a toast instead
            // of the user card, while the MVP still sees their own card.
            if (pkInfo != null && pkInfo.isHasMvp()) {
                DataPkUserInfo mvpUser = pkInfo.getMvpUserInfo();

                long uid = ServiceLocator.getInstance().getAccountService().getUid();
                boolean isUserStealth = mvpUser.isStealthState() && uid != mvpUser.getId();

                if (isUserStealth) {
                    Context context = mvpImage.getContext();
                    ToastUtils.show(context, context.getString(R.string.invisible_enter_tip), Toast.LENGTH_SHORT);
                } else {
                    liveRoomPresenter.showOpponentPkUserCardFragment(mvpUser.getId(), liveRoomPresenter.getHostID(),
                            mvpUser.getNickname());
                }
            }
        }
    }

    /**
     * One speech bubble per side, created on first use and reused; resetState cancels their
     * animators and drops them.
     */
    private PKTalkPropView anchorTalkProp;
    private PKTalkPropView opponentTalkProp;

    /**
     * Empty bubble text is skipped. If the previous bubble is still up, it is dismissed first and
     * the new one is added and shown from the dismiss callback; pkContainer is checked again there
     * because resetState may have cleared it in the meantime. The bubble is anchored on the
     * opponent's avatar view.
     */
    public void showOpponentTalkBubble(final DataPKPropDetail detail) {
        if (TextUtils.isEmpty(detail.getBubbleText())) {
            return;
        }

        if (pkContainer == null) {
            return;
        }
        if (opponentTalkProp == null) {
            opponentTalkProp = new PKTalkPropView(pkContainer.getContext());
        }
        if (opponentTalkProp.isShowing()) {
            opponentTalkProp.dismiss(new PKTalkPropView.DismissListener() {

                @Override
                public void onDismissed() {
                    if (pkContainer == null) {
                        return;
                    }
                    pkContainer.addView(opponentTalkProp);
                    opponentTalkProp.show(detail.getBubbleText(), opponentUserInfoView.getAivUserHeader(), 1);
                }
            });
        } else {
            if (pkContainer == null) {
                return;
            }

            pkContainer.addView(opponentTalkProp);
            opponentTalkProp.show(detail.getBubbleText(), opponentUserInfoView.getAivUserHeader(), 1);
        }
    }

    /**
     * Same flow as showOpponentTalkBubble, anchored on the anchor's avatar view and passing 0
     * instead of 1 as the last argument to show.
     */
    public void showAnchorTalkBubble(final DataPKPropDetail detail) {
        if (TextUtils.isEmpty(detail.getBubbleText())) {
            return;
        }

        if (pkContainer == null) {
            return;
        }
        if (anchorTalkProp == null) {
            anchorTalkProp = new PKTalkPropView(pkContainer.getContext());
        }
        if (anchorTalkProp.isShowing()) {
            anchorTalkProp.dismiss(new PKTalkPropView.DismissListener() {

                @Override
                public void onDismissed() {
                    if (pkContainer == null) {
                        return;
                    }
                    pkContainer.addView(anchorTalkProp);
                    anchorTalkProp.show(detail.getBubbleText(), anchorUserInfoView.getAivUserHeader(), 0);
                }
            });
        } else {
            if (pkContainer == null) {
                return;
            }
            pkContainer.addView(anchorTalkProp);
            anchorTalkProp.show(detail.getBubbleText(), anchorUserInfoView.getAivUserHeader(), 0);
        }
    }

    /**
     * Start and end points for thrown props, measured on first use and then cached; resetState
     * does not clear them.
     */
    private Point anchorPropPoint;
    private Point opponentPropPoint;

    /**
     * Thrown-prop views, one per side: the left one flies from the anchor point to the opponent
     * point, the right one the other way.
     */
    private PKInteractPropView leftInteractProp;
    private PKInteractPropView rightInteractProp;

    /**
     * Plays the opponent's queued thrown props one at a time. A call while an animation runs
     * returns at once; the end listener polls the next prop with pollProp(false) and plays it, so
     * one call drains the queue. A prop with an empty image URL starts no animation.
     */
    public void playOpponentInteractProp() {
        if (pkContainer == null) {
            return;
        }
        if (rightInteractProp == null) {
            // pkContainer has been checked above, so it is safe to take its context here.
            rightInteractProp = new PKInteractPropView(pkContainer.getContext());
        }
        if (rightInteractProp.isAnimating()) {
            return;
        }
        if (pkContainer == null) {
            return;
        }
        // Rotated 180 degrees around the Y axis, so the right-side view is mirrored relative to
        // the left one.
        rightInteractProp.setRotationY(180);
        rightInteractProp.setAnimEndListener(new PKInteractPropView.AnimEndListener() {
            @Override
            public void onAnimEnd() {
                final DataPKPropDetail detail = propController.pollProp(false);
                if (pkContainer == null || detail == null) {
                    return;
                }
                if (!TextUtils.isEmpty(detail.getThrowPicUrl())) {
                    pkContainer.addView(rightInteractProp);
                    rightInteractProp.setShowProp(detail.getThrowPicUrl());
                }
            }
        });
        // Points are measured from on-screen view positions, so this needs a laid-out container;
        // the view flies from the opponent point to the anchor point.
        computePropPoints();
        rightInteractProp.setPosition(opponentPropPoint, anchorPropPoint);
        final DataPKPropDetail detail = propController.pollProp(false);
        if (pkContainer == null || detail == null) {
            return;
        }
        if (!TextUtils.isEmpty(detail.getThrowPicUrl())) {
            pkContainer.addView(rightInteractProp);
            rightInteractProp.setShowProp(detail.getThrowPicUrl());
        }
    }

    /**
     * Mirror of playOpponentInteractProp for the anchor side: it polls with pollProp(true), has no
     * rotation and flies from the anchor point to the opponent point.
     */
    public void playAnchorInteractProp() {
        if (pkContainer == null) {
            return;
        }
        if (leftInteractProp == null) {
            leftInteractProp = new PKInteractPropView(pkContainer.getContext());
        }
        if (leftInteractProp.isAnimating()) {
            return;
        }
        if (pkContainer == null) {
            return;
        }
        leftInteractProp.setAnimEndListener(new PKInteractPropView.AnimEndListener() {
            @Override
            public void onAnimEnd() {
                final DataPKPropDetail detail = propController.pollProp(true);
                if (pkContainer == null || detail == null) {
                    return;
                }
                if (!TextUtils.isEmpty(detail.getThrowPicUrl())) {
                    pkContainer.addView(leftInteractProp);
                    leftInteractProp.setShowProp(detail.getThrowPicUrl());
                }
            }
        });
        computePropPoints();
        leftInteractProp.setPosition(anchorPropPoint, opponentPropPoint);
        final DataPKPropDetail detail = propController.pollProp(true);
        if (pkContainer == null || detail == null) {
            return;
        }
        if (!TextUtils.isEmpty(detail.getThrowPicUrl())) {
            pkContainer.addView(leftInteractProp);
            leftInteractProp.setShowProp(detail.getThrowPicUrl());
        }
    }

    // 计算双方头像相对于pk容器的位置，作为互动道具的起止点
    private void computePropPoints() {
        // Anchor point: the header's screen x, and its screen y converted into container
        // coordinates and raised by half the header height. Example: header at (40, 500),
        // container top at 300, height 80 → (40, 160).
        int[] containerLocs = new int[2];
        if (anchorPropPoint == null) {
            int x;
            int y;
            pkContainer.getLocationOnScreen(containerLocs);
            int bufferRelativeViewLoc[] = new int[2];

            View headerView = anchorUserInfoView.getAivUserHeader();
            headerView.getLocationOnScreen(bufferRelativeViewLoc);
            int width = headerView.getWidth();
            int height = headerView.getHeight();

            x = bufferRelativeViewLoc[0];
            y = bufferRelativeViewLoc[1];

            anchorPropPoint = new Point(x, y - containerLocs[1] - (height / 2));
        }

        if (opponentPropPoint == null) {
            int x;
            int y;
            int[] bufferRelativeViewLoc = new int[2];
            View headerView = opponentUserInfoView.getAivUserHeader();
            headerView.getLocationOnScreen(bufferRelativeViewLoc);

            int width = headerView.getWidth();
            int height = headerView.getHeight();

            // The opponent x is shifted left by one header width, so a header x of 600 with width
            // 80 gives 520.
            x = bufferRelativeViewLoc[0] - width;
            y = bufferRelativeViewLoc[1];

            opponentPropPoint = new Point(x, y - containerLocs[1] - (height / 2));
        }
    }

    /**
     * Checks the left and then the right prop layout for fog placed by someone other than the
     * current user, and the first match decides: true when that layout's current anchor is not the
     * current user. Returns false when neither side has such fog.
     */
    private boolean needsFogRefresh() {
        long uid = ServiceLocator.getInstance().getAccountService().getUid();
        boolean isLeftFog = leftPropLayout.isFogFromOther(uid);
        if (isLeftFog) {
            return leftPropLayout.getCurrentAnchorUid() != uid;
        }

        boolean isRightFog = rightPropLayout.isFogFromOther(uid);
        if (isRightFog) {
            return rightPropLayout.getCurrentAnchorUid() != uid;
        }

        return false;
    }

    /**
     * The left layout's fog text is used first and the right one only when left has none; null
     * means neither layout has one.
     */
    private String getFogBubbleText() {
        String text = leftPropLayout.getFogPropBubbleText();
        if (text == null) {
            text = rightPropLayout.getFogPropBubbleText();
        }

        return text;
    }

    /**
     * Called by a prop layout when it finds a fog prop; the fog is shown only when
     * needsFogRefresh() is true, which per the log covers restoring a PK already in progress.
     */
    @Override
    public void onFogPropReady(DataPKPropDetail pkPropDetail) {
        if (needsFogRefresh()) {
            AppLog.logLiveCommon(tag, "恢复现场时，从道具槽触发迷雾动画");
            showFog(pkPropDetail);
        }
    }

    /**
     * The prop layout's isSponsor flag picks the anchor or the opponent view as the tip target.
     */
    @Override
    public void onBubbleClick(String bubbleMsg, boolean isSponsor) {
        if (roomView == null) {
            AppLog.logLiveCommon(tag, "mRoomUI is null");
            return;
        }

        if (isSponsor) {
            roomView.showPkBubbleTips(anchorUserInfoView, bubbleMsg);
        } else {
            roomView.showPkBubbleTips(opponentUserInfoView, bubbleMsg);
        }
    }

    /**
     * Held while shown so repeated taps can be ignored; the dismiss listeners set them back to
     * null.
     */
    private PkContributionDialog pkUserDialog;
    private PkResultDialogFragment pkResultDialog;

    /**
     * With needsFog true, the fog bubble text is shown and no dialog opens. Otherwise a visible
     * dialog blocks a second one, and thisUid is always the viewer's side: sponsor 10, opponent
     * 20, viewer not sponsor → thisUid 20, anotherUid 10. isSponsor is passed on as 0 for the left
     * tap and 1 for the right.
     */
    public void showPkUserDialog(boolean isSponsor, boolean needsFog, String bubbleMsg) {
        if (roomView == null) {
            AppLog.logLiveCommon(tag, "mRoomUI is null");
            return;
        }

        final FragmentActivity activity = roomView.getHostActivity();

        if (activity == null || activity.isDestroyed()) {
            return;
        }

        if (needsFog) {
            onBubbleTextClick(bubbleMsg);
            return;
        } else {
            if (pkUserDialog != null && pkUserDialog.isVisible() && pkUserDialog.isAdded()) {
                return;
            }

            if (pkPresenter.getPkRoomInfo() == null) {
                return;
            }

            long thisUid = pkPresenter.getPkRoomInfo().getSponsorUid();
            long anotherUid = pkPresenter.getPkRoomInfo().getOpponentUid();

            if (!pkPresenter.isSponsor()) {
                long tmpUid = anotherUid;
                anotherUid = thisUid;
                thisUid = tmpUid;
            }
            pkUserDialog = PkContributionDialog.show(activity.getSupportFragmentManager(),
                    PkContributionDialog.class.getSimpleName(), pkPresenter.getPkRoomInfo().getPkId(),
                    thisUid, anotherUid, isSponsor ? 0 : 1, new PkRankListFragment.OnSupportListener() {
                        @Override
                        public void onSupport() {
                            // Support closes the dialog before opening the gift panel.
                            if (pkUserDialog != null && pkUserDialog.isVisible()) {
                                pkUserDialog.dismissAllowingStateLoss();
                            }

                            if (roomView != null) {
                                roomView.onGiftControlClick();
                            }
                        }
                    });
            pkUserDialog.setListener(new GiftRankFragment.OnUserClickListener() {
                @Override
                public void onUserClick(long anchorId, String robRedpackGiftName, boolean inPkState) {
                    // When the flag is true, a toast with the invisible-entry text is shown
                    // instead of the user card.
                    if (inPkState) {
                        if (context != null) {
                            ToastUtils.show(context, context.getString(R.string.invisible_enter_tip), Toast.LENGTH_SHORT);
                        }
                    } else {
                        liveRoomPresenter.showOpponentPkUserCardFragment(anchorId, liveRoomPresenter.getHostID(), robRedpackGiftName);
                    }
                }
            });
            pkUserDialog.setDismissListener(new BottomSheetLiveDialog.DismissListener() {
                @Override
                public void onDismissed() {
                    pkUserDialog = null;
                }
            });
        }

    }

    /**
     * Buffer markers follow prop visibility: isSponsor true targets the anchor view and false the
     * opponent view.
     */
    @Override
    public void onPropsShown(boolean isSponsor) {
        if (isSponsor) {
            anchorUserInfoView.showBuffer();
        } else {
            opponentUserInfoView.showBuffer();
        }
    }

    @Override
    public void onPropsHidden(boolean isSponsor) {
        if (isSponsor) {
            anchorUserInfoView.hideBuffer();
        } else {
            opponentUserInfoView.hideBuffer();
        }
    }

    /**
     * Clears both sides' buffer markers at PK end.
     */
    private void resetUserViews() {
        onPropsHidden(true);
        onPropsHidden(false);
    }

    /**
     * Opens the result dialog for the current PK id and host. A user tap opens that user's card,
     * or shows a toast with the invisible-entry text when the flag is true; the dismiss listener
     * clears the field.
     */
    private void showPkResultDialog() {
        if (roomView == null) {
            return;
        }

        if (pkPresenter == null || pkPresenter.getPkRoomInfo() == null) {
            return;
        }

        final FragmentActivity activity = roomView.getHostActivity();
        if (activity == null || activity.isDestroyed()) {
            return;
        }

        pkResultDialog = PkResultDialogFragment.showResult(activity.getSupportFragmentManager(),
                PkContributionDialog.class.getSimpleName(),
                pkPresenter.getPkRoomInfo().getPkId(), getHostId());
        pkResultDialog.setListener(new GiftRankFragment.OnUserClickListener() {
            @Override
            public void onUserClick(long anchorId, String robRedpackGiftName, boolean inPkState) {
                if (inPkState) {
                    if (context != null) {
                        ToastUtils.show(context, context.getString(R.string.invisible_enter_tip), Toast.LENGTH_SHORT);
                    }
                } else {
                    liveRoomPresenter.showOpponentPkUserCardFragment(anchorId, liveRoomPresenter.getHostID(), robRedpackGiftName);
                }
            }
        });
        pkResultDialog.setDismissListener(new BottomSheetLiveDialog.DismissListener() {
            @Override
            public void onDismissed() {
                pkResultDialog = null;
            }
        });
    }
}
