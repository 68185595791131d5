/*
 * Empty BaseData type with no fields or methods.
 */
package com.solrino.base.bean.data;

public class DataAvgFormula implements BaseData {
}
