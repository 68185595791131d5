/*
 * Renders a party advertisement as a card in either a horizontal or a vertical layout and opens
 * the ad's encoded link when tapped. The card shows a cover, title, date range, coloured status
 * badge and recommend tag. Construction inflates nothing: initLayout must run first to inflate the
 * chosen layout and find the child views. setPartyInfo then binds one DataAdv into those views
 * using the private formatting helpers.
 */
package com.solrino.group.view;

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
import com.solrino.group.R;
import com.solrino.library.utils.density.DateUtils;

/**
 * 派对item
 */
public class GroupItemPartyView extends FrameLayout {
    private ImageView coverImage;
    private TextView tagText;
    private TextView titleText;
    private TextView statusText;
    private TextView timeText;
    private Context context;
    private View divider;
    /**
     * Set by initLayout; setPartyInfo reads it to decide whether the divider is managed.
     */
    private boolean horizontal;


    public GroupItemPartyView(Context context) {
        this(context, null);
    }

    public GroupItemPartyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupItemPartyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Must be called before setPartyInfo, because the child view fields stay null until this
     * method inflates the layout into the view.
     */
    public void initLayout(boolean h) {
        horizontal = h;
        View rootView;
        if (horizontal) {
            rootView = LayoutInflater.from(context).inflate(R.layout.group_item_find_party_normal_at_horizontal, this);
        } else {
            rootView = LayoutInflater.from(context).inflate(R.layout.group_item_find_party_normal_at_vertical, this);
        }
        coverImage = rootView.findViewById(R.id.iv_find_party_cover);
        tagText = rootView.findViewById(R.id.tv_find_party_tag);
        titleText = rootView.findViewById(R.id.tv_find_party_title);
        statusText = rootView.findViewById(R.id.tv_find_party_status);
        timeText = rootView.findViewById(R.id.tv_find_party_time);
        divider = rootView.findViewById(R.id.div_find_party);
    }


    public void setPartyInfo(DataAdv adv, boolean line, String cid) {

        ImageLoaderUtils.loadPortrait(adv.getPicUrl(), coverImage, R.drawable.group_bg_middle_placeholder);
        setTextOrDefault(titleText, adv.getTitle(), "");
        setTimeRange(timeText, adv.getStartTime(), adv.getEndTime());
        setStatus(statusText, adv.getShowStatus());
        // The tag shows only when getRecommend returns 1.
        tagText.setVisibility(adv.getRecommend() == 1 ? View.VISIBLE : View.GONE);
        // Only the vertical layout shows or hides the divider from line; in the horizontal layout
        // the divider is left as inflated.
        if (!horizontal) {
            divider.setVisibility(line ? View.VISIBLE : View.GONE);
        }
        // The listener is on the whole card and captures adv, so rebinding replaces the target
        // link.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                String encodeLink = adv.getEncodelink();
                PageRouter.open(context, encodeLink);
            }
        });
    }


    private void setTextOrDefault(TextView textView, String text, String defaultText) {
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
        } else {
            textView.setText(defaultText);
        }
    }


    private void setTimeRange(TextView timeText, long startTime, long endTime) {
        String start = DateUtils.formatDate(startTime);
        String end = DateUtils.formatDate(endTime);
        // Both ends use DateUtils.formatDate and are joined by the group_find_party_to string.
        timeText.setText(start + timeText.getContext().getString(R.string.group_find_party_to) + end);
    }

    private void setStatus(TextView statusText, int showStatus) {
        String statusMsg;
        int bgId;
        // Made visible first, so a badge that an unknown status hid on an earlier bind reappears.
        statusText.setVisibility(View.VISIBLE);
        // Mapping: 1 is ongoing with a red badge, 0 is not started with pink, and 2 is ended with
        // gray.
        if (showStatus == 1) {
            statusMsg = statusText.getContext().getString(R.string.group_find_party_activity);
            bgId = R.drawable.group_bg_find_party_status_red;
        } else if (showStatus == 0) {
            statusMsg = statusText.getContext().getString(R.string.group_find_party_no_start);
            bgId = R.drawable.group_bg_find_party_status_pink;
        } else if (showStatus == 2) {
            statusMsg = statusText.getContext().getString(R.string.group_find_party_end);
            bgId = R.drawable.group_bg_find_party_status_gray;
        } else {
            // Any other value hides the badge, and background id 0 removes any drawable left from
            // an earlier bind.
            statusMsg = "";
            bgId = 0;
            statusText.setVisibility(View.GONE);
        }
        statusText.setText(statusMsg);
        statusText.setBackgroundResource(bgId);
    }


}
