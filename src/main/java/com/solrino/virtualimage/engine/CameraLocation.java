/*
 * Maps a category ID from ClassConstants to one of the CAMERA_LOCATION_n integers. The constants
 * are plain ints, and getCameraIndexByClassId is a stateless switch that falls back to
 * CAMERA_LOCATION_2 for any ID it does not list.
 */
package com.solrino.virtualimage.engine;

/**
 * @Des 相机位置参数
 */
public final class CameraLocation {

    /**
     * Several constants share a value (3 and 5 are both 10), so a returned 10 does not identify a
     * single constant.
     */
    public static final int CAMERA_LOCATION_1 = 16;
    public static final int CAMERA_LOCATION_2 = 11;
    public static final int CAMERA_LOCATION_3 = 10;
    public static final int CAMERA_LOCATION_4 = 13;
    public static final int CAMERA_LOCATION_5 = 10;
    public static final int CAMERA_LOCATION_6 = 19;
    public static final int CAMERA_LOCATION_7 = 12;
    public static final int CAMERA_LOCATION_8 = 28;
    public static final int CAMERA_LOCATION_9 = 32;
    public static final int CAMERA_LOCATION_10 = 34;
    public static final int CAMERA_LOCATION_11 = 33;
    public static final int CAMERA_LOCATION_12 = 36;

    /**
     * For example, classId 43 (Pants) returns 12 and 42 (Coat) returns 10. 48 (Wardrobe) has no
     * case, so it returns 11.
     */
    public static int getCameraIndexByClassId(int classId) {
        switch (classId) {
            // Glass shares the value 47 with CLASS_TYPE_DEVICE_ROOM, so an ID of 47 lands here
            // whichever name the caller meant. Adding a separate case for DEVICE_ROOM would not
            // compile, because it would be a duplicate label.
            case ClassConstants.CLASS_TYPE_Glass:
            case ClassConstants.CLASS_TYPE_ForeHair:
            case ClassConstants.CLASS_TYPE_BackHair:
            case ClassConstants.CLASS_TYPE_Staying:
            case ClassConstants.CLASS_TYPE_FaceShape:
            case ClassConstants.CLASS_TYPE_All_HAIR:
            case ClassConstants.CLASS_TYPE_HeadWear:
            case ClassConstants.CLASS_TYPE_SKIN_COLOR:
                return CAMERA_LOCATION_8;
            case ClassConstants.CLASS_TYPE_Eyebrow:
            case ClassConstants.CLASS_TYPE_Eyelid:
            case ClassConstants.CLASS_TYPE_Beauty:
            case ClassConstants.CLASS_TYPE_Nose:
            case ClassConstants.CLASS_TYPE_Mouth:
            case ClassConstants.CLASS_TYPE_LIPSTICK:
            case ClassConstants.CLASS_TYPE_FACE_BLUSH:
            case ClassConstants.CLASS_TYPE_EYESHADOW:
            case ClassConstants.CLASS_TYPE_PAINT:
            case ClassConstants.CLASS_TYPE_EYE_HIGHLY_LIGHTING:
            case ClassConstants.CLASS_TYPE_EYELASH:
                return CAMERA_LOCATION_9;
            case ClassConstants.CLASS_TYPE_THE_PRESET:
                return CAMERA_LOCATION_8;
            case ClassConstants.CLASS_TYPE_Pants:
                return CAMERA_LOCATION_7;
            // PERSONAL_STATION equals CLASS_TYPE_Shoes (46), so a shoes ID also returns location
            // 4.
            case ClassConstants.CLASS_TYPE_PERSONAL_STATION:
            case ClassConstants.CLASS_TYPE_Sock:
                return CAMERA_LOCATION_4;

            case ClassConstants.CLASS_TYPE_Suit:
            case ClassConstants.CLASS_TYPE_Coat:
                return CAMERA_LOCATION_3;


            case ClassConstants.CLASS_TYPE_BodyShape:
                return CAMERA_LOCATION_8;
            default:
                return CAMERA_LOCATION_2;
        }
    }
}
