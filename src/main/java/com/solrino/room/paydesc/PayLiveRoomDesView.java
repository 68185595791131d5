/*
 * Lists the calls a presenter makes on the paid live room page: refresh and load-more control,
 * room and column rendering, the pay page and dialog flows, discount countdown ticks and price
 * data. PayLiveRoomDesActivity implements every method, and onCountdownTick expects one call per
 * elapsed second.
 */
package com.solrino.room.paydesc;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataColumnInfo;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.LiveRoomPriceData;

import java.util.List;

public interface PayLiveRoomDesView extends BaseView {

    void stopRefreshAndLoading();

    void setRefreshEnabled(boolean enabled);

    void setLoadMoreEnabled(boolean enabled);

    void showMessage(String msg);

    void showRoomInfo(DataLiveRoomInfo info);

    void close();

    void updateCountdown(long millis);

    void openPayPage();

    void showColumnRooms(List<DataLiveRoomInfo> rooms);

    void hideColumnSection();

    void showPayDialog(DataLiveRoomInfo info);

    void onCountdownTick();

    void setPriceData(LiveRoomPriceData priceData);

    void openColumnPayPage(DataColumnInfo columnInfo);

    void showAnchorHotLives(List<DataLiveRoomInfo> lives);
}
