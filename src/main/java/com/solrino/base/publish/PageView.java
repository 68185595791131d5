/*
 * View contract for pages that receive tag data from PagePresenter.
 */
package com.solrino.base.publish;

import com.solrino.base.bean.data.DataTag;
import com.solrino.base.BaseView;

public interface PageView extends BaseView {
    int PAGE_LIMIT = 5;
    void showData(DataTag dataTag);
}
