/*
 * Callback contract for the face-editing screen. It covers category loading, choosing and applying
 * goods or models, confirm, cancel and reset, slider, tab and toggle changes, and purchase and
 * general results. It also carries online state with a device id and charge, and matrix updates.
 * Several methods also pass a selectPos index alongside their result.
 */
package com.solrino.makeface.callback;

import com.solrino.base.bean.data.DataMakeFaceGoods;
import com.solrino.base.bean.data.DataSingleVirtualModel;
import com.solrino.makeface.bean.UGCNewBaseClassificationResp;

import java.util.List;

public interface FaceEditCallback {

    void onCategoriesLoaded(List<UGCNewBaseClassificationResp> items, int curIndex);

    void onGoodsChosen(final int categoryId, boolean noMore, boolean clearAdapter, DataMakeFaceGoods applied, int selectPos);
    void onGoodsApplied(DataMakeFaceGoods goods, int appliedSize, boolean noMore, boolean clearAdapter);
    void onModelChosen(final long modelId,int selectPos);
    void onModelSelected(DataSingleVirtualModel selected);

    void onConfirm();
    void onCancel();
    void onReset();


    void onValueChanged(int categoryId, float progress);
    void onTabChanged(int newTabIndex);
    void onToggle(boolean force);
    void onPurchaseResult(boolean success, boolean purchase,DataMakeFaceGoods goods, int selectPos);
    void onResult(boolean success, boolean purchase, long dataProp, int selectPos);
    void onStateChanged(boolean online, long deviceId, int charge);
    /**
     * The float array carries no length in this signature; face and tip are separate flags passed
     * with an index.
     */
    void onMatrixChanged(boolean face, boolean tip, int idx, float[] value, int selectPos);

}
