package com.solrino.group.list;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataAdv;

import java.util.List;

/**
 * The party advert list of the live IP page, as the group pages use it: fed with the adverts of
 * a group's IP detail, its items answer clicks only once the list is made selectable.
 */
public class PartyListAdapter extends com.solrino.live.ippage.party.PartyListAdapter {

    private boolean selectable;

    public PartyListAdapter(String sourcePage) {
        super(sourcePage);
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public void setAdvInfoList(List<DataAdv> advInfoList) {
        setData(advInfoList);
    }

    @Override
    protected void bindClickListeners(RecyclerView.ViewHolder holder, int position, int viewType) {
        super.bindClickListeners(holder, position, viewType);
        holder.itemView.setClickable(selectable);
    }
}
