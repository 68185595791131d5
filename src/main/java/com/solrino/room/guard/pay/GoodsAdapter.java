/*
 * Shows purchasable goods in a grid and keeps one of them selected. Each row's highlight comes
 * from the goods item's own recharge-checked flag, while selectedIndex records which index
 * getSelectedGoods returns, so selectItem has to update both the flags and the index together.
 * Discount mode decides which of the two prices is the large figure and which goes in the
 * secondary line.
 */
package com.solrino.room.guard.pay;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.DataGoods;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.config.AppConfig;
import com.solrino.room.R;

public class GoodsAdapter extends BaseRecyclerAdapter<DataGoods> {
    /**
     * Starts at 0 to match the caller, which checks the first goods entry before passing the list
     * in.
     */
    private int selectedIndex = 0;
    private boolean isDiscountMode;

    public void setDiscountMode(boolean pDiscountMode) {
        this.isDiscountMode = pDiscountMode;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup pParent, int pViewType) {
        LayoutInflater lInflater = LayoutInflater.from(pParent.getContext());
        View lView = lInflater.inflate(R.layout.item_guardiant_goods_layout, pParent, false);
        GoodsViewHolder gvh = new GoodsViewHolder(lView);
        return gvh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder pHolder, int pPos) {
        super.onBindViewHolder(pHolder, pPos);
        GoodsViewHolder lHolder = (GoodsViewHolder) pHolder;
        DataGoods lGoods = getItem(pPos);
        if (lGoods != null) {
            lHolder.nameText.setText(lGoods.getName());
            // Prices are rounded to whole numbers for display. For example, a discount of 9.5
            // shows as "10" and a price of 12.4 shows as "12".
            String lDiscountText = String.valueOf(Math.round(lGoods.getDiscount()));
            String lOriginalText = String.valueOf(Math.round(lGoods.getPrice()));
            // In discount mode the discounted price is the main figure and the list price is
            // struck through. Otherwise the list price is the main figure and the discounted price
            // is offered as the secondary text.
            if (isDiscountMode) {
                lHolder.priceText.setText(lDiscountText);
                lHolder.originalPriceText.setText(ResourceUtils.formatString(R.string.original_price_gold, lOriginalText));
                lHolder.originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                lHolder.priceText.setText(lOriginalText);
                lHolder.originalPriceText.setText(ResourceUtils.formatString(R.string.discount_price_gold, lDiscountText));
            }
            // The secondary price line depends only on the member-privilege flag, not on the mode.
            if (!AppConfig.showMemberPrivilege) {
                lHolder.originalPriceText.setVisibility(View.GONE);
            }else {
                lHolder.originalPriceText.setVisibility(View.VISIBLE);
            }
            // The highlight reads the item's flag, not selectedIndex, so any code that changes the
            // selection must update both.
            lHolder.itemView.setSelected(lGoods.isRechargeChecked() );
        }
    }

    public void selectItem(int pPos) {
        // Tapping the already selected item, or a position outside the list, changes nothing.
        // Otherwise the old item is unchecked, the new one is checked, and the whole list is
        // redrawn so both rows refresh.
        if (pPos != selectedIndex && pPos >= 0 && pPos < dataList.size()) {
            dataList.get(selectedIndex).setRechargeChecked(false);
            dataList.get(pPos).setRechargeChecked(true);
            selectedIndex = pPos;
            notifyDataSetChanged();
        }
    }

    public void resetSelection(){
        // Only the index is reset. Callers set the checked flag on the first item themselves, as
        // showPriceData does before setData.
        selectedIndex = 0;
    }

    public DataGoods getSelectedGoods() {
        // Returns null for a null or empty list or an index outside the list.
        if (dataList != null && dataList.size() > 0 && selectedIndex >= 0 && selectedIndex < dataList.size()) {
            return dataList.get(selectedIndex);
        }
        return null;
    }

    static class GoodsViewHolder extends RecyclerView.ViewHolder {
        TextView priceText;
        TextView nameText;
        TextView originalPriceText;

        public GoodsViewHolder(View itemView) {
            super(itemView);
            priceText = (TextView) itemView.findViewById(R.id.tv_center);
            nameText = (TextView) itemView.findViewById(R.id.goods_name_tv);
            originalPriceText = (TextView) itemView.findViewById(R.id.tv_bottom);
        }
    }
}
