/*
 * Holds one site-wide big-gift banner message: the gift, its sender, its receiver and the room to
 * jump to. Every field except giftChatBean has only a getter, and nothing in the class assigns it,
 * so values arrive from outside by reflection, such as JSON parsing. A key missing from the
 * message leaves a String or List null, a number 0 and a boolean false. giftChatBean is the one
 * piece of local state, and it is set through setGiftChatBean from a live chat message.
 */
package com.solrino.room.bean;

import java.io.Serializable;
import java.util.List;
import com.solrino.base.bean.data.DataHiddenGiftOrderResp;
import com.solrino.room.core.chat.ChatBean;
import com.solrino.room.core.chat.LiveChatBean;

/**
 * 全站大礼物横幅消息（606）的内容：礼物、送礼者、收礼者和跳转的直播间.
 */
public class BigGiftBannerBean implements Serializable {

    private long id;
    private String goodName;
    private String goodPic;
    private int count;
    private double price;
    private int giftFlag;
    private long skipRoomId;
    private long giftSenderID;
    private String giftSenderName;
    private String senderNickname;
    private String senderHeadImageUrl;
    private int giftSenderLevel;
    private boolean assistManager;
    private long giftReceiverID;
    private String giftReceiverName;
    private String receiverNickname;
    private String receiverHeadImageUrl;
    private int doubleCount;
    private boolean isDoubleHit;
    private long lun;
    private long lottieId;
    private int sizeType;
    /**
     * getComboList returns this same list object, so a caller that changes the list changes this
     * banner.
     */
    private List<Integer> comboList;
    private int isHiddenLottieGoods;
    private DataHiddenGiftOrderResp hiddenLottieGiftResp;

    /**
     * 横幅所在的聊天消息，只在本地用，不参与JSON解析.
     */
    private transient ChatBean giftChatBean;

    /**
     * Returns null in three cases: until setGiftChatBean gets a non-null message, after it gets
     * null, and after Java deserialization, because the field is transient.
     */
    public ChatBean getGiftChatBean() {
        return giftChatBean;
    }

    /**
     * 记下送礼者的粉丝团信息，供横幅转成礼物时恢复送礼者.
     */
    public void setGiftChatBean(LiveChatBean liveChatBean) {
        // Null clears any earlier copy instead of keeping a stale sender.
        if (liveChatBean == null) {
            this.giftChatBean = null;
            return;
        }
        // Keeps a fresh ChatBean that carries only the two fan-group values, not the LiveChatBean
        // itself, so every other ChatBean field stays at its default.
        ChatBean chatBean = new ChatBean();
        chatBean.buyFansGroup = liveChatBean.buyFansGroup;
        // The source field is fansGroupInfo and the target field is fansGroup.
        chatBean.fansGroup = liveChatBean.fansGroupInfo;
        this.giftChatBean = chatBean;
    }

    public long getId() {
        return id;
    }

    public String getGoodName() {
        return goodName;
    }

    public String getGoodPic() {
        return goodPic;
    }

    public int getCount() {
        return count;
    }

    public double getPrice() {
        return price;
    }

    public int getGiftFlag() {
        return giftFlag;
    }

    public long getSkipRoomId() {
        return skipRoomId;
    }

    public long getGiftSenderID() {
        return giftSenderID;
    }

    public String getGiftSenderName() {
        return giftSenderName;
    }

    public String getSenderNickname() {
        return senderNickname;
    }

    public String getSenderHeadImageUrl() {
        return senderHeadImageUrl;
    }

    public int getGiftSenderLevel() {
        return giftSenderLevel;
    }

    public boolean isAssistManager() {
        return assistManager;
    }

    public long getGiftReceiverID() {
        return giftReceiverID;
    }

    public String getGiftReceiverName() {
        return giftReceiverName;
    }

    public String getReceiverNickname() {
        return receiverNickname;
    }

    public String getReceiverHeadImageUrl() {
        return receiverHeadImageUrl;
    }

    public int getDoubleCount() {
        return doubleCount;
    }

    public boolean isIsDoubleHit() {
        return isDoubleHit;
    }

    public long getLun() {
        return lun;
    }

    public long getLottieId() {
        return lottieId;
    }

    public int getSizeType() {
        return sizeType;
    }

    public List<Integer> getComboList() {
        return comboList;
    }

    public int getIsHiddenLottieGoods() {
        return isHiddenLottieGoods;
    }

    public DataHiddenGiftOrderResp getHiddenLottieGiftResp() {
        return hiddenLottieGiftResp;
    }
}
