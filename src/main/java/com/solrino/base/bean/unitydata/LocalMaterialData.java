/*
 * Carries one piece of UGC material through editing: its id and type, source, clipped and output
 * media paths, clip start, duration, size and same-frame switches. copyParam builds a fresh
 * editing state from another instance and resets clip state. hasMaterial reports whether any of
 * three source media paths is set. isVideoMateral and isAudioMateral compare type against the
 * MaterialResp codes 5 and 6. enableSameFrame acts on isSameFrameOn in one direction only:
 * disabling it forces the switch off.
 */
package com.solrino.base.bean.unitydata;

import android.text.TextUtils;

import com.solrino.base.bean.data.BaseData;

/**
 * Unity 3D UGC中材料类
 */
public class LocalMaterialData  implements BaseData {
    /**
     * Starts at 0; nothing in this class derives it from videoWidth or videoHeight, so callers
     * must set it themselves.
     */
    private float ratio = 0.0f;
    public float getRatio() {
        return ratio;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public int getClipStartTime() {
        return clipStartTime;
    }

    public void setClipStartTime(int clipStartTime) {
        this.clipStartTime = clipStartTime;
    }
    /**
     * copyParam resets this to 0, so a copied material always starts unclipped.
     */
    private int clipStartTime;
    public boolean isEnableSameFrame() {
        return enableSameFrame;
    }

    /**
     * Turning the gate off also clears isSameFrameOn, so right after setEnableSameFrame(false) the
     * switch reads false. Turning the gate on leaves isSameFrameOn as it was.
     */
    public void setEnableSameFrame(boolean enableSameFrame) {
        this.enableSameFrame = enableSameFrame;
        if (!enableSameFrame) {
            isSameFrameOn = false;
        }
    }

    /**
     * Defaults to true, so same-frame is allowed until setEnableSameFrame(false) is called;
     * copyParam does not copy this field.
     */
    private boolean enableSameFrame = true;

    /**
     * 合成后的视频路径
     */
    private String composedVideoPath;

    public String getComposedVideoPath() {
        return composedVideoPath;
    }

    public void setComposedVideoPath(String composedVideoPath) {
        this.composedVideoPath = composedVideoPath;
    }

    /**
     * 材料类型
     */
    private int type;

    /**
     * 原始素材的ID
     */
    private long materialId;

    /**
     * 缩略图url，主要供App加载
     */
    private String materialPic;

    /**
     * 模板或者背景音乐的名称
     */
    private String materialName;

    /**
     * Unity3D合并好的音频和视频（可用于背景音乐视频和视频素材）
     */
    private String bgmVideoUrl;

    /**
     * Unity3D生成的无声视频（可用于背景音乐视频和视频素材）
     */
    private String silentVideoUrl;

    /**
     * App截取视频（含音频）后的显示路径
     */
    private String videoWithSoundUrl;

    /**
     * 原始音频文件（MP3）的路径
     */
    private String audioUrl;

    /**
     * App截取音频后的显示路径
     */
    private String clipedAudioUrl;

    /**
     * App截取无声视频后的显示路径，用于截取音频和视频素材后的预览视频
     */
    private String clipedSilentVideoUrl;

    /**
     * 在CameraActivity中是否执行了裁剪操作
     */
    private boolean isClipedInCameraActivity;

    /**
     * CameraActivity中是否有选中素材
     */
    private boolean isHaveMaterialInCameraActivity;

    /**
     * 当前是否开启同框
     */
    private boolean isSameFrameOn = false;

    /**
     * 模板素材的实际播放视频宽度
     */
    private int videoWidth;

    /**
     * 模板素材的实际播放视频高度
     */
    private int videoHeight;

    /**
     * 用于保存素材的模型资料文件JSON文件地址
     */
    private String jsonPath;

    /**
     * 保存模板设计原始的视频封面图
     */
    private String originVideoCoverPath;
    /**
     * 选择素材的视频长度
     */
    private long materialDuration;
    /**
     * 输出视频路径
     */
    private String outputVideoPath;


    /**
     * Copies the source's id, type, name, picture, source paths, size, same-frame switch, duration
     * and output path, then resets clip state: isClipedInCameraActivity becomes false and
     * clipStartTime becomes 0. jsonPath, originVideoCoverPath, composedVideoPath, ratio,
     * enableSameFrame and isHaveMaterialInCameraActivity keep this object's current values. A null
     * argument throws NullPointerException at the first getter call.
     */
    public void copyParam(LocalMaterialData localMaterialData) {
        this.type = localMaterialData.getType();
        this.materialId = localMaterialData.getMaterialId();
        this.materialPic = localMaterialData.getMaterialPic();
        this.materialName = localMaterialData.getMaterialName();
        this.bgmVideoUrl = localMaterialData.getBgmVideoUrl();
        this.silentVideoUrl = localMaterialData.getSilentVideoUrl();
        this.videoWithSoundUrl = localMaterialData.getVideoWithSoundUrl();
        this.audioUrl = localMaterialData.getAudioUrl();
        this.isSameFrameOn = localMaterialData.isSameFrameOn();
        this.videoWidth = localMaterialData.getVideoWidth();
        this.videoHeight = localMaterialData.getVideoHeight();
        this.isClipedInCameraActivity = false;
        // The clipped preview starts as the source's unclipped silent video, not the source's own
        // clipedSilentVideoUrl, so any earlier clip on the source is dropped.
        this.clipedSilentVideoUrl = localMaterialData.getSilentVideoUrl();
        // The literal 6 equals MaterialResp.MATERIAL_TYPE_AUDIO, so this branch matches
        // isAudioMateral(); a type 5 video source takes the else branch.
        if (localMaterialData.getType() == 6) { //音频素材时clipedAudioUrl里存audioUrl，其他素材时clipedAudioUrl里存bgmVideoUrl
            clipedAudioUrl = localMaterialData.getAudioUrl();
        } else {
            clipedAudioUrl = localMaterialData.getBgmVideoUrl();
        }
        clipStartTime = 0;
        materialDuration = localMaterialData.getMaterialDuration();
        outputVideoPath = localMaterialData.getOutputVideoPath();
    }


    public String getJsonPath() {
        return jsonPath;
    }

    public void setJsonPath(String jsonPath) {
        this.jsonPath = jsonPath;
    }

    public String getOriginVideoCoverPath() {
        return originVideoCoverPath;
    }

    public void setOriginVideoCoverPath(String originVideoCoverPath) {
        this.originVideoCoverPath = originVideoCoverPath;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public long getMaterialId() {
        return materialId;
    }

    public void setMaterialId(long materialId) {
        this.materialId = materialId;
    }

    public String getMaterialPic() {
        return materialPic;
    }

    public void setMaterialPic(String materialPic) {
        this.materialPic = materialPic;
    }

    public String getMaterialName() {
        return materialName;
    }

    public void setMaterialName(String materialName) {
        this.materialName = materialName;
    }

    /**
     * True only when type is 5 (MaterialResp.MATERIAL_TYPE_VIDEO). type is not validated, so for
     * any code other than 5 or 6 both this and isAudioMateral return false.
     */
    public boolean isVideoMateral() {
        return (type == MaterialResp.MATERIAL_TYPE_VIDEO);
    }

    public boolean isAudioMateral() {
        return (type == MaterialResp.MATERIAL_TYPE_AUDIO);

    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getBgmVideoUrl() {
        return bgmVideoUrl;
    }

    public void setBgmVideoUrl(String bgmVideoUrl) {
        this.bgmVideoUrl = bgmVideoUrl;
    }

    public String getSilentVideoUrl() {
        return silentVideoUrl;
    }

    public void setSilentVideoUrl(String silentVideoUrl) {
        this.silentVideoUrl = silentVideoUrl;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getVideoWithSoundUrl() {
        return videoWithSoundUrl;
    }

    public void setVideoWithSoundUrl(String videoWithSoundUrl) {
        this.videoWithSoundUrl = videoWithSoundUrl;
    }

    public String getClipedAudioUrl() {
        return clipedAudioUrl;
    }

    public void setClipedAudioUrl(String clipedAudioUrl) {
        this.clipedAudioUrl = clipedAudioUrl;
    }

    public String getClipedSilentVideoUrl() {
        return clipedSilentVideoUrl;
    }

    public void setClipedSilentVideoUrl(String clipedSilentVideoUrl) {
        this.clipedSilentVideoUrl = clipedSilentVideoUrl;
    }

    public boolean isClipedInCameraActivity() {
        return isClipedInCameraActivity;
    }

    public void setClipedInCameraActivity(boolean clipedInCameraActivity) {
        isClipedInCameraActivity = clipedInCameraActivity;
    }

    public boolean isHaveMaterialInCameraActivity() {
        return isHaveMaterialInCameraActivity;
    }

    public void setHaveMaterialInCameraActivity(boolean haveMaterialInCameraActivity) {
        isHaveMaterialInCameraActivity = haveMaterialInCameraActivity;
    }

    public boolean isSameFrameOn() {
        return isSameFrameOn;
    }

    public void setSameFrameOn(boolean sameFrameOn) {
        isSameFrameOn = sameFrameOn;
    }

    /**
     * Checks audioUrl, silentVideoUrl and bgmVideoUrl in that order and returns true at the first
     * one that is neither null nor empty. videoWithSoundUrl, the clipped paths and the output
     * paths are not consulted, so an object with only those set returns false.
     */
    public boolean hasMaterial() {
        if (!TextUtils.isEmpty(audioUrl)) {
            return true;
        }
        if (!TextUtils.isEmpty(silentVideoUrl)) {
            return true;
        }
        if (!TextUtils.isEmpty(bgmVideoUrl)) {
            return true;
        }

        return false;
    }

    public long getMaterialDuration() {
        return materialDuration;
    }

    public void setMaterialDuration(long materialDuration) {
        this.materialDuration = materialDuration;
    }

    public String getOutputVideoPath() {
        return outputVideoPath;
    }

    public void setOutputVideoPath(String outputVideoPath) {
        this.outputVideoPath = outputVideoPath;
    }

    /**
     * Debug text only; ratio, materialDuration and outputVideoPath do not appear in it.
     */
    @Override
    public String toString() {
        return "LocalMaterialData{" +
                "type=" + type +
                ", materialId=" + materialId +
                ", materialPic='" + materialPic + '\'' +
                ", materialName='" + materialName + '\'' +
                ", bgmVideoUrl='" + bgmVideoUrl + '\'' +
                ", silentVideoUrl='" + silentVideoUrl + '\'' +
                ", videoWithSoundUrl='" + videoWithSoundUrl + '\'' +
                ", audioUrl='" + audioUrl + '\'' +
                ", clipedAudioUrl='" + clipedAudioUrl + '\'' +
                ", clipedSilentVideoUrl='" + clipedSilentVideoUrl + '\'' +
                ", isClipedInCameraActivity=" + isClipedInCameraActivity +
                ", isHaveMaterialInCameraActivity=" + isHaveMaterialInCameraActivity +
                ", isSameFrameOn=" + isSameFrameOn +
                ", videoWidth=" + videoWidth +
                ", videoHeight=" + videoHeight +
                ", jsonPath='" + jsonPath + '\'' +
                ", originVideoCoverPath='" + originVideoCoverPath + '\'' +
                ", enableSameFrame=" + enableSameFrame +
                ", clipStartTime=" + clipStartTime +
                ", composedVideoPath='" + composedVideoPath + '\'' +
                '}';
    }
}
