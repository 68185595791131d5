/*
 * Pairs a content id with a scheme string held in the field schema. Each sits behind a getter and
 * setter and reads 0 or null until set.
 */
package com.solrino.base.bean.data;

public class DataMedia implements BaseData {

    /**
     * 内容id
     */
    private long contentId;

    /**
     * 内容scheme
     */
    private String schema;

    public long getContentId() {
        return contentId;
    }

    public void setContentId(long contentId) {
        this.contentId = contentId;
    }

    public String getSchema() {
        return schema;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }
}
