/*
 * Callbacks the presenter uses to show a loaded card or close the dialog.
 */
package com.solrino.base.gift;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataGiftWallBigCard;

interface GiftBigCardUi extends BaseView {
	void showCard(DataGiftWallBigCard data);
	void dismissDialog();
}
