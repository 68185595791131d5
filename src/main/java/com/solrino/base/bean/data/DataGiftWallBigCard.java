/*
 * Full detail for one enlarged gift wall card: identity, rarity, race, type, collection count,
 * light status, owner and room, plus two encoded strings that describe images. getFrame works on
 * cardFrame and getRotateBgPic on rotatePic. Each URL-decodes its string as UTF-8, parses it with
 * JsonUtils into a DataGiftWallFrame and caches it in configFrame or rotateBgPic. The raw strings
 * are never changed. A cached object is returned as is, even if the matching setter later stores a
 * new string.
 */
package com.solrino.base.bean.data;

import android.text.TextUtils;

import com.solrino.base.utils.JsonUtils;
import com.solrino.live.network.entity.data.DataLogin;

import java.net.URLDecoder;

/**
 * 礼物墙大图卡片详情数据
 */

public class DataGiftWallBigCard implements BaseData{
    /**
     * Source page codes: 0 for the personal home page, 1 for any other page.
     */
    public static final int SOURCE_FROM_PERSON_HOME_PAGE = 0;
    public static final int SOURCE_FROM_OTHER_PAGE = 1;

    /**
     * Codes 1 to 6 for cardType. setCardType accepts any int, so a value outside this range
     * matches none of them.
     */
    public static final int CARD_TYPE_GIFT = 1;             // 礼物卡片
    public static final int CARD_TYPE_PROP = 2;             // 道具卡片
    public static final int CARD_TYPE_BUBBLE = 3;           // 气泡卡片
    public static final int CARD_TYPE_CHIP = 4;             // 芯片卡片
    public static final int CARD_TYPE_AVATAR_DECOR = 5;     // 头像框卡片
    public static final int CARD_TYPE_PK_RPOP = 6;          // pk弹窗卡片

    /**
     * Codes 0 to 2 for lightStatus. setLightStatus stores any int without checking it.
     */
    public static final int NOT_LIGHT_UP_STATUS = 0;        // 未点亮状态
    public static final int LIGHT_UP_STATUS = 1;            // 点亮状态
    public static final int LIMIT_LIGHT_UP_STATUS = 2;      // 限定活动点亮状态


    private long id;
    private String name;
    private int rarity;
    private String rarityName;
    private String backgroundPicUrl;
    private String raceIconUrl;
    private String raceName;
    private long collectCount;
    private String introduce;
    private int lightStatus;
    private int cardType;
    private String cardTypeName;
    /**
     * URL-encoded JSON for the card frame. getFrame decodes a local copy and leaves this value
     * encoded.
     */
    private String cardFrame;

    /**
     * Parsed caches for cardFrame and rotatePic. They have no setters here and are filled lazily
     * by getFrame and getRotateBgPic.
     */
    private DataGiftWallFrame configFrame;
    private DataGiftWallFrame rotateBgPic;

    /**
     * URL-encoded JSON that getRotateBgPic parses into a DataGiftWallFrame.
     */
    private String rotatePic;
    private String amount;
    private DataLogin userResp;
    private long createTime;
    private DataLiveRoomInfo roomResp;
    private String color;
    private String moralText;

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

    public String getRaceIconUrl() {
        return raceIconUrl;
    }

    public void setRaceIconUrl(String raceIconUrl) {
        this.raceIconUrl = raceIconUrl;
    }

    public String getRaceName() {
        return raceName;
    }

    public void setRaceName(String raceName) {
        this.raceName = raceName;
    }

    public String getBackgroundPicUrl() {
        return backgroundPicUrl;
    }

    public void setBackgroundPicUrl(String backgroundPicUrl) {
        this.backgroundPicUrl = backgroundPicUrl;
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

    /**
     * A negative count reads as 0, so -5 returns 0, while setCollectCount stores the raw value.
     */
    public long getCollectCount() {
        return collectCount < 0 ? 0 : collectCount;
    }

    public void setCollectCount(long collectCount) {
        this.collectCount = collectCount;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public DataLogin getUserResp() {
        return userResp;
    }

    public void setUserResp(DataLogin userResp) {
        this.userResp = userResp;
    }

    public String getMoralText() {
        return moralText;
    }

    public void setMoralText(String moralText) {
        this.moralText = moralText;
    }

    public DataLiveRoomInfo getRoomResp() {
        return roomResp;
    }

    public void setRoomResp(DataLiveRoomInfo roomResp) {
        this.roomResp = roomResp;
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

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public int getLightStatus() {
        return lightStatus;
    }

    public void setLightStatus(int lightStatus) {
        this.lightStatus = lightStatus;
    }

    /**
     * Returns the cached frame when there is one. Otherwise a non-empty cardFrame is decoded into
     * a local and parsed; the field stays encoded, so each retry decodes the same input. An empty
     * or null string returns null and caches nothing.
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
            // Catching Exception also covers the IllegalArgumentException that URLDecoder throws
            // on a malformed escape such as "%G1". configFrame then stays null and the next call
            // tries again.
            e.printStackTrace();
        }
        return configFrame;
    }

    /**
     * Same lazy decode-and-parse as getFrame, reading rotatePic and caching the result in
     * rotateBgPic. The two caches are independent, so a failure in one leaves the other untouched.
     */
    public DataGiftWallFrame getRotateBgPic() {
        if (rotateBgPic != null) {
            return rotateBgPic;
        }

        try {
            String cardInfo = getRotatePic();
            if (!TextUtils.isEmpty(cardInfo)) {
                cardInfo = URLDecoder.decode(cardInfo, "utf-8");
                rotateBgPic = JsonUtils.fromJson(cardInfo,DataGiftWallFrame.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rotateBgPic;
    }
}
