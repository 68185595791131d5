/*
 * Draws one medal cell: name, unread dot and icon at a square size, then either how to obtain the
 * medal with a gray icon when unowned, or the acquired month and day with a background that shows
 * selection. setSelectedBackground repeats the background choice so that a payload-only rebind
 * matches a full bind.
 */
package com.solrino.person.decor;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrino.base.bean.data.DataUserMedal;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.imageloader.ImageOptions;
import com.solrino.base.mvp.BaseViewHolder;
import com.solrino.base.mvp.FooterRecyclerAdapter;
import com.solrino.library.utils.density.DateUtils;
import com.solrino.person.R;

public class MedalDecorViewHolder extends BaseViewHolder {

    private Context context;
    /**
     * Icon width and height in pixels, taken from the adapter's computed item width.
     */
    private int iconSize;

    public MedalDecorViewHolder(LayoutInflater inflater, ViewGroup parent, FooterRecyclerAdapter<DataUserMedal> oAdapter, int iconSize) {
        super(inflater.inflate(R.layout.item_medal_decor, parent, false), oAdapter);
        this.context = parent.getContext();
        this.iconSize = iconSize;
    }

    @Override
    public void setItem(Object item) {
        if (item instanceof DataUserMedal) {
            DataUserMedal medal = (DataUserMedal) item;
            setText(R.id.tv_name, medal.getName()).setVisible(R.id.view_unread, medal.isNew());
            // The unowned path returns early with the gray icon and the plain background, so
            // selection never changes an unowned cell.
            if (!medal.isOwner()) {
                setText(R.id.tv_content, medal.getObtainMethod())
                        .setBackgroundRes(R.id.view_bg, R.drawable.rect_0fffffff_c9);
                ImageLoader.getInstance().display(
                        findView(R.id.iv_medal_decor),
                        medal.getGrayImg(),
                        ImageOptions.getInstance().sized(iconSize, iconSize));
                return;
            }

            ImageLoader.getInstance().display(
                    findView(R.id.iv_medal_decor),
                    medal.getImg(),
                    ImageOptions.getInstance().sized(iconSize, iconSize));
            // The accept time is formatted as month and day into the acquired-date string.
            setText(R.id.tv_content, context.getString(R.string.person_get_date, DateUtils.formatMonthDay(medal.getAcceptTime())));

            // Same choice as setSelectedBackground, so full and partial binds draw the same
            // background.
            if (medal.isSelected()) {
                setBackgroundRes(R.id.view_bg, R.drawable.rect_ff8383_str1_0fff8383_c9);
            } else {
                setBackgroundRes(R.id.view_bg, R.drawable.rect_0fffffff_c9);
            }
        }
    }

    public void setSelectedBackground(boolean selected) {
        if (selected) {
            setBackgroundRes(R.id.view_bg, R.drawable.rect_ff8383_str1_0fff8383_c9);
        } else {
            setBackgroundRes(R.id.view_bg, R.drawable.rect_0fffffff_c9);
        }
    }

    @Override
    public MedalDecorViewHolder setText(int viewId, CharSequence text) {
        TextView textView = findView(viewId);
        if (TextUtils.isEmpty(text)) {
            textView.setText("");
        } else {
            textView.setText(text);
        }
        return this;
    }
}
