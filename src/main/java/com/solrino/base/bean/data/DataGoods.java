/*
 * Carries one gift or goods item: its catalogue data (price, golds, pictures, type and size codes,
 * tag and discount text) and, for a send, the sender and receiver, counts and combo data. Nearly
 * all members are plain accessors. The few with logic turn int flag codes into booleans, check a
 * count against the server combo list, compare instances by id alone, and copy an instance through
 * Java serialization. Within this class, only the size and hidden-lottie constants are compared
 * with fields.
 */
package com.solrino.base.bean.data;

import com.solrino.live.network.entity.data.DataLogin;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

public class DataGoods implements BaseData {


    /**
     * Pins the stream class version that deepCopy writes and reads, so it does not depend on a
     * version computed from the class shape.
     */
    private static final long serialVersionUID = 152834560148028442L;

    /**
     * Int codes that nothing in this class refers to. typeId holds an int code, but no method here
     * compares it with these.
     */
    public static final int TYPE_GOODS = 1;
    public static final int TYPE_EXCLUSIVE_GOODS = 18;
    public static final int TYPE_ADV_GOODS = 20;
    public static final int TYPE_KVIP_GOODS = 27;

    public static final int CURRENT_GIFT_IM_VERSION = 1;

    public static final int TYPE_NOBLE_GOODS = 97;


    /**
     * Size codes for sizeType; isMiddleGift tests SIZE_TYPE_MID. The default sizeType of 0 matches
     * none of the four.
     */
    public static final int SIZE_TYPE_SUPER_BIG = 1;
    public static final int SIZE_TYPE_BIG = 2;
    public static final int SIZE_TYPE_MID = 3;
    public static final int SIZE_TYPE_SMALL = 4;

    public static final int BIG_GIFT_TKZC_ID = 72;

    public static final int BIG_GIFT_EMZY_ID = 73;

    public static final long BIG_GIFT_NSJL_ID = 1026;

    public static final int BIG_GIFT_WSJL_ID = 1065;


    public static final int STATUS_NOT_ACTIVING_BUBBLE = 0;
    public static final int STATUS_ACTIVING_USING_BUBBLE = 1;
    public static final int STATUS_ACTIVING_PAUSE_BUBBLE = 3;


    public static final int NOBLE_BUY_FLAG_OPEN = 1;
    public static final int NOBLE_BUY_FLAG_RENEW = 2;

    /**
     * The value that isHiddenLottieGoods() compares the isHiddenLottieGoods field against.
     */
    public static final int HIDDEN_LOTTIE_GOODS = 1;


    public static final int TYPE_FIRST_CHARGE_GOODS = 56;

    public static final int TYPE_FREE_GOODS = 60;

    public static final int TYPE_LIMIT_GIFT = 61;

    public static final int TYPE_RED_PACKET_GOODS = 28;
    private long id;
    private String addGoldsDesc;
    private double price;
    private int status;

    private String tagPic;
    private int tagPosition;
    private int addGolds;
    private String name;
    private String pic;
    private String dynamicPic;
    private int typeId;
    private int golds;
    /**
     * Boxed, so it can be null when no discount is set. Unboxing a null from getDiscount throws
     * NullPointerException, unlike price, which defaults to 0.0.
     */
    private Double discount;
    private String discountDesc;
    private String remark;
    private String chargeDes;
    private int level;
    private boolean isManager;
    private boolean isCombo;
    /**
     * Counts checked by isServerCombHit. comboInfoList is a separate list, and nothing here keeps
     * the two in step.
     */
    private List<Integer> comboList;
    private List<DataComboInfo> comboInfoList;
    private String jumpUrl;
    private long lottieId;
    private long oid;
    private String oname;
    private String originalPrice;
    private String buyMemberType;

    private int sizeType;

    private boolean rechargeChecked;

    private int count;

    private int sendVersion = 0;

    private boolean canSend;

    private long giftReceiverID;

    private String giftReceiverName;

    private boolean isDoubleHit;

    /**
     * Three separate user slots that are set and read independently. Nothing here keeps them
     * consistent with each other or with giftReceiverID and giftReceiverName.
     */
    private DataLogin giftSender;
    private DataLogin receiveUser;
    private DataLogin sendUser;

    private long lun;

    private int memberExtraAddGlods;

    private String extraAddGlodText;
    private String oAvatar;

    private long giftCardId;

    /**
     * Raw int code; isRenewal reads it as a boolean, with only 1 meaning true.
     */
    private int isRenewal;
    private int nobleBuyOpenFlag;

    private DataIMNoble nobleOpenInfo;
    private DataNobleGoodsResp nobleGoodsResp;
    private DataCombinGiftProgress giftProgressResp;

    /**
     * Raw int code; isCombinationGoods reads only 1 as true.
     */
    private int isCombinationGoods;
    private int intimacy;
    private DataGoodsGuidanceInfo guidanceInfo;
    private String goodsDesc;
    private String senderHeadImageUrl;
    private String receiverHeadImageUrl;
    private boolean needBomb;

    /**
     * Starts at 1, not 0, so an item whose doubleCount is never set returns 1 from getDoubleCount.
     */
    private int doubleCount = 1;

    private int messageType;

    private int isHiddenLottieGoods;

    private DataHiddenGiftOrderResp hiddenLottieGiftResp;

    /**
     * Backs getOrderNo and setOrderNo. Field-based mappers see the name no, not orderNo.
     */
    private String no;

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public int getNobleBuyOpenFlag() {
        return nobleBuyOpenFlag;
    }

    public void setNobleBuyOpenFlag(int nobleBuyOpenFlag) {
        this.nobleBuyOpenFlag = nobleBuyOpenFlag;
    }

    public DataIMNoble getNobleOpenInfo() {
        return nobleOpenInfo;
    }

    public void setNobleOpenInfo(DataIMNoble nobleOpenInfo) {
        this.nobleOpenInfo = nobleOpenInfo;
    }

    public DataNobleGoodsResp getNobleGoodsResp() {
        return nobleGoodsResp;
    }

    public void setNobleGoodsResp(DataNobleGoodsResp nobleGoodsResp) {
        this.nobleGoodsResp = nobleGoodsResp;
    }

    public DataCombinGiftProgress getGiftProgressResp() {
        return giftProgressResp;
    }

    public void setGiftProgressResp(DataCombinGiftProgress giftProgressResp) {
        this.giftProgressResp = giftProgressResp;
    }

    public void setIsCombinationGoods(int isCombinationGoods) {
        this.isCombinationGoods = isCombinationGoods;
    }

    public int getIsCombinationGoods() {
        return isCombinationGoods;
    }

    /**
     * Only the value 1 counts as true; 0, 2 or any other code gives false. getIsCombinationGoods
     * returns the raw code.
     */
    public boolean isCombinationGoods() {
        return isCombinationGoods == 1;
    }

    public int getIntimacy() {
        return intimacy;
    }

    public void setIntimacy(int intimacy) {
        this.intimacy = intimacy;
    }

    public DataGoodsGuidanceInfo getGuidanceInfo() {
        return guidanceInfo;
    }

    public void setGuidanceInfo(DataGoodsGuidanceInfo guidanceInfo) {
        this.guidanceInfo = guidanceInfo;
    }

    public String getGoodsDesc() {
        return goodsDesc;
    }

    public void setGoodsDesc(String goodsDesc) {
        this.goodsDesc = goodsDesc;
    }

    public boolean isCanSend() {
        return canSend;
    }

    public void setCanSend(boolean canSend) {
        this.canSend = canSend;
    }

    public DataLogin getGiftSender() {
        return giftSender;
    }

    public void setGiftSender(DataLogin giftSender) {
        this.giftSender = giftSender;
    }
    public String getSenderHeadImageUrl() {
        return senderHeadImageUrl;
    }

    public void setSenderHeadImageUrl(String senderHeadImageUrl) {
        this.senderHeadImageUrl = senderHeadImageUrl;
    }
    public String getReceiverHeadImageUrl() {
        return receiverHeadImageUrl;
    }

    public void setReceiverHeadImageUrl(String receiverHeadImageUrl) {
        this.receiverHeadImageUrl = receiverHeadImageUrl;
    }

    public boolean isNeedBomb() {
        return needBomb;
    }

    public void setNeedBomb(boolean needBomb) {
        this.needBomb = needBomb;
    }

    public int getIsRenewal() {
        return isRenewal;
    }

    public void setIsRenewal(int isRenewal) {
        this.isRenewal = isRenewal;
    }

    public String getoAvatar() {
        return oAvatar;
    }

    public void setoAvatar(String oAvatar) {
        this.oAvatar = oAvatar;
    }

    public int getDoubleCount() {
        return doubleCount;
    }

    public void setDoubleCount(int doubleCount) {
        this.doubleCount = doubleCount;
    }

    public long getLun() {
        return lun;
    }

    public void setLun(long lun) {
        this.lun = lun;
    }


    public int getCount() {
        return count;
    }

    public void setSendVersion(int sendVersion) {
        this.sendVersion = sendVersion;
    }

    public int getSendVersion() {
        return sendVersion;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isDoubleHit() {
        return isDoubleHit;
    }

    /**
     * Returns true when count appears in comboList. Example: comboList [10, 66, 188] with count 66
     * gives true, and count 5 gives false. A null or empty list gives false for any count. Each
     * element is unboxed to int before the compare, so values match by number, not by Integer
     * identity.
     */
    public boolean isServerCombHit(int count) {

        if (comboList == null || comboList.size() < 1) {
            return false;
        } else {
            for (int i = 0; i < comboList.size(); i++) {
                if (comboList.get(i) == count) {
                    return true;
                }
            }

            return false;
        }
    }

    public void setDoubleHit(boolean doubleHit) {
        isDoubleHit = doubleHit;
    }

    public long getOid() {
        return oid;
    }

    public void setOid(long oid) {
        this.oid = oid;
    }

    public String getOname() {
        return oname;
    }

    public void setOname(String oname) {
        this.oname = oname;
    }

    public Double getDiscount() {
        return discount;
    }

    public void setDiscount(Double discount) {
        this.discount = discount;
    }

    public String getDiscountDesc() {
        return discountDesc;
    }

    public void setDiscountDesc(String discountDesc) {
        this.discountDesc = discountDesc;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setAddGoldsDesc(String addGoldsDesc) {
        this.addGoldsDesc = addGoldsDesc;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setAddGolds(int addGolds) {
        this.addGolds = addGolds;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getDynamicPic() {
        return dynamicPic;
    }

    public void setDynamicPic(String dynamicPic) {
        this.dynamicPic = dynamicPic;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public void setGolds(int golds) {
        this.golds = golds;
    }

    public long getId() {
        return id;
    }

    public String getAddGoldsDesc() {
        return addGoldsDesc;
    }

    public double getPrice() {
        return price;
    }

    public int getStatus() {
        return status;
    }

    public int getAddGolds() {
        return addGolds;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public int getTypeId() {
        return typeId;
    }

    public int getGolds() {
        return golds;
    }

    public boolean isRechargeChecked() {
        return rechargeChecked;
    }

    public void setRechargeChecked(boolean rechargeChecked) {
        this.rechargeChecked = rechargeChecked;
    }

    public String getChargeDes() {
        return chargeDes;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public boolean isManager() {
        return isManager;
    }

    public void setManager(boolean manager) {
        isManager = manager;
    }

    public void setChargeDes(String chargeDes) {
        this.chargeDes = chargeDes;
    }

    /**
     * Reads only the isCombo flag; it does not look at comboList or comboInfoList.
     */
    public boolean isIsCombo() {
        return isCombo;
    }

    public void setIsCombo(boolean combo) {
        isCombo = combo;
    }

    public List<Integer> getComboList() {
        return comboList;
    }

    public void setComboList(List<Integer> comboList) {
        this.comboList = comboList;
    }

    public List<DataComboInfo> getComboInfoList() {
        return comboInfoList;
    }

    public void setComboInfoList(List<DataComboInfo> comboInfoList) {
        this.comboInfoList = comboInfoList;
    }

    public String getTagPic() {
        return tagPic;
    }

    public void setTagPic(String tagPic) {
        this.tagPic = tagPic;
    }

    public int getTagPosition() {
        return tagPosition;
    }

    public void setTagPosition(int tagPosition) {
        this.tagPosition = tagPosition;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public long getLottieId() {
        return lottieId;
    }

    public void setLottieId(long lottieId) {
        this.lottieId = lottieId;
    }

    public String getBuyMemberType() {
        return buyMemberType;
    }

    public void setBuyMemberType(String buyMemberType) {
        this.buyMemberType = buyMemberType;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public long getGiftReceiverID() {
        return giftReceiverID;
    }

    public void setGiftReceiverID(long giftReceiverID) {
        this.giftReceiverID = giftReceiverID;
    }

    public String getGiftReceiverName() {
        return giftReceiverName;
    }

    public void setGiftReceiverName(String giftReceiverName) {
        this.giftReceiverName = giftReceiverName;
    }



    /**
     * Lists only part of the state: id, price, names, counts, the combo list and some flags.
     * sizeType, the tag fields, the user objects and the nested response objects are left out.
     */
    @Override
    public String toString() {
        return "DataGoods{" +
                "id=" + id +
                ", addGoldsDesc='" + addGoldsDesc + '\'' +
                ", price=" + price +
                ", status=" + status +
                ", addGolds=" + addGolds +
                ", name='" + name + '\'' +
                ", pic='" + pic + '\'' +
                ", typeId=" + typeId +
                ", golds=" + golds +
                ", discount='" + discount + '\'' +
                ", discountDesc='" + discountDesc + '\'' +
                ", remark='" + remark + '\'' +
                ", chargeDes='" + chargeDes + '\'' +
                ", oid=" + oid +
                ", oname='" + oname + '\'' +
                ", rechargeChecked=" + rechargeChecked +
                ", doubleCount=" + doubleCount +
                ", lun=" + lun +
                ", count=" + count +
                ", isDoubleHit=" + isDoubleHit +
                ", level=" + level +
                ", isManager=" + isManager +
                ", isCombo=" + isCombo +
                ", comboList=" + comboList +
                ", isHiddenLottieGoods=" + isHiddenLottieGoods +
                ", oAvatar='" + oAvatar + '\'' +
                '}';
    }

    public int getSizeType() {
        return sizeType;
    }

    public void setSizeType(int sizeType) {
        this.sizeType = sizeType;
    }

    public int getMemberExtraAddGlods() {
        return memberExtraAddGlods;
    }

    public void setMemberExtraAddGlods(int memberExtraAddGlods) {
        this.memberExtraAddGlods = memberExtraAddGlods;
    }


    /**
     * Like isCombinationGoods, only 1 means true; getIsRenewal gives the raw code.
     */
    public boolean isRenewal() {
        return isRenewal == 1;
    }

    /**
     * Writes this object to an in-memory byte array with ObjectOutputStream and reads it back, so
     * the copy gets its own lists, DataLogin objects and every other reachable object. Each
     * non-null field value must be serializable, or writeObject throws NotSerializableException.
     * The result is typed Object, so callers cast it to DataGoods.
     */
    public Object deepCopy() throws Exception {
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(byteOut);
        out.writeObject(this);

        ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
        ObjectInputStream in = new ObjectInputStream(byteIn);
        return in.readObject();
    }

    /**
     * Two items are equal when their ids match, whatever their other fields, so List.contains,
     * indexOf and remove find an item by id. A null or non-DataGoods argument gives false.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof DataGoods)) {
            return false;
        }

        DataGoods goods = (DataGoods) obj;
        try {
            if (goods.getId() == id) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * True only when sizeType is 3 (SIZE_TYPE_MID).
     */
    public boolean isMiddleGift() {
        return sizeType == SIZE_TYPE_MID;
    }

    public long getGiftCardId() {
        return giftCardId;
    }

    public void setGiftCardId(long giftCardId) {
        this.giftCardId = giftCardId;
    }

    public DataLogin getReceiveUser() {
        return receiveUser;
    }

    public void setReceiveUser(DataLogin userInfo) {
        this.receiveUser = userInfo;
    }

    public DataLogin getSendUser() {
        return sendUser;
    }

    public void setSendUser(DataLogin userInfo) {
        this.sendUser = userInfo;
    }

    /**
     * Compares the raw code with HIDDEN_LOTTIE_GOODS (1). getHiddenLottieGoods returns the raw
     * code, and setHiddenLottieGoods stores it unchanged.
     */
    public boolean isHiddenLottieGoods() {
        return this.isHiddenLottieGoods == HIDDEN_LOTTIE_GOODS;
    }

    public void setHiddenLottieGoods(int hiddenLottieGoods) {
        isHiddenLottieGoods = hiddenLottieGoods;
    }

    public int getHiddenLottieGoods() {
        return this.isHiddenLottieGoods;
    }

    public DataHiddenGiftOrderResp getHiddenLottieGiftResp() {
        return hiddenLottieGiftResp;
    }

    public void setHiddenLottieGiftResp(DataHiddenGiftOrderResp hiddenLottieGiftResp) {
        this.hiddenLottieGiftResp = hiddenLottieGiftResp;
    }

    /**
     * The accessor names differ from the field: this pair reads and writes no.
     */
    public String getOrderNo() {
        return no;
    }

    public void setOrderNo(String no) {
        this.no = no;
    }

    public String getExtraAddGlodText() {
        return extraAddGlodText;
    }

    public void setExtraAddGlodText(String extraAddGlodText) {
        this.extraAddGlodText = extraAddGlodText;
    }
}
