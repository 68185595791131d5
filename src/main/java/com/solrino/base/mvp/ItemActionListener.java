/*
 * Receives an action on an item view, with its adapter and position.
 */
package com.solrino.base.mvp;

import android.view.View;

public interface ItemActionListener {

    void onItemAction(FooterRecyclerAdapter adapter, View actionView, int position);
}
