/*
 * Holds a member count and a list of DataChatRoomMember entries. total is set separately, so it
 * need not equal members.size().
 */
package com.solrino.base.bean.data;

import java.util.List;

/**
 * 群成员列表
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
     * Prints only members and leaves total out of the string.
     */
    @Override
    public String toString() {
        return "DataChatRoomMemeberList{" +
                "members=" + members +
                '}';
    }
}
