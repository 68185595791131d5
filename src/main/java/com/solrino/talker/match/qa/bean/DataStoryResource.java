/*
 * Request body describing one resource bound to a novel. All six fields are set in the
 * constructor, and none has a getter. sourceId is a boxed Long, so it may be null.
 */
package com.solrino.talker.match.qa.bean;

import com.solrino.base.bean.data.BaseData;

/**
 * 绑定到小说的资源（背景图、背景音乐等），作为请求体发送
 */
public class DataStoryResource implements BaseData {

    private long id;
    private int resourceId;
    private String name;
    private Long sourceId;
    private String resourceUrl;
    private String extData;

    public DataStoryResource(long id, int resourceId, String name, Long sourceId, String resourceUrl, String extData) {
        this.id = id;
        this.resourceId = resourceId;
        this.name = name;
        this.sourceId = sourceId;
        this.resourceUrl = resourceUrl;
        this.extData = extData;
    }
}
