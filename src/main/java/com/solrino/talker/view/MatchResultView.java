/*
 * Shows the result of a match or a story browse. The caller picks showMatchResult or
 * showBrowseResult, which store the room and user first. On success the layout is bound with
 * avatars sliding in, hearts playing, and tips and buttons relabeled. On failure the fail
 * animation plays, and its end requests a change on its own. Clicks and that automatic change go
 * to one MatchResultListener, so set it before showing. The live card path hides the tips and
 * say-hello row and passes the last stored room and user to the float detail view.
 */
package com.solrino.talker.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.core.content.res.ResourcesCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.solrino.analytics.AnalyticsTracker;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataTalkerUser;
import com.solrino.base.user.AppStateHelper;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.view.AvatarImageView;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.talker.R;
import com.solrino.talker.tracking.TalkerTracker;

import java.util.HashMap;

/**
 * 匹配结果界面
 */
public class MatchResultView extends FrameLayout {
    /**
     * Read when each instance's animator fields are initialised, so changing it affects only views
     * built afterwards. The fade runs for half of it (600 ms at the 1200 ms default) and the slide
     * runs for all of it.
     */
    public static long ANIM_DURATION = 1200L;

    // 大小爱心动画
    private LottieAnimationView largeLoveAnim;
    /**
     * Played only together with the large heart on success; its asset is set once in
     * initAnimators.
     */
    private LottieAnimationView littleLoveAnim;

    // 匹配成功控件Group
    private Group successGroup;

    // 匹配提示Group
    private Group matchTipsGroup;

    // 我的头像
    private AvatarImageView myAvatar;

    // 对方的头像
    private AvatarImageView otherAvatar;

    // 左侧按钮
    private TextView nextOneButton;

    // 打招呼
    private TextView sayHelloText;
    private LinearLayout sayHelloLayout;

    // 匹配提示
    private TextView matchTipsText;

    // 左右2条线
    private View leftLine;
    private View rightLine;

    // 匹配结果文案：匹配成功/失败等
    private TextView matchResultText;

    // 我的昵称
    private TextView myNameText;
    // 对方的昵称
    private TextView otherNameText;

    // 直播
    private AnimationDrawable livingAnimation;
    private ImageView livingIcon;
    /**
     * Stored by each showMatchResult/showBrowseResult call and later read by showLivingCard,
     * including when showUnlockSuccess triggers it without setting these itself.
     */
    private DataLiveRoomInfo liveRoomInfo;
    private TalkerDetailFloatView talkerDetailView;
    private DataTalkerUser talkerUser;

    private MatchResultListener resultListener;
    /**
     * Fades the tips, buttons and side lines from 0 to 1. It is started directly on failure and by
     * the slide animator on success.
     */
    private ValueAnimator alphaAnimator = ValueAnimator.ofFloat(0, 1).setDuration(ANIM_DURATION / 2);
    /**
     * The value runs 1 → -0.05 → 0. With the 500 px factor, my avatar moves from +500 px past 0 to
     * -25 px and then settles at 0, a small overshoot; the other side mirrors it.
     */
    private ValueAnimator translateAnimator = ValueAnimator.ofFloat(1, -0.05f, 0).setDuration(ANIM_DURATION);
    /**
     * Attached to the large heart only for a failure run. It detaches itself on end, so each
     * failure fires onChangeClick once.
     */
    private AnimatorListenerAdapter failAnimatorListener;

    private boolean firstShown;

    public MatchResultView(Context context) {
        this(context, null);
    }

    public MatchResultView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MatchResultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with no parent drops the XML root's layout params, so addView gives the root
        // FrameLayout's default params.
        View rootView = LayoutInflater.from(context).inflate(R.layout.t_view_match_result, null);
        addView(rootView);
        largeLoveAnim = rootView.findViewById(R.id.large_love_anim);
        littleLoveAnim = rootView.findViewById(R.id.little_love_anim);
        successGroup = rootView.findViewById(R.id.group_success);
        matchTipsGroup = rootView.findViewById(R.id.group_match_result_tips);
        myAvatar = rootView.findViewById(R.id.iv_me);
        otherAvatar = rootView.findViewById(R.id.iv_other);
        nextOneButton = rootView.findViewById(R.id.tv_next_one);
        sayHelloText = rootView.findViewById(R.id.tv_say_hello);
        sayHelloLayout = rootView.findViewById(R.id.ll_say_hello);
        matchTipsText = rootView.findViewById(R.id.tv_match_result_tips);
        leftLine = rootView.findViewById(R.id.line_left);
        rightLine = rootView.findViewById(R.id.line_right);
        matchResultText = rootView.findViewById(R.id.tv_match_result);

        myNameText = rootView.findViewById(R.id.tv_my_name);
        otherNameText = rootView.findViewById(R.id.tv_other_name);
        livingIcon = rootView.findViewById(R.id.iv_living);
        // Searched from this view after addView, so it finds the float view inside the inflated
        // layout. The page tag is built from the runtime class name, e.g.
        // "Android_MatchResultView", so subclasses get their own.
        talkerDetailView = findViewById(R.id.float_view);
        talkerDetailView.setRequestPage(getRequestPage());

        // Both need the views found above, because the listeners capture them.
        initClickListeners();
        initAnimators();
    }

    private String getRequestPage() {
        return "Android_" + this.getClass().getSimpleName();
    }

    /**
     * 设置左侧布局文案
     *
     * @param resId 文案资源ID
     */
    public void setLeftResId(int resId) {
        nextOneButton.setText(resId);
    }

    private void initClickListeners() {
        nextOneButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tracked before delegating, so the event is sent even when no listener is set.
                sendTrack("produce", "click_tuoke_match_popup_change", "1", "profile_host");
                if (resultListener != null) {
                    resultListener.onChangeClick();
                }
            }
        });

        sayHelloLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (resultListener != null) {
                    resultListener.onSayHelloClick();
                }
            }
        });
    }

    private void sendTrack(String type, String action, String eventType, String pageName) {
        TalkerTracker.trackEvent(type, action, eventType, null, pageName, "");
    }

    private void sendTrackWithParams(String type, String action, String eventType, String pageName, HashMap<String, String> map) {
        // Builds one analytics event, attaches relation params only when a map is given, and
        // reports it at once.
        AnalyticsTracker.EventBuilder eventBuilder = AnalyticsTracker.getInstance().newEvent(type, action).setEventType(eventType).setNowPageName(pageName);
        if (map != null) {
            eventBuilder.setRelationParams(map);
        }
        eventBuilder.report();
    }

    private void initAnimators() {
        littleLoveAnim.setAnimation("match_result_little_love.json");
        littleLoveAnim.setImageAssetsFolder("match_result_little_love");

        failAnimatorListener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // 所有动画执行完成之后上滑
                largeLoveAnim.removeAnimatorListener(this);
                // A failed result moves on by itself once the large heart's fail animation ends,
                // reusing the change button's callback.
                sendTrack("consume", "click_tuoke_match_fail_swipeup", "4", "tuoke");
                if (resultListener != null) {
                    resultListener.onChangeClick();
                }
            }
        };

        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Uses elapsed progress 0..1 rather than the animated value, so all five views
                // fade in step.
                float fraction = animation.getAnimatedFraction();
                sayHelloLayout.setAlpha(fraction);
                nextOneButton.setAlpha(fraction);
                matchTipsText.setAlpha(fraction);
                leftLine.setAlpha(fraction);
                rightLine.setAlpha(fraction);
            }
        });

        translateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // This is the animated value (1 → -0.05 → 0), not the fraction. My side starts at
                // +500 px and the other side mirrors from -500 px.
                float fraction = (float) animation.getAnimatedValue();
                myAvatar.setTranslationX(500 * fraction);
                otherAvatar.setTranslationX(-500 * fraction);
                myNameText.setTranslationX(500 * fraction);
                otherNameText.setTranslationX(-500 * fraction);
                // Started from frames where the slide is still at least halfway out (at least 250
                // px away), so the fade begins while the avatars are still moving in.
                if (fraction >= 0.5) {
                    alphaAnimator.start();
                }
            }
        });
    }

    public void setMatchResultListener(MatchResultListener listener) {
        this.resultListener = listener;
    }

    /**
     * 设置匹配结果
     *
     * @param matched       是否匹配成功
     * @param isFirstMatch  是否首次匹配
     */
    public void showMatchResult(boolean matched, boolean isFirstMatch, DataLiveRoomInfo liveRoomInfo, DataLogin myUser, DataTalkerUser matchTalkUser) {
        // Made visible first, and the user and room are stored before branching because the live
        // card reads them.
        setVisibility(VISIBLE);
        this.talkerUser = matchTalkUser;
        this.liveRoomInfo = liveRoomInfo;
        if (matched) {
            // isLiving holds only when room info is present and its status equals 4.
            boolean isLiving = (this.liveRoomInfo != null && this.liveRoomInfo.getStatus() == 4);
            bindMatchSuccess(isFirstMatch, isLiving, myUser, matchTalkUser);
        } else {
            // 匹配失败
            // 提示文案替换
            matchTipsText.setText(R.string.t_text_match_fail_tips);
            matchResultText.setText(R.string.t_match_failed);
            matchResultText.setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_C7C7C7, null));
            // Failure keeps only the result text, tips and change button visible. The fade runs
            // alone, and the fail heart later triggers onChangeClick.
            successGroup.setVisibility(GONE);
            sayHelloLayout.setVisibility(GONE);
            alphaAnimator.start();

            playLoveAnim(true);
        }
    }

    /**
     * Same flow as showMatchResult but for a browse. Success goes to bindPlayback, which has no
     * first-match or say-hello branching. Failure changes only the tips and leaves the result text
     * and colour as they were.
     */
    public void showBrowseResult(boolean browseSuccess, boolean isFirstMatch, DataLiveRoomInfo liveRoomInfo, DataLogin myUser, DataTalkerUser matchTalkUser) {
        setVisibility(VISIBLE);

        this.talkerUser = matchTalkUser;
        this.liveRoomInfo = liveRoomInfo;
        if (browseSuccess) {
            boolean isLiving = (this.liveRoomInfo != null && this.liveRoomInfo.getStatus() == 4);
            bindPlayback(isLiving, myUser, matchTalkUser);
        } else {
            matchTipsText.setText(R.string.t_browse_failed_story_tips);
            successGroup.setVisibility(GONE);
            sayHelloLayout.setVisibility(GONE);
            alphaAnimator.start();

            playLoveAnim(true);
        }
    }

    // 绑定匹配成功
    private void bindMatchSuccess(boolean isFirstMatch, boolean isLiving, DataLogin myUser, DataTalkerUser matchTalkUser) {
        matchResultText.setText(R.string.t_match_success);
        matchResultText.setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_FF8383, null));

        myAvatar.setData(myUser);
        // The nickname is set only when present, so an empty one leaves whatever the text view
        // already shows.
        if (myUser != null && !TextUtils.isEmpty(myUser.getNickname())) {
            myNameText.setText(myUser.getNickname());
        }

        // The match user is turned into a DataLogin holding only avatar fields, so the same avatar
        // view can render it.
        DataLogin converterUser = convertToLogin(matchTalkUser);
        otherAvatar.setData(converterUser);
        // Name and tips are bound only when the user has a name; a remark name, if any, replaces
        // it in both the label and the tip.
        if (matchTalkUser != null && !TextUtils.isEmpty(matchTalkUser.name)) {
            String talkName = matchTalkUser.name;
            if (!TextUtils.isEmpty(matchTalkUser.remarkName)) {
                talkName = matchTalkUser.remarkName;
            }
            otherNameText.setText(talkName);
            setTipsText(isLiving, talkName);
        }
        successGroup.setVisibility(VISIBLE);
        sayHelloLayout.setVisibility(VISIBLE);
        playLoveAnim(false);
        translateAnimator.start();

        // The live icon is reset first, so rebinding a non-living user does not keep a previous
        // run's icon or frame animation.
        livingIcon.setVisibility(GONE);
        if (livingAnimation != null && livingAnimation.isRunning()) {
            livingAnimation.stop();
        }
        matchTipsGroup.setVisibility(VISIBLE);

        AppStateHelper appStateHelper = ServiceLocator.getInstance().getCommonService();

        // For a non-first match, both button labels are replaced and tips hidden. The guide event
        // goes to both trackers with the logged-in account's uid and new-user flag.
        if (!isFirstMatch) {
            HashMap<String, String> map = new HashMap<>();
            DataLogin curlogin = ServiceLocator.getInstance().getAccountService().getLoginUser();
            map.put("uid", String.valueOf(curlogin.getUid()));
            map.put("is_kilanew", String.valueOf(curlogin.getIsKilaNew()));
            sendTrackWithParams("consume", "index_tuoke_match_guide_create", "3", "tuoke", map);

            EventTracker.reportEvent(getContext(), "index_tuoke_match_guide_create", map);

            // 显示: 退出聊天  创建剧情
            nextOneButton.setText(R.string.abandon_chat);
            sayHelloText.setText(R.string.t_create_story);
            matchTipsGroup.setVisibility(GONE);

        } else {
            // For a first match, disabled say-hello turns the button into refresh. Otherwise a
            // living user gets the live card and a non-living one gets the say-hello label.
            if (!appStateHelper.isSayHelloEnabled()) {
                sayHelloText.setText(R.string.t_refresh_q_a);
                matchTipsGroup.setVisibility(GONE);
            } else {
                if (isLiving) {
                    livingIcon.setVisibility(VISIBLE);
                    // The icon's drawable must be an AnimationDrawable or this cast throws. The
                    // instance is kept so that onDetachedFromWindow and later binds can stop it.
                    livingAnimation = (AnimationDrawable) livingIcon.getDrawable();
                    livingAnimation.start();
                    showLivingCard();
                } else {
                    sayHelloText.setText(R.string.t_say_hello);
                }
            }
        }
    }

    /**
     * 重播（浏览）
     */
    private void bindPlayback(boolean isLiving, DataLogin myUser, DataTalkerUser matchTalkUser) {
        // Same avatar, name and slide binding as bindMatchSuccess, with the grey playback-end
        // title. The say-hello label and tips visibility stay as previously set unless the live
        // card is shown.
        matchResultText.setText(R.string.t_playback_end);
        matchResultText.setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_C7C7C7, null));

        myAvatar.setData(myUser);
        if (myUser != null && !TextUtils.isEmpty(myUser.getNickname())) {
            myNameText.setText(myUser.getNickname());
        }

        DataLogin converterUser = convertToLogin(matchTalkUser);
        otherAvatar.setData(converterUser);
        if (matchTalkUser != null && !TextUtils.isEmpty(matchTalkUser.name)) {
            String talkName = matchTalkUser.name;
            if (!TextUtils.isEmpty(matchTalkUser.remarkName)) {
                talkName = matchTalkUser.remarkName;
            }
            otherNameText.setText(talkName);
            setTipsText(isLiving, talkName);
        }
        successGroup.setVisibility(VISIBLE);
        sayHelloLayout.setVisibility(VISIBLE);
        playLoveAnim(false);
        translateAnimator.start();

        if (isLiving) {
            livingIcon.setVisibility(VISIBLE);
            livingAnimation = (AnimationDrawable) livingIcon.getDrawable();
            livingAnimation.start();
            showLivingCard();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (livingAnimation != null && livingAnimation.isRunning()) {
            // 停止直播动画
            livingAnimation.stop();
        }
    }

    private void setTipsText(boolean isLiving, String name) {
        Context context = getContext();
        if (isLiving) {
            String tips = context.getString(R.string.t_text_match_success_living_tips, name);
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(tips);
            int liveTextColor = ResourcesCompat.getColor(getResources(), R.color.color_FF8383, null);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(liveTextColor);
            // The colour covers just the formatted living tip. SPAN_EXCLUSIVE_EXCLUSIVE keeps the
            // appended go-live prompt in the default colour.
            spannableStringBuilder.setSpan(foregroundColorSpan, 0, tips.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            String goLiveToolet = context.getString(R.string.t_text_match_success_go_live_room_tips);
            spannableStringBuilder.append(goLiveToolet);
            matchTipsText.setText(spannableStringBuilder);
        } else {
            String successTips = context.getString(R.string.t_text_match_success_tips, name);
            matchTipsText.setText(successTips);
        }
    }

    /**
     * 解锁成功
     * 如果目标在直播 需要展示直播卡片
     */
    public void showUnlockSuccess(boolean isLiving) {
        // Relabels an already bound success layout. The live card it may show uses the room and
        // user stored by the last show call.
        matchResultText.setText(R.string.t_unlock_success);
        nextOneButton.setText(R.string.t_change_another_one);
        matchTipsGroup.setVisibility(VISIBLE);
        if (isLiving) {
            livingIcon.setVisibility(VISIBLE);
            livingAnimation = (AnimationDrawable) livingIcon.getDrawable();
            livingAnimation.start();
            showLivingCard();
        } else {
            sayHelloText.setText(R.string.t_text_say_hello);
        }
    }

    /**
     * Chooses only the say-hello label. A returning active user gets say hello. Otherwise the user
     * gets create story when there is no story, or refresh with tips hidden when there is one.
     */
    public void showSayHelloState(boolean isActiveBackUser, boolean hasStory) {
        if (isActiveBackUser) {
            sayHelloText.setText(R.string.t_say_hello);
        } else {
            if (!hasStory) {
                sayHelloText.setText(R.string.t_create_story);
            } else {
                matchTipsGroup.setVisibility(GONE);
                sayHelloText.setText(R.string.t_refresh_q_a);
            }
        }
    }

    private DataLogin convertToLogin(DataTalkerUser talkUser) {
        if (talkUser != null) {
            DataLogin otherUser = new DataLogin();
            otherUser.setGender(talkUser.gender);
            otherUser.setHeadPortraitUrl(talkUser.headUrl);
            // isVip is narrowed to byte. The nickname is not copied because names are bound
            // separately.
            otherUser.setIsVip((byte) talkUser.isVip);
            otherUser.setUserType(talkUser.userType);
            return otherUser;
        }
        return null;
    }

    /**
     * Both branches do nothing while the large heart is already playing, so repeated shows neither
     * restart it nor add a second fail listener.
     */
    private void playLoveAnim(boolean failed) {
        if (failed) {
            if (!largeLoveAnim.isAnimating()) {
                // 动画未执行中
                largeLoveAnim.addAnimatorListener(failAnimatorListener);
                largeLoveAnim.setAnimation("match_fail.json");
                largeLoveAnim.setImageAssetsFolder("match_fail");
                largeLoveAnim.playAnimation();
            }
        } else {
            if (!largeLoveAnim.isAnimating()) {
                // 动画未执行中
                largeLoveAnim.setAnimation("match_success_result_anim.json");
                largeLoveAnim.setImageAssetsFolder("match_success_result_anim");
                largeLoveAnim.playAnimation();
                // Success plays both hearts; the small one keeps the asset set in initAnimators.
                littleLoveAnim.playAnimation();
            }
        }
    }

    /**
     * Replaces the tips and say-hello row with the float detail view bound to the stored room and
     * user, and tracks the card impression. Subclasses may override it.
     */
    protected void showLivingCard() {
        matchTipsGroup.setVisibility(GONE);
        sayHelloLayout.setVisibility(GONE);
        sendTrack("consume", "index_tuoke_match_livecard", "3", "tuoke");
        talkerDetailView.setData(liveRoomInfo, talkerUser);
    }

    /**
     * onChangeClick fires both from the change button and when a failure animation ends;
     * onSayHelloClick fires from the say-hello row.
     */
    public interface MatchResultListener {

        void onChangeClick();

        void onSayHelloClick();

    }
}
