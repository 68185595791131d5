package com.solrino.makeface.view;

import com.solrino.base.bean.data.DataSingleVirtualModel;
import com.solrino.base.BaseView;

/**
 * View that shows the chosen virtual model and plain messages.
 */
public interface ModelSelectView extends BaseView {
    /**
     * 展示已经选中的虚拟形象
     *
     * @param selectModel 已选中的虚拟形象
     */
    void showSelectedModel(DataSingleVirtualModel selectModel);

    /**
     * 显示消息
     *
     * @param message 消息
     */
    void showMessage(String message);

}
