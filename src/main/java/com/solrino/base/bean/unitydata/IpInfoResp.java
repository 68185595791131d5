/*
 * Empty BaseData implementation with no members of its own.
 */
package com.solrino.base.bean.unitydata;

import com.solrino.base.bean.data.BaseData;

public class IpInfoResp implements BaseData {
}
