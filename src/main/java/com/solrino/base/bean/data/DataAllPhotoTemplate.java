/*
 * Marker data type implementing BaseData, with no fields or methods.
 */
package com.solrino.base.bean.data;

public class DataAllPhotoTemplate implements BaseData {
}
