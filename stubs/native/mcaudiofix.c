/*
 * Stand-in for the audio fix library (libmcaudiofix.so: echo cancel, gain control, noise suppression) of com.solrino.mc.sdk.audiofix, which is not available here.
 * Plain JNI functions, one per native method, so the given Java stays as it is: processing
 * calls hand their input back unchanged, engines report nothing created / not available
 * (false, 0, "", null).
 */
#include <jni.h>

/* com.solrino.mc.sdk.audiofix.EchoCancel */
JNIEXPORT jint JNICALL Java_com_solrino_mc_sdk_audiofix_EchoCancel_initEchoCancel(JNIEnv *env, jobject thiz, jint sampleRate) {
    return 0;
}

JNIEXPORT jshortArray JNICALL Java_com_solrino_mc_sdk_audiofix_EchoCancel_processEchoCancel(JNIEnv *env, jobject thiz, jint handle, jshortArray echo, jshortArray rec, jint sampleCount) {
    return rec; /* the samples, unchanged */
}

JNIEXPORT jint JNICALL Java_com_solrino_mc_sdk_audiofix_EchoCancel_releaseEchoCancel(JNIEnv *env, jobject thiz, jint handle) {
    return 0;
}

/* com.solrino.mc.sdk.audiofix.GainControl */
JNIEXPORT jint JNICALL Java_com_solrino_mc_sdk_audiofix_GainControl_initGainControl(JNIEnv *env, jobject thiz, jint sampleRate) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_solrino_mc_sdk_audiofix_GainControl_setGainControlConfig(JNIEnv *env, jobject thiz, jint handle, jint targetLevelDbfs, jint compressionGaindB) {
    return 0;
}

JNIEXPORT jshortArray JNICALL Java_com_solrino_mc_sdk_audiofix_GainControl_processGainControl(JNIEnv *env, jobject thiz, jint handle, jshortArray rec, jint sampleCount) {
    return rec; /* the samples, unchanged */
}

JNIEXPORT void JNICALL Java_com_solrino_mc_sdk_audiofix_GainControl_releaseGainControl(JNIEnv *env, jobject thiz, jint handle) {
}

/* com.solrino.mc.sdk.audiofix.NoiseSuppress */
JNIEXPORT jint JNICALL Java_com_solrino_mc_sdk_audiofix_NoiseSuppress_initNoiseSuppress(JNIEnv *env, jobject thiz, jint sampleRate) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_solrino_mc_sdk_audiofix_NoiseSuppress_setNoiseSuppressMode(JNIEnv *env, jobject thiz, jint handle, jint level) {
    return 0;
}

JNIEXPORT jshortArray JNICALL Java_com_solrino_mc_sdk_audiofix_NoiseSuppress_processNoiseSuppress(JNIEnv *env, jobject thiz, jint handle, jshortArray noiseSuppress, jint sampleCount) {
    return noiseSuppress; /* the samples, unchanged */
}

JNIEXPORT void JNICALL Java_com_solrino_mc_sdk_audiofix_NoiseSuppress_releaseNoiseSuppress(JNIEnv *env, jobject thiz, jint handle) {
}
