/*
 * Shows category labels as colored chips in the item_flow_tag layout. bindView hides entries with
 * no name; otherwise it sets the text, size, a leading icon and a background colored from the
 * label id. A click either opens the category label through the group module service or, once
 * setItemClickListener has been called, goes to the OnLabelClickListener instead. bindLabels is a
 * static shortcut that fills a FlowTagLayout, or hides it when there are no labels.
 */
package com.solrino.base.view.tag.adapter;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.solrino.base.R;
import com.solrino.base.bean.data.DataCategoryLabel;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.LabelColorUtils;
import com.solrino.base.view.tag.FlowTagLayout;
import com.solrino.base.view.tag.TagAdapter;
import com.solrino.library.view.OnSingleClickListener;

import java.util.List;

/** 标签适配器 */
public class CategoryLabelAdapter extends TagAdapter<DataCategoryLabel> {

    private String source;
    private TimelineItemResp timelineItem;
    /**
     * true: clicks open the category label; false: clicks go to itemClickListener.
     * setItemClickListener sets it to false.
     */
    protected boolean clickable3 = true;
    /**
     * Color resource id for the chip text; applied only when the background is a GradientDrawable.
     */
    private int textColorRes = R.color.black_27292B;
    private float textSize = 10f;
    private OnLabelClickListener itemClickListener;

    public CategoryLabelAdapter(String source) {
        this.source = source;
    }

    public CategoryLabelAdapter(String source, TimelineItemResp timelineItem) {
        this.source = source;
        this.timelineItem = timelineItem;
    }

    public void setClickable3(boolean clickable3) {
        this.clickable3 = clickable3;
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
        // The label id also serves as the stable item id.
        return items.get(position).getId();
    }

    @Override
    public void bindView(int position, int itemViewType, View convertView,
            final DataCategoryLabel data) {
        TextView tv = (TextView) convertView.findViewById(R.id.tv_item_tag);
        // Only the TextView is hidden here, not convertView, so the item view itself stays in the
        // layout.
        if (data == null || TextUtils.isEmpty(data.getName())) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setVisibility(View.VISIBLE);
            tv.setText(data.getName());
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);

            Drawable icon = tv.getResources().getDrawable(R.drawable.icon_label_show);
            // Bounds have to be set by hand because setCompoundDrawables uses them as given.
            icon.setBounds(0, 2, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
            tv.setCompoundDrawables(icon, null, null, null);

            int colorRes = LabelColorUtils.getColorRes(data.getId());
            // 动态修改颜色
            Drawable drawable = tv.getBackground();
            // mutate keeps the recoloring on this view's own drawable state, not on other views
            // that share the resource.
            if (drawable instanceof GradientDrawable) {
                drawable = drawable.mutate();
                int color = tv.getResources().getColor(colorRes);
                ((GradientDrawable) drawable).setStroke(getSpanCount(), color);
                ((GradientDrawable) drawable).setColor(color);
                tv.setTextColor(tv.getResources().getColor(textColorRes));
            }
            // The listener is chosen at bind time, so changing clickable3 or calling
            // setItemClickListener affects only views bound afterwards.
            if (clickable3) {
                tv.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View view) {
                        ServiceLocator.getInstance().getGroupModuleService().openCategoryLabel(
                                view.getContext(), data.getId());
                    }
                });
            } else {
                tv.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        if (itemClickListener != null) {
                            itemClickListener.onLabelClick(v, data);
                        }
                    }
                });
            }
        }
    }

    /**
     * Creates a new adapter on each call; the adapter is attached to container before setItems
     * fills it.
     */
    public static void bindLabels(String source, FlowTagLayout container,
            List<DataCategoryLabel> labels) {
        if (labels != null && labels.size() > 0) {
            container.setVisibility(View.VISIBLE);
            CategoryLabelAdapter adapter = new CategoryLabelAdapter(source);
            container.setTagAdapter(adapter);
            adapter.setItems(labels);
        } else {
            container.setVisibility(View.GONE);
        }
    }

    public void setItemClickListener(OnLabelClickListener itemClickListener) {
        // Setting a listener also routes clicks away from category navigation.
        this.clickable3 = false;
        this.itemClickListener = itemClickListener;
    }

    public interface OnLabelClickListener {
        void onLabelClick(View v, DataCategoryLabel label);
    }
}
