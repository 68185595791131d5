/*
 * Empty BaseData type; nothing beyond the interface is declared.
 */
package com.solrino.base.bean.data;

public class DataRecomdContentUserResp implements BaseData {
}
