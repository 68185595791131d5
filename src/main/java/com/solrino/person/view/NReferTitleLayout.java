/*
 * Builds a vertical title block in code. The first row holds a centred bold title and a right
 * button that toggles edit mode and reports it to a TitleSwitchListener. Below it is a hideable
 * bar with a horizontal strip of tabs and a grey count text. setIReferProtelBarCompat fills the
 * title, count and tabs from a TitleBarCallback. Tapping a tab bolds it, reports it to the same
 * callback and re-reads the count text. The callback and the last tapped tab are kept in fields
 * for later taps and rebuilds.
 */
package com.solrino.person.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.base.bean.data.DataTabResp;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.person.R;

import java.util.List;

/**
 * Title of the person lists (history, downloads, works, purchases): a title row with an edit
 * switch (or a custom right button), then a row of content-type tabs and a count text. The page
 * supplies the tabs, the count text and the tab handling through a {@link TitleBarCallback}.
 */
public class NReferTitleLayout extends LinearLayout {

    private TextView titleView;
    private TextView rightView;
    private LinearLayout tabBar;
    private LinearLayout tabContainer;
    private TextView countView;
    /**
     * Flipped by the right button and by exitEditMode; the button text follows it.
     */
    private boolean editMode;
    private TitleSwitchListener titleSwitchListener;
    private TitleBarCallback titleBarCallback;
    /**
     * The last tapped tab; tabs are matched against it by business type when they are rebuilt.
     */
    private DataTabResp selectedTab;

    public NReferTitleLayout(Context context) {
        this(context, null);
    }

    public NReferTitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        initViews(context);
    }

    private void initViews(Context context) {
        int padding = DensityUtils.dip2px(context, 15);
        LinearLayout titleRow = new LinearLayout(context);
        titleRow.setOrientation(HORIZONTAL);
        titleRow.setGravity(Gravity.CENTER_VERTICAL);
        titleRow.setPadding(padding, 0, padding, 0);
        titleView = new TextView(context);
        titleView.setTextSize(17);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setGravity(Gravity.CENTER);
        titleRow.addView(titleView, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        rightView = new TextView(context);
        rightView.setTextSize(14);
        rightView.setText(R.string.person_refer_edit);
        // This default listener toggles edit mode; setRighttTitleBar replaces it.
        rightView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setEditMode(!editMode);
            }
        });
        titleRow.addView(rightView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(titleRow, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dip2px(context, 44)));

        // The tab strip sits above the 30dp count text, and one visibility call hides both.
        tabBar = new LinearLayout(context);
        tabBar.setOrientation(VERTICAL);
        tabBar.setPadding(padding, 0, padding, 0);
        HorizontalScrollView tabScroll = new HorizontalScrollView(context);
        tabScroll.setHorizontalScrollBarEnabled(false);
        tabContainer = new LinearLayout(context);
        tabContainer.setOrientation(HORIZONTAL);
        tabScroll.addView(tabContainer);
        tabBar.addView(tabScroll, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        countView = new TextView(context);
        countView.setTextSize(12);
        countView.setTextColor(Color.parseColor("#989F9B"));
        tabBar.addView(countView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dip2px(context, 30)));
        addView(tabBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setTitleBarContent(String title) {
        titleView.setText(title);
    }

    public void setTitleSwitchListener(TitleSwitchListener listener) {
        this.titleSwitchListener = listener;
    }

    public void setOnTitleSwitchListener(TitleSwitchListener listener) {
        setTitleSwitchListener(listener);
    }

    /**
     * Replaces the edit switch with a plain button.
     */
    public void setRighttTitleBar(String text, OnClickListener listener) {
        // After this call, taps no longer toggle edit mode. exitEditMode can still leave a mode
        // that was entered earlier.
        rightView.setText(text);
        rightView.setOnClickListener(listener);
    }

    public void setEditVisibility(int visibility) {
        rightView.setVisibility(visibility);
    }

    /**
     * Shows or hides the tab and count row.
     */
    public void setTitleBarVisibility(int visibility) {
        tabBar.setVisibility(visibility);
    }

    public void setDefaultCountDesc(String countDesc) {
        countView.setText(countDesc);
    }

    /**
     * Shows the name of the one content type the list holds instead of tabs.
     */
    public void setTvContentType(DataTabResp tabResp) {
        // Any tabs are removed. A null tab leaves the count text unchanged.
        tabContainer.removeAllViews();
        if (tabResp != null) {
            countView.setText(tabResp.getName());
        }
    }

    /**
     * Leaves edit mode (telling the listener) if the title is in it.
     */
    public void exitEditMode() {
        // Only a real change notifies the listener, so calling this outside edit mode is silent.
        if (editMode) {
            setEditMode(false);
        }
    }

    private void setEditMode(boolean edit) {
        editMode = edit;
        // The listener hears every change, whether it came from a tap or from exitEditMode.
        rightView.setText(edit ? R.string.person_refer_done : R.string.person_refer_edit);
        if (titleSwitchListener != null) {
            titleSwitchListener.onEditModeChanged(edit);
        }
    }

    /**
     * Takes the tabs and texts from the callback. Tapping a tab selects it and hands it to the
     * callback; setting the callback selects none.
     */
    public void setIReferProtelBarCompat(TitleBarCallback callback) {
        // A null callback is stored, so later tab taps report nothing. The existing title, count
        // and tabs stay as they are.
        this.titleBarCallback = callback;
        if (callback == null) {
            return;
        }
        // The title and count are overwritten only when the callback returns non-null values.
        String title = callback.getTitle();
        if (title != null) {
            titleView.setText(title);
        }
        String countDesc = callback.getCountDesc();
        if (countDesc != null) {
            countView.setText(countDesc);
        }
        List<DataTabResp> tabs = callback.getTabs();
        // A null tab list keeps the current tab views; a non-null list, even an empty one,
        // replaces them.
        if (tabs == null) {
            return;
        }
        tabContainer.removeAllViews();
        int margin = DensityUtils.dip2px(getContext(), 16);
        for (final DataTabResp tab : tabs) {
            if (tab == null) {
                continue;
            }
            TextView tabView = new TextView(getContext());
            tabView.setText(tab.getName());
            tabView.setTextSize(14);
            // 16dp right padding spaces the tabs apart; the top and bottom padding is 8dp each.
            tabView.setPadding(0, margin / 2, margin, margin / 2);
            // A rebuilt tab is marked if its business type matches the last tapped tab. Before any
            // tap, none is marked.
            tabView.setSelected(selectedTab != null && selectedTab.getBusinessType() == tab.getBusinessType());
            tabView.setTypeface(tabView.isSelected() ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(v, tab);
                }
            });
            tabContainer.addView(tabView);
        }
    }

    /**
     * Walks every tab so that only the tapped view is selected and bold.
     */
    private void selectTab(View tabView, DataTabResp tab) {
        selectedTab = tab;
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            View child = tabContainer.getChildAt(i);
            child.setSelected(child == tabView);
            if (child instanceof TextView) {
                ((TextView) child).setTypeface(child == tabView ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            }
        }
        if (titleBarCallback != null) {
            titleBarCallback.onTabSelected(tab);
            // The count is read after onTabSelected, so a count the callback changes for the new
            // tab is shown at once.
            String countDesc = titleBarCallback.getCountDesc();
            if (countDesc != null) {
                countView.setText(countDesc);
            }
        }
    }

    public interface TitleSwitchListener {
        void onEditModeChanged(boolean edit);
    }

    /**
     * What a page puts into the title; every part is optional.
     */
    public interface TitleBarCallback {

        default String getTitle() {
            return null;
        }

        default List<DataTabResp> getTabs() {
            return null;
        }

        default void onTabSelected(DataTabResp tab) {
        }

        default String getCountDesc() {
            return null;
        }
    }
}
