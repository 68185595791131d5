package com.solrino.base.bean.data;

/**
 * 开机广告bean
 */
public class DataSplash extends DataAdv {
}
