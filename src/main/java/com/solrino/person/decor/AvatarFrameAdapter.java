/*
 * Backs the three-column frame grid, giving each cell the same square size for its image. A full
 * bind, with no payload, goes through bindClickListeners into the holder's setItem. Partial
 * updates from the fragment use PAYLOAD_SELECTED or PAYLOAD_STATUS to refresh only selection
 * styling or status.
 */
package com.solrino.person.decor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataAvatarFrame;
import com.solrino.base.mvp.FooterRecyclerAdapter;
import com.solrino.gsylibrarysource.utils.ScreenUtils;

import java.util.List;

/**
 * 头像挂件adapter
 *
 */

public class AvatarFrameAdapter extends FooterRecyclerAdapter<DataAvatarFrame> {
    /**
     * Payload codes compared against the Integer payload. They are instance fields, so the
     * fragment reads them through the adapter when it calls notifyItemChanged.
     */
    public int PAYLOAD_SELECTED = 0;
    public int PAYLOAD_STATUS = 1;

    private final int itemWidth;

    public AvatarFrameAdapter(Context ctx) {
        // Example: on a 1080 px screen at density 3, 96 dp is 288 px, so each item is (1080 − 288)
        // / 3 = 264 px.
        int margin = ScreenUtils.dip2px(ctx, 96f);
        int screenWidth = ScreenUtils.getScreenWidth(ctx) - margin;
        this.itemWidth = screenWidth / 3;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new AvatarFrameViewHolder(inflater, parent, this, itemWidth);
    }

    @Override
    protected void bindPayloads(RecyclerView.ViewHolder viewHolder, int position, int realPosition,
                                List<Object> payloads) {
        // No payload means a full rebind of the item.
        if (payloads.isEmpty()) {
            bindClickListeners(viewHolder, position, realPosition);
            return;
        }
        DataAvatarFrame avatarFrame = getItem(position);
        // Only the first payload is read; any others in the list are ignored.
        Object payload = payloads.get(0);

        if (null != avatarFrame && payload instanceof Integer && viewHolder instanceof AvatarFrameViewHolder) {
            AvatarFrameViewHolder holder = (AvatarFrameViewHolder) viewHolder;
            int payloadType = (int) payload;
            if (payloadType == PAYLOAD_SELECTED) {
                holder.setSelectedState(avatarFrame.isSelected());
            } else if (payloadType == PAYLOAD_STATUS) {
                holder.setStatus(avatarFrame.isNew(), avatarFrame.isEnabled(), avatarFrame.getLeftTime());
            }
        }
    }

    @Override
    protected void bindClickListeners(RecyclerView.ViewHolder holder, int position, int realPosition) {
        super.bindClickListeners(holder, position, realPosition);
        if (holder instanceof AvatarFrameViewHolder) {
            DataAvatarFrame avatarDecor = getItem(position);
            ((AvatarFrameViewHolder) holder).setItem(avatarDecor);
        }
    }
}
