/*
 * A popup that lists filter tabs as a vertical column of text rows, each with a leading icon. The
 * constructor builds a fixed-width rounded container once. Each show call first rebuilds the rows
 * from the given tab list with an "all works" entry added on top, then shows the popup. Tapping a
 * row reports the row's icon resource and tab to the registered listener, if there is one, and
 * then dismisses the popup.
 */
package com.solrino.person.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solrino.base.bean.data.DataTabResp;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.person.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签筛选弹出框
 */

public class TabPopupWindow extends PopupWindow {

    private OnTabSelectedListener listener;

    private LinearLayout container;
    private Context context;

    /**
     * Working copy of the rows on display, refilled on every populate call so the caller's list is
     * never changed by the inserted "all" entry.
     */
    private List<DataTabResp> tabs = new ArrayList<>();

    public TabPopupWindow(Context context) {
        super(context);
        this.context = context;
        buildContainer();
    }

    /**
     * Rebuilds the rows before showing, so the popup always matches the list passed in; a null
     * list keeps the previous rows.
     */
    public void showAtLocationWithTabs(View parent, int gravity, int x, int y, List<DataTabResp> tabs) {
        populateTabs(tabs);
        this.showAtLocation(parent, gravity, x, y);
    }

    public void showAsDropDownWithTabs(View anchor, int xoff, int yoff, List<DataTabResp> tabs) {
        populateTabs(tabs);
        this.showAsDropDown(anchor, xoff, yoff);
    }

    /**
     * The column is 93dp wide and wraps its height. Its padding is 10dp on the left, 6dp on the
     * right and 4dp at the bottom.
     */
    private void buildContainer() {
        container = new LinearLayout(context);
        container.setLayoutParams(new LinearLayout.LayoutParams(
                DensityUtils.dip2px(context, 93.0F),
                LinearLayout.LayoutParams.WRAP_CONTENT));
        container.setOrientation(LinearLayout.VERTICAL);
        container.setPadding(DensityUtils.dip2px(context, 10.0F), 0, DensityUtils.dip2px(context, 6.0F),
                DensityUtils.dip2px(context, 4.0F));
        container.setBackgroundResource(R.drawable.bg_round_corner_sex_select);
        setContentView(container);
    }

    private void populateTabs(List<DataTabResp> t) {
        // Returning here keeps the old views and tabs unchanged.
        if (t == null) {
            return;
        }
        // Old rows and the previous copy are cleared so repeated shows do not stack duplicate
        // rows.
        container.removeAllViews();
        tabs.clear();
        tabs.addAll(t);

        final int btnPadding = DensityUtils.dip2px(context, 5.0F);
        final int btnPaddingVer = DensityUtils.dip2px(context, 10.0F);
        final int drawablePadding = DensityUtils.dip2px(context, 8.0F);

        // A synthetic first row with business type 7, which TabIconMapper maps to the "all" icon,
        // is put at index 0 ahead of the caller's tabs.
        DataTabResp first = new DataTabResp();
        first.setBusinessType(7);
        first.setName(context.getResources().getString(R.string.person_all_work));
        tabs.add(0, first);
        for (int i = 0; i < tabs.size(); i++) {
            TextView btn = new TextView(context);
            btn.setTextColor(context.getResources().getColor(R.color.color_27292B));
            btn.setTextSize(13);

            final DataTabResp tab = tabs.get(i);
            // Null entries in the list produce no row, so the view count can be lower than
            // tabs.size().
            if (null != tab) {
                final int iconRes = TabIconMapper.iconFor(tab.getBusinessType());
                // A nonzero resource from the mapper is a known type's icon, drawn at its minimum
                // size with 8dp padding before the text.
                if (0 != iconRes) {
                    Drawable iconDrawable = context.getResources().getDrawable(iconRes);
                    iconDrawable.setBounds(0, 0, iconDrawable.getMinimumWidth(), iconDrawable.getMinimumHeight());
                    btn.setCompoundDrawables(iconDrawable, null, null, null);
                    btn.setCompoundDrawablePadding(drawablePadding);
                } else {
                    Drawable iconDrawable = context.getResources().getDrawable(R.drawable.shape_rect_f4f4f4_c4);
                    iconDrawable.setBounds(0, 0, iconDrawable.getMinimumWidth(), iconDrawable.getMinimumHeight());
                    btn.setCompoundDrawables(iconDrawable, null, null, null);
                    btn.setCompoundDrawablePadding(drawablePadding);
                }

                btn.setText(tab.getName());
                // The click captures this row's tab and icon resource; the listener is optional,
                // but the popup dismisses either way.
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != listener) {
                            listener.onTabSelected(iconRes, tab);
                        }
                        dismiss();
                    }
                });

                // Rows get 5dp padding left and right and 10dp top and bottom.
                btn.setPadding(btnPadding, btnPaddingVer, btnPadding, btnPaddingVer);
                container.addView(btn);
            }
        }
    }

    /**
     * 标签选择监听
     */
    public interface OnTabSelectedListener {
        /**
         * 选择tab
         */
        void onTabSelected(int iconRes, DataTabResp tab);
    }

    public void setOnTabSelectedListener(OnTabSelectedListener l) {
        listener = l;
    }
}
