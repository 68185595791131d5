/*
 * Shows one user's summary card: an avatar with a live-room badge, the nickname, identification
 * badges, a follow button, a fan count and a short intro line. bindUser stores the user and the
 * follow callback, then refresh installs a card click that opens the user's profile and redraws
 * the head, follow button, fans and intro in turn. Each redraw step returns early while no user is
 * bound. Avatar and live-room taps are forwarded to a CombineLayoutCallback. A styled boolean
 * attribute, read once at construction, switches the text colours for a dark background.
 */
package com.solrino.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrino.base.R;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataStaticUserInfo;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.PageRouter;
import com.solrino.base.utils.StringUtils;
import com.solrino.base.view.follow.AttentionButton;
import com.solrino.base.view.identify.UserIdentificationInfoLayout;
import com.solrino.config.SchemeUrls;
import com.solrino.live.network.entity.data.DataLogin;

public class UserInfoCombineLayout extends RelativeLayout {

    private AvatarImageView headIcon;
    private AttentionButton attentionButton;
    private TextView anchorName;
    private UserIdentificationInfoLayout identificationLayout;
    private TextView midInfo;
    private TextView bottomInfo;
    private DataLogin userInfo;
    private AttentionButton.FollowCallback attentionListener;
    /**
     * Starts false, so the fan line stays hidden until setFansVisible(true) is called.
     */
    private boolean fansVisible;
    private ImageView roomStatusIcon;
    private View coverLayout;
    /**
     * Checked when the user is bound for the avatar click, but checked at tap time for the
     * live-room click.
     */
    private CombineLayoutCallback callback;

    public UserInfoCombineLayout(Context context) {
        this(context, null);
    }

    public UserInfoCombineLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserInfoCombineLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray =
                context.obtainStyledAttributes(attrs, R.styleable.UserInfoCombineLayout);
        // The flag defaults to false when the attribute is absent or attrs is null, which keeps
        // the layout's own text colours.
        boolean openBlackMode =
                typedArray.getBoolean(R.styleable.UserInfoCombineLayout_ucl_open_black_mode, false);
        typedArray.recycle();
        // Inflation must come before initViews, because the findViewById calls there need these
        // children.
        LayoutInflater.from(getContext()).inflate(R.layout.item_author_simple_info, this, true);
        initViews(context, openBlackMode);

    }

    private void initViews(Context context, boolean openBlackMode) {
        headIcon = (AvatarImageView) findViewById(R.id.iv_author_head_icon);
        roomStatusIcon = (ImageView) findViewById(R.id.iv_room_status);
        coverLayout = findViewById(R.id.fl_cover);
        attentionButton = (AttentionButton) findViewById(R.id.attention_Btn);
        anchorName = (TextView) findViewById(R.id.tv_anchor_name);
        identificationLayout = (UserIdentificationInfoLayout) findViewById(R.id.ul_user_identification);
        midInfo = (TextView) findViewById(R.id.tv_author_info_mid);
        bottomInfo = (TextView) findViewById(R.id.tv_author_info_bottom);

        identificationLayout.setOnUserIdentificationClickListener(
                new UserIdentificationInfoLayout.OnUserIdentificationClickListener() {
                    @Override
                    public void onLevelClick(long targetId) {
                        // The level page opens with the id the badge layout reports, while the
                        // medal page uses the clicked user's uid and nickname.
                        PageRouter.jumpToScheme(getContext(), SchemeUrls.getUserLevelCenterSchemeUrl(targetId));
                    }

                    @Override
                    public void onMedalClick(Context context, DataLogin targetInfo) {
                        PageRouter.jumpToScheme(getContext(), SchemeUrls.getUserMedalListSchemeUrl(
                                targetInfo.getUid(), targetInfo.getNickname()));
                    }

                    @Override
                    public void onGuardClick(long roomId) {

                    }

                    @Override
                    public void onVipClick() {

                    }
                });
        // Only these three text colours change in dark mode, and nothing switches them back.
        if (openBlackMode) {
            anchorName.setTextColor(context.getResources().getColor(R.color.white));
            midInfo.setTextColor(context.getResources().getColor(R.color.color_989A9B));
            bottomInfo.setTextColor(context.getResources().getColor(R.color.color_989A9B));
        }

    }

    /**
     * A null user is ignored, so the previously bound user and callback stay on screen.
     */
    public void bindUser(DataLogin dataLogin, AttentionButton.FollowCallback followCallback) {
        if (null == dataLogin) {
            return;
        }
        this.userInfo = dataLogin;
        this.attentionListener = followCallback;
        refresh();
    }

    public void setCombineLayoutCallBack(CombineLayoutCallback combineLayoutCallBack) {
        this.callback = combineLayoutCallBack;
    }

    /**
     * If no user is bound yet, refreshFans returns early, but the flag is stored and applied by
     * the next bindUser.
     */
    public void setFansVisible(boolean visible) {
        fansVisible = visible;
        refreshFans();

    }

    /**
     * A later bindUser recomputes this visibility from whether the user is the logged-in one, so
     * call this after binding if the button should stay hidden.
     */
    public void setAttentionVisible(boolean visible) {
        if (visible) {
            attentionButton.setVisibility(View.VISIBLE);
        } else {
            attentionButton.setVisibility(View.GONE);
        }
    }

    private void refresh() {
        // The listener reads the userInfo field when tapped, so it always opens the most recently
        // bound user's profile.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userInfo != null) {
                    PageRouter.jumpToScheme(getContext(), SchemeUrls.getUserProfileSchemeUrl(userInfo.getId()));
                }
            }
        });

        refreshHead();
        refreshAttention();
        refreshFans();
        refreshIntro();
    }


    private void refreshHead() {
        if (null == userInfo) {
            return;
        }
        // The avatar listener is only attached if the callback is already set when bindUser runs;
        // set the callback first.
        if (callback != null) {
            headIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onAvatarClick(userInfo.getId());
                }
            });
        }

        headIcon.setData(userInfo);
        final DataLiveRoomInfo roomInfo = userInfo.getRoomResp();

        if (null != roomInfo && roomInfo.getStatus() == 4) {
            coverLayout.setVisibility(View.VISIBLE);
            // The drawable must be an animation list, because the cast on the next line would fail
            // for any other drawable type.
            roomStatusIcon.setBackgroundResource(R.drawable.living_status_anim);
            ((AnimationDrawable) roomStatusIcon.getBackground()).start();
            coverLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null == callback) {
                        return;
                    }
                    // Reads userInfo at tap time, so the id comes from the latest bound user while
                    // roomInfo stays the one captured here.
                    callback.onLiveRoomClick(userInfo.getId(), roomInfo);
                }
            });
        } else {
            // Hiding the cover also removes a badge left over from a previously bound live user.
            coverLayout.setVisibility(View.GONE);
        }

        anchorName.setText(userInfo.getNickname());
        identificationLayout.setLoginData(userInfo);

    }

    private void refreshFans() {
        if (null == userInfo) {
            return;
        }
        if (fansVisible) {
            midInfo.setVisibility(View.VISIBLE);
        } else {
            midInfo.setVisibility(View.GONE);
        }

        DataStaticUserInfo staticUserInfo = userInfo.getStatisticInfo();

        // Without statistics, the text is not updated, so an earlier user's fan count stays in
        // place.
        if (null != staticUserInfo) {
            long fansCount = staticUserInfo.getFollowerNumber();
            midInfo.setText(getResources().getString(R.string.voice_actor_fans_num,
                    NumberFormatUtils.formatCount(fansCount)));
        }

    }

    private void refreshIntro() {
        if (null == userInfo) {
            return;
        }


        // The text is chosen in order: VIP info if it is non-empty, else the introduction, else
        // the default introduction string.
        String vipInfo = userInfo.getVipInfo();

        if (!TextUtils.isEmpty(vipInfo)) {
            bottomInfo.setText(vipInfo);
        } else {
            String introduction = userInfo.getIntroduction();
            if (TextUtils.isEmpty(introduction)) {
                bottomInfo.setText(getResources().getString(R.string.voice_actor_default_introduce));
            } else {
                bottomInfo.setText(introduction);
            }
        }
    }

    private void refreshAttention() {
        if (null == userInfo) {
            return;
        }
        // The logged-in user sees no follow button on their own card; everyone else gets the
        // current follow state and the bound callback.
        boolean isSelf = StringUtils.isLoginUser(userInfo.getId());
        if (isSelf) {
            attentionButton.setVisibility(View.GONE);
        } else {
            attentionButton.setVisibility(VISIBLE);
            attentionButton.setFollowed(userInfo.isFollowed());
            // The follow binding uses the uid, while the profile and avatar clicks use the id.
            attentionButton.bindFollow(userInfo.getUid(), attentionListener);
        }

    }

    /**
     * Receives taps on the avatar and on the live-room cover; the room is passed only for the
     * second.
     */
    public interface CombineLayoutCallback {

        void onLiveRoomClick(long uid, DataLiveRoomInfo dataLiveRoomInfo);

        void onAvatarClick(long uid);
    }
}
