/*
 * Holds one tag feed: the tag itself, a reference count, its timeline items, an online user list,
 * a live timeline and a broadcast text. The nested Type and CategoryType classes hold constants
 * only, and nothing in this class reads them.
 */
package com.solrino.base.bean.data;

import com.solrino.base.bean.unitydata.TimelineItemResp;

import java.util.List;

public class DataTagsFeed implements BaseData {
    private long refCount;
    private DataTag tagResp;
    private List<TimelineItemResp> data;
    private DataOnlineUserListResp onlineUserRespList;
    private DataLivingTimeLine livingTimeline;
    // 广播文案
    private String copyWriter;

    /**
     * The DataLivingTimeLine accessor pair wraps the livingTimeline field, so the accessor names
     * do not match the field name.
     */
    public DataLivingTimeLine getDataLivingTimeLine() {
        return livingTimeline;
    }

    public void setDataLivingTimeLine(DataLivingTimeLine dataLivingTimeLine) {
        this.livingTimeline = dataLivingTimeLine;
    }

    public DataOnlineUserListResp getOnlineUserRespList() {
        return onlineUserRespList;
    }

    public void setOnlineUserRespList(DataOnlineUserListResp onlineUserRespList) {
        this.onlineUserRespList = onlineUserRespList;
    }

    public DataTag getTagResp() {
        return tagResp;
    }

    public void setTagResp(DataTag tagResp) {
        this.tagResp = tagResp;
    }

    public long getRefCount() {
        return refCount;
    }

    public void setRefCount(long refCount) {
        this.refCount = refCount;
    }

    public List<TimelineItemResp> getData() {
        return data;
    }

    public void setData(List<TimelineItemResp> data) {
        this.data = data;
    }

    public String getCopyWriter() {
        return copyWriter;
    }

    public void setCopyWriter(String copyWriter) {
        this.copyWriter = copyWriter;
    }

    public static final class Type {
        /**
         * These are boxed Integer constants so that NULL can stand for no type next to HOT and
         * NEWEST. Compare them with equals, because unboxing NULL to an int throws
         * NullPointerException.
         */
        public static final Integer HOT = 0;
        public static final Integer NEWEST = 1;
        public static final Integer NULL = null;
    }

    /**
     * Plain int constants, so unlike Type none of them can be null.
     */
    public static final class CategoryType {
        public static final int ALL = 0; // 全部
        public static final int LIVING_ROOM = 1;
        public static final int VIDEO = 2; // 视频
        public static final int NOVEL = 3;
        public static final int LIVING_PLAY_BACK = 4; // 音频回放
        public static final int LIVING_AND_PREVIEW = 5; // 所有直播间，包括直播与预告
    }
}
