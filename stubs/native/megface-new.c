/*
 * Stand-in for the Megvii face model library (libmegface-new.so) that FaceppController loads, which is not available here.
 * It holds no native method of the tree; it exists so that System.loadLibrary finds it.
 */
#include <jni.h>
