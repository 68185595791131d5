/*
 * Extends DataGoods with shop details, an activity price, display flags, purchase state and an
 * attached DataMakeFacePendant. The two show flags are stored as ints but read back as booleans
 * that are true only for 1, so any other value, including the default 0, reads false.
 */
package com.solrino.base.bean.data;

public class DataMakeFaceGoods extends DataGoods {

    private static final long serialVersionUID = -5932027446057662754L;

    /**
     * 是否需要弹出活动卡片，1为弹出，0为不弹出
     **/
    private int isShowCard;
    /**
     * 是否显示活动，1为显示，0为不显示
     **/
    private int isShowActivity;

    private String shopName;
    private String shopImage;

    private int activityPrice;


    /**
     * 购买类型，1为已购买，2为需付费
     */
    private int purchaseType;

    /**
     * 免费使用标识，1为免费
     */
    private int freeType;

    private int  classId;

    private DataMakeFacePendant pendantResp;

    public DataMakeFacePendant getPendantResp() {
        return pendantResp;
    }

    public void setPendantResp(DataMakeFacePendant pendantResp) {
        this.pendantResp = pendantResp;
    }

    /**
     * Payment is needed only when purchaseType is 2 and freeType is not 1. For example,
     * purchaseType 2 with freeType 0 gives true, purchaseType 2 with freeType 1 gives false, and
     * purchaseType 1 gives false whatever freeType is.
     */
    public boolean needPay() {
        return purchaseType == 2 && freeType != 1;
    }

    public int getPurchaseType() {
        return purchaseType;
    }

    /**
     * Checks only purchaseType, so a free item reads as not purchased unless purchaseType is 1;
     * the default 0 is neither purchased nor payable.
     */
    public boolean isPurchased() {
        return purchaseType == 1;
    }

    public void setPurchaseType(int purchaseType) {
        this.purchaseType = purchaseType;
    }

    public int getFreeType() {
        return freeType;
    }

    public void setFreeType(int freeType) {
        this.freeType = freeType;
    }

    public boolean getIsShowCard() {
        return isShowCard == 1;
    }

    public void setIsShowCard(int isShowCard) {
        this.isShowCard = isShowCard;
    }

    public boolean getIsShowActivity() {
        return isShowActivity==1;
    }

    public void setIsShowActivity(int isShowActivity) {
        this.isShowActivity = isShowActivity;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopImage() {
        return shopImage;
    }

    public void setShopImage(String shopImage) {
        this.shopImage = shopImage;
    }

    public int getActivityPrice() {
        return activityPrice;
    }

    public void setActivityPrice(int activityPrice) {
        this.activityPrice = activityPrice;
    }

    @Override
    public String toString() {
        // Returns the name inherited from DataGoods, so printing or listing the object shows only
        // that name.
        return getName();
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }
}
