/*
 * Callbacks for a recharge screen: it shows goods, a balance, errors, the selected item, loading
 * state and a load-more flag, and returns its pay type.
 */
package com.solrino.person.recharge;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataBalance;
import com.solrino.base.bean.data.DataGoods;

import java.util.List;

public interface RechargeView extends BaseView {

	void showGoodsList(List<DataGoods> goodsList);

	void showBalance(DataBalance point);

	void showError(String msg);

	void showSelectedGoods(DataGoods goods);

	void showLoading();

	void hideLoading();

	int getPayType();

	void setLoadMore(boolean isLoadMore);
}
