/*
 * Listener for blend-shape edits: selecting a shape with an int destination, toggling whether it
 * is shown, and dragging it by an x and y offset.
 */
package com.solrino.makeface.callback;

import com.solrino.virtualimage.bean.OgreBlendShapePosition;

public interface BlendShapeCallback {
    //    协议方法, 选择shape
    void onShapeSelected(OgreBlendShapePosition position, int dest);
    //    协议方法, 切换显示与隐藏
    void onShapeToggled(OgreBlendShapePosition position, boolean show);
    //    协议方法, 拖动改变位置
    void onShapeMoved(OgreBlendShapePosition position, float offX, float offY);

}
