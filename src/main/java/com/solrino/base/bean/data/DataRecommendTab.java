/*
 * Empty BaseData type that declares no fields or methods.
 */
package com.solrino.base.bean.data;

public class DataRecommendTab implements BaseData {
}
