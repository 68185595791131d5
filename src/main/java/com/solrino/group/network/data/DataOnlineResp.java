/*
 * Holds a group's online overview: a member online count, a list of per-activity rows and a user
 * list object. The title getter falls back to a string resource the same way DataOnlineChatResp
 * does, and the other accessors only read or write fields.
 */
package com.solrino.group.network.data;

import android.text.TextUtils;

import com.solrino.base.R;
import com.solrino.base.bean.data.BaseData;
import com.solrino.base.bean.data.DataOnlineUserListResp;
import com.solrino.base.utils.ResourceUtils;

import java.util.List;

/**
 * 在线列表
 */

public class DataOnlineResp implements BaseData {

    /**
     * memberOnlineNum : 1
     * onlineRespList : [{}]
     */
    private String friendTitle;
    /**
     * Set on its own; not derived from onlineRespList or from each row's onlineUserNum.
     */
    private int memberOnlineNum;
    /**
     * Each element is a DataOnline row whose type picks the activity it counts.
     */
    private List<DataOnline> onlineRespList;
    private DataOnlineUserListResp onlineUserRespList;

    public int getMemberOnlineNum() {
        return memberOnlineNum;
    }

    public void setMemberOnlineNum(int memberOnlineNum) {
        this.memberOnlineNum = memberOnlineNum;
    }

    public List<DataOnline> getOnlineRespList() {
        return onlineRespList;
    }

    public void setOnlineRespList(List<DataOnline> onlineRespList) {
        this.onlineRespList = onlineRespList;
    }

    /**
     * A null or "" title yields the online_member_title resource, and any other string, even blank
     * spaces, is returned unchanged.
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

    public DataOnlineUserListResp getOnlineUserRespList() {
        return onlineUserRespList;
    }

    public void setOnlineUserRespList(DataOnlineUserListResp onlineUserRespList) {
        this.onlineUserRespList = onlineUserRespList;
    }

}
