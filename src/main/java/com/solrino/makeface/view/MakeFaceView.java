/*
 * View contract for the main make-face screen. It covers category and goods selection, paged goods
 * lists, cart additions, model display, and per-part offset, scale, colour and intensity edits. It
 * also exposes state that callers read back, such as the current step, total count, subtitle,
 * model config string and per-model matrices. Other methods switch loading, dialogs, tips and the
 * reset, save and pay buttons.
 */
package com.solrino.makeface.view;

import com.solrino.base.bean.data.DataMakeFaceGoods;
import com.solrino.base.bean.data.DataSingleVirtualModel;
import com.solrino.base.bean.data.DataVirtualModelList;
import com.solrino.base.bean.data.facedata.PartStyleData;
import com.solrino.base.BaseView;
import com.solrino.makeface.bean.DataAddSingleVirtualModel;
import com.solrino.makeface.bean.NewDataMaterialSort;
import com.solrino.makeface.bean.UGCNewBaseClassificationResp;
import com.solrino.virtualimage.engine.AdapterEngineActionCallback;

import java.util.List;

public interface MakeFaceView extends BaseView {
    void selectCategory(int categoryId);//选择/修改装扮类型
    void setPartIntensity(int categoryType, double intensity); //修改捏脸属性强度
    void selectGoods(long goodsId); //使用商品
    void updateGoodsCount(long goodsId, int goodsCount); //修改商品数量
    /**
     * categoryId here is a long, while selectCategory and the part setters take an int id.
     */
    void showGoodsPage(long categoryId, List<DataMakeFaceGoods> list, boolean hasMore, int total, int pageIndex); //显示商品列表(一页)
    void addGoodsToCart(DataMakeFaceGoods dataMakeFaceGoods); //加入到收银台
    void showModel(DataSingleVirtualModel dataSingleVirtualModel); //展示当前模型
    void showModelAt(DataSingleVirtualModel dataSingleVirtualModel, int position); //展示pos模型信息
    void showModelWithState(DataSingleVirtualModel dataSingleVirtualModel, boolean successful); //展示模型信息 判断获取是否成功
    void showModelList(DataVirtualModelList dataVirtualModelList); //展示模型列表
    void setPartOffset(int categoryId, float percentX, float percentY);
    /**
     * isLeftEye picks the side and current gives an index; the offsets are percentages, as in
     * setPartOffset.
     */
    void setFaceOffset(boolean isLeftEye, int current, float percentX, float percentY); //设置眼睛对称(点)
    int getCurrentStep(); //获取位置
    void setMaxStep(int maxStep); //设置位置
    /**
     * Sets the step value itself, as opposed to the upper bound given to setMaxStep.
     */
    void setStep(int step);
    void setPartScale(int categoryId, float rotation, long shaderMinParam);
    void setPartColor(int categoryId, int color);
    void showPartStyle(PartStyleData dataPartStyle);
    void showClassifications(List<UGCNewBaseClassificationResp> list);
    void showGoodsList(List<DataMakeFaceGoods> dataMakeFaceGoods);
    void setSelectedIndex(int selectedIndex);
    boolean isEditing();
    void setTabIndex(int tabIndex);
    void setBottomVisible(boolean visible);
    void applyPartStyle(PartStyleData dataPartStyle);
    void onModelAdded(DataAddSingleVirtualModel dataAddSingleVirtualModel);
    void setLoading(boolean loading);
    void showMaterialSort(NewDataMaterialSort dataMaterialSort);
    void setEngineCallback(final AdapterEngineActionCallback callback);
    void setProgressVisible(boolean visibility);
    int getTotalCount();
    /**
     * Setter for a page index of the same kind as the one passed to showGoodsPage.
     */
    void setPageIndex(int pageIndex);
    String getSubtitle();


    void resetView();
    void refreshView();
    void setRotation(int rotation);
    void setHeightLevel(int zoom);
    /**
     * Looks up a model by its long id; this contract does not define the result for an id that
     * matches no model.
     */
    DataSingleVirtualModel findModel(long modelId);
    String getModelConfigStr();
    /**
     * Pairs with getMatrix: both key a float array by model id.
     */
    void updateMatrix(float[] matrix, long modelId);
    float[] getMatrix(long modelId);
    void setStringFlag(final String key, final boolean value);
    void dismissDialog();
    void setOverlayAlpha(int overlayAlpha);
    void setTipVisible(boolean visible);
    /**
     * Unlike setLoading, takes no flag.
     */
    void hideLoading();

    /**
     * Each of these four methods takes an enabled flag and a visible flag, so a control can be
     * shown yet disabled.
     */
    void setButtonsEnabled(boolean resetEnabled, boolean resetVisible);

    void setResetEnabled(boolean resetEnabled, boolean resetVisible);

    void showSaveDialog(boolean saveEnabled, boolean saveVisible);

    void setPayEnabled(boolean payEnabled, boolean payVisible);

    void finish();

}
