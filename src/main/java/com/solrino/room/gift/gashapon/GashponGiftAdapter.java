package com.solrino.room.gift.gashapon;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.DataGashponGiftItem;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.imageloader.ImageOptions;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.room.R;

/**
 * Adapter for the gacha gift gallery. With four or more gifts it reports a huge virtual count, and
 * each virtual position is reduced modulo the real list size, so the gallery can scroll endlessly
 * both ways. Smaller lists bind one to one. The fragment uses isLoopable to decide both the
 * gallery's start position and how it maps a selected position back to a gift.
 */
public class GashponGiftAdapter extends BaseRecyclerAdapter<DataGashponGiftItem> {

    private Context context;

    /**
     * Each icon is a 54 dp square. The 27 dp radius used when binding is half of that, so icons
     * draw as circles.
     */
    private int iconSize;

    public GashponGiftAdapter(Context context) {
        this.context = context;
        iconSize = DensityUtils.dip2px(this.context, 54.0F);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gashpon_gift_layout, parent, false);
        GiftViewHolder holder = new GiftViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GiftViewHolder o = (GiftViewHolder) holder;
        int loopedPosition = position;
        // The same threshold as isLoopable. For example, with 6 gifts, virtual position 13 maps to
        // 13 % 6 = 1, the second gift.
        if (getItemCount() >= 4) {
            loopedPosition = position % dataList.size();
        }
        DataGashponGiftItem data = dataList.get(loopedPosition);
        if (null != data) {
            ImageOptions options = ImageOptions.create().setSize(iconSize, iconSize).setRadius(DensityUtils.dip2px(context, 27.0F)).setPlaceholder(R.drawable.li_icon_gift_n);
            ImageLoader.getInstance().load(o.giftIcon, data.getPic(), options);

            String tagPicUrl = data.getTagPic();
            if (!TextUtils.isEmpty(tagPicUrl)) {
                o.tagIcon.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().loadSimple(o.tagIcon, tagPicUrl);
            } else {
                // GONE, so a recycled holder does not keep a tag from an earlier gift.
                o.tagIcon.setVisibility(View.GONE);
            }
        }
        // The base binding runs last and gets the wrapped index, not the virtual position, so it
        // always refers to a real entry in dataList.
        super.onBindViewHolder(holder, loopedPosition);
    }

    @Override
    public int getItemCount() {
        if (null == dataList) {
            return 0;
        }
        int count = dataList.size();
        // four or more items are shown as an endless loop
        if (count >= 4) {
            // Integer.MAX_VALUE rows are reported but never built; only the visible ones are
            // bound, each through the modulo above.
            return Integer.MAX_VALUE;
        } else {
            return count;
        }
    }

    public boolean isLoopable() {
        // True only when getItemCount returned the virtual Integer.MAX_VALUE, which happens for
        // four or more gifts.
        return getItemCount() >= 4;
    }

    static class GiftViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout rootLayout;
        ImageView giftIcon;
        View bgView;
        ImageView tagIcon;

        public GiftViewHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.root);
            giftIcon = itemView.findViewById(R.id.iv_gashpon);
            bgView = itemView.findViewById(R.id.bg_view);
            tagIcon = itemView.findViewById(R.id.iv_gift_lable);
        }
    }
}
