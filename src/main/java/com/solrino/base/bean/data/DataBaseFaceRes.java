/*
 * Empty data type implementing BaseData with no fields.
 */
package com.solrino.base.bean.data;

public class DataBaseFaceRes implements BaseData {
}
