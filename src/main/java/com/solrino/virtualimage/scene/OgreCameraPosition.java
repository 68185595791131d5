/*
 * Holds a camera's position and orientation as seven public floats, set by the private setParams.
 * UxinScene.gameGetCameraPosition and gameRestoreCameraPosition take an instance.
 */
package com.solrino.virtualimage.scene;

import com.solrino.base.bean.data.BaseData;

/**
 * 相机位置和朝向参数
 */
public class OgreCameraPosition implements BaseData {
    /**
     * x, y and z are the position; qX to qW are the orientation. All seven stay 0 until setParams
     * runs.
     */
    public float x, y, z, qX, qY, qZ, qW;

    // 供native层调用
    private void setParams(float x, float y, float z, float qX, float qY, float qZ, float qW) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.qX = qX;
        this.qY = qY;
        this.qZ = qZ;
        this.qW = qW;
    }

    @Override
    public String toString() {
        return "OgreCameraPosition{" +
                "x=" + x +
                ", y=" + y +
                ", z=" + z +
                ", qX=" + qX +
                ", qY=" + qY +
                ", qZ=" + qZ +
                ", qW=" + qW +
                '}';
    }
}
