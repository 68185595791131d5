/*
 * Sends one timeline item's analytics events through ExposureReporter. track stores the item and
 * must run first, because report drops every event while no item is stored. onClick reuses the
 * stored item. The page id comes from the context, and the group id comes from the setter.
 */
package com.solrino.base.utils;

import android.content.Context;

import com.solrino.analytics.page.UxaPageProvider;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.eventkeys.EventKeys;
import com.solrino.eventkeys.ExposureReporter;

import java.util.HashMap;
import java.util.Map;

/**
 * 动态卡片的埋点: 每个条目一个, 由 ViewHolder 在页面是 UxaPageProvider 时创建.
 * track 上报条目曝光并记下条目; 卡片内的视图处理自身跳转前调用 onClick, 上报该条目的内容点击.
 * 两者都带所在页面 id, 群页面另带群 id.
 */
public class ClickCallback {

    private final Context context;
    /**
     * A value of 0 means no group, and report then leaves group_id out.
     */
    private int groupId;
    private TimelineItemResp item;

    public ClickCallback(Context context) {
        this.context = context;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void track(TimelineItemResp item) {
        this.item = item;
        report(EventKeys.EXPOSED);
    }

    public void onClick() {
        report(EventKeys.CONTENT_INFO_CLICK);
    }

    private void report(String eventKey) {
        // An onClick that arrives before track reports nothing.
        if (item == null) {
            return;
        }
        Map<String, Object> extra = new HashMap<>();
        // The page id is attached only when the context is a UxaPageProvider. Other contexts send
        // the event without one.
        if (context instanceof UxaPageProvider) {
            extra.put("page", ((UxaPageProvider) context).getUxaPageId());
        }
        if (groupId != 0) {
            extra.put("group_id", groupId);
        }
        // The item's biz type goes in as a string, for example 3 becomes "3", next to the event
        // key.
        ExposureReporter.report(eventKey, String.valueOf(item.getBizType()), item, extra);
    }
}
