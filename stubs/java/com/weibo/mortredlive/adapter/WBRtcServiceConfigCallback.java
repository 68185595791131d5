/*
 * Stand-in for the Weibo live RTC engine SDK (com.weibo.mortredlive), which no registry serves.
 * The in-tree WBLiveEngine is itself an inert shell; these types only let it and MediaCfgParams
 * compile.
 */
package com.weibo.mortredlive.adapter;

import com.weibo.medialog.RtcConfigResultData;

/** Result of fetching the RTC service configuration. */
public interface WBRtcServiceConfigCallback {
    void onResult(RtcConfigResultData result);
}
