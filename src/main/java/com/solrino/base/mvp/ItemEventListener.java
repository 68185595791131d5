/*
 * Receives click and long-click events on an item view at a position.
 */
package com.solrino.base.mvp;

import android.view.View;

public interface ItemEventListener {

    void onItemClick(View view, int position);

    void onItemLongClick(View view, int position);
}
