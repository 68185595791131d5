/*
 * Binds gift goods to grid cells showing a name, an icon, a price or label text and an optional
 * corner tag, and tracks one selected position. A tap on a cell's background reports to
 * GiftItemListener and then sets, moves or clears selectedPosition. Each change notifies the old
 * and new positions with a payload. The payload bind restyles them: the selected cell gets the
 * scale animation, a highlighted background and, if the goods has a gift card, a notice icon on
 * the right label. setGoods swaps the list and resets the selection.
 */
package com.solrino.room.gift;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataGoods;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.imageloader.ImageOptions;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.room.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 适配gift条目
 */
public class GiftAdapter extends RecyclerView.Adapter<GiftAdapter.GiftViewHolder> {
    private Context context;
    private ArrayList<DataGoods> goods;
    private LayoutInflater inflater;
    /**
     * Loaded once and shared by all cells; it is started on the selected cell's icon and cleared
     * on every other bound cell.
     */
    private Animation scaleAnim;
    /**
     * 54 dp converted to pixels, passed as both width and height to the icon loader.
     */
    private final int iconSize;
    private GiftItemListener listener;
    private ImageOptions imageOptions;

    static class GiftViewHolder extends RecyclerView.ViewHolder {
        private View itemView;

        private TextView nameView;
        private ImageView iconView;
        private TextView priceView;
        private ImageView leftLabel;
        private ImageView rightLabel;

        private ImageView backgroundView;

        public GiftViewHolder(View view) {
            super(view);
            itemView = view;

            nameView = (TextView) view.findViewById(R.id.tv_gift_name);
            iconView = (ImageView) view.findViewById(R.id.iv_gift);
            priceView = (TextView) view.findViewById(R.id.tv_gift_cost_coins);
            leftLabel = (ImageView) view.findViewById(R.id.iv_gift_lable_left);
            rightLabel = (ImageView) view.findViewById(R.id.iv_gift_lable_right);
            backgroundView = (ImageView) view.findViewById(R.id.iv_gift_item_bg);
        }

        public TextView getNameView() {
            return nameView;
        }

        public View getItemView() {
            return itemView;
        }

        public ImageView getIconView() {
            return iconView;
        }

        public TextView getPriceView() {
            return priceView;
        }

        public ImageView getLeftLabel() {
            return leftLabel;
        }

        public ImageView getRightLabel() {
            return rightLabel;
        }

        public ImageView getBackgroundView() {
            return backgroundView;
        }
    }

    /**
     * -1 means nothing is selected; setGoods and a second tap on the selected cell both return it
     * to -1.
     */
    private int selectedPosition = -1;

    public GiftAdapter(Context context, ArrayList<DataGoods> goods, GiftItemListener listener) {
        this.context = context;
        this.goods = goods;
        this.inflater = LayoutInflater.from(this.context);
        this.listener = listener;
        this.scaleAnim = AnimationUtils.loadAnimation(context, R.anim.anim_gift_list_item_scale);

        this.imageOptions = ImageOptions.create().setOption(true);
        iconSize = DensityUtils.dpToPx(context, 54);

    }

    /**
     * Passing the current position does nothing. Otherwise both the old and the new position are
     * notified with payload true, which routes them through the payload overload.
     */
    public void setSelectedPosition(int pos) {
        if (selectedPosition != pos) {
            int lastSelection = selectedPosition;
            selectedPosition = pos;
            notifyItemChanged(lastSelection, true);
            notifyItemChanged(selectedPosition, true);
        }
    }

    @Override
    public GiftViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.gift_item, parent, false);
        return new GiftViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final GiftViewHolder holder, final int position) {
        // A local for this bind that the click listeners below capture, so each listener acts on
        // the goods bound at that time.
        final DataGoods mGoods = goods.get(position);
        holder.getNameView().setText(mGoods.getName());

        String imageUrl = mGoods.getPic();

        ImageLoader.getInstance().loadImage(holder.getIconView(), imageUrl, R.drawable.li_icon_gift_n, iconSize, iconSize);

        String tagPic = mGoods.getTagPic();
        // The tag image goes to the left label for tag position 1 and to the right label for 2.
        // Any other value, or an empty tag URL, hides both labels.
        if (!TextUtils.isEmpty(tagPic)) {
            if (mGoods.getTagPosition() == 1) {
                holder.getLeftLabel().setVisibility(View.VISIBLE);
                holder.getRightLabel().setVisibility(View.GONE);
                ImageLoader.getInstance().loadImageWithOptions(holder.getLeftLabel(), tagPic, imageOptions);
            } else if (mGoods.getTagPosition() == 2) {
                holder.getLeftLabel().setVisibility(View.GONE);
                holder.getRightLabel().setVisibility(View.VISIBLE);
                ImageLoader.getInstance().loadImageWithOptions(holder.getRightLabel(), tagPic, imageOptions);
            } else {
                holder.getLeftLabel().setVisibility(View.GONE);
                holder.getRightLabel().setVisibility(View.GONE);
            }
        } else {
            holder.getLeftLabel().setVisibility(View.GONE);
            holder.getRightLabel().setVisibility(View.GONE);
        }

        // Type ids 20 and 28 show a fixed string in color_adv_gift instead of a price; all other
        // goods show their price in color_gift_white.
        if (mGoods.getTypeId() == 20) {
            holder.getPriceView().setTextColor(context.getResources().getColor(R.color.color_adv_gift));
            holder.getNameView().setTextColor(context.getResources().getColor(R.color.color_adv_gift));
            holder.getPriceView().setText(ResourceUtils.getString(R.string.adv_gift));
        } else if (mGoods.getTypeId() == 28) {
            holder.getPriceView().setTextColor(context.getResources().getColor(R.color.color_adv_gift));
            holder.getNameView().setTextColor(context.getResources().getColor(R.color.color_adv_gift));
            holder.getPriceView().setText(ResourceUtils.getString(R.string.red_packet_gift));
        } else {
            holder.getPriceView().setTextColor(context.getResources().getColor(R.color.color_gift_white));
            holder.getNameView().setTextColor(context.getResources().getColor(R.color.color_gift_white));
            // The price string is cut at its first '.', so it must contain one. For example,
            // "1200.0" gives "1200", which is parsed as 1200, formatted by NumberFormatUtils and
            // followed by the gold coin string.
            String sCoins = String.valueOf(mGoods.getPrice());
            String cost = sCoins.substring(0, sCoins.indexOf("."));
            holder.getPriceView().setText(NumberFormatUtils.formatNumber(Long.parseLong(cost))
                    + ResourceUtils.getString(R.string.gold_coin));
        }

        // Click handlers and the position tag are set only when a listener exists; without one, a
        // cell's background gets no click handler from this bind.
        if (listener != null) {
            holder.getBackgroundView().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Reads the position stored by the latest bind through the tag set at the end
                    // of this block.
                    if (view.getTag(R.id.data) == null) {
                        return;
                    }
                    int curpos = (int) view.getTag(R.id.data);
                    // Tapping the cell that is already selected clears the selection and reports
                    // false.
                    if (selectedPosition == curpos) {
                        int lastSelection = selectedPosition;
                        selectedPosition = -1;
                        notifyItemChanged(lastSelection, true);
                        listener.onGiftSelected(holder.getBackgroundView(), holder.getLayoutPosition(), false);
                        return;
                    }
                    // Every other tap is reported as true first, even for goods that cannot be
                    // selected; for those (type id 20) selectedPosition stays where it was.
                    listener.onGiftSelected(holder.getBackgroundView(), holder.getLayoutPosition(), true);
                    if (!isSelectable(mGoods)) {
                        return;
                    }

                    int lastSelection = selectedPosition;
                    selectedPosition = curpos;
                    notifyItemChanged(lastSelection, true);
                    notifyItemChanged(selectedPosition, true);
                }
            });
            // Forwards the goods' gift card id. The same right label also carries the plain tag
            // image when the tag position is 2.
            holder.getRightLabel().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    listener.onGiftCardClick(mGoods.getGiftCardId());
                }
            });
            holder.getBackgroundView().setTag(R.id.data, position);
        }

        // For the selected cell, the right label shows the gift-card notice when the gift card id
        // is positive and is hidden otherwise, replacing any right-side tag image.
        if (position == selectedPosition) {
            if (mGoods.getGiftCardId() > 0) {
                holder.getRightLabel().setVisibility(View.VISIBLE);
                holder.getRightLabel().setImageResource(R.drawable.icon_backpack_gashapon_notice);
            } else {
                holder.getRightLabel().setVisibility(View.GONE);
            }
            holder.getIconView().startAnimation(scaleAnim);
            holder.getBackgroundView().setBackgroundDrawable(context.getResources().getDrawable(R.drawable.rect_11ffffff_c9));
        } else {
            // For an unselected cell, the right label stays visible only when a tag image sits at
            // position 2.
            if (TextUtils.isEmpty(tagPic) || mGoods.getTagPosition() != 2) {
                holder.getRightLabel().setVisibility(View.GONE);
            }
            holder.getIconView().clearAnimation();
            holder.getBackgroundView().setBackgroundColor(context.getResources().getColor(R.color.transparent));
        }
    }

    @Override
    public void onBindViewHolder(GiftViewHolder holder, int position, List<Object> payloads) {
        // The inherited call runs the full bind above, so text, images and listeners are refreshed
        // too; the block below then applies the selection styling again.
        super.onBindViewHolder(holder, position, payloads);
        if (payloads != null) {
            if (position == selectedPosition) {
                if (goods.get(position).getGiftCardId() > 0) {
                    holder.getRightLabel().setVisibility(View.VISIBLE);
                    holder.getRightLabel().setImageResource(R.drawable.icon_backpack_gashapon_notice);
                } else {
                    holder.getRightLabel().setVisibility(View.GONE);
                }
                holder.getIconView().startAnimation(scaleAnim);
                holder.getBackgroundView().setBackgroundDrawable(context.getResources().getDrawable(R.drawable.rect_11ffffff_c9));
            } else {
                if (TextUtils.isEmpty(goods.get(position).getTagPic()) || goods.get(position).getTagPosition() != 2) {
                    holder.getRightLabel().setVisibility(View.GONE);
                }
                holder.getIconView().clearAnimation();
                holder.getBackgroundView().setBackgroundColor(context.getResources().getColor(R.color.transparent));
            }
        }
    }

    /**
     * Only type id 20 is excluded from selection.
     */
    private boolean isSelectable(DataGoods goods) {
        return goods.getTypeId() != 20;
    }


    @Override
    public int getItemCount() {
        return goods.size();
    }

    /**
     * The selection is reset before the swap because a position from the old list may not exist in
     * the new one.
     */
    public void setGoods(ArrayList<DataGoods> goods) {
        selectedPosition = -1;
        this.goods = goods;
        notifyDataSetChanged();
    }
}
