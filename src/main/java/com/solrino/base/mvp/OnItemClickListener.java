/*
 * Callback for a tapped list item, given its view and position.
 */
package com.solrino.base.mvp;

import android.view.View;

/**
 * 列表项点击.
 */
public interface OnItemClickListener {

    void onItemClick(View itemView, int position);
}
