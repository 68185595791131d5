/*
 * Read-only guidance content for a good: its icon, name and introduction, two guidance URLs, two
 * guidance descriptions and a list of property entries. One URL and one description carry the
 * prefix "available". Each property entry is a GoodsPropertiesBean holding a name and a
 * description.
 */
package com.solrino.base.bean.data;

import java.util.List;

/**
 * 礼物引导信息
 */
public class DataGoodsGuidanceInfo implements BaseData {
    private String guidanceUrl;
    /**
     * Held apart from guidanceUrl; this class does not choose between the two.
     */
    private String availableGuidanceUrl;
    private String goodsIcon;
    private String goodsName;
    private String goodsIntroduce;
    private String guidanceDesc;
    private String availableGuidanceDesc;
    /**
     * Returned as stored by getGoodsProperties and null when never assigned, so check it before
     * iterating.
     */
    private List<DataGoodsGuidanceInfo.GoodsPropertiesBean> goodsProperties;

    public String getGuidanceUrl() {
        return guidanceUrl;
    }

    public String getAvailableGuidanceUrl() {
        return availableGuidanceUrl;
    }

    public String getGoodsIcon() {
        return goodsIcon;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsIntroduce() {
        return goodsIntroduce;
    }

    public String getGuidanceDesc() {
        return guidanceDesc;
    }

    public String getAvailableGuidanceDesc() {
        return availableGuidanceDesc;
    }

    public List<DataGoodsGuidanceInfo.GoodsPropertiesBean> getGoodsProperties() {
        return goodsProperties;
    }

    /**
     * Static nested, so it has no link to an outer DataGoodsGuidanceInfo and can be created on its
     * own; it also implements BaseData.
     */
    public static class GoodsPropertiesBean implements BaseData {
        private String propertyDesc;
        private String propertyName;

        public String getPropertyDesc() {
            return propertyDesc;
        }

        public String getPropertyName() {
            return propertyName;
        }
    }
}
