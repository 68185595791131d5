/*
 * Shows a live-room card for a chat partner who is streaming, sliding it up into view and hiding
 * it again. setData builds the card from a chat user record and setLiveRoomData builds it from a
 * room record. Each decides whether the card is visible, sizes the sub-views, fills in cover,
 * title and prompt text, and wires a tap on the inner float layout to openLiveRoom. openLiveRoom
 * reports analytics, asks the live module to enter the room and hides the card. setData also
 * starts animateShow, and the close icon either notifies an external card listener or runs
 * animateHide.
 */
package com.solrino.im.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrino.analytics.Analytics;
import com.solrino.analytics.AnalyticsTracker;
import com.solrino.analytics.page.UxaPageProvider;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.imageloader.ImageLoaderUtils;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.view.AvatarImageView;
import com.solrino.base.view.DetailFloatView;
import com.solrino.base.view.follow.AttentionButton;
import com.solrino.im.R;
import com.solrino.im.bean.PrivateMsgUserInfo;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.library.view.round.RCRelativeLayout;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.HashMap;

public class IMDetailFloatView extends FrameLayout implements View.OnClickListener {

    public interface CardClickListener {
        void onClose();

        void onEnterRoom(long roomId, long uid);
    }

    private static final String TAG = "IMDetailFloatView";

    private AvatarImageView avatarImage;

    private TextView hostNameText;

    public AttentionButton attentionButton;

    private TextView checkLivingText;

    private View floatLayout;

    private ImageView coverImage;

    private ImageView statusImage;

    private View bgView;

    private TextView liveNameText;

    private RCRelativeLayout roundLayout;

    private View textBgView;

    private View closeView;

    /**
     * Slide distance in pixels, converted once from 76 dp in the constructor; animateShow uses it
     * for the non-live case and animateHide starts from it.
     */
    private final float collapsedOffset;

    /**
     * Slide distance in pixels used by animateShow when the room is live, converted once from 98
     * dp.
     */
    private final float expandedOffset;

    /**
     * When set, the close icon notifies this listener instead of running animateHide itself.
     */
    private DetailFloatView.OnCardActionListener cardClickListener;

    private PrivateMsgUserInfo msgUserInfo;

    /**
     * Page id sent as the source page or current page in the analytics events below.
     */
    private final String conversationPage = "private_conversation";

    /**
     * Source page passed to the live module on room entry; it stays null until setRequestPage is
     * called.
     */
    private String requestPage;

    public IMDetailFloatView(Context context) {
        this(context, null);
    }

    public IMDetailFloatView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * initView must run before bindClickListeners, because closeView is only looked up during
     * inflation and binding first would dereference a null field.
     */
    public IMDetailFloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        collapsedOffset = DensityUtils.dpToPx(context, 76);
        expandedOffset = DensityUtils.dpToPx(context, 98);
        initView(context);
        bindClickListeners();
    }

    private void initView(Context context) {
        // Passing true attaches the layout under this view, so the findViewById calls below search
        // this view's own subtree.
        LayoutInflater.from(context).inflate(R.layout.layout_float_view_detail, this, true);
        avatarImage = findViewById(R.id.aiv_host_head);
        hostNameText = findViewById(R.id.tv_host_name);
        attentionButton = findViewById(R.id.tv_item_status);
        checkLivingText = findViewById(R.id.down_tv);
        floatLayout = findViewById(R.id.rl_layout_float);

        coverImage = findViewById(R.id.iv_living_cover);
        statusImage = findViewById(R.id.iv_living_status);
        bgView = findViewById(R.id.v_bg);
        liveNameText = findViewById(R.id.tv_live_name);
        roundLayout = findViewById(R.id.rcrl_layout);
        textBgView = findViewById(R.id.v_text_bg);
        closeView = findViewById(R.id.iv_close);
    }

    /**
     * Reports a live-zone click only when msgUserInfo is set. Room id and biz type go into the
     * extras only when the record also carries a room.
     */
    private void trackLiveZoneClick() {
        String sourcePage = null;
        if (getContext() instanceof UxaPageProvider) {
            UxaPageProvider uxaSourcePageProvider = (UxaPageProvider) getContext();
            sourcePage = uxaSourcePageProvider.getSourcePageId();
        }

        HashMap<String, String> map = new HashMap<>();
        if (msgUserInfo != null) {
            if (msgUserInfo.getRoomResp() != null) {
                map.put("living_room", String.valueOf(msgUserInfo.getRoomResp().getRoomId()));
                map.put("biz_type", String.valueOf(msgUserInfo.getRoomResp().getBizType()));
            }
            AnalyticsTracker.getInstance()
                    .newEvent("consume", "click_feed_detail_livezone")
                    .setType("1")
                    .setCurrentPageId(Analytics.getUxaPageId(getContext()))
                    .setSourcePageId(conversationPage)
                    .setExtraParams(map).report();
        }
    }

    private void bindClickListeners() {
        closeView.setOnClickListener(this);
        this.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the close icon is matched here; a tap on the card itself does nothing in this
        // method, because room entry is bound on floatLayout instead.
        if (v.getId() == R.id.iv_close) {
            if (cardClickListener != null) {
                cardClickListener.onCloseClick();
            } else {
                animateHide(0);
            }
        }
    }

    /**
     * Hides the card when the record or its room is missing, or when the chat user is absent or is
     * the logged-in account, so a user never gets a card for their own room.
     */
    public void setData(PrivateMsgUserInfo msgUserInfo, AttentionButton.FollowCallback mFollowCallback) {
        this.msgUserInfo = msgUserInfo;
        if (this.msgUserInfo == null || this.msgUserInfo.getRoomResp() == null) {
            setVisibility(GONE);
            return;
        }
        DataLogin dataLogin = msgUserInfo.getUserResp();
        if (dataLogin == null || dataLogin.getId() == ServiceLocator.getInstance().getAccountService().getUid()) {
            setVisibility(GONE);
            return;
        }
        DataLiveRoomInfo dataLiveRoomInfo = null;
        boolean isLiving;
        // Uses the message's own room when its status is 4 and otherwise falls back to the room on
        // the user record. For example, a message room with status 2 and a user room with status 4
        // still shows the card, using the user's room.
        if (this.msgUserInfo.getRoomResp() != null &&
                this.msgUserInfo.getRoomResp().getStatus() == 4) {
            dataLiveRoomInfo = this.msgUserInfo.getRoomResp();
        } else {
            dataLiveRoomInfo = dataLogin.getRoomResp();
        }
        // Status 4 is the only value treated as live; a missing room or any other status hides the
        // card.
        if (dataLiveRoomInfo != null && dataLiveRoomInfo.getStatus() == 4) {
            isLiving = true;
        } else {
            isLiving = false;
        }
        if (!isLiving) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            //布局
            ViewGroup.LayoutParams flp = floatLayout.getLayoutParams();
            flp.height = DensityUtils.dpToPx(getContext(), 90);
            floatLayout.setLayoutParams(flp);
            floatLayout.setClickable(true);
            //透明背景
            ViewGroup.LayoutParams lp = bgView.getLayoutParams();
            lp.height = DensityUtils.dpToPx(getContext(), 80);
            bgView.setLayoutParams(lp);
            //圆角
            ViewGroup.LayoutParams lp1 = roundLayout.getLayoutParams();
            lp1.height = DensityUtils.dpToPx(getContext(), 66);
            lp1.width = DensityUtils.dpToPx(getContext(), 120);
            roundLayout.setLayoutParams(lp1);
            coverImage.setVisibility(VISIBLE);


            // 直播标签帧动画
            statusImage.setVisibility(VISIBLE);
            statusImage.setImageResource(R.drawable.icon_live_01);
            // The cast on the next line relies on live_anim being an AnimationDrawable resource;
            // starting it plays the frames of the live badge.
            statusImage.setImageResource(R.drawable.live_anim);
            ((AnimationDrawable) statusImage.getDrawable()).start();

            // Without a room cover, the big placeholder is shown first and the host avatar is then
            // loaded over it, with the small placeholder shown while it loads.
            if (!TextUtils.isEmpty(dataLiveRoomInfo.getBackPic())) {
                // 直播封面
                ImageLoaderUtils.displayImage(dataLiveRoomInfo.getBackPic(), coverImage, R.drawable.bg_small_placeholder);
            } else {
                coverImage.setImageResource(R.drawable.bg_big_placeholder);
                ImageLoaderUtils.displayImage(dataLogin.getHeadPortraitUrl(), coverImage, R.drawable.bg_small_placeholder);
            }
            liveNameText.setText(dataLogin.getNickname());//直播名称
            liveNameText.setVisibility(VISIBLE);
            textBgView.setVisibility(VISIBLE);

            hostNameText.setLines(2);
            hostNameText.setText(dataLiveRoomInfo.getTitle());
            //close button外边距
            RelativeLayout.LayoutParams clp = (RelativeLayout.LayoutParams) closeView.getLayoutParams();
            clp.topMargin = DensityUtils.dpToPx(getContext(), 4);
            clp.rightMargin = DensityUtils.dpToPx(getContext(), -1);
            closeView.setLayoutParams(clp);

            attentionButton.setVisibility(GONE);
            // Gender 1 and 2 pick the male and female wording of the prompt; any other value uses
            // the neutral string.
            if (dataLogin.getGender() == 1) {
                checkLivingText.setText(R.string.im_come_check_living_gender_male);
            } else if (dataLogin.getGender() == 2) {
                checkLivingText.setText(R.string.im_come_check_living_gender_female);

            } else {
                checkLivingText.setText(R.string.im_come_check_living);
            }
            // Copied into a final local so the anonymous listener below can capture it.
            final DataLiveRoomInfo finalDataLiveRoomInfo = dataLiveRoomInfo;
            floatLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps on a room whose id is zero or negative do nothing.
                    if (finalDataLiveRoomInfo.getRoomId() > 0) {
                        openLiveRoom(finalDataLiveRoomInfo.getRoomId(), finalDataLiveRoomInfo.getUid());
                    }
                }
            });
            avatarImage.setVisibility(GONE);
            // Receives true here, so the card slides by the expanded offset after the 500 ms start
            // delay.
            animateShow(isLiving);
            setAlpha(0);
        }
    }

    /**
     * Builds the same card layout as setData, but directly from a room record. There is no
     * self-account check, the room title goes into the live-name slot and hostName into the second
     * text line. No show animation is started, so the caller decides when the card slides in.
     */
    public void setLiveRoomData(DataLiveRoomInfo roomInfo, String hostName) {
        if (roomInfo != null && roomInfo.getStatus() == 4) {

            setVisibility(VISIBLE);
            //布局
            ViewGroup.LayoutParams flp = floatLayout.getLayoutParams();
            flp.height = DensityUtils.dpToPx(getContext(), 90);
            floatLayout.setLayoutParams(flp);
            floatLayout.setClickable(true);
            //透明背景
            ViewGroup.LayoutParams lp = bgView.getLayoutParams();
            lp.height = DensityUtils.dpToPx(getContext(), 80);
            bgView.setLayoutParams(lp);
            //圆角
            ViewGroup.LayoutParams lp1 = roundLayout.getLayoutParams();
            lp1.height = DensityUtils.dpToPx(getContext(), 66);
            lp1.width = DensityUtils.dpToPx(getContext(), 120);
            roundLayout.setLayoutParams(lp1);
            coverImage.setVisibility(VISIBLE);


            // 直播标签帧动画
            statusImage.setVisibility(VISIBLE);
            statusImage.setImageResource(R.drawable.icon_live_01);
            statusImage.setImageResource(R.drawable.live_anim);
            ((AnimationDrawable) statusImage.getDrawable()).start();

            if (!TextUtils.isEmpty(roomInfo.getBackPic())) {
                // 直播封面
                ImageLoaderUtils.displayImage(roomInfo.getBackPic(), coverImage, R.drawable.bg_small_placeholder);
            } else {
                // Without a cover, the room's host avatar is loaded; when the room carries no
                // user, the small placeholder is shown.
                DataLogin userInfo = roomInfo.getUserInfo();
                if (userInfo != null) {
                    ImageLoaderUtils.displayImage(userInfo.getHeadPortraitUrl(), coverImage, R.drawable.bg_small_placeholder);
                } else {
                    coverImage.setImageResource(R.drawable.bg_small_placeholder);
                }
            }
            liveNameText.setText(roomInfo.getTitle());//直播名称
            liveNameText.setVisibility(VISIBLE);
            textBgView.setVisibility(VISIBLE);

            hostNameText.setLines(2);
            hostNameText.setText(hostName);
            //close button外边距
            RelativeLayout.LayoutParams clp = (RelativeLayout.LayoutParams) closeView.getLayoutParams();
            clp.topMargin = DensityUtils.dpToPx(getContext(), 4);
            clp.rightMargin = DensityUtils.dpToPx(getContext(), -1);
            closeView.setLayoutParams(clp);

            attentionButton.setVisibility(GONE);

            checkLivingText.setText(R.string.come_check_living);
            floatLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (roomInfo.getRoomId() > 0) {
                        openLiveRoom(roomInfo.getRoomId(), roomInfo.getUid());
                    }
                }
            });
            avatarImage.setVisibility(GONE);
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * Slides the card upward from 0 to minus the chosen offset, after a 500 ms delay and over 500
     * ms with deceleration. true selects the 98 dp offset and false the 76 dp one. The translation
     * starts at 0 on every call, so a repeated call snaps the card back before moving it.
     */
    public void animateShow(boolean isLiving) {
        ObjectAnimator translationAnimator;
        if (isLiving) {
            translationAnimator = ObjectAnimator.ofFloat(this, "translationY"
                    , 0, -expandedOffset);

        } else {
            translationAnimator = ObjectAnimator.ofFloat(this, "translationY"
                    , 0, -collapsedOffset);

        }
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(this, "alpha",
                1f, 1f);

        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(translationAnimator, alphaAnimator);
        animSet.setStartDelay(500);
        animSet.setInterpolator(new DecelerateInterpolator());
        animSet.setDuration(500);
        animSet.start();
    }

    /**
     * 打开直播间
     *
     * @param roomId
     * @param anchorId
     */
    private void openLiveRoom(long roomId, long anchorId) {
        // Reports the card click to both analytics channels before entering the room, then hides
        // the card at once without animation.
        HashMap<String, String> map = new HashMap<>();
        map.put("roomId", String.valueOf(roomId));
        map.put("anchor_id", String.valueOf(anchorId));
        AnalyticsTracker.getInstance()
                .newEvent("consume", "click_tuoke_private_conversation_livezonecard")
                .setType("1")
                .setCurrentPageId(conversationPage)
                .setExtraParams(map)
                .report();
        EventTracker.onEvent(getContext(), "click_tuoke_private_conversation_livezonecard");
        ServiceLocator.getInstance().getLiveModuleService().enterLiveRoom(getContext(), requestPage, roomId, 21003L);

        setVisibility(GONE);
    }

    /**
     * Must be called before a tap for openLiveRoom to pass a source page to the live module.
     */
    public void setRequestPage(String requestPage) {
        this.requestPage = requestPage;
    }

    /**
     * Slides the card from the collapsed offset back down to rest after a delay of time ms, then
     * sets it GONE when the animation ends. onClick passes 0 for an immediate hide.
     */
    public void animateHide(int time) {
        ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(this, "translationY",
                -collapsedOffset, 0);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(this, "alpha",
                1f, 1f);

        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(translationAnimator, alphaAnimator);
        animSet.setInterpolator(new AccelerateInterpolator());
        animSet.setDuration(500);
        animSet.setStartDelay(time);
        animSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(GONE);
            }
        });
        animSet.start();
    }

    /**
     * Once a listener is registered, the close icon only notifies it, and hiding the card becomes
     * the listener's job.
     */
    public void setCardOnClickListener(DetailFloatView.OnCardActionListener clickListener) {
        this.cardClickListener = clickListener;
    }
}
