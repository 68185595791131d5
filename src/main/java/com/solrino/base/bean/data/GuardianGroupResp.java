/*
 * Collects what a guardian group response carries: the FansGroupResp record, privilege and member
 * lists, two prices, recharge text, two chat room objects and a flag for chat room access. Every
 * member is a plain field with a getter and setter. Nothing here relates price to memberPrice, or
 * the flag to either chat room object.
 */
package com.solrino.base.bean.data;

import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

/**
 * 守护团信息
 */
public class GuardianGroupResp implements BaseData {
    // 守护团信息
    private FansGroupResp fansGroupResp;
    // 加入守护团特权列表
    private List<GroupPrivilegeResp> groupPrivilegeList;
    // 会员列表
    private List<DataLogin> memberList;
    // 守护团价格
    private long price;
    // 会员守护原价
    private long memberPrice;

    // 充值钻石提示文案
    private String rechargeText;

    // 聊天室信息
    private DataChatRoomResp chatRoomResp;

    // 专属聊天室信息
    private DataChatRoomResp exclusiveChatRoomResp;

    // 是否有进入守护团聊天室权益
    private boolean chatRoomSwitcher;

    /**
     * Held apart from chatRoomResp; each is set and read on its own, and either stays null until
     * set.
     */
    public DataChatRoomResp getExclusiveChatRoomResp() {
        return exclusiveChatRoomResp;
    }

    public void setExclusiveChatRoomResp(DataChatRoomResp exclusiveChatRoomResp) {
        this.exclusiveChatRoomResp = exclusiveChatRoomResp;
    }

    public DataChatRoomResp getChatRoomResp() {
        return chatRoomResp;
    }

    public void setChatRoomResp(DataChatRoomResp chatRoomResp) {
        this.chatRoomResp = chatRoomResp;
    }

    public String getRechargeText() {
        return rechargeText;
    }

    public void setRechargeText(String rechargeText) {
        this.rechargeText = rechargeText;
    }

    /**
     * Returns the stored object itself, so anything it caches, such as its GuardStyle, is shared
     * with every other holder.
     */
    public FansGroupResp getFansGroupResp() {
        return fansGroupResp;
    }

    public void setFansGroupResp(FansGroupResp fansGroupResp) {
        this.fansGroupResp = fansGroupResp;
    }

    public List<GroupPrivilegeResp> getGroupPrivilegeList() {
        return groupPrivilegeList;
    }

    public void setGroupPrivilegeList(List<GroupPrivilegeResp> groupPrivilegeList) {
        this.groupPrivilegeList = groupPrivilegeList;
    }

    /**
     * Separate from the memberList inside FansGroupResp; the setter stores the given list, and
     * neither list is synced with the other.
     */
    public List<DataLogin> getMemberList() {
        return memberList;
    }

    public void setMemberList(List<DataLogin> memberList) {
        this.memberList = memberList;
    }

    /**
     * price and memberPrice are independent longs; no discount is worked out here.
     */
    public long getPrice() {
        return price;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public long getMemberPrice() {
        return memberPrice;
    }

    public void setMemberPrice(long memberPrice) {
        this.memberPrice = memberPrice;
    }

    public boolean isChatRoomSwitcher() {
        return chatRoomSwitcher;
    }

    public void setChatRoomSwitcher(boolean chatRoomSwitcher) {
        this.chatRoomSwitcher = chatRoomSwitcher;
    }
}
