/*
 * Empty BaseData type with no fields or methods declared.
 */
package com.solrino.base.bean.data;

public class DataRecommendFunctionGuide implements BaseData {
}
