/*
 * Carries a single public dispatchResult string with no accessors.
 */
package com.solrino.base.bean.data;

public class DataUogo implements BaseData {

    public String dispatchResult;

}
