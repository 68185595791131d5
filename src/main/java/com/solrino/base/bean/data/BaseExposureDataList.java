/*
 * Lets a data object supply the list of items for exposure tracking.
 */
package com.solrino.base.bean.data;

import java.util.List;

public interface BaseExposureDataList extends BaseData {

    /**
     * 获取需要曝光数据列表
     */
    List<BaseExposureData> getItemExposureList();
}
