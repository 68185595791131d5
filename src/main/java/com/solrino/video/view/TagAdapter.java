/*
 * Binds a list of tags into one text view per row, styling and wiring each tag by its type code.
 * Type -2 opens a show page, -3 a material video list and -4 a group party; any other type opens
 * the tag through TagNavigator and may log a click event. All binding happens in
 * bindClickListeners, and each branch resets the background, text colour, left icon and listener,
 * because holders are reused across tag types. Fields set by setClickParams are read at click
 * time, and the other setters are read at bind time.
 */
package com.solrino.video.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.analytics.AnalyticsTracker;
import com.solrino.base.bean.data.DataGroupPartyTag;
import com.solrino.base.bean.data.DataPartyInfo;
import com.solrino.base.bean.data.DataPiaShowTag;
import com.solrino.base.bean.data.DataTag;
import com.solrino.base.bean.data.DataVideoMusicTag;
import com.solrino.base.mvp.FooterRecyclerAdapter;
import com.solrino.base.tag.TagNavigator;
import com.solrino.base.bean.data.BizType;
import com.solrino.base.user.ServiceLocator;
import com.solrino.video.R;
import com.solrino.video.material.MaterialVideoActivity;

import java.util.HashMap;
import java.util.Map;

public class TagAdapter extends FooterRecyclerAdapter<DataTag> {

    private static final int DEFAULT_TYPE = 1;

    private Context context;

    private String fromPage;

    private String clickEvent;

    private String videoId;

    /**
     * Fill colour resource for the bordered tag types -2, -3 and -4; the default type always uses
     * its own white fill.
     */
    private int backgroundColorRes = R.color.white;
    private boolean tagClickEnabled = true;

    private BizType jumpInfo;

    public TagAdapter(Context mContext) {
        this.context = mContext;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(LayoutInflater inflater,
                                                           ViewGroup parent, int type) {
        // Every view type gets the same holder. Inflating with no parent means the layout root's
        // layout_ attributes are not applied, so RecyclerView gives the row default layout params.
        return new TagViewHolder(
                View.inflate(context, R.layout.video_item_video_scroll_tag, null));
    }

    @Override
    protected void bindClickListeners(RecyclerView.ViewHolder holder, int type, int position) {
        // Tag text, style and listener are all applied in this override, after the base class's
        // own handling.
        super.bindClickListeners(holder, type, position);
        if (holder instanceof TagViewHolder) {
            TagViewHolder commonViewHolder = (TagViewHolder) holder;
            final DataTag tag = getItem(position);
            // A null item hides the text view instead of removing the row.
            if (tag != null) {
                commonViewHolder.tagText.setVisibility(View.VISIBLE);
                String tagName = tag.getName();
                if (!TextUtils.isEmpty(tagName)) {
                    commonViewHolder.tagText.setText(tagName);
                }
                // The casts rely on each type code arriving only with its matching subclass; a -2
                // tag that is not a DataPiaShowTag would throw ClassCastException.
                if (tag.getType() == -2) {//聚场Tag
                    bindPiaShowTag(commonViewHolder, (DataPiaShowTag) tag);
                } else if (tag.getType() == -3) {//音乐Tag
                    bindMusicTag(commonViewHolder, (DataVideoMusicTag) tag);
                } else if (tag.getType() == -4) {
                    bindGroupPartyTag(commonViewHolder, tag, tagName);
                } else {
                    bindDefaultTag(commonViewHolder, tag);
                }
            } else {
                commonViewHolder.tagText.setVisibility(View.GONE);
            }
        }
    }

    private void bindDefaultTag(TagViewHolder commonViewHolder, final DataTag tag) {
        // The background drawable is mutated first, so the change does not show on other items.
        Drawable drawable = commonViewHolder.tagText.getBackground();
        if (drawable instanceof GradientDrawable) {
            // The same white is used for stroke and fill, so the one-pixel border blends in;
            // setAlpha(211) then makes the background about 83% opaque (211 of 255).
            int color1 = context.getResources().getColor(R.color.color_FFFFFF);
            GradientDrawable myGrad = (GradientDrawable) drawable.mutate();
            myGrad.setStroke(1, color1);
            myGrad.setColor(color1);
            myGrad.setAlpha(211);
        }
        commonViewHolder.tagText.setTextColor(
                commonViewHolder.tagText.getResources().getColor(R.color.black_27292B));
        // Clears any icon that a previous music, show or party tag left on this reused holder.
        commonViewHolder.tagText.setCompoundDrawables(null, null, null, null);

        // When clicks are disabled, any listener left from a previous use of the holder is cleared.
        if (tagClickEnabled) {
            commonViewHolder.tagText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // fromPage, clickEvent, videoId and jumpInfo are read when the click happens,
                    // so a later setClickParams call changes what rows already bound will send.
                    TagNavigator.openTagWithCallback(context, tag, fromPage, jumpInfo);
                    if (!TextUtils.isEmpty(clickEvent)) {
                        Map<String, String> params = new HashMap<>();
                        // The event carries the tag id as group and, when set, the video id. No
                        // event is sent when clickEvent is empty, though navigation still happens.
                        params.put("group", String.valueOf(tag.getId()));
                        if (!TextUtils.isEmpty(videoId)) {
                            params.put("video", videoId);
                        }
                        AnalyticsTracker.getInstance()
                                .newEvent("default", "click_tag_group")
                                .setEventType("1")
                                .setPageName(clickEvent)
                                .setExtras(params)
                                .commit();
                    }
                }
            });
        } else {
            // setOnClickListener marks a view clickable even with a null listener, so
            // setClickable(false) must come after it for the tag to stop taking taps.
            commonViewHolder.tagText.setOnClickListener(null);
            commonViewHolder.tagText.setClickable(false);
        }

    }

    private void bindGroupPartyTag(TagViewHolder commonViewHolder, DataTag tag, String tagName) {
        if (!TextUtils.isEmpty(tag.getName())) {
            commonViewHolder.tagText.setText(
                    String.format(context.getString(R.string.tv_party_tag), tagName));
        }

        final DataGroupPartyTag groupPartyTag = (DataGroupPartyTag) tag;

        Drawable rightDrawable = context.getResources().getDrawable(R.drawable.icon_group_party_lable);
        Drawable drawable = commonViewHolder.tagText.getBackground();
        if (drawable instanceof GradientDrawable) {
            GradientDrawable myGrad = (GradientDrawable) drawable.mutate();
            // Party tags use the blue colour for both border and text, filled with
            // backgroundColorRes.
            myGrad.setStroke(1, context.getResources().getColor(R.color.color_9EBBFB));
            myGrad.setColor(context.getResources().getColor(backgroundColorRes));
        }
        commonViewHolder.tagText.setTextColor(
                context.getResources().getColor(R.color.color_9EBBFB));
        // The bounds shift the icon down 3 px while keeping its intrinsic size; for example, a
        // 36×36 icon gets (0, 3, 36, 39).
        rightDrawable.setBounds(0, 3, rightDrawable.getIntrinsicWidth(), rightDrawable.getIntrinsicHeight() + 3);
        commonViewHolder.tagText.setCompoundDrawables(rightDrawable, null, null, null);

        // This listener is set whatever tagClickEnabled is.
        commonViewHolder.tagText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Party info is read when the tag is tapped, not when it is bound; a tag without
                // it ignores the tap.
                DataPartyInfo dataPartyInfo = groupPartyTag.getDataPartyInfo();
                if (dataPartyInfo != null) {
                    ServiceLocator.getInstance()
                            .getGroupModuleService()
                            .openGroupParty(context, dataPartyInfo.getId(), dataPartyInfo.getGroupId());
                }
            }
        });
    }

    private void bindMusicTag(TagViewHolder commonViewHolder, final DataVideoMusicTag musicTag) {

        Drawable rightDrawable = context.getResources().getDrawable(R.drawable.icon_black_music);
        Drawable drawable = commonViewHolder.tagText.getBackground();
        if (drawable instanceof GradientDrawable) {
            GradientDrawable myGrad = (GradientDrawable) drawable.mutate();
            myGrad.setStroke(1, context.getResources().getColor(R.color.video_color_F7A15F));
            myGrad.setColor(context.getResources().getColor(backgroundColorRes));
        }
        commonViewHolder.tagText.setTextColor(
                context.getResources().getColor(R.color.video_color_F7A15F));
        // These bounds move the icon down 2 px and trim it: a 36×36 icon gets (0, 2, 35, 35),
        // drawn 35 wide and 33 high.
        rightDrawable.setBounds(0, 2, rightDrawable.getIntrinsicWidth() - 1, rightDrawable.getIntrinsicHeight() - 1);
        commonViewHolder.tagText.setCompoundDrawables(rightDrawable, null, null, null);

        if (tagClickEnabled) {
            commonViewHolder.tagText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击标签，跳转至视频列表中
                    MaterialVideoActivity.start(v.getContext(), musicTag.getMaterialId());
                }
            });
        } else {
            commonViewHolder.tagText.setOnClickListener(null);
            commonViewHolder.tagText.setClickable(false);
        }
    }

    /**
     * 聚场Tag
     */
    private void bindPiaShowTag(TagViewHolder commonViewHolder, final DataPiaShowTag piaShowTag) {
        Drawable rightDrawable =
                context.getResources().getDrawable(R.drawable.icon_dynamic_flow_well_n);
        // The bounds start 2 px down and keep the intrinsic bottom, so a 36×36 icon is drawn 36
        // wide and 34 high.
        rightDrawable.setBounds(0, 2, rightDrawable.getIntrinsicWidth(), rightDrawable.getIntrinsicHeight());
        commonViewHolder.tagText.setCompoundDrawables(rightDrawable, null, null, null);
        Drawable drawable = commonViewHolder.tagText.getBackground();
        if (drawable instanceof GradientDrawable) {
            GradientDrawable myGrad = (GradientDrawable) drawable.mutate();
            // Show and music tags share the same orange border and text colour and are told apart
            // only by their icons.
            myGrad.setStroke(1, context.getResources().getColor(R.color.video_color_F7A15F));
            myGrad.setColor(context.getResources().getColor(backgroundColorRes));
        }
        commonViewHolder.tagText.setTextColor(
                context.getResources().getColor(R.color.video_color_F7A15F));

        if (tagClickEnabled) {
            commonViewHolder.tagText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ServiceLocator.getInstance()
                            .getExtraService()
                            .openPiaShow(v.getContext(), piaShowTag.getPiaShowId(), piaShowTag.getName(),
                                    false);
                }
            });
        } else {
            commonViewHolder.tagText.setOnClickListener(null);
            commonViewHolder.tagText.setClickable(false);
        }
    }

    static class TagViewHolder extends RecyclerView.ViewHolder {
        TextView tagText; //标签的item

        public TagViewHolder(View itemView) {
            super(itemView);
            tagText = (TextView) itemView.findViewById(R.id.tv_item_video_tag);
        }
    }

    /**
     * Takes effect on the next bind; listeners already set on visible rows stay until those rows
     * are rebound.
     */
    public void setTagClickEnabled(boolean enabled) {
        this.tagClickEnabled = enabled;
    }

    /**
     * Expects a colour resource id, not a colour value, since it is resolved with getColor at bind
     * time.
     */
    public void setBackgroundColorRes(int colorRes) {
        this.backgroundColorRes = colorRes;
    }

    /**
     * 设置埋点所需参数
     */
    public void setClickParams(String fromPage, String clickEvent, String videoId, BizType jumpInfo) {
        this.fromPage = fromPage;
        this.clickEvent = clickEvent;
        this.videoId = videoId;
        this.jumpInfo = jumpInfo;
    }
}
