package com.solrino.base.bean.data;

/**
 * 贵族的GIFT信息
 */
public class DataNobleGIftItem extends DataBackpackItem {
}
