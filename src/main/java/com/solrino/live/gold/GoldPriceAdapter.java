/*
 * Shows a list of recharge gold prices as selectable rows and remembers one selected row. A tap
 * stores its position and redraws every row, and binding colors each row by comparing its position
 * with the stored one. getSelectedPrice and getSelectedId read the price and id of the selected
 * item, falling back to 0.
 */
package com.solrino.live.gold;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.R;
import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.DataNovelFeed;
import com.solrino.base.mvp.ItemEventListener;

public class GoldPriceAdapter extends BaseRecyclerAdapter<DataNovelFeed.GoodsRespBean> {
    private Context context;

    /**
     * Starts at 1, so the second item is selected before any tap; with a one-item list nothing is
     * highlighted and both getters return 0.
     */
    private int selectedPosition = 1;

    public GoldPriceAdapter(Context context) {
        this.context = context;
        setItemEventListener(new ItemEventListener() {
            @Override
            public void onItemClick(View view, int position) {
                selectedPosition = position;
                // notifyDataSetChanged rebinds all rows, which clears the old highlight as well as
                // drawing the new one.
                notifyDataSetChanged();
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public PriceViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_novel_feed_prices, parent, false);
        return new PriceViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        PriceViewHolder viewHolder = (PriceViewHolder) holder;
        DataNovelFeed.GoodsRespBean goodsRespBean = dataList.get(position);
        viewHolder.priceText.setText(String.valueOf(goodsRespBean.getPrice()));

        // The selected look is applied at bind time, so a recycled row always gets the look
        // matching its new position.
        updateItemState(viewHolder, position);
    }

    private void updateItemState(PriceViewHolder viewHolder, int position) {
        if (position == selectedPosition) {
            viewHolder.goldIcon.setImageResource(R.drawable.icon_gold_recharge_red);
            viewHolder.priceText.setTextColor(context.getResources().getColor(R.color.color_common_red));
            viewHolder.rootView.setBackgroundResource(R.drawable.selector_bg_feed);
        } else {
            viewHolder.goldIcon.setImageResource(R.drawable.icon_novel_pay_bean_normal);
            viewHolder.priceText.setTextColor(context.getResources().getColor(R.color.color_9B9898));
            viewHolder.rootView.setBackgroundResource(R.drawable.rect_00_str1_c7c7c7_c6);
        }
    }

    public int getSelectedPrice() {
        int ret = 0;
        // Returns 0 for a null or empty list, a selection outside 0 to size minus 1, or a null
        // item; e.g. three items with the default selection give the second item's price.
        if (getDataList() != null && getDataList().size() > 0 && selectedPosition >=0
                && selectedPosition < getDataList().size()) {
            DataNovelFeed.GoodsRespBean goodsRespBean = getDataList().get(selectedPosition);
            if (goodsRespBean != null) {
                ret = goodsRespBean.getPrice();
            }
        }
        return ret;
    }

    public int getSelectedId() {
        int ret = 0;
        // Same bounds checks as getSelectedPrice, so 0 comes back whenever no valid item is
        // selected.
        if (getDataList() != null && getDataList().size() > 0 && selectedPosition >=0
                && selectedPosition < getDataList().size()) {
            DataNovelFeed.GoodsRespBean goodsRespBean = getDataList().get(selectedPosition);
            if (goodsRespBean != null) {
                ret = goodsRespBean.getId();
            }
        }
        return ret;
    }

    /**
     * Looks up the price text and gold icon once per inflated row; rootView is the whole row,
     * whose background marks the selection.
     */
    class PriceViewHolder extends RecyclerView.ViewHolder {
        public final View rootView;
        public final TextView priceText;
        public final ImageView goldIcon;

        public PriceViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            priceText = (TextView) itemView.findViewById(R.id.tv_price);
            goldIcon = (ImageView) itemView.findViewById(R.id.iv_gold);
        }
    }
}
