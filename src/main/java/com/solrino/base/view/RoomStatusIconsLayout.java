/*
 * Builds one ImageView per non-null icon entry, sized from the entry's dp values times the screen
 * density, and hands each to ImageLoader with the entry's URL. The row is rebuilt from scratch on
 * every setData call.
 */
package com.solrino.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solrino.base.bean.data.DataRoomCoverIcon;
import com.solrino.base.imageloader.ImageLoader;

import java.util.List;

/**
 * A row of the status icons on a room cover, each at the size the server gives (in dp).
 */
public class RoomStatusIconsLayout extends LinearLayout {

    public RoomStatusIconsLayout(Context context) {
        this(context, null);
    }

    public RoomStatusIconsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * Shows the icons; an empty list hides the row.
     */
    public void setData(List<DataRoomCoverIcon> icons) {
        // Old icons are removed before the empty check, so an empty list never leaves stale icons
        // behind the hidden row.
        removeAllViews();
        if (icons == null || icons.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        float density = getResources().getDisplayMetrics().density;
        for (DataRoomCoverIcon icon : icons) {
            // Null entries are skipped; a list holding only nulls leaves the row visible but
            // empty.
            if (icon == null) {
                continue;
            }
            ImageView imageView = new ImageView(getContext());
            // A non-positive size falls back to WRAP_CONTENT; otherwise dp becomes pixels, e.g. 16
            // dp at density 2.75 gives (int) 44.0 = 44 px.
            int width = icon.getWidth() > 0 ? (int) (icon.getWidth() * density) : LayoutParams.WRAP_CONTENT;
            int height = icon.getHeight() > 0 ? (int) (icon.getHeight() * density) : LayoutParams.WRAP_CONTENT;
            LayoutParams lp = new LayoutParams(width, height);
            // Every icon, the last one included, gets a 2 dp gap on its right.
            lp.rightMargin = (int) (2 * density);
            addView(imageView, lp);
            ImageLoader.getInstance().loadImage(imageView, icon.getIconUrl());
        }
    }
}
