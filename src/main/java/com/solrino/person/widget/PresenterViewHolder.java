/*
 * View holder that keeps the widget which produced its item view, so code holding the holder can
 * reach that widget through getPresenter.
 */
package com.solrino.person.widget;

import android.view.View;

import com.solrino.base.BaseViewHolder;
import com.solrino.base.mvp.BaseWidget;

/**
 *
 * RecyclerView 可以管理 Presenter 的视图HolderView
 *
 */
public class PresenterViewHolder extends BaseViewHolder {

    private BaseWidget presenter;

    public PresenterViewHolder(View itemView, BaseWidget presenter) {
        super(itemView);
        this.presenter = presenter;
    }

    public BaseWidget getPresenter() {
        return presenter;
    }
}
