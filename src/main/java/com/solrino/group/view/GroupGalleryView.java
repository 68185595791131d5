/*
 * Shows a titled gallery of groups related to an IP detail item. On a title tap it opens the group
 * list page for that item's id through a scheme URL.
 */
package com.solrino.group.view;

import android.content.Context;
import android.util.AttributeSet;

import com.solrino.base.bean.data.DataGroup;
import com.solrino.base.bean.data.DataInfoIpDetail;
import com.solrino.base.utils.PageRouter;
import com.solrino.config.SchemeUrls;
import com.solrino.group.R;
import com.solrino.group.list.GroupAdapter;

import java.util.List;

public class GroupGalleryView extends GroupMoreTitleGalleryView<DataInfoIpDetail, GroupAdapter, Integer> {
    public GroupGalleryView(Context context) {
        super(context);
    }

    public GroupGalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GroupGalleryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private GroupAdapter adapter4;
    private int tagType;

    @Override
    public GroupAdapter createAdapter(Context context) {
        // Builds the adapter on the first request and reuses it afterwards.
        if (adapter4 == null){
            adapter4 = new GroupAdapter(context);
        }
        return adapter4;
    }


    @Override
    public void bindData(String title, DataInfoIpDetail data, Integer... types) {
        if(data == null){
            return;
        }
        // types must hold at least one value; with null data the method returns before reading it.
        tagType = types[0];
        titleView.setText(title);
        List<DataGroup> list = data.getTagRespList();
        ((GroupAdapter) adapter).setData(list);
        this.data = data;

    }

    @Override
    public void onTitleClick() {
        if (data == null){
            return;
        }
        // The page heading comes from the group_related_group string, and the literals 101 and 0
        // go to the URL builder as they are.
        PageRouter.open(getContext(), SchemeUrls.getGroupListSchemeUrl(101,0,((DataInfoIpDetail)data).getId(), getContext().getString(R.string.group_related_group)));
    }




}
