package com.solrino.room.createlive;

import com.solrino.base.bean.data.DataSingleVirtualModel;
import com.solrino.base.BaseView;

/**
 * 虚拟模型列表界面View
 */
public interface VirtualModelListView extends BaseView {

    /**
     * 模型下载完成后更新虚拟模型列表
     *
     * @param position     模型的position
     * @param selectedItem 模型的数据
     */
    void updateVirtualModelList(int position, DataSingleVirtualModel selectedItem);
}
