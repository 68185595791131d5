/*
 * Stand-in for the avatar scene engine (libUxinDynamicFace.so) behind com.solrino.virtualimage.scene.UxinScene, which is not available here.
 * Plain JNI functions, one per native method, so the given Java stays as it is. It draws
 * nothing: the engine reports itself created, a model it is asked for loaded (through the
 * callback object given to setCallBack: onLoadModelSuccess, then onLookAtChanged with the
 * model's uid), and keeps the model's string: the protocol it was loaded from, with the parts
 * applied since (setComponent's res_id, under one "parts" with the protocol's own); a snapshot writes a 1x1 plain PNG where
 * it is asked. Other calls report nothing done (false, 0, "", null).
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static jobject gCallback;
static char *gProtocol;
static char gParts[4096];
static jboolean gHasModel;

static void setProtocol(JNIEnv *env, jstring protocol) {
    const char *p = protocol ? (*env)->GetStringUTFChars(env, protocol, NULL) : NULL;
    free(gProtocol);
    gProtocol = strdup(p && p[0] == '{' ? p : "{}");
    if (p) {
        (*env)->ReleaseStringUTFChars(env, protocol, p);
    }
    gParts[0] = 0;
    /* a model saved with parts: they are the parts held, so the model string keeps one "parts" */
    char *at = strstr(gProtocol, "\"parts\":{");
    char *end = at ? strchr(at, '}') : NULL;
    if (end) {
        char *inner = at + strlen("\"parts\":{");
        snprintf(gParts, sizeof gParts, "%.*s", (int) (end - inner), inner);
        if (at[-1] == ',') {
            at--;
        } else if (end[1] == ',') {
            end++;
        }
        memmove(at, end + 1, strlen(end + 1) + 1);
    }
}

static void callBack(JNIEnv *env, const char *method, jstring uid) {
    if (!gCallback) {
        return;
    }
    jclass cls = (*env)->GetObjectClass(env, gCallback);
    jmethodID m = (*env)->GetMethodID(env, cls, method, "(Ljava/lang/String;)V");
    if (m) {
        (*env)->CallVoidMethod(env, gCallback, m, uid);
    }
    (*env)->DeleteLocalRef(env, cls);
}

/* A model (uid) built from its protocol (name, when byString) is loaded: the callback hears it. */
static jboolean loadModel(JNIEnv *env, jstring uid, jstring protocol, jboolean byString) {
    const char *u = uid ? (*env)->GetStringUTFChars(env, uid, NULL) : NULL;
    jboolean isModel = u && u[0] && strcmp(u, "null") != 0;
    if (u) {
        (*env)->ReleaseStringUTFChars(env, uid, u);
    }
    if (!isModel) {
        return JNI_TRUE;
    }
    setProtocol(env, byString ? protocol : NULL);
    gHasModel = JNI_TRUE;
    callBack(env, "onLoadModelSuccess", uid);
    callBack(env, "onLookAtChanged", uid);
    return JNI_TRUE;
}

/* com.solrino.virtualimage.scene.UxinScene */
JNIEXPORT void JNICALL Java_com_solrino_virtualimage_scene_UxinScene_notifySurfaceCreated(JNIEnv *env, jclass clazz, jobject surface) {
}

JNIEXPORT void JNICALL Java_com_solrino_virtualimage_scene_UxinScene_notifySurfaceDestroyed(JNIEnv *env, jclass clazz) {
}

JNIEXPORT jboolean JNICALL Java_com_solrino_virtualimage_scene_UxinScene_create(JNIEnv *env, jclass clazz, jobject assetManager, jobject surface, jstring baseZipPath, jstring modelZipPath) {
    return JNI_TRUE;
}

JNIEXPORT void JNICALL Java_com_solrino_virtualimage_scene_UxinScene_createEncoderContext(JNIEnv *env, jclass clazz, jobject surface) {
}

JNIEXPORT void JNICALL Java_com_solrino_virtualimage_scene_UxinScene_destroyEncoderContext(JNIEnv *env, jclass clazz) {
}

JNIEXPORT jboolean JNICALL Java_com_solrino_virtualimage_scene_UxinScene_recreateScene(JNIEnv *env, jclass clazz, jint type, jstring name, jstring path, jint version, jboolean byString, jboolean isSelf, jboolean isVisible, jint sex) {
    return loadModel(env, path, name, byString);
}

JNIEXPORT jboolean JNICALL Java_com_solrino_virtualimage_scene_UxinScene_rebuildModel(JNIEnv *env, jclass clazz, jstring uid, jstring name, jboolean byString, jboolean isSelf, jboolean isVisible, jint sex, jint version) {
    return loadModel(env, uid, name, byString);
}

JNIEXPORT jboolean JNICALL Java_com_solrino_virtualimage_scene_UxinScene_joinModel(JNIEnv *env, jclass clazz, jstring uid, jstring name, jboolean byString, jboolean isSelf, jboolean isVisible, jint sex) {
    return loadModel(env, uid, name, byString);
}

JNIEXPORT jboolean JNICALL Java_com_solrino_virtualimage_scene_UxinScene_setSceneType(JNIEnv *env, jclass clazz, jint type) {
    return JNI_FALSE;
}

JNIEXPORT void JNICALL Java_com_solrino_virtualimage_scene_UxinScene_destroy(JNIEnv *env, jclass clazz) {
}

JNIEXPORT jboolean JNICALL Java_com_solrino_virtualimage_scene_UxinScene_isModelAvaliable(JNIEnv *env, jclass clazz) {
    return gHasModel;
}

JNIEXPORT void JNICALL Java_com_solrino_virtualimage_scene_UxinScene_renderOneFrame(JNIEnv *env, jclass clazz) {
}

JNIEXPORT jboolean JNICALL Java_com_solrino_virtualimage_scene_UxinScene_setVisibleOfModel(JNIEnv *env, jclass clazz, jboolean visible) {
    return gHasModel;
}

JNIEXPORT void JNICALL Java_com_solrino_virtualimage_scene_UxinScene_inifRadomAnimGif(JNIEnv *env, jclass clazz, jboolean enabled, jstring url) {
}

JNIEXPORT jint JNICALL Java_com_solrino_virtualimage_scene_UxinScene_enableIdleAnimation(JNIEnv *env, jclass clazz, jboolean apply) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_solrino_virtualimage_scene_UxinScene_setModelPara(JNIEnv *env, jclass clazz, jobject para) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_solrino_virtualimage_scene_UxinScene_getModelPara(JNIEnv *env, jclass clazz, jobject para) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_solrino_virtualimage_scene_UxinScene_setComponent(JNIEnv *env, jclass clazz, jint id, jobject obj) {
    /* the part's res_id (when the component has one) is kept in the model string */
    if (!obj) {
        return 0;
    }
    jclass cls = (*env)->GetObjectClass(env, obj);
    jfieldID f = (*env)->GetFieldID(env, cls, "res_id", "Ljava/lang/String;");
    if (!f) {
        (*env)->ExceptionClear(env);
        (*env)->DeleteLocalRef(env, cls);
        return 0;
    }
    jstring res = (jstring) (*env)->GetObjectField(env, obj, f);
    (*env)->DeleteLocalRef(env, cls);
    if (!res) {
        return 0;
    }
    const char *r = (*env)->GetStringUTFChars(env, res, NULL);
    char key[32];
    snprintf(key, sizeof key, "\"%d\":", (int) id);
    char *at = strstr(gParts, key);
    if (at) { /* drop the part's earlier entry */
        char *end = strchr(at + strlen(key) + 1, '"');
        end = end ? end + 1 : at + strlen(at);
        if (*end == ',') {
            end++;
        }
        memmove(at, end, strlen(end) + 1);
        size_t n = strlen(gParts);
        if (n && gParts[n - 1] == ',') {
            gParts[n - 1] = 0;
        }
    }
    size_t used = strlen(gParts);
    snprintf(gParts + used, sizeof gParts - used, "%s\"%d\":\"%s\"", used ? "," : "", (int) id, r);
    (*env)->ReleaseStringUTFChars(env, res, r);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_solrino_virtualimage_scene_UxinScene_getComponent(JNIEnv *env, jclass clazz, jint id, jobject obj) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_solrino_virtualimage_scene_UxinScene_enterTakePhoto(JNIEnv *env, jclass clazz, jobject para) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_solrino_virtualimage_scene_UxinScene_setBlendShape(JNIEnv *env, jclass clazz, jint id, jobject obj) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_solrino_virtualimage_scene_UxinScene_getBlendShape(JNIEnv *env, jclass clazz, jint id, jobject obj) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_solrino_virtualimage_scene_UxinScene_setBoneWeight(JNIEnv *env, jclass clazz, jint id, jobject obj) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_solrino_virtualimage_scene_UxinScene_getBoneWeight(JNIEnv *env, jclass clazz, jint id, jobject obj) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_solrino_virtualimage_scene_UxinScene_setBoneWeight2(JNIEnv *env, jclass clazz, jint id, jstring boneName, jfloat boneWeight2x, jfloat boneWeight2y) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_solrino_virtualimage_scene_UxinScene_getGifRecordStatus(JNIEnv *env, jclass clazz) {
    return 0;
}

JNIEXPORT void JNICALL Java_com_solrino_virtualimage_scene_UxinScene_setCallBack(JNIEnv *env, jclass clazz, jobject jniCallBack) {
    if (gCallback) {
        (*env)->DeleteGlobalRef(env, gCallback);
    }
    gCallback = jniCallBack ? (*env)->NewGlobalRef(env, jniCallBack) : NULL;
}

JNIEXPORT jint JNICALL Java_com_solrino_virtualimage_scene_UxinScene_getTaskStatus(JNIEnv *env, jclass clazz) {
    return 0;
}

/* A 1x1 grey PNG: the snapshot's plain picture. */
static const unsigned char kPlainPng[] = {
    0x89,0x50,0x4e,0x47,0x0d,0x0a,0x1a,0x0a,0x00,0x00,0x00,0x0d,0x49,0x48,0x44,0x52,0x00,0x00,0x00,0x01,
    0x00,0x00,0x00,0x01,0x08,0x02,0x00,0x00,0x00,0x90,0x77,0x53,0xde,0x00,0x00,0x00,0x0c,0x49,0x44,0x41,
    0x54,0x78,0x9c,0x63,0x68,0x68,0x68,0x00,0x00,0x03,0x04,0x01,0x81,0x4b,0xd3,0xd2,0x10,0x00,0x00,0x00,
    0x00,0x49,0x45,0x4e,0x44,0xae,0x42,0x60,0x82};

/* The model's picture is written to path as a plain image: 0 when written (the Java side then
 * hands the path to its snapshot callback), -1 without a model or when the file can't be written. */
JNIEXPORT jint JNICALL Java_com_solrino_virtualimage_scene_UxinScene_snapshot(JNIEnv *env, jclass clazz, jstring path, jboolean hasBg, jint bgResId, jint shaderType, jint backNotify, jint isGif, jint format, jint angle, jint orient) {
    if (!gHasModel || !path) {
        return -1;
    }
    const char *p = (*env)->GetStringUTFChars(env, path, NULL);
    FILE *f = fopen(p, "wb");
    (*env)->ReleaseStringUTFChars(env, path, p);
    if (!f) {
        return -1;
    }
    size_t n = fwrite(kPlainPng, 1, sizeof kPlainPng, f);
    return fclose(f) == 0 && n == sizeof kPlainPng ? 0 : -1;
}

JNIEXPORT jstring JNICALL Java_com_solrino_virtualimage_scene_UxinScene_getVersion(JNIEnv *env, jclass clazz) {
    return (*env)->NewStringUTF(env, "0");
}

JNIEXPORT jboolean JNICALL Java_com_solrino_virtualimage_scene_UxinScene_setBackground(JNIEnv *env, jclass clazz, jstring path) {
    return JNI_FALSE;
}

JNIEXPORT void JNICALL Java_com_solrino_virtualimage_scene_UxinScene_setDynamicFaceState(JNIEnv *env, jclass clazz, jboolean isShow) {
}

JNIEXPORT void JNICALL Java_com_solrino_virtualimage_scene_UxinScene_setDynamicFaceSide(JNIEnv *env, jclass clazz, jboolean isTop) {
}

JNIEXPORT void JNICALL Java_com_solrino_virtualimage_scene_UxinScene_enterDynamicFaceScene(JNIEnv *env, jclass clazz, jboolean isHead) {
}

JNIEXPORT void JNICALL Java_com_solrino_virtualimage_scene_UxinScene_speak(JNIEnv *env, jclass clazz, jboolean isSpeak) {
}

JNIEXPORT jint JNICALL Java_com_solrino_virtualimage_scene_UxinScene_getSexType(JNIEnv *env, jclass clazz) {
    return 0;
}

JNIEXPORT void JNICALL Java_com_solrino_virtualimage_scene_UxinScene_clearAll(JNIEnv *env, jclass clazz) {
}

JNIEXPORT jint JNICALL Java_com_solrino_virtualimage_scene_UxinScene_lookAt(JNIEnv *env, jclass clazz, jstring uid) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_solrino_virtualimage_scene_UxinScene_removeModel(JNIEnv *env, jclass clazz, jstring uid) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_solrino_virtualimage_scene_UxinScene_updateModelYaw(JNIEnv *env, jclass clazz, jfloat yaw) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_solrino_virtualimage_scene_UxinScene_resetModelYaw(JNIEnv *env, jclass clazz) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_solrino_virtualimage_scene_UxinScene_updateCameraPosition(JNIEnv *env, jclass clazz, jint id) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_solrino_virtualimage_scene_UxinScene_runAnimation(JNIEnv *env, jclass clazz, jint id) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_solrino_virtualimage_scene_UxinScene_runAnimationNoReset(JNIEnv *env, jclass clazz, jint id) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_solrino_virtualimage_scene_UxinScene_saveModel(JNIEnv *env, jclass clazz, jstring avatar) {
    return 0;
}

JNIEXPORT jboolean JNICALL Java_com_solrino_virtualimage_scene_UxinScene_isOnBody(JNIEnv *env, jclass clazz, jfloat x, jfloat y) {
    return JNI_FALSE;
}

JNIEXPORT jstring JNICALL Java_com_solrino_virtualimage_scene_UxinScene_getModelString(JNIEnv *env, jclass clazz) {
    if (!gHasModel) {
        return (*env)->NewStringUTF(env, "");
    }
    if (!gParts[0]) {
        return (*env)->NewStringUTF(env, gProtocol);
    }
    /* the protocol's object with "parts" added: {...,"parts":{"id":"res_id",...}} */
    size_t n = strlen(gProtocol);
    char *out = malloc(n + strlen(gParts) + 16);
    size_t body = n > 0 && gProtocol[n - 1] == '}' ? n - 1 : n;
    memcpy(out, gProtocol, body);
    sprintf(out + body, "%s\"parts\":{%s}}", body > 1 ? "," : "", gParts);
    jstring ret = (*env)->NewStringUTF(env, out);
    free(out);
    return ret;
}

JNIEXPORT void JNICALL Java_com_solrino_virtualimage_scene_UxinScene_disableIdleAnimationWaitEnded(JNIEnv *env, jclass clazz) {
}

JNIEXPORT jint JNICALL Java_com_solrino_virtualimage_scene_UxinScene_getCurrentPose(JNIEnv *env, jclass clazz, jfloatArray poses, jfloat percentage, jfloat valuX, jfloat valuY, jfloat valuScale, jint width) {
    return 0;
}

JNIEXPORT void JNICALL Java_com_solrino_virtualimage_scene_UxinScene_getModelList(JNIEnv *env, jclass clazz, jobject ogreModelList) {
}

JNIEXPORT void JNICALL Java_com_solrino_virtualimage_scene_UxinScene_dismissGameSpeak(JNIEnv *env, jclass clazz, jstring uid) {
}

JNIEXPORT jboolean JNICALL Java_com_solrino_virtualimage_scene_UxinScene_setBackgroundBitmap(JNIEnv *env, jclass clazz, jbyteArray imageData, jint width, jint height, jint angle) {
    return JNI_FALSE;
}

JNIEXPORT jlong JNICALL Java_com_solrino_virtualimage_scene_UxinScene_getInjectAddr(JNIEnv *env, jclass clazz, jint blendShape, jint id) {
    return 0;
}

JNIEXPORT void JNICALL Java_com_solrino_virtualimage_scene_UxinScene_debug(JNIEnv *env, jclass clazz) {
}

JNIEXPORT void JNICALL Java_com_solrino_virtualimage_scene_UxinScene_getBlendShapePositions(JNIEnv *env, jclass clazz, jint blendShape, jobject ogreCallBackParam) {
}

JNIEXPORT jstring JNICALL Java_com_solrino_virtualimage_scene_UxinScene_judgeIsClickUser(JNIEnv *env, jclass clazz, jfloat x, jfloat y) {
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT void JNICALL Java_com_solrino_virtualimage_scene_UxinScene_gameCameraMove(JNIEnv *env, jclass clazz, jfloat moveX, jfloat moveY) {
}

JNIEXPORT jstring JNICALL Java_com_solrino_virtualimage_scene_UxinScene_gameGetBirthplace(JNIEnv *env, jclass clazz) {
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jstring JNICALL Java_com_solrino_virtualimage_scene_UxinScene_gameGetSceneMusic(JNIEnv *env, jclass clazz) {
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT void JNICALL Java_com_solrino_virtualimage_scene_UxinScene_gameJump(JNIEnv *env, jclass clazz, jstring avatarId) {
}

JNIEXPORT jboolean JNICALL Java_com_solrino_virtualimage_scene_UxinScene_gameJoin(JNIEnv *env, jclass clazz, jstring uid, jstring nick, jint sex, jint model, jintArray position, jfloat par1, jfloat par2, jfloat par3, jfloat par4, jboolean pk) {
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_solrino_virtualimage_scene_UxinScene_gameCreate(JNIEnv *env, jclass clazz, jstring seed) {
    return JNI_FALSE;
}

JNIEXPORT jint JNICALL Java_com_solrino_virtualimage_scene_UxinScene_gameChat(JNIEnv *env, jclass clazz, jstring avatarId, jstring chatMsg) {
    return 0;
}

JNIEXPORT void JNICALL Java_com_solrino_virtualimage_scene_UxinScene_gameSpeak(JNIEnv *env, jclass clazz, jstring avatarId, jfloat length, jobject bitmap) {
}

JNIEXPORT jint JNICALL Java_com_solrino_virtualimage_scene_UxinScene_gameChatComplete(JNIEnv *env, jclass clazz, jstring avatarId) {
    return 0;
}

JNIEXPORT void JNICALL Java_com_solrino_virtualimage_scene_UxinScene_gameMove(JNIEnv *env, jclass clazz, jstring avatarId, jint dstX, jint dstY) {
}

JNIEXPORT void JNICALL Java_com_solrino_virtualimage_scene_UxinScene_gameMoveTo(JNIEnv *env, jclass clazz, jstring avatarId, jfloat dstX, jfloat dstY, jfloat dstZ, jint par2, jint par3) {
}

JNIEXPORT void JNICALL Java_com_solrino_virtualimage_scene_UxinScene_gameSetPosition(JNIEnv *env, jclass clazz, jstring avstarId, jfloat dstX, jfloat dstY, jfloat dstZ) {
}

JNIEXPORT void JNICALL Java_com_solrino_virtualimage_scene_UxinScene_gameGetPosition(JNIEnv *env, jclass clazz, jstring avstarId, jboolean save, jobject positions) {
}

JNIEXPORT void JNICALL Java_com_solrino_virtualimage_scene_UxinScene_gameGetCameraPosition(JNIEnv *env, jclass clazz, jobject cameraPosition) {
}

JNIEXPORT void JNICALL Java_com_solrino_virtualimage_scene_UxinScene_gameRestoreCameraPosition(JNIEnv *env, jclass clazz, jobject cameraPosition) {
}

JNIEXPORT void JNICALL Java_com_solrino_virtualimage_scene_UxinScene_gameGetPositions(JNIEnv *env, jclass clazz, jobject ogrePersonPositions) {
}

JNIEXPORT void JNICALL Java_com_solrino_virtualimage_scene_UxinScene_gameSetRotation(JNIEnv *env, jclass clazz, jstring nodeName, jfloat rotMatrix) {
}

JNIEXPORT void JNICALL Java_com_solrino_virtualimage_scene_UxinScene_gameRemove(JNIEnv *env, jclass clazz, jstring avatarId) {
}

JNIEXPORT void JNICALL Java_com_solrino_virtualimage_scene_UxinScene_gameSetName(JNIEnv *env, jclass clazz, jstring avatarId, jint type, jint par1, jfloat valueName, jintArray valueBg) {
}

JNIEXPORT void JNICALL Java_com_solrino_virtualimage_scene_UxinScene_EnterDynamicFacePreview(JNIEnv *env, jclass clazz, jint type) {
}

JNIEXPORT void JNICALL Java_com_solrino_virtualimage_scene_UxinScene_ExitDynamicFacePreview(JNIEnv *env, jclass clazz) {
}
