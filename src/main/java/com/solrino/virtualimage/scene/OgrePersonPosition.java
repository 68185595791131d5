package com.solrino.virtualimage.scene;

import com.solrino.base.bean.data.BaseData;

/**
 * Position of one person in the scene, as reported by native code (see OgrePersonPositions and
 * UxinScene.gameGetPosition).
 */
public class OgrePersonPosition implements BaseData {

    public float x;
    public float y;
    public float z;
    public float yaw;

    public OgrePersonPosition(float x, float y, float z, float yaw) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.yaw = yaw;
    }
}
