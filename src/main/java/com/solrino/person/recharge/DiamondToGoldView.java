/*
 * Callbacks the diamond-to-gold presenter uses to show diamond and gold balances, goods, or an
 * empty state.
 */
package com.solrino.person.recharge;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataGoodsList;

public interface DiamondToGoldView extends BaseView {

	void showDiamondBalance(long balance);

	void showGoods(DataGoodsList goods);

	void showGold(long gold);

	void showEmpty();
}
