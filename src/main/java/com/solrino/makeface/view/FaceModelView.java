/*
 * View contract for the model screen: select a model by a long id, show a model's details, attach
 * an engine callback and refresh the model.
 */
package com.solrino.makeface.view;

import com.solrino.base.bean.data.DataSingleVirtualModel;
import com.solrino.base.BaseView;
import com.solrino.virtualimage.engine.AdapterEngineActionCallback;

public interface FaceModelView extends BaseView {
    void selectModel(long partId); //选择模型
    void showModelInfo(DataSingleVirtualModel dataSingleVirtualModel);
    void setModelEngineCallback(final AdapterEngineActionCallback callback);
    void refreshModel();
}
