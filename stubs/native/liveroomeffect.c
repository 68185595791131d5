/*
 * Stand-in for the live-room foreground effect renderer (libliveroomeffect.so) of com.solrino.uxglview, which is not available here.
 * Plain JNI functions, one per native method, so the given Java stays as it is: processing
 * calls hand their input back unchanged, engines report nothing created / not available
 * (false, 0, "", null).
 */
#include <jni.h>

/* com.solrino.uxglview.ForeEffect.UxForeEffectNative */
JNIEXPORT void JNICALL Java_com_solrino_uxglview_ForeEffect_UxForeEffectNative_onViewCreate(JNIEnv *env, jobject thiz, jstring userPath) {
}

JNIEXPORT void JNICALL Java_com_solrino_uxglview_ForeEffect_UxForeEffectNative_onViewChanged(JNIEnv *env, jobject thiz, jint width, jint height) {
}

JNIEXPORT jint JNICALL Java_com_solrino_uxglview_ForeEffect_UxForeEffectNative_onDrawFrame(JNIEnv *env, jobject thiz) {
    return 0;
}

JNIEXPORT void JNICALL Java_com_solrino_uxglview_ForeEffect_UxForeEffectNative_onViewStop(JNIEnv *env, jobject thiz) {
}

JNIEXPORT void JNICALL Java_com_solrino_uxglview_ForeEffect_UxForeEffectNative_onViewPause(JNIEnv *env, jobject thiz) {
}

JNIEXPORT void JNICALL Java_com_solrino_uxglview_ForeEffect_UxForeEffectNative_onViewResume(JNIEnv *env, jobject thiz) {
}

JNIEXPORT void JNICALL Java_com_solrino_uxglview_ForeEffect_UxForeEffectNative_onViewDestroy(JNIEnv *env, jobject thiz) {
}

JNIEXPORT void JNICALL Java_com_solrino_uxglview_ForeEffect_UxForeEffectNative_onCommand(JNIEnv *env, jobject thiz, jstring command) {
}
