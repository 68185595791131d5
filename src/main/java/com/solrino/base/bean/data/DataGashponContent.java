/*
 * Holds one gashapon prize entry as plain fields, plus a display frame kept as an encoded string.
 * The frame is turned into a DataGiftWallFrame when first requested. getFrame returns the cached
 * frame if there is one. Otherwise it asks getCardFrame for URL-decoded text, parses it as JSON
 * with JsonUtils and stores the result in frame, so later calls skip the work. A frame given
 * through setFrame takes precedence over cardFrame.
 */
package com.solrino.base.bean.data;

import android.text.TextUtils;

import com.solrino.base.utils.JsonUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class DataGashponContent implements BaseData {

    private String rarityName;
    private int type;
    private String name;
    private String tagPicUrl;
    private String backgroundPicUrl;
    private long giftCardId;

    public String getRarityName() {
        return rarityName;
    }

    public void setRarityName(String rarityName) {
        this.rarityName = rarityName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTagPicUrl() {
        return tagPicUrl;
    }

    public void setTagPicUrl(String tagPicUrl) {
        this.tagPicUrl = tagPicUrl;
    }

    public String getBackgroundPicUrl() {
        return backgroundPicUrl;
    }

    public void setBackgroundPicUrl(String backgroundPicUrl) {
        this.backgroundPicUrl = backgroundPicUrl;
    }

    public long getGiftCardId() {
        return giftCardId;
    }

    public void setGiftCardId(long giftCardId) {
        this.giftCardId = giftCardId;
    }


    /**
     * Parsed form of cardFrame, which stays null until getFrame parses it or setFrame fills it.
     */
    private DataGiftWallFrame frame;
    private String cardFrame;

    public DataGiftWallFrame getFrame() {
        if (frame != null) {
            return frame;
        }

        String cardFrame = getCardFrame();
        if(!TextUtils.isEmpty(cardFrame)) {
            // If parsing yields null, frame stays null and the next call parses again.
            frame = JsonUtils.fromJson(cardFrame, DataGiftWallFrame.class);
        }
        return frame;
    }

    public void setFrame(DataGiftWallFrame frame) {
        this.frame = frame;
    }

    private String getCardFrame() {
        try {
            if (!TextUtils.isEmpty(cardFrame)) {
                // The decoded text is written back into the field before it is returned. Only the
                // checked encoding exception is caught here.
                cardFrame = URLDecoder.decode(cardFrame, "utf-8");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return cardFrame;
    }

    public void setCardFrame(String cardFrame) {
        this.cardFrame = cardFrame;
    }
}
