/*
 * Loads a group's feed page by page from GroupApiManager and pushes the results to a
 * DynamicFeedView. It also handles taps on live rooms and content rows by opening rooms and
 * reporting analytics events. refresh resets paging to page 1 and bumps requestSerial. Each
 * loadDynamic captures the serial, so its reply is dropped once a newer refresh has started or the
 * view is gone. pageIndex is shared by all requests and moves forward only after a page that
 * returned rows.
 */
package com.solrino.group.groupdetail.dynamic;

import com.solrino.base.bean.RoomJumpExtra;
import com.solrino.base.bean.data.DataDynamicFeedFlow;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.response.ResponseDynamicFeedFlow;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.log.LogEventFactory;
import com.solrino.base.log.LogReportManager;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.user.ServiceLocator;
import com.solrino.analytics.AnalyticsTracker;
import com.solrino.eventkeys.ExposureReporter;
import com.solrino.group.R;
import com.solrino.group.network.GroupApiManager;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.HashMap;
import java.util.List;

public class DynamicPresenter extends BasePresenter<DynamicFeedView> {

    /**
     * pageIndex starts at 1. It is only reset by refresh and only advanced in handleFlow when a
     * page returns rows.
     */
    private int pageIndex = 1;
    private int pageSize = 20;

    /** Bumped on refresh so replies to earlier requests are ignored. */
    private int requestSerial;

    public void refresh(long groupId) {
        this.pageIndex = 1; // reset
        requestSerial++;
        loadDynamic(groupId);
    }

    public void loadDynamic(long groupId) {
        long startTimestamp = System.currentTimeMillis();
        // The serial is captured per request and compared with the field in both callbacks, so
        // only replies to requests made since the latest refresh reach the view.
        final int serial = requestSerial;

        // The fragment's int group id is widened to long here. pageIndex and the page size of 20
        // select the slice to fetch.
        GroupApiManager.getInstance().fetchGroupDynamicFeed(getUI().getPageName(), groupId, 0, this.pageIndex, this.pageSize, new ResponseCallback() {
            @Override
            public void completed(Object o) {
                // The callback result is cast to ResponseDynamicFeedFlow, so the API must deliver
                // that type here.
                handleFlow((ResponseDynamicFeedFlow) o);
            }

            public void handleFlow(ResponseDynamicFeedFlow resp) {
                if(serial != requestSerial || getUI() == null || getUI().isDestoryed()) {
                    return;
                }
                // onLoadFinished runs for every accepted reply before the data is examined,
                // including replies that fail the success check.
                getUI().onLoadFinished();

                if(resp != null && resp.isSuccess() && resp.getData() != null) {
                    // The log message starts as the success text and is swapped below when the
                    // page has no rows.
                    String resultLogMessage = getString(R.string.logcenter_report_success);

                    DataDynamicFeedFlow data = resp.getData();
                    if(data == null) {
                        return;
                    }

                    List<DataDynamicFeedFlow.LivingEntity> livingList = data.getLiving();

                    // Live rooms are shown only with the first page and only when the list is
                    // non-empty, so later pages never touch the header.
                    if(pageIndex == 1) {
                        if(livingList != null && livingList.size() > 0) {
                            //获取到主播动态
                            getUI().showFeedFlow(data);
                        }
                    }

                    List<TimelineItemResp> dynamics = data.getDynamic();
                    if(dynamics != null && dynamics.size() > 0) {

                        if(pageIndex == 1) {
                            // The first page replaces the rows and clears hasMore; later pages
                            // append to the list.
                            getUI().showTimeline(dynamics);
                            getUI().setHasMore(false);
                        } else {
                            getUI().appendTimeline(dynamics);
                        }

                        // For example, a first page with rows moves pageIndex from 1 to 2, so the
                        // next onLoadMore asks for page 2. An empty page leaves pageIndex
                        // unchanged.
                        pageIndex++;

                    } else { // 服务器返回的空数据
                        resultLogMessage = getString(R.string.logcenter_report_success_response);
                        if(pageIndex == 1) {

                            // An empty first page with no live rooms puts the view into its empty
                            // state and stops load-more. If rooms exist, the rows are left as they
                            // are.
                            if(livingList == null || livingList.size() == 0) {
                                getUI().setHasMore(true);
                                getUI().setRefreshEnabled(false);
                            }

                        } else {
                            // An empty later page only stops the refreshing indicator.
                            getUI().setRefreshing(false);
                        }
                    }

                    // pageIndex has already advanced by this point. So the check logs a first page
                    // (1 becomes 2) and an empty second page (stays 2), but not a second page with
                    // rows (becomes 3).
                    if(pageIndex <= 2) {
                        // 日志系统
                        LogReportManager.getInstance().addLog(LogEventFactory
                                .timedTypedEvent("groupDynamic",
                                        startTimestamp, System.currentTimeMillis(), resultLogMessage,
                                        1));
                    }
                }

            }

            @Override
            public void failure(Throwable throwable) {

                if(serial != requestSerial || getUI() == null || getUI().isDestoryed()) {
                    return;
                }

                getUI().onLoadFinished();

                // A failure on page 1 sets the empty state, stops load-more and logs either the
                // throwable's message or a fixed text when the throwable is null. A failure on a
                // later page only ends loading.
                if(pageIndex == 1) {
                    getUI().setHasMore(true);
                    getUI().setRefreshEnabled(false);

                    // 日志系统
                    LogReportManager.getInstance().addLog(LogEventFactory
                            .timedTypedEvent("groupDynamic",
                                    startTimestamp, System.currentTimeMillis(), throwable == null ?
                                            "300-failure" : throwable.getMessage(),
                                    1));
                }

            }
        });

    }

    public void onLivingClick(DataDynamicFeedFlow.LivingEntity entity) {
        if(entity == null || getUI() == null || getUI().isDestoryed()) {
            return;
        }
        DataLogin anchor = entity.getUserResp();
        DataLiveRoomInfo room = entity.getRoomResp();

        // Both anchor and room are required: the anchor for the self-check below, and the room for
        // its id and owner uid.
        if(anchor == null || room == null ) {
            return;
        }
        // 埋点数据:跳转至我的直播间标识
        long sourceSubType = getUI().getGroupId();
        // If this user id is positive and equals the anchor uid, the tracking subtype changes to a
        // fixed value instead of the view's group id.
        if(getUI().getUserId() > 0 && getUI().getUserId() == anchor.getUid()) {
            sourceSubType = 14001L;
        }
        // sceneType is a fixed 2. mGroupId comes from getSortType, which DynamicFragment
        // implements by returning its group id.
        RoomJumpExtra extra = new RoomJumpExtra();
        extra.sceneType = 2L;
        extra.sourceSubtype = sourceSubType;
        extra.mGroupId = getUI().getSortType();

        // The room is entered first. The click is then reported to ExposureReporter and
        // AnalyticsTracker with the room id, the group and the room owner's uid.
        ServiceLocator.getInstance().getLiveModuleService().enterRoom(getContext(), getUI().getPageName(), room.getRoomId(), extra);
        ExposureReporter.reportClick("mygroup_click", getUI().getPageName(), entity.getRoomResp());

        // 直播间点击埋点
        HashMap<String, String> map = new HashMap<>();
        map.put("living_room", String.valueOf(room.getRoomId()));
        map.put("group", String.valueOf(getUI().getSortType()));
        map.put("user", String.valueOf(room.getUid()));
        AnalyticsTracker.getInstance().newEvent("consume", "livezone_click").setType("1").setCurrentPageId(getUI().getCurrentPageId()).setSourcePageId(getUI().getSourcePageId()).setExtras(map).report();
    }

    /**
     * item is dereferenced directly, so callers must pass a non-null row. DynamicFragment calls
     * this only after its own null check.
     */
    public void trackContentClick(String eventName, String eventNo, String contentConsumeType, String pageId, TimelineItemResp item) {
        //内容消费类埋点
        HashMap<String, String> map = new HashMap<>();
        map.put("biz_type", String.valueOf(item.getBizType()));
        map.put("content_id", String.valueOf(item.getContentId()));
        AnalyticsTracker.getInstance().newEvent(eventName, eventNo).setType(contentConsumeType).setCurrentPageId(pageId).setExtras(map).report();
    }

}
