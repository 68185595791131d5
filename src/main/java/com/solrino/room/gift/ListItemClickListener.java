/*
 * Reports a click on a list item view together with its position.
 */
package com.solrino.room.gift;

import android.view.View;

/**
 * 列表条目点击（音效列表等）.
 */
public interface ListItemClickListener {

    void onItemClick(View v, int position);
}
