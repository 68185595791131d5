/*
 * Stand-in for the AVG transition animation renderer (libuxAvg.so) behind com.solrino.avgrela.UxAVGTransAni, which is not available here.
 * Plain JNI functions, one per native method, so the given Java stays as it is: processing
 * calls hand their input back unchanged, engines report nothing created / not available
 * (false, 0, "", null).
 */
#include <jni.h>

/* com.solrino.avgrela.UxAVGTransAni */
JNIEXPORT void JNICALL Java_com_solrino_avgrela_UxAVGTransAni_onViewCreate(JNIEnv *env, jobject thiz) {
}

JNIEXPORT void JNICALL Java_com_solrino_avgrela_UxAVGTransAni_onViewChange(JNIEnv *env, jobject thiz, jint width, jint height) {
}

JNIEXPORT void JNICALL Java_com_solrino_avgrela_UxAVGTransAni_onViewDestroy(JNIEnv *env, jobject thiz) {
}

JNIEXPORT jint JNICALL Java_com_solrino_avgrela_UxAVGTransAni_onDrawFrame(JNIEnv *env, jobject thiz) {
    return 0;
}

JNIEXPORT void JNICALL Java_com_solrino_avgrela_UxAVGTransAni_onUpdateTexture(JNIEnv *env, jobject thiz, jstring path) {
}

JNIEXPORT void JNICALL Java_com_solrino_avgrela_UxAVGTransAni_onClearCanvas(JNIEnv *env, jobject thiz) {
}

JNIEXPORT void JNICALL Java_com_solrino_avgrela_UxAVGTransAni_onUpdateAniInfo(JNIEnv *env, jobject thiz, jstring jsonInfo) {
}
