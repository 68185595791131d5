package com.solrino.audit;

public interface AuditCallback {
    void onPass(String code, String msg);

    /**
     * @param code           错误码。
     * @param msg            描述
     * @param mayContinue 此次失败可否重试
     */
    void onFail(String code, String msg, boolean mayContinue);
}
