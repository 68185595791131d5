/*
 * Holds a single read-only token string used for real-name verification.
 */
package com.solrino.base.bean.data;

/**
 * 实名认证的校验token.
 */
public class DataRPVerifyToken implements BaseData {
    private String token;

    public String getToken() {
        return token;
    }
}
