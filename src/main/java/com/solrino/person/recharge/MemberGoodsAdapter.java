/*
 * Binds DataGoods items into selectable cards that show a discount tag, a name, a price and an
 * original price. The original price is struck through unless the item is a renewal. Selection is
 * held in two places: the selectedPosition index here and the rechargeChecked flag on each item.
 * Binding reads only the flag. selectPosition keeps the two in step by clearing the old item's
 * flag, setting the new one's and redrawing every row. A caller that loads new data sets the first
 * item's flag and calls resetSelection so both point at index 0.
 */
package com.solrino.person.recharge;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.DataGoods;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.person.R;

public class MemberGoodsAdapter extends BaseRecyclerAdapter<DataGoods> {

    /**
     * Starts at 0, on the assumption that the first item is the selected one.
     */
    private int selectedPosition = 0;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int vtp) {
        Context context = viewGroup.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View itemView = inflater.inflate(R.layout.item_member_goods_layout, viewGroup, false);
        return new MemberGoodsViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        super.onBindViewHolder(viewHolder, position);

        // Holders are recycled, so every branch below sets visibility, text and paint flags
        // explicitly. Values from an earlier item must not leak into this row.
        DataGoods data = dataList.get(position);
        MemberGoodsViewHolder holder = (MemberGoodsViewHolder) viewHolder;

        if (null != data) {

            String discountDesc = data.getDiscountDesc();
            if (TextUtils.isEmpty(discountDesc)) {
                holder.discountView.setVisibility(View.GONE);
            } else {
                holder.discountView.setVisibility(View.VISIBLE);
                holder.discountView.setText(discountDesc);
            }

            holder.nameView.setText(data.getBuyMemberType());
            holder.priceView.setText(NumberFormatUtils.formatPrice(data.getPrice()));
            if (!TextUtils.isEmpty(data.getOriginalPrice())) {
                holder.originPriceView.setVisibility(View.VISIBLE);
                TextPaint paint = holder.originPriceView.getPaint();
                Context cx = holder.originPriceView.getContext();
                // For renewals, setFlags(0) removes a strike-through left by an earlier bind of
                // this holder. Because it clears every flag, anti-aliasing has to be switched back
                // on. A fixed suffix is then added after the price.
                if (data.isRenewal()) {
                    paint.setFlags(0);
                    paint.setAntiAlias(true);
                    holder.originPriceView.setText(cx.getString(R.string.live_live_price_price)
                            + data.getOriginalPrice() + "/月");
                } else {
                    // setFlags replaces the whole flag set with strike-through alone, so
                    // anti-aliasing is set again right after.
                    paint.setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    paint.setAntiAlias(true);
                    holder.originPriceView.setText(cx.getString(R.string.live_live_price_price)
                            + data.getOriginalPrice());
                }
            } else {
                holder.originPriceView.setVisibility(View.GONE);
            }

            // Reads the item's flag rather than selectedPosition, which is why selectPosition must
            // update the flags before refreshing.
            if (data.isRechargeChecked()) {
                holder.itemView.setSelected(true);
            } else {
                holder.itemView.setSelected(false);
            }
        }
    }


    public void selectPosition(int position) {
        // Ignores a tap on the current position or an index outside the list. Example: with index
        // 0 selected, tapping 2 clears item 0's flag, sets item 2's flag, stores 2 and redraws all
        // rows.
        if (position != selectedPosition && position >= 0 && position < dataList.size()) {
            dataList.get(selectedPosition).setRechargeChecked(false);
            dataList.get(position).setRechargeChecked(true);
            selectedPosition = position;
            notifyDataSetChanged();
        }
    }

    /**
     * Moves only the index and leaves every item's flag as it is. The caller must set the matching
     * flag itself, as setupGoods does for item 0.
     */
    public void resetSelection() {
        this.selectedPosition = 0;
    }

    public DataGoods getSelectedGoods() {
        // Returns null for a null or empty list or an out-of-range index. The buy click uses that
        // null to do nothing.
        if (dataList != null && dataList.size() > 0 && selectedPosition >= 0 && selectedPosition < dataList.size()) {
            return dataList.get(selectedPosition);
        } else {
            return  null;
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    static class MemberGoodsViewHolder extends RecyclerView.ViewHolder {

        TextView discountView;
        TextView nameView;
        TextView priceView;
        TextView originPriceView;

        public MemberGoodsViewHolder(@NonNull View itemView) {
            super(itemView);

            discountView = itemView.findViewById(R.id.tv_discount);
            nameView = itemView.findViewById(R.id.tv_goods_name);
            priceView = itemView.findViewById(R.id.tv_goods_price);
            originPriceView = itemView.findViewById(R.id.tv_origin_price);
        }
    }
}
