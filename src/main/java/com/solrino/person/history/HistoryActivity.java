/*
 * Shows a paged, refreshable list of mixed history entries: live rooms, novels, audio, videos and
 * radio dramas. HistoryPresenter does the loading and deleting and reports back through showItems,
 * onItemsDeleted and showEmptyState. The title layout toggles an edit mode. While it is on, the
 * bottom bar acts as the selection callback, so taps select rows instead of opening them. Each
 * loaded item is turned by resolveItemData and getItemId into a DownOptBean keyed by its
 * TimelineItemResp and kept in downloadTasks for select-all and delete. The chosen tab in tabResp
 * decides the filter that onRefresh passes on.
 */
package com.solrino.person.history;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.solrino.analytics.Analytics;
import com.solrino.analytics.AnalyticsTracker;
import com.solrino.base.Presenter;
import com.solrino.base.RefreshView;
import com.solrino.base.bean.data.DataAudioResp;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataNovelDetailWithUserInfo;
import com.solrino.base.bean.data.DataRadioDramaSet;
import com.solrino.base.bean.data.DataTabResp;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.mvp.BaseListMVPActivity;
import com.solrino.base.mvp.FooterRecyclerAdapter;
import com.solrino.base.mvp.ItemEventListener;
import com.solrino.base.network.download.DownOptBean;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.view.CommonDialog;
import com.solrino.base.view.display.DisplayHelper;
import com.solrino.person.R;
import com.solrino.person.down.DownloadItem;
import com.solrino.person.view.NReferBottomBarView;
import com.solrino.person.view.NReferTitleLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HistoryActivity extends BaseListMVPActivity implements HistoryView {

    private NReferTitleLayout titleLayout;

    private NReferBottomBarView bottomBarView;
    /**
     * Set to the bottom bar when edit mode turns on and to null when it turns off. Both click
     * handlers check it to choose between selecting and opening an item.
     */
    private DownloadItem selectCallback;

    /**
     * Holds one DownOptBean per listed item. It is rebuilt in showItems and onItemsDeleted and
     * cleared on a tab change, and select-all returns a copy of it.
     */
    private List<DownOptBean> downloadTasks = new ArrayList<>();
    /**
     * Holds the selected tab. It starts as a business-type-7 tab from initTitleBar and is replaced
     * in onTabSelected.
     */
    private DataTabResp tabResp;

    private NReferTitleLayout.TitleSwitchListener titleListener = new NReferTitleLayout.TitleSwitchListener() {

        @Override
        public void onEditModeChanged(boolean isEdit) {
            // Entering edit mode shows the bottom bar, routes taps to it as selections, stops
            // load-more and hides the mini display. Leaving runs the reverse steps and also resets
            // the bar and clears the adapter's selection.
            if (isEdit) {
                bottomBarView.setVisibility(View.VISIBLE);
                setSelectCallback(bottomBarView);
                setLoadingMore(false);
                DisplayHelper.getInstance().hideMini(null);
            } else {
                bottomBarView.setVisibility(View.GONE);
                bottomBarView.reset();
                setSelectCallback(null);
                setLoadingMore(true);
                ((HistoryAdapter) getAdapter()).clearSelection();
                DisplayHelper.getInstance().showMini();
            }
        }
    };


    /**
     * Passed as the source tag when opening novel details and live rooms.
     */
    public static String sourceTag = "Android_HistoryActivity";
    @Override
    protected FooterRecyclerAdapter createAdapter() {
        // The base activity calls these factories. They forward to the protected initViews and
        // newPresenter, which a subclass may override.
        return initViews();
    }

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, HistoryActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void setupViews() {
        super.setupViews();

        // The title layout must exist before initTitleBar sets its text and listener and creates
        // the first tab. The bottom bar starts hidden and only appears in edit mode.
        titleLayout = new NReferTitleLayout(this);
        addTopView(titleLayout);
        initTitleBar();
        bottomBarView = new NReferBottomBarView(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        bottomBarView.setLayoutParams(layoutParams);
        setBottomView(bottomBarView);
        bottomBarView.setVisibility(View.GONE);

        bottomBarView.setBottomSelectListener(new NReferBottomBarView.BottomSelectListener() {
            @Override
            public List<DownOptBean> onSelectAll(boolean bottomBarSelect) {
                // Select-all delegates to getSelectedDownloads, which flips the row selection and,
                // when asked, returns every pending entry.
                return getSelectedDownloads(bottomBarSelect);
            }

            @Override
            public void onDelete(List<DownOptBean> tasks) {
                confirmDelete(tasks);
            }
        });

        ((HistoryAdapter) getAdapter()).setItemClickListener(new ItemEventListener() {
            @Override
            public void onItemClick(View view, int position) {
                TimelineItemResp timelineItemResp = ((HistoryAdapter) getAdapter()).getItem(position);
                if (timelineItemResp == null) {
                    return;
                }
                // The item type picks the target. Types 4, 12, 13 and 107 open through the extra
                // service, 8 and 23 open novel details, and 1 enters a live room and logs a click.
                // Type 37 plays audio, and 105, 106, 108 and 109 open radio drama details. Any
                // other type does nothing.
                int bizType = timelineItemResp.getItemType();
                // In edit mode a tap only toggles the item's selection and never opens it.
                if (selectCallback != null) {
                    updateDownloadTask(bizType, timelineItemResp, false);
                } else {
                    if (bizType == 4 ||
                            bizType == 12 ||
                            bizType == 13 ||
                            bizType == 107) {
                        ServiceLocator.getInstance().getExtraService().openTimelineItem(HistoryActivity.this, timelineItemResp, 22, ServiceLocator.getInstance().getAccountService().getUid());
                    } else if (bizType == 8 ||
                            bizType == 23) {
                        DataNovelDetailWithUserInfo novelResp = timelineItemResp.getNovelResp();
                        if (novelResp != null) {
                            ServiceLocator.getInstance().getExtraService().openNovelDetail(HistoryActivity.this,sourceTag, novelResp);
                        }
                    } else if (bizType == 1) {
                        DataLiveRoomInfo dataLiveRoomInfo = timelineItemResp.getRoomResp();
                        if (dataLiveRoomInfo != null) {
                            // The room is entered by its roomId, while the analytics entry below
                            // records its getId value under living_room.
                            ServiceLocator.getInstance().getLiveModuleService().enterLiveRoom(HistoryActivity.this,  sourceTag, dataLiveRoomInfo.getRoomId(), 18005L);
                            HashMap<String, String> hashMap = new HashMap<>(1);
                            hashMap.put("living_room", String.valueOf(dataLiveRoomInfo.getId()));
                            Analytics.track("consume", "live_work_click", "1", hashMap, getCurrentPageId(), getSourcePageId());
                        }
                    } else if (bizType == 37 ){
                        ServiceLocator.getInstance().getMediaService().playAudio(HistoryActivity.this, timelineItemResp, 22);
                    } else if (bizType == 105 ||
                                bizType == 106 ||
                                bizType == 108 ||
                                bizType == 109) {
                        DataRadioDramaSet dataRadioDramaSet = timelineItemResp.getRadioDramaSetResp();
                        // Both the set and its drama must be present. The detail page then opens
                        // by drama id and the presenter reports the click.
                        if (dataRadioDramaSet != null && dataRadioDramaSet.getRadioDramaResp() != null) {
                            ServiceLocator.getInstance().getExtraService().openRadioDramaDetail(HistoryActivity.this, dataRadioDramaSet.getRadioDramaId());
                            ((HistoryPresenter) getPresenter()).reportRadioClick(dataRadioDramaSet);
                        }
                    }
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
                TimelineItemResp timelineItemResp = ((HistoryAdapter) getAdapter()).getItem(position);
                if (timelineItemResp == null) {
                    return;
                }
                int bizType = timelineItemResp.getItemType();
                if (selectCallback != null) { //暂定长按直接删除
                    updateDownloadTask(bizType, timelineItemResp, true);
                }
            }
        });
    }


    /**
     * Builds a DownOptBean for one item. On a long press it asks at once to delete that single
     * entry; otherwise it passes the bean to the bottom bar and toggles the row. Radio drama
     * entries use the drama's own biz type instead of the item type, and items that resolve to
     * null get id 0.
     */
    private void updateDownloadTask(int bizType, TimelineItemResp timelineItemResp, boolean needDelete) {
        Object o = resolveItemData(bizType, timelineItemResp);
        if (o instanceof DataRadioDramaSet) {
            bizType = ((DataRadioDramaSet) o).getRadioDramaResp().getBizType();
        }
        long itemId = getItemId(o);
        DownOptBean downOptBean = new DownOptBean(itemId, bizType);
        downOptBean.setKey(timelineItemResp);
        if (needDelete) {
            List<DownOptBean> list = new ArrayList<>();
            list.add(downOptBean);
            confirmDelete(list);
        } else {
            selectCallback.onItemSelected(itemId, downOptBean);
            ((HistoryAdapter) getAdapter()).toggleSelection(itemId);
            ((HistoryAdapter) getAdapter()).notifyDataSetChanged();
        }
    }

    /**
     * Reads the id each payload type is keyed by: room id, novel id, drama id, the video resource
     * id for a whole timeline item, or the audio id. Null or any other object yields 0.
     */
    private long getItemId(Object o) {
        if (o != null) {
            if (o instanceof DataLiveRoomInfo) {
                return ((DataLiveRoomInfo) o).getRoomId();
            } else if (o instanceof DataNovelDetailWithUserInfo) {
                return ((DataNovelDetailWithUserInfo) o).getNovelId();
            } else if (o instanceof DataRadioDramaSet) {
                return ((DataRadioDramaSet) o).getRadioDramaId();
            } else if (o instanceof TimelineItemResp) {
                return ((TimelineItemResp) o).getVideoResId();
            } else if (o instanceof DataAudioResp) {
                return ((DataAudioResp) o).getId();
            }
        }
        return 0;
    }

    /**
     * Maps an item type to the object getItemId understands. Types 4, 12, 13 and 107 return the
     * item itself, and radio drama types return the set only when its drama is present. Unknown
     * types return null. Example: type 37 returns the audio payload, so the entry is keyed by the
     * audio id.
     */
    private Object resolveItemData(int bizType, TimelineItemResp timelineItemResp) {
        if (bizType == 1) {
            return timelineItemResp.getRoomResp();
        } else if (bizType == 8 || bizType == 23) {
            return timelineItemResp.getNovelResp();
        } else if (bizType == 4 || bizType == 12 || bizType == 13) {
            return timelineItemResp;
        } else if (bizType == 37) {
            return timelineItemResp.getAudioResp();
        } else if (bizType == 105 ||
                    bizType == 106 ||
                    bizType == 108 ||
                    bizType == 109
                    ) {
            DataRadioDramaSet dataRadioDramaSet = timelineItemResp.getRadioDramaSetResp();
            if (dataRadioDramaSet != null && dataRadioDramaSet.getRadioDramaResp() != null) {
                return dataRadioDramaSet;
            }
            return null;
        } else if (bizType == 107) {
            return timelineItemResp;
        }
        return null;
    }

    /**
     * Initial tab has business type 7, which onRefresh treats as "all" and refreshes with a
     * null filter.
     */
    private void initTitleBar() {
        titleLayout.setTitleBarContent(getString(R.string.mission_history));
        titleLayout.setTitleSwitchListener(titleListener);
        tabResp = new DataTabResp();
        tabResp.setBusinessType(7);
    }

    protected HistoryAdapter initViews() {
        // The adapter starts without data and is filled by showItems.
        return new HistoryAdapter(null);
    }

    protected HistoryPresenter newPresenter() {
        return new HistoryPresenter();
    }

    @Override
    protected int getEmptyIconRes() {
        return R.drawable.icon_empty_dynamic;
    }

    @Override
    protected boolean canShowMini() {
        return true;
    }
    @Override
    public void onLoadMore() {
        ((HistoryPresenter) getPresenter()).loadPage();
    }

    @Override
    public void onRefresh() {
        // Any tab other than type 7 passes String.valueOf of its biz type to the presenter as the
        // filter.
        if (tabResp == null || tabResp.getBusinessType() == 7) {
            ((HistoryPresenter) getPresenter()).refresh((String) null);
        } else {
            ((HistoryPresenter) getPresenter()).refresh(String.valueOf(tabResp.getBizType()));
        }
    }

    @Override
    public void showItems(List<TimelineItemResp> timelineData) {
        // An empty page leaves the adapter's current rows in place, but downloadTasks is still
        // rebuilt from the list passed in, so it ends up empty.
        if (getAdapter() != null && timelineData.size() > 0) {
            ((HistoryAdapter) getAdapter()).setData(timelineData);
        }
        // Each bean is keyed by its TimelineItemResp so that onItemsDeleted can match deleted
        // entries back to adapter rows.
        downloadTasks.clear();
        for (TimelineItemResp timelineItemResp : timelineData) {
            int bizType = timelineItemResp.getBizType();
            Object o = resolveItemData(bizType, timelineItemResp);
            if (o instanceof DataRadioDramaSet) {
                bizType = ((DataRadioDramaSet) o).getRadioDramaResp().getBizType();
            }
            long itemId = getItemId(o);
            DownOptBean downOptBean = new DownOptBean(itemId, bizType);
            downOptBean.setKey(timelineItemResp);
            downloadTasks.add(downOptBean);
        }
        bottomBarView.setItems(downloadTasks);
    }

    @Override
    protected RefreshView createView() {
        return this;
    }

    @Override
    public void showTabs(final List<DataTabResp> tabs, long id) {
        // Does nothing until setupViews has created the title layout. The callback serves the
        // given tabs and reacts to selection.
        if (titleLayout == null) {
            return;
        }
        titleLayout.setIReferProtelBarCompat(new NReferTitleLayout.TitleBarCallback() {

            @Override
            public List<DataTabResp> getTabs() {
                return tabs;
            }

            @Override
            public void onTabSelected(DataTabResp tab) {
                // Switching to a tab with a different biz type drops the row selection, the bar
                // state and the pending entries. The new tab is always stored, the swipe layout is
                // set refreshing and a page view is tracked with the new tab type.
                if (tabResp != null && tabResp.getBizType() != tab.getBizType()) {
                    if (getAdapter() != null) {
                        ((HistoryAdapter) getAdapter()).clearSelection();
                    }
                    if (bottomBarView != null) {
                        bottomBarView.reset();
                    }
                    downloadTasks.clear();
                }
                tabResp = tab;
                swipeToLoadLayout.setRefreshing(true);
                trackPageView("my_visit_history_list_show");
            }

            @Override
            public String getTitle() {
                return null;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        trackPageView("my_visit_history_list_show");
    }

    @Override
    public String getCurrentPageId() {
        return "my_visit_history_list";
    }

    public void confirmDelete(final List<DownOptBean> tasks) {
        // Ignores a destroyed activity and a null or empty list. Otherwise the entries go to the
        // presenter only after the user confirms the dialog, and cancelling changes nothing.
        if (isDestoryed() || tasks == null || !(tasks.size() > 0)) {
            return;
        }
        new CommonDialog(this)
                .hideTitle()
                .setContent(R.string.del_download_task_des)
                .setConfirmText(R.string.common_confirm)
                .setCancelText(R.string.common_cancel)
                .setConfirmClickListener(new CommonDialog.ConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View v) {
                        ((HistoryPresenter) getPresenter()).deleteHistory(tasks);
                        // The selection and bar state are cleared right after the presenter's
                        // deleteHistory call returns.
                        if (getAdapter() != null) {
                            ((HistoryAdapter) getAdapter()).clearSelection();
                        }
                        if (bottomBarView != null) {
                            bottomBarView.reset();
                        }
                    }
                }).show();
    }

    /**
     * Calls the adapter's reverseSelection and redraws it, rather than setting every row. It then
     * returns a copy of all pending entries when needResult is true, or null when it is false.
     */
    public List<DownOptBean> getSelectedDownloads(boolean needResult) {
        if (getAdapter() != null) {
            ((HistoryAdapter) getAdapter()).reverseSelection();
            ((HistoryAdapter) getAdapter()).notifyDataSetChanged();
        }
        if (needResult) {
            return new ArrayList<>(downloadTasks);
        } else {
            return null;
        }
    }

    /**
     * Each call toggles the adapter's edit mode whatever value is passed. Calls must therefore
     * alternate between a callback and null, as the title listener does.
     */
    public void setSelectCallback(DownloadItem selectCallback) {
        this.selectCallback = selectCallback;
        ((HistoryAdapter) getAdapter()).toggleEditMode();
        ((HistoryAdapter) getAdapter()).notifyDataSetChanged();
    }

    @Override
    public void onItemsDeleted(List<DownOptBean> deletedItems) {
        // Collects the TimelineItemResp keys of the deleted entries and removes them with
        // removeAll from the list returned by getData. Beans whose key is not a TimelineItemResp
        // are skipped.
        List<TimelineItemResp> deleteList = new ArrayList<>();
        for (int i = 0; i < deletedItems.size(); i++) {
            Object object = deletedItems.get(i).getKey();
            if (object instanceof TimelineItemResp) {
                deleteList.add((TimelineItemResp) object);
            }
        }
        List<TimelineItemResp> timeLineList = ((HistoryAdapter) getAdapter()).getData();
        timeLineList.removeAll(deleteList);

        // Rebuilds the pending entries from the remaining rows, redraws, and then asks the title
        // layout to leave edit mode.
        downloadTasks.clear();
        for (TimelineItemResp timelineItemResp : timeLineList) {
            int bizType = timelineItemResp.getBizType();
            Object o = resolveItemData(bizType, timelineItemResp);
            if (o instanceof DataRadioDramaSet) {
                bizType = ((DataRadioDramaSet) o).getRadioDramaResp().getBizType();
            }
            long itemId = getItemId(o);
            DownOptBean downOptBean = new DownOptBean(itemId, bizType);
            downOptBean.setKey(timelineItemResp);
            downloadTasks.add(downOptBean);
        }
        ((HistoryAdapter) getAdapter()).notifyDataSetChanged();
        titleLayout.exitEditMode();
    }

    @Override
    public void showEmptyState(boolean notEmpty) {
        // A true argument hides the edit entry in the title bar, and false shows it.
        if (titleLayout != null) {
            if (notEmpty) {
                titleLayout.setEditVisibility(View.GONE);
            } else {
                titleLayout.setEditVisibility(View.VISIBLE);
            }
        }
    }


    private void trackPageView(String eventName) {
        final Map<String, String> rawKV = new HashMap<>();
        // The tab type is added only when a tab exists. The event's own biz type is always the
        // constant "7".
        if (tabResp != null) {
            rawKV.put("tab_type", tabResp.getBizType());
        }
        AnalyticsTracker.getInstance()
                .newEvent("default", eventName)
                .setBizType("7")
                .setCurrentPageId(getCurrentPageId())
                .setSourcePageId(getSourcePageId())
                .setExtraData(rawKV)
                .send();
    }

}
