/*
 * Carries one video post as a mutable bean: the video and its uploaded material, counters such as
 * likes, comments and plays, the author, topic and comments, and optional attachments such as an
 * ad, anime, live room, group or label block. Every field is read and written through plain
 * accessors with no checks, so int flags such as isLiked or sourceType hold whatever value was
 * set. A few methods derive results from the stored state. isAnimeVideo and isEssenceDynamic turn
 * fields into booleans, and getExtraExposureData packs the recommendation, group and label fields
 * into a JSON object. deepCopy clones the whole object graph through Java serialization.
 */
package com.solrino.base.bean.data;

import android.text.TextUtils;

import com.solrino.base.bean.unitydata.MaterialResp;
import com.solrino.live.network.entity.data.DataLogin;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 动态实体类.
 */
public class DataHomeVideoContent implements BaseData {

    /**
     * The bizType value for a small video; nothing in this class compares bizType against it, so
     * setBizType accepts any int.
     */
    public static final int BIZ_TYPE_SMALL_VIDEO = 12;

    /**
     * Named values for isLiked; the field is a plain int, so a value other than 0 or 1 is stored
     * as given and nothing here maps it back to these constants.
     */
    public static final int LIKED = 1;
    public static final int NOT_LIKED = 0;

    /**
     * Named values for sourceType; because an int field defaults to 0, a post whose sourceType was
     * never set reads as SOURCE_CAMEAR_ORIGIN.
     */
    public static final int SOURCE_CAMEAR_ORIGIN = 0;
    public static final int SOURCE_UPLOAD_ORIGIN = 1;

    public static final int VIDEO_OUTDATED = 19; // 视频已过期

    private long id; // 动态ID
    private String videoUrl; // 动态视频地址
    private int duration; // 动态视频的时长
    private String format; // 动态视频的格式
    private String coverPic; // 动态视频的封面图
    private String coverGif; // 动态视频封面Gif
    private String introduce; // 动态视频的描述
    private long customTagIdForTagCombine; // 用户自定义标签
    private long createTime; // 动态创建的时间
    private long updateTime; // 动态更新的时间
    private long likeCount; // 动态的点赞数量
    private int isLiked; // 动态是否被当前登录用户点赞 0：未点赞 1：点赞
    private int sourceType; // 动态来源 0：相机原创 1：上传的素材
    /**
     * Starts at -1 instead of Java's default 0, so getSource on an object whose source was never
     * set returns -1, while the other numeric fields start at 0.
     */
    private long source = -1;
    private int commentCount; // 动态的评论数量
    private long ownerId; // 动态发布者ID
    private long topicId; // 话题ID
    private long materialId; // 素材ID
    private int bizType; // 当动态为小视频时,bizType=12
    private String url; // 素材文件地址
    private String fileName; // 素材文件名称
    private int uploadStatus; // 素材上传状态
    private int width; // 素材的宽度
    private int height; // 素材的高度
    private int audioBitRate; // 素材的音频码率
    private int videoBitRate; // 素材的视频码率
    private int size; // 素材大小
    private int videoStatus; // 素材状态
    private String tag; // 音视频对应的标签
    private List<DataVideoTag> tags; // 用户自己的标签
    private int playCount; // 播放的次数
    private int ifRecommend; // 推荐标识
    private MaterialResp materialResp;
    private int probe; // 推荐视频的标识
    private String recommendation; // 推荐语
    private String schema; // 视频需要跳转的地址
    private int isTop; //是否置顶

    private int isRecommend;//是否推荐
    private int videoRankInt; //该视频所挑选的专栏

    private int isFollowed;//是否关注
    private String watchHistoryTime; //最近观看历史播放时间
    private DataLogin userResp; //作者信息
    private DataVideoTopicContent themeResp; //话题
    private String dynamicDate;
    private List<DataComment> commentRespList; //评论信息
    private String dynamicTitle;//动态标题
    private String downLoadFileName;//下载文件的名字


    private List<DataTag> tagList;
    private List<DataRoomCoverIcon> iconUrlList; //悬浮小图标
    private String title;
    private String commentPic;
    /**
     * UI数据.
     */
    private int videoTipLevel;
    /**
     * videoTotalTipDiamond and isShowRewardAnim sit with videoTipLevel under the UI data note;
     * none of the three appear in toString or getExtraExposureData.
     */
    private long videoTotalTipDiamond;
    private boolean isShowRewardAnim;

    /**
     * The attachments from here on stay null unless set; isAnimeVideo and getExtraExposureData
     * check animeResp, groupResp and labelExposureResp for null before using them.
     */
    private DataAdv advInfoResp;
    private long animeId;
    private DataAnimeInfo animeResp;
    private String videoRank; // 该视频所挑选的专栏
    private int isEssenceDynamic; // 是否为优质动态, 1/优质
    private DataLiveRoomInfo recommendRoomInfo; //推荐直播间
    private DataLabelInfo labelExposureResp;
    private DataPartyInfo groupActivityResp;
    private List<DataComment> godCommentRespList; //大神评论信息

    private DataGroup groupResp;

    public DataLiveRoomInfo getRecommendRoomInfo() {
        return recommendRoomInfo;
    }

    public void setRecommendRoomInfo(DataLiveRoomInfo recommendRoomInfo) {
        this.recommendRoomInfo = recommendRoomInfo;
    }

    public DataLabelInfo getLabelExposureResp() {
        return labelExposureResp;
    }

    public void setLabelExposureResp(DataLabelInfo labelExposureResp) {
        this.labelExposureResp = labelExposureResp;
    }

    public DataPartyInfo getGroupActivityResp() {
        return groupActivityResp;
    }

    public void setGroupActivityResp(DataPartyInfo groupActivityResp) {
        this.groupActivityResp = groupActivityResp;
    }

    public List<DataComment> getGodCommentRespList() {
        return godCommentRespList;
    }

    public void setGodCommentRespList(List<DataComment> godCommentRespList) {
        this.godCommentRespList = godCommentRespList;
    }

    public DataGroup getGroupResp() {
        return groupResp;
    }

    public void setGroupResp(DataGroup groupResp) {
        this.groupResp = groupResp;
    }

    public long getAnimeId() {
        return animeId;
    }

    public void setAnimeId(long animeId) {
        this.animeId = animeId;
    }

    public String getVideoRank() {
        return videoRank;
    }

    public void setVideoRank(String videoRank) {
        this.videoRank = videoRank;
    }

    public int getVideoRankInt() {
        return videoRankInt;
    }

    public void setVideoRankInt(int videoRankInt) {
        this.videoRankInt = videoRankInt;
    }

    public DataAnimeInfo getAnimeResp() {
        return animeResp;
    }

    public void setAnimeResp(DataAnimeInfo animeResp) {
        this.animeResp = animeResp;
    }

    public DataAdv getAdvInfoResp() {
        return advInfoResp;
    }

    public void setAdvInfoResp(DataAdv advInfoResp) {
        this.advInfoResp = advInfoResp;
    }

    /**
     * The boolean field is named isShowRewardAnim, so its accessors are isShowRewardAnim() and
     * setShowRewardAnim(boolean), not setIsShowRewardAnim.
     */
    public boolean isShowRewardAnim() {
        return isShowRewardAnim;
    }

    public void setShowRewardAnim(boolean showRewardAnim) {
        isShowRewardAnim = showRewardAnim;
    }

    public int getVideoTipLevel() {
        return videoTipLevel;
    }

    public void setVideoTipLevel(int videoTipLevel) {
        this.videoTipLevel = videoTipLevel;
    }

    public long getVideoTotalTipDiamond() {
        return videoTotalTipDiamond;
    }

    public void setVideoTotalTipDiamond(long videoTotalTipDiamond) {
        this.videoTotalTipDiamond = videoTotalTipDiamond;
    }

    public int getIsFollowed() {
        return isFollowed;
    }

    public void setIsFollowed(int isFollowed) {
        this.isFollowed = isFollowed;
    }

    public String getWatchHistoryTime() {
        return watchHistoryTime;
    }

    public void setWatchHistoryTime(String watchHistoryTime) {
        this.watchHistoryTime = watchHistoryTime;
    }

    public DataLogin getUserResp() {
        return userResp;
    }

    public void setUserResp(DataLogin userResp) {
        this.userResp = userResp;
    }

    public DataVideoTopicContent getThemeResp() {
        return themeResp;
    }

    public void setThemeResp(DataVideoTopicContent themeResp) {
        this.themeResp = themeResp;
    }

    public String getDynamicDate() {
        return dynamicDate;
    }

    public void setDynamicDate(String dynamicDate) {
        this.dynamicDate = dynamicDate;
    }

    /**
     * Like the other list getters, this returns the stored list itself and not a copy, so a caller
     * that adds or removes comments changes this object; it returns null when the list was never
     * set.
     */
    public List<DataComment> getCommentRespList() {
        return commentRespList;
    }

    public void setCommentRespList(List<DataComment> commentRespList) {
        this.commentRespList = commentRespList;
    }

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

    public String getCoverGif() {
        return coverGif;
    }

    public void setCoverGif(String coverGif) {
        this.coverGif = coverGif;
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

    public long getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(long likeCount) {
        this.likeCount = likeCount;
    }

    /**
     * Returns the raw int; compare it with LIKED or NOT_LIKED rather than treating any non-zero
     * value as liked, since the setter stores any int.
     */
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

    public long getSource() {
        return source;
    }

    public void setSource(long source) {
        this.source = source;
    }

    public int getCommentCount() {
        return commentCount;
    }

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
     * tags holds DataVideoTag items and is kept apart from tagList, which holds DataTag items;
     * toString prints both.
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

    public long getMaterialId() {
        return materialId;
    }

    public void setMaterialId(long materialId) {
        this.materialId = materialId;
    }

    public int getIfRecommend() {
        return ifRecommend;
    }

    /**
     * coverWebp is declared further down, after these accessors; the position has no effect
     * because the field has no initializer and starts as null.
     */
    public String getCoverWebp() {
        return coverWebp;
    }

    public void setCoverWebp(String coverWebp) {
        this.coverWebp = coverWebp;
    }

    public void setIfRecommend(int ifRecommend) {
        this.ifRecommend = ifRecommend;
    }

    private String coverWebp;

    public MaterialResp getMaterialResp() {
        return materialResp;
    }

    public void setMaterialResp(MaterialResp materialResp) {
        this.materialResp = materialResp;
    }

    public int getProbe() {
        return probe;
    }

    public void setProbe(int probe) {
        this.probe = probe;
    }

    public String getRecommendation() {
        return recommendation;
    }

    public void setRecommendation(String recommendation) {
        this.recommendation = recommendation;
    }

    public String getSchema() {
        return schema;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    public int getIsTop() {
        return isTop;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    public int getIsRecommend() {
        return isRecommend;
    }

    public void setIsRecommend(int isRecommend) {
        this.isRecommend = isRecommend;
    }

    /**
     * True only when the anime id is above 0 and an anime object is attached. Example: animeId 5
     * with animeResp null gives false, and animeId 0 with a non-null animeResp also gives false.
     */
    public boolean isAnimeVideo() {
        return getAnimeId() > 0 && getAnimeResp() != null;
    }

    /**
     * Lists only the video and material fields plus tags, tagList, materialResp, probe and
     * downLoadFileName. Author, topic, comments, coverGif, coverWebp, recommendation, the
     * attachments and the UI fields are left out. Nested objects and lists print through their own
     * toString, and a null field prints as null.
     */
    @Override
    public String toString() {
        return "DataHomeVideoContent{"
                + "id=" + id
                + ", videoUrl='" + videoUrl + '\''
                + ", duration=" + duration
                + ", format='" + format + '\''
                + ", coverPic='" + coverPic + '\''
                + ", customTagIdForTagCombine=" + customTagIdForTagCombine
                + ", introduce='" + introduce + '\''
                + ", createTime=" + createTime
                + ", updateTime=" + updateTime
                + ", likeCount=" + likeCount
                + ", isLiked=" + isLiked
                + ", sourceType=" + sourceType
                + ", source=" + source
                + ", commentCount=" + commentCount
                + ", ownerId=" + ownerId
                + ", topicId=" + topicId
                + ", materialId=" + materialId
                + ", bizType=" + bizType
                + ", url='" + url + '\''
                + ", fileName='" + fileName + '\''
                + ", uploadStatus=" + uploadStatus
                + ", width=" + width
                + ", height=" + height
                + ", audioBitRate=" + audioBitRate
                + ", videoBitRate=" + videoBitRate
                + ", size=" + size
                + ", videoStatus=" + videoStatus
                + ", tag='" + tag + '\''
                + ", tags=" + tags
                + ", playCount=" + playCount
                + ", ifRecommend=" + ifRecommend
                + ", materialResp=" + materialResp
                + ", tagList=" + tagList
                + ", probe=" + probe
                + ", downLoadFileName='" + downLoadFileName + '\''
                + '}';
    }

    /**
     * Clones the object by writing it with ObjectOutputStream into a byte array and reading it
     * back. Every reachable nested object and list is rebuilt rather than shared, while references
     * shared inside the graph stay shared in the copy. The result is typed Object, so the caller
     * must cast it. Writing throws NotSerializableException if this class or any non-null field
     * value is not Serializable, and reading can throw ClassNotFoundException; both propagate
     * through the Exception clause.
     */
    public Object deepCopy() throws Exception {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        ObjectOutputStream oo = new ObjectOutputStream(bo);
        oo.writeObject(this);

        // The input side is built only after writeObject returns, because toByteArray copies just
        // the bytes already written to bo.
        ByteArrayInputStream bi = new ByteArrayInputStream(bo.toByteArray());
        ObjectInputStream oi = new ObjectInputStream(bi);

        return (oi.readObject());
    }

    /**
     * Builds a fresh JSON object on every call. It always holds ifRecommend and probe, and adds
     * groupId and labels when they are available. Example: with ifRecommend 1, probe 3, no group
     * and a label block whose labels are empty, the result holds only ifRecommend 1 and probe 3.
     */
    public JSONObject getExtraExposureData() {
        JSONObject extra = new JSONObject();
        try {
            // 推荐视频标志字段
            extra.put("ifRecommend", ifRecommend);
            // 推荐视频的标识
            extra.put("probe", probe);
            // groupId is added only when a group object is attached; without one the key is absent
            // rather than set to zero.
            if (getGroupResp() != null) {
                // 群id
                extra.put("groupId", getGroupResp().getId());
            }
            // TextUtils.isEmpty is true for both null and a zero-length string, so labels is
            // written only when the label object exists and its labels string has content.
            if (getLabelExposureResp() != null && !TextUtils.isEmpty(getLabelExposureResp().getLabels())) {
                // 标签
                extra.put("labels", getLabelExposureResp().getLabels());
            }
        } catch (JSONException e) {
            // A JSONException is only printed; keys put before it remain, and the method still
            // returns the object, never null.
            e.printStackTrace();
        }
        return extra;
    }

    public List<DataRoomCoverIcon> getIconUrlList() {
        return iconUrlList;
    }

    public void setIconUrlList(List<DataRoomCoverIcon> iconUrlList) {
        this.iconUrlList = iconUrlList;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCommentPic() {
        return commentPic;
    }

    public void setCommentPic(String commentPic) {
        this.commentPic = commentPic;
    }

    /**
     * True only for exactly 1, so 0, 2 or any other stored value gives false; the getter returns a
     * boolean while the setter takes an int, so the raw int cannot be read back.
     */
    public boolean isEssenceDynamic() {
        return isEssenceDynamic == 1;
    }

    public void setIsEssenceDynamic(int isEssenceDynamic) {
        this.isEssenceDynamic = isEssenceDynamic;
    }
}
