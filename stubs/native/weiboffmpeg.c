/*
 * Stand-in for the ffmpeg library (libweiboffmpeg.so) that FFmpegUtil loads before libuxffmpegrun.so, which is not available here.
 * It holds no native method of the tree; it exists so that System.loadLibrary finds it.
 */
#include <jni.h>
