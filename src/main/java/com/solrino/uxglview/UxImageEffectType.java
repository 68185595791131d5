/*
 * Integer codes for image effects: four fade and move types, a shake type and three transition
 * speeds.
 */
package com.solrino.uxglview;

public class UxImageEffectType {
    public static final int IMAGE_EFFECT_TYPE_FADEIN = 0x01;
    public static final int IMAGE_EFFECT_TYPE_FADEOUT = 0x02;
    public static final int IMAGE_EFFECT_TYPE_MOVEFAR = 0x03;
    public static final int IMAGE_EFFECT_TYPE_MOVENEAR = 0x04;
    public static final int IMAGE_EFFECT_TYPE_SHAKE = 0x11;
    /**
     * The speed codes 0x0e to 0x10 fall between the move and shake codes, so all eight values are
     * distinct.
     */
    public static final int AVG_ANI_TRANS_SLOW = 0x0e;
    public static final int AVG_ANI_TRANS_MID = 0x0f;
    public static final int AVG_ANI_TRANS_QUICK = 0x10;

}
