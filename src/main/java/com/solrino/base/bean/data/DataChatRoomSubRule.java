/*
 * One entry of a chat-room rule list: a subtitle, the rule text and a picture string for its
 * serial number, all read-only.
 */
package com.solrino.base.bean.data;

/**
 * 群聊规则中的一条
 */
public class DataChatRoomSubRule implements BaseData {
    private String subTitle;
    private String rule;
    private String serialNumberPic;

    public String getSubTitle() {
        return subTitle;
    }

    public String getRule() {
        return rule;
    }

    public String getSerialNumberPic() {
        return serialNumberPic;
    }
}
