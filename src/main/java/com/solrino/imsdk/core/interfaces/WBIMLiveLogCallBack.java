/*
 * Callback interface whose single method receives one LinkLogInfo record.
 */
package com.solrino.imsdk.core.interfaces;

import com.solrino.imsdk.core.log.LinkLogInfoManager;

public interface WBIMLiveLogCallBack {
    void onLinkLogBack(LinkLogInfoManager.LinkLogInfo linkLogInfo);
}
