/*
 * Carries whether the user has published a story, as an int flag read through isPublished.
 */
package com.solrino.talker.match.qa.bean;

import com.solrino.base.bean.data.BaseData;

public class DataCheckPublishStatus implements BaseData {

    /**
     * 用户是否已经发布故事
     * 0未发布，1已发布
     */
    public int hasPublish;

    public boolean isPublished(){
        return hasPublish == 1;
    }
}
