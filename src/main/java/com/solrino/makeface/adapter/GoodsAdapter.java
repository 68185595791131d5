/*
 * Shows a grid of purchasable goods where each tap toggles an item's position in a set and reports
 * the change to OnGoodsSelectionListener. A toggle triggers a payload rebind that swaps only the
 * item's background; a full bind also sets the price, promotion badge and icon. getUnselectedGoods
 * turns every position outside the set into a comma-joined id string paired with the matching
 * items, and setData empties the set so stale positions never refer to a new list.
 */
package com.solrino.makeface.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.DataMakeFaceGoods;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.utils.PriceUtils;
import com.solrino.makeface.R;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GoodsAdapter extends BaseRecyclerAdapter<DataMakeFaceGoods> {

    private Context context;

    /**
     * The layout id doubles as the only view type.
     */
    public static final int ITEM_LAYOUT = com.solrino.makeface.R.layout.makeface_item_make_face_store_goods;

    /**
     * Stores positions rather than items, which is why setData must clear it whenever the list
     * changes.
     */
    private Set<Integer> selectedPositions = new HashSet<>();

    private OnGoodsSelectionListener listener;

    private static final String PAYLOAD_SELECTION_CHANGED = "notifyItemChanged_selected";


    public GoodsAdapter(Context context, OnGoodsSelectionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return ITEM_LAYOUT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(ITEM_LAYOUT, parent, false);
        return new GoodsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final DataMakeFaceGoods goods = dataList.get(position);
        // Items with no goods or no pendant data return early, leaving the holder's views
        // untouched.
        if (goods == null || goods.getPendantResp() == null) {
            return;
        }
        if (!(viewHolder instanceof GoodsViewHolder)) {
            return;
        } else {
            final GoodsViewHolder goodsViewHolder = (GoodsViewHolder) viewHolder;
            goodsViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time, while goods is the item captured at bind.
                    int position = goodsViewHolder.getLayoutPosition();
                    if (selectedPositions.contains(position)) {
                        // Set has no remove(int), so the int is boxed and removed as a value, not
                        // as an index.
                        selectedPositions.remove(position);
                        if (listener != null) {
                            listener.onGoodsDeselected(goods);
                        }
                    } else {
                        selectedPositions.add(position);
                        if (listener != null) {
                            listener.onGoodsSelected(goods);
                        }
                    }
                    notifyItemChanged(position, PAYLOAD_SELECTION_CHANGED);
                }
            });
            // The argument is negated: positions not in the set get the ff8383 drawable, and
            // positions in it get the white one.
            goodsViewHolder.setSelectedBackground(!selectedPositions.contains(position));
            // promotionImage is shown for promotion items and hidden otherwise, since holders are
            // recycled.
            if (goods.getIsShowActivity()) {
                goodsViewHolder.promotionImage.setVisibility(View.VISIBLE);
                goodsViewHolder.priceText.setText(PriceUtils.formatActivityPrice(goods.getActivityPrice()));
            } else {
                goodsViewHolder.promotionImage.setVisibility(View.GONE);
                goodsViewHolder.priceText.setText(PriceUtils.formatPrice(goods.getPrice()));
            }
            if (goods.getPendantResp() != null) {
                ImageLoader.getInstance().displayImage(goodsViewHolder.goodsImage, goods.getPendantResp().getIconUrl());
            }
        }
    }

    private static class GoodsViewHolder extends RecyclerView.ViewHolder {
        ImageView goodsImage;
        ImageView smallIcon;
        TextView priceText;
        View panelView;
        View selectedMark;
        View pricePanel;
        ImageView promotionImage;

        GoodsViewHolder(View itemView) {
            super(itemView);
            goodsImage = (ImageView) itemView.findViewById(R.id.iv_goods);
            smallIcon = (ImageView) itemView.findViewById(R.id.iv_small_icon);
            priceText = (TextView) itemView.findViewById(R.id.tv_price);
            panelView = (View) itemView.findViewById(R.id.rl_panel);
            selectedMark = (View) itemView.findViewById(R.id.iv_selected);
            pricePanel = (View) itemView.findViewById(R.id.ll_price);
            promotionImage = (ImageView) itemView.findViewById(R.id.iv_goods_promotion);

            // 隐藏选中标记
            selectedMark.setVisibility(View.GONE);
            // 显示底部价格条
            pricePanel.setVisibility(View.VISIBLE);
            // The badge starts hidden; the bind sets it for each item.
            promotionImage.setVisibility(View.GONE);
        }

        // 为true时显示选中背景
        public void setSelectedBackground(boolean selectedBackground) {
            if (selectedBackground) {
                panelView.setBackgroundResource(com.solrino.makeface.R.drawable.round_rect_ff8383_1aff8383_1dp_9dp);
            } else {
                panelView.setBackgroundResource(com.solrino.makeface.R.drawable.makeface_round_rect_ffffff_9dp);
            }
        }


    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // Repeats the full bind's null checks so the payload path never touches a holder for a
        // skipped item.
        final DataMakeFaceGoods goods = dataList.get(position);
        if (goods == null) {
            return;
        }
        if (goods.getPendantResp() == null) {
            return;
        }
        if (!(holder instanceof GoodsViewHolder)) {
            return;
        }
        GoodsViewHolder goodsViewHolder = (GoodsViewHolder) holder;
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            if (TextUtils.equals(PAYLOAD_SELECTION_CHANGED, payloads.get(0).toString())) {
                goodsViewHolder.setSelectedBackground(!selectedPositions.contains(position));
            }
        }
    }

    /**
     * 返回所有不在selectedPositions中的装扮, key为逗号拼接的id; 全部在其中时返回null.
     */
    public Map.Entry<String, List<DataMakeFaceGoods>> getUnselectedGoods() {
        // Returns null when the set is as large as the list, which includes an empty list with an
        // empty set.
        if (this.selectedPositions.size() == dataList.size()) {
            return null;
        }

        StringBuilder unselectedIds = new StringBuilder();
        List<DataMakeFaceGoods> unselectedGoods = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            DataMakeFaceGoods goods = dataList.get(i);
            if (!selectedPositions.contains(i)) {
                // Commas go only between ids, so unselected items with ids 7 and 9 give "7,9".
                if (unselectedIds.length() != 0) {
                    unselectedIds.append(",");
                }
                unselectedIds.append(goods.getId());
                unselectedGoods.add(goods);
            }
        }

        return new AbstractMap.SimpleEntry<>(unselectedIds.toString(), unselectedGoods);
    }

    @Override
    public void setData(List<DataMakeFaceGoods> list) {
        // Cleared before the new list is stored so no old position survives the swap.
        selectedPositions.clear();
        super.setData(list);
    }

    public interface OnGoodsSelectionListener {

        void onGoodsSelected(DataMakeFaceGoods goods);

        void onGoodsDeselected(DataMakeFaceGoods goods);
    }
}
