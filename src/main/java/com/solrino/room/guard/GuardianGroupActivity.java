/*
 * Shows the guardian group of one user (requestUid). It works out that uid from the launch extras,
 * asks the presenter to load the group, and binds the returned GuardianGroupResp into the header,
 * ranking, intimacy, privilege grid, member grid, chat-room card and join bar. The presenter
 * answers through the GuardianGroupView callbacks. Joining runs in this order: a join tap calls
 * loadRoomPrice(contentId), showRoomPrice picks a pay fragment by joinType, and
 * PayCallback.onResult reloads the group and posts a sticky GuardInterceptEvent. contentId and
 * joinType are only set once a group has been bound, so a price or quit request sent before then
 * carries the defaults. isMine, whether the viewer owns the group, switches the title, menu items,
 * edit access, guard-time text and join bar.
 */
package com.solrino.room.guard;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.analytics.Analytics;
import com.solrino.analytics.AnalyticsTracker;
import com.solrino.analytics.page.UxaPageProvider;
import com.solrino.base.BaseView;
import com.solrino.base.ChapterPayDialog;
import com.solrino.base.bean.data.DataChatRoomInfo;
import com.solrino.base.bean.data.DataChatRoomResp;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.FansGroupResp;
import com.solrino.base.bean.data.GroupPrivilegeResp;
import com.solrino.base.bean.data.GuardianGroupResp;
import com.solrino.base.bean.data.LiveRoomPriceData;
import com.solrino.base.event.GuardInterceptEvent;
import com.solrino.base.event.RefreshEvent;
import com.solrino.base.event.EventBusHelper;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.imageloader.ImageOptions;
import com.solrino.base.log.LogEventFactory;
import com.solrino.base.log.LogReportManager;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.base.user.ChatRoomNavigator;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.PageRouter;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.AvatarImageView;
import com.solrino.base.view.CommonDialog;
import com.solrino.base.view.GuardTimeView;
import com.solrino.base.view.UxinScrollView;
import com.solrino.base.view.identify.UserIdentificationInfoLayout;
import com.solrino.base.view.onlinechat.OnlineChatView;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.library.view.ActionSheetDialog;
import com.solrino.library.view.TitleBar;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.room.R;
import com.solrino.room.core.LiveSdkDelegate;
import com.solrino.room.dialog.PayDialogs;
import com.solrino.room.guard.adapter.MemberAdapter;
import com.solrino.room.guard.adapter.PrivilegeAdapter;
import com.solrino.room.guard.pay.GuardianPayDialog;
import com.solrino.room.guard.pay.GuardianPayFragment;
import com.solrino.room.guard.pay.PayCallback;
import com.solrino.room.manager.ManagerOperationHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 守护团界面
 */

public class GuardianGroupActivity extends BaseMVPActivity<GuardianGroupPresenter> implements View.OnClickListener,
        ChapterPayDialog.PayListener, AvatarImageView.PartClickListener, UserIdentificationInfoLayout.OnUserIdentificationClickListener,
        PrivilegeAdapter.PrivilegeClickListener, PayCallback, GuardianGroupView {
    /**
     * Passed to OnlineChatView.setData as its page tag when a chat room is bound.
     */
    public static final String PAGE_TAG = "Android_GuardianGroupActivity";
    /**
     * onActivityResult reloads the group when a result comes back with this request code and
     * requestUid is known.
     */
    private static final int REQUEST_CODE_REFRESH = 8;
    /**
     * Column count for the privilege grid once it holds more than MEMBER_SPAN_COUNT items.
     */
    private static final int PRIVILEGE_SPAN_COUNT = 3;
    /**
     * Serves both as the privilege-count threshold and as the narrower column count. For example,
     * 2 privileges give 2 columns and 3 privileges give 3. The member grid itself always uses 6
     * columns, set in initViews.
     */
    private static final int MEMBER_SPAN_COUNT = 2;
    /**
     * initData defaults this extra to 1 when it is absent. Only 0 makes the activity read the uid
     * from the serialized room info.
     */
    public static final String EXTRA_FROM_PAGE_TYPE = "fromPageType";

    private TitleBar titleBar;
    private AvatarImageView anchorAvatar;
    private TextView anchorNameView;
    private GuardTimeView guardTimeView;
    private RecyclerView privilegeRecycler;
    private RecyclerView memberRecycler;

    private TextView memberJoinView;
    private LinearLayout memberJoinLayout;
    private UserIdentificationInfoLayout anchorLevelLayout;

    private PrivilegeAdapter privilegeAdapter;
    private MemberAdapter memberAdapter;

    /**
     * Owner of the group shown. It stays 0 when it cannot be resolved, and every loadGuardianGroup
     * call here is guarded by requestUid > 0.
     */
    private long requestUid;

    /**
     * Set from fansGroupResp.isIfJoin() on each bind. Combined with !isMine, it adds the drop-out
     * item to the right menu.
     */
    private boolean isJoined;
    /**
     * Computed once in initData by comparing requestUid with the signed-in account uid. Later
     * reloads do not change it.
     */
    private boolean isMine;

    /**
     * 0 means the launch came through startFromLiveRoom with a DataLiveRoomInfo; any other value
     * means the uid came as a plain extra.
     */
    private int fromPageType;

    private DataLiveRoomInfo liveRoomInfo;
    private UxinScrollView scrollView;
    private View emptyView;
    private View blankView;
    private LinearLayout rankHostLayout;
    private TextView reforceNumberView;
    private ImageView nobleIcon;
    private TextView totalIntimacyView;
    private LinearLayout rightLayout;
    private ImageView chatRoomBgView;
    private TextView chatRoomNameView;
    private LinearLayout noChatRoomLayout;
    private FrameLayout chatRoomContainer;
    private TextView editGuardNameView;
    private View chatRoomDefaultView;
    private OnlineChatView onlineChatView;
    /**
     * One-shot flag from startByUidAndJoin. It is consumed, and cleared, on the first bind that
     * has a FansGroupResp.
     */
    private boolean isStartJoin;
    private TextView joinTimeView;
    private View memberTitleView;
    private View memberLineView;

    /**
     * Time of the last join tap. Both pay log events use it as their start time, so the logged
     * span covers the price load and the payment.
     */
    private long joinClickTime;
    /**
     * Copied from FansGroupResp on each bind. 1 hides the join bar, 2 selects GuardianPayDialog,
     * and any other value selects GuardianPayFragment.
     */
    private int joinType;
    /**
     * Group id taken from FansGroupResp. It keys both the price request and the quit request, and
     * stays 0 until a group has been bound.
     */
    private long contentId;
    /**
     * Latest bound group payload. It is handed to EditMedalNameActivity and read in onResult to
     * choose the success toast.
     */
    private FansGroupResp fansGroupResp;

    @Override
    protected GuardianGroupPresenter createPresenter() {
        // Delegates to the protected newPresenter so that a subclass can supply its own presenter.
        return newPresenter();
    }

    /**
     * Sends the whole room info instead of a uid. initData reads it only when fromPageType is 0;
     * with any other value, requestUid stays 0 and nothing is loaded.
     */
    public static void startFromLiveRoom(Context context, DataLiveRoomInfo roomInfo, int fromPageType) {
        Intent intent = new Intent(context, GuardianGroupActivity.class);
        intent.putExtra("dataLiveRoomInfo", roomInfo);
        intent.putExtra(EXTRA_FROM_PAGE_TYPE, fromPageType);
        // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a non-Activity
        // context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Records the caller's analytics page id as the source page when the caller provides one.
        if (context instanceof UxaPageProvider) {
            intent.putExtra("key_source_page", ((UxaPageProvider) context).getUxaPageId());
        }
        context.startActivity(intent);
    }

    public static void startByUid(Context context, long uid, int fromPageType) {
        GuardianGroupActivity.startByUidAndJoin(context, uid, fromPageType, false);
    }

    /**
     * isJoin becomes isStartJoin, which makes the page tap its own join button right after the
     * first successful group bind.
     */
    public static void startByUidAndJoin(Context context, long uid, int fromPageType, boolean isJoin) {
        Intent intent = new Intent(context, GuardianGroupActivity.class);
        intent.putExtra("requestUid", uid);
        intent.putExtra(EXTRA_FROM_PAGE_TYPE, fromPageType);
        intent.putExtra("isStartJoin", isJoin);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (context instanceof UxaPageProvider) {
            intent.putExtra("key_source_page", ((UxaPageProvider) context).getUxaPageId());
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        // Views are looked up first so that later steps and presenter callbacks find them bound.
        // initTitle runs after initData because it depends on isMine.
        setContentView(R.layout.activity_guardian_group);
        initViews();
        initData();
        initTitle();
        initListeners();
    }

    private void initViews() {
        titleBar = findViewById(R.id.guard_group_title);
        anchorAvatar = findViewById(R.id.anchor_avatar);
        anchorNameView = findViewById(R.id.anchor_name);
        guardTimeView = findViewById(R.id.guardian_group_join_time);
        privilegeRecycler = findViewById(R.id.guard_group_privilege);
        memberRecycler = findViewById(R.id.guard_group_member);
        memberJoinLayout = findViewById(R.id.ll_guard_group_member_join);
        memberJoinView = findViewById(R.id.tv_guard_group_member_join);
        anchorLevelLayout = findViewById(R.id.anchor_level_layout);
        emptyView = findViewById(R.id.empty_view_for_all);
        scrollView = findViewById(R.id.sl_guard_group);
        blankView = findViewById(R.id.blank_view);

        // Six columns fit the at most five member cards plus the trailing placeholder cell added
        // in showGuardianGroupInfo.
        memberRecycler.setLayoutManager(new GridLayoutManager(this, 6));

        // Shows the right-hand "more" icon; its click opens showRightMenu.
        titleBar.setShowRight(View.VISIBLE);
        titleBar.setRightCompoundDrawables(0, 0, R.drawable.icon_novel_more, 0);

        rankHostLayout = findViewById(R.id.ll_rank_host);
        reforceNumberView = findViewById(R.id.tv_reforce_number);
        nobleIcon = findViewById(R.id.iv_noble);
        totalIntimacyView = findViewById(R.id.tv_total_intimacy);
        rightLayout = findViewById(R.id.ll_layout_right);
        chatRoomBgView = findViewById(R.id.iv_guard_chat_room_bg);
        chatRoomNameView = findViewById(R.id.tv_chat_room_name);
        noChatRoomLayout = findViewById(R.id.ll_ketai_no_chat_room);
        chatRoomContainer = findViewById(R.id.fl_zhutai);
        editGuardNameView = findViewById(R.id.tv_edit_guard_name);
        chatRoomDefaultView = findViewById(R.id.rcfl_guard_chat_room_default);
        onlineChatView = findViewById(R.id.ocv_guard_chat_room);
        joinTimeView = findViewById(R.id.tv_guard_member_tips);
        memberTitleView = findViewById(R.id.ll_group_member_title);
        memberLineView = findViewById(R.id.line_group_member);
    }

    private void initListeners() {
        titleBar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showRightMenu();
            }
        });

        memberJoinView.setOnClickListener(this);
        anchorLevelLayout.setOnUserIdentificationClickListener(this);

        anchorAvatar.setOnClickListener(this);
        anchorAvatar.setOnClickPartListener(this);
        anchorNameView.setOnClickListener(this);
        editGuardNameView.setOnClickListener(this);
        // The title bar's background alpha follows the vertical scroll offset y.
        scrollView.setScrollViewListener(new UxinScrollView.ScrollListener() {
            @Override
            public void onScrolled(UxinScrollView scrollView, int x, int y, int oldx, int oldy) {
                titleBar.setTitleBarBgAlphaByY(y);
            }
        });
        rankHostLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GuardRankingFragment.start(GuardianGroupActivity.this);
            }
        });
    }

    private void initData() {
        if (getIntent() != null) {
            // A missing extra falls back to 1, the uid-extra path.
            fromPageType = getIntent().getIntExtra(EXTRA_FROM_PAGE_TYPE, 1);
            isStartJoin = getIntent().getBooleanExtra("isStartJoin", false);
            if (fromPageType == 0) {
                // When the room info is missing, requestUid stays 0 and the load below is skipped.
                liveRoomInfo = (DataLiveRoomInfo) getIntent().getSerializableExtra("dataLiveRoomInfo");
                if (liveRoomInfo != null) {
                    requestUid = liveRoomInfo.getUid();
                }
            } else {
                requestUid = getIntent().getLongExtra("requestUid", 0);
            }
            // Ownership is decided here only. If requestUid is still 0, isMine is true only when
            // the account uid is also 0.
            isMine = requestUid == ServiceLocator.getInstance().getAccountService().getUid();
        }
        // Without a positive uid no request is made, so the views keep their layout defaults.
        if (requestUid > 0) {
            getPresenter().loadGuardianGroup(requestUid);
        }
        // The show event is reported only when visiting someone else's group.
        if (!isMine) {
            AnalyticsTracker.getInstance().newEvent("consume", "his_guard_group_show")
                    .setPageId(getCurrentPageId())
                    .setValue("1")
                    .report();
        }
    }

    private void initTitle() {
        if (isMine) {
            titleBar.setTiteTextView(getString(R.string.guardian_group_mine));
        } else {
            titleBar.setTiteTextView(getString(R.string.guardian_group_other));
        }
    }

    /**
     * Builds a bottom action sheet whose items are handled by position: the switch treats the
     * clicked view's id as the item index, 0 for rules and 1 for drop out.
     */
    private void showRightMenu() {
        final ActionSheetDialog dialog = new ActionSheetDialog(this);
        // Sets the sheet's slide animation style and moves its y to the screen height before it is
        // shown.
        setDialogBottomAnim(dialog);
        dialog.setTitleVisibility(8);

        // Only a member who does not own the group gets the drop-out item. Owners and non-members
        // see the rules item alone.
        if (isJoined && !isMine) {
            dialog.setItems(new CharSequence[]{getString(R.string.guardian_group_rule),
                    getString(R.string.guardian_group_drop_out)}, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    switch (v.getId()) {
                        case 0:
                            PageRouter.openUrl(GuardianGroupActivity.this,
                                    "https://www.app.example/tg/imagemodal?imagename=rules_shouhu&amp;ipname=\u5b88\u62a4\u56e2\u89c4\u5219");
                            break;
                        case 1:
                            // Quitting needs a confirm in a second dialog. The quit request uses
                            // contentId, and its success arrives at showQuitSuccess.
                            PayDialogs.showDropOutDialog(GuardianGroupActivity.this, new CommonDialog.ConfirmClickListener() {
                                @Override
                                public void onConfirmClick(View v) {
                                    getPresenter().quitGuardianGroup(contentId);
                                }
                            });
                            break;
                    }
                }
            });
        } else {
            dialog.setItems(new CharSequence[]{getString(R.string.guardian_group_rule)}, new
                    View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    switch (v.getId()) {
                        case 0:
                            //进入守护团规则
                            PageRouter.openUrl(GuardianGroupActivity.this,
                                    "https://www.app.example/tg/imagemodal?imagename=rules_shouhu&amp;ipname=\u5b88\u62a4\u56e2\u89c4\u5219");
                            break;
                    }
                }
            });
        }
        dialog.setCancelButton(getString(R.string.common_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }).showDialog(true);
    }

    /**
     * Does nothing when the dialog has no window yet. Otherwise it applies the menu animation
     * style and sets the layout x to 0 and y to the display height in pixels.
     */
    private static void setDialogBottomAnim(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.main_menu_animstyle);
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.x = 0;
            wl.y = dialog.getContext().getResources().getDisplayMetrics().heightPixels;
        }
    }

    protected GuardianGroupPresenter newPresenter() {
        return new GuardianGroupPresenter();
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Avatar taps open ManagerOperationHelper with code 30 for requestUid. On the live-room
        // path, the owner gets it only when the room status is not 4, a visitor's call also passes
        // the room info, and a null room info does nothing.
        if (id == R.id.guard_group_title || id == R.id.anchor_avatar) {
            if (fromPageType == 0) {
                if (liveRoomInfo != null) {
                    if (isMine && liveRoomInfo.getStatus() != 4) {
                        ManagerOperationHelper.startOperation(this, 30, requestUid);
                    } else if (!isMine) {
                        ManagerOperationHelper.startOperation(this, liveRoomInfo, 30, requestUid);
                    }
                }
            } else {
                ManagerOperationHelper.startOperation(this, 30, requestUid);
            }
        } else if (id == R.id.tv_edit_guard_name) {
            // Editing the medal name is only reachable for the owner, even though the view is
            // listened to for everyone.
            if (isMine) {
                onEditClicked();
            }
        } else if (id == R.id.tv_guard_group_member_join) {
            // The tap time is stored before the price request. The request's answer,
            // showRoomPrice, is what actually opens the pay UI.
            joinClickTime = System.currentTimeMillis();
            getPresenter().loadRoomPrice(contentId);
            //统计加入守护
            Analytics.track("relation",
                    "his_guard_group_click_join",
                    "1", null,
                    getCurrentPageId(), getSourcePageId());
        }
    }

    @Override
    public void showGuardianGroupInfo(GuardianGroupResp response) {
        // A null response leaves every view as it was, including the one-shot isStartJoin flag.
        if (response == null) {
            return;
        }
        fansGroupResp = response.getFansGroupResp();
        if (fansGroupResp != null) {
            // bindJoinState and bindFansGroupInfo set joinType and contentId. The join click below
            // needs both.
            bindJoinState(response);
            bindFansGroupInfo(fansGroupResp);
            // Joining here after the binds means the price load uses this group's contentId and
            // joinType.
            if (isStartJoin) {
                memberJoinView.performClick();
                isStartJoin = false;
            }
            bindChatRoom(response.getChatRoomResp(), fansGroupResp);
        }
        // A false switcher hides both chat-room views after bindChatRoom may have shown one. A
        // true switcher keeps bindChatRoom's choice.
        setChatRoomVisible(response.isChatRoomSwitcher());
        List<GroupPrivilegeResp> privilegeList = response.getGroupPrivilegeList();
        if (privilegeList != null && privilegeList.size() > 0) {
            // The adapter is created once and reused on reloads. Its isMine and listener arguments
            // are the values current at first creation.
            if (privilegeAdapter == null) {
                privilegeAdapter = new PrivilegeAdapter(this, true, isMine, this);
            }
            // For example, 2 privileges use 2 columns and 5 privileges use 3. A null or empty list
            // leaves the grid as it was.
            if (privilegeList.size() > MEMBER_SPAN_COUNT) {
                privilegeRecycler.setLayoutManager(new GridLayoutManager(this, PRIVILEGE_SPAN_COUNT));
            } else {
                privilegeRecycler.setLayoutManager(new GridLayoutManager(this, MEMBER_SPAN_COUNT));
            }
            privilegeRecycler.setAdapter(privilegeAdapter);
            privilegeAdapter.setData(privilegeList);
        }

        // Starts empty and is replaced below by the shown members plus a trailing placeholder.
        List<DataLogin> cardList = new ArrayList<>();
        if (response.getMemberList() != null && response.getMemberList().size() > 0) {
            memberLineView.setVisibility(View.VISIBLE);
            memberTitleView.setVisibility(View.VISIBLE);
            memberRecycler.setVisibility(View.VISIBLE);
            if (memberAdapter == null) {
                // Captures liveRoomInfo, requestUid, isMine and fromPageType at first creation.
                memberAdapter = new MemberAdapter(this, liveRoomInfo, requestUid, isMine, fromPageType);
            }
            memberRecycler.setAdapter(memberAdapter);
            if (fansGroupResp != null) {
                // The total member count comes from the group, not from the trimmed list.
                memberAdapter.setTotalMemberCount(fansGroupResp.getMemberCount());
            }
            // At most five members are shown. For example, 8 members give the first 5 plus the
            // placeholder, which makes 6 cells, one full row of the 6-column grid.
            if (response.getMemberList().size() > 5) {
                cardList = response.getMemberList().subList(0, 5);
            } else {
                cardList = response.getMemberList();
            }
            // The placeholder card is marked with id -1 and appended after the members.
            DataLogin addUser = new DataLogin();
            addUser.setId(-1);
            cardList.add(addUser);
            memberAdapter.setData(cardList);
        } else {
            // A null or empty member list hides the whole member section: divider line, title and
            // grid.
            memberLineView.setVisibility(View.GONE);
            memberTitleView.setVisibility(View.GONE);
            memberRecycler.setVisibility(View.GONE);
        }
    }

    /**
     * With no chat room, shows a default card whose background is the owner's avatar. The owner
     * sees the chat container, and visitors see the no-chat-room layout. With a chat room, shows
     * the live chat view, and tapping it requests the room details. fansGroupResp must be non-null
     * here.
     */
    private void bindChatRoom(final DataChatRoomResp chatRoomResp, FansGroupResp fansGroupResp) {
        if (chatRoomResp == null) {
            if (fansGroupResp.getUserResp() != null) {
                // The image is sized to the screen width by 200dp, with a placeholder color while
                // it loads.
                ImageOptions imageOptions = ImageOptions.builder()
                        .setPlaceholder(R.color.color_f4f4f4)
                        .setSize(DensityUtils.getScreenWidth(this),
                                DensityUtils.dp2px(this, 200))
                        .setCorner(50, 30);
                ImageLoader.getInstance().display(chatRoomBgView, fansGroupResp.getUserResp().getAvatar(),
                        imageOptions);
            }
            if (isMine) {
                chatRoomNameView.setText(getString(R.string.my_guard_chat_room));
                noChatRoomLayout.setVisibility(View.GONE);
                chatRoomContainer.setVisibility(View.VISIBLE);
            } else {
                if (fansGroupResp.getUserResp() != null) {
                    // The visitor's title is formatted with the owner's nickname. With no user
                    // data, the previous text stays.
                    chatRoomNameView.setText(String.format(getString(R.string.user_guard_chat_room), fansGroupResp.getUserResp().getNickname()));
                }
                noChatRoomLayout.setVisibility(View.VISIBLE);
                chatRoomContainer.setVisibility(View.GONE);
            }
            chatRoomDefaultView.setVisibility(View.VISIBLE);
            onlineChatView.setVisibility(View.GONE);
        } else {
            chatRoomDefaultView.setVisibility(View.GONE);
            onlineChatView.setVisibility(View.VISIBLE);
            // Overrides the view's tap so the presenter loads the room detail, which comes back
            // through showChatRoomInfo.
            onlineChatView.setData(chatRoomResp, PAGE_TAG, true);
            onlineChatView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getPresenter().loadChatRoomDetail(chatRoomResp);
                }
            });
        }
    }

    private void setChatRoomVisible(boolean switcher) {
        // Only hides views; it never shows them.
        if (!switcher) {
            chatRoomDefaultView.setVisibility(View.GONE);
            onlineChatView.setVisibility(View.GONE);
        }
    }

    @Override
    public String getCurrentPageId() {
        return "his_guard_group_menber";
    }

    @Override
    public void onEditClicked() {
        // Tracks the click and then opens the medal-name editor with the current group payload.
        EventTracker.trackClick(this, "click_pro_guardteam_renew");
        EditMedalNameActivity.start(this, fansGroupResp);
    }

    @Override
    public void onVipClick() {

    }

    @Override
    public void onPartClick() {
        // Unlike the other avatar action, this uses code 10 and the signed-in user's own uid
        // rather than requestUid.
        ManagerOperationHelper.startOperation(this, 10, ServiceLocator.getInstance().getAccountService().getUid());
    }

    @Override
    public void showNotJoined() {
        // Confirming re-enters the normal join path through performClick, so the tap time,
        // analytics and price request all run as for a manual tap.
        CommonDialog commonDialog = new CommonDialog(this);
        commonDialog.initLayout()
                .setContent(getString(R.string.user_no_join_guard_tips))
                .setCancelText(getString(R.string.abandon_chat))
                .setConfirmText(getString(R.string.join_guard))
                .setConfirmListener(new CommonDialog.ConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View v) {
                        if (memberJoinView != null) {
                            memberJoinView.performClick();
                        }
                    }
                });
        // Showing a dialog on a finishing or destroyed activity would fail, so the dialog is shown
        // only while the activity is alive.
        if (!isFinishing() && !isDestoryed()) {
            commonDialog.show();
        }
    }

    @Override
    public void showChatRoomInfo(DataChatRoomInfo chatRoomInfo) {
        // If LiveSdkDelegate forbids group chat, a toast is shown and the room is not opened.
        if (!LiveSdkDelegate.getInstance().canJumpGroupChat()) {
            ToastUtils.showToast(getString(R.string.not_allow_goto_guard_chat_room));
            return;
        }

        ChatRoomNavigator chatRoomNavigator = ServiceLocator.getInstance().getChatRoomNavigator();
        // With no registered navigator the tap does nothing.
        if (chatRoomNavigator != null) {
            chatRoomNavigator.openChatRoom(this, chatRoomInfo, getPageName(), -1);
        }
    }

    private void bindJoinState(GuardianGroupResp response) {
        // The join bar appears only for visitors whose joinType is not 1, and its label is the
        // response's recharge text.
        joinType = response.getFansGroupResp().getJoinType();
        if (joinType != 1 && !isMine) {
            setJoinBarVisibility(View.VISIBLE);
            memberJoinView.setText(response.getRechargeText());
        } else {
            setJoinBarVisibility(View.GONE);
        }
    }

    @Override
    public void showQuitSuccess() {
        // After quitting from a live room, the cached login data loses its group name, purchase
        // flag, style and guard level before the page closes.
        if (fromPageType == 0) {
            DataLogin dataLogin = ServiceLocator.getInstance().getAccountService().getLoginData();
            if (dataLogin != null) {
                dataLogin.setFansGroupName("");
                dataLogin.setBuyFansGroup(false);
                dataLogin.setStyleId(0);
                dataLogin.setGuardLevel(0);
            }
        }
        finish();
    }

    @Override
    public void showRoomPrice(LiveRoomPriceData roomPriceData) {
        // A null price response opens nothing. The earlier join tap then only leaves joinClickTime
        // updated.
        if (roomPriceData == null) {
            return;
        }
        Bundle bundle = new Bundle();
        // The pay UI receives the group id, requestUid as the receiver, the page type and the
        // serialized price.
        bundle.putLong("contentId", contentId);
        bundle.putLong("receiveId", requestUid);
        bundle.putInt(EXTRA_FROM_PAGE_TYPE, fromPageType);
        bundle.putSerializable("LiveRoomPriceData", roomPriceData);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // joinType 2 shows GuardianPayDialog and any other value shows GuardianPayFragment. An
        // earlier instance with the same tag is removed in the same transaction, so only one is
        // added. commitAllowingStateLoss lets the commit run even after state has been saved, at
        // the cost of losing it on restore.
        if (joinType == 2) {
            Fragment prev = fragmentManager.findFragmentByTag("GuardianPayDialogFragme");
            if (prev != null) {
                fragmentTransaction.remove(prev);
            }
            GuardianPayDialog payDialog = GuardianPayDialog.newInstance(bundle);
            payDialog.setCallback(this);
            fragmentTransaction.add(payDialog, "GuardianPayDialogFragme");
            fragmentTransaction.commitAllowingStateLoss();
        } else {
            Fragment prev1 = fragmentManager.findFragmentByTag("GuardianPayDialogFragment");
            if (prev1 != null) {
                fragmentTransaction.remove(prev1);
            }
            GuardianPayFragment payDialog = GuardianPayFragment.newInstance(bundle);
            payDialog.setCallback(this);
            fragmentTransaction.add(payDialog, "GuardianPayDialogFragment");
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void showEmptyState(boolean isEmpty) {
        // Swaps the whole scrollable content for the empty view and back.
        if (isEmpty) {
            emptyView.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showFansGroupBadge(boolean hasBuy, String groupName, int styleId, int level) {
        // Writes the badge fields into the cached login data. A null login data leaves them
        // unchanged.
        DataLogin dataLogin = ServiceLocator.getInstance().getAccountService().getLoginData();
        if (dataLogin != null) {
            dataLogin.setFansGroupName(groupName);
            dataLogin.setBuyFansGroup(hasBuy);
            dataLogin.setStyleId(styleId);
            dataLogin.setGuardLevel(level);
        }
    }

    @Override
    public void onMedalClick(Context context, DataLogin user) {

    }

    /**
     * 绑定守护团信息
     */
    private void bindFansGroupInfo(FansGroupResp fansGroupResp) {
        // isJoined and contentId set here drive the right menu and the quit and price requests.
        joinTimeView.setText(fansGroupResp.getJoinTime());
        isJoined = fansGroupResp.isIfJoin();
        contentId = fansGroupResp.getId();
        // The rank text always shows the rank. Ranks 1 to 3 show the matching crown, so rank 2
        // shows crown_two. A rank of 0 or below hides the icon, and above 3 the icon's visibility
        // is left as it was.
        if (fansGroupResp.isInRankingList()) {
            rankHostLayout.setVisibility(View.VISIBLE);
            String number = String.format(getResources().getString(R.string.strings_ranking_list_no), fansGroupResp.getRanking());
            if (fansGroupResp.getRanking() <= 3){
                number = String.format(getResources().getString(R.string.strings_ranking_list_no), fansGroupResp.getRanking());
                int resId = 0;
                if (fansGroupResp.getRanking() == 1){
                    resId = R.drawable.kl_icon_guard_grade_crown_one;
                }else if (fansGroupResp.getRanking() == 2){
                    resId = R.drawable.kl_icon_guard_grade_crown_two;
                }else if (fansGroupResp.getRanking() == 3){
                    resId = R.drawable.kl_icon_guard_grade_crown_three;
                }
                if (resId != 0){
                    nobleIcon.setVisibility(View.VISIBLE);
                    Drawable drawable = getResources().getDrawable(resId);
                    nobleIcon.setImageDrawable(drawable);
                }else{
                    nobleIcon.setVisibility(View.GONE);
                }
            }

            reforceNumberView.setText(number);
        } else {
            rankHostLayout.setVisibility(View.GONE);
        }
        // Compound drawables need explicit bounds, so the icon gets its own size shifted down by
        // 1dp, with a 2dp gap before the text.
        Drawable drawable = getResources().getDrawable(R.drawable.kl_icon_guard_intimacy);
        int leftPadding = DensityUtils.dp2px(this, 1);
        int rightPadding = DensityUtils.dp2px(this, 2);
        drawable.setBounds(0, leftPadding, drawable.getMinimumWidth(), drawable.getMinimumHeight() + leftPadding);
        totalIntimacyView.setCompoundDrawables(drawable, null, null, null);
        totalIntimacyView.setCompoundDrawablePadding(rightPadding);
        totalIntimacyView.setText(NumberFormatUtils.formatIntimacy(fansGroupResp.getTotalIntimacy()));

        // Header avatar, name and level are bound only when the payload carries user data.
        if (fansGroupResp.getUserResp() != null) {
            anchorAvatar.setData(fansGroupResp.getUserResp());
            anchorNameView.setText(fansGroupResp.getUserResp().getNickname());
            anchorLevelLayout.bindData(fansGroupResp.getUserResp());
        }

        // Owners see income in gray: formatted diamonds when the total is above 0, otherwise the
        // no-diamonds text. Visitors with a level above 0 see their guard level and join time in
        // dark 13 text. Everyone else has the view hidden.
        if (isMine) {
            guardTimeView.setVisibility(View.VISIBLE);
            guardTimeView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_989A9B, null));
            if (fansGroupResp.getTotalDiamonds() > 0) {
                guardTimeView.setText(String.format(getString(R.string.guardian_group_income),
                        NumberFormatUtils.formatDiamonds(fansGroupResp.getTotalDiamonds())));
            } else {
                guardTimeView.setText(getString(R.string.guardian_group_diamonds_none));
            }
        } else if (fansGroupResp.getLevel() > 0) {
            guardTimeView.setVisibility(View.VISIBLE);
            guardTimeView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_27292B, null));
            guardTimeView.setTextSize(13);
            guardTimeView.setGuardLevel(fansGroupResp.getLevel(), fansGroupResp.getJoinTime());
        } else {
            guardTimeView.setVisibility(View.GONE);
        }
    }

    private void setJoinBarVisibility(int visible) {
        // The join layout and blankView are always shown or hidden together.
        memberJoinLayout.setVisibility(visible);
        blankView.setVisibility(visible);
    }


    @Override
    public void onLevelClick(long uid) {
        // Uses the same branching as the avatar tap, but with code 20.
        if (fromPageType == 0) {
            if (liveRoomInfo != null) {
                if (isMine && liveRoomInfo.getStatus() != 4) {
                    ManagerOperationHelper.startOperation(this, 20, requestUid);
                } else if (!isMine) {
                    ManagerOperationHelper.startOperation(this, liveRoomInfo, 20, requestUid);
                }
            }
        } else {
            ManagerOperationHelper.startOperation(this, 20, requestUid);
        }
    }

    @Override
    public void onGuardClick(long uid) {

    }

    @Override
    public void onResult(String orderId, boolean success) {
        // Logs the pay event from the join tap until now with a success status. The toast then
        // depends on whether the viewer already follows the owner.
        LogReportManager.getInstance().addLog(LogEventFactory.regimentPayEvent(joinClickTime, System.currentTimeMillis(), String.valueOf(requestUid), String.valueOf
                (4), "200-success"));
        if (fansGroupResp.getIsFollow()) {
            ToastUtils.showToast(getString(R.string.guardian_group_joined_success_in));
        } else {
            ToastUtils.showToast(getString(R.string.join_guard_success_follow_success));
        }
        if (requestUid > 0) {
            // Reloads the group so that the join bar, member list and guard level reflect the new
            // membership.
            getPresenter().loadGuardianGroup(requestUid);
        }
        if (fromPageType == 0 && liveRoomInfo != null){
            // On the live-room path, also reloads the current user's guard info for that room and
            // owner. The signed-in login data must be non-null here.
            getPresenter().loadUserGuardGroupInfo(liveRoomInfo.getRoomId(),liveRoomInfo.getUid(),ServiceLocator.getInstance().getAccountService().getLoginData().getUid());
        }
        // The join analytics event is reported only for visitors.
        if (!isMine) {
            AnalyticsTracker.getInstance().newEvent("consume", "click_join_guard")
                    .setPageId(getCurrentPageId())
                    .setValue("1")
                    .report();
        }
        // Posted sticky, so subscribers that register later still receive the joined state.
        EventBusHelper.postSticky(new GuardInterceptEvent(true));
    }

    @Override
    public void onConfirm() {
        // Logs a pay event with the same start time and a failure status instead of success.
        LogReportManager.getInstance().addLog(LogEventFactory.regimentPayEvent(joinClickTime, System.currentTimeMillis(), String.valueOf(requestUid), String.valueOf
                (4), "fail-create-order-failure"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_REFRESH && requestUid > 0) {
            getPresenter().loadGuardianGroup(requestUid);
        }
    }

    @Override
    protected int getScrollContentViewId() {
        // Reads only the uid extra, so launches through startFromLiveRoom compare 0 with the
        // account uid.
        boolean isMine = getIntent().getLongExtra("requestUid", 0) ==
                ServiceLocator.getInstance().getAccountService().getUid();
        // Returns the container id for the owner and 0 for anyone else.
        return isMine ? R.id.ll_container : 0;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshEvent refreshEvent) {
        // Any RefreshEvent reloads the group on the main thread once a uid is known.
        if (requestUid > 0) {
            getPresenter().loadGuardianGroup(requestUid);
        }
    }

    @Override
    public boolean canShowMini() {
        long requestUid = getIntent().getLongExtra("requestUid", 0);
        // Uses the same uid-extra comparison as getScrollContentViewId, ignoring room-info
        // launches.
        return requestUid == ServiceLocator.getInstance().getAccountService().getUid();
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }
}
