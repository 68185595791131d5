/*
 * Binds the live-room part of a timeline item into a row with a title, a flow of tags, a hidden
 * update-time label and a count label. The host sets the request page first, then calls setData.
 * setData builds a new WorkTagAdapter that carries that page, and it picks the count label's icon
 * and number from the room's gold price.
 */
package com.solrino.person.mywork;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataTag;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.view.tag.FlowTagLayout;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.person.R;

import java.util.List;

public class LiveWorkView extends FrameLayout {

    private Context context;
    private TextView titleView;
    private FlowTagLayout tagLayout;
    private TextView updateTimeView;
    private TextView lookerNumView;
    /**
     * Passed to each WorkTagAdapter built in setData and read there at bind time, so a value set
     * after setData only affects the next bind.
     */
    private String requestPage;

    public LiveWorkView(@NonNull Context context) {
        this(context, null);
    }

    public LiveWorkView(@NonNull Context context,
                        @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveWorkView(@NonNull Context context,
                        @Nullable AttributeSet attrs,
                        int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // With attachToRoot true, the children are added to this frame and the returned view is
        // this frame, so the lookups below search its new children.
        View view = LayoutInflater.from(context).inflate(R.layout.live_work_right_layout, this, true);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        tagLayout = (FlowTagLayout) view.findViewById(R.id.ftl_tags);
        lookerNumView = (TextView) view.findViewById(R.id.tv_looker_num);
        updateTimeView = (TextView) view.findViewById(R.id.tv_update_time);
        // Hidden from construction; setData still writes its text, so showing it later needs only
        // a visibility change.
        updateTimeView.setVisibility(View.GONE);
    }

    public void setRequestPage(String requestPage) {
        this.requestPage = requestPage;
    }

    public void setData(TimelineItemResp timelineItemResp) {
        DataLiveRoomInfo roomResp = timelineItemResp.getRoomResp();
        // Without room info nothing changes, so the row keeps whatever an earlier call set.
        if (roomResp != null) {
            titleView.setText(roomResp.getTitle());
            List<DataTag> tagList = roomResp.getTagList();
            WorkTagAdapter adapter = new WorkTagAdapter(context, requestPage);
            // Attached before its items are set; each call replaces the old adapter.
            tagLayout.setTagAdapter(adapter);
            adapter.setItems(tagList);
            // The start time goes in as raw String.valueOf text, not as a formatted date.
            updateTimeView.setText(String.format(context.getString(R.string.work_update_time),
                    String.valueOf(roomResp.getLiveStartTime())));
            // Example: gold price 50 shows the shop icon and the pay number, while price 0 or
            // below falls to the read icon and the watch number; both pad the icon 4 dp.
            if (roomResp.getGoldPrice() > 0) {
                Drawable drawable = context.getResources().getDrawable(R.drawable.icon_intro_shop_n);
                // setCompoundDrawables draws with the drawable's own bounds, so they are set to
                // its minimum size first; without this the icon would not show.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                lookerNumView.setCompoundDrawables(drawable, null, null, null);
                lookerNumView.setCompoundDrawablePadding(DensityUtils.dip2px(context, 4.0F));
                lookerNumView.setText(
                        NumberFormatUtils.formatCount(roomResp.getPayNumber()));
            } else {
                Drawable drawable = context.getResources().getDrawable(R.drawable.icon_fictions_particulars_read);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                lookerNumView.setCompoundDrawables(drawable, null, null, null);
                lookerNumView.setCompoundDrawablePadding(DensityUtils.dip2px(context, 4.0F));
                lookerNumView.setText(NumberFormatUtils.formatCount(roomResp.getWatchNumber()));
            }
        }
    }
}
