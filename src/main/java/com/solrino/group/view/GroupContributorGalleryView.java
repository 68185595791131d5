/*
 * Shows a titled gallery of contributors for an IP detail item and opens the full contributor list
 * when the title is tapped. bindData chooses which contributor list to show from the first type
 * argument and stores a normalized type. onTitleClick later passes that type to
 * ContributorListActvity together with the item's id and name.
 */
package com.solrino.group.view;

import android.content.Context;
import android.util.AttributeSet;

import com.solrino.base.bean.data.ContributorRespSimpleInfo;
import com.solrino.base.bean.data.DataInfoIpDetail;
import com.solrino.group.groupdetail.introduce.contributor.ContributorListActvity;
import com.solrino.group.list.ContributorAdapter;

import java.util.List;

public class GroupContributorGalleryView extends GroupMoreTitleGalleryView<DataInfoIpDetail, ContributorAdapter, Integer> {
    public static final int TYPE_IP = 1;
    public static final int TYPE_COSER = 2;
    public static final int TYPE_OTHER = 3;


    /**
     * Request-only types: bindData turns 4 into TYPE_IP and 5 into TYPE_COSER while selecting the
     * matching list.
     */
    public static final int TYPE_IP_CONTRIBUTOR = 4;
    public static final int TYPE_COSER_CONTRIBUTOR = 5;

    private int contributorType;


    public GroupContributorGalleryView(Context context) {
        super(context);
    }

    public GroupContributorGalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GroupContributorGalleryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    public ContributorAdapter createAdapter(Context context) {
        // Creates the adapter on the first call and returns the same instance afterwards.
        if (adapter == null){
            adapter = new ContributorAdapter(context);
        }
        return (ContributorAdapter) adapter;
    }


    @Override
    public void bindData(String title, DataInfoIpDetail data, Integer... types) {
        if(data == null){
            return;
        }
        // At least one type is required, and an empty types array throws here. A null data returns
        // before this point and leaves the earlier content shown.
        contributorType = types[0];
        titleView.setText(title);
        List<ContributorRespSimpleInfo> list;
        switch (contributorType){
            case TYPE_IP_CONTRIBUTOR:
                contributorType = TYPE_IP;
                list = data.getIpContributorsRespList();
                break;
            case TYPE_COSER_CONTRIBUTOR:
                contributorType = TYPE_COSER;
                list = data.getCoserContributorsRespList();
                break;
            // Any other type, such as TYPE_OTHER (3), is kept as it is and shows the general
            // contributor list.
            default:
                list = data.getContributorsRespList();
                break;
        }
        ((ContributorAdapter) adapter).setData(list);
        this.data = data;

    }

    @Override
    public void onTitleClick() {
        if (data == null){
            return;
        }
        int parentId = ((DataInfoIpDetail)data).getId();
        ContributorListActvity.start(getContext(),contributorType,parentId,((DataInfoIpDetail)data).getName());
    }

}
