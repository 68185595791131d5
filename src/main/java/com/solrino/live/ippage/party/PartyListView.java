/*
 * Titled horizontal strip of party ads built from a DataInfoIpDetail. bindPartyInfo fills the
 * strip and stores an id, and a tap on the title opens PartyListFragment for that id. It extends
 * the raw MoreTitleGalleryView type, so bindData casts its own arguments.
 */
package com.solrino.live.ippage.party;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.ContainerActivity;
import com.solrino.base.bean.data.DataAdv;
import com.solrino.base.bean.data.DataInfoIpDetail;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.live.ippage.MoreTitleGalleryView;

import java.util.List;

public class PartyListView extends MoreTitleGalleryView {

    private int ipId;

    @Override
    public RecyclerView.Adapter createAdapter(Context context) {
        // Called from the superclass constructor, when recyclerView has already been found but
        // this class's own fields have not been initialized.
        return initViews(context);
    }

    @Override
    public void bindData(String title, Object o, Object[] objects) {
        // The array itself is cast, so callers have to pass an actual Integer[] rather than an
        // Object[] that holds Integers, or the cast throws.
        bindPartyInfo(title,(DataInfoIpDetail) o,(Integer[])objects);
    }


    public PartyListView(Context context) {
        super(context);
    }

    public PartyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PartyListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PartyListAdapter initViews(Context context) {
        // The RecyclerView's layout params must be RelativeLayout.LayoutParams or this cast
        // throws; a left margin of -12dp shifts the list left.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
        params.leftMargin = DensityUtils.dpToPx(context, -12f);
        recyclerView.setLayoutParams(params);
        if (adapter == null) {
            // The source page is this class's simple name rather than PartyListFragment.PAGE_TAG,
            // and dividers are on.
            adapter = new PartyListAdapter(getClass().getSimpleName());
            ((PartyListAdapter) adapter).setShowDivider(true);
        }
        return (PartyListAdapter) adapter;
    }

    /**
     * 绑定派对信息
     */
    public void bindPartyInfo(String title, DataInfoIpDetail data, Integer... id) {
        // On null data the method returns early and leaves data unset, so onMoreClick does
        // nothing.
        if (data==null)
            return;
        // Only the first id is used, and an empty array throws; the int is widened to long when
        // passed to createArguments.
        ipId = id[0];
        titleView.setText(title);
        List<DataAdv> dataAdvs = data.getAdvInfoRespList();
        ((PartyListAdapter) adapter).setData(dataAdvs);
        this.data = data;
    }

    @Override
    public void onMoreClick() {
        if (data==null)
            return;
        Bundle bundle = PartyListFragment.createArguments(ipId);
        ContainerActivity.start(getContext(), PartyListFragment.class,bundle);
    }
}
