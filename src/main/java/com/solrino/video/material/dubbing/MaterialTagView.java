package com.solrino.video.material.dubbing;

import com.solrino.base.bean.data.DataTag;
import com.solrino.base.publish.PageView;

import java.util.List;

/**
 * Contract MixPiaTagPresenter uses to hand the default tags to the publish page.
 */
public interface MaterialTagView extends PageView {

    void showTags(List<DataTag> tags);
}
