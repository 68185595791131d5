/*
 * Result of a draw: the drawn items in datas, sharing content in the nested ShareRespBean, a
 * DataGoods entry in venueGoodsResp, and orderId kept as a string.
 */
package com.solrino.base.bean.data;

import java.util.List;

/**
 * 扭蛋抽奖结果及分享信息
 */
public class DataBackpackGachagoList implements BaseData {
    private List<DataBackpackGachaGo> datas;
    private DataBackpackGachagoList.ShareRespBean shareResp;
    private DataGoods venueGoodsResp;
    private String orderId;

    public List<DataBackpackGachaGo> getDatas() {
        return datas;
    }

    public DataBackpackGachagoList.ShareRespBean getShareResp() {
        return shareResp;
    }

    public DataGoods getVenueGoodsResp() {
        return venueGoodsResp;
    }

    public String getOrderId() {
        return orderId;
    }

    /**
     * Holds the share title, the share text and rqCodeUrl as strings, with getters only. Being
     * static, it needs no outer instance.
     */
    public static class ShareRespBean implements BaseData {
        private String shareTitle;
        private String shareContext;
        private String rqCodeUrl;

        public String getShareTitle() {
            return shareTitle;
        }

        public String getShareContext() {
            return shareContext;
        }

        public String getRqCodeUrl() {
            return rqCodeUrl;
        }
    }
}
