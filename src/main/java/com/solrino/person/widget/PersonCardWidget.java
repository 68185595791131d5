/*
 * Shows a profile card for one user: avatar with an optional live-room indicator, name, level
 * badges, member line, introduction, follow and fan counts, plus either the owner's edit and
 * member entries or a visitor's follow, message and diamond controls. The arguments bundle from
 * newInstance supplies isHost, uid and the request page, which createView needs in order to choose
 * between the host and visitor views and wire their clicks. onDataUpdated then fills those views
 * from the bound DataHomeUser, and one shared click listener routes taps by view id to the app's
 * services. A level tap opens a positioned dialog that an asynchronous level-center request fills
 * in, and follow changes update the bound data and are broadcast as a FollowEvent.
 */
package com.solrino.person.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.solrino.analytics.AnalyticsTracker;
import com.solrino.base.BaseActivity;
import com.solrino.base.bean.NobleCenterJumpPara;
import com.solrino.base.bean.data.DataHomeUser;
import com.solrino.base.bean.data.DataLevelCenter;
import com.solrino.base.bean.data.DataLevelInfo;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataStaticUserInfo;
import com.solrino.base.bean.response.ResponseLevelCenter;
import com.solrino.base.event.FollowEvent;
import com.solrino.base.event.NewHonorEvent;
import com.solrino.base.event.EventBusHelper;
import com.solrino.base.mvp.BaseWidget;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.utils.LevelResources;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.PageRouter;
import com.solrino.base.utils.PrefsHelper;
import com.solrino.base.view.AvatarImageView;
import com.solrino.base.view.LevelTextView;
import com.solrino.base.view.follow.AttentionButton;
import com.solrino.base.view.identify.UserIdentificationInfoLayout;
import com.solrino.config.SchemeUrls;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.library.view.HorizontalProgressBar;
import com.solrino.library.view.OnSingleClickListener;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.person.R;
import com.solrino.person.edit.EditUserInfoActivity;

import java.util.HashMap;
import java.util.Locale;

/**
 * The class is its own callback for the follow button (onFollowClick, onFollowChanged) and for the
 * identification layout (onLevelClick and the VIP, medal and guard taps).
 */
public class PersonCardWidget extends BaseWidget<DataHomeUser> implements AttentionButton.OnFollowClickListener, AttentionButton.FollowCallback, UserIdentificationInfoLayout.OnUserIdentificationClickListener {

    private static final String TAG = "PersonCardWidget";

    /**
     * Bundle keys: newInstance writes all three, onPreInit reads the host flag and uid, and
     * getRequestPage reads the page.
     */
    private static final String requestUidArg = "ARGS_REQUEST_UID";
    private static final String requestPageArg = "ARGS_REQUEST_PAGE";
    private static String hostArg = "ARGS_IS_HOST";

    /**
     * isHost decides which half of the layout is looked up, so editorRedPoint is set only for the
     * host and the visitor controls only for a visitor; every later use branches on isHost the
     * same way.
     */
    private boolean isHost;
    private long uid;

    private AvatarImageView avatarView;
    private ImageView livingCoverView;
    private View livingContainer;
    private TextView vipView;
    private TextView editorView;
    private ImageView editorRedPoint;
    private Group guestGroup;
    private AttentionButton followButton;
    private TextView personalMsgView;
    private TextView diamondView;
    private TextView diamondNumView;
    private TextView nameView;
    private UserIdentificationInfoLayout levelLayout;
    private TextView memberDescView;
    private TextView userDescView;
    private TextView followView;
    private TextView followsNumView;
    private TextView fansView;
    private TextView fansNumView;
    private ImageView remarksIcon;

    /**
     * Started in onDataUpdated when the user has a live room, stopped in onShow and onRelease.
     */
    private AnimationDrawable livingAnimation;

    /**
     * Built lazily on the first level tap and reused after that; the five views below belong to
     * its layout and stay null until showLevelDialog has built it.
     */
    private Dialog levelDialog;
    private TextView currentLevelView;
    private HorizontalProgressBar levelProgressBar;
    private TextView currentSectionView;
    private TextView nextSectionView;
    private View triangleView;

    private OnSingleClickListener clickListener;

    /**
     * While true, the next onFollowChanged skips posting its FollowEvent; each onFollowChanged
     * that passes the detach check resets it to false.
     */
    private boolean followEventPending;
    /**
     * Set only when attachChildWidget actually added the child's view; onShow is forwarded to it
     * and onRelease clears it.
     */
    private BaseWidget<DataHomeUser> attachedWidget;

    public static PersonCardWidget newInstance(BaseActivity activity, String requestPage, boolean isHost, long
            uid) {
        Bundle args = new Bundle(2);
        args.putString(requestPageArg, requestPage);
        args.putBoolean(hostArg, isHost);
        args.putLong(requestUidArg, uid);
        return new PersonCardWidget(activity, args);
    }

    public PersonCardWidget(BaseActivity activity, Bundle arguments) {
        super(activity, arguments);
    }

    @Override
    protected void onPreInit() {
        // Without arguments isHost stays false and uid stays 0, so the visitor layout is used.
        if (arguments != null) {
            isHost = arguments.getBoolean(hostArg);
            uid = arguments.getLong(requestUidArg);
        }
    }

    @Override
    protected View createView() {
        // Inflated without a parent, so its placement comes from getLayoutParams; the fixed id
        // lets other views in the page refer to the card.
        View contentView = View.inflate(activity, R.layout.person_widget_user_card, null);
        contentView.setId(R.id.person_page_user_card);

        //通用
        avatarView = contentView.findViewById(R.id.avatar_view);
        livingCoverView = contentView.findViewById(R.id.iv_living_cover);
        livingContainer = contentView.findViewById(R.id.fl_living_container);
        guestGroup = contentView.findViewById(R.id.guest_group);


        //个人
        vipView = contentView.findViewById(R.id.vip_tv);
        editorView = contentView.findViewById(R.id.editor_tv);
        // The host sees the edit and VIP entries and the visitor group is hidden; a visitor gets
        // the follow, message and diamond views instead, and the host-only entries are hidden.
        if (isHost) {
            editorRedPoint = contentView.findViewById(R.id.iv_editor_red_point);
            vipView.setVisibility(View.VISIBLE);
            editorView.setVisibility(View.VISIBLE);
            guestGroup.setVisibility(View.GONE);
        } else {   //游客
            followButton = contentView.findViewById(R.id.btn_follow);
            personalMsgView = contentView.findViewById(R.id.tv_personal_msg);
            diamondView = contentView.findViewById(R.id.tv_diamond);
            diamondNumView = contentView.findViewById(R.id.tv_diamond_num);
            guestGroup.setVisibility(View.VISIBLE);
            vipView.setVisibility(View.GONE);
            editorView.setVisibility(View.GONE);
        }
        nameView = contentView.findViewById(R.id.tv_user_name);
        levelLayout = contentView.findViewById(R.id.level_layout);
        memberDescView = contentView.findViewById(R.id.tv_member_desc);
        userDescView = contentView.findViewById(R.id.tv_user_desc);

        followView = contentView.findViewById(R.id.tv_follow);
        followsNumView = contentView.findViewById(R.id.tv_follows_num);
        fansView = contentView.findViewById(R.id.tv_fans);
        fansNumView = contentView.findViewById(R.id.tv_fans_num);
        remarksIcon = contentView.findViewById(R.id.iv_remarks);
        // The remark icon appears only when viewing someone else: it is hidden on the host page
        // and whenever the requested uid equals the logged-in account's uid.
        remarksIcon.setVisibility(isHost || uid == ServiceLocator.getInstance().getAccountService().getUid() ? View
                .GONE : View.VISIBLE);
        initClickListener();

        bindClickListeners();
        return contentView;
    }

    /**
     * One listener serves every clickable view and picks the action by view id; any tap before
     * data with a user response is bound does nothing.
     */
    private void initClickListener() {
        clickListener = new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (data != null && data.getUserResp() != null) {
                    DataLogin userInfo = data.getUserResp();
                    int id = v.getId();
                    if (id == R.id.avatar_view) {
                        onAvatarClicked();
                    } else if (id == R.id.editor_tv) {
                        sendEventWithSource("default", "click_edit_info", "1");
                        EventTracker.onEvent(activity, "click_myresume_editinfo");
                        EditUserInfoActivity.startWithVirtualModel(activity, true);
                    } else if (id == R.id.vip_tv) {
                        HashMap<String, String> hashMap = new HashMap<String, String>();
                        hashMap.put("is_member", ServiceLocator.getInstance().getAccountService().isMember() ? "1" : "0");
                        EventTracker.onEvent(activity, "click_member_icon");

                        sendEventWithParams("default", "click_member_icon", "1", hashMap);

                        NobleCenterJumpPara para = new NobleCenterJumpPara();
                        // Noble users, including those in renewal protection, open the noble
                        // center at their own noble id; every other user gets -1.
                        if (userInfo.isNobleUser() || userInfo.isNobleRenewProtect()) {
                            para.nobleId = userInfo.getUserNobleResp().getNobleId();
                        } else if (userInfo.isKVipUser()) {
                            para.nobleId = -1L;
                        } else {
                            para.nobleId = -1L;
                        }

                        ServiceLocator.getInstance().getConfigService().openNobleCenter(activity, para);
                    } else if (id == R.id.tv_personal_msg) {
                        // Opens the chat with the card's uid, the user's nickname and the isLetter
                        // flag from the bound response.
                        ServiceLocator.getInstance().getChatService().openChat(activity, activity.getPageName(), uid, userInfo.getNickname(),
                                userInfo.isLetter());
                        EventTracker.onEvent(activity, "click_tuoke_profile_visit_message");
                    } else if (id == R.id.tv_diamond || id == R.id.tv_diamond_num) {
                        ServiceLocator.getInstance().getExtraService().openUserProfile(activity, uid, 1, true);
                    } else if (id == R.id.tv_follow || id == R.id.tv_follows_num) {
                        //关注列表
                        ServiceLocator.getInstance().getConfigService().openFollowList(activity, isHost, uid);
                        EventTracker.onEvent(activity, "click_myresume_followlist");
                    } else if (id == R.id.tv_fans || id == R.id.tv_fans_num) {
                        //粉丝列表
                        EventTracker.onEvent(activity, "click_myresume_fanslist");
                        ServiceLocator.getInstance().getConfigService().openFansList(activity, isHost, uid);
                    } else if (id == R.id.iv_remarks) {
                        // Opens the remark editor with the current nickname and remark name so the
                        // new remark can be shown against them.
                        DataLogin userResp = data.getUserResp();
                        if (userResp == null) return;
                        ServiceLocator.getInstance().getExtraService().openRemarkEdit(activity, activity.getPageName(), uid, userResp.getNickname(), userResp.getRemarkName());
                    }
                }
            }
        };
    }

    /**
     * Must run after initClickListener, because it hands the already built clickListener to each
     * view; run earlier, it would attach null listeners.
     */
    private void bindClickListeners() {
        avatarView.setOnClickListener(clickListener);
        if (isHost) {
            editorView.setOnClickListener(clickListener);
            vipView.setOnClickListener(clickListener);
        } else {
            personalMsgView.setOnClickListener(clickListener);
            // The follow button reports taps through onFollowClick; the level layout reports
            // through onLevelClick and the other identification callbacks.
            followButton.setClickCallback(this);
            diamondView.setOnClickListener(clickListener);
            diamondNumView.setOnClickListener(clickListener);
        }
        levelLayout.setOnUserIdentificationClickListener(this);
        followView.setOnClickListener(clickListener);
        followsNumView.setOnClickListener(clickListener);
        fansView.setOnClickListener(clickListener);
        fansNumView.setOnClickListener(clickListener);
        remarksIcon.setOnClickListener(clickListener);
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        // The parent must be a RelativeLayout: the card spans the full width, sits below the page
        // background view, and the negative 45dp top margin pulls it up so it overlaps that
        // background by 45dp.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, R.id.person_page_bg);
        params.topMargin = -DensityUtils.dpToPx(activity, 45);
        return params;
    }

    @Override
    public void onDataUpdated() {
        // The bound data must be non-null here, since its user response is read directly; a
        // missing response only skips the user fields.
        DataLogin userInfo = data.getUserResp();

        if (userInfo != null) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) avatarView.getLayoutParams();
            // With at least one avatar frame the avatar gets an 18dp left margin, otherwise 12dp;
            // the params object is changed in place before setData lays the avatar out.
            if (userInfo.getAvatarFrameList() != null && userInfo.getAvatarFrameList().size() > 0) {
                layoutParams.leftMargin = DensityUtils.dpToPx(activity, 18);
            } else {
                layoutParams.leftMargin = DensityUtils.dpToPx(activity, 12);
            }
            avatarView.setData(userInfo);

            boolean hasLiveRoom = hasLiveRoom();
            // A live room means a live card with a non-zero room id; the status background is then
            // replaced by a fresh animation drawable and started.
            livingContainer.setVisibility(hasLiveRoom ? View.VISIBLE : View.GONE);
            if (hasLiveRoom) {
                livingCoverView.setBackgroundResource(R.drawable.living_status_anim);
                livingAnimation = (AnimationDrawable) livingCoverView.getBackground();
                livingAnimation.start();
            }

            bindUserInfo(userInfo);

            // The member line shows only when isVip is 1 and vipInfo is non-empty; isVip 1 with an
            // empty vipInfo hides it.
            boolean isVip = userInfo.getIsVip() == 1;
            if (isVip && !TextUtils.isEmpty(userInfo.getVipInfo())) {
                memberDescView.setVisibility(View.VISIBLE);
                memberDescView.setText(userInfo.getVipInfo());
            } else {
                memberDescView.setVisibility(View.GONE);
            }
            bindIntroduction(userInfo);
        }
        // For the host, a new honor shows the red dot, stores true under "get_new_honor" plus the
        // logged-in account's uid, and posts a NewHonorEvent; no honor or no user response stores
        // false and hides the dot.
        if (isHost) {
            if (userInfo != null && userInfo.isGetNewHonor()) {
                editorRedPoint.setVisibility(View.VISIBLE);
                PrefsHelper.putValue(activity, "get_new_honor" + ServiceLocator.getInstance().getAccountService().getUid(), true);
                EventBusHelper.post(new NewHonorEvent());
            } else {
                PrefsHelper.putValue(activity, "get_new_honor" + ServiceLocator.getInstance().getAccountService().getUid(), false);
                editorRedPoint.setVisibility(View.GONE);
            }
        } else {
            // Binding the button to the card's uid with this as callback routes later state
            // changes to onFollowChanged; the initial state comes from data.isFollow.
            followButton.bindFollow(uid, this);
            followButton.setFollowed(data.isFollow());
            if (userInfo != null) {
                DataStaticUserInfo statisticInfo = userInfo.getStatisticInfo();
                if (statisticInfo != null) {
                    diamondNumView.setText(NumberFormatUtils.formatCount(statisticInfo.getDiamondNumber()));
                }
            }
        }
        // When the statistic info is missing, the count views keep whatever text they showed
        // before.
        if (userInfo != null && userInfo.getStatisticInfo() != null) {
            DataStaticUserInfo statisticInfo = userInfo.getStatisticInfo();
            followsNumView.setText(NumberFormatUtils.formatCount(statisticInfo.getConcernNumber()));
            fansNumView.setText(NumberFormatUtils.formatCount(statisticInfo.getFollowerNumber()));
        }
    }

    private void bindIntroduction(DataLogin userInfo) {
        String introduction = userInfo.getIntroduction();
        // A non-empty introduction becomes scrollable inside the card, and an empty one shows the
        // default description string.
        if (!TextUtils.isEmpty(introduction)) {
            userDescView.setText(introduction);
            userDescView.setMovementMethod(ScrollingMovementMethod.getInstance());
            userDescView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // On down and move the parent is asked not to intercept, so a vertical drag
                    // scrolls the introduction instead of the page; on up the parent gets its
                    // touch events back.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    if (event.getAction() == MotionEvent.ACTION_MOVE) {

                        //滑动的时候就包含的父view依然不获取滑动事件
                        //以保证可以滑动这样就不会穿透
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);

                    }
                    // Returning false leaves the event to the TextView itself, so the scrolling
                    // movement method still runs.
                    return false;
                }
            });
        } else {
            userDescView.setText(R.string.common_user_desc_default);
        }
    }

    private void onAvatarClicked() {
        // With a live room the avatar tap enters that room and reports it; otherwise it opens the
        // avatar editor with the current avatar and nickname.
        if (data != null && hasLiveRoom()) {
            DataLiveRoomInfo liveRoomInfo = data.getLiveCard();
            if (liveRoomInfo != null) {
                // Passes the request page and the room id; 18005 is passed through unchanged.
                ServiceLocator.getInstance().getLiveModuleService().openLiveRoom(activity, getRequestPage(),
                        liveRoomInfo.getRoomId(),
                        18005);
                reportEnterLiveRoom(liveRoomInfo.getRoomId());
                EventTracker.onEvent(activity, "click_hisresume_hisroomcard");
            }
        } else if (data != null && data.getUserResp() != null) {
            ServiceLocator.getInstance().getConfigService().openAvatarEditor(activity, isHost, data.getUserResp().getAvatar(), data.getUserResp().getNickname());
            EventTracker.onEvent(activity, "click_hisresume_head");
        }

    }

    private boolean hasLiveRoom() {
        return data.getLiveCard() != null && data.getLiveCard().getRoomId() != 0;
    }

    /**
     * Sends the live-room entry with the room id in the params and the card's uid in the extras,
     * tagged with the activity's page and source ids.
     */
    private void reportEnterLiveRoom(long roomId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("goto_living", "1");
        map.put("living_room", String.valueOf(roomId));

        HashMap<String, String> extra = new HashMap<>();
        extra.put("user", String.valueOf(uid));

        AnalyticsTracker.getInstance()
                .newEvent("default", "click_profile_userhead")
                .setValue("1")
                .setUxaPageId(activity.getUxaPageId())
                .setSourcePageId(activity.getSourcePageId())
                .setExtras(extra)
                .setParams(map)
                .send();
    }

    @Override
    public void onFollowClick(AttentionButton button, boolean isFollowed) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("user", String.valueOf(uid));
        sendEventWithParamsAndSource("relation", isFollowed ? "unfollow_click" : "follow_click", "1", hashMap);
    }

    @Override
    public void onLevelClick(long uid) {
        int childCount = levelLayout.getChildCount();
        // Only the first LevelTextView child is used: its window position anchors the dialog and
        // the loop breaks after one request; with no such child nothing happens.
        for (int i = 0; i < childCount; i++) {
            View childAt = levelLayout.getChildAt(i);
            if (!(childAt instanceof LevelTextView))
                continue;
            int[] position = new int[2];
            childAt.getLocationInWindow(position);

            showLevelDialog(position);

            // The dialog is shown at once, and the response fills it in later when it arrives.
            ApiRequests.getInstance().getLevelCenter(this.uid, getRequestPage(), new ResponseCallback() {
                @Override
                public void completed(Object body) {
                    handleLevelCenter((ResponseLevelCenter) body);
                }

                public void handleLevelCenter(ResponseLevelCenter body) {
                    // The response can arrive after the widget is released or the activity is
                    // finishing, so the dialog views are then left alone.
                    if (isDetachedOrFinishing()) return;
                    if (body.getData() != null) {
                        bindLevelInfo(body.getData());
                    }
                }

                @Override
                public void failure(Throwable error) {

                }
            });
            break;
        }
    }

    private void showLevelDialog(int[] position) {
        // Does nothing until data is bound.
        if (data == null) return;
        if (levelDialog == null) {
            levelDialog = new Dialog(activity, R.style.dim_dialog);

            View root = LayoutInflater.from(activity).inflate(R.layout.person_dialog_current_level, null);
            // The dialog body is the screen width minus 20dp wide and 101dp tall.
            root.findViewById(R.id.level_container)
                    .setLayoutParams(new FrameLayout.LayoutParams(DensityUtils.getScreenWidth(activity) - DensityUtils.dpToPx(activity, 20),
                            DensityUtils.dpToPx(activity, 101)));

            currentLevelView = root.findViewById(R.id.current_level_tv);
            levelProgressBar = root.findViewById(R.id.progress_v);
            currentSectionView = root.findViewById(R.id.current_section_tv);
            nextSectionView = root.findViewById(R.id.next_section_tv);
            triangleView = root.findViewById(R.id.tri_iv);

            // Tapping the body opens the level-center page for the card's uid and closes the
            // dialog.
            root.findViewById(R.id.level_container).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PageRouter.openPage(activity, SchemeUrls.getUserLevelCenterSchemeUrl(uid));
                            levelDialog.dismiss();
                        }
                    }
            );

            levelDialog.setContentView(root);

            levelDialog.setCancelable(true);
            levelDialog.setCanceledOnTouchOutside(true);
        }

        // Each show moves the dialog to the badge: with top gravity, y is the badge's window y,
        // and the pointer triangle shifts right by the badge's x; a badge at (120, 640) puts the
        // dialog top at 640 and the triangle 120px in.
        Window window = levelDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            window.setGravity(Gravity.TOP);
            lp.y = position[1];
            window.setAttributes(lp);
            triangleView.setTranslationX(position[0]);
        }

        levelDialog.show();
    }

    /**
     * Fills the dialog views that showLevelDialog created from one level-center response; a
     * response without level info leaves them unchanged.
     */
    private void bindLevelInfo(DataLevelCenter data) {
        DataLevelInfo levelInfo = data.getLevelInfo();
        if (levelInfo != null) {
            currentLevelView.setText(String.format(currentLevelView.getContext().getString(R.string.cur_level_count), levelInfo.getLevel(),
                    NumberFormatUtils.formatExp(levelInfo.getExp())));
            levelProgressBar.setMax(100);
            // Progress is the percentage of exp toward nextExp, and 100L keeps the multiplication
            // in long arithmetic before the int cast; exp 450 with nextExp 1000 gives 45 on the 0
            // to 100 scale.
            levelProgressBar.setProgress((int) (levelInfo.getExp() * 100L / levelInfo.getNextExp()));
            levelProgressBar.setRadius(20);
            levelProgressBar.setBackgroundColor(Color.parseColor("#E9E8E8"));
            // The bar colour follows the current level through LevelResources.
            levelProgressBar.setProgressColor(activity.getResources().getColor(LevelResources.getInstance().getLevelColor(levelInfo.getLevel())));
            levelProgressBar.invalidate();
            // The two end labels are the current level with its threshold and the next level with
            // its threshold, so level 7 reads "Lv.7 (…)" and "Lv.8 (…)"; the fixed locale keeps
            // this number formatting the same on every device locale.
            currentSectionView.setText(String.format(Locale.CHINA, "Lv.%d (%s)", levelInfo.getLevel(), NumberFormatUtils.formatExp(levelInfo.getThisExp())));
            nextSectionView.setText(String.format(Locale.CHINA, "Lv.%d (%s)", levelInfo.getLevel() + 1, NumberFormatUtils.formatExp(levelInfo.getNextExp())));
        }
    }

    @Override
    public void onFollowSuccess(boolean isFollowed) {

    }

    @Override
    public void onFollowChanged(boolean isFollowed, final boolean byButtonClick) {
        // Changes reported after the widget is detached or the activity is finishing are dropped
        // entirely, so the pending flag is not reset either.
        if (isDetachedOrFinishing()) return;
        if (data != null) {
            // The follow flag in data mirrors the value isFollowed carries.
            data.setFollow(isFollowed);

        }
        if (!followEventPending) {
            // Broadcasts the new state for the card's uid with type 100 and the follow content
            // type, so other screens can update.
            FollowEvent event = new FollowEvent();
            event.setFollowed(isFollowed);
            event.setType(100);
            event.setUid(uid);
            event.setContentType(FollowEvent.ContentTypes.ContentTypeFollow);
            EventBusHelper.post(event);
        }
        followEventPending = false;
    }

    @Override
    public void onVipClick() {

    }

    @Override
    public void onMedalClick(Context context, DataLogin userInfo) {

    }

    @Override
    public void onGuardClick(long uid) {

    }

    @Override
    public String getRequestPage() {
        // The stored request page wins when arguments exist, even if it is null; only a widget
        // without arguments falls back to the activity's page name.
        return arguments != null ? arguments.getString(requestPageArg) : activity.getPageName();
    }

    public void addChildView(View childView, ConstraintLayout.LayoutParams childParams) {
        // The child is added only when both the view and its params are present and the root view
        // is a ConstraintLayout; anything else is ignored.
        if (childView != null && childParams != null && rootView instanceof ConstraintLayout) {
            ((ConstraintLayout) rootView).addView(childView, childParams);
        }
    }

    public void attachChildWidget(BaseWidget<DataHomeUser> attachedWidget) {
        // The child needs a content view and ConstraintLayout params; attaching another widget
        // replaces the stored reference, while the earlier view stays in the layout.
        if (attachedWidget == null) return;
        View childView = attachedWidget.getContentView();
        if (childView == null) return;
        ViewGroup.LayoutParams lp = attachedWidget.getLayoutParams();
        if (lp instanceof ConstraintLayout.LayoutParams) {
            if (rootView instanceof ConstraintLayout) {
                ((ConstraintLayout) rootView).addView(childView, lp);
                this.attachedWidget = attachedWidget;
            }
        }
    }

    @Override
    public void onShow() {
        // Forwards the show to the attached child, then stops the live animation if it is running.
        if (attachedWidget != null) {
            attachedWidget.onShow();
        }
        if (livingAnimation != null && livingAnimation.isRunning()) {
            livingAnimation.stop();
        }
    }

    public TextView onModelTapped() {
        // vipView is looked up in both modes, so this is non-null once createView has run, though
        // hidden for visitors.
        return vipView;
    }

    public void bindUserInfo(DataLogin userInfo) {
        // The host sees the nickname; a visitor sees the remark name when one is set, otherwise
        // the nickname, so an empty remark with nickname "Kai" shows "Kai".
        if (isHost) {
            nameView.setText(userInfo.getNickname());
        } else {
            String remarkName = TextUtils.isEmpty(userInfo.getRemarkName()) ? userInfo.getNickname() : userInfo.getRemarkName();
            nameView.setText(remarkName);
        }
        // The level layout gets the whole login data to build its badges.
        levelLayout.setLoginData(userInfo);
    }

    @Override
    protected void onRelease() {
        // Drops the child widget and listener references, closes the level dialog if it was ever
        // built, and stops the live animation.
        attachedWidget = null;
        clickListener = null;
        if (levelDialog != null) {
            levelDialog.dismiss();
        }
        if (livingAnimation != null && livingAnimation.isRunning()) {
            livingAnimation.stop();
        }
    }
}
