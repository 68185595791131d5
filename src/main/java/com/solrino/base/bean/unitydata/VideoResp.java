/*
 * Holds the fields of one video record as plain getter and setter pairs under BaseData, with
 * nothing validated or derived on the way in or out. The FROM_ constants are int labels for the
 * screen or list a video was opened from; nothing in this class reads them. Because identity rests
 * on id alone, two records with the same id but different counts, titles or URLs collapse into one
 * entry in a HashSet or one key in a HashMap. toString writes most fields out for logging.
 */
package com.solrino.base.bean.unitydata;

import com.solrino.base.bean.data.BaseData;
import com.solrino.base.bean.data.DataComment;
import com.solrino.base.bean.data.DataTag;
import com.solrino.base.bean.data.DataVideoTag;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

public class VideoResp implements BaseData{
    /**
     * 来源：默认
     */
    public static final int FROM_DEFAULT = 1;
    /**
     * 来源：首页时间线
     */
    public static final int FROM_HOME_TIMELINE = 1;
    /**
     * 来源：发现-热门巨著
     */
    public static final int FROM_HOT_PIA = 2;
    /**
     * 来源：发现-新+PIA
     */
    public static final int FROM_NEW_PIA = 3;

    /**
     * 来源：发现-视频时间线
     */
    public static final int FROM_DISCOVERY_TIMELINE = 4;
    /**
     * 来源：视频动态更多时间线
     */
    public static final int FROM_DYNAMIC_TIMELINE = 5;

    /**
     * 来源： 全部视频-最热历史
     */
    public static final int FROM_TAG_ALL_HOT_TIMELINE = 6;
    /**
     * 来源： 全部视频-最新历史
     */
    public static final int FROM_TAG_ALL_NEWEST_TIMELINE = 7;

    /**
     * 来源：个人中心-正在直播-动态
     */
    public static final int FROM_PERSONAL_DYNAMIC_TIMELINE = 8;

    /**
     * 来源：资料库-音/视频
     */
    public static final int FROM_MATERIAL_AGG = 9;
    /**
     * 来源：个人中心-作品集
     */
    public static final int FROM_PERSONAL_WORKS_AGG = 10;
    /**
     * 来源：个人中心-视频作品
     */
    public static final int FROM_PERSONAL_VIDEO_WORKS = 11;
    /**
     * 来源：搜索-最相关
     */
    public static final int FROM_SEARCH_AGG = 12;
    /**
     * 来源：搜索-视频
     */
    public static final int FROM_SEARCH_VIDEO = 13;
    /**
     * 来源：我关注的-最热
     */
    public static final int FROM_TAG_VIDEO_HOT = 14;
    /**
     * 来源：我关注的-最新
     */
    public static final int FROM_TAG_VIDEO_NEWEST = 15;
    /**
     * 来源：扭蛋机
     */
    public static final int FROM_GASHAPON = 16;

    /**
     * 来源：IP-CP生产力
     */
    public static final int FROM_IP_CONTRIBUTOR_LIST = 17;
    /**
     * 来源：cosplayer-CP生产力
     */
    public static final int FROM_COSER_CONTRIBUTOR_LIST = 18;

    /**
     * 来源：达人-CP生产力
     */
    public static final int FROM_TALENT_CONTRIBUTOR_LIST = 19;
    /**
     * scheme 默认类型
     */
    public static final int FROM_SCHEME_DEFAULT = 20;
    /**
     * 来源:回放列表
     */
    public static final int FROM_PLAY_BACK = 21;
    /**
     * 来源 : 历史回放
     */
    public static final int FROM_PLAY_HISTORY = 22;
    /**
     * 来源：搜索-默认下 动漫tab的视频
     */
    public static final int FROM_SEARCH_ALL_RESULT_ANIME_VIDEO = 23;
    /**
     * 来源：搜索-单独搜索结果页 动漫tab的视频
     */
    public static final int FROM_SEARCH_ANIME_RESULT = 24;
    /**
     * 来源：动漫详情的视频tab
     */
    public static final int FROM_ANIME_DETAIL = 25;
    /**
     * 来源：用户推荐视频列表
     */
    public static final int FROM_USER_RECOMMEND_VIDEO = 26;
    /**
     * 来源：IP官方视频列表
     */
    public static final int FROM_IP_OFFICIAL_VIDEO = 27;
    /**
     * 来源：首页推荐页面
     */
    public static final int FROM_HOME_RECOMMEND_VIDEO = 28;
    /**
     * 来源：专辑详情视频列表
     */
    public static final int FROM_SUBJECT_VIDEO = 29;
    /**
     * 来源：发现群组视频列表
     */
    public static final int FROM_GROUP_DETAIL_HOT = 30;
    /**
     * 来源：最新发现群组
     */
    public static final int FROM_GROUP_DETAIL_NEW = 31;
    /**
     * 来源:线上浏览
     */
    public static final int FROM_ONLINE_BROWSE = 32;

    /**
     * 来源:线上点赞
     */
    public static final int FROM_ONLINE_LIKE = 33;

    /**
     * 来源:线上评论
     */
    public static final int FROM_ONLINE_COMMENT = 34;

    /**
     * 来源:电台中心
     */
    public static final int FROM_GROUP_CENTER = 35;

    /**
     * 来源:搜索
     */
    public static final int FROM_SEARCH = 36;
    /**
     * 来源:发现群组
     */
    public static final int FROM_GROUP_DISCOVER = 37;
    /**
     * 来源:群动态热门
     */
    public static final int FROM_GROUP_ACTIVITY_HOT = 38;

    /**
     * 来源:群动态有新
     */
    public static final int FROM_GROUP_ACTIVITY_NEW = 39;

    /**
     * 来源:电台目录
     */
    public static final int FROM_RADIO_CATALOGUE = 40;

    /**
     * 来源:最新热门
     */
    public static final int FROM_MEDIA_RANK_POP_NEW = 41;

    /**
     * 来源:总热门
     */
    public static final int FROM_MEDIA_RANK_POP_ALL = 42;

    /**
     * 来源:人气日榜
     */
    public static final int FROM_MEDIA_RANK_FEEDING_DAILY = 43;

    /**
     * 来源:人气周榜
     */
    public static final int FROM_MEDIA_RANK_FEEDING_WEEKLY = 44;

    /**
     * 来源:人气历史日榜
     */
    public static final int FROM_MEDIA_RANK_FEEDING_HISTORY_DAILY = 45;

    /**
     * 来源:人气历史周榜
     */
    public static final int FROM_MEDIA_RANK_FEEDING_HISTORY_WEEKLY = 46;

    /**
     * 来源:飙升榜
     */
    public static final int FROM_MEDIA_RANK_POP_RISING = 47;

    /**
     * id。
     */
    private long id;
    /**
     * 视频链接地址。
     */
    private String videoUrl;
    /**
     * 视频时长。
     */
    private int duration;
    /**
     * 视频格式。
     */
    private String format;
    /**
     * 视频封面地址。
     */
    private String coverPic;
    /**
     * 自定义标签id。
     */
    private long customTagIdForTagCombine;
    /**
     * 视频介绍。
     */
    private String introduce;
    /**
     * 创建时间。
     */
    private long createTime;
    /**
     * 更新时间。
     */
    private long updateTime;
    /**
     * 点赞数。
     */
    private long likeCount;
    /**
     * 是否已赞。
     */
    private int isLiked;
    /**
     * 视频来源类型。
     */
    private int sourceType;
    /**
     * 视频来源，默认为-1；0和1时标题前加原创标识。
     */
    private long source = -1L;
    /**
     * 评论数。
     */
    private int commentCount;
    /**
     * 所有者id（用户id）。
     */
    private long ownerId;
    /**
     * 所属专辑id。
     */
    private long topicId;

    /**
     * No range is enforced here: setBizType stores any int, and the field reads 0 until it is set.
     */
    private int bizType;
    /**
     * 原视频链接地址。
     */
    private String url;
    /**
     * 原视频文件名称。
     */
    private String fileName;
    /**
     * 上传状态。
     */
    private int uploadStatus;
    /**
     * 宽。
     */
    private int width;
    /**
     * 高。
     */
    private int height;
    /**
     * 音频位速率。
     */
    private int audioBitRate;
    /**
     * 视频位速率。
     */
    private int videoBitRate;
    /**
     * 文件大小。
     */
    private int size;
    /**
     * 处理状态。
     */
    private int videoStatus;
    /**
     * 标签名称。
     */
    private String tag;
    /**
     * 视频标签。
     */
    private List<DataVideoTag> tags;
    /**
     * 播放数。
     */
    private int playCount;
    /**
     * 是否为推荐 ,1：推荐视频；
     */
    private int ifRecommend;
    /**
     * 用户信息
     */
    private DataLogin userResp;

    /**
     * Returns the stored list reference rather than a copy, so adding to or clearing the result
     * changes this record; it is null until the setter is called.
     */
    public List<DataComment> getGodCommentRespList() {
        return godCommentRespList;
    }

    /**
     * Keeps the caller's list by reference, so later changes the caller makes to that list show up
     * here too.
     */
    public void setGodCommentRespList(List<DataComment> godCommentRespList) {
        this.godCommentRespList = godCommentRespList;
    }

    /**
     * Declared after its accessors, which Java allows because instance methods may use fields
     * declared anywhere in the class.
     */
    private List<DataComment> godCommentRespList;
    /**
     * 动态日期
     */
    private String dynamicDate;

    /**
     * Null until setCommentRespList is called; no empty-list default is supplied, so readers must
     * handle null.
     */
    private List<DataComment> commentRespList;
    /**
     * 动态标题
     */
    private String dynamicTitle;
    /**
     * 下载文件名
     */
    private String downLoadFileName;
    /**
     * 关联的素材信息
     */
    private MaterialResp materialResp;
    /**
     * 标签列表
     */
    private List<DataTag> tagList;

    /**
     * 是否探针音频
     */
    private int probe;

    /**
     * The user object is held by reference and is left out of toString.
     */
    public DataLogin getUserResp() {
        return userResp;
    }

    public void setUserResp(DataLogin userResp) {
        this.userResp = userResp;
    }

    public String getDynamicDate() {
        return dynamicDate;
    }

    public void setDynamicDate(String dynamicDate) {
        this.dynamicDate = dynamicDate;
    }

    public List<DataComment> getCommentRespList() {
        return commentRespList;
    }

    public void setCommentRespList(List<DataComment> commentRespList) {
        this.commentRespList = commentRespList;
    }

    /**
     * Stored and returned as given, with no prefix or trimming applied in this class.
     */
    public String getDynamicTitle() {
        return dynamicTitle;
    }

    public void setDynamicTitle(String dynamicTitle) {
        this.dynamicTitle = dynamicTitle;
    }

    public String getDownLoadFileName() {
        return downLoadFileName;
    }

    public void setDownLoadFileName(String downLoadFileName) {
        this.downLoadFileName = downLoadFileName;
    }

    public List<DataTag> getTagList() {
        return tagList;
    }

    public void setTagList(List<DataTag> tagList) {
        this.tagList = tagList;
    }

    public long getId() {
        return id;
    }

    /**
     * id is the only field equals and hashCode look at. Changing it on a record already in a
     * HashSet, or used as a HashMap key, leaves that record filed under its old hash.
     */
    public void setId(long id) {
        this.id = id;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getCoverPic() {
        return coverPic;
    }

    public void setCoverPic(String coverPic) {
        this.coverPic = coverPic;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public long getCustomTagIdForTagCombine() {
        return customTagIdForTagCombine;
    }

    public void setCustomTagIdForTagCombine(long customTagIdForTagCombine) {
        this.customTagIdForTagCombine = customTagIdForTagCombine;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * The like count is a long here, while commentCount and playCount are int.
     */
    public long getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(long likeCount) {
        this.likeCount = likeCount;
    }

    public int getIsLiked() {
        return isLiked;
    }

    public void setIsLiked(int isLiked) {
        this.isLiked = isLiked;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * A freshly constructed record returns -1, because the field initializer runs before any
     * setter; a stored 0 therefore always comes from setSource.
     */
    public long getSource() {
        return source;
    }

    public void setSource(long source) {
        this.source = source;
    }

    public int getCommentCount() {
        return commentCount;
    }

    /**
     * Nothing ties this number to the size of commentRespList; each is set on its own.
     */
    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public long getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(long ownerId) {
        this.ownerId = ownerId;
    }

    public long getTopicId() {
        return topicId;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public int getBizType() {
        return bizType;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    public String getUrl() {
        return url;
    }

    /**
     * url and videoUrl are separate fields, so setting one leaves the other unchanged.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getAudioBitRate() {
        return audioBitRate;
    }

    public void setAudioBitRate(int audioBitRate) {
        this.audioBitRate = audioBitRate;
    }

    public int getVideoBitRate() {
        return videoBitRate;
    }

    public void setVideoBitRate(int videoBitRate) {
        this.videoBitRate = videoBitRate;
    }

    /**
     * Held as an int, so the largest size it can carry is 2147483647.
     */
    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getVideoStatus() {
        return videoStatus;
    }

    public void setVideoStatus(int videoStatus) {
        this.videoStatus = videoStatus;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * tags holds DataVideoTag items, while tagList holds DataTag items; they have separate
     * setters, and neither is derived from the other or from the single tag string.
     */
    public List<DataVideoTag> getTags() {
        return tags;
    }

    public void setTags(List<DataVideoTag> tags) {
        this.tags = tags;
    }

    public int getPlayCount() {
        return playCount;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public int getUploadStatus() {
        return uploadStatus;
    }

    public void setUploadStatus(int uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    /**
     * Reads materialId, which is declared further down; it is 0 until set, and nothing here keeps
     * it in step with materialResp.
     */
    public long getMaterialId() {
        return materialId;
    }

    public void setMaterialId(long materialId) {
        this.materialId = materialId;
    }

    /**
     * Stored and returned unchanged; apart from this getter, only toString reads it.
     */
    public int getIfRecommend() {
        return ifRecommend;
    }

    public void setIfRecommend(int ifRecommend) {
        this.ifRecommend = ifRecommend;
    }

    /**
     * 素材id
     */
    private long materialId;

    public MaterialResp getMaterialResp() {
        return materialResp;
    }

    public void setMaterialResp(MaterialResp materialResp) {
        this.materialResp = materialResp;
    }

    /**
     * An int flag with no check on its value; it reads 0 until set.
     */
    public int getProbe() {
        return probe;
    }

    public void setProbe(int probe) {
        this.probe = probe;
    }

    /**
     * Two records are equal when their ids match, whatever the other fields hold. hashCode is
     * derived from the id as well, so equal records fall into the same bucket of a HashMap or HashSet.
     */
    @Override
    public boolean equals(Object o) {
        // instanceof is false for null, so equals(null) returns false without throwing; an
        // instance of a subclass passes the check and is compared by id as well.
        if (!(o instanceof VideoResp)) return false;
        VideoResp resp = (VideoResp) o;
        // A primitive long comparison, so two records with id 7 match even when every other field
        // differs.
        return this.getId() == resp.getId();
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by XORing its upper half into its lower half, the same
        // result as Long.hashCode(id). Example: id 5 gives 5, while id 4294967296 gives 4294967296
        // ^ 1 = 4294967297, whose low 32 bits are 1. So ids 1 and 4294967296 share hash 1 yet are
        // not equal, and HashMap still tells them apart through equals.
        return (int) (id ^ (id >>> 32));
    }

    @Override
    public String toString() {
        // Builds the text by plain concatenation. String fields are wrapped in single quotes and
        // print as 'null' when unset, and lists and materialResp use their own toString. userResp,
        // dynamicDate, dynamicTitle, commentRespList and godCommentRespList are not included.
        return "DataHomeVideoContent{" +
                "id=" + id +
                ", videoUrl='" + videoUrl + '\'' +
                ", duration=" + duration +
                ", format='" + format + '\'' +
                ", coverPic='" + coverPic + '\'' +
                ", customTagIdForTagCombine=" + customTagIdForTagCombine +
                ", introduce='" + introduce + '\'' +
                ", createTime=" + createTime +
                ", updateTime=" + updateTime +
                ", likeCount=" + likeCount +
                ", isLiked=" + isLiked +
                ", sourceType=" + sourceType +
                ", source=" + source +
                ", commentCount=" + commentCount +
                ", ownerId=" + ownerId +
                ", topicId=" + topicId +
                ", materialId=" + materialId +
                ", bizType=" + bizType +
                ", url='" + url + '\'' +
                ", fileName='" + fileName + '\'' +
                ", uploadStatus=" + uploadStatus +
                ", width=" + width +
                ", height=" + height +
                ", audioBitRate=" + audioBitRate +
                ", videoBitRate=" + videoBitRate +
                ", size=" + size +
                ", videoStatus=" + videoStatus +
                ", tag='" + tag + '\'' +
                ", tags=" + tags +
                ", playCount=" + playCount +
                ", ifRecommend=" + ifRecommend +
                ", materialResp=" + materialResp +
                ", tagList=" + tagList +
                ", probe=" + probe +
                ", downLoadFileName='" + downLoadFileName + '\'' +
                '}';
    }
}
