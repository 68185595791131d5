/*
 * Holds one PK prop event read from JSON through Gson: each annotated field accepts either a full
 * key or a short alternate key, and its type is matched against the PK_PROP_ constants below.
 * Apart from the isNeedShowAnim flag, every field is a plain value with a getter and setter, and
 * nothing here computes from the times or validates them.
 */
package com.solrino.base.bean.data;

import com.google.gson.annotations.SerializedName;

public class DataPKPropDetail implements BaseData {

    /**
     * The prop codes run from 9 to 15 with no gaps; a type outside that range matches none of
     * them, and the class itself does not reject it.
     */
    public final static int PK_PROP_SHIELD = 9;         // 盾牌
    public final static int PK_PROP_SMALL_BLOOD_BOTTLE = 10;     // 小血瓶
    public final static int PK_PROP_BIG_BLOOD_BOTTLE = 11;       // 大血瓶
    public final static int PK_PROP_FOG = 12;                    //  雾化
    public final static int PK_PROP_WINDMILL = 13;               // 风车
    public final static int PK_PROP_TALK = 14;                        //  倾诉
    public final static int PK_PROP_INTERACT = 15;                    //互动


    /**
     * Gson writes the value key on output and on input accepts either value or alternate, so a
     * payload may send "id" or "i"; if both appear, Gson keeps whichever it reads last.
     */
    @SerializedName(value = "id", alternate = "i")
    private long id;

    @SerializedName(value = "type", alternate = "t")
    private int type;

    @SerializedName(value = "bubbleText", alternate = "bt")
    private String bubbleText;

    @SerializedName(value = "lottieId", alternate = "li")
    private long lottieId;

    /**
     * expireAt, serverTime and durationTime are stored exactly as received; no method here
     * compares them, so any expiry check belongs to the caller.
     */
    @SerializedName(value = "expireAt", alternate = "ea")
    private long expireAt;

    @SerializedName(value = "serverTime", alternate = "st")
    private long serverTime;

    @SerializedName(value = "durationTime", alternate = "dt")
    private long durationTime;

    @SerializedName(value = "throwPicUrl", alternate = "tpu")
    private String throwPicUrl;

    @SerializedName(value = "sendUid", alternate = "su")
    private long sendUid;

    @SerializedName(value = "barrageText", alternate = "brt")
    private String barrageText;

    private boolean isNeedShowAnim;

    public boolean isNeedShowAnim() {
        return isNeedShowAnim;
    }

    /**
     * The setter drops the is prefix, so tools that derive property names from accessors see
     * needShowAnim rather than the field name.
     */
    public void setNeedShowAnim(boolean needShowAnim) {
        isNeedShowAnim = needShowAnim;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getBubbleText() {
        return bubbleText;
    }

    public void setBubbleText(String bubbleText) {
        this.bubbleText = bubbleText;
    }

    public long getLottieId() {
        return lottieId;
    }

    public void setLottieId(long lottieId) {
        this.lottieId = lottieId;
    }

    public long getExpireAt() {
        return expireAt;
    }

    public void setExpireAt(long expireAt) {
        this.expireAt = expireAt;
    }

    public long getServerTime() {
        return serverTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public long getDurationTime() {
        return durationTime;
    }

    public void setDurationTime(long durationTime) {
        this.durationTime = durationTime;
    }

    public String getThrowPicUrl() {
        return throwPicUrl;
    }

    public void setThrowPicUrl(String throwPicUrl) {
        this.throwPicUrl = throwPicUrl;
    }

    public long getSendUid() {
        return sendUid;
    }

    public void setSendUid(long sendUid) {
        this.sendUid = sendUid;
    }

    public String getBarrageText() {
        return barrageText;
    }

    public void setBarrageText(String barrageText) {
        this.barrageText = barrageText;
    }
}
