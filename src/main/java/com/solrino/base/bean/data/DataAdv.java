/*
 * Holds one advertisement record as plain fields with getters and setters, plus nested classes of
 * integer code constants for ad slot, exposure, link and party kinds. Two accessors do more than
 * pass a value through: getIsFromAdvSystem turns the stored int flag into a boolean, and
 * getEncodelink URL-decodes the stored link text on every call. No field is checked or given a
 * default beyond Java's zero and null, so an instance from the empty constructor has every number
 * at 0 and every reference null until a setter runs.
 */
package com.solrino.base.bean.data;

import android.text.TextUtils;

import com.solrino.base.bean.unitydata.MaterialResp;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class DataAdv implements BaseData {

    /**
     * Local record id, kept apart from advId and reached only through setId and getId.
     */
    private int id;

    /**
     * 广告ID
     */
    private long advId;

    /**
     * 广告图片地址
     */
    private String picUrl;

    /**
     * Numeric link kind. The nested LinkType class names only the codes 1, 2, 5, 6 and 7, while
     * this field accepts any int.
     */
    private int linkType;
    /**
     * 链接
     */

    private String link;
    /**
     * 排序
     */
    private int sort;
    /**
     * 状态
     */
    private int status;

    /**
     * 标题
     */
    private String title;

    /**
     * 跳转的addid
     */
    private String params;
    /**
     * 编码后链接地址
     */

    private String encodeLink;

    /**
     * 创建时间
     */
    private long createTime;

    /**
     * 开始时间
     */
    private long startTime;

    /**
     * 结束时间
     */
    private long endTime;

    private String scheme;

    private String desc;

    private String iconDesc;
    private int recommend;
    private String introduce;
    private String apkName;

    private int isDefault;
    private int showStatus;

    private long materialId;

    private int isFromAdvSystem;//1 是来自于广告系统 0 不是来自广告系统
    private int materialFormType;//1 banner类型 2视频类型
    private long advSystemPrimaryId; //广告物料id
    /**
     * Nested material response, held by the reference the setter was given with no copy made, and
     * null until setMaterialResp is called.
     */
    private MaterialResp materialResp;

    private String squarePicUrl;

    /**
     * Reached through the pair isSquare and setSquare rather than getIsSquare, so bean
     * introspection sees this as a boolean property named square.
     */
    private boolean isSquare;

    // 提出活动中间banner页广告
    private String backPic;
    private String largePic;

    /**
     * Int slot code. The nested AdvType class names 0 to 5 and 19 for it.
     */
    private int adType;

    public String getSquarePicUrl() {
        return squarePicUrl;
    }

    public void setSquarePicUrl(String squarePicUrl) {
        this.squarePicUrl = squarePicUrl;
    }

    public boolean isSquare() {
        return isSquare;
    }

    public void setSquare(boolean square) {
        isSquare = square;
    }

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public int getShowStatus() {
        return showStatus;
    }

    public void setShowStatus(int showStatus) {
        this.showStatus = showStatus;
    }

    public MaterialResp getMaterialResp() {
        return materialResp;
    }

    public void setMaterialResp(MaterialResp materialResp) {
        this.materialResp = materialResp;
    }

    public long getMaterialId() {
        return materialId;
    }

    public void setMaterialId(long materialId) {
        this.materialId = materialId;
    }

    public String getApkName() {
        return apkName;
    }

    public void setApkName(String apkName) {
        this.apkName = apkName;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public int getRecommend() {
        return recommend;
    }

    public void setRecommend(int recommend) {
        this.recommend = recommend;
    }

    /**
     * Returns true only when the stored flag is exactly 1. A value of 0, 2, -1 or any other int
     * reads as false, so this getter can't tell an unset 0 from an explicit 0.
     */
    public boolean getIsFromAdvSystem() {
        return isFromAdvSystem == 1;
    }

    /**
     * Takes the raw int rather than a boolean, so any value is stored as given, and only 1 later
     * counts as true.
     */
    public void setIsFromAdvSystem(int isFromAdvSystem) {
        this.isFromAdvSystem = isFromAdvSystem;
    }

    public int getMaterialFormType() {
        return materialFormType;
    }

    public void setMaterialFormType(int materialFormType) {
        this.materialFormType = materialFormType;
    }

    public long getAdvSystemPrimaryId() {
        return advSystemPrimaryId;
    }

    public void setAdvSystemPrimaryId(long advSystemPrimaryId) {
        this.advSystemPrimaryId = advSystemPrimaryId;
    }

    public int getLinkType() {
        return linkType;
    }

    public void setLinkType(int linkType) {
        this.linkType = linkType;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getIconDesc() {
        return iconDesc;
    }

    public void setIconDesc(String iconDesc) {
        this.iconDesc = iconDesc;
    }

    public DataAdv() {
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }


    public void setStatus(int status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLink(String link) {
        this.link = link;
    }

    /**
     * Runs URLDecoder with UTF-8 over the stored encodeLink on every call, so for example
     * "a%2Fb+c" comes back as "a/b c". Null or empty input skips decoding and yields null, not an
     * empty string. UTF-8 is always supported, so the catch only logs a stack trace and leaves the
     * result null. A malformed escape such as "%G1" raises IllegalArgumentException, which this
     * catch does not handle.
     */
    public String getEncodelink() {
        String encodeUrl = null;
        try {
            if (!TextUtils.isEmpty(encodeLink)) {
                encodeUrl = URLDecoder.decode(encodeLink, "UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return encodeUrl;
    }

    /**
     * Stores the text exactly as given. Decoding happens only on read in getEncodelink, and
     * toString prints this raw form.
     */
    public void setEncodelink(String encodelink) {
        this.encodeLink = encodelink;
    }

    /**
     * Takes an int and widens it into the long field, so through this setter the id can't exceed
     * Integer.MAX_VALUE even though getAdvId returns a long.
     */
    public void setAdvId(int advId) {
        this.advId = advId;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public int getId() {
        return id;
    }

    public int getSort() {
        return sort;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public int getStatus() {
        return status;
    }

    public String getLink() {
        return link;
    }

    public long getAdvId() {
        return advId;
    }

    public String getParams() {
        return params;
    }
    public String getLargePic() {
        return largePic;
    }

    public void setLargePic(String largePic) {
        this.largePic = largePic;
    }

    public String getBackPic() {
        return backPic;
    }

    public void setBackPic(String backPic) {
        this.backPic = backPic;
    }

    /**
     * Prints only the fields from id through endTime. Fields declared after endTime, such as
     * scheme, materialResp and the picture URLs, don't appear in the output.
     */
    @Override
    public String toString() {
        return "DataAdv{" +
                "id=" + id +
                ", advId=" + advId +
                ", picUrl='" + picUrl + '\'' +
                ", linkType=" + linkType +
                ", link='" + link + '\'' +
                ", sort=" + sort +
                ", status=" + status +
                ", title=" + title +
                ", params='" + params + '\'' +
                ", encodeLink='" + encodeLink + '\'' +
                ", createTime=" + createTime +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                '}';
    }

    /**
     * Slot codes for adType. This is an inner class, but its members are compile-time static
     * finals, so DataAdv.AdvType.VIDEO is read without any DataAdv instance. Codes 6 to 18 have no
     * name here.
     */
    public final class AdvType {

        /**
         * 开屏广告
         */
        public static final int OPENSCREEN = 0;

        /**
         * 视频广告
         */
        public static final int VIDEO = 1;

        /**
         * 发现页banner
         */
        public final static int FIND_BANNER = 2;

        /**
         * 首页广告位
         */
        public final static int HOME_PAGE_BEANNER = 3;

        /**
         * 搜索页小说按钮
         */
        public final static int SEARCH_BANNER = 4;

        /**
         * 热门页小说Banner
         */
        public final static int HOT_NOVEL_BANNER = 5;

        /**
         * 推荐页信息聚合
         */
        public final static int RECOMMEND_FEED_BANNER = 19;
    }

    /**
     * Codes 1 to 3 for kinds of exposure events. No field of DataAdv holds them.
     */
    public final class ExposureType {
        /**
         * 有效曝光
         */
        public static final int EFFECTIVE_EXPOSURE = 1;

        /**
         * 有效播放
         */
        public static final int EFFECTIVE_PLAY = 2;

        /**
         * 有效点击
         */
        public static final int EFFECTIVE_CLICK = 3;
    }

    /**
     * Named codes for linkType. The codes 3 and 4 have no name, so a record carrying either
     * matches none of these constants.
     */
    public final class LinkType {

        /**
         * 直播间(房间号码)
         */
        public static final int LIVE_ROOM = 1;

        /**
         * H5地址
         */
        public static final int H5 = 2;

        /**
         * scheme跳转地址
         */
        public static final int SCHEME = 5;

        /**
         * 仅展示
         */
        public static final int PURE_DISPLAY = 6;

        /**
         * APK下载
         */
        public static final int DOWNLOAD = 7;
    }

    /**
     * Codes 1 to 3 for party kinds. Like the other nested classes it holds only constants, and no
     * field in this class stores them.
     */
    public final class PartyType {

        /**
         * 活动
         */
        public static final int PARTY = 1;

        /**
         * 微信小程序
         */
        public static final int WEIXIN_SMALL_ROUTINE = 2;

        /**
         * 游戏中心
         */
        public static final int GAME = 3;
    }
}
