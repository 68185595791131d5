package com.solrino.base.bean.data;

/**
 * 扭蛋背包的厢数据
 *
 */

public class DataGashponGiftItem extends DataBackpackItem {

}
