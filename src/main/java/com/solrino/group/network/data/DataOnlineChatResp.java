/*
 * Holds the data for the online panel of a group chat: a title, the count of online members, a
 * per-activity online list and a list of recent timeline entries. Only the title getter has logic:
 * it falls back to a string resource when the stored title is null or empty.
 */
package com.solrino.group.network.data;

import android.text.TextUtils;

import com.solrino.base.R;
import com.solrino.base.bean.data.BaseData;
import com.solrino.base.bean.data.DataOnlineUserListResp;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.utils.ResourceUtils;

import java.util.List;

/**
 * str_friend_title:好友聊天室 	聊天友友会-群聊聊天页-右侧在线成员名称
 * onlineNumber:在线人数 	聊天友友会-群聊聊天页——右侧聊天室在线人数
 * List<TimelineItemResp> timelineItemResp: 最近在线时间
 */

public class DataOnlineChatResp implements BaseData {

    /**
     * Raw title as set; read it through getFriendTitle so the fallback applies.
     */
    private String friendTitle;
    // 在线成员的数量
    private int onlineNumber;
    // 行为在线数量列表
    private DataOnlineUserListResp onlineUserRespList;
    // 最近在线队列
    private List<TimelineItemResp> timelineItemResp;

    /**
     * Kept apart from the lists below; no list size feeds this number.
     */
    public int getOnlineNumber() {
        return onlineNumber;
    }

    public void setOnlineNumber(int onlineNumber) {
        this.onlineNumber = onlineNumber;
    }

    public List<TimelineItemResp> getTimelineItemResp() {
        return timelineItemResp;
    }

    public void setTimelineItemResp(List<TimelineItemResp> timelineItemResp) {
        this.timelineItemResp = timelineItemResp;
    }

    /**
     * TextUtils.isEmpty is true for null or "", so either one returns the online_member_title
     * resource, while a title of " " is not empty and is returned as is.
     */
    public String getFriendTitle() {
        if (TextUtils.isEmpty(friendTitle)) {
            return ResourceUtils.getString(R.string.online_member_title);
        } else {
            return friendTitle;
        }
    }

    public void setFriendTitle(String friendTitle) {
        this.friendTitle = friendTitle;
    }

    /**
     * Nested list object, returned as stored and possibly null.
     */
    public DataOnlineUserListResp getOnlineUserRespList() {
        return onlineUserRespList;
    }

    public void setOnlineUserRespList(DataOnlineUserListResp onlineUserRespList) {
        this.onlineUserRespList = onlineUserRespList;
    }

}
