/*
 * Shows one user's guardian group: anchor header, ranking and intimacy, a privilege grid, a member
 * grid, a group chat room card and a join button, all filled from one GuardianGroupResp. Arguments
 * pick the target uid, either from a live room's DataLiveRoomInfo (fromPageType 0) or a passed
 * uid, and the presenter's replies arrive through the GuardianGroupView methods. Joining runs
 * loadRoomPrice, then showRoomPrice opens a pay UI whose result reaches onResult and whose
 * dismissal reloads the page. Quitting, GuardRefreshEvent and the join activity result also
 * reload, and the host hears of changes through GuardianGroupCallback.
 */
package com.solrino.room.fansgroup;

import android.app.Dialog;
import com.solrino.room.guard.GuardianGroupPresenter;
import com.solrino.room.guard.GuardianGroupView;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.analytics.Analytics;
import com.solrino.analytics.AnalyticsTracker;
import com.solrino.base.BaseView;
import com.solrino.base.ChapterPayDialog;
import com.solrino.base.Presenter;
import com.solrino.base.bean.data.DataChatRoomInfo;
import com.solrino.base.bean.data.DataChatRoomResp;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.FansGroupResp;
import com.solrino.base.bean.data.GroupPrivilegeResp;
import com.solrino.base.bean.data.GuardianGroupResp;
import com.solrino.base.bean.data.LiveRoomPriceData;
import com.solrino.base.event.GuardInterceptEvent;
import com.solrino.base.event.GuardRefreshEvent;
import com.solrino.base.event.UserInfoUpdateEvent;
import com.solrino.base.event.EventBusHelper;
import com.solrino.base.imageloader.ImageLoaderUtils;
import com.solrino.base.log.LogEventFactory;
import com.solrino.base.log.LogReportManager;
import com.solrino.base.mvp.BaseMvpFragment;
import com.solrino.base.user.ChatRoomNavigator;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.PageRouter;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.AvatarImageView;
import com.solrino.base.view.CommonDialog;
import com.solrino.base.view.GuardTimeView;
import com.solrino.base.view.identify.UserIdentificationInfoLayout;
import com.solrino.base.view.onlinechat.OnlineChatView;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.library.view.ActionSheetDialog;
import com.solrino.room.R;
import com.solrino.room.anchorrank.OnUserCardClickListener;
import com.solrino.room.core.LiveSdkDelegate;
import com.solrino.room.dialog.PayDialogs;
import com.solrino.room.guard.EditMedalNameActivity;
import com.solrino.room.guard.GuardRankingFragment;
import com.solrino.room.guard.adapter.MemberAdapter;
import com.solrino.room.guard.adapter.PrivilegeAdapter;
import com.solrino.room.guard.pay.GuardianPayDialog;
import com.solrino.room.guard.pay.GuardianPayFragment;
import com.solrino.room.guard.pay.PayCallback;
import com.solrino.room.manager.ManagerOperationHelper;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own click, pay, adapter and presenter view listener, so every callback lands here
 * and shares the fields below; isSelf, targetUid and fromPageType are fixed once by loadArguments
 * and steer almost every branch.
 */
public class GuardianGroupFragment extends BaseMvpFragment
        implements View.OnClickListener, ChapterPayDialog.PayListener,
        AvatarImageView.PartClickListener, UserIdentificationInfoLayout.OnUserIdentificationClickListener,
        MemberAdapter.MemberActionListener, PrivilegeAdapter.PrivilegeClickListener, PayCallback,
        GuardianGroupView {
    /**
     * Argument key read in loadArguments; value 0 means the page was opened from a live room and
     * DataLiveRoomInfo is expected, any other value means a bare uid under "requestUid".
     */
    public static final String FROM_PAGE_TYPE = "fromPageType";
    public static final String SOURCE_PAGE_ID = "Android_GuardianGroupActivity";
    /**
     * Request code checked in onActivityResult; a result with this code reloads the group and
     * broadcasts UserInfoUpdateEvent.
     */
    private static final int REQUEST_CODE_JOIN = 0x08;
    /**
     * Two columns for a privilege list of one or two items, and also the initial capacity of the
     * two-key analytics map in onClick.
     */
    private static final int DEFAULT_SPAN_COUNT = 2;
    /**
     * Three columns once the privilege list has more than DEFAULT_SPAN_COUNT items.
     */
    private static final int PRIVILEGE_SPAN_COUNT = 3;
    private AvatarImageView anchorAvatar;
    private ImageView livingCoverView;
    private ViewGroup livingContainer;
    private TextView anchorName;
    private GuardTimeView joinTimeView;
    private RecyclerView privilegeList;
    private PrivilegeAdapter privilegeAdapter;
    private RecyclerView memberList;
    private MemberAdapter memberAdapter;
    private LinearLayout joinLayout;
    private TextView joinButton;
    private UserIdentificationInfoLayout anchorLevelLayout;
    private DataLiveRoomInfo liveRoomInfo;
    private int fromPageType;
    /**
     * 是否直接开始付费流程
     */
    private boolean startJoin;
    private NestedScrollView scrollView;
    private View blankView;
    private long targetUid;
    private GuardianGroupCallback callback;
    private View emptyView;
    private LinearLayout rankHostLayout;
    private TextView reforceNumber;
    private ImageView nobleIcon;
    private TextView totalIntimacy;
    private LinearLayout rightLayout;
    private TextView chatRoomName;
    private LinearLayout noChatRoomLayout;
    private FrameLayout chatRoomContainer;
    private TextView editGuardName;
    private OnlineChatView chatRoomView;
    private View defaultChatRoomView;
    private ImageView chatRoomBg;
    private TextView memberTips;
    private View memberTitleLayout;

    /**
     * Whether the viewer already belongs to this group, taken from each load; with isSelf it
     * decides whether the operation sheet offers leaving.
     */
    private boolean ifJoin;
    /**
     * Group id from the latest load; used for the price request, the quit request and the pay
     * bundle, so it is zero until the first load has been shown.
     */
    private long fansGroupId;
    private boolean isSelf;
    private AnimationDrawable livingAnimation;
    /**
     * Set by showQuitSuccess and consumed once by refreshIfPending in onResume, so the reload
     * after quitting waits until the page is visible again.
     */
    private boolean pendingRefresh;
    private OnUserCardClickListener userCardListener;

    /**
     * Join type from the latest load; any value other than 1 (for a viewer who is not the anchor)
     * shows the join button, and 2 selects GuardianPayDialog instead of GuardianPayFragment.
     */
    private int joinType;

    /**
     * Time the join button was pressed; onResult and onConfirm log the pay duration from this
     * start.
     */
    private long joinStartTime;
    private long roomId;
    /**
     * Latest group data; onResult reads its follow flag and onEditClicked passes it on, so both
     * assume a load has been shown.
     */
    private FansGroupResp fansGroup;

    /**
     * Stores the room info under "dataLiveRoomInfo" and the page type under FROM_PAGE_TYPE, the
     * keys loadArguments reads back.
     */
    public static GuardianGroupFragment newInstance(DataLiveRoomInfo dataLiveRoomInfo, int fromPageType) {

        GuardianGroupFragment fragment = new GuardianGroupFragment();
        Bundle args = new Bundle();
        args.putSerializable("dataLiveRoomInfo", dataLiveRoomInfo);
        args.putInt(FROM_PAGE_TYPE, fromPageType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Overridable factory for the presenter; the rest of the class casts getPresenter() to
     * GuardianGroupPresenter, so an override must return that type or a subclass.
     */
    protected GuardianGroupPresenter createPresenterInstance() {
        return new GuardianGroupPresenter();
    }

    @Override
    protected Presenter createPresenter() {
        return createPresenterInstance();
    }

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState) {
        // Views are bound before arguments are read, so the load started inside loadArguments
        // finds every field ready when its results are shown; listeners are attached last.
        View rootView = inflater.inflate(R.layout.live_fragment_guard_group, container, false);
        initViews(rootView);
        loadArguments();
        bindClickListeners();
        return rootView;
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    protected boolean isBindEventBus() {
        return true;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs the reload deferred by showQuitSuccess, if any.
        refreshIfPending();
    }

    private void initViews(View rootView) {
        anchorAvatar = rootView.findViewById(R.id.anchor_avatar);
        livingCoverView = rootView.findViewById(R.id.iv_living_cover);
        livingContainer = rootView.findViewById(R.id.fl_living_container);
        anchorName = rootView.findViewById(R.id.anchor_name);
        joinTimeView = rootView.findViewById(R.id.guardian_group_join_time);
        privilegeList = rootView.findViewById(R.id.guard_group_privilege);
        memberList = rootView.findViewById(R.id.guard_group_member);
        joinLayout = rootView.findViewById(R.id.ll_guard_group_member_join);
        joinButton = rootView.findViewById(R.id.tv_guard_group_member_join);
        anchorLevelLayout = rootView.findViewById(R.id.anchor_level_layout);
        emptyView = rootView.findViewById(R.id.empty_view_for_all);
        scrollView = rootView.findViewById(R.id.sl_guard_group);
        blankView = rootView.findViewById(R.id.blank_view);
        // Members are laid out six per row.
        memberList.setLayoutManager(new GridLayoutManager(getContext(), 6));
        rankHostLayout = rootView.findViewById(R.id.ll_rank_host);
        reforceNumber = rootView.findViewById(R.id.tv_reforce_number);
        nobleIcon = rootView.findViewById(R.id.iv_noble);
        totalIntimacy = rootView.findViewById(R.id.tv_total_intimacy);

        rightLayout = rootView.findViewById(R.id.ll_layout_right);
        chatRoomBg = rootView.findViewById(R.id.iv_guard_chat_room_bg);
        chatRoomName = rootView.findViewById(R.id.tv_chat_room_name);
        noChatRoomLayout = rootView.findViewById(R.id.ll_ketai_no_chat_room);
        chatRoomContainer = rootView.findViewById(R.id.fl_zhutai);
        editGuardName = rootView.findViewById(R.id.tv_edit_guard_name);
        defaultChatRoomView = rootView.findViewById(R.id.rcfl_guard_chat_room_default);
        chatRoomView = rootView.findViewById(R.id.ocv_guard_chat_room);
        memberTips = rootView.findViewById(R.id.tv_guard_member_tips);
        memberTitleLayout = rootView.findViewById(R.id.ll_group_member_title);
    }

    private void bindClickListeners() {
        joinButton.setOnClickListener(this);
        anchorLevelLayout.setOnUserIdentificationClickListener(this);
        anchorAvatar.setOnClickListener(this);
        anchorAvatar.setOnClickPartListener(this);
        anchorName.setOnClickListener(this);
        editGuardName.setOnClickListener(this);
        rankHostLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ranking row opens the guard ranking page regardless of whose group is shown.
                GuardRankingFragment.start(getContext());
            }
        });
    }

    private void loadArguments() {
        // Without arguments targetUid stays 0, so no load is started and isSelf stays false.
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            // A missing FROM_PAGE_TYPE defaults to 1, the bare-uid path.
            fromPageType = bundle.getInt(FROM_PAGE_TYPE, 1);
            startJoin = getArguments().getBoolean("isStartJoin", false);
            if (fromPageType == 0) {
                liveRoomInfo =
                        (DataLiveRoomInfo) getArguments().getSerializable("dataLiveRoomInfo");
                if (liveRoomInfo != null) {
                    targetUid = liveRoomInfo.getUid();
                    roomId = liveRoomInfo.getRoomId();
                }
            } else {
                // Outside a live room roomId stays 0, so the join analytics and the pay bundle
                // carry no room.
                targetUid = getArguments().getLong("requestUid", 0);

            }
            // isSelf is true when the target is the logged-in account; it hides the join button,
            // enables renaming and changes several labels.
            isSelf = targetUid == ServiceLocator.getInstance().getAccountService().getLoginUid();
        }
        // A uid of 0 or below means there is nothing to load, and the page keeps its empty layout.
        if (targetUid > 0) {
            ((GuardianGroupPresenter) getPresenter()).loadGuardianGroup(targetUid);
        }
        if (!isSelf) {
            AnalyticsTracker.getInstance()
                    .newEvent("consume", "his_guard_group_show")
                    .setCurrentPageId(getCurrentPageId())
                    .setEventType("1")
                    .send();
        }
    }

    /**
     * Reloads the shown group; called after a pay UI is dismissed and after a deferred quit
     * refresh.
     */
    public void autoRefresh() {
        if (targetUid > 0) {
            ((GuardianGroupPresenter) getPresenter()).loadGuardianGroup(targetUid);
        }

    }

    private void refreshIfPending() {
        if (pendingRefresh) {
            // Cleared before reloading so one quit causes exactly one reload.
            pendingRefresh = false;
            autoRefresh();
        }
    }

    /**
     * Bottom action sheet offering the group rules, plus leaving when the viewer is a member who
     * is not the anchor; every item and the cancel button dismiss the sheet.
     */
    public void showOperationDialog() {
        final ActionSheetDialog dialog = new ActionSheetDialog(getContext());
        setDialogWindow(dialog);
        // 8 equals View.GONE, so the sheet has no title.
        dialog.setTitleVisibility(8);
        if (ifJoin && !isSelf) {
            dialog.setItems(new CharSequence[]{getString(R.string.guardian_group_rule),
                            getString(R.string.guardian_group_drop_out)},
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // Branches on the clicked view's id, with case 0 and 1 lined up with
                            // the first and second items given to setItems.
                            switch (v.getId()) {
                                case 0: {
                                    PageRouter.openUrl(getContext(),
                                            "https://www.appsite.example/tg/imagemodal?imagename=rules_shouhu&amp;ipname=守护团规则");
                                    break;

                                }
                                case 1: {
                                    // Leaving asks for confirmation first; the quit request uses
                                    // the fansGroupId of the latest load and succeeds through
                                    // showQuitSuccess.
                                    PayDialogs.showDropOutDialog(getContext(),
                                            new CommonDialog.ConfirmClickListener() {
                                                @Override
                                                public void onConfirmClick(View view) {
                                                    ((GuardianGroupPresenter) getPresenter()).quitGuardianGroup(fansGroupId);
                                                }
                                            });
                                    break;
                                }
                                default:

                                    break;
                            }
                        }
                    });
        } else {
            dialog.setItems(new CharSequence[]{getString(R.string.guardian_group_rule)}, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    switch (v.getId()) {
                        case 0: {
                            PageRouter.openUrl(getContext(),
                                    "https://www.appsite.example/tg/imagemodal?imagename=rules_shouhu&amp;ipname=守护团规则");
                            break;
                        }
                        default:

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
     * Sets the slide animation and pushes the window offset down by the full screen height in
     * pixels, e.g. y = 1920 on a 1920-pixel-tall screen, with x kept at 0.
     */
    private static void setDialogWindow(Dialog dialog) {
        final Window window = dialog.getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.main_menu_animstyle);
            WindowManager.LayoutParams wl = window.getAttributes();
            final int x = 0;
            wl.x = x;
            DisplayMetrics metrics = dialog.getContext().getResources().getDisplayMetrics();
            final int y = metrics.heightPixels;
            wl.y = y;
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.anchor_avatar) {
            // From a live room the avatar shows the user card through the host's listener, and
            // does nothing if either the room info or the listener is missing.
            if (fromPageType == 0) {
                if (liveRoomInfo != null && userCardListener != null) {
                    userCardListener.onShowUserCardClick(liveRoomInfo.getUid(), liveRoomInfo.getNickName());
                }
            } else {
                ManagerOperationHelper.open(getContext(), 30, targetUid);
            }
        } else if (id == R.id.tv_edit_guard_name) {
            // Renaming the medal is limited to the anchor viewing their own group.
            if (isSelf) {
                onEditClicked();
            }
        } else if (id == R.id.tv_guard_group_member_join) {
            // Starts the join flow: the price reply arrives in showRoomPrice, which opens the pay
            // UI.
            joinStartTime = System.currentTimeMillis();
            ((GuardianGroupPresenter) getPresenter()).loadRoomPrice(fansGroupId);

            HashMap<String, String> param = new HashMap<>(DEFAULT_SPAN_COUNT);
            // Each key is added only when known, so the map holds zero, one or two entries.
            if (targetUid != 0) {
                param.put("user", String.valueOf(targetUid));
            }
            if (roomId != 0) {
                param.put("living_room", String.valueOf(roomId));
            }
            Analytics.track("relation", "his_guard_group_click_join",
                    "1", param, getCurrentPageId(), getSourcePageId());
        }
    }

    @Override
    public void showGuardianGroupInfo(GuardianGroupResp resp) {
        // A null reply leaves the current screen unchanged.
        if (resp == null) {
            return;
        }
        fansGroup = resp.getFansGroupResp();
        if (fansGroup != null) {
            // Join state runs before group info, and both before the auto-join click, so the price
            // request sees this load's joinType and fansGroupId.
            updateJoinState(resp);
            updateFansGroupInfo(fansGroup);
            if (startJoin) {
                // The click runs after updateJoinState and updateFansGroupInfo, so loadRoomPrice
                // sees this load's fansGroupId and joinType.
                joinButton.performClick();
                // Cleared so the auto-join fires on the first load only, not on later reloads.
                startJoin = false;
            }
            // Chat room card requires the group data, so it is only updated when fansGroup is
            // present.
            updateChatRoom(resp.getChatRoomResp(), fansGroup);
        }
        // Runs after updateChatRoom so a disabled chat room hides both card views even if
        // updateChatRoom just showed one.
        setChatRoomVisible(resp.isChatRoomSwitcher());
        // 初始化特权列表
        List<GroupPrivilegeResp> privilegeList = resp.getGroupPrivilegeList();
        final Context context = getContext();
        if (context != null && privilegeList != null && privilegeList.size() > 0) {
            // The adapter is created once and reused by later loads, so its isSelf flag is the one
            // from the first load.
            if (privilegeAdapter == null) {
                privilegeAdapter = new PrivilegeAdapter(context, false, isSelf, this);
            }
            // More than two privileges use three columns, otherwise two: 5 items give rows of 3
            // and 2, while 2 items fill one row of 2.
            if (privilegeList.size() > DEFAULT_SPAN_COUNT) {
                this.privilegeList.setLayoutManager(new GridLayoutManager(context, PRIVILEGE_SPAN_COUNT));
            } else {
                this.privilegeList.setLayoutManager(new GridLayoutManager(context, DEFAULT_SPAN_COUNT));
            }
            this.privilegeList.setAdapter(privilegeAdapter);
            privilegeAdapter.setData(privilegeList);
        }
        // 初始化成员列表
        if (context != null && resp.getMemberList() != null && resp.getMemberList().size() > 0) {
            memberTitleLayout.setVisibility(View.VISIBLE);
            memberList.setVisibility(View.VISIBLE);
            // Created once, like the privilege adapter, and kept for later reloads.
            if (memberAdapter == null) {
                memberAdapter = new MemberAdapter(context, liveRoomInfo, targetUid, isSelf, fromPageType);
                memberAdapter.setActionListener(this);
            }
            memberList.setAdapter(memberAdapter);
            if (fansGroup != null) {
                // The full member count comes from the group data, since the list itself is cut to
                // five entries below.
                memberAdapter.setTotalMemberCount(fansGroup.getMemberCount());
            }
            // At most five members are shown: a list of eight yields the first five, a list of
            // three stays as is; a placeholder with id -1 is then added after them.
            List<DataLogin> data = resp.getMemberList().size() > 5 ? resp.getMemberList().subList(0, 5) : resp.getMemberList();
            // 末尾追加 id 为 -1 的占位成员
            DataLogin member = new DataLogin();
            member.setId(-1);
            data.add(member);
            memberAdapter.setData(data);
        } else {
            memberTitleLayout.setVisibility(View.GONE);
            memberList.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the chat room card; expects fansGroup to be non-null, which showGuardianGroupInfo
     * checks before calling.
     */
    private void updateChatRoom(DataChatRoomResp chatRoom, FansGroupResp fansGroup) {
        // With no chat room a default card is shown, its background taken from the anchor's avatar
        // at screen width by 200dp.
        if (chatRoom == null) {
            if (fansGroup.getUserResp() != null) {
                ImageLoaderUtils.loadFormattedImage(fansGroup.getUserResp().getAvatar(), chatRoomBg,
                        R.color.color_f4f4f4, DensityUtils.getScreenWidth(getContext()),
                        DensityUtils.dip2px(getContext(), 200.0F), 50, 30);
            }
            // The anchor sees their own room title and the room container; others see the anchor's
            // nickname in the title and the layout for a missing chat room.
            if (isSelf) {
                chatRoomName.setText(getString(R.string.my_guard_chat_room));
                noChatRoomLayout.setVisibility(View.GONE);
                chatRoomContainer.setVisibility(View.VISIBLE);
            } else {
                if (fansGroup.getUserResp() != null) {
                    chatRoomName.setText(String.format(getString(R.string.user_guard_chat_room), fansGroup.getUserResp().getNickname()));
                }
                noChatRoomLayout.setVisibility(View.VISIBLE);
                chatRoomContainer.setVisibility(View.GONE);
            }
            defaultChatRoomView.setVisibility(View.VISIBLE);
            chatRoomView.setVisibility(View.GONE);
        } else {
            defaultChatRoomView.setVisibility(View.GONE);
            chatRoomView.setVisibility(View.VISIBLE);
            // An existing chat room replaces the default card; tapping it asks the presenter for
            // details, which come back in showChatRoomInfo.
            chatRoomView.setData(chatRoom, "Android_GuardianGroupActivity", true);
            chatRoomView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((GuardianGroupPresenter) getPresenter()).loadChatRoomDetail(chatRoom);
                }
            });
        }
    }

    private void setChatRoomVisible(boolean chatRoomSwitcher) {
        //Group chat room switch false
        if (!chatRoomSwitcher) {
            defaultChatRoomView.setVisibility(View.GONE);
            chatRoomView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onEditClicked() {
        EventTracker.onEvent(getContext(), "click_pro_guardteam_renew");
        EditMedalNameActivity.start(getContext(), fansGroup);
    }

    @Override
    public void onInviteClicked() {
        if (callback != null) {
            callback.onJoinChanged();
        }
    }

    @Override
    public void onMedalClick(Context context, DataLogin dataLogin) {

    }

    @Override
    public void onVipClick() {

    }

    @Override
    public void onMemberSelected(long uid, String nickName) {
        if (userCardListener != null) {
            userCardListener.onShowUserCardClick(uid, nickName);
        }
    }

    @Override
    public void onGuardClick(long uid) {

    }

    @Override
    public void showNotJoined() {
        // Prompt for a viewer who is not in the group; confirming simulates a join button press,
        // so the same price and pay path runs.
        CommonDialog commonDialog = new CommonDialog(getContext());
        commonDialog.hideTitle()
                .setContent(getString(R.string.user_no_join_guard_tips))
                .setCancelText(getString(R.string.abandon_chat))
                .setConfirmText(getString(R.string.join_guard))
                .setConfirmClickListener(new CommonDialog.ConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View v) {
                        if (joinButton != null) {
                            joinButton.performClick();
                        }
                    }
                });
        // Skips showing once the fragment is torn down, since the dialog needs a live window.
        if (!isDestoryed()) {
            commonDialog.show();
        }

    }

    @Override
    public void showChatRoomInfo(DataChatRoomInfo chatRoom) {
        // Entering group chat can be blocked by the live SDK, in which case only a toast is shown.
        if (!LiveSdkDelegate.getInstance().canJumpGroupChat()) {
            ToastUtils.show(getString(R.string.not_allow_goto_guard_chat_room));
            return;
        }

        ChatRoomNavigator navigator = ServiceLocator.getInstance().getImModuleService();
        // No chat module means nothing opens.
        if (navigator != null) {
            navigator.openChatRoom(getContext(), chatRoom, getPageName(), -1);
        }
    }

    private void updateJoinState(GuardianGroupResp resp) {
        // joinType is kept in a field because showRoomPrice later reads it to choose the pay UI.
        joinType = resp.getFansGroupResp().getJoinType();
        if (joinType != 1 && !isSelf) {
            setJoinLayoutVisible(View.VISIBLE);
            joinButton.setText(resp.getRechargeText());
        } else {
            setJoinLayoutVisible(View.GONE);
        }
    }

    @Override
    public void showQuitSuccess() {
        // Only on the live room path is the cached login user's badge reset, to the same four
        // fields showFansGroupBadge sets.
        if (fromPageType == 0) {
            DataLogin user = ServiceLocator.getInstance().getAccountService().getLoginUser();
            if (user != null) {
                user.setFansGroupName("");
                user.setBuyFansGroup(false);
                user.setStyleId(0);
                user.setGuardLevel(0);
            }
        }
        // The reload waits for the next onResume, while the host is told to refresh now.
        this.pendingRefresh = true;
        onMoreClicked();
    }

    public void setCallback(GuardianGroupCallback callback) {
        this.callback = callback;
    }

    public void setUserCardListener(OnUserCardClickListener listener) {
        this.userCardListener = listener;
    }

    @Override
    public void showRoomPrice(LiveRoomPriceData priceData) {
        // A null price means no pay UI is opened.
        if (priceData == null) {
            return;
        }
        // Everything the pay UI needs travels in this bundle: group id, receiver uid, room id,
        // page type and the price data.
        Bundle bundle = new Bundle();
        bundle.putLong("contentId", fansGroupId);
        bundle.putLong("receiveId", targetUid);
        bundle.putLong("roomId", roomId);
        bundle.putInt("fromPageType", fromPageType);
        bundle.putSerializable("LiveRoomPriceData", priceData);

        FragmentManager mgr = getChildFragmentManager();
        FragmentTransaction ft = mgr.beginTransaction();
        // Each branch removes a previous instance under its own tag before adding a new one, so
        // repeated join clicks do not stack pay UIs of the same kind.
        if (joinType == 2) {
            Fragment prevFragment = mgr.findFragmentByTag("GuardianPayDialogFragme");
            if (prevFragment != null) {
                ft.remove(prevFragment);
            }
            GuardianPayDialog dialog = GuardianPayDialog.newInstance(bundle);
            dialog.setCallback(this);
            ft.add(dialog, "GuardianPayDialogFragme");
            // State-loss commit lets the price reply open the UI even if it arrives after the host
            // saved its state.
            ft.commitAllowingStateLoss();
            addDismissListener(dialog);
        } else {
            Fragment prevFragment = mgr.findFragmentByTag("GuardianPayDialogFragment");
            if (prevFragment != null) {
                ft.remove(prevFragment);
            }
            GuardianPayFragment fragment = GuardianPayFragment.newInstance(bundle);
            fragment.setCallback(this);
            ft.add(fragment, "GuardianPayDialogFragment");
            ft.commitAllowingStateLoss();
            addDismissListener(fragment);
        }
    }

    /**
     * Reloads the group whenever the given pay UI's dialog is dismissed.
     */
    private void addDismissListener(final DialogFragment fragment) {
        // Posted because the commit runs later on the main thread and the dialog exists only after
        // it; running in the next message sees it, and if it is still null no listener is
        // attached.
        getView().post(new Runnable() {
            @Override
            public void run() {
                Dialog dialog = fragment.getDialog();
                if (dialog == null) {
                    return;
                }
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        autoRefresh();
                    }
                });
            }
        });
    }

    @Override
    public void onResult(String orderNo, boolean result) {
        // Logs the join as a success, measured from joinStartTime to now.
        LogReportManager
                .getInstance()
                .addLog(LogEventFactory.regimentPayEvent(joinStartTime, System.currentTimeMillis(),
                String.valueOf(targetUid),
                String.valueOf(4), "200-success"));
        // The toast depends on whether the viewer already follows the anchor.
        if (fansGroup.getIsFollow()) {
            ToastUtils.show(getString(R.string.guardian_group_joined_success_in));
        } else {
            ToastUtils.show(getString(R.string.join_guard_success_follow_success));
        }
        if (targetUid > 0) {
            ((GuardianGroupPresenter) getPresenter()).loadGuardianGroup(targetUid);
        }
        // In a live room the viewer's own badge info for that room is requested as well.
        if (fromPageType == 0 && liveRoomInfo != null) {
            ((GuardianGroupPresenter) getPresenter()).loadUserGuardGroupInfo(liveRoomInfo.getRoomId(), liveRoomInfo.getUid(), ServiceLocator.getInstance().getAccountService().getLoginUser().getUid());
        }
        if (!isSelf) {
            AnalyticsTracker.getInstance()
                    .newEvent("consume", "click_join_guard")
                    .setCurrentPageId(getCurrentPageId())
                    .setEventType("1")
                    .send();
        }
        // Sticky, so subscribers that register after this point still receive the join.
        EventBusHelper.postSticky(new GuardInterceptEvent(true));
    }

    @Override
    public void onConfirm() {
        // 创建订单失败
        LogReportManager
                .getInstance()
                .addLog(LogEventFactory.regimentPayEvent(joinStartTime, System.currentTimeMillis(),
                String.valueOf(targetUid),
                String.valueOf(4),
                "fail-create-order-failure"));
    }

    @Override
    public void showEmptyState(boolean isShow) {
        // Toggles between the empty view and the scroll content; exactly one of them is visible.
        if (isShow) {
            emptyView.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showFansGroupBadge(boolean ifBuy, String fansGroupName, int styleId, int guardLevel) {
        // Stores the new badge on the cached login user; nothing happens if no user is cached.
        DataLogin user = ServiceLocator.getInstance().getAccountService().getLoginUser();
        if (user != null) {
            user.setFansGroupName(fansGroupName);
            user.setBuyFansGroup(ifBuy);
            user.setStyleId(styleId);
            user.setGuardLevel(guardLevel);
        }
    }


    private void updateFansGroupInfo(FansGroupResp fansGroup) {
        // Stores ifJoin and fansGroupId before any view work, as the operation sheet and the join
        // flow read them.
        memberTips.setText(fansGroup.getJoinTime());
        ifJoin = fansGroup.isIfJoin();
        fansGroupId = fansGroup.getId();
        // 排行榜
        if (fansGroup.isInRankingList()) {
            rankHostLayout.setVisibility(View.VISIBLE);
            String ranking = String.format(getResources().getString(R.string.strings_ranking_list_no), fansGroup.getRanking());
            // Places 1 to 3 get a crown icon, e.g. ranking 2 shows the second crown; a ranking of
            // 0 or below keeps medalRes at 0 and hides the icon, and rankings above 3 leave the
            // icon as it was.
            if (fansGroup.getRanking() <= 3) {
                ranking = String.format(getResources().getString(R.string.strings_ranking_list_no), fansGroup.getRanking());
                @DrawableRes int medalRes = 0;
                if (fansGroup.getRanking() == 1) {
                    medalRes = R.drawable.kl_icon_guard_grade_crown_one;
                } else if (fansGroup.getRanking() == 2) {
                    medalRes = R.drawable.kl_icon_guard_grade_crown_two;
                } else if (fansGroup.getRanking() == 3) {
                    medalRes = R.drawable.kl_icon_guard_grade_crown_three;
                }
                if (medalRes != 0) {
                    nobleIcon.setVisibility(View.VISIBLE);
                    Drawable drawable = getResources().getDrawable(medalRes);
                    nobleIcon.setImageDrawable(drawable);
                } else {
                    nobleIcon.setVisibility(View.GONE);
                }
            }
            reforceNumber.setText(ranking);
        } else {
            rankHostLayout.setVisibility(View.GONE);
        }
        Drawable drawable = getResources().getDrawable(R.drawable.kl_icon_guard_intimacy);
        final int top = DensityUtils.dip2px(getContext(), 1.0F);
        final int padding = DensityUtils.dip2px(getContext(), 2.0F);
        // 设置图片的位置
        drawable.setBounds(0, top, drawable.getMinimumWidth(), drawable.getMinimumHeight() + top);
        totalIntimacy.setCompoundDrawables(drawable, null, null, null);
        totalIntimacy.setCompoundDrawablePadding(padding);
        totalIntimacy.setText(NumberFormatUtils.formatCount(fansGroup.getTotalIntimacy()));

        if (fansGroup.getUserResp() != null) {
            if (fansGroup.getUserResp().getRoomResp() != null) {
                // Room status 4 marks the anchor as live, showing the animated cover; the
                // animation is taken from the first background set and kept in livingAnimation.
                final boolean isLiving = fansGroup.getUserResp().getRoomResp().getStatus() == 4;
                livingContainer.setVisibility(isLiving ? View.VISIBLE : View.GONE);
                if (isLiving) {
                    livingCoverView.setBackgroundResource(R.drawable.living_status_anim);
                    if (livingAnimation == null) {
                        livingAnimation = (AnimationDrawable) livingCoverView.getBackground();
                    }
                    livingAnimation.start();
                }
            }

            anchorAvatar.setData(fansGroup.getUserResp());
            anchorName.setText(fansGroup.getUserResp().getNickname());
            anchorLevelLayout.bindData(fansGroup.getUserResp());
        }
        // The anchor sees diamond income, or a none message at 0; other viewers with a level above
        // 0 see their level and join time; the rest see nothing.
        if (isSelf) {
            joinTimeView.setVisibility(View.VISIBLE);
            joinTimeView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_989A9B, null));
            if (fansGroup.getTotalDiamonds() > 0) {
                joinTimeView.setText(String.format(getString(R.string.guardian_group_income), NumberFormatUtils.formatAmount(fansGroup.getTotalDiamonds())));
            } else {
                joinTimeView.setText(getString(R.string.guardian_group_diamonds_none));
            }
        } else if (fansGroup.getLevel() > 0) {
            joinTimeView.setVisibility(View.VISIBLE);
            joinTimeView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_27292B, null));
            joinTimeView.setTextSize(13);
            joinTimeView.setGuardInfo(fansGroup.getLevel(), fansGroup.getJoinTime());
        } else {
            joinTimeView.setVisibility(View.GONE);
        }
    }

    /**
     * The blank view always mirrors the join layout's visibility.
     */
    private void setJoinLayoutVisible(int visible) {
        joinLayout.setVisibility(visible);
        blankView.setVisibility(visible);
    }

    @Override
    public void onMoreClicked() {
        // Only notifies the host; it is also how showQuitSuccess asks the host to refresh.
        if (callback != null) {
            callback.onRefresh();
        }
    }

    @Override
    public void onPartClick() {
        // 先通知刷新
        if (callback != null) {
            callback.onRefresh();
        }
        ManagerOperationHelper.open(getContext(), 10, ServiceLocator.getInstance().getAccountService().getLoginUid());
    }

    @Override
    public void onLevelClick(long uid) {
        // From a live room: the anchor opens the page directly unless the room status is 4,
        // another viewer opens it inside the room, and the anchor in a status 4 room gets nothing;
        // outside a room it always opens directly.
        if (fromPageType == 0) {
            if (liveRoomInfo != null) {
                if (isSelf && liveRoomInfo.getStatus() != 4) {
                    ManagerOperationHelper.open(getContext(), 20, targetUid);
                } else if (!isSelf) {
                    ManagerOperationHelper.openInRoom(getContext(), liveRoomInfo, 20, targetUid);
                }
            }
        } else {
            ManagerOperationHelper.open(getContext(), 20, targetUid);
        }
    }

    @Override
    public String getCurrentPageId() {
        return "his_guard_group_menber";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only REQUEST_CODE_JOIN is handled: the group reloads and other listeners are told user
        // info changed.
        switch (requestCode) {
            case REQUEST_CODE_JOIN:
                if (targetUid > 0) {
                    ((GuardianGroupPresenter) getPresenter()).loadGuardianGroup(targetUid);
                }
                EventBusHelper.post(new UserInfoUpdateEvent());
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserInfoUpdateEvent event) {

    }

    /**
     * Delivered on the main thread because the reload leads to view updates; it arrives only
     * because isBindEventBus returns true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GuardRefreshEvent event) {
        if (targetUid > 0) {
            ((GuardianGroupPresenter) getPresenter()).loadGuardianGroup(targetUid);
        }
    }


    /**
     * Host hooks: onRefresh follows a quit, onMoreClicked or onPartClick, and onJoinChanged
     * follows an invite click.
     */
    public interface GuardianGroupCallback {
        void onRefresh();

        void onJoinChanged();
    }

}
