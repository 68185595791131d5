/*
 * Binds the radio-drama part of a timeline item into a row with a title, category labels, a hidden
 * update-time label, a watch count and a status label. The host sets the request page, then calls
 * setData, which builds a new CategoryLabelAdapter with that page on every bind. The status label
 * reads the drama's end status, its end description and its last set title.
 */
package com.solrino.person.mywork;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solrino.base.bean.data.DataCategoryLabel;
import com.solrino.base.bean.data.DataRadioDrama;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.view.tag.FlowTagLayout;
import com.solrino.base.view.tag.adapter.CategoryLabelAdapter;
import com.solrino.library.utils.density.DateUtils;
import com.solrino.person.R;

import java.util.List;

public class RadioPlayerWorkView extends FrameLayout {
    private Context context;
    private TextView titleView;
    private FlowTagLayout tagLayout;
    private TextView updateTimeView;
    private TextView lookerNumView;
    private TextView serializeView;
    private String requestPage;

    public RadioPlayerWorkView(@NonNull Context context) {
        this(context, null);
    }

    public RadioPlayerWorkView(@NonNull Context context,
                               @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadioPlayerWorkView(@NonNull Context context,
                               @Nullable AttributeSet attrs,
                               int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        View view = LayoutInflater.from(context)
                .inflate(R.layout.radio_player_work_right_layout, this, true);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        tagLayout = (FlowTagLayout) view.findViewById(R.id.ftl_tags);
        lookerNumView = (TextView) view.findViewById(R.id.tv_looker_num);
        updateTimeView = (TextView) view.findViewById(R.id.tv_update_time);
        serializeView = (TextView) view.findViewById(R.id.tv_serialize);
        // Hidden from the start; setData still fills it from the last publish time.
        updateTimeView.setVisibility(View.GONE);
    }

    public void setRequestPage(String requestPage) {
        this.requestPage = requestPage;
    }

    public void setData(TimelineItemResp timelineItemResp) {
        DataRadioDrama radioDramaResp = timelineItemResp.getRadioDramaResp();
        // A null drama leaves the row as an earlier call set it.
        if (radioDramaResp != null) {
            titleView.setText(radioDramaResp.getTitle());
            List<DataCategoryLabel> categoryLabels = radioDramaResp.getCategoryLabels();

            CategoryLabelAdapter adapter = new CategoryLabelAdapter(requestPage);
            // Attached before its items are set; each call replaces the old adapter.
            tagLayout.setTagAdapter(adapter);
            adapter.setItems(categoryLabels);
            updateTimeView.setText(
                    DateUtils.formatDateTimeMinuteSmart(radioDramaResp.getLastPublishSetTime()));
            lookerNumView.setText(
                    NumberFormatUtils.formatCount(radioDramaResp.getWatchCount()));
            // The status label's visibility is never changed here, so it shows as the layout
            // leaves it.
            if (radioDramaResp.isEndStatus()) {
                // TextUtils.isEmpty treats null and empty alike: a finished drama with no
                // description shows the finish string, and one with a description formats
                // radio_end with it.
                if (TextUtils.isEmpty(radioDramaResp.getEndDesc())) {
                    serializeView.setText(context.getString(R.string.finish));
                } else {
                    serializeView.setText(String.format(context.getString(R.string.radio_end),
                            radioDramaResp.getEndDesc()));
                }
            } else {
                // An ongoing drama formats serialize_radio_update with the title of its latest
                // set.
                serializeView.setText(String.format(context.getString(R.string.serialize_radio_update),
                        radioDramaResp.getLastSetTitle()));
            }
        }
    }
}
