/*
 * Binds the landscape content list, a smaller card than the portrait one. Each card shows an
 * optional tag, a background and an optional frame with a title strip, but no name or rarity text.
 * As in portrait, one options object is resized before each image load. Missing tags and frames
 * are hidden, so recycled holders keep nothing from their previous card.
 */
package com.solrino.room.gift.gashapon;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.DataGashponContent;
import com.solrino.base.bean.data.DataGiftWallFrame;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.imageloader.ImageOptions;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.room.R;
import com.solrino.room.gift.GiftItemListener;

public class HorizontalGashponAdapter extends BaseRecyclerAdapter<DataGashponContent> {
    private Context context;

    public HorizontalGashponAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        HorizontalViewHolder viewHolder = (HorizontalViewHolder) holder;
        // Indexes dataList directly with no wrapping, so positions must fall within the list.
        DataGashponContent contentData = dataList.get(position);
        if (null != contentData) {
            String tagPicUrl = contentData.getTagPicUrl();
            if (TextUtils.isEmpty(tagPicUrl)) {
                viewHolder.labelIcon.setVisibility(View.GONE);
            } else {
                // Tags load with loadSimple and no options, unlike the portrait adapter, which
                // loads them with animation enabled.
                ImageLoader.getInstance().loadSimple(viewHolder.labelIcon, tagPicUrl);
                viewHolder.labelIcon.setVisibility(View.VISIBLE);
            }
            String backgroundPicUrl = contentData.getBackgroundPicUrl();
            // The background is requested at 47 by 66 dp, about half the portrait card's size.
            ImageOptions cardOptions = ImageOptions.create().setSize(DensityUtils.dip2px(context, 47.0F), DensityUtils.dip2px(context, 66.0F));
            ImageLoader.getInstance().load(viewHolder.bgIcon, backgroundPicUrl, cardOptions);

            DataGiftWallFrame frameData = contentData.getFrame();
            // With no frame, the frame and title views are hidden so a recycled holder shows
            // nothing from its last item.
            if (frameData != null) {
                // Both views are made visible again here, because a recycled holder may have been
                // hidden by the no-frame branch.
                viewHolder.frameIcon.setVisibility(View.VISIBLE);
                viewHolder.titleIcon.setVisibility(View.VISIBLE);
                // The frame is requested slightly larger than the background, at 48 by 68 dp, with
                // the small card-frame drawable as its placeholder.
                cardOptions.setSize(DensityUtils.dip2px(context, 48.0F), DensityUtils.dip2px(context, 68.0F));
                cardOptions.setPlaceholder(R.drawable.base_bg_gift_card_frame_small);
                ImageLoader.getInstance().load(viewHolder.frameIcon, frameData.getMinFrameUrl(), cardOptions);

                cardOptions.setPlaceholder(R.drawable.base_bg_gift_card_type);
                // The title strip uses the card-type placeholder at 17 by 5 dp, after the frame
                // load has been issued with the earlier settings.
                cardOptions.setSize(DensityUtils.dip2px(context, 17.0F), DensityUtils.dip2px(context, 5.0F));
                ImageLoader.getInstance().load(viewHolder.titleIcon, frameData.getTitleFrameUrl(), cardOptions);
            } else {
                // INVISIBLE keeps the views' space in the layout, so cards with and without frames
                // keep the same size.
                viewHolder.frameIcon.setVisibility(View.INVISIBLE);
                viewHolder.titleIcon.setVisibility(View.INVISIBLE);
            }
        }
    }

    private GiftItemListener giftManager;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gashpon_hor_layout, parent, false);
        HorizontalViewHolder holder = new HorizontalViewHolder(view);
        return holder;
    }

    static class HorizontalViewHolder extends RecyclerView.ViewHolder {

        ImageView labelIcon;
        ImageView bgIcon;
        ImageView frameIcon;
        ImageView titleIcon;

        public HorizontalViewHolder(View itemView) {
            super(itemView);
            labelIcon = itemView.findViewById(R.id.iv_label);
            bgIcon = itemView.findViewById(R.id.iv_bg);
            frameIcon = itemView.findViewById(R.id.iv_frame);
            titleIcon = itemView.findViewById(R.id.iv_title);
        }
    }
}
