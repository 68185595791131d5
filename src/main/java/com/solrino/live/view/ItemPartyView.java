/*
 * Shows one party entry as a card with a cover image, a recommend tag, a title, a time range, a
 * status badge and, in the vertical layout, a divider; tapping the card opens the entry's link.
 * The view starts empty: inflateLayout picks the horizontal or vertical layout and finds the child
 * views. setPartyInfo must run after that, since every child field is null until then. The stored
 * horizontal flag makes setPartyInfo leave the divider alone in the horizontal layout.
 */
package com.solrino.live.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrino.base.bean.data.DataAdv;
import com.solrino.base.imageloader.ImageLoaderUtils;
import com.solrino.base.utils.PageRouter;
import com.solrino.library.utils.density.DateUtils;
import com.solrino.live.R;

/**
 * item派对页view
 */

public class ItemPartyView extends FrameLayout {
    private Context context;
    private ImageView coverImage;
    private TextView tagView;
    private TextView titleView;
    private TextView statusView;
    private TextView timeView;
    private View dividerView;

    private boolean horizontal;

    public ItemPartyView(Context context) {
        this(context, null);
    }

    public ItemPartyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemPartyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public void inflateLayout(boolean horizontal) {
        this.horizontal = horizontal;
        View view;
        //横竖屏区分模式
        if (horizontal) {
            // The two-argument inflate attaches the layout to this FrameLayout, so each call adds
            // another copy of its views; call it once per view.
            view = LayoutInflater.from(context)
                    .inflate(R.layout.item_find_party_normal_at_horizontal, this);
        } else {
            view = LayoutInflater.from(context)
                    .inflate(R.layout.item_find_party_normal_at_vertical, this);
        }
        coverImage = view.findViewById(R.id.iv_find_party_cover);
        tagView = view.findViewById(R.id.tv_find_party_tag);
        titleView = view.findViewById(R.id.tv_find_party_title);
        statusView = view.findViewById(R.id.tv_find_party_status);
        timeView = view.findViewById(R.id.tv_find_party_time);
        dividerView = view.findViewById(R.id.div_find_party);
    }

    /**
     * 设置item栏目数据
     *
     * @param dataAdv 栏目数据
     * @param showDivider 是否显示分隔线
     */
    public void setPartyInfo(final DataAdv dataAdv, boolean showDivider, String target) {
        ImageLoaderUtils.loadNoOverride(dataAdv.getPicUrl(), coverImage,
                R.drawable.video_bg_middle_placeholder);
        setTextOrDefault(titleView, dataAdv.getTitle(), "");
        setTimeRange(timeView, dataAdv.getStartTime(), dataAdv.getEndTime());
        setStatus(statusView, dataAdv.getShowStatus());
        // Only recommend == 1 shows the tag; any other value, 0 included, removes it from layout
        // with GONE.
        tagView.setVisibility(dataAdv.getRecommend() == 1 ? View.VISIBLE : View.GONE);
        if (!horizontal) {
            // In the horizontal layout the divider keeps whatever state the layout gives it,
            // whatever showDivider says.
            dividerView.setVisibility(showDivider ? VISIBLE : GONE);
        }
        // Each call replaces the previous listener, so a reused view opens the link of the last
        // DataAdv it was given.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                String encodelink = dataAdv.getEncodelink();
                PageRouter.openLink(context, encodelink);
            }
        });
    }

    /**
     * 设置text默认值
     */
    private void setTextOrDefault(TextView textView, String text, String defaultText) {
        // Null and empty text both fall back to defaultText; setPartyInfo passes "", so a missing
        // title clears the old one.
        if (!(TextUtils.isEmpty(text))) {
            textView.setText(text);
        } else {
            textView.setText(defaultText);
        }
    }


    /**
     * 设置时间
     */
    private void setTimeRange(TextView textView, long startTime, long endTime) {
        String start = DateUtils.formatDate(startTime);
        String end = DateUtils.formatDate(endTime);
        // The two formatted dates are joined by the find_party_to string, with no spaces added.
        textView.setText(start + textView.getContext().getString(R.string.find_party_to) + end);
    }

    /**
     * 根据派对状态设置任务状态
     */
    private void setStatus(TextView textView, int status) {
        String statusDescription = "";
        int background = 0;
        // Visibility is reset first, so a badge hidden by an earlier unknown status shows again
        // when the view is reused.
        textView.setVisibility(View.VISIBLE);
        if (status == 1) {
            statusDescription = textView.getContext().getString(R.string.find_party_activity);
            background = R.drawable.bg_find_party_status_red;
        } else if (status == 0) {
            statusDescription = textView.getContext().getString(R.string.find_party_no_start);
            background = R.drawable.bg_find_party_status_pink;
        } else if (status == 2) {
            statusDescription = textView.getContext().getString(R.string.find_party_end);
            background = R.drawable.bg_find_party_status_gray;
        } else {
            // Any other status, for example 5, hides the badge and keeps the empty text and a
            // background id of 0.
            textView.setVisibility(View.GONE);
        }
        textView.setText(statusDescription);
        // Resource id 0 removes the background, so a hidden badge keeps no drawable from an
        // earlier status.
        textView.setBackgroundResource(background);
    }
}
