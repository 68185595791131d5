/*
 * Shows a diamond-to-gold exchange screen's data: it loads the diamond balance for one pay type,
 * the gold balance and a goods list, and sends an exchange request. Every request goes through
 * ApiRequests.getInstance() and pushes its result into DiamondToGoldView through getUI(). The pay
 * type given to loadBalance is kept in a field, and exchangeGoods sends that same value. When an
 * exchange completes, loadBalance runs again with that pay type, so both balances are fetched
 * again.
 */
package com.solrino.person.recharge;

import com.solrino.base.bean.data.DataBalance;
import com.solrino.base.bean.data.DataGoodsList;
import com.solrino.base.bean.response.ResponseBalance;
import com.solrino.base.bean.response.ResponseGoods;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;

public class DiamondToGoldPresenter extends BasePresenter<DiamondToGoldView> {

	/**
	 * Set only by loadBalance and read by exchangeGoods and its refresh. Until loadBalance has
	 * run, it holds the int default 0, and an exchange would send 0.
	 */
	private int payType;

	/**
	 * Fires two independent requests whose completion order is not fixed. Each one updates only
	 * its own view element: the diamond count for the given type, or the gold count.
	 */
	public void loadBalance(int payType) {
		this.payType = payType;

		ApiRequests.getInstance().getBalanceByType("Android_DiamondToGoldActivity",payType,
				new ResponseCallback() {
					@Override
					public void completed(Object object) {
						ResponseBalance response = (ResponseBalance) object;
						handleDiamondBalance(response);
					}

					@Override
					public void failure(Throwable throwable) {
					}

					public void handleDiamondBalance(ResponseBalance response) {
						// A null response or null data leaves the shown diamond value as it was.
						// The failure callback above does the same.
						if (null != response) {
							DataBalance wallet = response.getData();

							if (null != wallet) {
								getUI().showDiamondBalance(wallet.getDiamondBalance());
							}
						}
					}
				});

		ApiRequests.getInstance().getBalance("Android_DiamondToGoldActivity",
				new ResponseCallback() {
					@Override
					public void completed(Object object) {
						ResponseBalance response = (ResponseBalance) object;
						handleGoldBalance(response);
					}

					@Override
					public void failure(Throwable throwable) {
					}

					public void handleGoldBalance(ResponseBalance response) {
						if (null != response) {
							DataBalance wallet = response.getData();

							if (null != wallet) {
								getUI().showGold(wallet.getGold());
							}
						}
					}
				});
	}

	public void loadGoods() {
		// The arguments 5, 0L and 0L are fixed, so the list shown is whatever the server returns
		// for them.
		ApiRequests.getInstance().getGoods(5, 0L, 0L,
				"Android_DiamondToGoldActivity", new ResponseCallback() {
					@Override
					public void completed(Object object) {
						ResponseGoods goodsRet = (ResponseGoods) object;
						handleGoods(goodsRet);
					}

					@Override
					public void failure(Throwable throwable) {
						// A failure and an empty list both end in showEmpty. Only a completed call
						// with a null response updates nothing.
						getUI().showEmpty();
					}

					public void handleGoods(ResponseGoods goodsRet) {
						if (goodsRet != null) {
							DataGoodsList goodsList = goodsRet.getData();

							// Goods are shown only for a non-empty list. For example, data present
							// with a list of size 0 takes the showEmpty branch.
							if (null != goodsList && goodsList.getList() != null && goodsList.getList().size() > 0) {
								getUI().showGoods(goodsList);
							} else {
								getUI().showEmpty();
							}
						}
					}
				});
	}

	public void exchangeGoods(long goodsId) {
		// Sends the pay type remembered from the last loadBalance call, so the exchange and the
		// balance refresh use the same type.
		ApiRequests.getInstance().exchangeDiamondToGold(goodsId, payType,
				"Android_DiamondToGoldActivity", new ResponseCallback() {
					@Override
					public void completed(Object object) {
						ResponseNoData responseNoData = (ResponseNoData) object;
						handleResult(responseNoData);
					}

					@Override
					public void failure(Throwable throwable) {
					}

					// The response body is not inspected: any completed call triggers the refresh.
					// A failure leaves the displayed balances unchanged.
					public void handleResult(ResponseNoData responseNoData) {
						// refresh balances after the exchange
						loadBalance(payType);
					}
				});
	}
}
