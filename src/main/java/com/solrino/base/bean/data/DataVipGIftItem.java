package com.solrino.base.bean.data;

/**
 * VIP特权 礼物实体
 */

public class DataVipGIftItem extends DataBackpackItem {
}
