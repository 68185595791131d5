/*
 * Binds DataTag items into item_flow_tag chips, with styling and click wiring placed in
 * applyTagStyle so subclasses can override it. The background is recolored from the tag by
 * NumberFormatter.getTagColor, text color and size come from setters, and any compound icon is
 * removed. A click either opens the tag through TagNavigator and, in a UxaPageProvider context,
 * sends a click analytics event carrying the tag id, plus the video id for video timeline items;
 * or, after setItemClickListener, it goes to the OnTagItemClickListener.
 */
package com.solrino.base.view.tag.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.solrino.analytics.AnalyticsTracker;
import com.solrino.analytics.page.UxaPageProvider;
import com.solrino.base.R;
import com.solrino.base.bean.data.DataTag;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.tag.TagNavigator;
import com.solrino.base.utils.NumberFormatter;
import com.solrino.base.view.tag.TagAdapter;
import com.solrino.library.view.OnSingleClickListener;

import java.util.HashMap;

/**
 * DataTag 标签列表适配器。
 * 
 */
public class DataTagAdapter extends TagAdapter<DataTag> {

    protected String source;
    /**
     * Read at bind time in applyTagStyle; setItemClickListener sets it to false.
     */
    protected boolean opensTagOnClick = true;
    private int textColorRes = R.color.black_27292B;
    private float textSize = 10f;
    /**
     * Used only to add a video id to the analytics params; may be null.
     */
    protected TimelineItemResp timelineItem;
    private OnTagItemClickListener itemClickListener;

    public DataTagAdapter(String source) {
        this.source = source;
    }

    public DataTagAdapter(String source, TimelineItemResp timelineItem) {
        this.timelineItem = timelineItem;
        this.source = source;
    }

    public void setTimelineItem(TimelineItemResp timelineItem) {
        this.timelineItem = timelineItem;
    }

    public void setOpensTagOnClick(boolean opensTagOnClick) {
        this.opensTagOnClick = opensTagOnClick;
    }

    public void setTextColorRes(int textColorRes) {
        this.textColorRes = textColorRes;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    @Override
    public int getItemLayout(int position) {
        return R.layout.item_flow_tag;
    }

    @Override
    public long getItemId(int position) {
        // The tag id serves as the stable item id.
        return items.get(position).getId();
    }

    @Override
    public void bindView(int position, int itemViewType, View convertView, DataTag data) {
        TextView tv = (TextView) convertView.findViewById(R.id.tv_item_tag);
        // Null data hides the whole item view. A non-null tag with an empty name keeps whatever
        // text the TextView already has, but it is still styled and clickable.
        if (data == null) {
            convertView.setVisibility(View.GONE);
        } else {
            convertView.setVisibility(View.VISIBLE);
            String name = data.getName();
            if (!TextUtils.isEmpty(name)) {
                tv.setText(name);
            }
            applyTagStyle(tv, data);
        }
    }

    protected void applyTagStyle(TextView tv, final DataTag data) {
        // 动态修改颜色
        Drawable drawable = tv.getBackground();
        if (drawable instanceof GradientDrawable) {
            drawable = drawable.mutate();
            // Stroke width comes from getSpanCount(), 1 by default, and the stroke uses the fill
            // color, so the one-pixel border matches the fill.
            int color = NumberFormatter.getTagColor(data);
            ((GradientDrawable) drawable).setStroke(getSpanCount(), color);
            ((GradientDrawable) drawable).setColor(color);
        }
        // Text color and size are applied whether or not the background is a GradientDrawable.
        tv.setTextColor(tv.getResources().getColor(textColorRes));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        // Clears any icon left on the view by an earlier bind.
        tv.setCompoundDrawables(null, null, null, null);
        // When opensTagOnClick is true, a click navigates to the tag and logs an analytics event.
        // Otherwise the click is forwarded to itemClickListener, if one is set.
        if (opensTagOnClick) {
            tv.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    Context context = view.getContext();
                    TagNavigator.openTag(context, data);
                    // Navigation happens in every context, but the event is sent only when the
                    // context can name its page. For example, tag id 42 on a video item with real
                    // id 7 sends the params group=42 and video=7.
                    if (context instanceof UxaPageProvider) {
                        UxaPageProvider provider = (UxaPageProvider) context;
                        String pageId = provider.getUxaPageId();
                        HashMap<String, String> params = new HashMap<>();
                        params.put("group", String.valueOf(data.getId()));
                        if (timelineItem != null) {
                            if (timelineItem.isItemTypeVideo()) {
                                params.put("video", String.valueOf(timelineItem.getRealId()));
                            }
                        }
                        AnalyticsTracker.getInstance()
                                .newEvent("consume", "click_tag_group")
                                .setValue("1")
                                .setPageId(pageId)
                                .setSourcePageId(provider.getSourcePageId())
                                .setParams(params).send();
                    }
                }
            });
        } else {
            tv.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onTagItemClick(view, data);
                    }
                }
            });
        }
    }

    public void setItemClickListener(OnTagItemClickListener itemClickListener) {
        // Registering a listener turns off tag navigation for views bound afterwards.
        this.opensTagOnClick = false;
        this.itemClickListener = itemClickListener;
    }

    public interface OnTagItemClickListener {
        void onTagItemClick(View v, DataTag tag);
    }
}
