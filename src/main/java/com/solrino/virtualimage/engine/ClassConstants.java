/*
 * Holds the integer category IDs that CameraLocation.getCameraIndexByClassId switches on. The
 * values are not contiguous and not all unique, so an ID cannot always be traced back to a single
 * name.
 */
package com.solrino.virtualimage.engine;

public final class ClassConstants {
    public static final int CLASS_TYPE_BodyShape = 49; //身材分类
    public static final int CLASS_TYPE_Lighting = 50; //灯光分类
    public static final int CLASS_TYPE_HairAllcolor = 51; //头发颜色
    public static final int CLASS_TYPE_HomePage = 52;
    /**
     * Values run from 31 to 94 with gaps, and they are declared out of numeric order.
     */
    public static final int CLASS_TYPE_Wardrobe = 48; //衣柜

    public static final int CLASS_TYPE_All_HAIR = 57; //发型

    /**
     * BackHair, ForeHair and All_HAIR are separate IDs, but CameraLocation maps all three to
     * location 8.
     */
    public static final int CLASS_TYPE_BackHair = 34; //后发
    public static final int CLASS_TYPE_ForeHair = 33; //刘海
    public static final int CLASS_TYPE_Staying = 35; //停留
    public static final int CLASS_TYPE_Photo = 32; //拍照
    /**
     * FaceBase (31) and FaceShape (36) are distinct IDs. Only FaceShape has a case in
     * CameraLocation, so 31 falls through to the default location.
     */
    public static final int CLASS_TYPE_FaceBase = 31; //脸型
    public static final int CLASS_TYPE_FaceShape = 36; //脸型

    /**
     * 面部美容
     */
    public static final int CLASS_TYPE_Beauty = 39;
    public static final int CLASS_TYPE_Nose = 40;
    public static final int CLASS_TYPE_Mouth = 41;
    public static final int CLASS_TYPE_Eyebrow = 37; //眉毛
    public static final int CLASS_TYPE_Eyelid = 38; //眼睑

    /**
     * 衣服
     */
    public static final int CLASS_TYPE_Coat = 42;
    public static final int CLASS_TYPE_Pants = 43;
    public static final int CLASS_TYPE_Suit = 44;
    public static final int CLASS_TYPE_Sock = 45;
    public static final int CLASS_TYPE_Shoes = 46;

    /**
     * DEVICE_ROOM and Glass share 47, and PERSONAL_STATION shares 46 with Shoes. Neither pair can
     * appear together as case labels in one switch.
     */
    public static final int CLASS_TYPE_DEVICE_ROOM = 47;
    public static final int CLASS_TYPE_Glass = 47; // 眼镜在 47

    public static final int CLASS_TYPE_PERSONAL_STATION = 46;

    public static final int CLASS_TYPE_HeadWear = 55;
    public static final int CLASS_TYPE_KNEAD_FACE_IMAGE = 92;

    /**
     * 口红
     */
    public static final int CLASS_TYPE_LIPSTICK = 65;

    /**
     * 腮红
     */
    public static final int CLASS_TYPE_FACE_BLUSH = 63;

    /**
     * 眼影
     */
    public static final int CLASS_TYPE_EYESHADOW = 64;

    /**
     * 肤色
     */
    public static final int CLASS_TYPE_SKIN_COLOR = 67;

    /**
     * 彩绘
     */
    public static final int CLASS_TYPE_PAINT = 66;

    /**
     * 美妆远程分类 ID
     */
    public static final int CLASS_TYPE_MAKEUP = 90;

    public static final int CLASS_TYPE_ACCESSORIES = 91;
    public static final int CLASS_TYPE_THE_PRESET = 94;

    /**
     * 眼睫毛分类 ID
     */
    public static final int CLASS_TYPE_EYELASH = 75;

    /**
     * 高光分类
     */
    public static final int CLASS_TYPE_EYE_HIGHLY_LIGHTING = 93;
}
