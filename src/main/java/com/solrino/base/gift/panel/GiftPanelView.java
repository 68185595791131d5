/*
 * Screen side of the gift panel. The presenter pushes to it the loaded gifts, the receivers,
 * balance updates, the low-balance prompt, and the balance left after a paid gift.
 */
package com.solrino.base.gift.panel;

import android.content.Context;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataGoodsList;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

/**
 * 通用礼物面板的界面：接收礼物列表、收礼用户、余额与送礼结果
 */
public interface GiftPanelView extends BaseView {

    void onSendGiftSuccess(long balance);

    void showBalanceLowDialog(Context context);

    void updateBalance(long balance);

    void onGiftListLoaded(DataGoodsList gifts);

    void onGiftUsersLoaded(List<DataLogin> userList, String selectName);
}
