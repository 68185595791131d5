/*
 * ItemDragCallback for the given adapter that turns on starting a drag with a long press; all
 * other drag handling is inherited.
 */
package com.solrino.group.groupdetail.groupmanager;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.message.ItemDragCallback;

public class LongPressDragCallback extends ItemDragCallback {

    public LongPressDragCallback(BaseRecyclerAdapter adapter) {
        super(adapter);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }
}
