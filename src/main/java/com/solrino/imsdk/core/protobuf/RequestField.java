/*
 * Holds one named request field: a fixed field number plus a name and value that can be replaced.
 */
package com.solrino.imsdk.core.protobuf;

/**
 * 请求中的一个字段：名字、字段号和值
 */
public class RequestField<T> {

    private String name;
    private final int fieldNumber;
    /**
     * Stored as Object rather than T, so setData accepts any type and callers cast what getData
     * returns.
     */
    private Object data;

    public RequestField(String name, int fieldNumber, T data) {
        this.name = name;
        this.fieldNumber = fieldNumber;
        this.data = data;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getFieldNumber() {
        return fieldNumber;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
