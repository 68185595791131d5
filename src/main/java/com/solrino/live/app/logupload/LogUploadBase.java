package com.solrino.live.app.logupload;

/**
 * Holds no code; it only documents the upload flow that LogUploader implements.
 */
public class LogUploadBase {

    /*
        日志上传业务的基类。

        日志上传的流程：
        1. 获取上传使用的 OSS 服务器 Token
        2. 获取客户端记录的日志文件
        3. 将日志文件压缩为 zip 包
        4. 将压缩包上传到 OSS
        5. 上传成功后删除压缩包
     */
}
