/*
 * Stand-in for the UGo VoIP engine (libUvo.so) behind com.gl.softphone.VoGoManager, which is not available here.
 * Plain JNI functions, one per native method, so the given Java stays as it is: processing
 * calls hand their input back unchanged, engines report nothing created / not available
 * (false, 0, "", null).
 */
#include <jni.h>

/* com.gl.softphone.VoGoManager */
JNIEXPORT jboolean JNICALL Java_com_gl_softphone_VoGoManager_voeSoundStarted(JNIEnv *env, jobject thiz) {
    return JNI_FALSE;
}

JNIEXPORT jint JNICALL Java_com_gl_softphone_VoGoManager_voeCreateAudioStream(JNIEnv *env, jobject thiz) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_gl_softphone_VoGoManager_voeGetInputSpeechLevel(JNIEnv *env, jobject thiz) {
    return 0;
}

JNIEXPORT void JNICALL Java_com_gl_softphone_VoGoManager_voeSetAudioStream(JNIEnv *env, jobject thiz, jobject audioInfo) {
}

JNIEXPORT jint JNICALL Java_com_gl_softphone_VoGoManager_voeSetMicVoulme(JNIEnv *env, jobject thiz, jint volume) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_gl_softphone_VoGoManager_voeSetSpeakerVolume(JNIEnv *env, jobject thiz, jint volume) {
    return 0;
}

JNIEXPORT void JNICALL Java_com_gl_softphone_VoGoManager_voeDeleteAudioStream(JNIEnv *env, jobject thiz) {
}

JNIEXPORT void JNICALL Java_com_gl_softphone_VoGoManager_voeEnableAudioPlayload(JNIEnv *env, jobject thiz, jboolean b, jchar c) {
}

JNIEXPORT jint JNICALL Java_com_gl_softphone_VoGoManager_voeSetState(JNIEnv *env, jobject thiz, jint i) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_gl_softphone_VoGoManager_voeGetState(JNIEnv *env, jobject thiz) {
    return 0;
}

JNIEXPORT void JNICALL Java_com_gl_softphone_VoGoManager_voeSendDTMF(JNIEnv *env, jobject thiz, jchar c) {
}

JNIEXPORT void JNICALL Java_com_gl_softphone_VoGoManager_voeMuteMic(JNIEnv *env, jobject thiz, jboolean b) {
}

JNIEXPORT void JNICALL Java_com_gl_softphone_VoGoManager_voeSetConfig(JNIEnv *env, jobject thiz, jint i, jobject value, jint i1) {
}

JNIEXPORT jint JNICALL Java_com_gl_softphone_VoGoManager_voeGetConfig(JNIEnv *env, jobject thiz, jint i, jobject value, jint i1) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_gl_softphone_VoGoManager_voeSetLogCfg(JNIEnv *env, jobject thiz, jobject logcfg) {
    return 0;
}

JNIEXPORT void JNICALL Java_com_gl_softphone_VoGoManager_voeStopAuido(JNIEnv *env, jobject thiz) {
}

JNIEXPORT jstring JNICALL Java_com_gl_softphone_VoGoManager_voeGetVersion(JNIEnv *env, jobject thiz) {
    return (*env)->NewStringUTF(env, "0");
}

JNIEXPORT jint JNICALL Java_com_gl_softphone_VoGoManager_voeSetAndroidApi(JNIEnv *env, jobject thiz, jint apilevel) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_gl_softphone_VoGoManager_voePlayFile(JNIEnv *env, jobject thiz, jobject para) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_gl_softphone_VoGoManager_voeStopFile(JNIEnv *env, jobject thiz) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_gl_softphone_VoGoManager_voeSetMixScaleWithMic(JNIEnv *env, jobject thiz, jint Mic, jint Mix) {
    return 0;
}

JNIEXPORT void JNICALL Java_com_gl_softphone_VoGoManager_voeEnableAudioReceive(JNIEnv *env, jobject thiz, jboolean enables) {
}

JNIEXPORT jint JNICALL Java_com_gl_softphone_VoGoManager_voeSetVideoPlayable(JNIEnv *env, jobject thiz, jint streamId) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_gl_softphone_VoGoManager_voeSetMicMute(JNIEnv *env, jobject thiz, jboolean bMuted) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_gl_softphone_VoGoManager_voeSetSpeakerMute(JNIEnv *env, jobject thiz, jboolean bMuted) {
    return 0;
}

JNIEXPORT void JNICALL Java_com_gl_softphone_VoGoManager_voeEnableAudioSend(JNIEnv *env, jobject thiz, jboolean bEabled) {
}

JNIEXPORT jint JNICALL Java_com_gl_softphone_VoGoManager_vieInitVideo(JNIEnv *env, jobject thiz, jobject info) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_gl_softphone_VoGoManager_vieStartVideo(JNIEnv *env, jobject thiz, jint flag) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_gl_softphone_VoGoManager_vieStopVideo(JNIEnv *env, jobject thiz, jint flag) {
    return 0;
}

JNIEXPORT void JNICALL Java_com_gl_softphone_VoGoManager_vieReleaseVideo(JNIEnv *env, jobject thiz) {
}

JNIEXPORT jint JNICALL Java_com_gl_softphone_VoGoManager_vieSwtichCamera(JNIEnv *env, jobject thiz, jint id) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_gl_softphone_VoGoManager_voeSetAudioCallType(JNIEnv *env, jobject thiz, jint audioCallType) {
    return 0;
}

JNIEXPORT void JNICALL Java_com_gl_softphone_VoGoManager_Callbacks(JNIEnv *env, jobject thiz, jobject callbacks) {
}

JNIEXPORT jint JNICALL Java_com_gl_softphone_VoGoManager_setInt(JNIEnv *env, jobject thiz, jstring key, jint value) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_gl_softphone_VoGoManager_getInt(JNIEnv *env, jobject thiz, jstring key) {
    return 0;
}
