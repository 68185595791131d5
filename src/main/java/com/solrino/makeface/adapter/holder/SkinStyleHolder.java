/*
 * Holder for a skin-style item; it adds only an icon image to the base holder's selection frame
 * and loading view.
 */
package com.solrino.makeface.adapter.holder;

import android.view.View;
import android.widget.ImageView;

import com.solrino.makeface.R;

/**
 * 皮肤风格
 */
public class SkinStyleHolder extends MakeFaceViewHolder {

    public ImageView iconView;

    public SkinStyleHolder(View itemView) {
        super(itemView);
        iconView = (ImageView) itemView.findViewById(R.id.iv_goods);
    }
}
