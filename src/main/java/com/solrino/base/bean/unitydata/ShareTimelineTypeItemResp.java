/*
 * Extends a timeline item with the link, business type and conversation-list text of a shared
 * post, and works out which feed model the share points to. getShareDynamicModel takes the type
 * code from the inherited item type, falls back to bizType, and maps the code to the parent item's
 * room, image-text or video data.
 */
package com.solrino.base.bean.unitydata;

import com.solrino.base.log.AppLog;

public class ShareTimelineTypeItemResp extends TimelineItemResp{

    private static final String TAG = "ShareTimelineTypeItemResp";
    private String schemaUrl; // 跳转链接
    private int bizType; // 1:房间; 4:视频; 38:图文

    public String getSessionCopywriting() {
        return sessionCopywriting;
    }

    public void setSessionCopywriting(String sessionCopywriting) {
        this.sessionCopywriting = sessionCopywriting;
    }

    private String sessionCopywriting; // 会话列表文案

    public String getSchemaUrl() {
        return schemaUrl;
    }

    public void setSchemaUrl(String schemaUrl) {
        this.schemaUrl = schemaUrl;
    }

    /**
     * Overrides the parent's getBizType, so the value set here is the one getShareDynamicModel
     * uses as its fallback.
     */
    @Override
    public int getBizType() {
        return bizType;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    /**
     * 根据不同的类型获取所关联的item
     */
    public DynamicModel getShareDynamicModel() {
        // An item type of 0 falls back to bizType; for example, itemType 0 with bizType 38 yields
        // the image-text model.
        int itemType = getItemType();
        if (itemType == 0) {
            itemType = getBizType();
        }
        DynamicModel dynamicItemData = null;
        switch (itemType) {
            case 1: // room
                dynamicItemData =  getRoomResp();
                break;
            case 38:    // 图文
                dynamicItemData = getImgTxtResp();
                break;
            case 4:    // 视频
                // Video types are wrapped in a new VideoModel on every call, so two calls return
                // different objects over the same video data.
                dynamicItemData =  new VideoModel(getVideoResp());
                break;
            // These codes are handled exactly like 4.
            case 107:
            case 12:
            case 13:
                dynamicItemData = new VideoModel(getVideoResp());
                break;
            // Unknown codes, including 0 when bizType is also 0, are logged and yield null, so
            // callers must check the result.
            default:
                AppLog.logLiveCommon(TAG, "getShareDynamicModel itemType=" + itemType);
        }

        return dynamicItemData;
    }



    /**
     * Prints only this class's three fields, not the inherited timeline data.
     */
    @Override
    public String toString() {
        return "ShareTimelineTypeItemResp{" +
                "schemaUrl='" + schemaUrl + '\'' +
                ", bizType=" + bizType +
                ", sessionCopywriting='" + sessionCopywriting + '\'' +
                '}';
    }
}
