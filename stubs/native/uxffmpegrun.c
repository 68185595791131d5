/*
 * Stand-in for the ffmpeg command runner (libuxffmpegrun.so) behind com.solrino.live.ffmpeg.FFmpegUtil, which is not available here.
 * Plain JNI functions, one per native method, so the given Java stays as it is: a command hands
 * its first input (the file after "-i") back unchanged as its output (the last argument that names
 * a path) and answers 0, as ffmpeg does on success; a command without both answers 1.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>
#include <stdlib.h>

static char *arg_at(JNIEnv *env, jobjectArray args, jsize i) {
    jstring s = (jstring) (*env)->GetObjectArrayElement(env, args, i);
    if (s == NULL) return NULL;
    const char *c = (*env)->GetStringUTFChars(env, s, NULL);
    char *copy = strdup(c);
    (*env)->ReleaseStringUTFChars(env, s, c);
    (*env)->DeleteLocalRef(env, s);
    return copy;
}

/* com.solrino.live.ffmpeg.FFmpegUtil */
JNIEXPORT jint JNICALL Java_com_solrino_live_ffmpeg_FFmpegUtil_run(JNIEnv *env, jclass clazz, jobjectArray args) {
    jsize n = args == NULL ? 0 : (*env)->GetArrayLength(env, args);
    char *input = NULL, *output = NULL;
    for (jsize i = 0; i < n; i++) {
        char *a = arg_at(env, args, i);
        if (a == NULL) continue;
        if (strcmp(a, "-i") == 0 && i + 1 < n) {
            char *in = arg_at(env, args, ++i);
            if (input == NULL) input = in; else free(in);
        } else if (a[0] != '-' && strchr(a, '/') != NULL) {
            free(output);
            output = strdup(a);
        }
        free(a);
    }
    int ret = 1;
    if (input != NULL && output != NULL) {
        FILE *from = fopen(input, "rb");
        FILE *to = from == NULL ? NULL : fopen(output, "wb");
        if (to != NULL) {
            char buf[8192];
            size_t got;
            while ((got = fread(buf, 1, sizeof buf, from)) > 0) fwrite(buf, 1, got, to);
            ret = fclose(to) == 0 ? 0 : 1;
        }
        if (from != NULL) fclose(from);
    }
    free(input);
    free(output);
    return ret;
}
