/*
 * Empty BaseData type; it declares no fields or methods.
 */
package com.solrino.base.bean.data;

public class DataRankCenterInfo implements BaseData {
}
