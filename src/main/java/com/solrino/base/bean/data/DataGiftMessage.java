/*
 * Wraps messageList, a list of DataGiftTimeMessage entries stored by reference. The getter hands
 * back the same list, so edits made through it show through.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataGiftMessage implements BaseData{
    private List<DataGiftTimeMessage> messageList;

    public List<DataGiftTimeMessage> getMessageList() {
        return messageList;
    }

    public void setMessageList(List<DataGiftTimeMessage> messageList) {
        this.messageList = messageList;
    }
}
