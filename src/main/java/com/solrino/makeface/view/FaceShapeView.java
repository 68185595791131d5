/*
 * View contract for shape editing: pick a part, apply a named modifier to a part id, show
 * blend-shape positions, set intensity with an addition flag, and update the reset and save
 * toggles.
 */
package com.solrino.makeface.view;

import com.solrino.base.BaseView;
import com.solrino.virtualimage.bean.OgreBlendShapePosition;
import com.solrino.virtualimage.engine.AdapterEngineActionCallback;

import java.util.List;

public interface FaceShapeView extends BaseView {
    void selectPart(int partType); //选择部件
    void applyShape(String modifierName, long partId); //应用形态
    void showBlendShapes(final List<OgreBlendShapePosition> dataList); //显示shape
    void setEngineCallback(final AdapterEngineActionCallback callback);
    void finishWithResult(boolean loading);
    void applyIntensity(boolean addition, double intensity);
    void updateToggles(boolean canReset, boolean canSave);
}
