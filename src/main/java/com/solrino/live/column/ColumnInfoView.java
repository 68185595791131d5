/*
 * Contract for a screen that shows one column's info, toggles its pay warning, and refreshes.
 */
package com.solrino.live.column;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataColumnInfo;

public interface ColumnInfoView extends BaseView {

    public void showColumnInfo(DataColumnInfo columnInfo);
    public void showPayWarn(boolean show);
    public void refreshView();
}
