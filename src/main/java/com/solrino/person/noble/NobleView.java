/*
 * Contract for the noble purchase screen, covering loading, errors, the noble list, the selection
 * and the open result.
 */
package com.solrino.person.noble;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataNoble;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

/**
 * Description: 贵族购买界面View层
 */
public interface NobleView extends BaseView {
    // 选中商品的开通类型：首开 / 续费
    int OPEN_FLAG_FIRST = 100;
    /**
     * Screen-side flags passed to NobleGoodsAdapter.setSelection. They are distinct from the
     * server openFlag values 1 and 2 read in NobleOpenedSuccessfullyActivity.
     */
    int OPEN_FLAG_RENEW = 200;

    void showLoading();

    void hideLoading();

    void showError(String msg);

    void showNobleInfo(long id);

    void showNobleWithFlag(DataNoble noble, int openFlag);

    void showNoble(DataNoble noble);

    void showNobleTimes(long id, long times);

    void showNobleList(List<DataNoble> list, DataLogin user);

    void refreshNobleList();

    void showOpenResult(int result, int openFlag);
}
