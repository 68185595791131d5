/*
 * Builds report descriptors of type DataReportBean and opens the report web page. Each method
 * fills a new bean with a bizType (fixed or given by the caller), a publisher id, a content id
 * and, in some variants, a sub-content id. The create methods return the bean to the caller, while
 * the report methods append the bean's generateParams() output to the reportman URL and open it
 * through PageRouter. reportBizType1, reportBizType66 and reportBizType54 read the config's
 * isTestServer flag to choose between the test host and production; the other methods that open a
 * page always use production. The alias methods at the end only delegate, and no state is kept
 * between calls.
 */
package com.solrino.base.cache;

import android.content.Context;

import com.solrino.base.AppManager;
import com.solrino.base.bean.data.DataReportBean;
import com.solrino.base.utils.PageRouter;

/**
 * 数据上报
 */
public class ReportUtils {

    /**
     * @param publisherId 发布者ID
     * @param contentId   内容ID
     */
    public static DataReportBean createBizType19Bean(long publisherId, long contentId) {
        // Returns a new bean on each call and opens nothing, so the caller decides where the
        // params go.
        DataReportBean dataReportBean = new DataReportBean();
        dataReportBean.setBizType(19);
        dataReportBean.setPublisherId(publisherId);
        dataReportBean.setContentId(contentId);
        return dataReportBean;
    }

    /**
     * 打开举报页面
     *
     * @param publisherId 举报对象:用户
     * @param contentId   举报对象:内容
     */
    public static void reportBizType19(Context context, long publisherId, long contentId) {
        // Fills the same fields as createBizType19Bean, but builds the bean inline instead of
        // calling it.
        DataReportBean dataReportBean = new DataReportBean();
        dataReportBean.setBizType(19);
        dataReportBean.setPublisherId(publisherId);
        dataReportBean.setContentId(contentId);
        // Always uses the production host, even on a test server. generateParams() is concatenated
        // straight onto the path with no separator added here.
        PageRouter.openWebPage(context,
                "https://www.report-center.example/Forapp/reportman" + dataReportBean.generateParams());
    }

    public static DataReportBean createBizType1Bean(long publisherId, long contentId) {

        // Same shape as createBizType19Bean, with bizType 1.
        DataReportBean dataReportBean = new DataReportBean();
        dataReportBean.setBizType(1);
        dataReportBean.setPublisherId(publisherId);
        dataReportBean.setContentId(contentId);
        return dataReportBean;
    }

    /**
     * 打开举报页面，测试环境使用测试地址
     *
     * @param publisherId 举报对象:用户
     * @param contentId   举报对象:内容
     */
    public static void reportBizType1(Context context, long publisherId, long contentId) {
        // Fills the same fields as createBizType1Bean, built inline.
        DataReportBean dataReportBean = new DataReportBean();
        dataReportBean.setBizType(1);
        dataReportBean.setPublisherId(publisherId);
        dataReportBean.setContentId(contentId);
        // isTestServer() is read on every call, so a config change applies from the next report.
        // The test host is plain http on port 6080, production is https.
        PageRouter.openWebPage(context,
                AppManager.getInstance().getConfig().isTestServer() ? "http://test.report-center.example:6080/Forapp/reportman"
                        + dataReportBean.generateParams()
                        : "https://www.report-center.example/Forapp/reportman" + dataReportBean.generateParams());
    }

    public static DataReportBean createBizType12Bean(long publisherId, long contentId) {

        // bizType 12, which createVideoReport reuses for short videos.
        DataReportBean dataReportBean = new DataReportBean();
        dataReportBean.setPublisherId(publisherId);
        dataReportBean.setBizType(12);
        dataReportBean.setContentId(contentId);
        return dataReportBean;
    }

    /**
     * 生成举报参数
     *
     * @param publisherId 举报对象:用户
     * @param contentId   举报对象ID
     * @param typeId      举报类型 ID
     */
    public static DataReportBean createReportBean(long publisherId, long contentId, int typeId) {
        // typeId is passed through as the bizType without any range check.
        DataReportBean dataReportBean = new DataReportBean();
        dataReportBean.setPublisherId(publisherId);
        dataReportBean.setBizType(typeId);
        dataReportBean.setContentId(contentId);
        return dataReportBean;
    }

    /**
     * @param publisherId 举报对象:用户ID
     * @param contentId   举报对象ID
     * @param subContent  次级举报对象ID
     * @param typeId      举报类型 ID
     */
    public static void reportWithSubContent(Context mContext, long publisherId, long contentId, long subContent, int typeId) {
        // Same as createReportBeanWithSub, plus opening the page.
        DataReportBean dataReportBean = new DataReportBean();
        dataReportBean.setBizType(typeId);
        dataReportBean.setPublisherId(publisherId);
        dataReportBean.setContentId(contentId);
        dataReportBean.setSubContentId(subContent);
        // Always uses the production host, regardless of isTestServer.
        PageRouter.openWebPage(mContext,
                "https://www.report-center.example/Forapp/reportman" + dataReportBean.generateParams());
    }

    /**
     * The sub-content id is stored as given, so callers with no sub-object pass 0 (see
     * createNovelReport).
     */
    public static DataReportBean createReportBeanWithSub(long publisherId, long contentId, long subContent, int typeId) {
        DataReportBean dataReportBean = new DataReportBean();
        dataReportBean.setBizType(typeId);
        dataReportBean.setPublisherId(publisherId);
        dataReportBean.setContentId(contentId);
        dataReportBean.setSubContentId(subContent);
        return dataReportBean;
    }

    /**
     * 打开举报页面，测试环境使用测试地址
     *
     * @param publisherId  举报对象:用户ID
     * @param contentId    举报对象ID
     * @param subContentId 次级举报对象ID
     */
    public static void reportBizType66(Context mContext, long publisherId, long contentId, long subContentId) {
        // bizType 66 carries a sub-content id, unlike the other fixed-type reports.
        DataReportBean dataReportBean = new DataReportBean();
        dataReportBean.setBizType(66);
        dataReportBean.setPublisherId(publisherId);
        dataReportBean.setContentId(contentId);
        dataReportBean.setSubContentId(subContentId);
        // Chooses the host at call time, as in reportBizType1.
        PageRouter.openWebPage(mContext,
                AppManager.getInstance().getConfig().isTestServer() ? "http://test.report-center.example:6080/Forapp/reportman"
                        + dataReportBean.generateParams()
                        : "https://www.report-center.example/Forapp/reportman" + dataReportBean.generateParams());
    }

    /**
     * 打开举报页面，测试环境使用测试地址
     *
     * @param publisherId 举报对象:用户ID
     * @param contentId   举报对象ID
     */
    public static void reportBizType54(Context mContext, long publisherId, long contentId) {
        // bizType 54 with the same test/production switch as reportBizType1.
        DataReportBean dataReportBean = new DataReportBean();
        dataReportBean.setBizType(54);
        dataReportBean.setContentId(contentId);
        dataReportBean.setPublisherId(publisherId);
        PageRouter.openWebPage(mContext,
                AppManager.getInstance().getConfig().isTestServer() ? "http://test.report-center.example:6080/Forapp/reportman"
                        + dataReportBean.generateParams()
                        : "https://www.report-center.example/Forapp/reportman" + dataReportBean.generateParams());
    }


    // ---------- 调用方使用的其他写法 ----------

    /** 举报小视频 (bizType 12) */
    public static DataReportBean createVideoReport(long publisherId, long contentId) {
        // Alias: a video report is a bizType 12 bean.
        return createBizType12Bean(publisherId, contentId);
    }

    /** 举报直播间 (bizType 1) */
    public static DataReportBean createRoomReport(long publisherId, long roomId) {
        // The room id goes into the contentId field.
        return createBizType1Bean(publisherId, roomId);
    }

    /** 举报小说/章节, subContentId 为章节 (没有时为 0) */
    public static DataReportBean createNovelReport(long publisherId, long contentId, long subContentId, int typeId) {
        // subContentId is passed through unchanged; 0 marks that there is no chapter.
        return createReportBeanWithSub(publisherId, contentId, subContentId, typeId);
    }

    /**
     * Alias of createReportBean for callers that supply their own type id.
     */
    public static DataReportBean createContentReport(long publisherId, long contentId, int typeId) {
        return createReportBean(publisherId, contentId, typeId);
    }

    /** 举报用户 (bizType 19), contentId 为所在的直播间 */
    public static void reportUser(Context context, long publisherId, long contentId) {
        // Opens a bizType 19 page on the production host; publisherId is the reported user and
        // contentId is the room.
        reportBizType19(context, publisherId, contentId);
    }
}
