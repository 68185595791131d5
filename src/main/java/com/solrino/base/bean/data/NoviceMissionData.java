/*
 * One novice mission as delivered in NewerMissionData: its type, display texts and images, reward
 * texts, status, progress and an optional Extra with preview ids. The MISSION_TYPE_ constants, 1
 * to 7, name the values of type. MISSION_UNDO and MISSION_OVER_NOT_DO name two values of
 * missionStatus. Fields are filled through the setters or by deserialization, and nothing in the
 * class derives one field from another.
 */
package com.solrino.base.bean.data;

public class NoviceMissionData implements BaseData {
    /**
     * Status value 1 is the same number as MISSION_TYPE_COME, so status and type constants must
     * not be mixed. Compare this one only with missionStatus.
     */
    public static final int MISSION_OVER_NOT_DO = 1;//任务已结束，未完成

    // 任务类型
    public static final int MISSION_TYPE_COME = 1;//来了，引导用户进入直播间
    public static final int MISSION_TYPE_NICK_AVATAR = 2;// 昵称头像
    public static final int MISSION_TYPE_LOOK_VIDEO = 3; // 看视频
    public static final int MISSION_TYPE_FIND_ANCHOR = 4; // 发现好主播
    public static final int MISSION_TYPE_FOCUS_ANCHOR = 5; // 关注主播
    public static final int MISSION_TYPE_SEND_GIFT = 6; // 发送礼物
    public static final int MISSION_TYPE_COME_BACK = 7; // 再次关注

    /**
     * Status 0 is also what missionStatus holds before any value is set, so an unset mission reads
     * as not done.
     */
    public static final int MISSION_UNDO = 0;//未做

    private String rewardContent;
    /**
     * Compared with the MISSION_TYPE_ constants. Values outside 1 to 7 have no name here.
     */
    private int type;
    private String name;
    private String rewardDesc;
    /**
     * Only the values 0 (MISSION_UNDO) and 1 (MISSION_OVER_NOT_DO) are named in this class.
     */
    private int missionStatus;
    private int currentProgress;
    /**
     * Read together with currentProgress. Nothing here keeps currentProgress at or below this
     * count.
     */
    private int missionCount;
    private String imgUrl;
    private String guidePicture;
    private String guideDesc;
    private Extra extra;

    public String getRewardContent() {
        return rewardContent;
    }

    public void setRewardContent(String rewardContent) {
        this.rewardContent = rewardContent;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRewardDesc() {
        return rewardDesc;
    }

    public void setRewardDesc(String rewardDesc) {
        this.rewardDesc = rewardDesc;
    }

    public int getMissionStatus() {
        return missionStatus;
    }

    public void setMissionStatus(int missionStatus) {
        this.missionStatus = missionStatus;
    }

    public int getCurrentProgress() {
        return currentProgress;
    }

    public void setCurrentProgress(int currentProgress) {
        this.currentProgress = currentProgress;
    }

    public int getMissionCount() {
        return missionCount;
    }

    public void setMissionCount(int missionCount) {
        this.missionCount = missionCount;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getGuidePicture() {
        return guidePicture;
    }

    public void setGuidePicture(String guidePicture) {
        this.guidePicture = guidePicture;
    }

    public String getGuideDesc() {
        return guideDesc;
    }

    public void setGuideDesc(String guideDesc) {
        this.guideDesc = guideDesc;
    }

    public Extra getExtra() {
        return extra;
    }

    public void setExtra(Extra extra) {
        this.extra = extra;
    }

    /**
     * A non-static inner class, so each instance is tied to an enclosing NoviceMissionData. It
     * holds the ids of a goods item and a Lottie animation to preview.
     */
    public class Extra implements BaseData {
        private long previewGoodsId;
        private long previewLottieId;

        public long getPreviewGoodsId() {
            return previewGoodsId;
        }

        public void setPreviewGoodsId(long previewGoodsId) {
            this.previewGoodsId = previewGoodsId;
        }

        public long getPreviewLottieId() {
            return previewLottieId;
        }

        public void setPreviewLottieId(long previewLottieId) {
            this.previewLottieId = previewLottieId;
        }
    }


}
