/*
 * Callback through which a DataShareDetailContent is handed to a listener.
 */
package com.solrino.live.thirdplatform.share;

import com.solrino.base.bean.data.DataShareDetailContent;

public interface SinaShareInfoCallback {

    void onGetSinaShareInfo(DataShareDetailContent shareInfo);
}
