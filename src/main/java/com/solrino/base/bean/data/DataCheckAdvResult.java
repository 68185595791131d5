/*
 * Empty class implementing BaseData, with no fields or methods of its own.
 */
package com.solrino.base.bean.data;

public class DataCheckAdvResult implements BaseData {
}
