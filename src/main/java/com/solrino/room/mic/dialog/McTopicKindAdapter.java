/*
 * Binds topic group names into a horizontal tab row and highlights one selected row. The adapter
 * keeps only the selected index; each bind compares it with the row position to set the selected
 * state and to pick either the highlight or the normal text color.
 */
package com.solrino.room.mic.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.DataMcTopicItemBean;
import com.solrino.room.R;

public class McTopicKindAdapter extends BaseRecyclerAdapter<DataMcTopicItemBean> {


    private final Context context;
    private LayoutInflater inflater;

    /**
     * Index into the bound data list; it is not checked against the list size.
     */
    private int selectedPosition = 0;//初始默认选中第一个

    public McTopicKindAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View inflate = inflater.inflate(R.layout.item_mc_topic_title, parent, false);

        return new TitleViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TitleViewHolder titleHolder = ((TitleViewHolder) holder);
        DataMcTopicItemBean dataMcTopicItemBean = dataList.get(position);
        String topicKindName = dataMcTopicItemBean.getTopicKindName();
        titleHolder.titleView.setText(topicKindName);
        titleHolder.titleView.setSelected(selectedPosition == position);
        // The color and the selected state are both set on every bind, so a recycled row never
        // keeps an old highlight.
        titleHolder.titleView.setTextColor(selectedPosition == position ? context.getResources().getColor(R.color.color_FB5D51) : context.getResources().getColor(R.color.color_2B2727));
        super.onBindViewHolder(holder, position);
    }

    class TitleViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        public TitleViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_topic_titile);
        }
    }

    public void setSelectedPosition(int selectedPosition) {
        // Rebinds every row so that the old and new selections both repaint; for example, moving
        // from 0 to 2 redraws rows 0 and 2 with their colors swapped.
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }


}
