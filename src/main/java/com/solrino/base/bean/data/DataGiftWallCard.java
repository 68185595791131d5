/*
 * Summary data for one card on the gift wall grid: identity, goods id, race, type, rarity,
 * collection count, light status, color and two encoded strings. getFrame lazily turns cardFrame
 * into a DataGiftWallFrame by URL-decoding it as UTF-8 and parsing the JSON with JsonUtils. It
 * caches that object in configFrame. rotatePic is only stored and returned as text here.
 */
package com.solrino.base.bean.data;

import android.text.TextUtils;

import com.solrino.base.utils.JsonUtils;

import java.net.URLDecoder;

/**
 * 礼物墙详情卡片数据
 */

public class DataGiftWallCard {

    /**
     * Light status codes 0 to 2 that lightStatus is compared against. setLightStatus does not
     * restrict the value to these codes.
     */
    public static final int NOT_LIGHT_UP_STATUS = 0;

    public static final int LIGHT_UP_STATUS = 1;

    public static final int LIMIT_LIGHT_UP_STATUS = 2;

    private long id;
    private String name;
    private int goodsId;
    private int raceType;
    private String raceName;
    private String raceIconUrl;
    private int cardType;
    private String cardTypeName;
    private String backgroundPicUrl;
    private int rarity;
    private String rarityName;
    private long collectCount;
    private int lightStatus;
    private String color;
    /**
     * URL-encoded JSON frame description. getFrame decodes a local copy, so this field stays
     * encoded.
     */
    private String cardFrame;
    private String rotatePic;

    /**
     * Cache for the parsed cardFrame, null until getFrame succeeds. setCardFrame does not clear
     * it, so a new string is ignored once a frame is cached.
     */
    private DataGiftWallFrame configFrame;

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

    public int getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public int getRaceType() {
        return raceType;
    }

    public void setRaceType(int raceType) {
        this.raceType = raceType;
    }

    public String getRaceName() {
        return raceName;
    }

    public void setRaceName(String raceName) {
        this.raceName = raceName;
    }

    public String getRaceIconUrl() {
        return raceIconUrl;
    }

    public void setRaceIconUrl(String raceIconUrl) {
        this.raceIconUrl = raceIconUrl;
    }

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public String getCardTypeName() {
        return cardTypeName;
    }

    public void setCardTypeName(String cardTypeName) {
        this.cardTypeName = cardTypeName;
    }

    public String getBackgroundPicUrl() {
        return backgroundPicUrl;
    }

    public void setBackgroundPicUrl(String backgroundPicUrl) {
        this.backgroundPicUrl = backgroundPicUrl;
    }

    public int getRarity() {
        return rarity;
    }

    public void setRarity(int rarity) {
        this.rarity = rarity;
    }

    public String getRarityName() {
        return rarityName;
    }

    public void setRarityName(String rarityName) {
        this.rarityName = rarityName;
    }

    /**
     * A negative count reads as 0, so -3 returns 0, while the setter keeps the raw value.
     */
    public long getCollectCount() {
        return collectCount < 0 ? 0 : collectCount;
    }

    public void setCollectCount(long collectCount) {
        this.collectCount = collectCount;
    }

    public int getLightStatus() {
        return lightStatus;
    }

    public void setLightStatus(int lightStatus) {
        this.lightStatus = lightStatus;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getCardFrame() {
        return cardFrame;
    }

    public void setCardFrame(String cardFrame) {
        this.cardFrame = cardFrame;
    }

    public String getRotatePic() {
        return rotatePic;
    }

    public void setRotatePic(String rotatePic) {
        this.rotatePic = rotatePic;
    }

    /**
     * Returns the cached frame first; otherwise an empty or null cardFrame returns null and caches
     * nothing.
     */
    public DataGiftWallFrame getFrame() {
        if (configFrame != null) {
            return configFrame;
        }

        try {
            String cardFrame = getCardFrame();
            if (!TextUtils.isEmpty(cardFrame)) {
                cardFrame = URLDecoder.decode(cardFrame, "utf-8");
                configFrame = JsonUtils.fromJson(cardFrame,DataGiftWallFrame.class);
            }
        } catch (Exception e) {
            // Any decode or parse failure is printed and swallowed, leaving configFrame null so
            // the next call retries. A parse result of null behaves the same way.
            e.printStackTrace();
        }
        return configFrame;
    }
}
