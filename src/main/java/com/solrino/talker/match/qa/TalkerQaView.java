/*
 * Callbacks the presenter uses to show results: the story once the template and virtual model are
 * loaded, the built guide story with the template's novel id, and another talker Q&A.
 */
package com.solrino.talker.match.qa;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataSingleVirtualModel;
import com.solrino.talker.match.qa.bean.DataRequestTalkerGuideStoryBean;
import com.solrino.talker.match.qa.bean.DataStoryTemplate;
import com.solrino.talker.match.qa.bean.TalkerQA;

public interface TalkerQaView extends BaseView {

    void showStory(DataSingleVirtualModel virtualModel, DataStoryTemplate storyTemplate);

    void showGuideStory(DataRequestTalkerGuideStoryBean dataRequestTalkerGuideStoryBean, long novelId);

    void showAnotherTalkerQa(TalkerQA talkerQA);
}
