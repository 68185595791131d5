/*
 * Shows a horizontal strip of clips, one cover image with a title under it per TimelineItemResp.
 * setData replaces the adapter's own list, and binding reads the nested video data from each
 * entry. Clicks and long clicks go to an optional ItemEventListener together with the holder's
 * current adapter position. The listener can resolve that position through getItem, which returns
 * null instead of throwing when the index is out of range. Item views are built in code by
 * MomentHolder, so no layout resource is needed.
 */
package com.solrino.room.playback;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataHomeVideoContent;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.mvp.ItemEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 回放页的精彩时刻：横向列出本场直播剪出的短视频（封面和标题），点击交给ItemEventListener.
 */
public class SplendidMomentAdapter extends RecyclerView.Adapter<SplendidMomentAdapter.MomentHolder> {

    private final Context context;
    /**
     * The adapter's own list: setData copies entries into it, so later changes to the caller's
     * list do not affect what is shown until setData is called again.
     */
    private final List<TimelineItemResp> items = new ArrayList<>();
    private ItemEventListener itemEventListener;

    public SplendidMomentAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null argument behaves like an empty list: the strip is cleared and the full data set is
     * redrawn.
     */
    public void setData(List<TimelineItemResp> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setItemEventListener(ItemEventListener listener) {
        this.itemEventListener = listener;
    }

    /**
     * Guarded so that a NO_POSITION value of -1, reported by a holder that is being removed,
     * yields null instead of an IndexOutOfBoundsException.
     */
    public TimelineItemResp getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public MomentHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // There is only one view type, so viewType is ignored and every holder is built the same
        // way in code.
        return new MomentHolder(context);
    }

    @Override
    public void onBindViewHolder(@NonNull final MomentHolder holder, int position) {
        // A null entry or a null video still binds: the title becomes empty and the cover is
        // cleared.
        TimelineItemResp item = items.get(position);
        DataHomeVideoContent video = item == null ? null : item.getVideoResp();
        holder.titleView.setText(video == null ? "" : video.getTitle());
        if (video != null && !TextUtils.isEmpty(video.getCoverPic())) {
            ImageLoader.getInstance().displayImage(holder.coverView, video.getCoverPic());
        } else {
            // Clears the image so that a recycled holder does not keep showing the previous item's
            // cover.
            holder.coverView.setImageDrawable(null);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemEventListener != null) {
                    // The position is read at click time, not captured while binding, so it stays
                    // correct after items move; it can be -1 while the holder is being removed.
                    itemEventListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemEventListener != null) {
                    itemEventListener.onItemLongClick(v, holder.getAdapterPosition());
                }
                // Returning true consumes the long press, so the normal click listener does not
                // also fire for the same touch.
                return true;
            }
        });
    }

    static class MomentHolder extends RecyclerView.ViewHolder {

        final ImageView coverView;
        final TextView titleView;

        MomentHolder(Context context) {
            super(new LinearLayout(context));
            LinearLayout root = (LinearLayout) itemView;
            root.setOrientation(LinearLayout.VERTICAL);
            // The item is 100dp wide and the cover keeps a 3:4 shape below; with density 3 this
            // gives 300px by 400px.
            int width = (int) (100 * context.getResources().getDisplayMetrics().density);
            root.setLayoutParams(new RecyclerView.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
            coverView = new ImageView(context);
            coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            root.addView(coverView, new LinearLayout.LayoutParams(width, width * 4 / 3));
            titleView = new TextView(context);
            titleView.setMaxLines(2);
            root.addView(titleView);
        }
    }
}
