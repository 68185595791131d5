/*
 * Generic reply pairing a header h with a typed body b, both protected so subclasses can read them
 * directly.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.BaseHeader;
import com.solrino.base.bean.data.BaseData;

public class BaseResponse<T extends BaseData> {
    protected BaseHeader h;
    protected T b;

    public BaseHeader getBaseHeader() {
        return h;
    }

    public void setBaseHeader(BaseHeader h) {
        this.h = h;
    }

    public T getData() {
        return b;
    }

    public void setData(T b) {
        this.b = b;
    }

    private static final int CODE_SUCCESS = 200;

    /**
     * A missing header counts as failure rather than throwing, and only code 200 succeeds.
     */
    public boolean isSuccess() {
        return null != h && CODE_SUCCESS == h.getCode();
    }

    @Override
    public String toString() {
        return "BaseResponse{" +
                "header=" + h +
                ", data=" + b +
                '}';
    }
}
