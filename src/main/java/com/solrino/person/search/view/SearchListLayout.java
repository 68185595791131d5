/*
 * Builds one search section entirely in code. setData clears earlier children, then adds a title,
 * one row for each item that createRow can build, and a grey divider unless the section is last.
 * createRow builds a row only when the item's class matches the type number; any other item
 * returns null and is skipped, so a mixed list shows only the matching rows. Each row shows a
 * cover and a name, and a click opens the item through the extra service chosen by the type.
 */
package com.solrino.person.search.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataNovelDetailWithUserInfo;
import com.solrino.base.bean.data.DataRadioDrama;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.user.ServiceLocator;
import com.solrino.library.utils.density.DensityUtils;

import java.util.List;

/**
 * One recommended section of the search page: its title and a row per item. Type 1 holds novels,
 * 2 radio dramas, 3 live rooms; a row opens its item.
 */
public class SearchListLayout extends LinearLayout {

    public SearchListLayout(Context context) {
        this(context, null);
    }

    public SearchListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * @param isLast the last section of the page has no divider below it
     */
    public void setData(String title, int type, List<?> items, String pageName, boolean isLast) {
        // Clearing first lets setData be called again on the same view without sections piling up.
        removeAllViews();
        Context context = getContext();
        // 12 dp in pixels, shared by the title and the rows; the title uses half of it as bottom
        // padding.
        int padding = DensityUtils.dip2px(context, 12);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(16);
        titleView.setPadding(padding, padding, padding, padding / 2);
        addView(titleView);
        // A null list leaves only the title and, unless the section is last, the divider.
        if (items != null) {
            for (Object item : items) {
                View row = createRow(item, type, pageName);
                if (row != null) {
                    addView(row);
                }
            }
        }
        if (!isLast) {
            View divider = new View(context);
            divider.setBackgroundColor(Color.parseColor("#F2F2F2"));
            // The divider fills the width and is 8 dp tall.
            addView(divider, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtils.dip2px(context, 8)));
        }
    }

    private View createRow(final Object item, final int type, final String pageName) {
        String name;
        String cover;
        // Both the type and the class must match; for example, type 2 with a novel object gives
        // null, and the item is not shown.
        if (type == 1 && item instanceof DataNovelDetailWithUserInfo) {
            name = ((DataNovelDetailWithUserInfo) item).getTitle();
            cover = ((DataNovelDetailWithUserInfo) item).getCoverPicUrl();
        } else if (type == 2 && item instanceof DataRadioDrama) {
            name = ((DataRadioDrama) item).getTitle();
            cover = ((DataRadioDrama) item).getCoverPic();
        } else if (type == 3 && item instanceof DataLiveRoomInfo) {
            name = ((DataLiveRoomInfo) item).getTitle();
            cover = ((DataLiveRoomInfo) item).getBackPic();
        } else {
            return null;
        }
        Context context = getContext();
        int padding = DensityUtils.dip2px(context, 12);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(padding, padding / 2, padding, padding / 2);
        ImageView coverView = new ImageView(context);
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int size = DensityUtils.dip2px(context, 56);
        row.addView(coverView, new LayoutParams(size, size));
        // An empty cover leaves the image blank, and since every row is new, no earlier image can
        // remain in it.
        if (!TextUtils.isEmpty(cover)) {
            ImageLoader.getInstance().display(coverView, cover);
        }
        TextView nameView = new TextView(context);
        nameView.setText(name);
        nameView.setTextSize(15);
        nameView.setMaxLines(2);
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        // Width 0 with weight 1 lets the name take the width left after the 56 dp cover and the
        // margin.
        LayoutParams lp = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        lp.leftMargin = padding;
        row.addView(nameView, lp);
        row.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click branches on the type alone. The casts hold because createRow builds a
                // row only after the matching instanceof check, so the else branch is reached only
                // for type 3.
                if (type == 1) {
                    ServiceLocator.getInstance().getExtraService().openNovel(v.getContext(), pageName,
                            (DataNovelDetailWithUserInfo) item);
                } else if (type == 2) {
                    ServiceLocator.getInstance().getExtraService().openRadioDrama(v.getContext(),
                            ((DataRadioDrama) item).getRadioDramaId());
                } else {
                    ServiceLocator.getInstance().getExtraService().openLiveRoom(v.getContext(),
                            (DataLiveRoomInfo) item);
                }
            }
        });
        return row;
    }
}
