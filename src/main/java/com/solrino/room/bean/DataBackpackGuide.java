/*
 * Read-only holder for the backpack guide's text and image names, taken from the guide resource
 * package's config. Each field is filled only from outside by reflection, such as JSON parsing, so
 * a key missing from the config makes its getter return null, and callers must check for that
 * before loading the image.
 */
package com.solrino.room.bean;

import java.io.Serializable;

/**
 * 背包引导用到的文案和图片（资源包内的文件名或地址）.
 */
public class DataBackpackGuide implements Serializable {

    private String message;
    private String bgPic;
    private String bgCloudLeft;
    private String bgCloudRight;
    private String bgGuideTextImage;
    private String picYueHuaPerson;
    private String iconGift;
    private String iconFingerLeft;
    private String iconFingerRight;
    private String iconBackpack;
    private String picCat1;
    private String picCat2;
    private String iconSend3;

    /**
     * Every getter returns the stored value as it is and never resolves a file name against the
     * package directory.
     */
    public String getMessage() {
        return message;
    }

    public String getBgPic() {
        return bgPic;
    }

    public String getBgCloudLeft() {
        return bgCloudLeft;
    }

    public String getBgCloudRight() {
        return bgCloudRight;
    }

    public String getBgGuideTextImage() {
        return bgGuideTextImage;
    }

    public String getPicYueHuaPerson() {
        return picYueHuaPerson;
    }

    public String getIconGift() {
        return iconGift;
    }

    public String getIconFingerLeft() {
        return iconFingerLeft;
    }

    public String getIconFingerRight() {
        return iconFingerRight;
    }

    public String getIconBackpack() {
        return iconBackpack;
    }

    public String getPicCat1() {
        return picCat1;
    }

    public String getPicCat2() {
        return picCat2;
    }

    public String getIconSend3() {
        return iconSend3;
    }
}
