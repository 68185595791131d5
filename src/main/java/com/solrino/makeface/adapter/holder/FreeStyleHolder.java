/*
 * Holder for a free-style face item; it adds only an icon image to the base holder's selection
 * frame and loading view.
 */
package com.solrino.makeface.adapter.holder;

import android.view.View;
import android.widget.ImageView;

import com.solrino.makeface.R;

/**
 * 自由捏脸风格
 */
public class FreeStyleHolder extends MakeFaceViewHolder {

    public ImageView iconView;

    public FreeStyleHolder(View itemView) {
        super(itemView);
        iconView = (ImageView) itemView.findViewById(R.id.iv_goods);
    }
}
