/*
 * Empty data type that implements BaseData and declares no fields.
 */
package com.solrino.base.bean.data;

public class DataActualWithdrawal implements BaseData {
}
