/*
 * Stand-in for the GL filter effects library (libuxineffect.so) of com.dralenia.filterlib, which is not available here.
 * Plain JNI functions, one per native method, so the given Java stays as it is: processing
 * calls hand their input back unchanged, engines report nothing created / not available
 * (false, 0, "", null).
 */
#include <jni.h>

/* com.dralenia.filterlib.filter.dlight.DLightHandle */
JNIEXPORT void JNICALL Java_com_dralenia_filterlib_filter_dlight_DLightHandle_init(JNIEnv *env, jobject thiz) {
}

JNIEXPORT void JNICALL Java_com_dralenia_filterlib_filter_dlight_DLightHandle_onInputSizeChanged(JNIEnv *env, jobject thiz, jint width, jint height) {
}

JNIEXPORT void JNICALL Java_com_dralenia_filterlib_filter_dlight_DLightHandle_release(JNIEnv *env, jobject thiz) {
}

JNIEXPORT jint JNICALL Java_com_dralenia_filterlib_filter_dlight_DLightHandle_drawFrame(JNIEnv *env, jobject thiz, jint texture) {
    return texture; /* the input texture, unchanged */
}

JNIEXPORT jint JNICALL Java_com_dralenia_filterlib_filter_dlight_DLightHandle_drawToTexture(JNIEnv *env, jobject thiz, jint texture, jint framebuffer) {
    return texture; /* the input texture, unchanged */
}

JNIEXPORT void JNICALL Java_com_dralenia_filterlib_filter_dlight_DLightHandle_createFilter(JNIEnv *env, jobject thiz, jstring path) {
}

/* com.dralenia.filterlib.filter.feather.FeatherHandle */
JNIEXPORT void JNICALL Java_com_dralenia_filterlib_filter_feather_FeatherHandle_init(JNIEnv *env, jobject thiz) {
}

JNIEXPORT void JNICALL Java_com_dralenia_filterlib_filter_feather_FeatherHandle_onInputSizeChanged(JNIEnv *env, jobject thiz, jint width, jint height) {
}

JNIEXPORT void JNICALL Java_com_dralenia_filterlib_filter_feather_FeatherHandle_release(JNIEnv *env, jobject thiz) {
}

JNIEXPORT jint JNICALL Java_com_dralenia_filterlib_filter_feather_FeatherHandle_drawFrame(JNIEnv *env, jobject thiz, jint texture) {
    return texture; /* the input texture, unchanged */
}

JNIEXPORT jint JNICALL Java_com_dralenia_filterlib_filter_feather_FeatherHandle_drawToTexture(JNIEnv *env, jobject thiz, jint texture) {
    return texture; /* the input texture, unchanged */
}

JNIEXPORT void JNICALL Java_com_dralenia_filterlib_filter_feather_FeatherHandle_createFilter(JNIEnv *env, jobject thiz, jstring path) {
}

/* com.dralenia.filterlib.filter.fog.FogHandle */
JNIEXPORT void JNICALL Java_com_dralenia_filterlib_filter_fog_FogHandle_init(JNIEnv *env, jobject thiz) {
}

JNIEXPORT void JNICALL Java_com_dralenia_filterlib_filter_fog_FogHandle_onInputSizeChanged(JNIEnv *env, jobject thiz, jint width, jint height) {
}

JNIEXPORT void JNICALL Java_com_dralenia_filterlib_filter_fog_FogHandle_release(JNIEnv *env, jobject thiz) {
}

JNIEXPORT jint JNICALL Java_com_dralenia_filterlib_filter_fog_FogHandle_drawFrame(JNIEnv *env, jobject thiz, jint texture) {
    return texture; /* the input texture, unchanged */
}

JNIEXPORT jint JNICALL Java_com_dralenia_filterlib_filter_fog_FogHandle_drawToTexture(JNIEnv *env, jobject thiz, jint texture) {
    return texture; /* the input texture, unchanged */
}

JNIEXPORT void JNICALL Java_com_dralenia_filterlib_filter_fog_FogHandle_createFilter(JNIEnv *env, jobject thiz, jstring path) {
}

/* com.dralenia.filterlib.filter.snow.SnowHandle */
JNIEXPORT void JNICALL Java_com_dralenia_filterlib_filter_snow_SnowHandle_init(JNIEnv *env, jobject thiz) {
}

JNIEXPORT void JNICALL Java_com_dralenia_filterlib_filter_snow_SnowHandle_onInputSizeChanged(JNIEnv *env, jobject thiz, jint width, jint height) {
}

JNIEXPORT void JNICALL Java_com_dralenia_filterlib_filter_snow_SnowHandle_release(JNIEnv *env, jobject thiz) {
}

JNIEXPORT jint JNICALL Java_com_dralenia_filterlib_filter_snow_SnowHandle_drawFrame(JNIEnv *env, jobject thiz, jint texture) {
    return texture; /* the input texture, unchanged */
}

JNIEXPORT jint JNICALL Java_com_dralenia_filterlib_filter_snow_SnowHandle_drawToTexture(JNIEnv *env, jobject thiz, jint texture) {
    return texture; /* the input texture, unchanged */
}

JNIEXPORT void JNICALL Java_com_dralenia_filterlib_filter_snow_SnowHandle_createFilter(JNIEnv *env, jobject thiz, jstring path) {
}

/* com.dralenia.filterlib.filter.sticker.StickerJni */
JNIEXPORT void JNICALL Java_com_dralenia_filterlib_filter_sticker_StickerJni_setPacketPath(JNIEnv *env, jobject thiz, jstring p) {
}

JNIEXPORT jint JNICALL Java_com_dralenia_filterlib_filter_sticker_StickerJni_draw(JNIEnv *env, jobject thiz, jint texture) {
    return texture; /* the input texture, unchanged */
}

JNIEXPORT void JNICALL Java_com_dralenia_filterlib_filter_sticker_StickerJni_init(JNIEnv *env, jobject thiz) {
}

JNIEXPORT void JNICALL Java_com_dralenia_filterlib_filter_sticker_StickerJni_release(JNIEnv *env, jobject thiz) {
}
