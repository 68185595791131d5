/*
 * Binds the portrait list of gacha contents, one card per item. Each card shows a name, an
 * optional tag image, a rarity title, a background picture and an optional frame with a title
 * strip. Rows are cleared as well as filled, because recycled holders would otherwise keep the
 * previous card's images or text.
 */
package com.solrino.room.gift.gashapon;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.DataGashponContent;
import com.solrino.base.bean.data.DataGiftWallFrame;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.imageloader.ImageOptions;
import com.solrino.font.FontManager;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.room.R;

public class GashponContentAdapter extends BaseRecyclerAdapter<DataGashponContent> {

    private Context context;

    /**
     * Built once and reused for every tag image, so tag pictures load with animation enabled. The
     * per-card options further down are rebuilt on each bind instead.
     */
    private final ImageOptions frameOptions;

    public GashponContentAdapter(Context context) {
        this.context = context;
        frameOptions = ImageOptions.create().setAnimated(true);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gashpon_content_layout, parent, false);
        ContentViewHolder holder = new ContentViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        ContentViewHolder viewHolder = (ContentViewHolder) holder;
        // Indexes dataList directly, so the position must fall within the list; unlike the gift
        // gallery, this adapter does not loop.
        DataGashponContent contentData = dataList.get(position);
        if (null != contentData) {
            viewHolder.descText.setText(contentData.getName());
            String tagPicUrl = contentData.getTagPicUrl();
            if (TextUtils.isEmpty(tagPicUrl)) {
                // GONE takes the tag out of the layout, so a holder recycled from a tagged card
                // does not keep showing that card's tag.
                viewHolder.labelIcon.setVisibility(View.GONE);
            } else {
                ImageLoader.getInstance().load(viewHolder.labelIcon, tagPicUrl, frameOptions);
                viewHolder.labelIcon.setVisibility(View.VISIBLE);
            }

            String rarityName = contentData.getRarityName();
            // An empty rarity name clears the title text.
            if (!TextUtils.isEmpty(rarityName)) {
                viewHolder.titleText.setText(rarityName);
            } else {
                viewHolder.titleText.setText("");
            }
            String backgroundPicUrl = contentData.getBackgroundPicUrl();
            // The background is requested at 88 by 126 dp. The same options object is then resized
            // and given placeholders for the frame and title loads below.
            ImageOptions cardOptions = ImageOptions.create().setSize(DensityUtils.dip2px(context, 88.0F), DensityUtils.dip2px(context, 126.0F));
            ImageLoader.getInstance().load(viewHolder.bgIcon, backgroundPicUrl, cardOptions);

            DataGiftWallFrame frameData = contentData.getFrame();
            // Without a frame the frame and title views are cleared.
            if (frameData != null) {
                // The frame is requested 2 dp larger each way than the background (90 by 128 dp),
                // and the small card-frame drawable is its placeholder.
                cardOptions.setSize(DensityUtils.dip2px(context, 90.0F), DensityUtils.dip2px(context, 128.0F));
                cardOptions.setPlaceholder(R.drawable.base_bg_gift_card_frame_small);
                ImageLoader.getInstance().load(viewHolder.frameIcon, frameData.getMinFrameUrl(), cardOptions);

                // The placeholder and size are changed again before the title strip loads, so it
                // uses the card-type drawable at 37 by 10 dp.
                cardOptions.setPlaceholder(R.drawable.base_bg_gift_card_type);
                cardOptions.setSize(DensityUtils.dip2px(context, 37.0F), DensityUtils.dip2px(context, 10.0F));
                ImageLoader.getInstance().load(viewHolder.titleIcon, frameData.getTitleFrameUrl(), cardOptions);
            } else {
                // Setting a null drawable empties both images, so a card without a frame shows no
                // leftover frame from an earlier bind.
                viewHolder.frameIcon.setImageDrawable(null);
                viewHolder.titleIcon.setImageDrawable(null);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Reads dataList without a null check, so the base adapter's list must exist before the
        // RecyclerView asks for a count.
        return dataList.size();
    }

    static class ContentViewHolder extends RecyclerView.ViewHolder {

        TextView descText;
        ImageView labelIcon;
        ImageView bgIcon;
        ImageView frameIcon;
        ImageView titleIcon;
        TextView titleText;

        public ContentViewHolder(View itemView) {
            super(itemView);
            descText = itemView.findViewById(R.id.tv_desc);
            labelIcon = itemView.findViewById(R.id.iv_label);
            bgIcon = itemView.findViewById(R.id.iv_bg);
            frameIcon = itemView.findViewById(R.id.iv_frame);
            titleIcon = itemView.findViewById(R.id.iv_title);
            titleText = itemView.findViewById(R.id.tv_title);

            // If FontManager has no typeface under this name, the title keeps the default font.
            Typeface typeface = FontManager.getInstance().getTypeface(titleText.getContext(), "jiuzhouzhenshu");
            if (null != typeface) {
                titleText.setTypeface(typeface);
            }
        }
    }
}
