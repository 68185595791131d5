/*
 * Callbacks the presenter uses to push price data and purchase outcomes to a payment screen.
 */
package com.solrino.room.guard.pay;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.LiveRoomPriceData;

public interface GuardianPayView extends BaseView{
    void showPriceData(LiveRoomPriceData pRoomPrice);
    void showPaySuccess(String pPayForWho,boolean pIsFreePay);
    void showPayFailed();
}
