/*
 * Holds display data for one gift-wall tab and lazily turns two of its string fields into frame
 * objects. The framePicUrl and grayPicUrl strings are read as URL-encoded JSON. getLightFrame and
 * getUnLightFrame decode them as UTF-8, parse them into DataGiftWallFrame through JsonUtils, and
 * keep the result in lightFrame or unLightFrame. The count getters clamp negative values to zero
 * when read.
 */
package com.solrino.base.bean.data;

import android.text.TextUtils;

import com.solrino.base.utils.JsonUtils;

import java.net.URLDecoder;


public class DataGiftWallTab implements BaseData {
    private long id;
    private String name;
    private String iconUrl;
    private String backgroundPicUrl;
    private String grayPicUrl;
    private String framePicUrl;


    private String desc;
    private int typeLightCount;
    private int typeTotalCount;
    private boolean lightStatus;


    /**
     * Caches filled by the frame getters; null means not parsed yet, or parsing gave nothing.
     */
    private DataGiftWallFrame lightFrame;
    private DataGiftWallFrame unLightFrame;


    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getBackgroundPicUrl() {
        return backgroundPicUrl;
    }

    public void setBackgroundPicUrl(String backgroundPicUrl) {
        this.backgroundPicUrl = backgroundPicUrl;
    }

    public String getGrayPicUrl() {
        return grayPicUrl;
    }

    public void setGrayPicUrl(String grayPicUrl) {
        this.grayPicUrl = grayPicUrl;
    }

    public String getFramePicUrl() {
        return framePicUrl;
    }

    public void setFramePicUrl(String framePicUrl) {
        this.framePicUrl = framePicUrl;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Clamps only on read: a stored -3 comes back as 0 but stays -3 in the field.
     * getTypeTotalCount does the same.
     */
    public int getTypeLightCount() {
        return typeLightCount < 0 ? 0 : typeLightCount;
    }

    public void setTypeLightCount(int typeLightCount) {
        this.typeLightCount = typeLightCount;
    }

    public int getTypeTotalCount() {
        return typeTotalCount < 0 ? 0 : typeTotalCount;
    }

    public void setTypeTotalCount(int typeTotalCount) {
        this.typeTotalCount = typeTotalCount;
    }

    public boolean isLightStatus() {
        return lightStatus;
    }

    public void setLightStatus(boolean lightStatus) {
        this.lightStatus = lightStatus;
    }

    /**
     * Only a non-null result is cached, so an empty framePicUrl or a failed parse returns null and
     * the next call tries again. Once a frame is cached, later calls to setFramePicUrl do not
     * change what this returns.
     */
    public DataGiftWallFrame getLightFrame() {
        if (lightFrame != null) {
            return lightFrame;
        }

        try {
            String json = getFramePicUrl();
            if (!TextUtils.isEmpty(json)) {
                // URLDecoder turns %XX sequences into UTF-8 text and '+' into a space. A bad
                // escape throws, the catch below logs it, and lightFrame stays null.
                json = URLDecoder.decode(json, "utf-8");
                lightFrame = JsonUtils.fromJson(json, DataGiftWallFrame.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return lightFrame;
    }


    /**
     * Same decode, parse and cache steps as getLightFrame, but it reads grayPicUrl and fills
     * unLightFrame.
     */
    public DataGiftWallFrame getUnLightFrame() {

        if (unLightFrame != null) {
            return unLightFrame;
        }
        try {
            String json = getGrayPicUrl();
            if (!TextUtils.isEmpty(json)) {
                json = URLDecoder.decode(json, "utf-8");
                unLightFrame = JsonUtils.fromJson(json, DataGiftWallFrame.class);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        return unLightFrame;
    }
}
