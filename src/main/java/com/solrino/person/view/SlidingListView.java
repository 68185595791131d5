/*
 * Builds a profile lane entirely in code as a vertical stack of three parts: a 40dp title row, a
 * horizontal RecyclerView bound to the adapter passed in, and an 8dp grey band. The title row's
 * text, icon and margins are set afterwards through the setters. A tap anywhere on the row goes to
 * the SlidingListClickListener, if one has been set.
 */
package com.solrino.person.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.library.utils.density.DensityUtils;
import com.solrino.person.R;

/**
 * A lane of the profile page: a title row (icon, title, count and a "more" link) above a
 * horizontally sliding list of the given adapter, with an optional line below.
 */
public class SlidingListView extends LinearLayout {

    /**
     * Kept as a field so the margin setters can change the row's layout params after construction.
     */
    private final LinearLayout titleRow;
    private final ImageView groupIconView;
    private final TextView titleView;
    private final TextView countView;
    private final View bottomLine;
    /**
     * Read when the click happens, so it may be set after construction. While it is null, taps on
     * the title row do nothing.
     */
    private SlidingListClickListener clickListener;

    public SlidingListView(Context context, RecyclerView.Adapter adapter) {
        super(context);
        setOrientation(VERTICAL);
        // The same 15dp side padding is used for the title row and the list, so the first item
        // lines up under the icon.
        int padding = DensityUtils.dip2px(context, 15);
        titleRow = new LinearLayout(context);
        titleRow.setOrientation(HORIZONTAL);
        titleRow.setGravity(Gravity.CENTER_VERTICAL);
        titleRow.setPadding(padding, 0, padding, 0);
        groupIconView = new ImageView(context);
        int iconSize = DensityUtils.dip2px(context, 18);
        titleRow.addView(groupIconView, new LayoutParams(iconSize, iconSize));
        titleView = new TextView(context);
        titleView.setTextSize(16);
        LayoutParams titleLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleLp.leftMargin = DensityUtils.dip2px(context, 4);
        titleRow.addView(titleView, titleLp);
        countView = new TextView(context);
        countView.setTextSize(13);
        countView.setTextColor(Color.parseColor("#989F9B"));
        // Width 0 with weight 1 makes the count take all the space left over, which pushes the
        // "more" text to the right edge.
        LayoutParams countLp = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        countLp.leftMargin = DensityUtils.dip2px(context, 6);
        titleRow.addView(countView, countLp);
        TextView moreView = new TextView(context);
        moreView.setText(R.string.person_lane_more);
        moreView.setTextSize(13);
        moreView.setTextColor(Color.parseColor("#989F9B"));
        titleRow.addView(moreView);
        // The whole row is the touch target, not only the "more" text.
        titleRow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onMoreClick();
                }
            }
        });
        addView(titleRow, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, 40)));

        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        list.setPadding(padding, 0, padding, 0);
        // Lets items scroll through the side padding instead of being cut off at its edge.
        list.setClipToPadding(false);
        list.setAdapter(adapter);
        addView(list, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        bottomLine = new View(context);
        bottomLine.setBackgroundColor(Color.parseColor("#F2F2F2"));
        LayoutParams lineLp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, 8));
        // The band sits 15dp below the list. Hiding it with GONE also drops that gap, because
        // LinearLayout skips the margins of GONE children.
        lineLp.topMargin = DensityUtils.dip2px(context, 15);
        addView(bottomLine, lineLp);
    }

    public void setSlidingListClickListener(SlidingListClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * @param iconRes drawable of the title icon, -1 for none
     */
    public void setTitleContent(int iconRes, String title, int count) {
        // Passing -1 keeps whatever icon was set before rather than clearing it. Use
        // setIvGroupIconVisible to hide the icon.
        if (iconRes != -1) {
            groupIconView.setImageResource(iconRes);
        }
        titleView.setText(title);
        // The count is shown as a bare number, so 0 shows "0".
        countView.setText(String.valueOf(count));
    }

    public void setGroupTitleBold() {
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
    }

    public void setIvGroupIconVisible(int visibility) {
        groupIconView.setVisibility(visibility);
    }

    public void setBottomLineVisibility(int visibility) {
        bottomLine.setVisibility(visibility);
    }

    /**
     * Space above the title row, in dp.
     */
    public void setTitleTopMargin(int dp) {
        // The cast holds because the row was added with this LinearLayout's LayoutParams. Each
        // call replaces the margin rather than adding to it: calling with 10 twice still gives
        // dip2px(10) px.
        LayoutParams lp = (LayoutParams) titleRow.getLayoutParams();
        lp.topMargin = DensityUtils.dip2px(getContext(), dp);
        titleRow.setLayoutParams(lp);
    }

    /**
     * Space between the title row and the list, in dp.
     */
    public void setTitleBottomMargin(int dp) {
        LayoutParams lp = (LayoutParams) titleRow.getLayoutParams();
        // Like the top margin, the value replaces the previous one and is converted from dp on
        // each call.
        lp.bottomMargin = DensityUtils.dip2px(getContext(), dp);
        titleRow.setLayoutParams(lp);
    }

    /**
     * Implemented by the owner of the lane. It has no argument, so the owner must know which lane
     * it registered on.
     */
    public interface SlidingListClickListener {
        void onMoreClick();
    }
}
