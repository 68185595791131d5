/*
 * Declares the Java side of a native face detection and beautify engine. Loading the class loads
 * four native libraries, every method is a static native entry point, and the class keeps no Java
 * state. Results are int codes, which FaceppManager compares with FaceppInfo.FPP_NO_ERROR.
 */
package com.megvii.beautify.jni;

import android.content.Context;

public class FaceppController {
    static {
        System.loadLibrary("megface-new");
        System.loadLibrary("MegviiFacepp-0.5.2");
        System.loadLibrary("MGBeauty");
        System.loadLibrary("MegviiBeautify-jni");
    }

    /**
     * Item ids for nativeSetBeautyParam, numbered 1 to 5 rather than as distinct bits, so
     * combining them with | yields another id rather than a set.
     */
    public static final int MG_BEAUTIFY_ENLARGE_EYE = 0x1;
    public static final int MG_BEAUTIFY_SHRINK_FACE = 0x2;
    public static final int MG_BEAUTIFY_BRIGHTNESS = 0x3;
    public static final int MG_BEAUTIFY_DENOISE = 0x4;
    public static final int MG_BEAUTIFY_ADD_PINK = 0x5;

    public static native boolean nativeIsFaceppLoaded();

    public static native boolean nativeIsFaceBeautyLoaded();

    public static native int nativeCreateFaceDetector(Context context, int width, int height, byte[] model);

    public static native int nativeReleaseFaceDetector();

    public static native int nativeCreateBeauty(Context context, int width, int height, int frames, byte[] detectModel);

    public static native int nativeReleaseBeauty();

    public static native int nativeDetectFace(byte[] buffer, int width, int height, int mode);

    public static native int nativeGetFaceCount();

    public static native int nativeGetFaceInfo(int index, FaceInfo info);

    public static native int nativeProcessTexture(int texture, int format);

    public static native int nativeReleaseAllResource();

    public static native int nativeSetBeautyParam(int item, float value);

    public static native boolean nativeSetFaceConfig(int key, int value);

    public static native int nativeRemoveSticker();

    public static native int nativeRemoveFilter();

    public static native int nativeSetFilter(String filterId);

    public static native int nativeSetSticker(String stickerId);
}
