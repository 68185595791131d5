/*
 * Shows a user's profile card as a dialog: avatar, nickname, intro, counts, honor tags,
 * identification badges, a follow button and action links. The constructor inflates the layout
 * once, binds the views in initViews and then wires click handlers in setListeners. Each handler
 * forwards to one CardActionListener that is registered later through setListener. Callers fill in
 * content through setters, most of which return the dialog so calls can be chained. They then call
 * showForLevel, which picks a decorated or plain frame by level and shows the dialog. The inflated
 * rootView only becomes the window content in onCreate.
 */
package com.solrino.room.card;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrino.base.bean.data.UserHonorResp;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.utils.LevelResources;
import com.solrino.base.view.AvatarImageView;
import com.solrino.base.view.follow.AttentionButton;
import com.solrino.base.view.identify.UserIdentificationInfoLayout;
import com.solrino.base.view.tag.FlowTagLayout;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.room.R;

import java.util.List;

public class UserCardDialog extends Dialog {

    protected Context context;
    protected View rootView;
    private AvatarImageView avatarImageView;
    private TextView authInfoView;
    private TextView replaceNicknameView;
    private TextView nicknameView;
    private TextView introView;
	private TextView personalMsgView;
    private AttentionButton followButton;
    private TextView followNumView;
    private TextView fansNumView;
    private TextView diamondsNumView;
    private View forbidView;
	private TextView reportView;
    private TextView mainPagerView;
    private View closeView;
    /**
     * Null until setListener is called; every click handler checks it, so clicks made before
     * registration are silently dropped.
     */
    private CardActionListener listener;
    private View bottomLine;
    private View verticalLine;

	/**
	 * The decorative top and frame images are made visible only by showForLevel for levels of 30
	 * and above; subclasses can reach them directly.
	 */
	protected ImageView topImage;
	protected ImageView frameImage;
	private RelativeLayout topLayout;
	private LinearLayout contentLayout;
	private LinearLayout bottomLayout;
    private ViewGroup msgAndFollowLayout;

	/**
	 * Created in initViews, and recreated lazily in setUserHonors if it is ever null.
	 */
	private UserHonorTagAdapter tagAdapter;
	protected FlowTagLayout tagLayout;
	private UserIdentificationInfoLayout identificationLayout;

    public UserCardDialog(Context context, boolean isShowPersonalMsg) {
        this(context, R.style.customDialog, isShowPersonalMsg);
    }

    public UserCardDialog(Context context, int theme, boolean isShowPersonalMsg) {
        super(context, theme);
        this.context = context;
        // Inflated without a parent, so the root's layout params do not come from a container.
        // Because getLayoutId runs from this constructor, an override must not rely on subclass
        // instance fields, which are not yet initialized at this point.
        this.rootView = LayoutInflater.from(context).inflate(getLayoutId(), null);
        // initViews must run before setListeners, because the listeners are attached to the fields
        // bound there.
        initViews(isShowPersonalMsg);
        setListeners();
    }

    /**
     * An overriding layout must supply every id looked up in initViews, since most of those views
     * are used later without null checks.
     */
    public int getLayoutId() {
        return R.layout.library_dialog_userinfo_card_layout;
    }

    protected void initViews(boolean isShowPersonalMsg) {
        avatarImageView = (AvatarImageView) rootView.findViewById(R.id.library_user_header_info);
        nicknameView = (TextView) rootView.findViewById(R.id.library_card_user_nickname);
        replaceNicknameView = (TextView) rootView.findViewById(R.id.tv_replace_nickname);
        authInfoView = (TextView) rootView.findViewById(R.id.library_card_auth_info);
        introView = (TextView) rootView.findViewById(R.id.library_card_user_intro);
        followButton = (AttentionButton) rootView.findViewById(R.id.library_card_follow_anchor);
        followNumView = (TextView) rootView.findViewById(R.id.library_follow_num);
        fansNumView = (TextView) rootView.findViewById(R.id.library_fans_num);
        diamondsNumView = (TextView) rootView.findViewById(R.id.library_diamonds_num);
        mainPagerView = (TextView) rootView.findViewById(R.id.library_main_pager);
        forbidView = rootView.findViewById(R.id.library_card_forbid);
        closeView = rootView.findViewById(R.id.library_card_close);
        bottomLine = rootView.findViewById(R.id.bottom_line);
		reportView = (TextView) rootView.findViewById(R.id.library_card_report);
		verticalLine = rootView.findViewById(R.id.card_vertical_line);

        topImage = (ImageView) rootView.findViewById(R.id.library_card_top);
        frameImage = (ImageView) rootView.findViewById(R.id.library_card_frame);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.ll_card_content);
        topLayout = (RelativeLayout) rootView.findViewById(R.id.rl_card_content_top);
        bottomLayout = (LinearLayout) rootView.findViewById(R.id.rl_card_content_bottom);
        identificationLayout = (UserIdentificationInfoLayout) rootView.findViewById(R.id.uiil_library_user_card);

		tagLayout = (FlowTagLayout) rootView.findViewById(R.id.flow_tag_layout);
		msgAndFollowLayout = (ViewGroup) rootView.findViewById(R.id.ll_msg_and_follow);
		tagLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		tagAdapter = new UserHonorTagAdapter();
		tagLayout.setTagAdapter(tagAdapter);

		personalMsgView = (TextView) rootView.findViewById(R.id.tv_personal_msg);
		// Visibility of the personal message entry is fixed here at construction; no later setter
		// changes it.
		if (isShowPersonalMsg){
			personalMsgView.setVisibility(View.VISIBLE);
		}else {
			personalMsgView.setVisibility(View.GONE);
		}
    }

    protected void setListeners() {
        forbidView.setOnClickListener(new View.OnClickListener() {
            @Override
			public void onClick(View v) {
                if (listener != null) {
					listener.onForbidClick();
                }

            }
        });

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
			public void onClick(View v) {
                if (listener != null) {
					listener.onCloseClick();
                }
            }
        });

        mainPagerView.setOnClickListener(new View.OnClickListener() {
            @Override
			public void onClick(View v) {
                if (listener != null) {
					listener.onMainPagerClick();
                }
            }
        });

		reportView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                if (listener != null) {
					listener.onReportClick();
                }
            }
        });

		personalMsgView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
                    // 消息点击
					EventTracker.onEvent(getContext(), "message_center_follow");
                    listener.onMessageClick();
                }
            }
        });
        followButton.setClickCallback(new AttentionButton.OnFollowClickListener() {
            @Override
            public void onFollowClick(AttentionButton attentionButton, boolean followed) {
				if (listener != null) {
                    listener.onFollowClick(attentionButton, followed);
                }
            }
        });
        // Only the avatar is null-checked here and in the avatar setters, so a layout may omit it.
        if (avatarImageView != null) {
            avatarImageView.setOnClickPartListener(new AvatarImageView.PartClickListener() {
                @Override
                public void onPartClick() {
                    if (listener != null) {
                        listener.onAvatarClick();
                    }
                }
            });
        }
        // Level clicks and medal clicks map to two separate listener methods, while guard and VIP
        // clicks are deliberately ignored.
        identificationLayout.setOnUserIdentificationClickListener(new UserIdentificationInfoLayout.OnUserIdentificationClickListener() {
            @Override
            public void onLevelClick(long rankType) {
				if (listener != null) {
					listener.onIdentificationClick();
				}
            }

            @Override
            public void onMedalClick(Context context, DataLogin dataLogin) {
                if (listener != null) {
                    listener.onIdentificationLoginClick();
                }
            }

			@Override
			public void onGuardClick(long rankType) {

			}

			@Override
			public void onVipClick() {

			}
		});
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog runs onCreate on its first show, so the prepared rootView is attached then
        // rather than in the constructor.
        setContentView(rootView);
    }

	/**
	 * A null or empty list hides the whole tag row. Otherwise the row is shown and the list goes
	 * to the adapter; for example, three honors make the row visible with three tags.
	 */
	public void setUserHonors(List<UserHonorResp> resps) {
		if (tagLayout == null){
			return;
		}
		if (resps != null && resps.size() > 0) {
			tagLayout.setVisibility(View.VISIBLE);
			if (tagAdapter == null) {
				tagAdapter = new UserHonorTagAdapter();
				tagLayout.setTagAdapter(tagAdapter);
			}
			tagAdapter.setItems(resps);
		} else {
			tagLayout.setVisibility(View.GONE);
		}
	}

    /**
     * Null data is ignored, leaving any previously bound identification in place.
     */
    public void setUserIdentification(DataLogin data){
        if (identificationLayout != null && data != null){
            identificationLayout.setLoginData(data);
        }
    }

    /**
     * The vertical divider follows the forbid button, so hiding one hides both.
     */
    public UserCardDialog setForbidVisibility(int visibility) {
        forbidView.setVisibility(visibility);
        verticalLine.setVisibility(visibility);
        return this;
    }

    /**
     * forbidView is stored as a plain View, so the layout's forbid view must be a TextView for
     * this cast to succeed.
     */
    public UserCardDialog setForbidText(String text) {
        ((TextView) forbidView).setText(text);
        return this;
    }

    public UserCardDialog setCloseVisible(boolean show) {
        closeView.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public UserCardDialog setMsgAndFollowVisible(boolean show) {
        msgAndFollowLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * The bitmap goes to the inner image view of the avatar widget, not to the widget itself.
     */
    public UserCardDialog setAvatarBitmap(Bitmap bitmap){
        if (avatarImageView != null){
            avatarImageView.getAvatarIv().setImageBitmap(bitmap);
        }
        return this;
    }

    /**
     * Returns null when the layout has no avatar view.
     */
    public ImageView getAvatarView(){
        if (avatarImageView != null){
            return avatarImageView.getAvatarIv();
        }
        return null;
    }

    public UserCardDialog setAvatarResource(int resourceId){
        if (avatarImageView != null){
            avatarImageView.getAvatarIv().setImageResource(resourceId);
        }
        return this;
    }

    public void setUserData(DataLogin dataLogin){
        if (dataLogin != null && avatarImageView != null){
            avatarImageView.setData(dataLogin);
        }
    }

    /**
     * The auth line appears only when isAuth is true and the description is non-empty; every other
     * case hides it.
     */
    public UserCardDialog setAuthInfo(boolean isAuth, String authDes) {
        if (isAuth) {
            if (!TextUtils.isEmpty(authDes)) {
                authInfoView.setVisibility(View.VISIBLE);
                authInfoView.setText(authDes);
            } else {
                authInfoView.setVisibility(View.GONE);
            }
        } else {
            authInfoView.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * When lvNickName is non-empty, it takes the main slot and the real nickname moves into the
     * secondary view through the live_nickname format. For example, nickname "Ann" with lvNickName
     * "Star" shows "Star" as the main name and a formatted "Ann" below it. With an empty
     * lvNickName, the secondary view is not touched, so it keeps its current visibility.
     */
    public UserCardDialog setNickname(String nickname, String lvNickName) {
        if (!TextUtils.isEmpty(lvNickName)) {
            replaceNicknameView.setVisibility(View.VISIBLE);
            replaceNicknameView.setText(String.format(context.getString(R.string.live_nickname), nickname));
            nickname = lvNickName;
        }
        nicknameView.setText(nickname);
        return this;
    }

    public UserCardDialog setIntro(String intro) {
        introView.setText(intro);
        return this;
    }

    public UserCardDialog setFollowed(boolean isFollow) {
        followButton.setFollowed(isFollow);
        return this;
    }

    /**
     * Binds the user id and result callback to the button; refreshFollow later asks the button to
     * query the current relation.
     */
    public void updateFollow(long uid, AttentionButton.FollowCallback callback) {
        followButton.bindFollow(uid, callback);
    }

    public void refreshFollow(){
        followButton.queryRelation();
    }

    /**
     * The counts are shown exactly as given, so callers format them beforehand.
     */
    public UserCardDialog setCounts(String followCount, String fansCount, String diamondsCount) {
        followNumView.setText(followCount);
        fansNumView.setText(fansCount);
        diamondsNumView.setText(diamondsCount);
        return this;
    }

    public UserCardDialog setMainPagerText(String text) {
        mainPagerView.setText(text);
        return this;
    }

    public UserCardDialog setMainPagerVisibility(int visibility) {
        mainPagerView.setVisibility(visibility);
        return this;
    }

    public UserCardDialog setBottomLineVisibility(int visibility) {
        bottomLine.setVisibility(visibility);
        return this;
    }

    public void setListener(CardActionListener listener) {
        this.listener = listener;
    }

    public UserCardDialog setReportVisibility(int visibility) {
		reportView.setVisibility(visibility);
        return this;
    }

    /**
     * Builds fresh layout params on every call, so switching levels between calls fully replaces
     * the previous margins. At level 30 or above, the level's top and frame art are shown and the
     * root background is removed. The two content sections get white backgrounds, and the content
     * is inset 18dp on each side and 70dp from the top. Below 30, for example at level 29, the art
     * is hidden, the rounded plain background is used and all margins are zero.
     */
    public void showForLevel(int level) {
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams topParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams bottomParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int min = 30;
		if (level >= min){
			topImage.setVisibility(View.VISIBLE);
			frameImage.setVisibility(View.VISIBLE);
			topImage.setImageResource(LevelResources.getInstance().getPersonalCardTop(level));
			frameImage.setBackgroundResource(LevelResources.getInstance().getPersonalCard(level));
			rootView.setBackgroundDrawable(null);
			topLayout.setBackgroundColor(Color.WHITE);
			bottomLayout.setBackgroundColor(Color.WHITE);
			contentParams.setMargins(DensityUtils.dip2px(context, 18), DensityUtils.dip2px(context, 70), DensityUtils.dip2px(context, 18), 0);
			topParams.setMargins(0, DensityUtils.dip2px(context, 5), 0, 0);
			bottomParams.setMargins(0, 0, 0, DensityUtils.dip2px(context, 10));
		}else {
			topImage.setVisibility(View.GONE);
			frameImage.setVisibility(View.GONE);
			rootView.setBackgroundResource(R.drawable.big_corner_normal);
			topLayout.setBackgroundDrawable(null);
			bottomLayout.setBackgroundDrawable(null);
			contentParams.setMargins(0, 0, 0, 0);
			topParams.setMargins(0, 0, 0, 0);
			bottomParams.setMargins(0, 0, 0, 0);
		}
        contentLayout.setLayoutParams(contentParams);
        topLayout.setLayoutParams(topParams);
        bottomLayout.setLayoutParams(bottomParams);

        // The context must be an Activity, or this cast throws. The layout is updated even when
        // the dialog is already showing, but show runs only if it is not showing and the activity
        // is not finishing.
        if (!((Activity)context).isFinishing() && !isShowing()){
            applyWindowAnimation();
            show();
        }
    }

    /**
     * Applied right before each show; subclasses may override it to use a different window
     * animation.
     */
    protected void applyWindowAnimation() {
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.live_LibraryAnimFade);
        }
    }

    /**
     * Receives the card's clicks from the click handlers, each of which forwards to exactly one of
     * these methods.
     */
    public interface CardActionListener {
        void onForbidClick();
		void onReportClick();
		void onMessageClick();
        void onCloseClick();
        void onMainPagerClick();
        void onFollowClick(AttentionButton attentionButton, boolean isFollow);
        void onAvatarClick();
        void onIdentificationClick();
        void onIdentificationLoginClick();
    }
}
