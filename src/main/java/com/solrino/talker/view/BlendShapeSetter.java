/*
 * Per-position blend shape controls, each keyed by OgreBlendShapePosition: a float weight range,
 * an integer value and an enabled switch.
 */
package com.solrino.talker.view;

import com.solrino.virtualimage.bean.OgreBlendShapePosition;

public interface BlendShapeSetter {
    void setWeightRange(OgreBlendShapePosition position, float min, float max);
    void setValue(OgreBlendShapePosition position, int value);
    void setEnabled(OgreBlendShapePosition position, boolean enable);
}
