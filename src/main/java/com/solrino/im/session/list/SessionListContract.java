package com.solrino.im.session.list;

import android.view.View;

import com.solrino.base.bean.data.DataMessage;

/**
 * Contract between the session list and its rows.
 */
public interface SessionListContract {

    /**
     * Row taps of the session list. Each returns whether the tap was consumed.
     */
    interface ItemClickListener {

        boolean onItemClick(DataMessage dataMessage, int position);

        boolean onItemLongClick(View view, DataMessage dataMessage, int position);
    }
}
