/*
 * Holds a group text message: its content plus a push-notification switch that starts out on.
 */
package com.solrino.base.bean.data;

/**
 * 群聊文字消息实体类
 */
public class DataChatTxtMsgContent implements BaseData {

    /**
     * 消息内容
     */
    public String content;

    /**
     * 推送通知开关  0关闭   1开启
     */
    private int pushStatus = 1;


    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getPushStatus() {
        return pushStatus;
    }

    public void setPushStatus(int pushStatus) {
        this.pushStatus = pushStatus;
    }

    /**
     * 是否显示通知
     */
    public boolean isShowNotification() {
        // pushStatus starts at 1, so a new instance shows notifications until the value is set to
        // 0. Any value other than 1 also turns them off.
        return pushStatus == 1;
    }

    @Override
    public String toString() {
        // Prints only the content, not pushStatus.
        return "DataChatTxtMsgContent{" +
                "content='" + content + '\'' +
                '}';
    }
}
