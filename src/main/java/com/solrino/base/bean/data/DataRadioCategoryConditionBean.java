/*
 * Empty BaseData type that adds no fields or methods.
 */
package com.solrino.base.bean.data;

public class DataRadioCategoryConditionBean implements BaseData {
}
