/*
 * Row for a collected radio drama: a one-line title that takes the remaining width and a cancel
 * button beside it. setData keeps the item and shows the drama's title. Tapping the button sends
 * that item and requestPage to ColectionActivity.confirmRemove, which shows a confirm dialog
 * first.
 */
package com.solrino.person.colection;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.base.bean.data.DataRadioDrama;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.person.R;

/**
 * 电台剧收藏组件: the title and a "cancel collection" button, which asks the collection page to remove
 * the item.
 */
public class RadioPlayerCollectView extends LinearLayout {

    private TextView titleView;
    private TextView removeView;
    private TimelineItemResp item;
    private String requestPage;

    public RadioPlayerCollectView(Context context) {
        this(context, null);
    }

    public RadioPlayerCollectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        titleView = new TextView(context);
        titleView.setSingleLine(true);
        // Zero width with weight 1 gives the title all the space the button does not use, so a
        // long title is clipped rather than squeezing the button.
        addView(titleView, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        removeView = new TextView(context);
        removeView.setText(R.string.person_collection_cancel);
        removeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click is ignored with no item, or when getContext() is not a ColectionActivity
                // instance, such as a ContextWrapper around one.
                if (item != null && getContext() instanceof ColectionActivity) {
                    ((ColectionActivity) getContext()).confirmRemove(item, requestPage);
                }
            }
        });
        addView(removeView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setData(TimelineItemResp item) {
        this.item = item;
        // Passing null drops the stored item so clicks do nothing, yet the previous title remains.
        if (item == null) {
            return;
        }
        DataRadioDrama radioDrama = item.getRadioDramaResp();
        // An item without radio drama data leaves the title text as it was.
        if (radioDrama != null) {
            titleView.setText(radioDrama.getTitle());
        }
    }

    public void setRequestPage(String requestPage) {
        this.requestPage = requestPage;
    }
}
