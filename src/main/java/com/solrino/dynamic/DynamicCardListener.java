/*
 * Callback pair that handles a card click with its item and supplies a title.
 */
package com.solrino.dynamic;

import android.view.View;

import com.solrino.base.bean.unitydata.TimelineItemResp;

public interface DynamicCardListener {

    void onCardClick(View view, TimelineItemResp item);

    String getTitle();
}
