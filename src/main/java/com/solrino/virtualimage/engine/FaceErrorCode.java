/*
 * Integer result codes. 0 means success. 96 to 101 cover argument, resource, device, version,
 * BlendShape and Component failures. 199 to 201 mark model load start, finish and failure, and -1
 * marks an unavailable model.
 */
package com.solrino.virtualimage.engine;

/**
 * @Des 资源加载错误分类
 */
public class FaceErrorCode {
    public static final int CODE_OPT_SUCCESS = 0;          // 0 操作成功
    public static final int CODE_INVALID_ARGUMENTS = 97;   // 97 上层传递参数非法,或者引擎未完成操作
    public static final int CODE_RES_NOT_FOUND = 96;       // 96 资源不存在
    public static final int CODE_DEVICE_NOT_SUPPORT = 98;  // 98 系统版本不支持
    public static final int CODE_VERSION_TOO_LOW = 99;     // 99 模型版本低

    public static final int CODE_BLENDSHAPES_ERROR = 100;  // 100 BlendShape 错误
    public static final int CODE_COMPOENTS_ERROR = 101; // 101 Component 错误

    public static final int CODE_LOAD_START = 199; //模型开始加载了
    public static final int CODE_LOAD_FINISH = 200; //模型加载完成
    public static final int CODE_LOAD_FAILED = 201; //模型加载失败

    public static final int CODE_MODEL_NOT_AVALIABLE = -1; //模型不可用
}
