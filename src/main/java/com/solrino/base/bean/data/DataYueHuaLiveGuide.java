/*
 * Holds the assets for a guide view as plain fields: nine image strings, four
 * DataYueHuaLiveGuideMessage chat-area lines, four string animation entries and four
 * DataLottieGuideBean entries. There is no logic. Each getter returns its field as last set, so
 * anything not supplied reads as null.
 */
package com.solrino.base.bean.data;

public class DataYueHuaLiveGuide implements BaseData {
    /**
     * 小月花灯图标
     */
    private String littleYueHuaIcon;
    /**
     * 左上角云层
     */
    private String leftCloudImage;
    /**
     * 右上角云层
     */
    private String rightCloudImage;
    /**
     * 小月花灯呼吸灯图标
     */
    private String littleYueHuaLightImage;
    /**
     * 星星图标
     */
    private String starImage;
    /**
     * 背景图片
     */
    private String backgroundImage;
    /**
     * 等级图标
     */
    private String levelImage;
    /**
     * 头像框样图
     */
    private String visitorImage;
    /**
     * 接受按钮图片
     */
    private String acceptButtonImage;
    /**
     * 聊天区文案1
     */
    private DataYueHuaLiveGuideMessage message1;
    /**
     * 聊天区文案2
     */
    private DataYueHuaLiveGuideMessage message2;
    /**
     * 聊天区文案3
     */
    private DataYueHuaLiveGuideMessage message3;
    /**
     * 聊天区文案4
     */
    private DataYueHuaLiveGuideMessage message4;
    /**
     * 月花灯1
     */
    private String lottie1;
    /**
     * 月花灯2
     */
    private String lottie2;
    /**
     * 月花灯延时显示的素材
     */
    private String bodyAnimation;
    /**
     * 月花灯延时显示的素材
     */
    private String headAnimation;

    /**
     * A DataLottieGuideBean kept apart from the string headAnimation; no code here links them, so
     * setting one leaves the other as it was.
     */
    private DataLottieGuideBean headAnimation_1;

    /**
     * Separate from the string bodyAnimation; both can be set, either one, or neither.
     */
    private DataLottieGuideBean bodyAnimation_1;

    /**
     * Object counterpart held apart from the string lottie1; the two are read through
     * getLottie_1() and getLottie1() respectively.
     */
    private DataLottieGuideBean lottie_1;

    /**
     * Separate from the string lottie2, read through getLottie_2() rather than getLottie2().
     */
    private DataLottieGuideBean lottie_2;

    public String getLittleYueHuaLightImage() {
        return littleYueHuaLightImage;
    }

    public void setLittleYueHuaLightImage(String littleYueHuaLightImage) {
        this.littleYueHuaLightImage = littleYueHuaLightImage;
    }

    /**
     * Note the underscore: this returns the DataLottieGuideBean field, while getLottie1() returns
     * the string one.
     */
    public DataLottieGuideBean getLottie_1() {
        return lottie_1;
    }

    public void setLottie_1(DataLottieGuideBean lottie_1) {
        this.lottie_1 = lottie_1;
    }

    public DataLottieGuideBean getLottie_2() {
        return lottie_2;
    }

    public void setLottie_2(DataLottieGuideBean lottie_2) {
        this.lottie_2 = lottie_2;
    }

    /**
     * Returns the object field; getHeadAnimation() returns the separate string.
     */
    public DataLottieGuideBean getHeadAnimation_1() {
        return headAnimation_1;
    }

    public void setHeadAnimation_1(DataLottieGuideBean headAnimation_1) {
        this.headAnimation_1 = headAnimation_1;
    }

    /**
     * Returns the object field; getBodyAnimation() returns the separate string.
     */
    public DataLottieGuideBean getBodyAnimation_1() {
        return bodyAnimation_1;
    }

    public void setBodyAnimation_1(DataLottieGuideBean bodyAnimation_1) {
        this.bodyAnimation_1 = bodyAnimation_1;
    }

    /**
     * Left and right cloud images are separate fields; a missing one stays null and is not filled
     * from the other.
     */
    public String getLeftCloudImage() {
        return leftCloudImage;
    }

    public void setLeftCloudImage(String leftCloudImage) {
        this.leftCloudImage = leftCloudImage;
    }

    public String getRightCloudImage() {
        return rightCloudImage;
    }

    public void setRightCloudImage(String rightCloudImage) {
        this.rightCloudImage = rightCloudImage;
    }

    public String getLittleYueHuaIcon() {
        return littleYueHuaIcon;
    }

    public void setLittleYueHuaIcon(String littleYueHuaIcon) {
        this.littleYueHuaIcon = littleYueHuaIcon;
    }

    public String getStarImage() {
        return starImage;
    }

    public void setStarImage(String starImage) {
        this.starImage = starImage;
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public void setBackgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    public String getLevelImage() {
        return levelImage;
    }

    public void setLevelImage(String levelImage) {
        this.levelImage = levelImage;
    }

    public String getVisitorImage() {
        return visitorImage;
    }

    public void setVisitorImage(String visitorImage) {
        this.visitorImage = visitorImage;
    }

    public String getAcceptButtonImage() {
        return acceptButtonImage;
    }

    public void setAcceptButtonImage(String acceptButtonImage) {
        this.acceptButtonImage = acceptButtonImage;
    }

    /**
     * The four message getters each return their own field; none falls back to another when null.
     */
    public DataYueHuaLiveGuideMessage getMessage1() {
        return message1;
    }

    public void setMessage1(DataYueHuaLiveGuideMessage message1) {
        this.message1 = message1;
    }

    public DataYueHuaLiveGuideMessage getMessage2() {
        return message2;
    }

    public void setMessage2(DataYueHuaLiveGuideMessage message2) {
        this.message2 = message2;
    }

    public DataYueHuaLiveGuideMessage getMessage3() {
        return message3;
    }

    public void setMessage3(DataYueHuaLiveGuideMessage message3) {
        this.message3 = message3;
    }

    public DataYueHuaLiveGuideMessage getMessage4() {
        return message4;
    }

    public void setMessage4(DataYueHuaLiveGuideMessage message4) {
        this.message4 = message4;
    }

    /**
     * Returns the string lottie1, independent of lottie_1.
     */
    public String getLottie1() {
        return lottie1;
    }

    public void setLottie1(String lottie1) {
        this.lottie1 = lottie1;
    }

    public String getLottie2() {
        return lottie2;
    }

    public void setLottie2(String lottie2) {
        this.lottie2 = lottie2;
    }

    /**
     * Returns the string field, independent of bodyAnimation_1.
     */
    public String getBodyAnimation() {
        return bodyAnimation;
    }

    public void setBodyAnimation(String bodyAnimation) {
        this.bodyAnimation = bodyAnimation;
    }

    /**
     * Returns the string field, independent of headAnimation_1.
     */
    public String getHeadAnimation() {
        return headAnimation;
    }

    public void setHeadAnimation(String headAnimation) {
        this.headAnimation = headAnimation;
    }
}
