/*
 * Integer result codes that RealNameAuditor compares against the parsed report code from the
 * verification SDK.
 */
package com.solrino.audit;

public class AuditResultCode {
    public static final int CODE_SUCCESS = 1;
    /**
     * These are inclusive bounds: any parsed code from 3 to 12 becomes a generic failure with
     * mayContinue true.
     */
    public static final int CODE_FAIL_RANGE_START = 3;
    public static final int CODE_FAIL_RANGE_END = 12;
    public static final int CODE_USER_CANCEL = -1;
    public static final int CODE_INVALID_TOKEN = 3001;//无效TOKEN
    public static final int CODE_NAME_MISMATCH = 3101;//身份证姓名不匹配
    public static final int CODE_USER_NOT_EXIST = 3102;//身份证不存在
    public static final int CODE_INVALID_ID = 3103;//无效身份证
    public static final int CODE_RETRY = 3104;
    public static final int CODE_TOO_FREQUENT = 3204;//用户操作太频繁

    //自定义
    public static final int CODE_EMPTY_TOKEN_NET = -1000;
    /**
     * Its string form "-1001" is what startRpSdk passes to onFail for an empty token, and "-1000"
     * is what fetchTokenAndAudit passes when token requests keep failing.
     */
    public static final int CODE_EMPTY_TOKEN = -1001;
}
