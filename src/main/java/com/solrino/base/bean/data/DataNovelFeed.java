/*
 * Read-only holder for a novel's tip data: the tipping users, the owner, a tip count and the goods
 * list. No setters or constructor are shown, so each field stays at its Java default (null or 0)
 * unless filled from outside.
 */
package com.solrino.base.bean.data;

import com.solrino.live.network.entity.data.DataLogin;
import java.util.List;

/**
 * 小说打赏信息
 */
public class DataNovelFeed implements BaseData {
    private List<DataLogin> userRespList;
    private DataLogin owner;
    private int tipCount;
    private List<DataNovelFeed.GoodsRespBean> goodsRespList;

    public List<DataLogin> getUserRespList() {
        return userRespList;
    }

    public DataLogin getOwner() {
        return owner;
    }

    public int getTipCount() {
        return tipCount;
    }

    public List<DataNovelFeed.GoodsRespBean> getGoodsRespList() {
        return goodsRespList;
    }

    /**
     * Nested goods entry pairing an int id with an int price; both read 0 when never set.
     */
    public static class GoodsRespBean implements BaseData {
        private int price;
        private int id;

        public int getPrice() {
            return price;
        }

        public int getId() {
            return id;
        }
    }
}
