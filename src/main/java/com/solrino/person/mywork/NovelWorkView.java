/*
 * Binds the novel part of a timeline item into a row with a title, category labels, a hidden
 * update-time label, a view count and a status label. The host sets the request page first, then
 * calls setData, which builds a new CategoryLabelAdapter with that page on every bind. The status
 * label depends on three values of the novel: its avg type, whether it is serialized, and its
 * published chapter count.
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

import com.solrino.base.bean.data.DataCategoryLabel;
import com.solrino.base.bean.data.DataNovelDetailWithUserInfo;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.view.tag.FlowTagLayout;
import com.solrino.base.view.tag.adapter.CategoryLabelAdapter;
import com.solrino.library.utils.density.DateUtils;
import com.solrino.person.R;

import java.util.List;

public class NovelWorkView extends FrameLayout {

    private Context context;
    private TextView titleView;
    private FlowTagLayout tagLayout;
    private TextView updateTimeView;
    private TextView lookerNumView;
    private TextView serializeView;
    private String requestPage;

    public NovelWorkView(@NonNull Context context) {
        this(context, null);
    }

    public NovelWorkView(@NonNull Context context,
                         @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NovelWorkView(@NonNull Context context,
                         @Nullable AttributeSet attrs,
                         int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.novel_work_right_layout, this, true);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        tagLayout = (FlowTagLayout) view.findViewById(R.id.ftl_tags);
        lookerNumView = (TextView) view.findViewById(R.id.tv_looker_num);
        updateTimeView = (TextView) view.findViewById(R.id.tv_update_time);
        serializeView = (TextView) view.findViewById(R.id.tv_serialize);
        // Hidden from the start; setData still formats its text from the novel's update time.
        updateTimeView.setVisibility(View.GONE);
    }

    public void setRequestPage(String requestPage) {
        this.requestPage = requestPage;
    }

    public void setData(TimelineItemResp timelineItemResp) {
        DataNovelDetailWithUserInfo novelResp = timelineItemResp.getNovelResp();
        // A null novel leaves every label as an earlier call set it.
        if (novelResp != null) {
            titleView.setText(novelResp.getTitle());
            List<DataCategoryLabel> allLabelRespList = novelResp.getAllLabelRespList();
            // This label adapter takes only the request page, not a context.
            CategoryLabelAdapter adapter = new CategoryLabelAdapter(requestPage);
            // Attached before its items are set; each call replaces the old adapter.
            tagLayout.setTagAdapter(adapter);
            adapter.setItems(allLabelRespList);
            updateTimeView.setText(DateUtils.formatDateTimeMinuteSmart(novelResp.getUpdateTime()));
            lookerNumView.setText(
                    NumberFormatUtils.formatCount(novelResp.getTotalViewCount()));

            // Avg-type novels hide the status label; the else branch makes it visible again, since
            // an earlier call may have hidden it.
            if (novelResp.isAvgType()) {
                serializeView.setVisibility(GONE);
            } else {
                serializeView.setVisibility(VISIBLE);

                //连载中
                if (novelResp.isSerializedNovel()) {
                    // Example: 12 published chapters formats serialize_novel_update with 12; 0 or
                    // fewer shows the plain serialize string.
                    if (novelResp.getPublishedChapterCount() > 0) {
                        String serializeText =
                                String.format(context.getString(R.string.serialize_novel_update),
                                        novelResp.getPublishedChapterCount());
                        serializeView.setText(serializeText);
                    } else {
                        serializeView.setText(context.getString(R.string.serialize));
                    }
                } else {//完结
                    if (!novelResp.isSerializedNovel()) {
                        // Non-serialized novels show the finish string.
                        serializeView.setText(context.getString(R.string.finish));
                    } else {
                        serializeView.setVisibility(GONE);
                    }
                }
            }
        }
    }
}
