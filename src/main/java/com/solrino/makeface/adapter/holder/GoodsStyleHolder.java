/*
 * Holder for a goods item that adds an icon and a price label to the base holder; bindGoods sets
 * the label from the goods' payment and purchase state.
 */
package com.solrino.makeface.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrino.base.bean.data.DataMakeFaceGoods;
import com.solrino.base.utils.PriceUtils;
import com.solrino.makeface.R;

/**
 * 套装（商品）风格：未购买的付费商品显示价格
 */
public class GoodsStyleHolder extends MakeFaceViewHolder {

    public ImageView iconView;

    private TextView priceText;

    public GoodsStyleHolder(View itemView) {
        super(itemView);
        iconView = (ImageView) itemView.findViewById(R.id.iv_goods);
        priceText = (TextView) itemView.findViewById(R.id.tv_price);
    }

    public void bindGoods(DataMakeFaceGoods goods) {
        // The price shows only for paid goods not yet bought; otherwise it is hidden, which also
        // clears it on recycled rows. An active promotion switches to the activity price and its
        // formatter.
        if (goods.needPay() && !goods.isPurchased()) {
            priceText.setVisibility(View.VISIBLE);
            if (goods.getIsShowActivity()) {
                priceText.setText(PriceUtils.formatActivityPrice(goods.getActivityPrice()));
            } else {
                priceText.setText(PriceUtils.formatPrice(goods.getPrice()));
            }
        } else {
            priceText.setVisibility(View.GONE);
        }
    }
}
