/*
 * Shows a group's feed as a paged list with a horizontal strip of live rooms in its header, and
 * turns taps on rows into detail pages, media playback or an operations dialog. The fragment is
 * its own view for DynamicPresenter: loadFirstPage and onLoadMore ask the presenter for pages, and
 * the presenter calls back showFeedFlow, showTimeline, appendTimeline, setHasMore and
 * setRefreshEnabled. The presenter also reads values from the fragment through getGroupId,
 * getUserId and getSortType. Results of pin, essence and delete actions arrive through
 * onDynamicAction and are applied in place to the rows already loaded.
 */
package com.solrino.group.groupdetail.dynamic;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.Presenter;
import com.solrino.base.RefreshView;
import com.solrino.base.bean.data.DataDynamicFeedFlow;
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
import com.solrino.group.groupdetail.dynamic.adapter.LivingLaneAdapter;
import com.solrino.group.groupdetail.dynamic.dialog.DynamicAdapterCallback;
import com.solrino.group.groupdetail.dynamic.action.DynamicDialogListener;
import com.solrino.group.groupdetail.dynamic.dialog.DynamicOperationDialog;
import com.solrino.helper.DialogHelper;

import java.util.List;

/**
 * 群动态Fragment
 */
public class DynamicFragment extends BaseMvpListFragment
        implements ItemActionListener, DynamicAdapterCallback, DynamicFeedView, RefreshListener {

    /**
     * 页面名称，用于埋点
     */
    public static final String DYNAMIC_PAGE_KEY = "groupDynamic";
    //最热动态tab
    public static final String ARG_NEW_OR_HOT = "newOrHot";
    /**
     * Values for newOrHot. newInstance without a sort passes SORT_NEW. The value is forwarded
     * unchanged to the operations dialog, the detail page and audio playback.
     */
    public static final int SORT_NEW = 0;   //最新动态
    public static final int SORT_HOT= 1;    //最热动态

    /**
     * Bundle keys are written by newInstance and read back in readArguments, so the two must stay
     * in step.
     */
    public static final String ARG_GROUP_ID = "groupId";
    public static final String ARG_IS_LEADER = "isLeader";
    public static final String ARG_IDOU_ID = "idou_id";

    //进入群回顾页面需要的code
    public static final int DETAIL_REQUEST_CODE = 0x8c;

    /**
     * Read from the arguments and passed to the presenter as the feed to load. getSortType also
     * returns it.
     */
    private int groupId;
    // 是否是群长
    private boolean isLeader;
    // idou号
    private long idouId;
    /**
     * Not taken from the arguments: only setHotTab changes hotTab, and hotTab picks which fixed
     * value getGroupId returns.
     */
    private int newOrHot;
    private boolean hotTab;

    /**
     * These stay null until createHeaderView runs, which is why showFeedFlow and clearContent
     * check anchorAdapter first.
     */
    private RecyclerView anchorRecycler;
    private LivingLaneAdapter anchorAdapter;
    private View headerView;
    //动态tab-操作弹框
    private DynamicOperationDialog operationDialog;
    /**
     * bindListeners is called only when the dialog is first built. Set this through
     * setDynamicOperator before the first settings tap, because a later change does not reach a
     * dialog that already exists.
     */
    private DynamicDialogListener dynamicOperator;

    /**
     * The arguments go into a Bundle rather than fields so the platform can restore them when it
     * recreates the fragment.
     */
    public static DynamicFragment newInstance(int groupId, int newOrHot, boolean isLeader, long idouId) {
        DynamicFragment fragment = new DynamicFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_GROUP_ID, groupId);
        args.putInt(ARG_NEW_OR_HOT, newOrHot);
        args.putBoolean(ARG_IS_LEADER, isLeader);
        args.putLong(ARG_IDOU_ID, idouId);
        fragment.setArguments(args);
        return fragment;
    }

    public static DynamicFragment newInstance(int groupId, boolean isLeader, long idouId) {

        return newInstance(groupId, SORT_NEW, isLeader, idouId);
    }

    /**
     * With no arguments the fields keep their defaults (0, false, 0L). The method uses
     * recyclerView for exposure binding, so it is called from onActivityCreated rather than at
     * construction.
     */
    private void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            groupId = args.getInt(ARG_GROUP_ID);
            newOrHot = args.getInt(ARG_NEW_OR_HOT);
            isLeader = args.getBoolean(ARG_IS_LEADER);
            idouId = args.getLong(ARG_IDOU_ID);
        }
        bindExposureTarget(recyclerView, getAdapter());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments are read first so that groupId and the other fields are set before any load.
        // The casts below require createAdapter to have returned a TimelineAdapter.
        readArguments();
        // 监听 item 上面的 点击事件
        ((TimelineAdapter) getAdapter()).setChildClickListener(this);
        // 添加头部
        headerView = createHeaderView();
        ((TimelineAdapter) getAdapter()).setHeaderView(headerView);
    }


    @Override
    protected FooterRecyclerAdapter createAdapter() {
        return newAdapter();
    }

    /**
     * Hook for subclasses. An override must still return a TimelineAdapter, because the rest of
     * this class casts getAdapter to that type.
     */
    protected TimelineAdapter newAdapter() {
        return new TimelineAdapter(getContext());
    }

    @Override
    protected RefreshView createView() {
        // Returning this means the presenter's getUI calls land on the methods of this fragment.
        return this;
    }

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    /**
     * An override must return a DynamicPresenter, because loads and clicks cast getPresenter to
     * that type.
     */
    protected DynamicPresenter newPresenter() {
        return new DynamicPresenter();
    }

    /**
     * refresh resets the presenter to page 1 and makes replies to older requests be ignored, then
     * the spinner is shown.
     */
    public void loadFirstPage() {
        ((DynamicPresenter) getPresenter()).refresh(groupId);
        setRefreshing(true);
    }

    /**
     * Requests the presenter's current pageIndex, which advances only after a page that returned
     * rows. This does not bump the serial, so its reply is still applied unless a refresh starts
     * in the meantime.
     */
    @Override
    public void onLoadMore() {
        ((DynamicPresenter) getPresenter()).loadDynamic(groupId);
    }

    /**
     * 直播通道
     */
    public View createHeaderView() {

        // The null check makes repeated calls return the same header without rebuilding the live
        // strip or its listener.
        if(headerView == null) {
            headerView = View.inflate(getContext(), R.layout.group_item_dynamic_header, null);
            // 让rv获取不了焦点
            recyclerView.setFocusable(false);

            // 直播通道的recyclerView
            anchorRecycler = (RecyclerView) headerView.findViewById(R.id.rv_anchors);
            // A horizontal list of live rooms sits inside the header of the vertical feed.
            anchorRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            anchorAdapter = new LivingLaneAdapter();
            anchorRecycler.setAdapter(anchorAdapter);
            anchorRecycler.setFocusable(false);

            // 某个直播通道的点击事件
            anchorAdapter.setListener(new LivingLaneAdapter.OnLivingClickListener() {

                @Override
                public void onLivingClick(DataDynamicFeedFlow.LivingEntity living) {
                    // 交给 Presenter 处理
                    if(living != null) {
                        ((DynamicPresenter) getPresenter()).onLivingClick(living);
                    }
                }
            });
        }

        return headerView;
    }

    @Override
    public void showFeedFlow(DataDynamicFeedFlow data) {
        // Data that arrives before the header exists is dropped, not queued.
        if(data == null || anchorAdapter == null) {
            return;
        }
        List<DataDynamicFeedFlow.LivingEntity> list = data.getLiving();
        // 有可能返回的data里面是空的list
        anchorAdapter.clearData();
        // Because the adapter is cleared before this check, an empty or null list wipes the old
        // rooms and hides the strip instead of leaving stale entries.
        if(list != null && list.size() > 0) {
            //成功拿到直播间列表
            anchorRecycler.setVisibility(View.VISIBLE);
            anchorAdapter.setData(list);
        } else {
            anchorRecycler.setVisibility(View.GONE);
        }
    }

    @Override
    public void showTimeline(List<TimelineItemResp> list) {
        ((TimelineAdapter) getAdapter()).setData(list);
        // Exposure reporting is triggered once a first page has replaced the rows.
        doExtraExposure(true);
    }

    @Override
    public void appendTimeline(List<TimelineItemResp> list) {
        // A null or empty page is ignored, so a blank reply never touches the list.
        if(getAdapter() == null || list == null || list.size() <= 0) {
            return;
        }
        ((TimelineAdapter) getAdapter()).addData(list);
    }

    @Override
    public void onItemAction(FooterRecyclerAdapter adapter, View view, int position) {
        // position indexes the adapter's items. A missing adapter or view, a null item or no
        // context ends the tap with no action.
        if(adapter == null || view == null) {
            return;
        }
        TimelineItemResp item = (TimelineItemResp) adapter.getItem(position);
        if(item == null) {
            return;
        }
        Context context = getContext();
        if(context == null) {
            return;
        }
        int viewId = view.getId();
        // Dispatches on view id. These ids match the ones each row layout registers through
        // bindChildClicks in TimelineAdapter, and image-text rows do not register
        // iv_cover_dynamic.
        if(viewId == R.id.iv_setting_dynamic) {
            // 点击 条目右边的 圆点 创建dialog
            if (operationDialog == null) {
                // The dialog is built once and reused. bindItem refreshes the leader flag, the
                // item and the position on every tap.
                operationDialog = new DynamicOperationDialog(getContext(), groupId, newOrHot);
                operationDialog.bindListeners(dynamicOperator, this);
            }
            operationDialog.bindItem(isLeader, item, position);
            if (!operationDialog.isShowing()) {
                operationDialog.show();
            }
        } else if (viewId == R.id.iv_comment_num_dynamic || viewId == R.id.tv_comment_num_dynamic) { // 点击 评论框
            // A tap on the comment count opens the detail page with showComment set to true. A tap
            // on the row body opens it with false and also records a content click.
            openDetail(getActivity(), item, getGroupId(), getSceneType(), groupId, newOrHot, DETAIL_REQUEST_CODE, true);
        } else if (viewId == R.id.iv_cover_dynamic) { // 点击 封面或者音频播放
            // Only video and audio rows react to a cover tap; other types fall through with no
            // action.
            if (item.isItemTypeVideo()) {// 如果点击的是视频
                // 打开视频simpleView
                ServiceLocator.getInstance().getExtraService().openVideo(context, item, 30);
            }  else if (item.isItemTypeAudio()) {
                // 播放音频
                ServiceLocator.getInstance().getMediaService().playAudio(context, item, getSceneType(), groupId, newOrHot);
            }
        } else if (viewId == R.id.parent_dynamic) { // 点击 动态条目进入 群回顾
            openDetail(getActivity(), item, getGroupId(), getSceneType(), groupId, newOrHot, DETAIL_REQUEST_CODE, false);

            ((DynamicPresenter) getPresenter()).trackContentClick("default", "content_consume_click", "1", getCurrentPageId(), item);
        }
    }

    /**
     * sourceId receives getGroupId's fixed value while groupId receives the real group, so these
     * two arguments carry different numbers.
     */
    private void openDetail(Activity activity, TimelineItemResp item, long sourceId, DynamicPageType sceneType, int groupId, int newOrHot, int requestCode, boolean showComment) {
        if (item == null) {
            return;
        }
        //跳转至群回顾页面
        ServiceLocator.getInstance().getGroupModuleService().openDynamicDetail(activity, item, sourceId, sceneType, groupId, newOrHot, requestCode, showComment);
    }

    /**
     * 埋点的页面id
     */
    @Override
    public String getCurrentPageId() {
        return "group_page_dynamic_feed";
    }

    @Override
    public void onLoadFinished() {
        super.onLoadFinished();
        // Stops the load-more indicator. If the hosting activity implements DismissListener, it is
        // told that loading ended.
        setLoadingMore(false);
        if (getActivity() instanceof DismissListener) {            ((DismissListener) getActivity()).onDismiss();        }
    }

    public void setHotTab(boolean hasHotTab) {
        hotTab = hasHotTab;
    }


    /**
     * Empties both the feed rows and the live strip but leaves the strip's visibility unchanged.
     */
    public void clearContent() {
        if(getAdapter() != null) {
            ((TimelineAdapter) getAdapter()).clearData();
        }
        if(anchorAdapter != null) {
            anchorAdapter.clearData();
        }
    }

    @Override
    public long getGroupId() {
        // Returns 17006 after setHotTab(true) and 17004 otherwise. The presenter uses it as the
        // tracking subtype for live room jumps, and openDetail passes it as sourceId.
        if (hotTab)
            return 17006L;
        else
            return 17004L;
    }

    @Override
    public long getUserId() {
        // The presenter compares this value with a live anchor's uid, and only a positive value
        // can count as a match.
        return idouId;
    }

    @Override
    public int getSortType() {
        // Returns the group id, not newOrHot. The presenter puts it in the room jump extras and in
        // the group field of click tracking.
        return groupId;
    }

    @Override
    public void setRefreshEnabled(boolean enable) {
        // Toggles only load-more on the swipe layout. The presenter passes false after an empty or
        // failed first page so that paging stops.
        if(swipeToLoadLayout != null){
            swipeToLoadLayout.setLoadMoreEnabled(enable);
        }
    }
    /**
     * 返回页面类型，会作为各种埋点的字段使用
     * @return PageType
     */
    public DynamicPageType getSceneType() {
        return DynamicPageType.GROUP_DETAIL_DYNAMIC;
    }

    public void setDynamicOperator(DynamicDialogListener dynamicOperator) {
        this.dynamicOperator = dynamicOperator;
    }

    @Override
    // 监听dialog的点击事件
    public void onDynamicAction(int pos, int dynamicActionType) {
        // pos is the position the dialog received through bindItem. If no row exists at that
        // index, the action ends.
        if (getAdapter() == null || getAdapter().getItem(pos) == null) {
            return;
        }

        TimelineItemResp item = ((TimelineAdapter) getAdapter()).getItem(pos);

        // Codes 100 and 101 set the top flag to 1 or 0, codes 102 and 103 set the essence flag to
        // 1 or 0, and codes 104 and 105 remove the row. Any other code does nothing.
        switch (dynamicActionType) {
            case 100:
                setTop(1, item, pos);
                break;
            case 101:
                setTop(0, item, pos);
                break;
            case 102:
                setEssence(1, item, pos);
                break;
            case 103:
                setEssence(0, item, pos);
                break;
            case 104:
            case 105:
                ((TimelineAdapter) getAdapter()).removeItemAt(pos);
                // When both the live strip and the feed are now empty, the page enters the same
                // state the presenter uses for an empty first page: setHasMore(true) and load-more
                // disabled.
                int count = ((TimelineAdapter) getAdapter()).getData().size();
                //没有直播间和动态的时候设置加载更多
                if (anchorAdapter.getItemCount() <= 0 && count <= 0) {
                    setHasMore(true);
                    setRefreshEnabled(false);
                }
                break;
            default:
                break;
        }
    }

    @Override
    // 收到某个item的error回调
    public void onDynamicError(int pos, int code, int dynamicActionType) {
        // Only a failed pin (action 100) with error code 138 shows a message, formatted with
        // AppConstants.MAX_STICK_TOP_COUNT. All other errors are ignored.
        if (dynamicActionType == 100 && code == 138) {
            DialogHelper.showConfirmDialog(getContext(), String.format(getString(R.string.group_stick_dynamic_top_error),
                    AppConstants.MAX_STICK_TOP_COUNT), getString(R.string.common_confirm), (CommonDialog.OnConfirmListener) null);
        }
    }

    /**
     * The flag is written directly into the item's model and only that row is redrawn. A model
     * that is not a GroupDynamicOperation is left unchanged.
     */
    private void setEssence(int flag, TimelineItemResp item, int pos) {
        if (getAdapter() == null || item == null || item.getDynamicModel() == null) {
            return;
        }
        DynamicModel model = item.getDynamicModel();
        if (model instanceof GroupDynamicOperation) {
            ((GroupDynamicOperation) model).setIsEssenceDynamic(flag);
            ((TimelineAdapter) getAdapter()).notifyItemChanged(pos);
        }
    }

    /**
     * Follows the same pattern as setEssence, but for the top flag.
     */
    private void setTop(int flag, TimelineItemResp item, int pos) {
        if (getAdapter() == null || item == null || item.getDynamicModel() == null) {
            return;
        }
        DynamicModel model = item.getDynamicModel();
        if (model instanceof GroupDynamicOperation) {
            ((GroupDynamicOperation) model).setIsTop(flag);
            ((TimelineAdapter) getAdapter()).notifyItemChanged(pos);
        }
    }


    @Override
    public void onRefresh() {
        loadFirstPage();
    }

    @Override
    public void setHasMore(boolean hasMore) {
        // Passing true empties the timeline rows before the base class handles the flag; passing
        // false leaves the rows in place.
        if(hasMore && getAdapter() != null) {
            ((TimelineAdapter) getAdapter()).clearData();
        }
        super.setHasMore(hasMore);
    }

    @Override
    protected boolean shouldShowTopContainer() {
        return false;
    }

    @Override
    protected int getEmptyTextRes() {
        return R.string.group_label_list_empty;
    }


}
