/*
 * Exposes one DataShareDetailContent under the property result, null until set.
 */
package com.solrino.base.bean.data;

/**
 * 分享平台内容外层
 */
public class DataSharePlatformContent implements BaseData {
    private DataShareDetailContent result;

    public DataShareDetailContent getResult() {
        return result;
    }

    public void setResult(DataShareDetailContent result) {
        this.result = result;
    }
}
