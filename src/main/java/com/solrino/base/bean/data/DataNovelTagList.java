/*
 * Wraps a tag list; the field is named list but its accessors are getTags and setTags.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataNovelTagList implements BaseData {

    private List<DataTag> list;

    public List<DataTag> getTags() {
        return list;
    }

    public void setTags(List<DataTag> list) {
        this.list = list;
    }

}
