/*
 * Lists DataGroup entries as rows showing a cover image and a name. Tapping a row opens that
 * group's page through the group module service. When the source page is "group_page", the tap
 * also records an analytics event. setPageInfo supplies the source page, source id and extras
 * Bundle that the click handler and trackEvent read.
 */
package com.solrino.group.list;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.analytics.AnalyticsTracker;
import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.DataGroup;
import com.solrino.base.imageloader.ImageLoaderUtils;
import com.solrino.base.user.ServiceLocator;
import com.solrino.group.R;

import java.util.HashMap;

public class GroupAdapter extends BaseRecyclerAdapter<DataGroup> {
    private final LayoutInflater inflater;
    private Context context;
    /**
     * Set by setPageInfo; the click handler calls equals on it, so it must be non-null by the time
     * a row is tapped.
     */
    private String sourcePage;
    private int sourceId;
    private Bundle extras;

    public GroupAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.group_item_group_item_view, parent, false);
        return new GroupViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        bindGroupItem(holder,position);
    }

    /**
     * Reads the row's DataGroup by position from the base adapter's items list, both when binding
     * and again when the click fires.
     */
    private void bindGroupItem(RecyclerView.ViewHolder holder, final int position) {
        GroupViewHolder item = (GroupViewHolder) holder;
        if (item != null) {
            setText(item.nameView, items.get(position).getName());
            ImageLoaderUtils.loadCoverSized(items.get(position).getCoverPicUrl(), item.coverView, R.drawable.group_icon_ip_page_bg);

            item.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 跳转到社群主页
                    ServiceLocator.getInstance().getGroupModuleService().launchGroupPage(context, items.get(position).getId());

                    if(sourcePage.equals("group_page")) {
                        HashMap<String, String> hashMap = new HashMap<>();
                        // Joins the source id and the tapped group's id; for example, sourceId 12
                        // and group id 34 give "12:34".
                        hashMap.put("group", sourceId + ":" + items.get(position).getId());
                        trackEvent(hashMap, "default", "group_summary_links", "1", sourcePage);
                    }
                }
            });
        }
    }

    /**
     * The caller's map becomes the event params, and a separate extras map is built here; that
     * extras map stays empty when setPageInfo received no Bundle.
     */
    private void trackEvent(HashMap<String, String> hashMap, String event, String eventKey, String ver, String srcPage) {
        HashMap<String, String> data = new HashMap<>();
        if (extras != null) {
            // Bundle getters return 0 for missing keys, so a Bundle without biz_type or dynamic
            // still yields entries of "0".
            data.put("biz_type", String.valueOf(extras.getInt("biz_type")));
            data.put("dynamic", String.valueOf(extras.getLong("dynamic")));
        }
        AnalyticsTracker.getInstance()
                .newEvent(event, eventKey)
                .version(ver)
                .sourcePage(srcPage)
                .extras(data)
                .params(hashMap)
                .commit();
    }

    public void setPageInfo(String sourcePage, int sourceId, Bundle bundle) {
        this.sourcePage = sourcePage;
        this.sourceId = sourceId;
        this.extras = bundle;
    }

    static class GroupViewHolder extends RecyclerView.ViewHolder {
        ImageView coverView;
        TextView nameView;

        public GroupViewHolder(View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.iv_cover);
            nameView = itemView.findViewById(R.id.tv_name);
        }
    }
}
