/*
 * Card click handler for audio cards: after the base class handles the click, a non-null item is
 * passed to the subclass's onAudioClicked.
 */
package com.solrino.dynamic.card.audio;

import android.view.View;

import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.dynamic.BaseContentConsumeListener;

public abstract class AudioCardActionBase extends BaseContentConsumeListener {
    @Override
    public void onCardClick(View view, TimelineItemResp respModel) {
        super.onCardClick(view, respModel);

        if (respModel == null ) return;

        onAudioClicked(view, respModel);
    }

    abstract void onAudioClicked(View view, TimelineItemResp respModel);

}
