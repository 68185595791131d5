/*
 * View callbacks for GroupDesPresenter: delivery of the tag list and the result of saving the
 * description.
 */
package com.solrino.group.groupdetail.groupmanager.groupdes;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataTag;

import java.util.List;

public interface GroupDesView extends BaseView {
    void showTags(List<DataTag> dataTags);
    void onSaved(boolean b);
}
