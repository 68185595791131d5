/*
 * Declares four card actions, each receiving the clicked view and the card's timeline item.
 */
package com.solrino.dynamic;

import android.view.View;

import com.solrino.base.bean.unitydata.TimelineItemResp;

public interface TimelineCardClickListener {
    void onItemClick(View view, TimelineItemResp item);
    void onCommentClick(View view, TimelineItemResp item);
    void onLikeClick(View view, TimelineItemResp item);
    void onShareClick(View view, TimelineItemResp item);
}
