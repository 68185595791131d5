/*
 * Binds one material entry into an inflated row and makes the row open that material's video page.
 * The entry includes a cover, title, duration, source text and reference count. setMaterialInfo
 * fills all fields and the click target in one pass. It uses setTextOrDefault, so a missing title
 * or source leaves an empty label rather than old text. setBgColor only switches the root
 * background to transparent.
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

import com.solrino.base.bean.unitydata.MaterialResp;
import com.solrino.base.imageloader.ImageLoaderUtils;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.PageRouter;
import com.solrino.config.SchemeUrls;
import com.solrino.group.R;
import com.solrino.library.utils.density.DurationFormatUtils;

public class GroupItemMaterialView extends FrameLayout {

    private int bgColor;
    private View rootView;
    private ImageView coverImage;
    private ImageView switchIcon;
    private TextView nameText;
    private TextView authorText;
    private TextView videoTag;
    private TextView timeText;
    private Context context;

    private TextView countText;
    private View itemView;

    /**
     * 线
     */
    private TextView lineView;


    public GroupItemMaterialView(Context context) {
        this(context, null);
    }

    public GroupItemMaterialView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupItemMaterialView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // The two-argument inflate attaches the layout to this view, so rootView is this
        // FrameLayout and the ids below are looked up inside it.
        rootView = LayoutInflater.from(context).inflate(R.layout.group_item_material_at_ip_page, this);
        itemView = rootView.findViewById(R.id.rl_material_info_item);
        coverImage = rootView.findViewById(R.id.iv_media_icon);
        switchIcon = rootView.findViewById(R.id.iv_media_switch);
        nameText = rootView.findViewById(R.id.tv_media_name);
        authorText = rootView.findViewById(R.id.tv_media_author);
        videoTag = rootView.findViewById(R.id.tv_video);
        timeText = rootView.findViewById(R.id.tv_media_time);
        countText = rootView.findViewById(R.id.tv_item_material_at_ip_page_num);
        lineView = rootView.findViewById(R.id.tv_line);

    }


    /**
     * material must not be null, because every field and the click listener read from it.
     */
    public void setMaterialInfo(MaterialResp material, boolean showLine) {
        setTextOrDefault(nameText, material.getTitle(), "");
        // getDuration is multiplied by 1000L before formatting, so 125 becomes 125000; the long
        // literal keeps large values from overflowing int.
        setTextOrDefault(timeText, DurationFormatUtils.formatDurationHmsCompact(material.getDuration() * 1000L), "");
        setTextOrDefault(authorText, material.getSourceIntroduce(), "");
        // The video tag shows only for type 5, and every other type hides it.
        videoTag.setVisibility(material.getType() == 5 ? View.VISIBLE : View.GONE);
        ImageLoaderUtils.loadCoverSized(material.getCoverPic(), coverImage, R.drawable.group_bg_hot_material_media);
        // The formatted count is followed directly by the group_ip_page_detail_material_num text,
        // with no separator added here.
        countText.setText(NumberFormatUtils.formatCount(material.getReferenceCount())
                + context.getResources().getString(R.string.group_ip_page_detail_material_num));
        itemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener captures material, so each bind replaces the previous target.
                PageRouter.open(context,SchemeUrls.getMaterialVideoSchemeUrl(material.getId(),0));
            }
        });
        lineView.setVisibility(showLine ? View.VISIBLE : View.GONE);
    }


    /**
     * Both null and empty fall back to defaultText, so a reused row never keeps an earlier item's
     * text.
     */
    protected void setTextOrDefault(TextView textView, String text, String defaultText) {
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
        } else {
            textView.setText(defaultText);
        }
    }


    public void setBgColor(int color) {
        bgColor = color;
        // Only the sign of color is checked: a positive value makes the root transparent. Zero or
        // a negative int leaves the background as it is, and negative includes any ARGB value with
        // alpha 0x80 or more.
        if (color > 0) {
            View v = rootView.findViewById(R.id.root);
            v.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        }

    }

}
