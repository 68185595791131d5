/*
 * Describes one online-activity row: a type code from the nested Type class, int codes for
 * background and text appearance, a head count and a list of user records. Each accessor only
 * reads or writes its field, and the count is kept apart from the list.
 */
package com.solrino.group.network.data;

import com.solrino.base.bean.data.BaseData;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

public class DataOnline implements BaseData {

    /**
     * type : 1
     * bgColor :
     * bgIcon : 1
     * textIcon : 1
     * textContent : 1
     * onlineUserNum : 1
     * userRespList : []
     */

    private int type;
    /**
     * Appearance values are kept as int codes, not as colors or text; this class maps none of them
     * to resources.
     */
    private int bgColor;
    private int bgIcon;
    private int textIcon;
    private int textContent;
    /**
     * Kept separately from userRespList, so the count and the list length can differ.
     */
    private int onlineUserNum;
    /**
     * User records for the row; it may be null when it has not been set.
     */
    private List<DataLogin> userRespList;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public int getBgIcon() {
        return bgIcon;
    }

    public void setBgIcon(int bgIcon) {
        this.bgIcon = bgIcon;
    }

    public int getTextIcon() {
        return textIcon;
    }

    public void setTextIcon(int textIcon) {
        this.textIcon = textIcon;
    }

    public int getTextContent() {
        return textContent;
    }

    public void setTextContent(int textContent) {
        this.textContent = textContent;
    }

    public int getOnlineUserNum() {
        return onlineUserNum;
    }

    public void setOnlineUserNum(int onlineUserNum) {
        this.onlineUserNum = onlineUserNum;
    }

    public List<DataLogin> getUserRespList() {
        return userRespList;
    }

    public void setUserRespList(List<DataLogin> userRespList) {
        this.userRespList = userRespList;
    }

    /**
     * Values for type, 1 to 7 in order; type is a plain int, so a value outside this set is stored
     * unchanged.
     */
    public static class Type {
        // 聊天在线人数
        public static final int CHAT = 1;
        // 直播在线人数
        public static final int LIVE = 2;
        // 视频在线人数
        public static final int VIDEO = 3;
        // 小说在线人数
        public static final int NOVEL = 4;
        // 点赞或分享人数
        public static final int LIKE = 5;
        // 点评或分享人数
        public static final int COMMENT = 6;
        // 用户浏览自己主页的记录
        public static final int BROWSER = 7;
    }
}
