/*
 * Binds each tag of a work as a colored chip in a flow layout; a click opens that tag's page and
 * may report the click. Every chip uses one layout, and its look depends on the inherited
 * clickable flag. When the flag is off and the background is a GradientDrawable, the chip is
 * outlined in the label color. Otherwise it gets a filled chip from a fresh bg_flow_tag drawable
 * in the tag's own color. The request page given at construction goes to TagNavigator on each
 * click.
 */
package com.solrino.person.mywork;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.solrino.analytics.AnalyticsTracker;
import com.solrino.analytics.page.UxaPageProvider;
import com.solrino.base.bean.data.DataTag;
import com.solrino.base.tag.TagNavigator;
import com.solrino.base.utils.LabelColorUtils;
import com.solrino.base.utils.NumberFormatter;
import com.solrino.base.view.tag.TagAdapter;
import com.solrino.person.R;

import java.util.HashMap;

public class WorkTagAdapter extends TagAdapter<DataTag> {
    private Context context;
    private String requestPage;
    /**
     * Starts true and nothing in this class changes it, so every bound chip gets a click listener.
     */
    private boolean tagClickEnabled = true;

    public WorkTagAdapter(Context context, String requestPage) {
        this.context = context;
        this.requestPage = requestPage;
    }

    /**
     * Fill color resource for outlined chips.
     */
    private int tagTextColor = R.color.white;
    private static final int ITEM_TYPE_TAG = 1;

    @Override
    public void bindView(int position, int itemViewType, View view, final DataTag dataTag) {
        TextView tagView = view.findViewById(R.id.tv_item_flow_tag);
        // A null tag hides only the text view; the item view's visibility is left as it was.
        if (dataTag != null) {
            view.setVisibility(View.VISIBLE);

            String name = dataTag.getName();
            // An empty or null name leaves the text view's current text in place.
            if (!TextUtils.isEmpty(name)) {
                tagView.setText(name);
            }

            Integer intColor = LabelColorUtils.getColorResId(dataTag.getId());

            Drawable background = tagView.getBackground();

            // Non-clickable chips get an outline in the label color over a white fill, on their own
            // copy of the background drawable.
            if (!clickable && background instanceof GradientDrawable) {
                GradientDrawable gradientDrawable = (GradientDrawable) background.mutate();
                // The stroke is 1 pixel wide, since setStroke takes pixels.
                gradientDrawable.setStroke(1, context.getResources().getColor(intColor));
                gradientDrawable.setColor(context.getResources().getColor(tagTextColor));
                tagView.setTextColor(context.getResources().getColor(intColor));
            } else {
                // A new bg_flow_tag drawable replaces the view's background on every bind, with
                // fill and stroke both in the color NumberFormatter derives from the tag.
                GradientDrawable drawable =
                        (GradientDrawable) tagView.getResources()
                                .getDrawable(R.drawable.bg_flow_tag).mutate();
                int color = NumberFormatter.getTagColor(dataTag);
                drawable.setColor(color);
                drawable.setStroke(1, NumberFormatter.getTagColor(dataTag));
                tagView.setBackgroundDrawable(drawable);
                tagView.setTextColor(context.getResources().getColor(R.color.color_8027292b));
            }

            // Clears any compound icons the chip view may carry.
            tagView.setCompoundDrawables(null, null, null, null);

            if (tagClickEnabled) {
                tagView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (context == null) {
                            return;
                        }
                        String uxaPageId = null;
                        // The page id comes from the context only when it implements
                        // UxaPageProvider; otherwise it stays null and no event is reported,
                        // though navigation still happens.
                        if (context instanceof UxaPageProvider) {
                            uxaPageId = ((UxaPageProvider) context).getUxaPageId();
                        }
                        TagNavigator.openTagWithCallback(context, dataTag, requestPage, null);
                        if (!TextUtils.isEmpty(uxaPageId)) {
                            HashMap<String, String> map = new HashMap<>();
                            // The event records the tag id under group, with event type 1.
                            map.put("group", String.valueOf(dataTag.getId()));
                            AnalyticsTracker.getInstance()
                                    .newEvent("default", "click_tag_group")
                                    .setEventType("1")
                                    .setCurrentPageId(uxaPageId)
                                    .setEventData(map).report();
                        }
                    }
                });
            }

        } else {
            tagView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemLayout(int itemViewType) {
        return R.layout.item_flow_group_tag;
    }

    @Override
    public long getItemId(int position) {
        // Item ids are the tag ids, so duplicate tags share one id.
        return this.items.get(position).getId();
    }

}
