/*
 * Generic holder whose type parameter T sets the type of its single data field, which stays null
 * until set.
 */
package com.solrino.talker.match.qa.bean;

import com.solrino.base.bean.data.BaseData;

/**
 * 把单个值或列表包在 data 字段里的返回数据
 */
public class DataWrapper<T> implements BaseData {

    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
