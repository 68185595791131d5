/*
 * Stand-in for the ffmpeg command runner (libuxffmpegrun.so) behind com.solrino.live.ffmpeg.FFmpegUtil, which is not available here.
 * Plain JNI functions, one per native method, so the given Java stays as it is: processing
 * calls hand their input back unchanged, engines report nothing created / not available
 * (false, 0, "", null).
 */
#include <jni.h>

/* com.solrino.live.ffmpeg.FFmpegUtil */
JNIEXPORT jint JNICALL Java_com_solrino_live_ffmpeg_FFmpegUtil_run(JNIEnv *env, jclass clazz, jobjectArray args) {
    return 1; /* ffmpeg is not available: the command fails */
}
