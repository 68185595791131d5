/*
 * Binds the video part of a timeline item into a row that reuses the live-room row layout. The
 * video's introduce text becomes the title, its tags go through a WorkTagAdapter carrying the
 * request page, and the play count fills the count label. setRequestPage must come before setData
 * for the tags to get that page.
 */
package com.solrino.person.mywork;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solrino.base.bean.data.DataHomeVideoContent;
import com.solrino.base.bean.data.DataTag;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.view.tag.FlowTagLayout;
import com.solrino.person.R;

import java.util.List;

public class VideoWorkView extends FrameLayout {

    private Context context;
    private TextView titleView;
    private FlowTagLayout tagLayout;
    private TextView updateTimeView;
    private TextView lookerNumView;
    private String requestPage;

    public VideoWorkView(@NonNull Context context) {
        this(context, null);
    }

    public VideoWorkView(@NonNull Context context,
                         @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoWorkView(@NonNull Context context,
                         @Nullable AttributeSet attrs,
                         int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.live_work_right_layout, this, true);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        tagLayout = (FlowTagLayout) view.findViewById(R.id.ftl_tags);
        lookerNumView = (TextView) view.findViewById(R.id.tv_looker_num);
        updateTimeView = (TextView) view.findViewById(R.id.tv_update_time);
        // Hidden from the start; setData still writes the update time into it.
        updateTimeView.setVisibility(View.GONE);
    }

    public void setRequestPage(String requestPage) {
        this.requestPage = requestPage;
    }

    public void setData(TimelineItemResp timelineItemResp) {
        DataHomeVideoContent videoResp = timelineItemResp.getVideoResp();
        // A null video leaves the row as an earlier call set it.
        if (videoResp != null) {
            titleView.setText(videoResp.getIntroduce());
            List<DataTag> tagList = videoResp.getTagList();
            WorkTagAdapter adapter = new WorkTagAdapter(context, requestPage);
            // Attached before its items are set; each call replaces the old adapter.
            tagLayout.setTagAdapter(adapter);
            adapter.setItems(tagList);
            // The raw update time becomes text through String.valueOf and goes into the
            // work_update_time format, with no date formatting.
            updateTimeView.setText(String.format(context.getString(R.string.work_update_time),
                    String.valueOf(videoResp.getUpdateTime())));
            // No compound icon is set here, so the count label keeps whatever icon the layout
            // gives it.
            lookerNumView.setText(NumberFormatUtils.formatCount(videoResp.getPlayCount()));
        }
    }
}
