/*
 * Bundles what one share action needs: a ShareScene filled from the builder's strings, a
 * SocialShareReporter filled from its log fields, and optional report, short-link and block-user
 * beans. Callers get an instance only through ShareInfoBuilder.create, chained setters and build,
 * which passes the builder to the private constructor. ShareInfo's own setters touch only the
 * scene type and shareExtra; everything else is reached through getters. The scene and reporter
 * are new for each build, while the three beans are the builder's current instances.
 */
package com.solrino.base.share;

import com.solrino.base.bean.data.DataPullBlackBean;
import com.solrino.base.bean.data.DataReportBean;
import com.solrino.base.bean.data.DataShorLinkBean;
import com.solrino.base.share2.SocialShareMob;
import com.solrino.base.share2.SocialShareReporter;

import java.io.Serializable;

/**
 * social 分享model
 * <p>
 */

public class ShareInfo implements Serializable {

    /**
     * 分享附加数据
     */
    private SocialShareMob shareExtra;
    /**
     * 场景对象
     */
    private ShareScene shareScene;

    /**
     * 日志上报对象
     */
    private SocialShareReporter logReporter;

    /**
     * 内容上报对象
     */
    private DataReportBean reportBean;

    /**
     * 获取短链接对象
     */
    private DataShorLinkBean shortLinkBean;

    /**
     * 拉黑相关参数
     */
    private DataPullBlackBean pullBlackBean;

    /**
     * Reads the builder's fields once. Builder setters called afterwards do not alter this
     * instance, because setReportBean and setPullBlackBean create new beans rather than changing
     * the ones already handed over.
     */
    private ShareInfo(final ShareInfoBuilder builder) {
        // The scene builder starts with its app name read from a string resource and with a new
        // ShareUrl and ShareDesc, which the chained calls fill. Scene id and type come from the
        // two create arguments.
        shareScene = ShareScene.ShareSceneBuilder
                .create(builder.shareType, builder.id)
                .setTitleAndDesc(builder.appName,builder.title, builder.shareDescQq,
                        builder.shareDescWxTime)
                .setUrl(builder.shareDescQZone)
                .setUrlWb(builder.url)
                .setUrlWx(builder.urlWb)
                .setUrlWxTime(builder.urlWx)
                .setUrlQq(builder.urlWxTime)
                .setDescWb(builder.thumbnail)
                .setDescWx(builder.imagePath)
                .setDescWxTime(builder.shareDesc)
                .setDescQq(builder.shareDescWb)
                .setDescQZone(builder.shareDescWx)
                .setImagePath(builder.urlQq)
                .setMiniProgramId(builder.logExtra)
                .setMiniProgramPath(builder.logSource)
                .setMiniProgramUserName(builder.logModule)
                .setMiniProgramOriginalId(builder.logSubModule)
                .build();
        // A fresh reporter for each ShareInfo. reporterType and source have no builder setters, so
        // they are always the create arguments. miniProgramPath and logPage fall back to "-1" and
        // "0" when they were never set.
        logReporter = new SocialShareReporter();
        logReporter.setType(builder.reporterType);
        logReporter.setSource(builder.source);
        logReporter.setContendId(builder.miniProgramId);
        logReporter.setRoomStatus(builder.miniProgramPath);
        logReporter.setIsScreenShotShare(builder.logPage);
        // These are the builder's bean references, so two ShareInfos built in a row from one
        // builder share the same bean objects. Each one is null if its setter was never called.
        this.reportBean = builder.reportBean;
        this.shortLinkBean = builder.shortLinkBean;
        this.pullBlackBean = builder.pullBlackBean;
        // Always a new SocialShareMob from its no-argument constructor, never taken from the
        // builder.
        this.shareExtra = new SocialShareMob();
    }

    public SocialShareReporter getLogReporter() {
        return logReporter;
    }

    public DataReportBean getReportBean() {
        return reportBean;
    }

    public ShareScene getShareScene() {
        return shareScene;
    }

    public DataShorLinkBean getShortLinkBean() {
        return shortLinkBean;
    }

    public DataPullBlackBean getPullBlackBean() {
        return pullBlackBean;
    }

    public SocialShareMob getShareExtra() {
        return shareExtra;
    }

    /**
     * Replaces the object with no null check, so getShareExtra can return null afterwards.
     */
    public void setShareExtra(SocialShareMob shareExtra) {
        this.shareExtra = shareExtra;
    }

    /**
     * 设置分享场景的渠道
     *
     * @param shareType -
     */
    public void setShareType(final int shareType) {
        // The constructor always assigns shareScene, so this reaches the same scene object that
        // getShareScene returns and changes its type in place.
        this.shareScene.setType(shareType);
    }

    @Override
    public String toString() {
        // shareExtra is not part of this text.
        return "UxSocialShareInfo{"
                + "mShareScene=" + shareScene
                + ", mLogReporter=" + logReporter
                + ", mReportBean=" + reportBean
                + ", mShorLinkBean=" + shortLinkBean
                + ", mPullBlackBean=" + pullBlackBean
                + '}';
    }

    /**
     * Collects values as plain fields and assembles nothing until build. Setter order therefore
     * does not matter, and a repeated setter overwrites the earlier value.
     */
    public static final class ShareInfoBuilder {
        private int id;
        /**
         * Stays 0, ShareScene.TYPE_NONE, if setShareType is never called.
         */
        private int shareType;
        private String appName;
        private String title;
        private String thumbnail;
        private String imagePath;
        private String shareDesc;
        private String shareDescWb;
        private String shareDescWx;
        private String shareDescWxTime;
        private String shareDescQq;
        private String shareDescQZone;
        private String url;
        private String urlWb;
        private String urlWx;
        private String urlWxTime;
        private String urlQq;
        private String urlQZone;
        private String logSource;
        private String logModule;
        private String logSubModule;
        /**
         * Of these defaults, only logPage and miniProgramPath can survive, because the constructor
         * always overwrites reporterType, miniProgramId and source with the create arguments.
         */
        private String logPage = "0";
        private String reporterType = "-1";
        private String miniProgramId = "-1";
        private String miniProgramPath = "-1";
        private String source = "unknown";
        private String logExtra;

        private DataReportBean reportBean;

        private DataShorLinkBean shortLinkBean;

        private DataPullBlackBean pullBlackBean;

        /**
         * Private, so create is the only way to obtain a builder.
         */
        private ShareInfoBuilder(final int id,final String reporterType,final String source,final long miniProgramId) {
            this.id = id;
            this.reporterType = reporterType;
            this.source = source;
            // Stores the long as its decimal string; for example, 1024 becomes "1024".
            this.miniProgramId = String.valueOf(miniProgramId);
        }

        public static final ShareInfoBuilder create(final int id,final String reporterType,final String source,final long miniProgramId) {
            return new ShareInfoBuilder(id,reporterType,source,miniProgramId);
        }

        public ShareInfoBuilder setShareType(final int shareType) {
            this.shareType = shareType;
            return this;
        }

        public ShareInfoBuilder setAppName(final String appName) {
            this.appName = appName;
            return this;
        }

        public ShareInfoBuilder setTitle(final String title) {
            this.title = title;
            return this;
        }

        public ShareInfoBuilder setThumbnail(final String thumbnail) {
            this.thumbnail = thumbnail;
            return this;
        }

        public ShareInfoBuilder setImagePath(final String imagePath) {
            this.imagePath = imagePath;
            return this;
        }

        public ShareInfoBuilder setShareDesc(final String shareDesc) {
            this.shareDesc = shareDesc;
            return this;
        }

        public ShareInfoBuilder setShareDescWb(final String shareDescWb) {
            this.shareDescWb = shareDescWb;
            return this;
        }

        public ShareInfoBuilder setShareDescWx(final String shareDescWx) {
            this.shareDescWx = shareDescWx;
            return this;
        }

        public ShareInfoBuilder setShareDescWxTime(final String shareDescWxTime) {
            this.shareDescWxTime = shareDescWxTime;
            return this;
        }

        public ShareInfoBuilder setShareDescQq(final String shareDescQq) {
            this.shareDescQq = shareDescQq;
            return this;
        }

        public ShareInfoBuilder setShareDescQZone(final String shareDescQZone) {
            this.shareDescQZone = shareDescQZone;
            return this;
        }

        public ShareInfoBuilder setUrl(final String url) {
            this.url = url;
            return this;
        }

        public ShareInfoBuilder setUrlWb(final String urlWb) {
            this.urlWb = urlWb;
            return this;
        }

        public ShareInfoBuilder setUrlWx(final String urlWx) {
            this.urlWx = urlWx;
            return this;
        }

        public ShareInfoBuilder setUrlWxTime(final String urlWxTime) {
            this.urlWxTime = urlWxTime;
            return this;
        }

        public ShareInfoBuilder setUrlQq(final String urlQq) {
            this.urlQq = urlQq;
            return this;
        }

        public ShareInfoBuilder setUrlQZone(final String urlQZone) {
            this.urlQZone = urlQZone;
            return this;
        }

        /**
         * Replaces the string that create derived from its long argument, so whichever of the two
         * ran last wins.
         */
        public ShareInfoBuilder setMiniProgramId(final String miniProgramId) {
            this.miniProgramId = miniProgramId;
            return this;
        }

        public ShareInfoBuilder setMiniProgramPath(final String miniProgramPath) {
            this.miniProgramPath = miniProgramPath;
            return this;
        }


        /**
         * 设置日志上报中是否截图分享的参数
         * @param logPage 是否截图分享
         * @return shareInfoBuilder
         */
        public ShareInfoBuilder setLogPage(final String logPage) {
            // When this is never called, the reporter receives the default "0".
            this.logPage = logPage;
            return this;
        }

        public ShareInfoBuilder setShortLinkBean(final DataShorLinkBean shortLinkBean) {
            this.shortLinkBean = shortLinkBean;
            return this;
        }

        public ShareInfoBuilder setLogExtra(final String logExtra) {
            this.logExtra = logExtra;
            return this;
        }

        public ShareInfoBuilder setLogSource(final String logSource) {
            this.logSource = logSource;
            return this;
        }

        public ShareInfoBuilder setLogModule(final String logModule) {
            this.logModule = logModule;
            return this;
        }

        public ShareInfoBuilder setLogSubModule(final String logSubModule) {
            this.logSubModule = logSubModule;
            return this;
        }

        /**
         * Each call builds a new DataReportBean and replaces any earlier one instead of updating
         * it.
         */
        public ShareInfoBuilder setReportBean(final long bizType, final long publisherId, final long contentId, final long subContentId) {
            reportBean = new DataReportBean();
            reportBean.setBizType(bizType);
            reportBean.setPublisherId(publisherId);
            reportBean.setContentId(contentId);
            reportBean.setSubContentId(subContentId);
            return this;
        }

        /**
         * Each call returns a distinct ShareInfo with its own scene and reporter, and the builder
         * stays usable afterwards.
         */
        public ShareInfo build() {
            return new ShareInfo(this);
        }


        /**
         * 设置拉黑相关参数
         *
         * @param roomId         房间ID
         * @param blackUid       被拉黑的用户id
         * @param pullUid        拉黑操作者的用户id
         * @param blackNickname  被拉黑的用户昵称
         * @param requestPage    日志请求页面
         * @param behaviorPage   日志操作页面
         */
        public ShareInfoBuilder setPullBlackBean(final Long roomId, final long blackUid, final long pullUid, final String blackNickname, final String requestPage, final String behaviorPage) {
            // As with setReportBean, each call replaces the previous bean. roomId is a boxed Long
            // and is passed to setRoomId as given.
            pullBlackBean = new DataPullBlackBean();
            pullBlackBean.setRoomId(roomId);
            pullBlackBean.setBlackUid(blackUid);
            pullBlackBean.setPullUid(pullUid);
            pullBlackBean.setBlackNickName(blackNickname);
            pullBlackBean.setRequestPage(requestPage);
            pullBlackBean.setBehaviorPage(behaviorPage);
            return this;
        }


    }
}
