/*
 * Delivers the gift goods list after a successful list request.
 */
package com.solrino.room.gift;

import com.solrino.base.bean.data.DataGoodsList;

/**
 * 礼物列表请求回调.
 */
public interface GiftCallback {

    void onGetGiftListSuccess(DataGoodsList dataGoodsList);
}
