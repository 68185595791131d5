/*
 * Card listener base whose card clicks report a content-consume click event with the subclass
 * title and clicked item.
 */
package com.solrino.dynamic;

import android.view.View;

import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.eventkeys.ExposureReporter;

public abstract class BaseContentConsumeListener implements DynamicCardListener {
    
    @Override
    public void onCardClick(View v, TimelineItemResp data) {
        ExposureReporter.report("contentconsume_click", getTitle(), data);
    }
}
