/*
 * Reports group-related analytics events through the static Analytics.track call. Each method
 * builds a string extras map of ids and passes an event category, an event name, a fixed third
 * argument, the target page id and the source page id. Most methods drop the event entirely when
 * the target page id is null or empty, so a caller without a page id produces no report.
 * trackPageVisit derives its page ids from the Context, sendCustomEvent goes through the
 * AnalyticsTracker builder, and getUnreadCount only reads a group id from the Context. The class
 * keeps no state, so its methods can be called in any order.
 */
package com.solrino.group.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.solrino.analytics.Analytics;
import com.solrino.analytics.AnalyticsTracker;
import com.solrino.dynamic.GroupInfoProvider;
import com.solrino.group.listener.Labeled;

import java.util.HashMap;

/**
 * 公会相关打点分析
 */
public class GroupAnalytics {

    /**
     * 下拉刷新
     * @param groupId 公会ID
     * @param pageId 跳转目标页ID
     * @param sourcePageId 来源页ID
     */
    public static void trackDropdownRefresh(int groupId, String pageId, String sourcePageId) {
        // TextUtils.isEmpty covers both null and the empty string, so a missing target page skips
        // the event instead of reporting one without a page.
        if (TextUtils.isEmpty(pageId)) {
            return;
        }
        HashMap<String, String> eventMap = new HashMap<>();
        eventMap.put("group", String.valueOf(groupId));
        // Both refresh events pass "4" as the third argument where the click events pass "1". The
        // group id is always sent, even when it is 0.
        Analytics.track("consume", "page_dropdown_refresh", "4", eventMap, pageId, sourcePageId);
    }

    /**
     * 上拉刷新
     * @param groupId 公会ID
     * @param pageId 跳转目标页ID
     * @param sourcePageId 来源页ID
     */
    public static void trackPullupRefresh(int groupId, String pageId, String sourcePageId) {
        if (TextUtils.isEmpty(pageId)) {
            return;
        }
        HashMap<String, String> eventMap = new HashMap<>();
        eventMap.put("group", String.valueOf(groupId));
        Analytics.track("consume", "page_pullup_refresh", "4", eventMap, pageId, sourcePageId);
    }

    /**
     * 视频头像点击
     * @param groupId 公会ID
     * @param videoId 视频ID
     * @param contributorId 贡献者ID
     * @param pageId 跳转目标页ID
     * @param sourcePageId 来源页ID
     */
    public static void trackVideoUserClick(int groupId, long videoId, long contributorId, String pageId, String sourcePageId) {
        if (TextUtils.isEmpty(pageId)) {
            return;
        }
        HashMap<String, String> eventMap = new HashMap<>();
        eventMap.put("group", String.valueOf(groupId));
        eventMap.put("video", String.valueOf(videoId));
        eventMap.put("user", String.valueOf(contributorId));
        Analytics.track("consume", "video_user_click", "1", eventMap, pageId, sourcePageId);
    }

    /**
     * 点击视频
     * @param groupId 公会ID
     * @param videoId 视频ID
     * @param pageId 跳转目标页ID
     * @param sourcePageId 来源页ID
     */
    public static void trackVideoWorkClick(int groupId, long videoId, String pageId, String sourcePageId) {
        if (TextUtils.isEmpty(pageId)) {
            return;
        }

        HashMap<String, String> eventMap = new HashMap<>();
        eventMap.put("group", String.valueOf(groupId));
        eventMap.put("video", String.valueOf(videoId));
        Analytics.track("consume", "video_work_click", "1", eventMap, pageId, sourcePageId);
    }

    /**
     * 小说头像点击
     * @param groupId 公会ID
     * @param novelId 小说ID
     * @param contributorId 贡献者ID
     * @param pageId 跳转目标页ID
     * @param sourcePageId 来源页ID
     */
    public static void trackNovelUserClick(int groupId, long novelId, long contributorId, String pageId, String sourcePageId) {
        if (TextUtils.isEmpty(pageId)) {
            return;
        }
        HashMap<String, String> eventMap = new HashMap<>();
        // Unlike the video and live clicks, the novel events leave out the group key when groupId
        // is 0, so a novel click outside a group reports only the novel and user ids.
        if (groupId != 0) {
            eventMap.put("group", String.valueOf(groupId));
        }
        eventMap.put("novel", String.valueOf(novelId));
        eventMap.put("user", String.valueOf(contributorId));
        Analytics.track("consume", "novel_user_click", "1", eventMap, pageId, sourcePageId);
    }

    /**
     * 点击小说
     * @param groupId 公会ID
     * @param novelId 小说ID
     * @param pageId 跳转目标页ID
     * @param sourcePageId 来源页ID
     */
    public static void trackNovelWorkClick(int groupId, long novelId, String pageId, String sourcePageId) {
        if (TextUtils.isEmpty(pageId)) {
            return;
        }
        HashMap<String, String> eventMap = new HashMap<>();
        // Same rule as trackNovelUserClick: a groupId of 0 omits the group key.
        if (groupId != 0) {
            eventMap.put("group", String.valueOf(groupId));
        }
        eventMap.put("novel", String.valueOf(novelId));
        Analytics.track("consume", "novel_work_click", "1", eventMap, pageId, sourcePageId);

    }

    /**
     * 直播头像点击
     * @param groupId 公会ID
     * @param liveRoomId 直播间ID
     * @param contributorId 贡献者ID
     * @param pageId 跳转目标页ID
     * @param sourcePageId 来源页ID
     */
    public static void trackLiveUserClick(int groupId, long liveRoomId, long contributorId, String pageId, String sourcePageId) {
        if (TextUtils.isEmpty(pageId)) {
            return;
        }
        HashMap<String, String> eventMap = new HashMap<>();
        eventMap.put("group", String.valueOf(groupId));
        eventMap.put("user", String.valueOf(contributorId));
        eventMap.put("living_room", String.valueOf(liveRoomId));
        Analytics.track("consume", "live_user_click", "1", eventMap, pageId, sourcePageId);
    }

    /**
     * 点击直播间
     * @param groupId 公会ID
     * @param liveRoomId 直播间ID
     * @param pageId 跳转目标页ID
     * @param sourcePageId 来源页ID
     */
    public static void trackLiveWorkClick(int groupId, long liveRoomId, String pageId, String sourcePageId) {
        if (TextUtils.isEmpty(pageId)) {
            return;
        }
        HashMap<String, String> eventMap = new HashMap<>();
        eventMap.put("group", String.valueOf(groupId));
        eventMap.put("living_room", String.valueOf(liveRoomId));
        Analytics.track("consume", "live_work_click", "1", eventMap, pageId, sourcePageId);
    }

    /**
     * 点击活动横幅
     * @param id 活动ID
     * @param pageId 跳转目标页ID
     * @param sourcePageId 来源页ID
     */
    public static void trackActivityBannerClick(long id, String pageId, String sourcePageId) {
        if (TextUtils.isEmpty(pageId)) {
            return;
        }

        // Extras stay null unless the activity id is positive. For example, id 0 reports the
        // banner click with no extras map at all, while id 15 sends group_activity_id "15".
        HashMap<String, String> eventMap = null;
        if (id > 0) {
            eventMap = new HashMap<>();
            eventMap.put("group_activity_id", String.valueOf(id));
        }
        Analytics.track("default", "click_activities_banner", "1", eventMap, pageId, sourcePageId);
    }

    /**
     * 公会页面事件
     * @param context 上下文
     * @param eventName 上报事件名称
     */
    public static void trackPageVisit(Context context, String eventName) {
        if (context == null) {
            return;
        }
        // The target page is fixed to group_online_list, and the source is the context's label
        // when it implements Labeled, otherwise the same fixed id. A plain Activity therefore
        // reports group_online_list for both, no extras map is sent, and a null context reports
        // nothing.
        Analytics.track("default", eventName, "1", null, "group_online_list", ((context instanceof Labeled)? ((Labeled) context).getLabel() : "group_online_list"));
    }

    /**
     * 公会通知点击
     * @param feedId 动态ID
     * @param bizType 业务类型
     * @param groupId 公会ID
     * @param pageId 跳转目标页ID
     * @param sourcePageId 来源页ID
     */
    public static void trackNoticeClick(long feedId, int bizType, int groupId, String pageId, String sourcePageId) {
        if (TextUtils.isEmpty(pageId)) {
            return;
        }

        // feedId, bizType and groupId are all sent as decimal strings, with no zero check on any
        // of them.
        HashMap<String, String> map = new HashMap<>();
        map.put("dynamic", String.valueOf(feedId));
        map.put("biz_type", String.valueOf(bizType));
        map.put("group", String.valueOf(groupId));
        Analytics.track("consume", "group_notice_click", "1", map, pageId, sourcePageId);
    }

    /**
     * 跳过关注作者
     * @param groupId  公会id
     * @param contributorId  作者id
     */
    public static void trackFollowContributorSkip(int groupId, long contributorId, String pageId) {
        if (TextUtils.isEmpty(pageId)) {
            return;
        }
        HashMap<String, String> eventMap = new HashMap<>();
        eventMap.put("group", String.valueOf(groupId));
        eventMap.put("user", String.valueOf(contributorId));
        // The source page id is passed as null because this method takes none, and the category is
        // default rather than consume.
        Analytics.track("default", "skip_follow_contributor", "1", eventMap, pageId, null);
    }

    /**
     * Returns the group id of a context that implements GroupInfoProvider, and 0 for a null
     * context or any other context type.
     */
    public static int getUnreadCount(Context context) {
        if (context == null) {
            return 0;
        }
        return (context instanceof GroupInfoProvider)? ((GroupInfoProvider) context).getGroupId() : 0;
    }

    /**
     * Unlike the track methods, there is no page id check, so the event is always built and
     * reported. group is sent as a decimal string, while user, location and reserve pass through
     * unchanged, and the builder chain ends with report().
     */
    public static void sendCustomEvent(String classification, String key, String location, String user, int group, String reserve) {
        HashMap<String, String> eventMap = new HashMap<>();
        eventMap.put("group", String.valueOf(group));
        eventMap.put("user", user);
        AnalyticsTracker.getInstance().newEvent(classification, key).setLocation(location).setReserve(reserve).setExtras(eventMap).report();
    }
}
