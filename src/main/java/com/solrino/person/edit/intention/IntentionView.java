/*
 * Contract the intention dialog implements so its presenter can show tags and report a successful
 * save.
 */
package com.solrino.person.edit.intention;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataTag;

import java.util.List;

public interface IntentionView extends BaseView{

    void showTags(List<DataTag> lists);

    void onSubmitSuccess();
}
