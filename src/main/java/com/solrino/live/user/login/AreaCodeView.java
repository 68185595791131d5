/*
 * View contract for the area code picker: it receives grouped code containers from the presenter
 * or a flag that toggles the empty state.
 */
package com.solrino.live.user.login;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataAreaContainer;

import java.util.List;

public interface AreaCodeView extends BaseView {

    /**
     * 显示区域码列表
     *
     * @param initialCodeContainers List<DataAreaContainer></>
     */
    void showAreaCodes(List<DataAreaContainer> initialCodeContainers);

    /**
     * 是否显示空视图
     *
     * @param show boolean
     */
    void showEmpty(boolean show);
}
