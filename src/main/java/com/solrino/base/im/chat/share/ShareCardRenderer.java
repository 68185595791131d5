/*
 * Contract for one kind of shared-item chat card. The host calls setFallbackPic, inflateInto,
 * getWidth and getHeight, getFirstTag, bindData, then release on detach.
 */
package com.solrino.base.im.chat.share;

import android.view.ViewGroup;

import com.solrino.base.bean.data.DataTag;
import com.solrino.base.bean.unitydata.DynamicModel;

public interface ShareCardRenderer {
    void inflateInto(ViewGroup container);

    void bindData(DynamicModel shareModel);

    void setFallbackPic(String pic);

    DataTag getFirstTag(DynamicModel shareModel);

    void release();

    int getWidth();

    int getHeight();
}
