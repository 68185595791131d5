/*
 * Describes one backpack item on top of DataGoods. It holds item id and type, gacha level and
 * kind, quantity, conversion details, free type, score, platform, expiry text, popularity, display
 * flags, sub-type, a popup message and unclaimed info. The TYPE_* and GASHAPON_* int constants
 * list item and gacha kind codes. Equality depends on itemId alone, and toString prints only a
 * subset of the fields.
 */
package com.solrino.base.bean.data;

public class DataBackpackItem extends DataGoods {

    /**
     * Codes run 0 to 6 and 8 to 17, with 60 and the deprecated 72 outside that range, and no
     * constant takes 7; check this table before adding a value so it does not clash.
     */
    public static final int TYPE_GASHAPON = 0;
    public static final int TYPE_GIFT = 1;
    public static final int TYPE_GIFT_DEBRIS = 2;
    public static final int TYPE_GIFT_Free = 60;
    @Deprecated
    public static final int TYPE_VIP_GACHA = 72;
    public static final int TYPE_PROP = 3;
    public static final int TYPE_PROP_BUBBLE = 4;
    public static final int TYPE_PROP_BROACCAST = 5;
    public static final int TYPE_PROP_WALL = 6;
    public static final int TYPE_AVATAR_DECOR = 8;//头像装饰
    public static final int TYPE_PROP_PK_SHIELD = 9;//PK道具-护盾
    public static final int TYPE_PROP_PK_SMALL_BLOOD_BOTTLE = 10;//PK道具-小血瓶
    public static final int TYPE_PROP_PK_BIG_BLOOD_BOTTLE = 11;//PK道具-大血瓶
    public static final int TYPE_PROP_PK_MIST = 12;//PK道具-迷雾弹
    public static final int TYPE_PROP_PK_WINDMILL = 13; //风车
    public static final int TYPE_PROP_PK_TALKER = 14; //大喇叭
    public static final int TYPE_PROP_PK_INTERACT = 15;//pk互动道具
    public static final int TYPE_PROP_RECOMMENDATION = 16;//直播间推荐道具
    public static final int TYPE_PROP_INTIMACY = 17;//亲密度道具


    /**
     * Values 0, 1 and 2 for the three gacha kinds named in gachaType's comment; VIP is 1 and noble
     * is 2, which is not the order that comment lists them in.
     */
    public static final int GASHAPON_NORMAL_TYPE = 0; //普通扭蛋
    public static final int GASHAPON_VIP_TYPE = 1; //VIP扭蛋
    public static final int GASHAPON_NOBLE_TYPE = 2; //贵族扭蛋


    private long itemId;
    private int itemType;
    private int gachaLevel;
    private int num;
    private int convertNum;
    private String convertDesc;
    private String convertNotes;
    private int freeType;
    private int score;
    private int platform;
    private String expireTime;
    private int renqi; // 道具人气值
    private boolean alwaysShow; // 直播间是否展示道具
    private int gachaType; // 扭蛋扭蛋类型（普通、贵族、vip）
    private int subItemType; //子类道具type
    private DataGashponPopMsg buttonClickPopupMsg;

    /**
     * The only field with an explicit initial value: it starts at 1.0f while every other numeric
     * field starts at 0. It takes no part in equals or toString.
     */
    private float localAlpha = 1.0f;

    public int getGachaType() {
        return gachaType;
    }

    public void setGachaType(int gachaType) {
        this.gachaType = gachaType;
    }

    public DataGashponPopMsg getButtonClickPopupMsg() {
        return buttonClickPopupMsg;
    }

    public void setButtonClickPopupMsg(DataGashponPopMsg buttonClickPopupMsg) {
        this.buttonClickPopupMsg = buttonClickPopupMsg;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public long getItemId() {
        return itemId;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getGachaLevel() {
        return gachaLevel;
    }

    public void setGachaLevel(int gachaLevel) {
        this.gachaLevel = gachaLevel;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getConvertNum() {
        return convertNum;
    }

    public void setConvertNum(int convertNum) {
        this.convertNum = convertNum;
    }

    public String getConvertDesc() {
        return convertDesc;
    }

    public void setConvertDesc(String convertDesc) {
        this.convertDesc = convertDesc;
    }

    public String getConvertNotes() {
        return convertNotes;
    }

    public void setConvertNotes(String convertNotes) {
        this.convertNotes = convertNotes;
    }

    public int getFreeType() {
        return freeType;
    }

    public void setFreeType(int freeType) {
        this.freeType = freeType;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public int getRenqi() {
        return renqi;
    }

    public void setRenqi(int renqi) {
        this.renqi = renqi;
    }

    public boolean isAlwaysShow() {
        return alwaysShow;
    }

    public void setAlwaysShow(boolean alwaysShow) {
        this.alwaysShow = alwaysShow;
    }

    /**
     * Boolean that defaults to false; like localAlpha it is left out of toString.
     */
    private boolean onlineProp;

    public boolean isOnlineProp() {
        return onlineProp;
    }

    public void setOnlineProp(boolean onlineProp) {
        this.onlineProp = onlineProp;
    }

    public float getLocalAlpha() {
        return localAlpha;
    }

    public void setLocalAlpha(float localAlpha) {
        this.localAlpha = localAlpha;
    }

    private DataUnclaimedInfo unclaimedInfo;

    public DataUnclaimedInfo getUnclaimedInfo() {
        return unclaimedInfo;
    }

    public void setUnclaimedInfo(DataUnclaimedInfo unclaimedInfo) {
        this.unclaimedInfo = unclaimedInfo;
    }

    public int getSubItemType() {
        return subItemType;
    }

    public void setSubItemType(int subItemType) {
        this.subItemType = subItemType;
    }

    /**
     * Two items are equal whenever their itemId matches, whatever their counts, types or DataGoods
     * state. For example, items with itemId 42 and num 1 and num 3 compare equal, so
     * List.contains, indexOf and remove match on itemId alone. A null or non-DataBackpackItem
     * argument returns false, and instances of subclasses are accepted.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof DataBackpackItem)) {
            return false;
        }
        return getItemId() == ((DataBackpackItem) obj).getItemId();
    }

    /**
     * Prints only some fields; convertNotes, expireTime, alwaysShow, subItemType, onlineProp,
     * localAlpha, the popup message, the unclaimed info and all DataGoods fields are left out.
     */
    @Override
    public String toString() {
        return "DataBackpackItem{" +
                "itemId=" + itemId +
                ", itemType=" + itemType +
                ", gachaLevel=" + gachaLevel +
                ", num=" + num +
                ", convertNum=" + convertNum +
                ", convertDesc='" + convertDesc + '\'' +
                ", freeType=" + freeType +
                ", score=" + score +
                ", platform=" + platform +
                ", renqi=" + renqi +
                ", gachaType=" + gachaType +
                '}';
    }

}
