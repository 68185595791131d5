package com.solrino.base.bean.data;

/**
 * Empty data type that implements BaseData and declares no fields.
 */
public class DataButton implements BaseData {
}
