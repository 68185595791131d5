/*
 * Exposes hasPublish as a boolean: 1 reads as published, and 0 or any other value does not.
 */
package com.solrino.base.bean.data;

public class DataCheckPublishStatus implements BaseData {

    public int hasPublish;

    public boolean isPublished() {
        return hasPublish == 1;
    }
}
