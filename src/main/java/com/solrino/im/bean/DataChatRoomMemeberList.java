/*
 * A chat-room member list payload with a total count and the member entries, exposed as a BaseData
 * bean through getters and setters.
 */
package com.solrino.im.bean;

import com.solrino.base.bean.data.BaseData;

import java.util.List;

/**
 * 聊天室成员列表
 */

public class DataChatRoomMemeberList implements BaseData {

    private int total;
    private List<DataChatRoomMember> members;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<DataChatRoomMember> getMembers() {
        return members;
    }

    public void setMembers(List<DataChatRoomMember> members) {
        this.members = members;
    }

    /**
     * Prints only the members; total is left out of the string.
     */
    @Override
    public String toString() {
        return "DataChatRoomMemeberList{" +
                "members=" + members +
                '}';
    }
}
