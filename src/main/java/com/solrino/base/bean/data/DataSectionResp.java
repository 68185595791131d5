/*
 * Empty BaseData type that adds nothing beyond the interface.
 */
package com.solrino.base.bean.data;

public class DataSectionResp implements BaseData {
}
