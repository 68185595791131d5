/*
 * Shows a group's paged list of dynamics in a list fragment that is its own view and drives a
 * GroupDynamicPresenter. Arguments set through newInstance are read once the activity exists.
 * refreshData and loadMoreData then ask the presenter for pages, and the pages come back through
 * showDynamics, appendDynamics, setHasMore and setLoadMoreEnabled. Row clicks are routed by view
 * id to a reused operations dialog, the detail screen or a media player. The dialog reports pin,
 * unpin and delete results back through onDynamicAction and onDynamicError.
 */
package com.solrino.group.groupdetail.dynamic;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.solrino.base.RefreshView;
import com.solrino.base.Presenter;
import com.solrino.base.bean.port.GroupDynamicOperation;
import com.solrino.base.bean.unitydata.DynamicModel;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.mvp.BaseMvpListFragment;
import com.solrino.base.mvp.FooterRecyclerAdapter;
import com.solrino.base.mvp.ItemActionListener;
import com.solrino.base.prefs.AppConstants;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.view.CommonDialog;
import com.solrino.dynamic.DynamicPageType;
import com.solrino.group.R;
import com.solrino.group.groupdetail.DismissListener;
import com.solrino.group.groupdetail.RefreshListener;
import com.solrino.group.groupdetail.dynamic.dialog.DynamicAdapterCallback;
import com.solrino.group.groupdetail.dynamic.action.DynamicDialogListener;
import com.solrino.group.groupdetail.dynamic.dialog.DynamicOperationDialog;
import com.solrino.helper.DialogHelper;
import com.solrino.library.utils.density.DensityUtils;

import java.util.List;

public class GroupDynamicFragment extends BaseMvpListFragment implements ItemActionListener,
        DynamicAdapterCallback, EssenceView, RefreshListener {

    /**
     * Values for newOrHot: getPageType maps 1 to the new page type, and anything else, including
     * TYPE_HOT 0, to hot.
     */
    public final static int TYPE_HOT = 0;
    public final static int TYPE_NEW = 1;

    /**
     * Bundle keys written by newInstance; readArguments reads the group id, newOrHot and leader
     * keys back.
     */
    public final static String GROUP_ID_KEY = "groupId";
    public final static String NEW_OR_HOT_KEY = "newOrHot";
    public final static String IS_LEADER_KEY = "isLeader";
    public final static String IDOU_ID_KEY = "idou_id";
    /**
     * Request code sent with both detail launches from a row, the comment tap and the body tap.
     */
    public static final int ACTION_REQUEST_CODE = 140;

    public final static String GROUP_DYNAMIC_KEY = "groupDynamic";

    /**
     * Chooses between the two ids returned by getPageId.
     */
    private boolean isEssence;
    private DynamicDialogListener dynamicListener;
    /**
     * Built on the first settings click and reused after that; its group id, newOrHot and
     * listeners are fixed when it is built.
     */
    private DynamicOperationDialog settingDialog;

    /**
     * Filled by readArguments and 0 until onActivityCreated runs, so a refresh before then asks
     * for group 0.
     */
    private int groupId;
    private int newOrHot;
    private boolean isLeader;
    private View emptyView3;

    /**
     * Packs all four values into the fragment arguments, which the framework keeps when it
     * recreates the fragment.
     */
    public static GroupDynamicFragment newInstance(int groupId, int newOrHot, boolean isLeader, long pageId) {
        GroupDynamicFragment fragment = new GroupDynamicFragment();
        Bundle arguments = new Bundle();
        arguments.putInt(GROUP_ID_KEY, groupId);
        arguments.putInt(NEW_OR_HOT_KEY, newOrHot);
        arguments.putBoolean(IS_LEADER_KEY, isLeader);
        arguments.putLong(IDOU_ID_KEY, pageId);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Defaults newOrHot to 0, which is TYPE_HOT.
     */
    public static GroupDynamicFragment newInstance(int groupId, boolean isLeader, long pageId) {
        return newInstance(groupId, 0, isLeader, pageId);
    }

    /**
     * The fragment itself is the EssenceView that the presenter drives.
     */
    @Override
    protected RefreshView createView() {
        return this;
    }

    @Override
    protected boolean shouldShowTopContainer() {
        return false;
    }

    @Override
    protected FooterRecyclerAdapter createAdapter() {
        return newAdapter();
    }


    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    /**
     * Arguments are read first so groupId and newOrHot are set before any click or load. The empty
     * view is installed as the adapter header, so it scrolls with the list and is visible from the
     * start.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        readArguments();
        ((TimelineAdapter) getAdapter()).setChildClickListener(this);
        emptyView3 = View.inflate(getContext(), R.layout.include_empty_view, null);
        ((TimelineAdapter) getAdapter()).setHeaderView(emptyView3);
        // Points the inherited emptyView field at the view inside the inflated header.
        emptyView = emptyView3.findViewById(R.id.empty_view);
        emptyView.setVisibility(View.VISIBLE);
        updateEmptyViewMargin();
    }

    /**
     * Sets an 80dp top margin. The parent check guards the cast, because only a LinearLayout
     * parent gives LinearLayout.LayoutParams.
     */
    private void updateEmptyViewMargin() {
        if (emptyView != null && emptyView.getParent() instanceof LinearLayout) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) emptyView.getLayoutParams();
            layoutParams.topMargin = DensityUtils.dpToPx(getContext(), 80.0F);
            emptyView.setLayoutParams(layoutParams);
        }
    }

    /**
     * With no arguments the fields keep their defaults (group 0, hot, not leader); the exposure
     * binding runs either way.
     */
    private void readArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            groupId = arguments.getInt(GROUP_ID_KEY);
            newOrHot = arguments.getInt(NEW_OR_HOT_KEY);
            isLeader = arguments.getBoolean(IS_LEADER_KEY);
        }
        bindExposureTarget(recyclerView, getAdapter());
    }

    /**
     * Set this before the first settings click, because the dialog binds whatever listener is
     * current when it is first built.
     */
    public void setDynamicListener(DynamicDialogListener listener) {
        this.dynamicListener = listener;
    }

    /**
     * Overridable hook; the adapter is cast to TimelineAdapter throughout this class, so overrides
     * must return one.
     */
    protected TimelineAdapter newAdapter() {
        return new TimelineAdapter(getContext());
    }

    protected GroupDynamicPresenter newPresenter() {
        return new GroupDynamicPresenter();
    }

    /**
     * Resets the presenter to page 1 and drops any pending replies, then shows the refresh
     * indicator; the presenter answers through onLoadFinished.
     */
    public void refreshData() {
        GroupDynamicPresenter presenter = (GroupDynamicPresenter) getPresenter();
        presenter.refresh(groupId);
        setRefreshing(true);
    }

    /**
     * Asks for the presenter's current pageIndex without resetting it, so loading continues after
     * the last non-empty page.
     */
    public void loadMoreData() {
        GroupDynamicPresenter presenter = (GroupDynamicPresenter) getPresenter();
        presenter.loadPage(groupId);
    }

    @Override
    public void onLoadFinished() {
        super.onLoadFinished();
        setLoadingMore(false);
        if (getActivity() instanceof DismissListener) {
            ((DismissListener) getActivity()).onDismiss();
        }
    }

    @Override
    public void showDynamics(List<TimelineItemResp> dynamics) {
        ((TimelineAdapter) getAdapter()).setData(dynamics);
        doExtraExposure(true);
    }

    @Override
    public void appendDynamics(List<TimelineItemResp> dynamics) {
        // A null or empty page is ignored and the list stays unchanged.
        if (getAdapter() != null && dynamics != null && dynamics.size() > 0) {
            ((TimelineAdapter) getAdapter()).addData(dynamics);
        }
    }

    @Override
    public void onItemAction(FooterRecyclerAdapter adapter, View view, int position) {
        if (adapter == null || view == null) {
            return;
        }
        TimelineItemResp itemResp = (TimelineItemResp) adapter.getItem(position);
        if (itemResp == null || getContext() == null) {
            return;
        }
        int i = view.getId();
        if (i == R.id.iv_setting_dynamic) {
            //设置
            if (settingDialog == null) {
                settingDialog = new DynamicOperationDialog(getContext(), groupId, newOrHot);
                settingDialog.bindListeners(dynamicListener, this);
            }
            // Rebinds on every click, so the reused dialog acts on this item and position.
            settingDialog.bindItem(isLeader, itemResp, position);
            // Avoids calling show again while the dialog is already up.
            if (!settingDialog.isShowing()) {
                settingDialog.show();
            }

        } else if (i == R.id.iv_comment_num_dynamic || i == R.id.tv_comment_num_dynamic) {
            //评论
            openDynamicDetail(getActivity(), itemResp, getPageId(), getPageType(),groupId, newOrHot, ACTION_REQUEST_CODE , true);

        } else if (i == R.id.iv_cover_dynamic) {
            //封面：视频/音频
            if (itemResp.isItemTypeVideo()) {

                // Video covers go to the extra service and audio covers go to the media service
                // with page type and group context; other item types do nothing.
                ServiceLocator.getInstance().getExtraService().openVideo(getContext(), itemResp, 30);

            } else if (itemResp.isItemTypeAudio()) {

                ServiceLocator.getInstance().getMediaService().openAudio(getContext(), itemResp, getPageType(),this.groupId, newOrHot);

            }
        } else if (i == R.id.parent_dynamic) {
            // A tap on the row body opens the detail screen with isComment false and records a
            // content click tagged with this fragment's page id.
            openDynamicDetail(getActivity(), itemResp, getPageId(), getPageType(), groupId, newOrHot, ACTION_REQUEST_CODE , false);
            ((GroupDynamicPresenter) getPresenter()).trackContentClick("default","content_consume_click","1",
                    getCurrentPageId(),itemResp);
        }

    }

    /**
     * Pass-through to the group module service.
     */
    private void openDynamicDetail(Activity activity, TimelineItemResp timelineItemResp, long pageId,
                                   DynamicPageType pageType,int groupId, int newOrHot, int requestCode, boolean isComment) {
        ServiceLocator.getInstance().getGroupModuleService().openDynamicDetail(activity, timelineItemResp, pageId,pageType, groupId,
                newOrHot, requestCode, isComment);
    }

    /**
     * Returns 17006 when isEssence is set and 17004 otherwise; the value is sent to detail screens
     * as their page id.
     */
    public long getPageId()
    {
        if (this.isEssence)
        {
            return 17006L;
        }
        return 17004L;
    }

    /**
     * Example: newOrHot 1 gives the new page type; 0 or any other value gives hot.
     */
    public DynamicPageType getPageType() {
        return (this.newOrHot == 1)? DynamicPageType.GROUP_DETAILS_DYNAMIC_NEW:
                                     DynamicPageType.GROUP_DETAILS_DYNAMIC_HOT;
    }

    @Override
    public void onDynamicAction(int position, int action) {
        if (getAdapter() != null && ((TimelineAdapter) getAdapter()).getItem(position) != null) {
            TimelineItemResp itemResp = ((TimelineAdapter) getAdapter()).getItem(position);
            switch (action) {
                // Actions 100 and 101 change the pin flag locally through setTopStatus.
                case 100:
                    //置顶
                    setTopStatus(1, itemResp, position);
                    break;
                case 101:
                    //取消置顶
                    setTopStatus(0, itemResp, position);
                    break;
                // Actions 103 to 105 all remove the row.
                case 103:
                case 104:
                case 105:
                    //删除动态之后，需要做的事
                    ((TimelineAdapter) getAdapter()).removeItemAt(position);
                    // When the last row is removed, setHasMore(true) clears the adapter and
                    // load-more is turned off. The presenter handles an empty first page the same
                    // way.
                    if (((TimelineAdapter) getAdapter()).getData().size() <= 0) {
                        setHasMore(true);
                        setLoadMoreEnabled(false);
                    }
                    break;
                default:
                    break;

            }
        }
    }

    @Override
    public void onDynamicError(int position, int errorCode, int action) {
        if (action == 100) {
            if (errorCode == 138) {
                DialogHelper.showConfirmDialog(getContext(),
                        String.format(getString(R.string.group_stick_dynamic_top_error),
                                AppConstants.valueFY),
                        getString(R.string.common_confirm), (CommonDialog.OnConfirmListener) null);
            }
        }

    }

    @Override
    public void onRefresh() {
        refreshData();
    }

    /**
     * Changes only the local model and redraws the one row. Models that are not a
     * GroupDynamicOperation are left unchanged.
     */
    private void setTopStatus(int isTop, TimelineItemResp itemResp, int position) {
        if (getAdapter() != null && itemResp != null && itemResp.getDynamicModel() != null) {

            DynamicModel dynamicModel = itemResp.getDynamicModel();
            if (dynamicModel instanceof GroupDynamicOperation) {
                ((GroupDynamicOperation) dynamicModel).setIsTop(isTop);
                ((TimelineAdapter) getAdapter()).notifyItemChanged(position);
            }
        }
    }

    @Override
    public void setHasMore(boolean hasMore) {
        if (hasMore && getAdapter() != null) {
            ((TimelineAdapter) getAdapter()).clearData();
        }
        super.setHasMore(hasMore);
    }

    @Override
    public void setLoadMoreEnabled(boolean enabled) {
        if (swipeToLoadLayout != null) {
            swipeToLoadLayout.setLoadMoreEnabled(enabled);
        }
    }

    @Override
    public String getCurrentPageId() {
        return "group_page_dynamic_top";
    }
}
