/*
 * Turns a list of DataGroupFind entries into one flat feed for a footer-capable RecyclerView
 * adapter. buildItems emits each group's DataGroup as a header row followed by its timeline items,
 * and the result either replaces the adapter data (refreshData) or extends it (appendData).
 * getItemType picks a view type from the row's class and the timeline item flags,
 * createItemViewHolder maps that type to a holder, and bindClickListeners hands each row's data to
 * its holder through setItem.
 */
package com.solrino.group.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.BaseData;
import com.solrino.base.bean.data.DataGroup;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.mvp.BaseViewHolder;
import com.solrino.base.mvp.FooterRecyclerAdapter;
import com.solrino.group.network.data.DataGroupFind;
import com.solrino.group.network.data.GroupFindTimeline;

import java.util.ArrayList;
import java.util.List;

public class GroupFindAdapter extends FooterRecyclerAdapter<BaseData> {

    /**
     * View types returned by getItemType: TYPE_GROUP for DataGroup header rows, the rest for
     * timeline items.
     */
    public static final int TYPE_GROUP = 1;
    public static final int TYPE_ROOM = 2;
    public static final int TYPE_NOVEL = 3;
    public static final int TYPE_RADIO_ALBUM = 4;
    public static final int TYPE_VIDEO = 5;
    public static final int TYPE_IMGTXT = 6;

    /**
     * Captured from the parent on each holder creation and used only for the placeholder view in
     * the default case.
     */
    private Context context;
    private final String pageName;

    public GroupFindAdapter(String pageName) {
        this.pageName = pageName;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        context = parent.getContext();
        switch (viewType) {
            case TYPE_GROUP:
                return new GroupViewHolder(inflater, parent, this);
            case TYPE_ROOM:
                return new LiveViewHolder(inflater, parent, this, pageName);
            case TYPE_NOVEL:
                return new NovelViewHolder(inflater, parent, this, pageName);
            case TYPE_RADIO_ALBUM:
                return new RadioViewHolder(inflater, parent, this, pageName);
            case TYPE_VIDEO:
                return new VideoViewHolder(inflater, parent, this);
            case TYPE_IMGTXT:
                return new ImgTxtViewHolder(inflater, parent, this);
            // Types not listed above get an empty placeholder View, so every position still has a
            // holder.
            default:
                return new com.solrino.base.BaseViewHolder(new View(context));
        }
    }

    @Override
    protected int getItemType(int position) {
        BaseData item = getItem(position);
        if (item instanceof TimelineItemResp) {
            TimelineItemResp timelineItemResp = (TimelineItemResp) item;
            // Flags are tested in a fixed order, so an item answering true to several gets the
            // first match: room, then radio album, novel, image-text, video.
            if (timelineItemResp.isItemTypeRoom()) {
                return TYPE_ROOM;
            }
            if (timelineItemResp.isItemTypeRadioAlbum()) {
                return TYPE_RADIO_ALBUM;
            }
            if (timelineItemResp.isItemTypeNovel()) {
                return TYPE_NOVEL;
            }
            if (timelineItemResp.isItemTypeImgtxt()) {
                return TYPE_IMGTXT;
            }
            if (timelineItemResp.isItemTypeVideo()) {
                return TYPE_VIDEO;
            }
        } else if (item instanceof DataGroup) {
            return TYPE_GROUP;
        }
        // Timeline items matching no flag, and rows of any other class, fall back to the base
        // adapter's type.
        return super.getItemType(position);
    }

    @Override
    protected void bindClickListeners(RecyclerView.ViewHolder holder, int position, int itemType) {
        // Only holders of the mvp BaseViewHolder type receive data, and a null item at the
        // position is skipped.
        if (holder instanceof BaseViewHolder) {
            BaseViewHolder viewHolder = (BaseViewHolder) holder;
            BaseData data = getItem(position);
            if (data == null) {
                return;
            }
            viewHolder.setItem(data);
        }
    }

    /**
     * Returns null for a null or empty input, so both callers leave the current data untouched;
     * otherwise it returns a list that may be empty. Example: entries [A with group G and items
     * t1, t2; B with no group; null] give [G, t1, t2], since B and the null entry are skipped
     * whole.
     */
    private List<BaseData> buildItems(List<DataGroupFind> dataList) {
        if (dataList == null || dataList.size() == 0) {
            return null;
        }
        List<BaseData> items = new ArrayList<>();
        int length = dataList.size();
        for (int i = 0; i < length; i++) {
            DataGroupFind dataGroupFind = dataList.get(i);
            if (dataGroupFind == null) {
                continue;
            }
            DataGroup dataGroup = dataGroupFind.getTagResp();
            List<GroupFindTimeline> timelineItemRespList = dataGroupFind.getTimelineItemRespList();
            if (dataGroup == null || timelineItemRespList == null || timelineItemRespList.size() == 0) {
                continue;
            }
            items.add(dataGroup);

            int timelineLength = timelineItemRespList.size();
            for (int j = 0; j < timelineLength; j++) {
                TimelineItemResp timelineItemResp = timelineItemRespList.get(j);
                if (timelineItemResp != null) {
                    // Tagging each item with its group lets GroupDiscoverTracker.getGroupId report
                    // which group a clicked item belongs to.
                    timelineItemResp.setTimelineTag(dataGroup);
                }
            }
            // The whole list goes in as it is; the null check above only guards the tagging.
            items.addAll(timelineItemRespList);
        }
        return items;
    }

    public void refreshData(List<DataGroupFind> dataList) {
        List<BaseData> items = buildItems(dataList);
        // A null result means the input was empty; when every entry was skipped, an empty list
        // still reaches setData.
        if (items != null) {
            setData(items);
        }
    }

    public void appendData(List<DataGroupFind> dataList) {
        List<BaseData> items = buildItems(dataList);
        if (items != null) {
            addData(items);
        }
    }

    @Override
    public int getFooterStyle() {
        return 2;
    }
}
