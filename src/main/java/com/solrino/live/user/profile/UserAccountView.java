/*
 * Callbacks the account presenter uses to drive the asset screen: showing and hiding progress, and
 * passing in the balance and the profit details.
 */
package com.solrino.live.user.profile;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataBalance;
import com.solrino.base.bean.data.DataProfitDetailInfo;

public interface UserAccountView extends BaseView {

    /**
     * 显示加载进度
     */
    void showLoading();

    /**
     * 显示用户余额信息
     */
    void showBalance(DataBalance balance);

    /**
     * 显示用户收益信息
     */
    void showProfitDetail(DataProfitDetailInfo detailInfo);
    /**
     * 隐藏加载进度
     */
    void hideLoading();
}
