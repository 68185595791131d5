/*
 * Shows plain strings as 11sp chips without icons, in one of two color schemes chosen once in the
 * constructor. An empty string hides the TextView; otherwise the background is recolored only when
 * it is a GradientDrawable, with stroke width from getSpanCount().
 */
package com.solrino.base.view.tag.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.solrino.base.R;
import com.solrino.base.view.tag.TagAdapter;

/**
 * 纯文本标签适配器
 *
 */
public class StringTagAdapter extends TagAdapter<String> {

    /**
     * STYLE_DARK selects white text and its own stroke and fill colors; any other value, including
     * STYLE_LIGHT, takes the light branch.
     */
    public static final int STYLE_DARK = 1;
    public static final int STYLE_LIGHT = 2;
    private final int style;

    public StringTagAdapter(int style) {
        this.style = style;
    }

    @Override
    public int getItemLayout(int position) {
        return R.layout.item_flow_tag;
    }

    @Override
    public long getItemId(int position) {
        // Strings carry no id, so the position is used, and the id changes when items move.
        return position;
    }

    @Override
    public void bindView(int position, int itemViewType, View convertView, String data) {
        TextView tv = (TextView) convertView.findViewById(R.id.tv_item_tag);
        if (TextUtils.isEmpty(data)) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setVisibility(View.VISIBLE);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            tv.setText(data);
            tv.setCompoundDrawables(null, null, null, null);
            // 动态修改颜色
            Drawable drawable = tv.getBackground();
            // Text color is set only inside this branch, so a background that is not a
            // GradientDrawable also keeps the layout's text color.
            if (drawable instanceof GradientDrawable) {
                drawable = drawable.mutate();
                if (style == STYLE_DARK) {
                    ((GradientDrawable) drawable).setStroke(getSpanCount(),
                            tv.getResources().getColor(R.color.white_50alpha));
                    ((GradientDrawable) drawable)
                            .setColor(tv.getResources().getColor(R.color.color_25FFFFFF));
                    tv.setTextColor(Color.WHITE);
                } else {
                    int color = tv.getResources().getColor(R.color.color_f2f3f5);
                    ((GradientDrawable) drawable).setStroke(getSpanCount(), color);
                    ((GradientDrawable) drawable).setColor(color);
                    tv.setTextColor(tv.getResources().getColor(R.color.color_9927292B));
                }
                tv.setBackground(drawable);
            }
        }
    }
}
