/*
 * Callback that delivers a loaded gift goods list and loaded re-gift user data.
 */
package com.solrino.base.gift;

import com.solrino.base.bean.data.DataGoodsList;
import com.solrino.base.bean.data.DataReGiftUsers;

/**
 * 请求礼物数据和复送用户数据回调
 */
public interface GiftDataCallback {
    void onGoodsListLoaded(DataGoodsList dataGoodsList);

    void onReGiftUsersLoaded(DataReGiftUsers dataReGiftUsers);
}
