package com.solrino.base.bean.data;

/**
 * Empty class implementing BaseData, with no fields or methods of its own.
 */
public class DataFileMaterialData implements BaseData {
}
