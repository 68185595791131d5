/*
 * Stand-in for the avatar scene engine (libUxinDynamicFace.so) behind com.solrino.virtualimage.scene.UxinScene, which is not available here.
 * Plain JNI functions, one per native method, so the given Java stays as it is. It draws
 * nothing: the engine reports itself created, a model it is asked for loaded (through the
 * callback object given to setCallBack: onLoadModelSuccess, then onLookAtChanged with the
 * model's uid), and keeps the model's string: the protocol it was loaded from, with the parts
 * applied since in its "components", as the app's beans read them (base/bean/data/facedata:
 * Components, Clothes, Eyeballs, Eyelids, Hairs; a part is {"res_id":...} under the name that
 * Components.getParamValue sends with the part's id); a snapshot writes a 1x1 plain PNG where
 * it is asked. Other calls report nothing done (false, 0, "", null).
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static jobject gCallback;
static char *gProtocol; /* the loaded protocol without its "components" */
static jboolean gHasModel;

/* The model's components: one entry a part, "name" or "group.name" (clothes, eyeballs, eyelids,
 * hairs) with its JSON value, in the order they came. */
#define MAX_PARTS 64
static struct { char path[64]; char value[512]; } gParts[MAX_PARTS];
static int gPartCount;

/* The engine's part ids, with the Components field each one is (Components.getParamValue). */
static const struct { int id; const char *path; } kPartNames[] = {
    {1, "eyebrow"}, {2, "hairs.front"}, {3, "hairs.back"}, {4, "hairs.staying"}, {30, "hairs.all"},
    {5, "eyeballs.style"}, {6, "eyeballs.hlight"}, {7, "eyelids.up"}, {8, "eyelids.down"},
    {9, "eyelids.fold"}, {10, "nose"}, {11, "clothes.uppers"}, {12, "clothes.bottoms"},
    {13, "clothes.suits"}, {14, "clothes.shoes"}, {15, "clothes.socks"}, {16, "glass"},
    {17, "hatwear"}, {21, "blush"}, {22, "eyeshadow"}, {23, "lipstick"}, {24, "paint"},
    {26, "skin"}, {27, "eyelash"}};

static const char *skipWs(const char *p) {
    while (*p == ' ' || *p == '\n' || *p == '\r' || *p == '\t') {
        p++;
    }
    return p;
}

/* Past the JSON value (string, object, array or scalar) that starts at p. */
static const char *skipValue(const char *p) {
    int depth = 0;
    for (; *p; p++) {
        if (*p == '"') {
            for (p++; *p && *p != '"'; p++) {
                if (*p == '\\' && p[1]) {
                    p++;
                }
            }
            if (!*p) {
                return p;
            }
        } else if (*p == '{' || *p == '[') {
            depth++;
        } else if (*p == '}' || *p == ']' || *p == ',') {
            if (depth == 0) {
                return p; /* a scalar's end */
            }
            if (*p != ',') {
                depth--;
            }
        } else {
            continue;
        }
        if (depth == 0) {
            return p + 1; /* a string, object or array closed */
        }
    }
    return p;
}

/* The members of an object, one a call from its '{' on: *key (its length *keyLen, without quotes) and
 * *value up to *valueEnd. Returns the place of the next member, NULL after the last. */
static const char *nextMember(const char *p, const char **key, int *keyLen, const char **value, const char **valueEnd) {
    p = skipWs(p);
    if (*p == '{' || *p == ',') {
        p = skipWs(p + 1);
    }
    if (*p != '"') {
        return NULL;
    }
    *key = p + 1;
    p = skipValue(p);
    *keyLen = (int) (p - 1 - *key);
    p = skipWs(p);
    if (*p != ':') {
        return NULL;
    }
    *value = skipWs(p + 1);
    *valueEnd = skipValue(*value);
    return skipWs(*valueEnd);
}

static int findPart(const char *path) {
    for (int i = 0; i < gPartCount; i++) {
        if (strcmp(gParts[i].path, path) == 0) {
            return i;
        }
    }
    return -1;
}

/* value NULL takes the part off. */
static void putPart(const char *path, const char *value, int valueLen) {
    int i = findPart(path);
    if (!value) {
        if (i >= 0) {
            memmove(&gParts[i], &gParts[i + 1], (size_t) (gPartCount - i - 1) * sizeof gParts[0]);
            gPartCount--;
        }
        return;
    }
    if (i < 0) {
        if (gPartCount == MAX_PARTS) {
            return;
        }
        i = gPartCount++;
        snprintf(gParts[i].path, sizeof gParts[i].path, "%s", path);
    }
    snprintf(gParts[i].value, sizeof gParts[i].value, "%.*s", valueLen, value);
}

/* A member of "components": a part (an object with its "res_id", or a value) or a group of parts. */
static void readComponent(const char *key, int keyLen, const char *value, const char *valueEnd) {
    char path[64];
    const char *k, *v, *e;
    int kl;
    jboolean group = *value == '{';
    for (const char *m = value; group && (m = nextMember(m, &k, &kl, &v, &e));) {
        group = !(kl == 6 && strncmp(k, "res_id", 6) == 0);
    }
    if (!group) {
        snprintf(path, sizeof path, "%.*s", keyLen, key);
        putPart(path, value, (int) (valueEnd - value));
        return;
    }
    for (const char *m = value; (m = nextMember(m, &k, &kl, &v, &e));) {
        snprintf(path, sizeof path, "%.*s.%.*s", keyLen, key, kl, k);
        putPart(path, v, (int) (e - v));
    }
}

static void setProtocol(JNIEnv *env, jstring protocol) {
    const char *p = protocol ? (*env)->GetStringUTFChars(env, protocol, NULL) : NULL;
    free(gProtocol);
    gProtocol = strdup(p && p[0] == '{' ? p : "{}");
    if (p) {
        (*env)->ReleaseStringUTFChars(env, protocol, p);
    }
    gPartCount = 0;
    /* the protocol's components are the parts held; the rest of the protocol is kept as it is */
    const char *k, *v, *e, *at = gProtocol;
    int kl;
    for (const char *m = gProtocol; (m = nextMember(m, &k, &kl, &v, &e)); at = m) {
        if (kl == 10 && strncmp(k, "components", 10) == 0 && *v == '{') {
            for (const char *c = v; (c = nextMember(c, &k, &kl, &v, &e));) {
                readComponent(k, kl, v, e);
            }
            /* drop the member with one of its commas */
            char *from = (char *) at + (*at == '{');
            char *to = (char *) m + (*m == ',' && *at == '{');
            memmove(from, to, strlen(to) + 1);
            break;
        }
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

/* The res_id of obj, or (half not NULL) of its ULComponentsBase field half; NULL when there is none. */
static char *resOf(JNIEnv *env, jobject obj, const char *half) {
    jclass cls;
    jfieldID f;
    if (half) {
        cls = (*env)->GetObjectClass(env, obj);
        f = (*env)->GetFieldID(env, cls, half, "Lcom/solrino/virtualimage/scene/ULComponentsBase;");
        (*env)->DeleteLocalRef(env, cls);
        if (!f) {
            (*env)->ExceptionClear(env);
            return NULL;
        }
        obj = (*env)->GetObjectField(env, obj, f);
        if (!obj) {
            return NULL;
        }
    }
    cls = (*env)->GetObjectClass(env, obj);
    f = (*env)->GetFieldID(env, cls, "res_id", "Ljava/lang/String;");
    (*env)->DeleteLocalRef(env, cls);
    if (!f) {
        (*env)->ExceptionClear(env);
        return NULL;
    }
    jstring res = (jstring) (*env)->GetObjectField(env, obj, f);
    if (!res) {
        return NULL;
    }
    const char *r = (*env)->GetStringUTFChars(env, res, NULL);
    char *copy = strdup(r);
    (*env)->ReleaseStringUTFChars(env, res, r);
    return copy;
}

/* The part put on (a res_id) or taken off (an empty one) under its name; no res_id changes nothing. */
static void applyPart(const char *path, char *res) {
    if (!res) {
        return;
    }
    char value[256];
    int n = snprintf(value, sizeof value, "{\"res_id\":\"%s\"}", res);
    putPart(path, res[0] ? value : NULL, n);
    free(res);
}

JNIEXPORT jint JNICALL Java_com_solrino_virtualimage_scene_UxinScene_setComponent(JNIEnv *env, jclass clazz, jint id, jobject obj) {
    const char *path = NULL;
    for (size_t i = 0; i < sizeof kPartNames / sizeof kPartNames[0]; i++) {
        if (kPartNames[i].id == id) {
            path = kPartNames[i].path;
        }
    }
    if (!obj || !path) {
        return 0;
    }
    if (id == 11 || id == 12) { /* a ULComponentsUpperBottom carries either half or both */
        applyPart("clothes.uppers", resOf(env, obj, "upper"));
        applyPart("clothes.bottoms", resOf(env, obj, "bottom"));
    }
    /* a ULComponentsBase holds res_id itself, a ULComponentsColor or Style in its "base" */
    char *res = resOf(env, obj, "base");
    applyPart(path, res ? res : resOf(env, obj, NULL));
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
    if (!gPartCount) {
        return (*env)->NewStringUTF(env, gProtocol);
    }
    /* the protocol's object with its "components": {...,"components":{"glass":{...},"clothes":{"uppers":{...}}}} */
    size_t n = strlen(gProtocol), size = n + 32;
    for (int i = 0; i < gPartCount; i++) {
        size += strlen(gParts[i].path) + strlen(gParts[i].value) + 16;
    }
    char *out = malloc(size);
    size_t body = n > 0 && gProtocol[n - 1] == '}' ? n - 1 : n;
    memcpy(out, gProtocol, body);
    char *w = out + body;
    w += sprintf(w, "%s\"components\":{", strchr(gProtocol, '"') ? "," : "");
    char done[MAX_PARTS] = {0};
    for (int i = 0; i < gPartCount; i++) {
        const char *dot = strchr(gParts[i].path, '.');
        if (done[i]) {
            continue;
        }
        if (!dot) {
            w += sprintf(w, "%s\"%s\":%s", w[-1] == '{' ? "" : ",", gParts[i].path, gParts[i].value);
            continue;
        }
        /* a group: its parts together */
        int len = (int) (dot - gParts[i].path);
        w += sprintf(w, "%s\"%.*s\":{", w[-1] == '{' ? "" : ",", len, gParts[i].path);
        for (int j = i; j < gPartCount; j++) {
            if (strncmp(gParts[j].path, gParts[i].path, (size_t) len + 1) == 0) {
                w += sprintf(w, "%s\"%s\":%s", w[-1] == '{' ? "" : ",", gParts[j].path + len + 1, gParts[j].value);
                done[j] = 1;
            }
        }
        w += sprintf(w, "}");
    }
    sprintf(w, "}}");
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
