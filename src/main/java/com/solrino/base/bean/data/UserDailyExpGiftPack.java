/*
 * Daily experience gift pack data: dailyInrExp and maxExp as ints and a list of GiftPackPoint
 * entries, all read-only with no setters.
 */
package com.solrino.base.bean.data;

import java.util.List;

/**
 * 每日经验礼包
 */
public class UserDailyExpGiftPack implements BaseData {
    private int dailyInrExp;
    private int maxExp;
    private List<GiftPackPoint> giftPackRespList;

    public int getDailyInrExp() {
        return dailyInrExp;
    }

    public int getMaxExp() {
        return maxExp;
    }

    public List<GiftPackPoint> getGiftPackRespList() {
        return giftPackRespList;
    }
}
