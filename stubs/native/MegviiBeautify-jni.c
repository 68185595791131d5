/*
 * Stand-in for the Megvii face detection / beautify JNI library (libMegviiBeautify-jni.so) behind com.megvii.beautify.jni.FaceppController, which is not available here.
 * Plain JNI functions, one per native method, so the given Java stays as it is: processing
 * calls hand their input back unchanged, engines report nothing created / not available
 * (false, 0, "", null).
 */
#include <jni.h>

/* com.megvii.beautify.jni.FaceppController */
JNIEXPORT jboolean JNICALL Java_com_megvii_beautify_jni_FaceppController_nativeIsFaceppLoaded(JNIEnv *env, jclass clazz) {
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_megvii_beautify_jni_FaceppController_nativeIsFaceBeautyLoaded(JNIEnv *env, jclass clazz) {
    return JNI_FALSE;
}

JNIEXPORT jint JNICALL Java_com_megvii_beautify_jni_FaceppController_nativeCreateFaceDetector(JNIEnv *env, jclass clazz, jobject context, jint width, jint height, jbyteArray model) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_megvii_beautify_jni_FaceppController_nativeReleaseFaceDetector(JNIEnv *env, jclass clazz) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_megvii_beautify_jni_FaceppController_nativeCreateBeauty(JNIEnv *env, jclass clazz, jobject context, jint width, jint height, jint frames, jbyteArray detectModel) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_megvii_beautify_jni_FaceppController_nativeReleaseBeauty(JNIEnv *env, jclass clazz) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_megvii_beautify_jni_FaceppController_nativeDetectFace(JNIEnv *env, jclass clazz, jbyteArray buffer, jint width, jint height, jint mode) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_megvii_beautify_jni_FaceppController_nativeGetFaceCount(JNIEnv *env, jclass clazz) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_megvii_beautify_jni_FaceppController_nativeGetFaceInfo(JNIEnv *env, jclass clazz, jint index, jobject info) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_megvii_beautify_jni_FaceppController_nativeProcessTexture(JNIEnv *env, jclass clazz, jint texture, jint format) {
    return texture; /* the input texture, unchanged */
}

JNIEXPORT jint JNICALL Java_com_megvii_beautify_jni_FaceppController_nativeReleaseAllResource(JNIEnv *env, jclass clazz) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_megvii_beautify_jni_FaceppController_nativeSetBeautyParam(JNIEnv *env, jclass clazz, jint item, jfloat value) {
    return 0;
}

JNIEXPORT jboolean JNICALL Java_com_megvii_beautify_jni_FaceppController_nativeSetFaceConfig(JNIEnv *env, jclass clazz, jint key, jint value) {
    return JNI_FALSE;
}

JNIEXPORT jint JNICALL Java_com_megvii_beautify_jni_FaceppController_nativeRemoveSticker(JNIEnv *env, jclass clazz) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_megvii_beautify_jni_FaceppController_nativeRemoveFilter(JNIEnv *env, jclass clazz) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_megvii_beautify_jni_FaceppController_nativeSetFilter(JNIEnv *env, jclass clazz, jstring filterId) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_megvii_beautify_jni_FaceppController_nativeSetSticker(JNIEnv *env, jclass clazz, jstring stickerId) {
    return 0;
}
