/*
 * View holder for a saved-model grid cell. It adds a cover image, delete and add buttons and a
 * customized badge to the base selection frame and loading view, and setAddState swaps the cell
 * between the add button and the cover.
 */
package com.solrino.makeface.adapter.holder;

import android.view.View;
import android.widget.ImageView;

import com.solrino.makeface.R;

/**
 * 单一模式模型列表（收藏的模型）：封面、删除按钮、增加模型按钮
 */
public class CollectionHolder extends MakeFaceViewHolder {

    public ImageView coverView;

    public View deleteView;

    public View addView;

    private View customizedView;

    public CollectionHolder(View itemView) {
        super(itemView);
        coverView = (ImageView) itemView.findViewById(R.id.iv_cover);
        deleteView = itemView.findViewById(R.id.iv_delete);
        addView = itemView.findViewById(R.id.iv_add);
        customizedView = itemView.findViewById(R.id.iv_customized);
    }

    /**
     * 增加模型按钮：显示加号，隐藏封面
     */
    public void setAddState(boolean addState) {
        // Add button and cover are always set to opposite visibility, so a cell never shows both.
        addView.setVisibility(addState ? View.VISIBLE : View.GONE);
        coverView.setVisibility(addState ? View.GONE : View.VISIBLE);
    }

    /**
     * 定制模型显示角标
     */
    public void setCustomized(boolean customized) {
        customizedView.setVisibility(customized ? View.VISIBLE : View.GONE);
    }
}
