/*
 * Shows a row of small icons from a list of DataRoomCoverIcon. For a null or empty list, setData
 * hides the layout. Otherwise it styles itself as a horizontal, vertically centred strip on a
 * rounded background and rebuilds one ImageView child per icon, loading each image through
 * ImageLoader.
 */
package com.solrino.group.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solrino.base.bean.data.DataRoomCoverIcon;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.group.R;
import com.solrino.library.utils.density.DensityUtils;

import java.util.List;

public class GroupFindIconsLayout extends LinearLayout {

    public GroupFindIconsLayout(Context context) {
        this(context, null);
    }

    public GroupFindIconsLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupFindIconsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setData(List<DataRoomCoverIcon> dataIconList) {
        if (dataIconList != null && dataIconList.size() > 0) {
            setVisibility(VISIBLE);
            setBackgroundResource(R.drawable.group_bg_round_corner_translucent_black);

            int paddingLeft = DensityUtils.dp2px(getContext(), 4F);
            int paddingRight = DensityUtils.dp2px(getContext(), 2F);
            setPadding(paddingLeft, 0, paddingRight, 0);

            setOrientation(LinearLayout.HORIZONTAL);
            setGravity(Gravity.CENTER_VERTICAL);

            // Old children are removed first, so calling setData again on a recycled view replaces
            // the icons instead of adding to them.
            removeAllViews();
            for (DataRoomCoverIcon data : dataIconList) {
                LayoutParams layoutParams = generateDefaultLayoutParams();
                layoutParams.rightMargin = paddingRight;
                // Each view is a third of the icon's reported width and height, taken as dp. For
                // example, a 36 by 48 icon becomes a 12 by 16 dp view, followed by the same 2 dp
                // gap used as the right padding.
                layoutParams.width = DensityUtils.dp2px(getContext(), data.getWidth() / 3);
                layoutParams.height = DensityUtils.dp2px(getContext(), data.getHeight() / 3);
                addView(createIconView(data), layoutParams);
            }
        } else {
            setVisibility(GONE);
        }
    }

    private View createIconView(DataRoomCoverIcon data) {
        ImageView iconView = new ImageView(getContext());
        ImageLoader.getInstance().displayImage(iconView, data.getIconUrl(), R.color.color_f4f4f4);
        return iconView;
    }
}
