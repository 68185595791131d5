/*
 * Callback the pay presenter uses to hand fetched live-room price data to the pay dialog.
 */
package com.solrino.room.pay;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.LiveRoomPriceData;

public interface PayView extends BaseView {
    void showPrice(LiveRoomPriceData data);
}
