/*
 * Lets the topic screen receive loaded topic detail from its presenter.
 */
package com.solrino.video;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataTopicDetail;

public interface TopicDetailView extends BaseView{

    void showTopicDetail(DataTopicDetail dataTopicDetail);
}
