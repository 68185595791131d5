/*
 * Callback for row clicks, where the action constant says what kind of click happened and data
 * carries the row's item.
 */
package com.solrino.person.purchase;

public interface OnItemClickListener {

    int CLICK_ACTION_ITEM = 1;
    int CLICK_ACTION_PLAY = 7;
    int CLICK_ACTION_ALBUM = 8;
    int CLICK_ACTION_VIDEO = 106;
    int CLICK_ACTION_LIVE = 105;

    int CLICK_ACTION_DETAIL = 4;
    int CLICK_ACTION_PURCHASE = 200;

    void onItemClick(int action, Object data);
}
