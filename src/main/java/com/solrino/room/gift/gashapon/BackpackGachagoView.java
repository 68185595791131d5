/*
 * Interface for the screen that shows a backpack gacha list: one payload goes to list, detail,
 * rewards and status displays, and one call ends loading.
 */
package com.solrino.room.gift.gashapon;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataBackpackGachagoList;

public interface BackpackGachagoView extends BaseView {

    void showGachagoList(DataBackpackGachagoList data);

    void showGachagoDetail(DataBackpackGachagoList data);

    void showGachagoRewards(DataBackpackGachagoList data);

    void showGachagoStatus(DataBackpackGachagoList data);

    void hideGachagoLoading();
}
