/*
 * A plain holder passed to FaceppController.nativeGetFaceInfo for one face's data: head angles,
 * confidence, a bounding box, landmark points, gender and age scores, blur, and eye and mouth
 * status scores.
 */
package com.megvii.beautify.jni;

public class FaceInfo {
    public float pitch;
    public float yaw;
    public float roll;

    public float confidence;

    public int left;
    public int right;
    public int top;
    public int bottom;

    /**
     * Two floats per landmark, 162 in all; the forward reference is legal because MG_LANDMARK_NR
     * is a compile-time constant.
     */
    public float[] points = new float[MG_LANDMARK_NR * 2];
    public float male;
    public float female;
    public static final int MG_LANDMARK_NR = 81;

    public float age;

    public float blurness;

    public static final int MG_EYESTATUS_NOGLASSES_EYEOPEN = 0;
    public static final int MG_EYESTATUS_NOGLASSES_EYECLOSE = 1;
    public static final int MG_EYESTATUS_NORMALGLASSES_EYEOPEN = 2;
    public static final int MG_EYESTATUS_NORMALGLASSES_EYECLOSE = 3;
    public static final int MG_EYESTATUS_DARKGLASSES = 4;
    public static final int MG_EYESTATUS_OTHER_OCCLUSION = 5;
    public static final int MG_EYESTATUS_COUNT = 6;
    /**
     * One slot per MG_EYESTATUS_* index, 0 through 5, with MG_EYESTATUS_COUNT setting the length
     * of both arrays.
     */
    public float[] left_eyestatus = new float[MG_EYESTATUS_COUNT];
    public float[] right_eyestatus = new float[MG_EYESTATUS_COUNT];
    /* mouth status data*/

    public static final int MG_MOUTHSTATUS_OPEN = 0;
    public static final int MG_MOUTHSTATUS_CLOSE = 1;
    public static final int MG_MOUTHSTATUS_MASK_OR_RESPIRATOR = 2;
    public static final int MG_MOUTHSTATUS_OTHER_OCCLUSION = 3;
    public static final int MG_MOUTHSTATUS_COUNT = 4;
    /**
     * Four slots, indexed by the MG_MOUTHSTATUS_* constants.
     */
    public float[] moutstatus = new float[MG_MOUTHSTATUS_COUNT];

    public float minority;
}
