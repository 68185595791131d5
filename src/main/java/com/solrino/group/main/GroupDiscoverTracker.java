/*
 * Reports clicks on the group discovery page to two sinks. Each track method fills a string map
 * and sends it as the extras of an AnalyticsTracker event on page group_discovery. It then adds
 * the Um_Key_NowPage key and passes the same map to EventTracker under the same event name.
 * trackTimelineClick reads the content type, real id and group id from a timeline item and
 * delegates to trackContentClick; the group id comes from the DataGroup that GroupFindAdapter
 * attaches to each timeline item as its tag.
 */
package com.solrino.group.main;

import com.solrino.analytics.AnalyticsTracker;
import com.solrino.base.AppManager;
import com.solrino.base.bean.data.DataGroup;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.utils.EventTracker;

import java.util.HashMap;

public class GroupDiscoverTracker {

    public static void trackGroupClick(long groupId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("group", String.valueOf(groupId));
        AnalyticsTracker.getInstance().newEvent("consume", "groupdiscover_click_group")
                .setExtras(map)
                .setEventType("1")
                .setCurrentPage("group_discovery")
                .report();
        // The page key is put into the map only after report() has run, just ahead of the
        // EventTracker call.
        map.put("Um_Key_NowPage", "group_discovery");
        EventTracker.trackEvent(AppManager.getInstance().getContext(), "groupdiscover_click_group", map);
    }

    public static void trackContentClick(int contentType, long contentId, int groupId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("group", String.valueOf(groupId));
        map.put("dynamic", String.valueOf(contentId));
        map.put("biz_type", String.valueOf(contentType));
        AnalyticsTracker.getInstance().newEvent("consume", "groupdiscover_click_content")
                .setEventType("1")
                .setExtras(map)
                .setCurrentPage("group_discovery")
                .report();
        map.put("Um_Key_NowPage", "group_discovery");
        EventTracker.trackEvent(AppManager.getInstance().getContext(), "groupdiscover_click_content", map);
    }

    public static void trackTimelineClick(TimelineItemResp timelineItemResp) {
        if (timelineItemResp == null) {
            return;
        }

        int contentType = timelineItemResp.getBizType();
        long contentId = timelineItemResp.getRealId();
        int groupId = getGroupId(timelineItemResp);
        trackContentClick(contentType, contentId, groupId);
    }

    /**
     * Returns 0 when the item is null or its tag is not a DataGroup, such as an item whose tag
     * GroupFindAdapter.buildItems never set.
     */
    public static int getGroupId(TimelineItemResp timelineItemResp) {
        int groupId = 0;
        if (timelineItemResp != null) {
            Object timelineTag = timelineItemResp.getTimelineTag();
            if (timelineTag instanceof DataGroup) {
                DataGroup dataGroup = (DataGroup) timelineTag;
                groupId = dataGroup.getId();
            }
        }
        return groupId;
    }

}
