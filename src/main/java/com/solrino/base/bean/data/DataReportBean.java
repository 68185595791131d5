/*
 * Builds the query string for a report request. The constructor fills reporterId with the current
 * account's uid through ServiceLocator, so the account service must be reachable before
 * construction. The caller then sets bizType (normally one of the REPORT_TYPE constants),
 * publisherId, contentId and, optionally, subContentId, and calls generateParams. reporterId has
 * no setter, and shouldShowReport compares it with the publisher.
 */
package com.solrino.base.bean.data;

import com.solrino.base.user.ServiceLocator;

/**
 * 举报基础数据
 */
public class DataReportBean implements BaseData {

    /**
     * Codes for bizType; the class never checks that bizType matches one of them.
     */
    public static final int REPORT_TYPE_AUDIO = 37;
    public static final int REPORT_TYPE_RECORD = 106;
    public static final int REPORT_TYPE_BGM = 26;
    public static final int REPORT_TYPE_IMG_TXT = 38;
    public static final int REPORT_TYPE_NOVEL = 8;
    public static final int REPORT_TYPE_ROOM = 1;
    public static final int REPORT_TYPE_SMALL_VIDEO = 12;
    public static final int REPORT_TYPE_GROUP_CHAT = 54;
    public static final int REPORT_TYPE_NOVEL_CHAPTER = 23;
    public static final int REPORT_TYPE_USER = 19;
    public static final int REPORT_TYPE_TALKER_CARD = 103;
    public static final int REPORT_TYPE_COMMENT = 66;
    public static final int REPORT_TYPE_RADIO_DRAMA = 105;
    /**
     * Query keys used by generateParams, in the order bizType, reporterId, publisherId, contentId,
     * then subContentId when present.
     */
    public static final String BIZ_TYPE = "bizType";
    public static final String REPORTER_ID = "reporterId";
    public static final String PUBLISHER_ID = "publisherId";
    public static final String CONTENT_ID = "contentId";
    public static final String SUBCONTENT_ID = "subContentId";

    private long bizType; // 举报的内容类型
    private long reporterId; // 举报人ID
    private long publisherId; // 被举报人ID
    private long contentId; // 举报内容ID
    private long subContentId; // 举报子内容ID


    /**
     * reporterId is fixed here and has no setter, so a bean created before an account switch keeps
     * the earlier uid.
     */
    public DataReportBean() {
        reporterId = ServiceLocator.getInstance().getAccountService().getCurrentUid();
    }

    /**
     * 获取举报请求完整参数
     *
     * @return 举报参数
     * 如：?bizType=1&reporterId=1&publisherId=1&contentId=1&subContentId=1
     */
    public String generateParams() {
        // All values are longs, so they go in without escaping. Example: bizType 37, reporterId 5,
        // publisherId 9, contentId 100 and subContentId 0 give
        // "?bizType=37&reporterId=5&publisherId=9&contentId=100".
        StringBuilder paramsBuilder = new StringBuilder();
        paramsBuilder.append("?");
        paramsBuilder.append(BIZ_TYPE).append("=").append(bizType).append("&");
        paramsBuilder.append(REPORTER_ID).append("=").append(reporterId).append("&");
        paramsBuilder.append(PUBLISHER_ID).append("=").append(publisherId).append("&");
        paramsBuilder.append(CONTENT_ID).append("=").append(contentId);
        // subContentId is appended only when it is positive; 0 (the default) and negative values
        // leave it out.
        if (0 < subContentId) {
            paramsBuilder.append("&").append(SUBCONTENT_ID).append("=").append(subContentId);
        }
        return paramsBuilder.toString();
    }

    /**
     * 是否显示“举报”
     */
    public boolean shouldShowReport() {
        // Hides the report entry when the current user is the publisher. It returns true whenever
        // the two ids differ, including a publisherId left at 0 with a nonzero reporterId.
        return reporterId != publisherId;
    }

    public long getBizType() {
        return bizType;
    }

    public void setBizType(long bizType) {
        this.bizType = bizType;
    }

    public long getPublisherId() {
        return publisherId;
    }

    public void setPublisherId(long publisherId) {
        this.publisherId = publisherId;
    }


    public long getContentId() {
        return contentId;
    }

    public void setContentId(long contentId) {
        this.contentId = contentId;
    }

    public long getSubContentId() {
        return subContentId;
    }

    public void setSubContentId(long subContentId) {
        this.subContentId = subContentId;
    }

    @Override
    public String toString() {
        return "DataReportBean{" +
                "bizType=" + bizType +
                ", reporterId=" + reporterId +
                ", publisherId=" + publisherId +
                ", contentId=" + contentId +
                ", subContentId=" + subContentId +
                '}';
    }
}
