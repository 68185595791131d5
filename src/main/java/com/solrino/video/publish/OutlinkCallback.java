/*
 * Callback that delivers a DataOutlinkResult and toggles a loading indicator.
 */
package com.solrino.video.publish;

import com.solrino.video.network.data.DataOutlinkResult;

public interface OutlinkCallback {
    void onOutlinkResult(DataOutlinkResult data);
    void onLoadingChanged(boolean isShow);

}
