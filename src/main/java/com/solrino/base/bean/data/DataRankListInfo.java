/*
 * Empty BaseData type, with no fields or methods declared here.
 */
package com.solrino.base.bean.data;

public class DataRankListInfo implements BaseData {
}
