/*
 * Shows a party's feed of posts under a party header, hosted either in a group detail page or a
 * party detail page, and lets managers or authors act on single items. The arguments carry group
 * id, sort and party id; GroupPartyFeedPresenter reads them, loads pages and calls back through
 * the PartyView methods. showPartyInfo stores the party details that the empty view, join
 * callbacks and header paging then rely on. Sort changes from the popup go through switchSort,
 * which updates the presenter and reloads. Item actions from the action sheet are handed to an
 * outside ListActionCallback, and results come back through onPageAction and onPageScroll.
 */
package com.solrino.group.groupactivity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solrino.analytics.AnalyticsTracker;
import com.solrino.base.Presenter;
import com.solrino.base.bean.data.DataPartyInfo;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.prefs.AppConstants;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.PrefsHelper;
import com.solrino.base.view.CommonDialog;
import com.solrino.dynamic.BaseAutoPlayFeedFragment;
import com.solrino.dynamic.DynamicPageType;
import com.solrino.dynamic.DynamicPresenter;
import com.solrino.dynamic.DynamicView;
import com.solrino.group.R;
import com.solrino.group.groupactivity.view.PartyHeaderView;
import com.solrino.group.groupdetail.DismissListener;
import com.solrino.group.groupdetail.GroupDetailsActivity;
import com.solrino.group.listener.ListActionCallback;
import com.solrino.group.listener.PageActionListener;
import com.solrino.gsylibrarysource.utils.ScreenUtils;
import com.solrino.helper.DialogHelper;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.library.view.ActionSheetDialog;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.HashMap;

/**
 * 小组频道活动、详情页动态
 */
public class GroupPartyFragment
        extends BaseAutoPlayFeedFragment
        implements View.OnClickListener, PageActionListener, PartyView, PartyHeaderView.OnClickNewOrHotListener {

    /**
     * Argument keys are read back by literal string in GroupPartyFeedPresenter, so renaming one here
     * breaks the presenter silently.
     */
    public static final String GROUP_ID_ARG = "bundle_group_id";
    public static final String TYPE_ARG = "bundle_type";
    public static final String PARTY_ID_ARG = "bundle_party_id";
    /**
     * The what code for the delayed reload posted by onPageAction and handled by handler; pending
     * ones are removed in onDestroy.
     */
    private final int REFRESH_MSG_WHAT = 100;

    /**
     * ACTION_ codes name what each row of the item action sheet does; ACTION_RECOMMEND and
     * ACTION_CANCEL_RECOMMEND also serve as pageDirection values.
     */
    public static final int ACTION_RECOMMEND = 10;
    public static final int ACTION_CANCEL_RECOMMEND = 20;
    public static final int ACTION_REMOVE = 30;
    public static final int ACTION_DELETE = 40;
    public static final int ACTION_REPORT = 50;

    /**
     * Sort codes also become the partyType the presenter sends, through presenter.setPartyType.
     */
    public static final int SORT_HOT = 0;       // 热门
    public static final int SORT_NEW = 1;       // 最新

    public static final int TAB_CLICK_CONFIRM = 2;

    public static final int STICK_LIMIT = 10;
    public static final int PARTY_STATUS_CODE = 20;

    /**
     * Holds SORT_HOT or SORT_NEW; getFeedType maps SORT_NEW to the new feed and any other value to
     * the hot feed.
     */
    private int sortType;
    private int groupId;
    private long partyId;
    /**
     * Set by loadNextPage or loadPreviousPage and read by loadMore after the server accepts the
     * move; starts at 0.
     */
    private int pageDirection;
    private boolean canManage;  // 是否支持条目管理

    /**
     * Both flags reach the header only when the fragment has arguments; they default to false.
     */
    private boolean showActions;
    private boolean showStatus;
    /**
     * Offsets saved before updatePartyOrder; loadMore adds 1 to one of them, depending on
     * pageDirection.
     */
    private long firstPageOffset;
    private long secondPageOffset;

    /**
     * 头部视图的上内边距
     */
    private int headerPaddingTop;

    /**
     * The popup view, its two tabs and the window are built on the first showSortPopup call and
     * then reused.
     */
    private View sortPopupView;
    private PopupWindow sortPopupWindow;
    private TextView newSortTab;
    private TextView hotSortTab;

    /**
     * Created lazily in getFooterView; showPartyInfo, loadMore, switchSort and onPageAction
     * dereference it, so they expect getFooterView to have run first.
     */
    private PartyHeaderView headerView;
    /**
     * Created lazily in getHeaderView; updateEmptyView looks up its message text and guide image.
     */
    private View emptyView;

    private Bundle arguments;
    /**
     * The same object createFeedPresenter returns to the base class, kept with its own type so
     * party calls need no cast.
     */
    private GroupPartyFeedPresenter presenter;
    /**
     * 活动条目向外提供的公共操作
     */
    private ListActionCallback timelineActionListener;
    /**
     * 活动详情
     */
    private DataPartyInfo partyInfo;
    /**
     * Optional host callbacks; while null, join clicks and party info reach no one.
     */
    private PartyJoinListener partyJoinListener;
    private PartyInfoListener partyInfoListener;

    @Override
    protected Presenter createPresenter() {
        // Delegates so that the presenter field is set whenever the base asks for a presenter.
        return createFeedPresenter();
    }

    /**
     * 新建FeedFragment
     *
     * @param groupId     区分小组页
     * @param type        排序方式
     * @param partyId     活动id
     */
    public static GroupPartyFragment newInstance(int groupId, int type, long partyId) {
        GroupPartyFragment fragment = new GroupPartyFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(GROUP_ID_ARG, groupId);
        bundle.putInt(TYPE_ARG, type);
        bundle.putLong(PARTY_ID_ARG, partyId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void bindViews(View view) {
        // Arguments are read before super.bindViews runs, so sortType, partyId and groupId are
        // already set by then.
        arguments = getArguments();
        if (arguments != null) {
            sortType = arguments.getInt(TYPE_ARG);
            partyId = arguments.getLong(PARTY_ID_ARG);
            groupId = arguments.getInt(GROUP_ID_ARG);

            // Global party id, reset to 0 in onDestroy.
            AppConstants.currentPartyId = partyId;
        }
        // Stores 16 dp as the header's top padding; this must happen before getFooterView creates
        // the header, which reads the value only once.
        isVideoType(DensityUtils.dpToPx(getContext(), 16f));

        super.bindViews(view);

        marginTopView.setVisibility(View.GONE);
        headLine.setVisibility(View.GONE);
    }

    @Override
    protected void onExtraInit() {
        super.onExtraInit();
        // Loads the first page once the base extra setup has finished.
        presenter.reload();
    }

    @Override
    public void initAdapter() {
        // The footer is switched off before the base initAdapter runs.
        setFooterEnabled(false);
        super.initAdapter();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // These ids belong to the sort popup tabs wired up in showSortPopup.
        if (id == com.solrino.group.R.id.tv_new) {
            switchSort(SORT_NEW);
        } else if (id == com.solrino.group.R.id.tv_hot) {
            switchSort(SORT_HOT);
        }
    }

    @Override
    protected DynamicPresenter createFeedPresenter() {
        // The presenter reads this fragment's arguments bundle, so setArguments must already have
        // been called, as newInstance does.
        presenter = new GroupPartyFeedPresenter(getArguments());
        return presenter;
    }

    @Override
    public DynamicPageType getFeedType() {
        // For example sortType 1 gives GROUP_DETAILS_DYNAMIC_NEW, while 0 or any other value gives
        // GROUP_DETAILS_DYNAMIC_HOT.
        return sortType == SORT_NEW ? DynamicPageType.GROUP_DETAILS_DYNAMIC_NEW : DynamicPageType.GROUP_DETAILS_DYNAMIC_HOT;
    }

    @Override
    public View getFooterView() {
        // The party header goes to the base through the footer slot; it is built once, with 12 dp
        // side padding and the top padding stored by isVideoType.
        if (headerView == null) {
            headerView = new PartyHeaderView(getContext());
            headerView.setOrientation(LinearLayout.VERTICAL);
            headerView.setOnClickNewOrHotListener(this);
            headerView.setPadding(
                    DensityUtils.dpToPx(getContext(), 12f),
                    headerPaddingTop,
                    DensityUtils.dpToPx(getContext(), 12f),
                    0);
        }

        return headerView;
    }

    public void isVideoType(int headerPaddingTop) {
        this.headerPaddingTop = headerPaddingTop;
    }

    @Override
    public boolean isLoadingMore() {
        // Load-more is off when hosted by GroupDetailsActivity and on for any other context.
        return !(getContext() instanceof GroupDetailsActivity);
    }

    @Override
    public View getHeaderView() {
        // The base's header slot gets the empty-state layout, inflated once.
        if (emptyView == null) {
            emptyView = View.inflate(getContext(), com.solrino.group.R.layout.group_include_empty_view_group_party, null);
        }
        return emptyView;
    }

    @Override
    public int getLastVisiblePosition() {
        // Returns fixed values per host activity: 21 in GroupDetailsActivity, 20 in
        // GroupPartyDetailActivity, 0 otherwise.
        if (getActivity() instanceof GroupDetailsActivity) {
            return 21;
        } else if (getActivity() instanceof GroupPartyDetailActivity) {
            return 20;
        }
        return 0;
    }

    /**
     * {@link PartyView}
     */
    @Override
    public void showPartyInfo(DataPartyInfo info) {
        // Null info, sent by the presenter after a first-page failure, hides the header and leaves
        // the stored partyInfo as it was.
        if (info == null) {
            headerView.setVisibility(View.GONE);
            return;
        }
        if (partyInfoListener != null) {
            // The listener hears of the info before the header changes; a listener set later gets
            // the stored info from setPartyInfoListener.
            partyInfoListener.onPartyInfo(info);
        }
        headerView.setVisibility(View.VISIBLE);
        // Stored for updateEmptyView, the page moves and the join callbacks.
        partyInfo = info;
        if (getArguments() != null) {
            // With arguments the header also gets the action, status and sort flags; without them,
            // only the info.
            headerView.setData(info, showActions, showStatus, sortType);
        } else {
            headerView.setData(info);
        }
    }

    @Override
    public void setLoading(boolean isLoading) {
        super.setLoading(isLoading);
        // The empty text is refreshed each time loading starts, using whatever partyInfo the
        // latest first page supplied.
        if (isLoading) {
            updateEmptyView();
        }
    }

    /**
     * Picks the empty-state text from the activity status: 1 shows not started, 2 with zero posts
     * shows a join prompt, and 3 with zero posts shows finished. Status 2 or 3 with posts, or any
     * other status, leaves the text and image as they were. Without party info the generic empty
     * text is shown.
     */
    private void updateEmptyView() {
        TextView tvMsg = emptyView.findViewById(com.solrino.group.R.id.tv_msg);
        ImageView ivGuide = emptyView.findViewById(R.id.iv_guide);
        if (partyInfo != null) {
            if (partyInfo.getActivityStatus() == 1) {
                tvMsg.setText(getString(com.solrino.group.R.string.group_msg_party_no_start));
                ivGuide.setVisibility(View.INVISIBLE);
            } else if (partyInfo.getActivityStatus() == 2) {
                if (partyInfo.getTimelineCount() == 0) {
                    tvMsg.setText(getString(com.solrino.group.R.string.group_msg_join_party));
                    // The guide image is visible only on the party detail page.
                    if (getActivity() instanceof GroupPartyDetailActivity) {
                        ivGuide.setVisibility(View.VISIBLE);
                    } else {
                        ivGuide.setVisibility(View.INVISIBLE);
                    }
                }
            } else if (partyInfo.getActivityStatus() == 3) {
                if (partyInfo.getTimelineCount() == 0) {
                    tvMsg.setText(getString(com.solrino.group.R.string.group_empty_party_finished));
                    ivGuide.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            tvMsg.setText(getString(com.solrino.base.R.string.empty_view_text));
            ivGuide.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Records a forward move and asks the server to update the order; loadMore reads these fields
     * after success. For example loadNextPage(7, 3, 4) sends curId 7 and the party id, then
     * headerView.onLoadMore(true, 4, 4) follows. Does nothing until party info has arrived.
     */
    public void loadNextPage(long curDraftId, long toDraftId, long nextDraftId) {
        if (partyInfo == null) {
            return;
        }
        pageDirection = ACTION_RECOMMEND;
        firstPageOffset = toDraftId;
        secondPageOffset = nextDraftId;
        presenter.updatePartyOrder(curDraftId, partyInfo.getId());
    }

    /**
     * Works like loadNextPage but marks a backward move; with (7, 3, 4) the header later gets
     * onLoadMore(false, 3, 5).
     */
    public void loadPreviousPage(long curDraftId, long toDraftId, long nextDraftId) {
        if (partyInfo == null) {
            return;
        }
        pageDirection = ACTION_CANCEL_RECOMMEND;
        firstPageOffset = toDraftId;
        secondPageOffset = nextDraftId;
        presenter.updatePartyOrder(curDraftId, partyInfo.getId());
    }

    /**
     * 首次进入时弹出一次提示
     */
    @Override
    public void calculateAutoPlay() {
        // The flag is written before the dialog appears, so later calls skip the dialog even if
        // this one is dismissed without confirming.
        boolean showed = (boolean) PrefsHelper.getValue(getContext(), "key_group_party_guide", false);
        if (!showed) {
            PrefsHelper.putValue(getContext(), "key_group_party_guide", true);
            DialogHelper.showConfirmDialog(
                    getContext(),
                    getString(com.solrino.group.R.string.group_vote_success_dialog_message),
                    getString(com.solrino.group.R.string.group_ensure),
                    new CommonDialog.ConfirmClickListener() {
                        @Override
                        public void onConfirmClick(View v) {
                            if (partyJoinListener != null) {
                                // partyInfo is still null if no first page has delivered details
                                // yet.
                                partyJoinListener.onPartyJoin(partyInfo);
                            }
                        }
                    });
        }
    }

    public void refreshDynamics() {
        // Does nothing before createFeedPresenter has run.
        if (presenter != null) {
            presenter.reload();
        }
    }

    @Override
    public void loadMore() {
        // Any pageDirection other than ACTION_RECOMMEND, including the initial 0, takes the
        // backward branch.
        if (pageDirection == ACTION_RECOMMEND) {
            headerView.onLoadMore(true, firstPageOffset + 1, secondPageOffset);
        } else {
            headerView.onLoadMore(false, firstPageOffset, secondPageOffset + 1);
        }
    }

    public interface PartyJoinListener {
        void onPartyJoin(DataPartyInfo partyInfo);
    }

    public interface PartyInfoListener {
        void onPartyInfo(DataPartyInfo partyInfo);
    }

    @Override
    public void showPartyDeleted() {
        // Each call adds a full-size deleted-party layout (-1 is MATCH_PARENT for both sides) on
        // top of the root; nothing is added when the root is not a ViewGroup.
        if (rootView instanceof ViewGroup) {
            View emptyLayout = LayoutInflater.from(getContext()).inflate(
                    com.solrino.group.R.layout.group_include_empty_party_delete, (ViewGroup) rootView, false);
            ((ViewGroup) rootView).addView(emptyLayout, new ViewGroup.LayoutParams(-1, -1));
            if (getActivity() instanceof GroupPartyDetailActivity) {
                ((GroupPartyDetailActivity) getActivity()).hideJoinLayoutView();
            }
        }
    }

    @Override
    public void showSortPopup(View dropView, View anchor, int type) {
        // The popup is 104 by 90 dp; being focusable and outside-touchable lets a tap outside
        // close it.
        if (sortPopupView == null) {
            sortPopupView = LayoutInflater.from(getContext()).inflate(
                    com.solrino.group.R.layout.group_tag_select_popwindow, null);
            newSortTab = sortPopupView.findViewById(com.solrino.group.R.id.tv_new);
            hotSortTab = sortPopupView.findViewById(com.solrino.group.R.id.tv_hot);
            newSortTab.setOnClickListener(this);
            hotSortTab.setOnClickListener(this);

            sortPopupWindow = new PopupWindow(
                    sortPopupView,
                    ScreenUtils.dip2px(getContext(), 104f),
                    ScreenUtils.dip2px(getContext(), 90f));
            sortPopupWindow.setFocusable(true);
            sortPopupWindow.setOutsideTouchable(true);
            sortPopupWindow.update();
        }

        // A background drawable is set before showing; 0x0000 is fully transparent.
        ColorDrawable cd = new ColorDrawable(0x0000);
        sortPopupWindow.setBackgroundDrawable(cd);
        // Content is measured before showing; the drop-down sits 150 px left of the drop view and
        // 6 dp below it.
        sortPopupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        sortPopupWindow.showAsDropDown(dropView, -150, DensityUtils.dpToPx(getContext(), 6f));

        // Tabs are recolored on each show so the highlighted one matches the current sort.
        updateSortTabs(sortType);

        sortPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Resets the anchor's rotation whenever the popup closes, by any path.
                anchor.setRotation(0);
            }
        });
    }

    private void updateSortTabs(int sort) {
        // The current sort tab gets the highlight color; SORT_HOT or any other value highlights
        // the hot tab.
        if (sort == SORT_NEW) {
            newSortTab.setTextColor(getResources().getColor(com.solrino.group.R.color.color_FF8383));
            hotSortTab.setTextColor(getResources().getColor(com.solrino.group.R.color.color_27292B));
        } else {
            newSortTab.setTextColor(getResources().getColor(com.solrino.group.R.color.color_27292B));
            hotSortTab.setTextColor(getResources().getColor(com.solrino.group.R.color.color_FF8383));
        }
    }

    private void dismissSortPopup() {
        // Dismisses only when the popup exists and is showing, so switchSort can call this whether
        // or not the popup was ever opened.
        if (sortPopupWindow != null && sortPopupWindow.isShowing()) {
            sortPopupWindow.dismiss();
        }
    }

    @Override
    public void onJoinClick() {
        // The join callback runs before the analytics event, which reports the party id from the
        // arguments, not from partyInfo.
        if (partyJoinListener != null) {
            partyJoinListener.onPartyJoin(partyInfo);
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("group_activity_id", String.valueOf(partyId));
        AnalyticsTracker.getInstance().newEvent("produce", "click_activities_join")
                .setCurrentPageId(getCurrentPageId())
                .setType("1")
                .setParams(params)
                .report();
    }

    public void setPartyJoinListener(PartyJoinListener partyJoinListener) {
        this.partyJoinListener = partyJoinListener;
    }

    public void setTimelineActionListener(ListActionCallback timelineActionListener) {
        this.timelineActionListener = timelineActionListener;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    @Override
    public void showLoadingView() {
        super.showLoadingView();
        // Lets a host activity that implements DismissListener react each time the loading view
        // appears.
        if (getActivity() instanceof DismissListener) {
            ((DismissListener) getActivity()).onDismiss();
        }
    }

    public void setCanManage(boolean canManage) {
        this.canManage = canManage;
    }

    public void setShowActions(boolean showActions) {
        this.showActions = showActions;
    }

    public void setShowStatus(boolean showStatus) {
        this.showStatus = showStatus;
    }

    /**
     * Builds an item's action sheet from two facts: whether this fragment may manage items and
     * whether the author is the logged-in user. Managers get recommend or cancel recommend, then
     * remove, then report for others' posts or delete for their own; non-managers get only delete
     * on their own posts, or only report otherwise. The three codes passed to showActionDialog say
     * what rows 0, 1 and 2 do, with -1 for rows that do not exist.
     */
    @Override
    public void replaceItem(final TimelineItemResp resp, final int position) {
        final ActionSheetDialog dialog = new ActionSheetDialog(getContext());

        DataLogin user = resp.getDataLogin();
        // Items without author data get no sheet; the dialog created above is never shown.
        if (user == null) {
            return;
        }

        long loginId = ServiceLocator.getInstance().getAccountService().getLoginUid();
        if (canManage && user.getUid() != loginId) {
            // Recommended items offer cancel recommend in row 0, all others offer recommend.
            if (resp.isRecommend()) {
                showActionDialog(resp, position, dialog, new String[]{
                        getString(com.solrino.group.R.string.group_cancel_recommend),
                        getString(com.solrino.group.R.string.group_remove_content_from_group),
                        getString(com.solrino.group.R.string.group_more_options_report)
                }, ACTION_CANCEL_RECOMMEND, ACTION_REMOVE, ACTION_REPORT);
            } else {
                showActionDialog(resp, position, dialog, new String[]{
                        getString(com.solrino.group.R.string.group_more_options_recommend),
                        getString(com.solrino.group.R.string.group_remove_content_from_group),
                        getString(com.solrino.group.R.string.group_more_options_report)
                }, ACTION_RECOMMEND, ACTION_REMOVE, ACTION_REPORT);
            }
        } else if (canManage && user.getUid() == loginId) {
            if (resp.isRecommend()) {
                showActionDialog(resp, position, dialog, new String[]{
                        getString(com.solrino.group.R.string.group_cancel_recommend),
                        getString(com.solrino.group.R.string.group_remove_content_from_group),
                        getString(com.solrino.group.R.string.video_common_delete)
                }, ACTION_CANCEL_RECOMMEND, ACTION_REMOVE, ACTION_DELETE);
            } else {
                showActionDialog(resp, position, dialog, new String[]{
                        getString(com.solrino.group.R.string.group_more_options_recommend),
                        getString(com.solrino.group.R.string.group_remove_content_from_group),
                        getString(com.solrino.group.R.string.video_common_delete)
                }, ACTION_RECOMMEND, ACTION_REMOVE, ACTION_DELETE);
            }
        } else if (user.getUid() == loginId) {
            showActionDialog(resp, position, dialog, new String[]{
                    getString(com.solrino.group.R.string.video_common_delete)
            }, ACTION_DELETE, -1, -1);
        } else {
            showActionDialog(resp, position, dialog, new String[]{
                    getString(com.solrino.group.R.string.group_more_options_report)
            }, ACTION_REPORT, -1, -1);
        }

        // The cancel button only closes the sheet.
        dialog.setCancelButton(getString(com.solrino.group.R.string.common_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        Window window = dialog.getWindow();
        // lp.x and lp.y are set on the window's attribute object, with y equal to the screen
        // height in pixels.
        window.setWindowAnimations(com.solrino.group.R.style.main_menu_animstyle);
        WindowManager.LayoutParams lp = window.getAttributes();

        lp.x = 0;
        lp.y = getContext().getResources().getDisplayMetrics().heightPixels;
        dialog.showCancelable(true);
    }

    /**
     * Binds the sheet rows to actions: the clicked row's id picks which code to check, actionType
     * for row 0, loginId for row 1 and userID for row 2. A code of -1 matches no branch, so
     * one-row sheets act only on row 0. Recommend, cancel recommend, remove and delete ask for
     * confirmation first and then call timelineActionListener, while report goes straight to
     * presenter.reportItem.
     */
    private void showActionDialog(final TimelineItemResp resp, final int position,
                                  final ActionSheetDialog dialog, String[] data,
                                  final int actionType, final int loginId, final int userID) {
        if (resp == null) {
            return;
        }

        dialog.setItems(data, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Row ids are 0, 1 and 2, following the order of the data array.
                switch (v.getId()) {
                    case 0:
                        if (actionType == ACTION_RECOMMEND) {
                            DialogHelper.showOptionDialog(getContext(),
                                    "",
                                    getString(com.solrino.group.R.string.group_msg_party_stick),
                                    getString(com.solrino.group.R.string.hand_slipped),
                                    getString(com.solrino.group.R.string.group_confirm_recommend),
                                    8,
                                    null, new CommonDialog.ConfirmClickListener() {
                                        @Override
                                        public void onConfirmClick(View v) {
                                            if (timelineActionListener != null) {
                                                // Recommend sends codes 3 and 0 with the group,
                                                // party and content ids and the list position.
                                                timelineActionListener.onFeedItemLiked(
                                                        GroupPartyFragment.this, 3,
                                                        0, groupId, partyId,
                                                        resp.getContentId(), position);
                                            }
                                        }
                                    });

                        } else if (actionType == ACTION_CANCEL_RECOMMEND) {
                            // 取消推荐
                            DialogHelper.showOptionDialog(getContext(),
                                    "",
                                    getString(com.solrino.group.R.string.group_message_cancel_recommend),
                                    getString(com.solrino.group.R.string.hand_slipped),
                                    getString(com.solrino.group.R.string.group_cancel_dynamic_top_confirm),
                                    8,
                                    null, new CommonDialog.ConfirmClickListener() {
                                        @Override
                                        public void onConfirmClick(View v) {
                                            if (timelineActionListener != null) {
                                                // Cancel recommend sends codes 4 and 1.
                                                timelineActionListener.onFeedItemLiked(
                                                        GroupPartyFragment.this, 4,
                                                        1, groupId, partyId,
                                                        resp.getContentId(), position);
                                            }
                                        }
                                    });
                        } else if (actionType == ACTION_DELETE) {
                            DialogHelper.showOptionDialog(getContext(),
                                    "",
                                    getString(com.solrino.group.R.string.group_msg_delete_dialog),
                                    getString(com.solrino.group.R.string.hand_slipped),
                                    getString(com.solrino.group.R.string.group_msg_confirm_delete_dialog),
                                    8,
                                    null, new CommonDialog.ConfirmClickListener() {
                                        @Override
                                        public void onConfirmClick(View v) {
                                            if (timelineActionListener != null) {
                                                // Delete goes through onFeedItemSwitched with code
                                                // 5, the content id and the item type.
                                                timelineActionListener.onFeedItemSwitched(
                                                        GroupPartyFragment.this, getPageName(),
                                                        5, resp.getContentId(), resp.getItemType(), position);
                                            }
                                        }
                                    });
                        } else if (actionType == ACTION_REPORT) {
                            presenter.reportItem(resp);
                        }
                        break;
                    case 1:
                        // Row 1 only ever holds remove, so any other code does nothing here.
                        if (loginId == ACTION_REMOVE) {
                            DialogHelper.showOptionDialog(getContext(),
                                    "",
                                    getString(com.solrino.group.R.string.group_msg_party_remove),
                                    getString(com.solrino.group.R.string.hand_slipped),
                                    getString(com.solrino.group.R.string.group_confirm_party_remove),
                                    8,
                                    null, new CommonDialog.ConfirmClickListener() {
                                        @Override
                                        public void onConfirmClick(View v) {
                                            if (timelineActionListener != null) {
                                                // Remove sends codes 2 and 2.
                                                timelineActionListener.onFeedItemLiked(
                                                        GroupPartyFragment.this, 2,
                                                        2, groupId, partyId,
                                                        resp.getContentId(), position);
                                            }
                                        }
                                    });
                        }
                        break;
                    case 2:
                        // Row 2 is report for others' posts and delete for one's own.
                        if (userID == ACTION_REPORT) {
                            presenter.reportItem(resp);
                        } else if (userID == ACTION_DELETE) {
                            DialogHelper.showOptionDialog(getContext(),
                                    "",
                                    getString(com.solrino.group.R.string.group_msg_delete_dialog),
                                    getString(com.solrino.group.R.string.hand_slipped),
                                    getString(com.solrino.group.R.string.group_msg_confirm_delete_dialog),
                                    8,
                                    null, new CommonDialog.ConfirmClickListener() {
                                        @Override
                                        public void onConfirmClick(View v) {
                                            if (timelineActionListener != null) {
                                                timelineActionListener.onFeedItemSwitched(
                                                        GroupPartyFragment.this, getPageName(),
                                                        5, resp.getContentId(), resp.getItemType(), position);
                                            }
                                        }
                                    });
                        }
                        break;

                }
                // The sheet closes after any row click; confirmation dialogs opened above are
                // shown separately from it.
                dialog.dismiss();
            }
        });

    }

    @Override
    public void onPageAction(int type, int page, int clickId) {
        switch (type) {
            case 4:
            case 5:
                handler.sendEmptyMessageDelayed(REFRESH_MSG_WHAT, 1000);
                break;
            case 3:
                presenter.reload();
                break;
            case 2:
                if (getAdapter() != null && getPresenter() != null) {
                    // clickId is used as the adapter position; a null item leaves the list
                    // unchanged.
                    TimelineItemResp item = (TimelineItemResp) getAdapter().getItem(clickId);
                    if (item != null) {
                        presenter.removeItem(item);
                        headerView.onWorkRemoved();
                    }
                }
                break;
        }
    }

    @Override
    public void onPageScroll(int type, int result, int page) {
        switch (type) {
            case 2:
                break;
            case 3:
                // Result 139 on type 3 shows the limit message filled with
                // AppConstants.maxStickCount; other results and types do nothing.
                if (result == 139) {
                    DialogHelper.showConfirmDialog(getContext(),
                            String.format(getString(com.solrino.group.R.string.group_msg_max_stick_num_err),
                                    AppConstants.maxStickCount),
                            getString(com.solrino.group.R.string.common_confirm),
                            (CommonDialog.ConfirmClickListener) null);
                }
                break;
        }
    }


    /**
     * Consumes every message by returning true, but only REFRESH_MSG_WHAT triggers a reload.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == REFRESH_MSG_WHAT) {
                presenter.reload();
            }
            return true;
        }
    });

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending delayed reloads are dropped so none runs after the fragment is destroyed.
        handler.removeCallbacksAndMessages(null);

        // Clears the globals this fragment sets in bindViews and switchSort.
        AppConstants.currentPartyId = 0;
        AppConstants.defaultDynamicGroupType = null;
    }

    public void switchSort(int type) {
        // sortType changes before getFeedType is read, so the global gets the new feed type; for
        // SORT_NEW (1) that is GROUP_DETAILS_DYNAMIC_NEW, and the presenter then sends partyType
        // 1.
        sortType = type;
        AppConstants.defaultDynamicGroupType = getFeedType();
        if (type == SORT_NEW) {
            headerView.setSortName(getResources().getString(com.solrino.group.R.string.group_newest));
        } else if (type == SORT_HOT) {
            headerView.setSortName(getResources().getString(com.solrino.group.R.string.group_hottest));
        }

        // The presenter must have the new sort before reload, or the first page would be fetched
        // with the old one.
        presenter.setPartyType(sortType);
        presenter.reload();
        dismissSortPopup();
    }

    @Override
    public int getLayoutType() {
        // Reports the group id as the layout type.
        return groupId;
    }

    @Override
    public String getPageName() {
        return "Android_GroupPartyFragment";
    }

    @Override
    public View getTitleBarView() {
        return null;
    }

    /**
     * 配合通用上报点，区分同一 Fragment 在不同界面的唯一性标识
     */
    @Override
    public String getCurrentPageId() {
        // Checks the context type, while getLastVisiblePosition checks the activity.
        if (getContext() instanceof GroupPartyDetailActivity) {
            return "group_activities_details";
        }
        return "group_page_activities_feed";
    }

    @Override
    public long getPageId() {
        return 19001L;
    }

    @Override
    public void removeItem(TimelineItemResp resp, int position) {
    }

    public void setPartyInfoListener(PartyInfoListener partyInfoListener) {
        this.partyInfoListener = partyInfoListener;
        // party info that arrived before the listener is handed on at once
        if (partyInfoListener != null && partyInfo != null) {
            partyInfoListener.onPartyInfo(partyInfo);
        }
    }

    public long getPartyId() {
        return partyId;
    }
}
