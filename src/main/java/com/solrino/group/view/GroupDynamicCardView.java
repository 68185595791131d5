/*
 * Extends the shared dynamic card with a title line taken from the item's image-text, video or
 * audio payload. setData lets the base card bind everything else first and then fills the title.
 * setIsShowFullTitleText can lift the layout's line limit for pages that need the whole title.
 */
package com.solrino.group.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solrino.base.bean.data.DataAudioResp;
import com.solrino.base.bean.data.DataHomeVideoContent;
import com.solrino.base.bean.data.DataImgTxtResp;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.dynamic.DynamicPageType;
import com.solrino.dynamic.card.DynamicCardView;
import com.solrino.group.R;

public class GroupDynamicCardView extends DynamicCardView {

    private TextView titleView;

    public GroupDynamicCardView(@NonNull Context context) {
        this(context, null);
    }

    public GroupDynamicCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupDynamicCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        super.initViews();
        titleView = findViewById(R.id.tv_dynamic_title);
    }

    /**
     * true 时标题不限行数、不省略（详情页）；false 保持布局里的行数
     */
    public void setIsShowFullTitleText(boolean showFullTitleText) {
        // Only the true case changes anything, so once the limit is lifted a later false call does
        // not restore the layout's line count or ellipsis.
        if (showFullTitleText) {
            titleView.setMaxLines(Integer.MAX_VALUE);
            titleView.setEllipsize(null);
        }
    }

    @Override
    public void setData(TimelineItemResp data, String blogId, DynamicPageType pageType, String from,
                        long contributorId, long groupId) {
        super.setData(data, blogId, pageType, from, contributorId, groupId);
        setDynamicTitle(data);
    }

    private void setDynamicTitle(TimelineItemResp data) {
        // With null data the title view keeps whatever text and visibility it had.
        if (data == null) {
            return;
        }
        // Stays empty for item types other than the three below, or when their payload is null,
        // and an empty title hides the view.
        String title = "";
        if (data.isItemTypeImgtxt()) {
            DataImgTxtResp imgTxtResp = data.getImgTxtResp();
            if (imgTxtResp != null) {
                title = imgTxtResp.getTitle();
            }
        } else if (data.isItemTypeVideo()) {
            DataHomeVideoContent videoResp = data.getVideoResp();
            if (videoResp != null) {
                title = videoResp.getTitle();
            }
        } else if (data.isItemTypeAudio()) {
            DataAudioResp audioResp = data.getAudioResp();
            if (audioResp != null) {
                title = audioResp.getTitle();
            }
        }
        // TextUtils.isEmpty treats a null title like an empty one, so a payload without a title
        // also collapses the view with GONE.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }
    }
}
