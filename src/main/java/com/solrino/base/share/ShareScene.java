package com.solrino.base.share;

import com.solrino.base.R;
import com.solrino.base.utils.ResourceUtils;

import java.io.Serializable;

/**
 * 场景分享
 * <p>
 */

public class ShareScene implements Serializable {
    /**
     * The constant TYPE_NONE.
     */
    public static final int TYPE_NONE = 0;
    /**
     * 微信好友
     */
    public static final int TYPE_WECHAT = 1;
    /**
     * 微信朋友圈
     */
    public static final int TYPE_WECHAT_MOMENTS = 2;
    /**
     * QQ好友
     */
    public static final int TYPE_QQ = 3;
    /**
     * qq空间
     */
    public static final int TYPE_QZONE = 4;
    /**
     * 新浪微博
     */
    public static final int TYPE_WEIBO = 5;
    /**
     * 复制链接
     */
    public static final int TYPE_COPY_LINK = 6;
    /**
     * 存储本地
     */
    public static final int TYPE_SAVE_IMAGE = 7;
    /**
     * 分享到微信小程序
     */
    public static final int TYPE_MINI_PROGRAM = 8;
    /**
     * 应用名称
     */
    private String appName;

    /**
     * The Id.
     * 场景id,自定,方面多个场景进行区分
     */
    private int id;

    /**
     * The Type.
     * 分享渠道
     */
    private int type;

    /**
     * The Title.
     * 分享标题
     */
    private String title;

    /**
     * The Share desc.
     * 分享文案
     */
    private ShareDesc shareDesc;

    /**
     * The Share url.
     * 分享url
     */
    private ShareUrl shareUrl;

    /**
     * Imagepath string.
     * 本地图片
     */
    private String imagePath;

    /**
     * The Thumbnail.
     * 分享缩略图
     */
    private String thumbnail;

    /**
     * 小程序ID
     */
    private String miniProgramId;

    /**
     * Path inside the mini program that the share opens.
     */
    private String miniProgramPath;

    /**
     * 小程序唯一ID
     */
    String miniProgramUserName;

    /**
     * 小程序原始ID
     */
    String miniProgramOriginalId;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Gets share desc.
     *
     * @return the share desc
     */
    public ShareDesc getShareDesc() {
        return shareDesc;
    }

    /**
     * Sets share desc.
     *
     * @param shareDesc the share desc
     */
    public void setShareDesc(ShareDesc shareDesc) {
        this.shareDesc = shareDesc;
    }

    /**
     * Gets share url.
     *
     * @return the share url
     */
    public ShareUrl getShareUrl() {
        return shareUrl;
    }

    /**
     * Sets share url.
     *
     * @param shareUrl the share url
     */
    public void setShareUrl(ShareUrl shareUrl) {
        this.shareUrl = shareUrl;
    }

    /**
     * Gets desc wb.
     *
     * @return the Desc wb
     */
    public String getWbDesc() {
        // This and the other delegating accessors use shareDesc or shareUrl without a null check.
        // A scene from the builder always has both, because the builder creates them.
        // setShareDesc(null) or setShareUrl(null) makes these calls throw a NullPointerException.
        return shareDesc.getDescWb();
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    /**
     * Gets URL
     *
     * @return the URL
     */
    public String getUrl() {
        // Returns the raw default link, with no channel fallback.
        return shareUrl.getUrl();
    }

    /**
     * Sets URL
     *
     * @param url the url
     */
    public void setUrl(String url) {
        this.shareUrl.setUrl(url);
    }

    /**
     * Gets URL wb.
     *
     * @return the URL wb
     */
    public String getUrlWb() {
        // The channel getters fill in an empty value from the default link, as ShareUrl does.
        return shareUrl.getUrlWb();
    }

    /**
     * Sets URL wb.
     *
     * @param urlWb the url wb
     */
    public void setUrlWb(String urlWb) {
        this.shareUrl.setUrlWb(urlWb);
    }

    /**
     * Gets URL wx.
     *
     * @return the URL wx
     */
    public String getUrlWx() {
        return shareUrl.getUrlWx();
    }

    /**
     * Sets URL wx.
     *
     * @param urlWx the url wx
     */
    public void setUrlWx(String urlWx) {
        this.shareUrl.setUrlWx(urlWx);
    }

    /**
     * Gets URL wx time.
     *
     * @return the URL wx time
     */
    public String getUrlWxTime() {
        return shareUrl.getUrlWxTime();
    }

    /**
     * Sets URL wx time.
     *
     * @param urlWxTime the url wx time
     */
    public void setUrlWxTime(String urlWxTime) {
        this.shareUrl.setUrlWxTime(urlWxTime);
    }

    /**
     * Gets URL qq.
     *
     * @return the URL qq
     */
    public String getUrlQq() {
        return shareUrl.getUrlQq();
    }

    /**
     * Sets URL qq.
     *
     * @param urlQq the url qq
     */
    public void setUrlQq(String urlQq) {
        this.shareUrl.setUrlQq(urlQq);
    }

    /**
     * Gets UR lQ zone.
     *
     * @return the UR lQ zone
     */
    public String getUrlQZone() {
        return shareUrl.getUrlQZone();
    }

    /**
     * Sets UR lQ zone.
     *
     * @param urlQZone the url q zone
     */
    public void setUrlQZone(String urlQZone) {
        this.shareUrl.setUrlQZone(urlQZone);
    }

    /**
     * Gets imagePath.
     *
     * @return the imagePath
     */
    public String getImagePath() {
        return imagePath;
    }

    /**
     * Sets imagePath.
     *
     * @param imagePath the imagePath
     */
    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    /**
     * Gets desc wx.
     *
     * @return the desc wx
     */
    public String getDescWxValue() {
        // Returns the WeChat friend text, falling back to the default text when it is empty.
        return shareDesc.getDescWx();
    }

    /**
     * Sets desc wx.
     *
     * @param descWx the desc wx
     */
    public void setDescWxValue(String descWx) {
        this.shareDesc.setDescWx(descWx);
    }

    /**
     * Gets desc wx time.
     *
     * @return the desc wx time
     */
    public String getDescWxTime() {
        return shareDesc.getDescWxTime();
    }

    /**
     * Sets desc wx time.
     *
     * @param descWxTime the desc wx time
     */
    public void setDescWxTimeValue(String descWxTime) {
        this.shareDesc.setDescWxTime(descWxTime);
    }

    /**
     * Gets desc qq.
     *
     * @return the desc qq
     */
    public String getDescQq() {
        return shareDesc.getDescQq();
    }

    /**
     * Sets desc qq.
     *
     * @param descQq the desc qq
     */
    public void setDescQq(String descQq) {
        this.shareDesc.setDescQq(descQq);
    }

    /**
     * Gets desc q zone.
     *
     * @return the desc q zone
     */
    public String getDescQZone() {
        return shareDesc.getDescQZone();
    }

    /**
     * Sets desc q zone.
     *
     * @param descQZone the desc q zone
     */
    public void setDescQZone(String descQZone) {
        this.shareDesc.setDescQZone(descQZone);
    }

    public String getMiniProgramId() {
        return miniProgramId;
    }

    public void setMiniProgramId(String miniProgramId) {
        this.miniProgramId = miniProgramId;
    }

    public String getMiniProgramPath() {
        return miniProgramPath;
    }

    public void setMiniProgramPath(String miniProgramPath) {
        this.miniProgramPath = miniProgramPath;
    }

    /**
     * These two fields have no setters on the scene. They can only be set through the builder.
     */
    public String getMiniProgramUserName() {
        return miniProgramUserName;
    }

    public String getMiniProgramOriginalId() {
        return miniProgramOriginalId;
    }

    /**
     * Takes the builder's ShareDesc and ShareUrl instances by reference. Changes made through the
     * builder after build() also show up in this scene.
     */
    private ShareScene(ShareSceneBuilder builder) {
        id = builder.id;
        type = builder.type;
        appName = builder.appName;
        title = builder.title;
        shareDesc = builder.shareDesc;
        thumbnail = builder.thumbnail;
        imagePath = builder.imagePath;
        shareUrl = builder.shareUrl;
        miniProgramId = builder.miniProgramId;
        miniProgramPath = builder.miniProgramPath;
        miniProgramUserName = builder.miniProgramUserName;
        miniProgramOriginalId = builder.miniProgramOriginalId;

    }

    /**
     * miniProgramUserName and miniProgramOriginalId are not included in this string.
     */
    @Override
    public String toString() {
        return "SocialShareScene{" +
                "id=" + id +
                ", type=" + type +
                ", appName='" + appName + '\'' +
                ", title='" + title + '\'' +
                ", shareDesc=" + shareDesc +
                ", imagePath='" + imagePath + '\'' +
                ", thumbnail='" + thumbnail + '\'' +
                ", shareUrl=" + shareUrl +
                ", miniProgramId='" + miniProgramId + '\'' +
                ", miniProgramPath='" + miniProgramPath + '\'' +
                '}';

    }

    /**
     * The type Social share scene builder.
     */
    public static final class ShareSceneBuilder {
        /**
         * The App name.
         */
        String appName;
        /**
         * The Id.
         */
        int id;
        /**
         * The Type.
         */
        int type;
        /**
         * The Title.
         */
        String title;
        /**
         * The Thumbnail.
         */
        String thumbnail;
        /**
         * The Image path.
         */
        String imagePath;
        /**
         * The Share url.
         */
        ShareUrl shareUrl = new ShareUrl();
        /**
         * The Share desc.
         */
        ShareDesc shareDesc = new ShareDesc();

        /**
         * 小程序ID
         */
        String miniProgramId;

        /**
         * Path inside the mini program that the share opens.
         */
        String miniProgramPath;

        String miniProgramUserName;

        String miniProgramOriginalId;

        /**
         * Instantiates a new Share scene builder.
         *
         * @param id   the id
         * @param type the type
         */
        public ShareSceneBuilder(int id, int type) {
            this.id = id;
            this.type = type;
            appName = ResourceUtils.getString(R.string.red_bean_live);
        }

        /**
         * Create social share scene builder.
         *
         * @param id   the id
         * @param type the type
         * @return the social share scene builder
         */
        public static ShareSceneBuilder create(final int id, final int type) {
            return new ShareSceneBuilder(id, type);
        }

        /**
         * Sets title, desc, url and thumbnail.
         *
         * @param title     the title
         * @param desc      the desc
         * @param url       the url
         * @param thumbnail the thumbnail
         * @return the builder
         */
        public ShareSceneBuilder setTitleAndDesc(final String title, final String desc,final String url, final String thumbnail) {
            this.title = title;
            this.thumbnail = thumbnail;
            shareDesc.setDesc(desc);
            shareUrl.setUrl(url);
            return this;
        }

        /**
         * Sets url wb.
         *
         * @param url the url wb
         * @return the builder
         */
        public ShareSceneBuilder setUrl(final String url) {
            // This builder method writes to the target named in the ShareUrl call below. That
            // target does not always match the method's name.
            shareUrl.setUrlWb(url);
            return this;
        }

        /**
         * Sets url wx.
         *
         * @param urlWb the url wx
         * @return the builder
         */
        public ShareSceneBuilder setUrlWb(final String urlWb) {
            shareUrl.setUrlWx(urlWb);
            return this;
        }

        /**
         * Sets url wx time.
         *
         * @param urlWx the url wx time
         * @return the builder
         */
        public ShareSceneBuilder setUrlWx(final String urlWx) {
            shareUrl.setUrlWxTime(urlWx);
            return this;
        }

        /**
         * Sets url qq.
         *
         * @param urlTime the url qq
         * @return the builder
         */
        public ShareSceneBuilder setUrlWxTime(final String urlTime) {
            shareUrl.setUrlQq(urlTime);
            return this;
        }

        /**
         * Sets url q zone.
         *
         * @param urlQq the url q zone
         * @return the builder
         */
        public ShareSceneBuilder setUrlQq(final String urlQq) {
            shareUrl.setUrlQZone(urlQq);
            return this;
        }

        /**
         * Sets desc wb.
         *
         * @param descWb the desc wb
         * @return the desc wb
         */
        public ShareSceneBuilder setDescWb(final String descWb) {
            // Sets the Weibo text. If it is left empty, the default text from setTitleAndDesc is
            // used.
            shareDesc.setDescWb(descWb);
            return this;
        }

        /**
         * Sets desc wx.
         *
         * @param descWx the desc wx
         * @return the desc wx
         */
        public ShareSceneBuilder setDescWx(final String descWx) {
            shareDesc.setDescWx(descWx);
            return this;
        }

        /**
         * Sets desc wx time.
         *
         * @param descWxTime the desc wx time
         * @return the desc wx time
         */
        public ShareSceneBuilder setDescWxTime(final String descWxTime) {
            shareDesc.setDescWxTime(descWxTime);
            return this;
        }

        /**
         * Sets desc qq.
         *
         * @param descQq the desc qq
         * @return the desc qq
         */
        public ShareSceneBuilder setDescQq(final String descQq) {
            shareDesc.setDescQq(descQq);
            return this;
        }

        /**
         * Sets desc q zone.
         *
         * @param descQZone the desc q zone
         * @return the desc q zone
         */
        public ShareSceneBuilder setDescQZone(final String descQZone) {
            shareDesc.setDescQZone(descQZone);
            return this;
        }

        /**
         * Sets imagePath.
         *
         * @param imagePath the imagePath
         * @return the imagePath
         */
        public ShareSceneBuilder setImagePath(final String imagePath) {
            this.imagePath = imagePath;
            return this;
        }

        /**
         * 小程序id
         *
         * @param miniProgramId -
         * @return the ShareSceneBuilder
         */
        public ShareSceneBuilder setMiniProgramId(final String miniProgramId) {
            this.miniProgramId = miniProgramId;
            return this;
        }

        /**
         * 小程序路径
         *
         * @param miniProgramPath -
         * @return the ShareSceneBuilder
         */
        public ShareSceneBuilder setMiniProgramPath(final String miniProgramPath) {
            this.miniProgramPath = miniProgramPath;
            return this;
        }

        /**
         * 小程序唯一标识
         */
        public ShareSceneBuilder setMiniProgramUserName(final String miniProgramUserName) {
            this.miniProgramUserName = miniProgramUserName;
            return this;
        }

        /**
         * 小程序原始ID
         */
        public ShareSceneBuilder setMiniProgramOriginalId(final String miniProgramOriginalId) {
            this.miniProgramOriginalId = miniProgramOriginalId;
            return this;
        }

        /**
         * 构建场景对象
         *
         * @return ShareScene social share scene
         */
        public ShareScene build() {
            return new ShareScene(this);
        }

    }
}
