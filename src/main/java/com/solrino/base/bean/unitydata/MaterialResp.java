/*
 * Holds the fields of one material entry: id, title, numeric type, media file names and URLs,
 * uploader, counts, tags, and video duration and size. Apart from plain accessors, it defines the
 * numeric type codes, and LocalMaterialData's type checks read codes 5 and 6. Getters return the
 * stored references, so a caller that changes the returned tag list or uploader object changes
 * this instance.
 */
package com.solrino.base.bean.unitydata;

import com.solrino.base.bean.data.BaseData;
import com.solrino.base.bean.data.DataTag;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

public class MaterialResp implements BaseData {
    /**
     * 素材ID
     */
    private long id;

    /**
     * 素材名字
     */
    private String title;
    /**
     * Kept apart from title; nothing here derives one from the other, so it holds whatever text it
     * was given.
     */
    private String titleWithNickname;

    /**
     * 素材的类型， 3:图片，4:文字， 5:视频，6:音频
     */
    private int type;

    /**
     * 素材的封面图片
     */
    private String coverPic;

    /**
     * 素材的视频
     */
    private String videoName;

    /**
     * 视频的背景音乐
     */
    private String bgmName;

    /**
     * 视频的对应字幕
     */
    private String captionName;

    /**
     * 标识
     */
    private int flag;

    /**
     * 素材文件下载路径
     */
    private String resUrl;

    /**
     * 素材上传者
     */
    private long createUid;

    /**
     * 创建时间
     */
    private long createTime;

    /**
     * 素材引用次数
     */
    private long referenceCount;

    /**
     * 素材的来源文案
     */
    private String sourceIntroduce;
    /**
     * 播放地址
     */
    private String playUrl;

    /**
     * 无声视频
     */
    private String silentVideoName;

    /**
     * 素材上传者资料
     */
    private DataLogin userResp;

    /**
     * 素材包含的标签列表
     */
    private List<DataTag> tagRespList;

    /**
     * 视频时长
     */
    private long duration;

    /**
     * 视频宽
     */
    private int width;

    /**
     * 视频高
     */
    private int height;


    /**
     * Numeric values for the type field, matching its documented codes (3 image, 4 text, 5 video,
     * 6 audio). type itself is a plain int and accepts any value.
     */
    public static final int MATERIAL_TYPE_WORD = 4;

    public static final int MATERIAL_TYPE_IMAGE = 3;
    /**
     * String keys, separate from the numeric codes; nothing in this class compares them with type.
     */
    public static final String MATERIAL_VIDEO = "material_video";
    public static final String MATERIAL_AUDIO = "material_audio";
    public static final String MATERIAL_SILENCE_VIDEO = "material_silence_video";
    public static final String MATERIAL_BGM_VIDEO = "material_bgm_video";

    /**
     * LocalMaterialData.isVideoMateral and isAudioMateral compare their own type field against
     * these two values.
     */
    public static final int MATERIAL_TYPE_VIDEO = 5;
    public static final int MATERIAL_TYPE_AUDIO = 6;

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

    public String getSourceIntroduce() {
        return sourceIntroduce;
    }

    public void setSourceIntroduce(String sourceIntroduce) {
        this.sourceIntroduce = sourceIntroduce;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    /**
     * Stores the argument as given, with no URL checking.
     */
    public void setPlayUrl(String url) {
        this.playUrl = url;
    }

    public String getSilentVideoName() {
        return silentVideoName;
    }

    public void setSilentVideoName(String silentVideoName) {
        this.silentVideoName = silentVideoName;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleWithNickname() {
        return titleWithNickname;
    }

    public void setTitleWithNickname(String titleWithNickname) {
        this.titleWithNickname = titleWithNickname;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCoverPic() {
        return coverPic;
    }

    public void setCoverPic(String coverPic) {
        this.coverPic = coverPic;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getBgmName() {
        return bgmName;
    }

    public void setBgmName(String bgmName) {
        this.bgmName = bgmName;
    }

    public String getCaptionName() {
        return captionName;
    }

    public void setCaptionName(String captionName) {
        this.captionName = captionName;
    }

    public String getResUrl() {
        return resUrl;
    }

    public void setResUrl(String resUrl) {
        this.resUrl = resUrl;
    }

    public long getCreateUid() {
        return createUid;
    }

    public void setCreateUid(long createUid) {
        this.createUid = createUid;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getReferenceCount() {
        return referenceCount;
    }

    public void setReferenceCount(long referenceCount) {
        this.referenceCount = referenceCount;
    }

    public DataLogin getUserResp() {
        return userResp;
    }

    public void setUserResp(DataLogin userResp) {
        this.userResp = userResp;
    }

    /**
     * Returns the stored list itself, which is null until it has been set.
     */
    public List<DataTag> getTagRespList() {
        return tagRespList;
    }

    public void setTagRespList(List<DataTag> tagRespList) {
        this.tagRespList = tagRespList;
    }
}
