/*
 * Tests whether two floats differ by strictly less than 0.01.
 */
package com.solrino.base.bean.data.facedata.base;

public class BaseBoneWeight {

    private final float DIFFERENCE = 0.01f;

    public boolean matching(float f1, float f2) {
        return Math.abs(f1-f2) < DIFFERENCE;
    }
}
