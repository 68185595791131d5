/*
 * Lists one user's works, either the signed-in user's own or another's, in a paged, refreshable
 * list with a tab bar of content types. start puts the user id and an optional tab into the
 * intent, and setupViews reads them back and prepares the title layout. Refresh and load-more go
 * to WorkListPresenter, which answers through showWorks and showTabs. The selected tab in tabResp
 * drives the refresh filter, the count text and the tab_type sent with page-show events. Row
 * clicks come back through onItemClick, which opens the matching detail screen.
 */
package com.solrino.person.mywork;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.analytics.AnalyticsTracker;
import com.solrino.base.Presenter;
import com.solrino.base.RefreshView;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataNovelDetailWithUserInfo;
import com.solrino.base.bean.data.DataRadioDrama;
import com.solrino.base.bean.data.DataTabResp;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.mvp.BaseListMVPActivity;
import com.solrino.base.mvp.FooterRecyclerAdapter;
import com.solrino.base.user.ServiceLocator;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.person.R;
import com.solrino.person.purchase.OnItemClickListener;
import com.solrino.person.view.NReferTitleLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 作品列表页面
 */
public class WorkListActivity extends BaseListMVPActivity
        implements WorkListView, OnItemClickListener {

    /**
     * Source tag passed when this list opens a novel detail or enters a live room.
     */
    public static String sourcePageTag = "Android_WorkListActivity";
    public static String EXTRA_REQUEST_UID = "request_uid";
    public static String EXTRA_CONTENT_TYPE = "default_content_type";
    /**
     * Selected tab. It is null until setupViews, which replaces a missing one with a default of
     * business type 7, and onTabSelected reassigns it.
     */
    private DataTabResp tabResp;
    /**
     * Id of the user whose works are shown; 0 if the intent had none. isMyWork compares it with
     * the signed-in uid.
     */
    private long requestUid;
    private NReferTitleLayout referTitleLayout;


    @Override
    protected FooterRecyclerAdapter createAdapter() {
        return createMyWorkAdapter();
    }

    @Override
    protected Presenter createPresenter() {
        return createWorkListPresenter();
    }

    /**
     * Opens the list without a tab extra, so initTitleBar falls back to the default tab.
     */
    public static void start(Context context, long requestUid) {
        Intent intent = new Intent(context, WorkListActivity.class);
        intent.putExtra(EXTRA_REQUEST_UID, requestUid);
        context.startActivity(intent);
    }

    /**
     * The tab travels as a Serializable extra and is read back with getSerializableExtra in
     * setupViews.
     */
    public static void start(Context context, long requestUid, DataTabResp tabResp) {
        Intent intent = new Intent(context, WorkListActivity.class);
        intent.putExtra(EXTRA_REQUEST_UID, requestUid);
        intent.putExtra(EXTRA_CONTENT_TYPE, tabResp);
        context.startActivity(intent);
    }

    @Override
    protected void setupViews() {
        // The base setup runs first, since the decoration below goes on its recyclerView;
        // initTitleBar needs both the intent values and referTitleLayout set before it.
        super.setupViews();
        requestUid = getIntent().getLongExtra(EXTRA_REQUEST_UID, 0);
        tabResp = (DataTabResp) getIntent().getSerializableExtra(EXTRA_CONTENT_TYPE);
        referTitleLayout = new NReferTitleLayout(this);
        addTopView(referTitleLayout);
        initTitleBar();
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                       @NonNull RecyclerView parent,
                                       @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Example: with 5 items, only the child at position 4 gets a 10 dp bottom offset.
                // The count is read from MyWorkAdapter on every call.
                int position = parent.getChildPosition(view);
                // 最后一项底部留出间距
                if (position == ((MyWorkAdapter) getAdapter()).getItemCount() - 1) {
                    outRect.bottom = DensityUtils.dip2px(WorkListActivity.this, 10.0F);
                }
            }
        });

    }

    private void initTitleBar() {
        if (isMyWork()) {
            referTitleLayout.setTitleBarContent(getString(R.string.my_work));
        } else {
            referTitleLayout.setTitleBarContent(getString(R.string.his_work));
        }
        // Without a tab, a default of business type 7 is built, so onRefresh and getCountDesc take
        // their type-7 paths, and the count text starts at 0 until showTabs supplies a total.
        if (tabResp == null) {
            tabResp = new DataTabResp();
            tabResp.setBusinessType(7);
            referTitleLayout.setDefaultCountDesc(String.format(getString(
                    com.solrino.person.R.string.purchase_work_total), 0));
        } else {
            referTitleLayout.setTvContentType(tabResp);
        }
    }

    protected MyWorkAdapter createMyWorkAdapter() {
        return new MyWorkAdapter(this);
    }

    protected WorkListPresenter createWorkListPresenter() {
        return new WorkListPresenter();
    }


    /**
     * No uid or tab is passed here; paging goes on from the presenter's own state.
     */
    @Override
    public void onLoadMore() {
        ((WorkListPresenter) getPresenter()).loadNextPage();
    }

    @Override
    public void onRefresh() {
        // Business type 7, which includes the default tab from initTitleBar, and a null tab both
        // refresh with no biz-type filter; any other tab passes its biz type as a string.
        if (tabResp != null && tabResp.getBusinessType() != 7) {
            ((WorkListPresenter) getPresenter()).refresh(requestUid, String.valueOf(tabResp.getBizType()));
        } else {
            ((WorkListPresenter) getPresenter()).refresh(requestUid, null);
        }
    }

    /**
     * An empty list clears the list on screen, so a tab with no works shows none of another tab's.
     */
    @Override
    public void showWorks(List<TimelineItemResp> list) {
        if (getAdapter() == null) {
            return;
        }
        ((MyWorkAdapter) getAdapter()).setData(list);
    }

    @Override
    public void showTabs(final List<DataTabResp> tabs, final long totalCount) {
        // Returns without effect if the title layout has not been created yet.
        if (referTitleLayout == null) {
            return;
        }
        // The callback reads tabResp when asked, not when installed, so the count text follows the
        // selected tab while totalCount stays at this call's value.
        referTitleLayout.setIReferProtelBarCompat(new NReferTitleLayout.TitleBarCallback() {
            @Override
            public String getCountDesc() {
                // Example: with totalCount 12 and a tab of business type 3, the novel count string
                // is formatted with 12; types other than 1, 3, 4, 5, 6 and 7 fall to the purchase
                // total string.
                if (tabResp == null) {
                    return String.format(getString(
                            com.solrino.person.R.string.work_all_work_count), totalCount);
                } else if (tabResp.getBusinessType() == 7) {
                    return String.format(getString(
                            com.solrino.person.R.string.work_all_work_count), totalCount);
                } else if (tabResp.getBusinessType() == 4) {
                    return String.format(getString(
                            com.solrino.person.R.string.work_album_work_count), totalCount);
                } else if (tabResp.getBusinessType() == 5) {
                    return String.format(getString(
                            com.solrino.person.R.string.work_radio_player_work_count), totalCount);
                } else if (tabResp.getBusinessType() == 3) {
                    return String.format(getString(
                            com.solrino.person.R.string.work_novel_work_count), totalCount);
                } else if (tabResp.getBusinessType() == 1) {
                    return String.format(getString(
                            com.solrino.person.R.string.work_live_room_count), totalCount);
                } else if (tabResp.getBusinessType() == 6) {
                    return String.format(getString(
                            com.solrino.person.R.string.work_vedio_count), totalCount);
                }
                return String.format(getString(com.solrino.person.R.string.purchase_work_total),
                        totalCount);
            }

            @Override
            public List<DataTabResp> getTabs() {
                return tabs;
            }

            @Override
            public void onTabSelected(DataTabResp tab) {
                // tabResp is updated before the refresh starts and before the event below, so both
                // use the newly picked tab.
                tabResp = tab;
                swipeToLoadLayout.setRefreshing(true);
                if (isMyWork()) {
                    reportPageShow("my_work_list_show");
                } else {
                    reportPageShow("his_work_list_show");
                }
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reported on every resume, with the current tab's biz type.
        if (isMyWork()) {
            reportPageShow("my_work_list_show");
        } else {
            reportPageShow("his_work_list_show");
        }
    }

    @Override
    public void onItemClick(int clickType, Object data) {
        // Click types 105 and 106 share the radio-drama path; unknown types do nothing.
        switch (clickType) {
            case 8:
                if (data != null) {
                    // In the user's own list, a novel of work type 1 is opened here and the switch
                    // exits; every other non-null value reaches the shared call below, cast to the
                    // novel type.
                    if (isMyWork()) {
                        if (data instanceof DataNovelDetailWithUserInfo) {
                            DataNovelDetailWithUserInfo info = (DataNovelDetailWithUserInfo) data;
                            if (info.getWorkType() == 1) {
                                ServiceLocator.getInstance().getExtraService()
                                        .openNovelDetail(this, sourcePageTag, info);
                                break;
                            }
                        }
                    }
                    ServiceLocator.getInstance().getExtraService()
                            .openNovelDetail(this, sourcePageTag, (DataNovelDetailWithUserInfo) data);
                }
                break;
            case 105:
            case 106:
                // Opens only an item that carries radio-drama info; other clicks are ignored.
                if (data instanceof TimelineItemResp) {
                    DataRadioDrama radioDramaResp =
                            ((TimelineItemResp) data).getRadioDramaResp();
                    if (null != radioDramaResp) {
                        ServiceLocator.getInstance().getExtraService()
                                .openRadioDrama(this, radioDramaResp.getRadioDramaId());
                    }
                }
                break;
            case 1:

                // Only live-room data enters a room; other data is ignored.
                if (data instanceof DataLiveRoomInfo) {
                    ServiceLocator.getInstance().getLiveModuleService()
                            .enterLiveRoom(this, sourcePageTag, ((DataLiveRoomInfo) data).getId(),
                                    18005L);
                }
                break;
            case 4:
                // Hands the whole timeline item and the listed user's id to the extra service.
                ServiceLocator.getInstance().getExtraService()
                        .openTimelineItem(this, (TimelineItemResp) data, 10,
                                requestUid);
                break;
            default:
                break;
        }

    }

    @Override
    public String getCurrentPageId() {
        if (isMyWork()) {
            return "my_work_list";
        }
        return "his_work_list";
    }

    private boolean isMyWork() {
        // A missing uid extra yields 0, which matches only if the current uid is also 0.
        return requestUid == ServiceLocator.getInstance().getAccountService().getCurrentUid();
    }

    private void reportPageShow(String eventKey) {
        Map<String, String> map = new HashMap<>();
        // tab_type is added only when a tab is set; the event goes out as type 3 under this page's
        // id.
        if (tabResp != null) {
            map.put("tab_type", tabResp.getBizType());
        }
        AnalyticsTracker.getInstance().newEvent("default", eventKey)
                .setEventType("3").setCurrentPageId(getCurrentPageId())
                .setPageData(map).report();
    }

    @Override
    protected RefreshView createView() {
        // The activity is itself the view the presenter reports to.
        return this;
    }
}
