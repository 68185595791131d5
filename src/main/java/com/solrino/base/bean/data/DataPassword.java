/*
 * Carries the result of a password or account check: flags for the check, binding and password,
 * plus the phone number, uid, source and token, each set and read independently with no
 * validation.
 */
package com.solrino.base.bean.data;

public class DataPassword implements BaseData {

    private boolean checkResult;
    private boolean hasBind;
    private boolean hasPassword;
    private String cellphone;
    private long uid;
    private String source;
    private String token;

    /**
     * Accessors add the is prefix to field names that already start with has, giving isHasBind and
     * isHasPassword.
     */
    public boolean isCheckResult() {
        return checkResult;
    }

    public void setCheckResult(boolean checkResult) {
        this.checkResult = checkResult;
    }

    public boolean isHasBind() {
        return hasBind;
    }

    public void setHasBind(boolean hasBind) {
        this.hasBind = hasBind;
    }

    public boolean isHasPassword() {
        return hasPassword;
    }

    public void setHasPassword(boolean hasPassword) {
        this.hasPassword = hasPassword;
    }

    public String getCellphone() {
        return cellphone;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
