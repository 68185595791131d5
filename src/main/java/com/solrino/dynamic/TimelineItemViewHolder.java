/*
 * Forwards a timeline card's clicks to a listener, passing the view, the holder's current adapter
 * position and the item the adapter returns for that position. The constructor may build an
 * exposure tracker from the item view's context. It tags that tracker with a group id when the
 * context also supplies one.
 */
package com.solrino.dynamic;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.analytics.page.UxaPageProvider;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.utils.ClickCallback;

/**
 * Holds a timeline card in a recyclerview and forwards its click events to the listener.
 *
 * @see TimelineItemResp
 */
public class TimelineItemViewHolder extends RecyclerView.ViewHolder implements TimelineCardClickListener {

    private TimelineItemListener listener;
    /**
     * Source of the current item: clicks look it up by position and ignore the item argument.
     */
    private AutoPlayAdapter dataSource;

    private ClickCallback exposureTracker;

    public TimelineItemViewHolder(View itemView, AutoPlayAdapter dataSource, TimelineItemListener listener) {
        super(itemView);
        this.dataSource = dataSource;
        this.listener = listener;
        // A tracker exists only when the context is a UxaPageProvider; otherwise it stays null.
        if (itemView.getContext() instanceof UxaPageProvider && exposureTracker == null ) {
            exposureTracker = new ClickCallback(itemView.getContext());
        }
        // The group id is applied only if a tracker was created and the context is a
        // GroupInfoProvider.
        if (itemView.getContext() instanceof GroupInfoProvider && exposureTracker != null) {
            final int groupId = ((GroupInfoProvider) itemView.getContext()).getGroupId();
            exposureTracker.setGroupId(groupId);
        }
    }

    @Override
    public void onItemClick(View view, TimelineItemResp item) {
        // Nothing is forwarded while the listener or data source is null.
        if (listener != null && dataSource != null) {
            listener.onItemClick(view, this.getAdapterPosition(), dataSource.getTimelineItemByPosition(this.getAdapterPosition()));
        }
    }

    @Override
    public void onCommentClick(View view, TimelineItemResp item) {
        if (listener != null && dataSource != null) {
            listener.onItemLike(view, this.getAdapterPosition(), dataSource.getTimelineItemByPosition(this.getAdapterPosition()));
        }
    }

    @Override
    public void onLikeClick(View view, TimelineItemResp item) {
        if (listener != null && dataSource != null) {
            listener.onItemShare(view, this.getAdapterPosition(), dataSource.getTimelineItemByPosition(this.getAdapterPosition()));
        }
    }

    @Override
    public void onShareClick(View view, TimelineItemResp item) {
        if (listener != null && dataSource != null) {
            // The share click is forwarded as onItemLike, whose handler shares the item (openItem).
            listener.onItemLike(view, this.getAdapterPosition(), dataSource.getTimelineItemByPosition(this.getAdapterPosition()));
        }
    }


    /**
     * Requires the tracker created in the constructor, which means a UxaPageProvider context.
     */
    public void trackExposure(TimelineItemResp item) {
        exposureTracker.track(item);
    }

    public ClickCallback getExposureTracker() {
        return exposureTracker;
    }
}
